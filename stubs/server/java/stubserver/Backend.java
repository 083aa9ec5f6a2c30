// Stand-in for the app's backend, which can't be had here: the accounts, trial/subscription plan,
// activities, comments, emojis, invitations, reports, stats, calendar, resources and feedback that
// the app's 29 endpoints work on, kept in memory per server instance. Replies use the app's envelope
// {status, message, payload} (plus a top-level plan) and the field names its models read.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import stubserver.StubServer.Req;
import stubserver.StubServer.Resp;
import stubserver.StubServer.Upload;

final class Backend {
    static final class User {
        int id;
        String first = "", last = "", email = "", cc = "", phone = "", password = "", pic = "", notify = "1";
        String deviceToken = "", deviceType = "";
        Long trialStart, subExpiry;
        final Set<String> purchases = new HashSet<>();
    }

    static final class Act {
        int id, userId, forId;
        String title, forTitle, notes, reminderAt, reminderUtc;
        long created, updated;
    }

    static final class Cmt {
        int id, actId, userId, type;
        String text; // type 1: text, 2: emoji id, 3-5: stored file name
        long created;
    }

    static final class Invite {
        int id, actId, userId, byId, status; // 0 pending, 1 accepted, 2 rejected
        String phone;
        long created, updated;
    }

    static final class Report {
        int id, actId, userId;
        LocalDate start, end;
        long created;
    }

    static final class Stored {
        final String type;
        final byte[] data;
        Stored(String type, byte[] data) { this.type = type; this.data = data; }
    }

    static final int MAX_INVITES = 5;
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[][] OPTIONS = {{"1", "Myself"}, {"2", "My child"}, {"3", "My partner"}, {"4", "A parent"}, {"5", "A friend"}};
    // id, parent id (0 = top level), name, title, colour
    static final String[][] EMOJIS = {
            {"1", "0", "happy", "Happy", "#F4C430"}, {"2", "0", "calm", "Calm", "#43A047"}, {"3", "0", "sad", "Sad", "#1E88E5"},
            {"4", "0", "angry", "Angry", "#E53935"}, {"5", "0", "anxious", "Anxious", "#8E24AA"},
            {"6", "1", "joyful", "Joyful", "#FFD54F"}, {"7", "1", "proud", "Proud", "#FFA000"}, {"8", "1", "excited", "Excited", "#FF6F00"},
            {"9", "2", "relaxed", "Relaxed", "#81C784"}, {"10", "2", "content", "Content", "#1B5E20"},
            {"11", "3", "lonely", "Lonely", "#64B5F6"}, {"12", "3", "tired", "Tired", "#0D47A1"},
            {"13", "4", "annoyed", "Annoyed", "#EF9A9A"}, {"14", "4", "furious", "Furious", "#B71C1C"},
            {"15", "5", "worried", "Worried", "#CE93D8"}, {"16", "5", "stressed", "Stressed", "#4A148C"}};
    static final Map<String, String> METHODS = new HashMap<>();

    static {
        for (String m : ("POST login register forgot-password update-profile change-password post-activity post-comment "
                + "create-report action-activity-request send-invitation calendar-listing settings subscription send-feedback").split(" ")) {
            METHODS.put(m, "POST");
        }
        for (String m : ("terms-conditions get-profile logout get-activities get-activity-options get-activity-details "
                + "delete-activity get-emojis get-stats-graph reports-listing delete-report invitation-listing get-resources").split(" ")) {
            METHODS.put(m, "GET");
        }
    }

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, Act> acts = new LinkedHashMap<>();
    private final List<Cmt> comments = new ArrayList<>();
    private final List<Invite> invites = new ArrayList<>();
    private final Map<Integer, Report> reports = new LinkedHashMap<>();
    private final List<String[]> feedback = new ArrayList<>(); // user id, time, content
    private final Map<String, Stored> files = new HashMap<>();
    private final JsonArray categories;
    private int userSeq, actSeq, cmtSeq, inviteSeq, reportSeq, fileSeq;
    private long trialSeconds = 7 * 86400L, clockOffset;

    Backend() {
        JsonArray cats = null;
        Path p = Paths.get(System.getProperty("stubserver.resources", "stubs/server/resources.json"));
        try {
            cats = JsonParser.parseString(Files.readString(p)).getAsJsonObject().getAsJsonArray("categories");
        } catch (IOException | RuntimeException e) {
            System.err.println("stubserver: no resources from " + p.toAbsolutePath() + ": " + e);
        }
        categories = cats;
    }

    synchronized void setTrialSeconds(long seconds) { trialSeconds = seconds; }

    synchronized void advanceClock(long seconds) { clockOffset += seconds * 1000; }

    synchronized String deviceToken(String token) {
        User u = token == null ? null : users.get(tokens.get(token));
        return u == null ? null : u.deviceToken;
    }

    private long now() { return System.currentTimeMillis() + clockOffset; }

