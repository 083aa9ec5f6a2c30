/*
 * Covers the profile screen, the password dialog and logout from the drawer, and how a 401 reply
 * ends the session. editProfileScreen waits for the EDIT_PROFILE fragment and its prefilled form.
 * editPhotoScreen also waits for Glide's load of the saved photo before switching to editing. The
 * photo tests register a content provider under the media authority and return camera or gallery
 * results through ShadowActivity. assertSignedOut is the shared check of a local logout:
 * SignInUpActivity started, MainActivity finishing, and the token removed from the
 * TRACK_FILE_ASSESS preferences.
 */
package com.fentatro;

import static com.fentatro.AccountTest.error;
import static com.fentatro.AccountTest.shows;
import static com.fentatro.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.Request;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;

/** Jobs: edit profile, change password, logout, and the 401 that ends a session (jobs-and-api 28, 29, 33, G6). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestBase {

    static View editProfileScreen(MainActivity main) {
        // The fragment is added asynchronously, and its view is null until the fragment has
        // created it. The wait covers both.
        waitUntil("the profile screen", () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("EDIT_PROFILE");
            return f != null && f.getView() != null;
        });
        View screen = main.getSupportFragmentManager().findFragmentByTag("EDIT_PROFILE").getView();
        EditText first = screen.findViewById(R.id.et_name_first);
        // The saved profile is filled in after the view exists. A non-empty first name marks that
        // the form has been prefilled.
        waitUntil("the prefilled form", () -> first.getText().length() > 0);
        return screen;
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The sign-in screen opened with the stored token cleared (a local logout). */
    static void assertSignedOut(MainActivity main) {
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line can still take it.
        waitUntil("the sign-in screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(SignInUpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The stored token must be gone locally, whatever the server says.
        assertFalse(main.getSharedPreferences("TRACK_FILE_ASSESS", 0).contains("token_authorization"));
    }

    @Test
    public void editProfileIsPrefilledTogglesEditingAndSaves() {
        MainActivity main = startMain();
        // The header's view-profile link reaches the same EDIT_PROFILE fragment that the drawer
        // item opens.
        main.getNavHeaderView().findViewById(R.id.tv_view_profile).performClick();
        View screen = editProfileScreen(main);
        EditText first = screen.findViewById(R.id.et_name_first);
        Button button = screen.findViewById(R.id.btn_edit_profile);
        assertEquals("Ada", text(screen, R.id.et_name_first));
        assertEquals("Tester", text(screen, R.id.et_name_last));
        assertEquals("ada@example.org", text(screen, R.id.et_email));
        assertEquals("5551234567", text(screen, R.id.et_phone_number));
        // Fields start disabled, and the button reads EDIT.
        assertFalse(first.isEnabled());
        assertEquals(main.getString(R.string.EDIT), button.getText().toString());

        // The first click switches to editing. The same button then reads SAVE_CHANGES and saves
        // on its next click.
        button.performClick();
        assertTrue(first.isEnabled());
        // Email stays disabled even while editing.
        assertFalse(screen.findViewById(R.id.et_email).isEnabled());
        assertEquals(main.getString(R.string.SAVE_CHANGES), button.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_cancel).getVisibility());

        type(screen, R.id.et_name_last, "Byron");
        type(screen, R.id.et_phone_number, "5559876543");
        // The second click on the same button sends the update.
        button.performClick();
        waitUntil("the server's message", () -> shows(main, "Profile updated successfully"));
        JSONObject user = call("/api/get-profile", token, (String[]) null).optJSONObject("payload").optJSONObject("user");
        assertEquals("Byron", user.optString("last_name"));
        assertEquals("5559876543", user.optString("phone_number"));
        // The server records country_code +1 alongside the new number, although the test never
        // typed it.
        assertEquals("+1", user.optString("country_code"));
        TextView name = main.findViewById(R.id.tv_user_name);
        // The drawer header is refreshed asynchronously with the new last name.
        waitUntil("the new name in the drawer header", () -> "Ada Byron".equals(name.getText().toString()));
        assertFalse(first.isEnabled());
    }

    @Test
    public void editProfileChecksItsFieldsAndCancelRestoresTheSavedValues() {
        MainActivity main = startMain();
        DrawerTest.open(main, R.id.profile);
        View screen = editProfileScreen(main);
        Button button = screen.findViewById(R.id.btn_edit_profile);
        button.performClick();
        type(screen, R.id.et_name_first, "");
        type(screen, R.id.et_phone_number, "123");
        // One click reports both errors together: the empty first name and the 3-digit phone.
        button.performClick();
        assertEquals(main.getString(R.string.error_first_name), error(screen.findViewById(R.id.frame_name_first), R.id.tv_error_name_first));
        assertEquals(main.getString(R.string.error_phone_min_length), error(screen.findViewById(R.id.frame_phone), R.id.tv_error_phone));

        type(screen, R.id.et_phone_number, "");
        button.performClick();
        // An empty phone gives its own message, not the minimum-length one.
        assertEquals(main.getString(R.string.error_phone_number), error(screen.findViewById(R.id.frame_phone), R.id.tv_error_phone));

        screen.findViewById(R.id.tv_cancel).performClick();
        // Cancel restores the saved values asynchronously and leaves editing. The server still
        // holds the first name, so nothing was sent.
        waitUntil("the saved first name", () -> "Ada".equals(text(screen, R.id.et_name_first)));
        assertFalse(screen.findViewById(R.id.et_name_first).isEnabled());
        assertEquals("Ada", call("/api/get-profile", token, (String[]) null).optJSONObject("payload").optJSONObject("user").optString("first_name"));
    }

    /** The profile screen from the drawer, switched to editing once its saved photo has loaded. */
    static View editPhotoScreen(MainActivity main) {
        DrawerTest.open(main, R.id.profile);
        View screen = editProfileScreen(main);
        ImageView image = screen.findViewById(R.id.img_profile);
        // Glide keeps its Request in this view tag. The load has ended once that request no longer
        // reports running.
        waitUntil("the load of the saved photo to end", () -> image.getTag(R.id.glide_custom_view_target_tag) instanceof Request
                && !((Request) image.getTag(R.id.glide_custom_view_target_tag)).isRunning());
        // Switching to editing makes the photo tappable for a change.
        screen.findViewById(R.id.btn_edit_profile).performClick();
        return screen;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editProfileCameraPhotoIsTurnedUprightAndSaved() {
        AccountTest.MediaStoreProvider media = Robolectric.setupContentProvider(AccountTest.MediaStoreProvider.class, "media");
        // The provider reports a 90-degree rotation for the captured photo.
        media.orientation = ExifInterface.ORIENTATION_ROTATE_90;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startMain();
        View screen = editPhotoScreen(main);
        ImageView image = screen.findViewById(R.id.img_profile);
        // Tapping the photo opens a chooser, and chooseItem picks Take photo from it.
        image.performClick();
        AccountTest.chooseItem(main.getString(R.string.Take_photo));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(main).getNextStartedActivity().getAction());
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The result carries the bitmap under the data extra, the way a capture intent returns its
        // thumbnail.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The 40×30 capture turned by 90 degrees comes out 30 wide and 40 high.
        assertEquals(30, shown.getWidth());
        assertEquals(40, shown.getHeight());
        // The button is in save mode here, so this click uploads the photo.
        screen.findViewById(R.id.btn_edit_profile).performClick();
        waitUntil("the server's message", () -> shows(main, "Profile updated successfully"));
        // A non-empty profile_pic on the server proves the photo was saved.
        assertFalse(call("/api/get-profile", token, (String[]) null).optJSONObject("payload").optJSONObject("user").optString("profile_pic").isEmpty());
    }

    /** A media store whose files are out of the app's reach (scoped storage): "_data" names a path it can't open. */
    public static class ScopedMediaStore extends AccountTest.MediaStoreProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            if (super.query(uri, projection, selection, args, order).getCount() > 0) {
                cursor.addRow(new Object[] {"/storage/emulated/0/DCIM/" + uri.getLastPathSegment() + ".jpg"});
            }
            return cursor;
        }
    }

    @Test
    public void editProfilePhotosTheMediaStoreCannotGiveLeaveTheFormUsable() {
        // This provider takes the media authority for this test.
        Robolectric.setupContentProvider(ScopedMediaStore.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = startMain();
        View screen = editPhotoScreen(main);
        ImageView image = screen.findViewById(R.id.img_profile);
        // A photo taken whose stored file can't be read is shown as taken.
        image.performClick();
        AccountTest.chooseItem(main.getString(R.string.Take_photo));
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Width 40 shows the capture unrotated, exactly as taken, because its file could not be
        // read.
        assertEquals(40, shown.getWidth());
        // A gallery pick the media store has no row for leaves that photo.
        image.performClick();
        AccountTest.chooseItem(main.getString(R.string.Choose_from_gallery));
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "99")));
        // The very same bitmap object is still shown, so the failed pick replaced nothing.
        assertSame(shown, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void changePasswordChecksTheFormAndShowsTheServersReplies() {
        MainActivity main = startMain();
        DrawerTest.open(main, R.id.change_pass);
        // The drawer item opens the password dialog synchronously.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // All three layouts use the same et_pass and tv_error_pass ids, so each lookup goes
        // through its own layout.
        View current = dialog.findViewById(R.id.layout_current), next = dialog.findViewById(R.id.layout_new),
                confirm = dialog.findViewById(R.id.layout_confirm), button = dialog.findViewById(R.id.btn_change_pass);
        // An empty submit flags all three fields at once.
        button.performClick();
        assertEquals(main.getString(R.string.error_current_pass), error(current, R.id.tv_error_pass));
        assertEquals(main.getString(R.string.error_new_pass), error(next, R.id.tv_error_pass));
        assertEquals(main.getString(R.string.error_confirm_pass), error(confirm, R.id.tv_error_pass));

        type(current, R.id.et_pass, "secret1");
        type(next, R.id.et_pass, "abc");
        type(confirm, R.id.et_pass, "abcdef");
        button.performClick();
        // The three-letter new password gets the length error, and the confirm field, which does
        // not match it, gets the mismatch error.
        assertEquals(main.getString(R.string.error_pass_length), error(next, R.id.tv_error_pass));
        assertEquals(main.getString(R.string.error_new_and_confirm_pass), error(confirm, R.id.tv_error_pass));

        type(current, R.id.et_pass, "not-mine");
        type(next, R.id.et_pass, "secret2");
        type(confirm, R.id.et_pass, "secret2");
        // A wrong current password is sent to the server. Its refusal is shown inside the dialog,
        // which stays open.
        button.performClick();
        waitUntil("the server's message in the dialog", () -> shows(dialog, "The current password is incorrect"));
        assertTrue(dialog.isShowing());

        type(current, R.id.et_pass, "secret1");
        // The correct current password closes the dialog, and the message then appears on the main
        // screen.
        button.performClick();
        waitUntil("the dialog to close", () -> !dialog.isShowing());
        waitUntil("the server's message", () -> shows(main, "Password changed successfully"));
        // Logging in with the new password proves the change reached the server.
        assertTrue(call("/api/login", null, "email", "ada@example.org", "password", "secret2", "token", "t", "device_type", "1").optBoolean("status"));
    }

    @Test
    public void logoutAsksThenEndsTheSessionAndReturnsToSignIn() {
        MainActivity main = startMain();
        DrawerTest.open(main, R.id.logout);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.logout_alert_title), shadowOf(ask).getMessage().toString());
        // No closes the question but keeps the stored token.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertTrue(main.getSharedPreferences("TRACK_FILE_ASSESS", 0).contains("token_authorization"));

        DrawerTest.open(main, R.id.logout);
        // Yes ends the session; afterwards the server refuses the old token.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertSignedOut(main);
        assertEquals("Logged out successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(call("/api/get-profile", token, (String[]) null).optBoolean("status"));
    }

    /** The home screen with its list loaded, so that no call of its own is still under way. */
    MainActivity startMainWithHomeLoaded() {
        // shareText is cleared first so that its return marks the end of the home list's own
        // request.
        AppConfig.shareText = null;
        MainActivity main = startMain();
        waitUntil("the home list", () -> AppConfig.shareText != null);
        return main;
    }

    @Test
    public void aPasswordChangeAnswered401LogsOut() {
        MainActivity main = startMainWithHomeLoaded();
        // Logging out on the server only: the app still holds a token that the server now answers
        // with 401.
        call("/api/logout", token, (String[]) null);
        DrawerTest.open(main, R.id.change_pass);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.findViewById(R.id.layout_current), R.id.et_pass, "secret1");
        type(dialog.findViewById(R.id.layout_new), R.id.et_pass, "secret2");
        type(dialog.findViewById(R.id.layout_confirm), R.id.et_pass, "secret2");
        dialog.findViewById(R.id.btn_change_pass).performClick();
        // The 401 reply to the password change must end the session locally.
        assertSignedOut(main);
    }

    @Test
    public void aProfileSaveAnswered401LogsOut() {
        MainActivity main = startMainWithHomeLoaded();
        DrawerTest.open(main, R.id.profile);
        View screen = editProfileScreen(main);
        // Editing is switched on before the server-side logout. The save on the next click is
        // therefore the request answered with 401.
        screen.findViewById(R.id.btn_edit_profile).performClick();
        call("/api/logout", token, (String[]) null);
        screen.findViewById(R.id.btn_edit_profile).performClick();
        assertSignedOut(main);
    }
}
