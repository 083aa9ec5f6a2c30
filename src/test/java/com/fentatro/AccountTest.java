/*
 * Robolectric tests that drive SignInUpActivity and MainActivity through their real views against
 * the server started by AppTestBase. They check both what the screens show and what the server
 * then holds. Static helpers type into the EditText of a given frame, tap a TextView's first
 * ClickableSpan, read an error only while its view is visible, search a window's views for shown
 * text, and tap a list-dialog item by its label. Server replies arrive off the main thread, so
 * each check that depends on one sits behind waitUntil. serverUser and download read the server's
 * state back over direct HTTP. MediaStoreProvider makes photo picks and camera captures resolve to
 * real files in the cache directory.
 */
package com.fentatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/** Jobs: sign up (with a photo), sign in, forgot password, terms, the navigation header (jobs-and-api 1-5). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {

    /**
     * The lookup is scoped to the frame because several frames reuse the ids et_email and et_pass.
     * A frame without the id makes setText throw NullPointerException.
     */
    static void type(View frame, int editId, String text) {
        ((EditText) frame.findViewById(editId)).setText(text);
    }

    static void clickSpan(TextView view) {
        Spanned text = (Spanned) view.getText();
        // Only the first span across the whole text is tapped. A view with no span throws
        // ArrayIndexOutOfBoundsException, and text that is not Spanned throws ClassCastException
        // at the cast.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
    }

    /** The error a form frame shows, or null when its error view is hidden. */
    static String error(View frame, int errorId) {
        TextView view = frame.findViewById(errorId);
        // Any visibility other than VISIBLE, including INVISIBLE, counts as no error, whatever
        // text the view still holds.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /** Whether a shown view in the tree (a snackbar, a field) holds the text. */
    static boolean shows(View view, String text) {
        // isShown needs this view and all its ancestors to be visible and attached, so text in a
        // hidden form does not match. The comparison is exact, with no trimming.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // The search is depth-first and returns at the first shown match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean shows(Activity activity, String text) {
        // Starting at the decor view covers the whole activity window, not only its content
        // layout.
        return shows(activity.getWindow().getDecorView(), text);
    }

    static boolean shows(Dialog dialog, String text) {
        // A dialog has a window of its own, so its text cannot be found from the activity's decor
        // view.
        return shows(dialog.getWindow().getDecorView(), text);
    }

    /** Taps the item with this label in the newest list dialog (the photo chooser). */
    static void chooseItem(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The cast expects the newest dialog to be an androidx AlertDialog. Any other dialog fails
        // here with ClassCastException.
        ListView list = ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Items are matched by toString, which for a list of plain strings is the label
            // itself.
            if (label.equals(list.getItemAtPosition(i).toString())) {
                // The same index serves as child index, position and row id. This works because
                // the chooser list starts unscrolled, so child i sits at position i.
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    static SignInUpActivity openSignUp() {
        // setup() runs create, start, postCreate, resume and visible, so the views are laid out
        // and clickable before the span is tapped.
        SignInUpActivity activity = Robolectric.buildActivity(SignInUpActivity.class).setup().get();
        // The screen opens on the sign-in form, and tapping the span in tv_new_user switches it to
        // the sign-up form.
        clickSpan(activity.findViewById(R.id.tv_new_user));
        return activity;
    }

    static void fillSignUp(SignInUpActivity activity, String email, String pass, String confirm, String phone, boolean terms) {
        // The names are fixed. Only the fields a test varies are parameters.
        type(activity.findViewById(R.id.frame_name_first), R.id.et_name_first, "Ada");
        type(activity.findViewById(R.id.frame_name_last), R.id.et_name_last, "Lovelace");
        type(activity.findViewById(R.id.included_rl_email_sign_up), R.id.et_email, email);
        type(activity.findViewById(R.id.frame_phone), R.id.et_phone_number, phone);
        type(activity.findViewById(R.id.included_rl_pass_sign_up), R.id.et_pass, pass);
        // The confirm field uses the same et_pass id inside a different included frame, which is
        // why type scopes its lookup to the frame.
        type(activity.findViewById(R.id.included_rl_pass_confirm_sign_up), R.id.et_pass, confirm);
        ((CheckBox) activity.findViewById(R.id.cb_tnc)).setChecked(terms);
    }

    /** The user as the server holds it (signed in with the given password). */
    JSONObject serverUser(String email, String pass) {
        // This performs a fresh login rather than a profile read, so an unknown email or a
        // different password gives a false status, and the method returns null.
        JSONObject reply = call("/api/login", null, "email", email, "password", pass, "token", "t", "device_type", "1");
        return reply.optBoolean("status") ? reply.optJSONObject("payload").optJSONObject("user") : null;
    }

    @Test
    public void signUpThenSignInOpensMainActivityWithTheUsersName() {
        SignInUpActivity activity = openSignUp();
        // The span tap switches forms synchronously, so no wait is needed before this check.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_sign_up).getVisibility());
        // The leading zero and space go, and nothing after them: the field shows what is sent.
        fillSignUp(activity, "ada@example.org", "secret1", "secret1", "0 5051234567", true);
        activity.findViewById(R.id.btn_sign_up).performClick();
        // This is read right after the click with no waiting, so the activity rewrote the phone
        // field inside the click handler itself.
        assertEquals("5051234567", ((EditText) activity.findViewById(R.id.et_phone_number)).getText().toString());
        waitUntil("the server's message", () -> shows(activity, "Registration successful. Please sign in."));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_sign_in).getVisibility());
        // The server stores the same ten digits the field shows. The login succeeding also proves
        // the password was sent as typed.
        assertEquals("5051234567", serverUser("ada@example.org", "secret1").optString("phone_number"));

        type(activity.findViewById(R.id.included_rl_email_sign_in), R.id.et_email, "ada@example.org");
        type(activity.findViewById(R.id.included_rl_pass_sign_in), R.id.et_pass, "secret1");
        activity.findViewById(R.id.btn_sign_in).performClick();
        // Peeking leaves the intent queued, so the next line can still take it with
        // getNextStartedActivity.
        waitUntil("MainActivity", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The token is read from the same preferences file and key that startMain writes. It is
        // proved valid by sending it as the Authorization header of a profile request.
        String stored = activity.getSharedPreferences("TRACK_FILE_ASSESS", 0).getString("token_authorization", null);
        assertTrue(call("/api/get-profile", stored, (String[]) null).optBoolean("status"));

        // MainActivity is built with the captured intent, so it sees whatever the sign-in put on
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView name = main.findViewById(R.id.tv_user_name);
        // The drawer header's name comes from a profile reply, so it is polled rather than read
        // once.
        waitUntil("the user's name in the drawer header", () -> "Ada Lovelace".equals(name.getText().toString()));
        // Neither the password of the sign-in nor the token of the profile request reaches the device log.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("secret1"));
            // A log line fails only when it holds both the header name and the token.
            assertFalse(item.msg, item.msg.contains("Authorization") && item.msg.contains(stored));
        }
    }

    @Test
    public void leavingDuringASignInClosesItsProgressDialog() {
        // registerUser always sets the same password, and this test types that password.
        registerUser("Ada", "ada@example.org", "5551234567");
        ActivityController<SignInUpActivity> controller = Robolectric.buildActivity(SignInUpActivity.class).setup();
        SignInUpActivity activity = controller.get();
        type(activity.findViewById(R.id.included_rl_email_sign_in), R.id.et_email, "ada@example.org");
        type(activity.findViewById(R.id.included_rl_pass_sign_in), R.id.et_pass, "secret1");
        activity.findViewById(R.id.btn_sign_in).performClick();
        // Right after the click, the newest dialog is the sign-in's progress dialog, and the
        // request is still in flight.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The screen is paused before the reply arrives. The wait lets that reply start
        // MainActivity, and the progress dialog must be closed by then.
        controller.pause();
        waitUntil("MainActivity", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertFalse(progress.isShowing());
    }

    @Test
    public void signUpFormShowsEachCheckAndSendsNothing() {
        SignInUpActivity activity = openSignUp();
        View signUp = activity.findViewById(R.id.btn_sign_up);
        // With an empty form, every field's check fires on the same click, not only the first one
        // that fails.
        signUp.performClick();
        assertEquals(activity.getString(R.string.error_first_name), error(activity.findViewById(R.id.frame_name_first), R.id.tv_error_name_first));
        assertEquals(activity.getString(R.string.error_last_name), error(activity.findViewById(R.id.frame_name_last), R.id.tv_error_name_last));
        assertEquals(activity.getString(R.string.error_email), error(activity.findViewById(R.id.included_rl_email_sign_up), R.id.tv_error_email));
        assertEquals(activity.getString(R.string.error_actual_pass), error(activity.findViewById(R.id.included_rl_pass_sign_up), R.id.tv_error_pass));
        assertEquals(activity.getString(R.string.error_phone_number), error(activity.findViewById(R.id.frame_phone), R.id.tv_error_phone));
        // The terms error stays hidden even though the box is unchecked, so the checkbox is judged
        // only after the other fields pass.
        assertNull(error(activity.findViewById(R.id.ll_sign_up), R.id.tv_error_cb));

        // Each value breaks one rule: the email has no dot after the @, the password has three
        // letters, the confirm differs, and the phone has five digits.
        fillSignUp(activity, "ada@example", "abc", "abcdef", "12345", true);
        signUp.performClick();
        assertEquals(activity.getString(R.string.error_email_pattern), error(activity.findViewById(R.id.included_rl_email_sign_up), R.id.tv_error_email));
        assertEquals(activity.getString(R.string.error_pass_length), error(activity.findViewById(R.id.included_rl_pass_sign_up), R.id.tv_error_pass));
        assertEquals(activity.getString(R.string.error_new_and_confirm_pass), error(activity.findViewById(R.id.included_rl_pass_confirm_sign_up), R.id.tv_error_pass));
        assertEquals(activity.getString(R.string.error_phone_min_length), error(activity.findViewById(R.id.frame_phone), R.id.tv_error_phone));
        // A name now filled in loses its earlier error, so each click re-runs every check from
        // scratch.
        assertNull(error(activity.findViewById(R.id.frame_name_first), R.id.tv_error_name_first));

        // Everything is valid except the unchecked terms box.
        fillSignUp(activity, "ada@example.org", "secret1", "secret1", "5551234567", false);
        signUp.performClick();
        assertEquals(activity.getString(R.string.error_agree_terms), error(activity.findViewById(R.id.ll_sign_up), R.id.tv_error_cb));
        assertNull(error(activity.findViewById(R.id.frame_phone), R.id.tv_error_phone));
        // A login with these details fails, so none of the three clicks registered a user.
        assertNull(serverUser("ada@example.org", "secret1"));
    }

    @Test
    public void signUpWithATakenEmailShowsTheServersMessageAndStays() {
        // The email is registered beforehand, so the sign-up below reuses a taken email.
        registerUser("Ada", "ada@example.org", "5551234567");
        SignInUpActivity activity = openSignUp();
        fillSignUp(activity, "ada@example.org", "secret2", "secret2", "5550000000", true);
        activity.findViewById(R.id.btn_sign_up).performClick();
        waitUntil("the server's message", () -> shows(activity, "This email is already registered"));
        // Unlike a successful registration, the screen stays on the sign-up form.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_sign_up).getVisibility());
    }

    /**
     * Needs the test JVM to open java.io (--add-opens java.base/java.io=ALL-UNNAMED): showing the picked file
     * (ImageView.setImageURI) closes a file descriptor, which Robolectric does by reflection on FileDescriptor.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signUpWithAGalleryPhotoSendsItAndTheDrawerHeaderShowsIt() throws IOException {
        // The file lives in the app's cache directory, so the _data path the provider reports
        // points at a readable file.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        byte[] png = png(Color.RED);
        Files.write(picture.toPath(), png);
        // MediaStore URIs use the authority "media", so the app's queries on the picked URI reach
        // this provider.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // add numbers files from 1, so this URI ends in /1.
        Uri picked = media.add(picture);
        // The permission is granted up front, so the app's runtime check passes without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        SignInUpActivity activity = openSignUp();
        // Tapping the frame's img_profile opens the chooser list that chooseItem reads.
        activity.findViewById(R.id.frame_profile_pic).findViewById(R.id.img_profile).performClick();
        chooseItem(activity.getString(R.string.Choose_from_gallery));
        // The returned request carries the request code that receiveResult needs to route the
        // result back to the activity.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
        // A pick that the gallery holds no file for sets no photo.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(picked, "0")));
        // The URI ending in /1/0 parses to id 0, and add never hands out 0, so query returns an
        // empty cursor and profilePath stays null.
        assertNull(activity.getProfilePictureFrame().profilePath);
        // The real pick parses to id 1 and resolves to the gallery.png path.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        fillSignUp(activity, "ada@example.org", "secret1", "secret1", "5551234567", true);
        activity.findViewById(R.id.btn_sign_up).performClick();
        // Success is judged by the switch to sign-in and by what the server stored, not by a
        // message.
        waitUntil("the sign-in form after registering", () -> activity.findViewById(R.id.ll_sign_in).getVisibility() == View.VISIBLE);
        String url = serverUser("ada@example.org", "secret1").optString("profile_pic");
        // The file the server stored has the same byte count as the PNG written above.
        assertEquals(png.length, download(url).length);

        type(activity.findViewById(R.id.included_rl_email_sign_in), R.id.et_email, "ada@example.org");
        type(activity.findViewById(R.id.included_rl_pass_sign_in), R.id.et_pass, "secret1");
        activity.findViewById(R.id.btn_sign_in).performClick();
        waitUntil("MainActivity", () -> shadowOf(activity).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ImageView photo = main.getNavHeaderView().findViewById(R.id.img_profile);
        // The header image loads from the server's URL after the screen opens, so the test polls
        // until the view holds a BitmapDrawable.
        waitUntil("the user's photo in the drawer header", () -> photo.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // The centre pixel stays red under any scaling or cropping of the single-colour square.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void signUpWithACameraPhotoSendsIt() {
        // Nothing is added beforehand. A file stored through this provider arrives through its
        // insert.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        SignInUpActivity activity = openSignUp();
        activity.findViewById(R.id.frame_profile_pic).findViewById(R.id.img_profile).performClick();
        chooseItem(activity.getString(R.string.Take_photo));
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
        // The 40x30 bitmap is returned in the "data" extra, the form in which ACTION_IMAGE_CAPTURE
        // returns a thumbnail when no output URI is given.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        fillSignUp(activity, "ada@example.org", "secret1", "secret1", "5551234567", true);
        activity.findViewById(R.id.btn_sign_up).performClick();
        waitUntil("the sign-in form after registering", () -> activity.findViewById(R.id.ll_sign_in).getVisibility() == View.VISIBLE);
        // Only the presence of a profile_pic URL is checked, not what it serves.
        assertFalse(serverUser("ada@example.org", "secret1").optString("profile_pic").isEmpty());
    }

    @Test
    public void signInChecksItsFieldsAndShowsTheServersMessageForAWrongPassword() {
        registerUser("Ada", "ada@example.org", "5551234567");
        SignInUpActivity activity = Robolectric.buildActivity(SignInUpActivity.class).setup().get();
        // With both fields empty, each sign-in frame shows its own error without any request being
        // sent.
        activity.findViewById(R.id.btn_sign_in).performClick();
        assertEquals(activity.getString(R.string.error_email), error(activity.findViewById(R.id.included_rl_email_sign_in), R.id.tv_error_email));
        assertEquals(activity.getString(R.string.error_pass), error(activity.findViewById(R.id.included_rl_pass_sign_in), R.id.tv_error_pass));

        type(activity.findViewById(R.id.included_rl_email_sign_in), R.id.et_email, "ada@example.org");
        type(activity.findViewById(R.id.included_rl_pass_sign_in), R.id.et_pass, "wrong-one");
        activity.findViewById(R.id.btn_sign_in).performClick();
        // A rejected sign-in reports through a toast, not a view. String.valueOf turns the null
        // seen before any toast into "null" instead of throwing.
        waitUntil("the server's message", () -> "Invalid email or password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // A rejected sign-in stores no token.
        assertNull(activity.getSharedPreferences("TRACK_FILE_ASSESS", 0).getString("token_authorization", null));
    }

    @Test
    public void forgotPasswordDialogChecksTheEmailAndShowsTheServersReplies() {
        registerUser("Ada", "ada@example.org", "5551234567");
        SignInUpActivity activity = Robolectric.buildActivity(SignInUpActivity.class).setup().get();
        activity.findViewById(R.id.tv_forgot_pass).performClick();
        // The reset form lives in its own dialog, so its frame and button are found through the
        // dialog, not the activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View emailFrame = dialog.findViewById(R.id.frame_email);
        dialog.findViewById(R.id.btn_reset_pass).performClick();
        assertEquals(activity.getString(R.string.error_email), error(emailFrame, R.id.tv_error_email));

        type(emailFrame, R.id.et_email, "nobody@example.org");
        dialog.findViewById(R.id.btn_reset_pass).performClick();
        // An unknown email keeps the dialog open, with the server's message shown inside it.
        waitUntil("the server's message in the dialog", () -> shows(dialog, "No account is registered with this email"));
        assertTrue(dialog.isShowing());

        type(emailFrame, R.id.et_email, "ada@example.org");
        dialog.findViewById(R.id.btn_reset_pass).performClick();
        // A known email first closes the dialog, and only then does the confirmation appear in the
        // activity's window, so there are two waits.
        waitUntil("the dialog to close", () -> !dialog.isShowing());
        waitUntil("the server's message", () -> shows(activity, "Instructions to reset your password have been sent to ada@example.org"));
    }

    @Test
    public void termsOpenFromTheSignInAndSignUpFormsAndTheDrawer() {
        SignInUpActivity activity = Robolectric.buildActivity(SignInUpActivity.class).setup().get();
        activity.findViewById(R.id.tv_tnc_sign_in).performClick();
        // The WebView is kept so its client can still be called after assertTermsShownAndClose has
        // closed its dialog.
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.web_view);
        assertTermsShownAndClose();
        // A PDF link on the page opens in its own dialog, which its cancel image closes.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, server.baseUrl() + "/files/terms.pdf");
        // Calling the client's shouldOverrideUrlLoading acts as the tap on the link. Its return
        // value is not checked.
        Dialog pdf = ShadowDialog.getLatestDialog();
        assertTrue(pdf.isShowing());
        pdf.findViewById(R.id.img_cancel).performClick();
        assertFalse(pdf.isShowing());
        // Switching to sign-up reveals the form that holds the second terms link.
        clickSpan(activity.findViewById(R.id.tv_new_user));
        clickSpan(activity.findViewById(R.id.tv_tnc_sign_up));
        assertTermsShownAndClose();
        // The third way in is the home screen's drawer item terms_n_conditions, on a screen opened
        // by startMain with its own user.
        DrawerTest.open(startMain(), R.id.terms_n_conditions);
        assertTermsShownAndClose();
    }

    /** The newest dialog shows the server's terms page; its close icon closes it. */
    void assertTermsShownAndClose() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = dialog.findViewById(R.id.web_view);
        // The exact URL ties the page to the server that AppTestBase configured for this test.
        assertEquals(server.baseUrl() + "/api/terms-conditions", shadowOf(web).getLastLoadedUrl());
        dialog.findViewById(R.id.img_nav_icon).performClick();
        assertFalse(dialog.isShowing());
    }

    /** A small PNG of one colour (real pixels under the native graphics mode). */
    static byte[] png(int color) {
        // An 8x8 square is enough for the centre-pixel check. PNG is lossless, so the quality of
        // 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static byte[] download(String url) {
        // This blocks the test thread. The try-with-resources closes the response, and an
        // IOException becomes a test failure.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The device's media store, which Robolectric lacks: images are files; the "_data" column gives their path. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Keys are the ids handed out by add, and each provider instance has its own map.
         */
        private final java.util.Map<Long, File> files = new java.util.HashMap<>();
        /**
         * This is the EXIF orientation value that update writes, and 0 leaves files untouched.
         */
        int orientation;

        Uri add(File file) {
            // The first file gets id 1 and the next gets 2, and that id is the last segment of the
            // returned URI.
            long id = files.size() + 1;
            files.put(id, file);
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns only the _data column and ignores projection, selection and
            // order. An unknown id gives an empty cursor, not null.
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            File file = files.get(ContentUris.parseId(uri));
            if (file != null) {
                cursor.addRow(new Object[] {file.getPath()});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The name is computed from the same size+1 that add uses next, so the first insert
            // writes media1.jpg under id 1.
            File file = new File(getContext().getCacheDir(), "media" + (files.size() + 1) + ".jpg");
            Uri added = add(file);
            // Streams the app opens through ContentResolver.openOutputStream on the new URI write
            // into this cache file.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(added, () -> {
                try {
                    // Each call opens a fresh stream, which truncates the file.
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    throw new AssertionError(e);
                }
            });
            return added;
        }

        /** Publishing a stored photo (IS_PENDING back to 0) records this EXIF orientation in it, as a camera held sideways does. */
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // With an orientation of 0, EXIF is skipped, yet the update still reports one row.
            if (orientation != 0) {
                try {
                    ExifInterface exif = new ExifInterface(files.get(ContentUris.parseId(uri)));
                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
                    exif.saveAttributes();
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }
            // One changed row is always reported, whatever the URI.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // One row is reported only when the id was present.
            return files.remove(ContentUris.parseId(uri)) != null ? 1 : 0;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as JPEG, including the PNG added by the gallery test.
            return "image/jpeg";
        }
    }
}