    synchronized Resp handle(Req r) {
        String id = r.seg(2);
        switch (r.seg(0)) {
            case "files": return file(r.seg(1));
            case "emojis": return emojiImage(r.seg(1));
            case "images": return r.seg(1).equals("ad.png") ? new Resp(200, "image/png", Media.png(320, 50, "#26A69A", false)) : notFound();
            case "pages": return resourcePage(r);
            case "admin": return r.seg(1).equals("view-report") ? viewReport(r, id) : notFound();
            case "ActivityController": return r.seg(1).equals("generatePdf") ? reportPdf(r, id) : notFound();
            case "api": break;
            default: return notFound();
        }
        String name = r.seg(1);
        if (!METHODS.containsKey(name)) return notFound();
        if (!METHODS.get(name).equals(r.method)) return send(405, env(false, "Method not allowed"));
        switch (name) {
            case "register": return register(r);
            case "login": return login(r);
            case "forgot-password": return forgotPassword(r);
            case "terms-conditions": return terms();
            default: break;
        }
        String token = r.headers.get("authorization");
        User u = token == null ? null : users.get(tokens.get(token));
        if (u == null) return send(401, env(false, "Unauthorized. Please sign in again."));
        switch (name) {
            case "get-profile": return profile(r, u, token);
            case "update-profile": return updateProfile(r, u, token);
            case "change-password": return changePassword(r, u);
            case "logout": tokens.remove(token); return send(200, env(true, "Logged out successfully"));
            case "settings": return settings(r, u, token);
            case "subscription": return subscription(r, u);
            case "get-activity-options": return options();
            case "post-activity": return postActivity(r, u);
            case "get-activities": return activities(r, u, id);
            case "get-activity-details": return details(r, u, id);
            case "delete-activity": return deleteActivity(u, id);
            case "get-emojis": return emojis(r);
            case "post-comment": return postComment(r, u, id);
            case "send-invitation": return sendInvitation(r, u);
            case "invitation-listing": return invitationListing(r, u);
            case "action-activity-request": return invitationAction(r, u);
            case "create-report": return createReport(r, u);
            case "reports-listing": return reportsListing(r, u);
            case "delete-report": return deleteReport(u, id);
            case "get-stats-graph": return statsGraph(r, u, id);
            case "calendar-listing": return calendar(r, u);
            case "get-resources": return resources(r);
            default: return sendFeedback(r, u); // send-feedback
        }
    }

    // ---- accounts, plan ----

    private Resp register(Req r) {
        String email = trim(r.str("email")), pass = r.str("password");
        if (trim(r.str("first_name")).isEmpty() || email.isEmpty() || trim(r.str("phone_number")).isEmpty()) {
            return send(200, env(false, "Please fill in all the required fields"));
        }
        if (pass == null || pass.length() < 6) return send(200, env(false, "The password must be at least 6 characters"));
        if (byEmail(email) != null) return send(409, env(false, "This email is already registered"));
        User u = new User();
        u.id = ++userSeq;
        u.password = pass;
        applyProfile(r, u);
        users.put(u.id, u);
        return send(200, env(true, "Registration successful. Please sign in."));
    }

    private Resp login(Req r) {
        User u = byEmail(trim(r.str("email")));
        if (u == null || !u.password.equals(r.str("password"))) return send(401, env(false, "Invalid email or password"));
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        if (r.str("token") != null) u.deviceToken = r.str("token");
        if (r.str("device_type") != null) u.deviceType = r.str("device_type");
        JsonObject o = env(true, "Login successful");
        o.add("payload", userPayload(r, u, token));
        o.add("plan", plan(u));
        return send(200, o);
    }

    private Resp forgotPassword(Req r) {
        User u = byEmail(trim(r.str("email")));
        if (u == null) return send(422, env(false, "No account is registered with this email"));
        return send(200, env(true, "Instructions to reset your password have been sent to " + u.email));
    }

    private Resp profile(Req r, User u, String token) {
        JsonObject o = env(true, "Profile fetched successfully");
        o.add("payload", userPayload(r, u, token));
        o.add("plan", plan(u));
        return send(200, o);
    }

    private Resp updateProfile(Req r, User u, String token) {
        String email = r.str("email");
        User other = email == null ? null : byEmail(email.trim());
        if (other != null && other != u) return send(409, env(false, "This email is already registered"));
        applyProfile(r, u);
        JsonObject o = env(true, "Profile updated successfully");
        o.add("payload", userPayload(r, u, token));
        return send(200, o);
    }

    private void applyProfile(Req r, User u) {
        if (r.str("first_name") != null) u.first = r.str("first_name").trim();
        if (r.str("last_name") != null) u.last = r.str("last_name").trim();
        if (r.str("email") != null) u.email = r.str("email").trim();
        if (r.str("country_code") != null) u.cc = r.str("country_code").trim();
        if (r.str("phone_number") != null) u.phone = digits(r.str("phone_number"));
        Upload pic = r.files.get("profile_pic");
        if (pic != null && pic.data.length > 0) u.pic = store(pic, "user" + u.id);
    }

    private Resp changePassword(Req r, User u) {
        if (!u.password.equals(r.str("password"))) return send(422, env(false, "The current password is incorrect"));
        String np = r.str("new_password");
        if (np == null || np.length() < 6) return send(422, env(false, "The new password must be at least 6 characters"));
        u.password = np;
        return send(200, env(true, "Password changed successfully"));
    }

    private Resp settings(Req r, User u, String token) {
        String msg = "Settings updated successfully";
        if ("1".equals(r.str("start_trial"))) {
            if (u.trialStart != null || u.subExpiry != null) return send(200, env(false, "The free trial has already been used"));
            u.trialStart = now();
            msg = "Your free trial has started";
        }
        if (r.str("token") != null) u.deviceToken = r.str("token");
        if (r.str("device_type") != null) u.deviceType = r.str("device_type");
        String n = r.str("is_notification_enabled");
        if (n != null) {
            if (!n.equals("0") && !n.equals("1")) return send(200, env(false, "Invalid notification setting"));
            u.notify = n;
        }
        JsonObject o = env(true, msg);
        o.add("payload", userPayload(r, u, token));
        o.add("plan", plan(u));
        return send(200, o);
    }

    private Resp subscription(Req r, User u) {
        String tx = r.str("transaction_id");
        int days = toInt(r.str("subscription_days"));
        if (tx == null || tx.isEmpty() || days <= 0) return send(200, env(false, "Invalid purchase details"));
        if (!u.purchases.add(tx)) return send(200, env(false, "This purchase has already been recorded"));
        long from;
        try {
            from = LocalDateTime.parse(r.str("purchase_date"), TS).toInstant(ZoneOffset.UTC).toEpochMilli();
        } catch (RuntimeException e) {
            from = now();
        }
        if (u.subExpiry != null && u.subExpiry > from) from = u.subExpiry;
        u.subExpiry = from + days * 86400_000L;
        JsonObject o = env(true, "Subscription recorded");
        o.add("plan", plan(u));
        return send(200, o);
    }

    /** The plan object as app.model.PlanInfo reads it: subscription first, else trial. */
    private JsonObject plan(User u) {
        JsonObject plan = new JsonObject();
        if (u.subExpiry != null) {
            JsonObject s = new JsonObject();
            s.addProperty("expiration_date", ts(u.subExpiry));
            s.addProperty("is_subscribed", now() < u.subExpiry ? "1" : "0");
            plan.add("subscription", s);
            return plan;
        }
        long left = u.trialStart == null ? trialSeconds : Math.max(0, (u.trialStart + trialSeconds * 1000 - now() + 999) / 1000);
        JsonObject t = new JsonObject();
        t.addProperty("can_start_trial", u.trialStart == null ? "2" : left > 0 ? "1" : "0");
        t.addProperty("trial_remaining_in_seconds", String.valueOf(left));
        t.addProperty("trial_period_days", String.valueOf(Math.max(1, (trialSeconds + 86399) / 86400)));
        plan.add("trial", t);
        return plan;
    }

    private JsonObject userPayload(Req r, User u, String token) {
        JsonObject j = new JsonObject();
        j.addProperty("id", u.id);
        j.addProperty("first_name", u.first);
        j.addProperty("last_name", u.last);
        j.addProperty("email", u.email);
        j.addProperty("country_code", u.cc);
        j.addProperty("phone_number", u.phone);
        j.addProperty("auth_token", token);
        j.addProperty("profile_pic", u.pic.isEmpty() ? "" : r.base + "/files/" + u.pic);
        j.addProperty("is_notification_enabled", u.notify);
        j.addProperty("device_type", u.deviceType);
        j.addProperty("user_type_id", "2");
        j.addProperty("is_verified", "1");
        JsonObject p = new JsonObject();
        p.add("user", j);
        return p;
    }

    private User byEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    // ---- activities ----

    private Resp options() {
        JsonArray a = new JsonArray();
        for (String[] o : OPTIONS) {
            JsonObject j = new JsonObject();
            j.addProperty("id", Integer.parseInt(o[0]));
            j.addProperty("title", o[1]);
            a.add(j);
        }
        JsonObject p = new JsonObject();
        p.add("options", a);
        return ok("Options fetched successfully", p);
    }

    private Resp postActivity(Req r, User u) {
        String title = trim(r.str("title")), time = trim(r.str("utc_time_for_reminder"));
        int forId = toInt(r.str("created_for"));
        if (title.isEmpty() || title.length() > 50) return send(200, env(false, "Please enter an activity name of up to 50 characters"));
        if (forId < 1 || forId > OPTIONS.length) return send(200, env(false, "Please choose who the activity is for"));
        if (!time.matches("\\d{1,2}:\\d{2}(:\\d{2})?")) return send(200, env(false, "Please choose a reminder time"));
        Act a = new Act();
        a.id = ++actSeq;
        a.userId = u.id;
        a.title = title;
        a.forId = forId;
        a.forTitle = OPTIONS[forId - 1][1];
        a.notes = r.str("additional_notes") == null ? "" : r.str("additional_notes");
        a.reminderAt = trim(r.str("reminder_at"));
        a.reminderUtc = time.length() <= 5 ? time + ":00" : time;
        a.created = a.updated = now();
        acts.put(a.id, a);
        JsonObject p = new JsonObject();
        p.addProperty("activity_id", a.id);
        return ok("Activity posted successfully", p);
    }

    /** Filter 1: own; 2: own ones I have shared with someone; 3: shared with me by others (accepted). */
    private Resp activities(Req r, User u, String filter) {
        JsonArray list = new JsonArray();
        List<Act> all = new ArrayList<>(acts.values());
        java.util.Collections.reverse(all);
        for (Act a : all) {
            boolean mine = a.userId == u.id;
            boolean show = filter.equals("1") ? mine
                    : filter.equals("2") ? mine && invitesOf(a.id).size() > 0
                    : filter.equals("3") && !mine && inviteOf(a.id, u.id, 1) != null;
            if (show) list.add(actJson(a));
        }
        JsonObject p = new JsonObject();
        p.addProperty("share_text", shareText(u));
        p.addProperty("user_image_url", r.base + "/files/");
        p.add("activities", list);
        p.add("advertisement", ad(r));
        JsonObject o = env(true, list.size() == 0 ? "No activities found" : "Activities fetched successfully");
        o.add("payload", p);
        o.add("plan", plan(u));
        return send(200, o);
    }

    private Resp details(Req r, User u, String id) {
        Act a = acts.get(toInt(id));
        if (a == null || !canSee(u, a)) return send(200, env(false, "Activity not found"));
        JsonObject p = new JsonObject();
        p.addProperty("user_image_url", r.base + "/files/");
        p.add("activities", actJson(a));
        JsonArray inv = new JsonArray();
        for (Invite i : invitesOf(a.id)) inv.add(inviteJson(i));
        p.add("invites", inv);
        p.add("comments", commentsOf(r, a));
        p.addProperty("max_invites", MAX_INVITES);
        p.addProperty("remaining_invites", Math.max(0, MAX_INVITES - inv.size()));
        return ok("Activity details fetched successfully", p);
    }

    private Resp deleteActivity(User u, String id) {
        Act a = acts.get(toInt(id));
        if (a == null || !canSee(u, a)) return send(200, env(false, "Activity not found"));
        if (a.userId != u.id) return send(200, env(false, "Only the creator can delete this activity"));
        acts.remove(a.id);
        comments.removeIf(c -> c.actId == a.id);
        invites.removeIf(i -> i.actId == a.id);
        reports.values().removeIf(rep -> rep.actId == a.id);
        return send(200, env(true, "Activity deleted successfully"));
    }

    private JsonObject actJson(Act a) {
        User o = users.get(a.userId);
        JsonObject j = new JsonObject();
        j.addProperty("id", a.id);
        j.addProperty("user_id", a.userId);
        j.addProperty("title", a.title);
        j.addProperty("created_for", a.forTitle);
        j.addProperty("created_for_id", a.forId);
        j.addProperty("additional_notes", a.notes);
        j.addProperty("reminder_at", a.reminderAt);
        j.addProperty("utc_time_for_reminder", a.reminderUtc);
        j.addProperty("utc_created_on", ts(a.created));
        j.addProperty("utc_updated_on", ts(a.updated));
        j.addProperty("first_name", o.first);
        j.addProperty("last_name", o.last);
        j.addProperty("profile_pic", o.pic);
        j.addProperty("comments_count", comments.stream().filter(c -> c.actId == a.id).count());
        return j;
    }

    private boolean canSee(User u, Act a) { return a.userId == u.id || inviteOf(a.id, u.id, 1) != null; }

    // ---- comments, emojis, files ----

    private Resp postComment(Req r, User u, String id) {
        Act a = acts.get(toInt(id));
        if (a == null || !canSee(u, a)) return send(200, env(false, "Activity not found"));
        int type = toInt(r.str("type"));
        Cmt c = new Cmt();
        if (type == 1 || type == 2) {
            c.text = trim(r.str("comment"));
            if (c.text.isEmpty()) return send(200, env(false, "Please enter a comment"));
            if (type == 2 && emoji(c.text) == null) return send(200, env(false, "Unknown emoji"));
        } else if (type >= 3 && type <= 5) {
            Upload f = r.files.get("comment");
            if (f == null || f.data.length == 0) return send(200, env(false, "Please attach a file"));
            c.text = store(f, "c");
        } else {
            return send(200, env(false, "Invalid comment type"));
        }
        c.id = ++cmtSeq;
        c.actId = a.id;
        c.userId = u.id;
        c.type = type;
        c.created = a.updated = now();
        comments.add(c);
        return send(200, env(true, "Comment posted successfully"));
    }

    private JsonArray commentsOf(Req r, Act a) {
        JsonArray arr = new JsonArray();
        for (Cmt c : comments) if (c.actId == a.id) arr.add(commentJson(r, c));
        return arr;
    }

    private JsonObject commentJson(Req r, Cmt c) {
        User u = users.get(c.userId);
        String[] e = c.type == 2 ? emoji(c.text) : null;
        JsonObject j = new JsonObject();
        j.addProperty("id", c.id);
        j.addProperty("activity_id", c.actId);
        j.addProperty("user_id", c.userId);
        j.addProperty("type", String.valueOf(c.type));
        j.addProperty("comment", commentText(r, c));
        j.addProperty("name", e == null ? "" : e[2]);
        j.addProperty("title", e == null ? "" : e[3]);
        j.addProperty("utc_created_on", ts(c.created));
        j.addProperty("first_name", u.first);
        j.addProperty("last_name", u.last);
        j.addProperty("profile_pic", u.pic);
        return j;
    }

    private String commentText(Req r, Cmt c) {
        if (c.type == 1) return c.text;
        if (c.type == 2) return r.base + "/emojis/" + emoji(c.text)[2] + ".png";
        return r.base + "/files/" + c.text;
    }

    private Resp emojis(Req r) {
        JsonArray parents = new JsonArray();
        for (String[] p : EMOJIS) {
            if (!p[1].equals("0")) continue;
            JsonObject pj = emojiJson(p);
            JsonArray kids = new JsonArray();
            for (String[] c : EMOJIS) if (c[1].equals(p[0])) kids.add(emojiJson(c));
            pj.add("child", kids);
            parents.add(pj);
        }
        JsonObject p = new JsonObject();
        p.addProperty("emoji_url", r.base + "/emojis/");
        p.addProperty("image_extension", ".png");
        p.add("emojis", parents);
        return ok("Emojis fetched successfully", p);
    }

    private static JsonObject emojiJson(String[] e) {
        JsonObject j = new JsonObject();
        j.addProperty("id", Integer.parseInt(e[0]));
        j.addProperty("parent_id", Integer.parseInt(e[1]));
        j.addProperty("name", e[2]);
        j.addProperty("title", e[3]);
        j.addProperty("color", e[4]);
        return j;
    }

    private static String[] emoji(String id) {
        for (String[] e : EMOJIS) if (e[0].equals(id)) return e;
        return null;
    }

    private Resp emojiImage(String file) {
        for (String[] e : EMOJIS) if (file.equals(e[2] + ".png")) return new Resp(200, "image/png", Media.png(96, 96, e[4], true));
        return notFound();
    }

    private String store(Upload f, String prefix) {
        String clean = f.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        String name = prefix + "-" + (++fileSeq) + "-" + (clean.isEmpty() ? "file" : clean);
        String lower = name.toLowerCase();
        String type = lower.endsWith(".pdf") ? "application/pdf" : lower.endsWith(".aac") ? "audio/aac"
                : lower.endsWith(".m4a") ? "audio/mp4" : lower.endsWith(".mp3") ? "audio/mpeg"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : lower.endsWith(".png") ? "image/png"
                : f.type;
        files.put(name, new Stored(type, f.data));
        return name;
    }

    private Resp file(String name) {
        Stored s = files.get(name);
        return s == null ? notFound() : new Resp(200, s.type, s.data);
    }

    // ---- invitations ----

    private Resp sendInvitation(Req r, User u) {
        Act a = acts.get(toInt(r.str("activity_id")));
        if (a == null || !canSee(u, a)) return send(200, env(false, "Activity not found"));
        if (a.userId != u.id) return send(200, env(false, "Only the creator can share this activity"));
        JsonElement nums = r.json.get("phone_number");
        List<String> numbers = new ArrayList<>();
        if (nums != null && nums.isJsonArray()) for (JsonElement n : nums.getAsJsonArray()) numbers.add(n.getAsString());
        else if (nums != null && nums.isJsonPrimitive()) numbers.add(nums.getAsString());
        if (numbers.isEmpty()) return send(200, env(false, "Please choose a contact"));
        JsonArray failed = new JsonArray();
        int sent = 0;
        for (String n : numbers) {
            String d = digits(n);
            User to = null;
            for (User x : users.values()) {
                if (x.phone.length() >= 6 && d.length() >= 6 && (d.endsWith(x.phone) || x.phone.endsWith(d))) to = x;
            }
            Invite old = to == null ? null : inviteOf(a.id, to.id, -1);
            if (to == null || to == u || (old == null || old.status == 2) && invitesOf(a.id).size() >= MAX_INVITES) {
                failed.add(n);
                continue;
            }
            if (old == null) {
                old = new Invite();
                old.id = ++inviteSeq;
                old.actId = a.id;
                old.userId = to.id;
                old.byId = u.id;
                old.created = now();
                invites.add(old);
            }
            if (old.status == 2) old.status = 0;
            old.phone = d;
            old.updated = now();
            sent++;
        }
        JsonObject p = new JsonObject();
        p.add("invitation_failed", failed);
        return ok(sent > 0 ? "Invitation sent successfully" : "The invitation could not be sent", p);
    }

    private Resp invitationListing(Req r, User u) {
        JsonArray list = new JsonArray();
        for (Invite i : invites) {
            if (i.userId != u.id || i.status != 0) continue;
            Act a = acts.get(i.actId);
            User by = users.get(i.byId);
            JsonObject j = new JsonObject();
            j.addProperty("id", i.id);
            j.addProperty("activity_id", a.id);
            j.addProperty("title", a.title);
            j.addProperty("created_for", a.forTitle);
            j.addProperty("invitation_sent_date", ts(i.updated));
            j.addProperty("first_name", by.first);
            j.addProperty("last_name", by.last);
            j.addProperty("profile_pic", by.pic);
            list.add(j);
        }
        JsonObject p = new JsonObject();
        p.addProperty("profile_pic_url", r.base + "/files/");
        p.add("invitations", list);
        return ok(list.size() == 0 ? "No invitations found" : "Invitations fetched successfully", p);
    }

    private Resp invitationAction(Req r, User u) {
        Invite i = inviteOf(toInt(r.str("activity_id")), u.id, 0);
        int status = toInt(r.str("status"));
        if (i == null) return send(422, env(false, "Invitation not found"));
        if (status != 1 && status != 2) return send(422, env(false, "Invalid action"));
        i.status = status;
        i.updated = now();
        return send(200, env(true, status == 1 ? "Invitation accepted" : "Invitation rejected"));
    }

    private Invite inviteOf(int actId, int userId, int status) {
        for (Invite i : invites) if (i.actId == actId && i.userId == userId && (status < 0 || i.status == status)) return i;
        return null;
    }

    /** Invitations of an activity that are pending or accepted. */
    private List<Invite> invitesOf(int actId) {
        List<Invite> l = new ArrayList<>();
        for (Invite i : invites) if (i.actId == actId && i.status != 2) l.add(i);
        return l;
    }

    private JsonObject inviteJson(Invite i) {
        User to = users.get(i.userId);
        JsonObject j = new JsonObject();
        j.addProperty("id", i.id);
        j.addProperty("activity_id", i.actId);
        j.addProperty("user_id", i.userId);
        j.addProperty("invitation_by", i.byId);
        j.addProperty("status", String.valueOf(i.status));
        j.addProperty("created_on", ts(i.created));
        j.addProperty("updated_on", ts(i.updated));
        j.addProperty("first_name", to.first);
        j.addProperty("last_name", to.last);
        j.addProperty("phone_number", i.phone);
        j.addProperty("email", to.email);
        return j;
    }

    // ---- reports, stats, calendar ----

    private Resp createReport(Req r, User u) {
        Act a = acts.get(toInt(r.str("activity_id")));
        if (a == null || !canSee(u, a)) return send(200, env(false, "Activity not found"));
        LocalDate start = day(r.str("start_date")), end = day(r.str("end_date"));
        if (start == null || end == null || end.isBefore(start)) return send(200, env(false, "Please choose a valid date range"));
        Report rep = new Report();
        rep.id = ++reportSeq;
        rep.actId = a.id;
        rep.userId = u.id;
        rep.start = start;
        rep.end = end;
        rep.created = now();
        reports.put(rep.id, rep);
        JsonObject p = new JsonObject();
        p.addProperty("report_id", rep.id);
        return ok("Report created successfully", p);
    }

    private Resp reportsListing(Req r, User u) {
        JsonArray list = new JsonArray();
        List<Report> all = new ArrayList<>(reports.values());
        java.util.Collections.reverse(all);
        for (Report rep : all) {
            if (rep.userId != u.id) continue;
            Act a = acts.get(rep.actId);
            JsonObject j = new JsonObject();
            j.addProperty("id", rep.id);
            j.addProperty("activity_id", rep.actId);
            j.addProperty("user_id", rep.userId);
            j.addProperty("created_by", rep.userId);
            j.addProperty("start_date", rep.start + " 00:00:00");
            j.addProperty("end_date", rep.end + " 00:00:00");
            j.addProperty("utc_created_on", ts(rep.created));
            j.addProperty("first_name", u.first);
            j.addProperty("last_name", u.last);
            j.addProperty("email", u.email);
            j.addProperty("title", a.title);
            j.addProperty("activity_date", ts(a.created));
            list.add(j);
        }
        JsonObject p = new JsonObject();
        p.addProperty("share_text", shareText(u));
        p.add("reports", list);
        p.add("advertisement", ad(r));
        return ok(list.size() == 0 ? "No reports found" : "Reports fetched successfully", p);
    }

    private Resp deleteReport(User u, String id) {
        Report rep = reports.get(toInt(id));
        if (rep == null || rep.userId != u.id) return send(200, env(false, "Report not found"));
        reports.remove(rep.id);
        return send(200, env(true, "Report deleted successfully"));
    }

    /** Comments of the report's activity made within its date range (server's zone). */
    private List<Cmt> reportComments(Report rep) {
        List<Cmt> l = new ArrayList<>();
        for (Cmt c : comments) {
            LocalDate d = Instant.ofEpochMilli(c.created).atZone(ZoneId.systemDefault()).toLocalDate();
            if (c.actId == rep.actId && !d.isBefore(rep.start) && !d.isAfter(rep.end)) l.add(c);
        }
        return l;
    }

    private Resp viewReport(Req r, String id) {
        Report rep = reports.get(toInt(id));
        if (rep == null) return notFound();
        Act a = acts.get(rep.actId);
        StringBuilder b = new StringBuilder("<p>For: " + Media.esc(a.forTitle) + "<br>From " + rep.start + " to " + rep.end
                + "</p><p><a href=\"" + r.base + "/ActivityController/generatePdf/" + rep.id + "\">Download PDF</a></p>");
        List<Cmt> list = reportComments(rep);
        if (list.isEmpty()) b.append("<p>No comments in this period.</p>");
        else b.append("<table>");
        for (Cmt c : list) {
            User u = users.get(c.userId);
            String url = Media.esc(commentText(r, c)), body;
            switch (c.type) {
                case 1: body = Media.esc(c.text); break;
                case 2: body = "<img src=\"" + url + "\" width=\"32\"> " + Media.esc(emoji(c.text)[3]); break;
                case 3: body = "<a href=\"" + url + "\">" + Media.esc(c.text) + "</a>"; break;
                case 4: body = "<img src=\"" + url + "\" width=\"160\">"; break;
                default: body = "<audio controls src=\"" + url + "\"></audio>";
            }
            b.append("<tr><td>").append(ts(c.created)).append(" UTC</td><td>").append(Media.esc(u.first + " " + u.last))
                    .append("</td><td>").append(body).append("</td></tr>");
        }
        if (!list.isEmpty()) b.append("</table>");
        return new Resp(200, "text/html; charset=utf-8", Media.page("Report: " + a.title, b.toString()));
    }

    private Resp reportPdf(Req r, String id) {
        Report rep = reports.get(toInt(id));
        if (rep == null) return notFound();
        Act a = acts.get(rep.actId);
        List<String> lines = new ArrayList<>(List.of("Report: " + a.title, "For: " + a.forTitle,
                "From " + rep.start + " to " + rep.end, ""));
        String[] kinds = {"", "", "Emoji", "PDF", "Image", "Voice note"};
        for (Cmt c : reportComments(rep)) {
            User u = users.get(c.userId);
            String what = c.type == 1 ? c.text : c.type == 2 ? "[Emoji] " + emoji(c.text)[3] : "[" + kinds[c.type] + "] " + commentText(r, c);
            lines.add(ts(c.created) + " UTC  " + u.first + " " + u.last + ": " + what);
        }
        if (lines.size() == 4) lines.add("No comments in this period.");
        Resp resp = new Resp(200, "application/pdf", Media.pdf(lines));
        resp.headers.put("Content-Disposition", "attachment; filename=\"report-" + rep.id + ".pdf\"");
        return resp;
    }

    /** Emoji comments of an activity per parent emoji over the period in header "duration". */
    private Resp statsGraph(Req r, User u, String id) {
        Act a = acts.get(toInt(id));
        if (a == null || !canSee(u, a)) return send(200, env(false, "Activity not found"));
        ZoneId zone;
        try {
            zone = ZoneId.of(r.headers.getOrDefault("timezone", "UTC"));
        } catch (RuntimeException e) {
            zone = ZoneOffset.UTC;
        }
        LocalDate today = Instant.ofEpochMilli(now()).atZone(zone).toLocalDate(), from, to = today;
        switch (r.headers.getOrDefault("duration", "1")) {
            case "1": from = today.minusDays(6); break;
            case "5": from = today.minusDays(13); break;
            case "6": from = today.minusDays(20); break;
            case "2": from = today.withDayOfMonth(1); break;
            case "3": from = today.withDayOfMonth(1).minusMonths(1); to = today.withDayOfMonth(1).minusDays(1); break;
            case "4": from = today.withDayOfYear(1); break;
            default: return send(200, env(false, "Invalid duration"));
        }
        Map<String, Integer> counts = new HashMap<>();
        for (Cmt c : comments) {
            if (c.actId != a.id || c.type != 2) continue;
            LocalDate d = Instant.ofEpochMilli(c.created).atZone(zone).toLocalDate();
            String[] e = emoji(c.text);
            if (!d.isBefore(from) && !d.isAfter(to)) counts.merge(e[1].equals("0") ? e[0] : e[1], 1, Integer::sum);
        }
        JsonArray arr = new JsonArray();
        for (String[] e : EMOJIS) {
            if (!e[1].equals("0")) continue;
            JsonObject j = new JsonObject();
            j.addProperty("id", Integer.parseInt(e[0]));
            j.addProperty("count", counts.getOrDefault(e[0], 0));
            j.addProperty("title", e[3]);
            j.addProperty("color", e[4]);
            arr.add(j);
        }
        JsonObject p = new JsonObject();
        p.addProperty("start_date", from.toString());
        p.addProperty("end_date", to.toString());
        p.add("parent_emoji", arr);
        return ok("Graph data fetched successfully", p);
    }

    /** Activities (own and accepted shared ones) created on the given day in the server's zone. */
    private Resp calendar(Req r, User u) {
        LocalDate day = day(r.str("date"));
        if (day == null) return send(200, env(false, "Please choose a date"));
        JsonArray list = new JsonArray();
        for (Act a : acts.values()) {
            if (!canSee(u, a) || !Instant.ofEpochMilli(a.created).atZone(ZoneId.systemDefault()).toLocalDate().equals(day)) continue;
            JsonObject j = actJson(a);
            j.add("comments", commentsOf(r, a));
            list.add(j);
        }
        JsonObject p = new JsonObject();
        p.addProperty("user_image_url", r.base + "/files/");
        p.add("activities", list);
        return ok(list.size() == 0 ? "No activities found for this date" : "Activities fetched successfully", p);
    }

    // ---- resources, feedback, pages ----

    private Resp resources(Req r) {
        if (categories == null) return send(200, env(false, "No resources available"));
        JsonArray cats = categories.deepCopy();
        for (JsonElement c : cats) {
            for (JsonElement res : c.getAsJsonObject().getAsJsonArray("resources")) {
                JsonObject o = res.getAsJsonObject();
                if (o.get("link").getAsString().startsWith("/")) o.addProperty("link", r.base + o.get("link").getAsString());
                o.remove("content");
            }
        }
        JsonObject p = new JsonObject();
        p.add("categories", cats);
        return ok("Resources fetched successfully", p);
    }

    private Resp resourcePage(Req r) {
        if (categories == null) return notFound();
        for (JsonElement c : categories) {
            for (JsonElement res : c.getAsJsonObject().getAsJsonArray("resources")) {
                JsonObject o = res.getAsJsonObject();
                if (o.get("link").getAsString().equals("/pages/" + r.seg(1))) {
                    String content = o.has("content") ? o.get("content").getAsString() : o.get("description").getAsString();
                    return new Resp(200, "text/html; charset=utf-8", Media.page(o.get("title").getAsString(),
                            "<p>" + Media.esc(content).replace("\n\n", "</p><p>") + "</p>"));
                }
            }
        }
        return notFound();
    }

    private Resp sendFeedback(Req r, User u) {
        String content = trim(r.str("content"));
        if (content.isEmpty()) return send(200, env(false, "Please write your feedback"));
        feedback.add(new String[]{String.valueOf(u.id), ts(now()), content});
        return send(200, env(true, "Thank you for your feedback"));
    }

    private Resp terms() {
        return new Resp(200, "text/html; charset=utf-8", Media.page("Terms and Conditions",
                "<p>By creating an account you agree to use the app for tracking your own activities and the ones others "
                        + "share with you, and to share activities only with people who agreed to receive them.</p>"
                        + "<p>Your comments, photos, documents and voice notes are visible to you and to the people the "
                        + "activity is shared with. You can delete your activities and reports at any time.</p>"
                        + "<p>A free trial of " + Math.max(1, (trialSeconds + 86399) / 86400) + " days is offered once per "
                        + "account; after it, use of the app needs a monthly or yearly subscription.</p>"));
    }

    private JsonObject ad(Req r) {
        JsonObject ad = new JsonObject();
        ad.addProperty("description", "Get more from your day: try the yearly plan.");
        ad.addProperty("add_image", r.base + "/images/ad.png");
        return ad;
    }

    private static String shareText(User u) {
        return u.first + " invites you to track how you feel about your daily activities together. Install the app and "
                + "sign up to join.";
    }

    // ---- helpers ----

    private static JsonObject env(boolean status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    private static Resp ok(String message, JsonObject payload) {
        JsonObject o = env(true, message);
        o.add("payload", payload);
        return send(200, o);
    }

    private static Resp send(int code, JsonObject o) { return new Resp(code, "application/json; charset=utf-8", o.toString()); }

    private static Resp notFound() { return new Resp(404, "text/plain; charset=utf-8", "Not found"); }

    private static String ts(long ms) { return TS.format(Instant.ofEpochMilli(ms).atZone(ZoneOffset.UTC)); }

    /** "yyyy-M-d" with or without padding, as the app sends dates. */
    private static LocalDate day(String s) {
        try {
            String[] p = s.trim().split("-");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int toInt(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String trim(String s) { return s == null ? "" : s.trim(); }

    private static String digits(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }
}
