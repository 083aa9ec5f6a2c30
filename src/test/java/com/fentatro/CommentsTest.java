/*
 * Tests posting every kind of comment from an activity's details screen and checks each one both
 * in the thread and on the test server. A setup step starts MainActivity and posts one activity,
 * and each test opens its details through DetailsTest.openDetails. Keyboard events are sent to the
 * app's KeyboardVisibilityDetector listeners, and file picks are answered by small content
 * providers registered under fixed authorities. A voice note is recorded by pressing and releasing
 * the record button around a clock advance, with bytes written into the recording file. Uploaded
 * comments are downloaded back with OkHttp and compared byte for byte.
 */
package com.fentatro;

import static com.fentatro.DetailsTest.idle;
import static com.fentatro.DetailsTest.row;
import static com.fentatro.DetailsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.reports.DetailsFragment;
import app.reports.RecordModeListener;
import app.util.KeyboardVisibilityDetector;

/** Jobs: comments on an activity: text, emoji, image, PDF, voice note, and their previews (jobs-and-api 9-13). */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest extends AppTestBase {
    /**
     * Set by the setup step and by open(). details stays null until a test calls open().
     */
    MainActivity main;
    String id;
    DetailsFragment details;

    @Before
    public void signInWithAnActivity() {
        main = startMain();
        // The activity is posted after the home screen starts. openDetails idles and waits for its
        // card rather than expecting it in the first load.
        id = call("/api/post-activity", token, "title", "Morning run", "created_for", "1", "reminder_at", "08:30",
                "utc_time_for_reminder", "06:30").optJSONObject("payload").optString("activity_id");
    }

    void open() {
        details = DetailsTest.openDetails(main, "Morning run");
    }

    JSONArray comments() {
        // A null field array sends no form fields. The comments are read from the server's details
        // reply, so they show what was actually stored.
        return call("/api/get-activity-details/" + id, token, (String[]) null).optJSONObject("payload").optJSONArray("comments");
    }

    byte[] download(String url) {
        // The call is synchronous, and try-with-resources closes the response. An IOException
        // becomes an AssertionError so the test fails with its cause attached.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Gives the signed-in user a profile photo (the server's own banner image) through update-profile. */
    void setProfilePhoto() {
        byte[] png = download(server.baseUrl() + "/images/ad.png");
        // The photo travels as the multipart part profile_pic, the part name update-profile reads.
        RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("profile_pic", "me.png", RequestBody.create(png, MediaType.get("image/png"))).build();
        Request request = new Request.Builder().url(server.baseUrl() + "/api/update-profile")
                .addHeader("Authorization", token).post(form).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The soft keyboard opening or closing over the details screen, as its layout listener reports it. */
    void keyboard(boolean open) {
        // Detectors are registered for every screen that created one, so only listeners bound to
        // the open details fragment receive the event. Screens still registered from earlier stay
        // untouched.
        for (Map.Entry<KeyboardVisibilityDetector.KeyboardVisibilityListener, KeyboardVisibilityDetector> e
                : KeyboardVisibilityDetector.Companion.getDetectors().entrySet()) {
            if (((RecordModeListener) e.getKey()).fragment == details) {
                e.getKey().onKeyboardVisibilityChanged(open);
            }
        }
    }

    /**
     * Picks the framework AlertDialog shown last and presses its positive button. The dialog must
     * be android.app.AlertDialog, or the cast fails.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    void waitForComments(int count) {
        // Counts the adapter's list rather than the rows on screen, so comments count before they
        // have been laid out.
        waitUntil(count + " comments in the thread", () -> details.messageAdapter.commentsArrayList.size() == count);
    }

    @Test
    public void aTypedCommentIsPostedAfterConfirmingAndShownInTheThreadWithItsAuthor() throws Exception {
        setProfilePhoto();
        open();
        EditText input = details.getView().findViewById(R.id.et_message);
        View send = details.getView().findViewById(R.id.img_send);
        // The send icon stays hidden until the keyboard is reported open.
        assertEquals(View.GONE, send.getVisibility());
        keyboard(true);
        assertEquals(View.VISIBLE, send.getVisibility());
        // A blank message is not offered for sending.
        input.setText("   ");
        Dialog before = ShadowDialog.getLatestDialog();
        send.performClick();
        // The latest dialog is still the same object, which shows a blank message opened no
        // confirmation.
        assertSame(before, ShadowDialog.getLatestDialog());
        // The leading and trailing spaces are trimmed before the post, as the check on the shown
        // text confirms.
        input.setText("  Felt great ");
        send.performClick();
        assertEquals(main.getString(R.string.Are_you_sure_you),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        confirm();
        waitForComments(1);
        // Row 0 is the activity header, so the first comment is at position 1.
        View comment = row(details, 1);
        assertEquals("Felt great", text(comment, R.id.tv_message));
        assertEquals("Ada Tester", text(comment, R.id.tv_user_name));
        ImageView avatar = comment.findViewById(R.id.img_profile);
        // The author's photo loads asynchronously, and a BitmapDrawable appears only once the
        // image has arrived.
        waitUntil("the author's photo", () -> avatar.getDrawable() instanceof BitmapDrawable);
        assertEquals("", input.getText().toString());
        JSONObject posted = comments().getJSONObject(0);
        // Type 1 is how the server stores a text comment.
        assertEquals("1", posted.getString("type"));
        assertEquals("Felt great", posted.getString("comment"));
    }

    @Test
    public void theServersRefusalIsShownAndAnEndedSessionSignsOut() {
        open();
        EditText input = details.getView().findViewById(R.id.et_message);
        keyboard(true);
        // The activity is deleted on the server before the send, so the post fails with the
        // server's message. The typed text must then survive.
        call("/api/delete-activity/" + id, token, (String[]) null);
        input.setText("Felt great");
        details.getView().findViewById(R.id.img_send).performClick();
        confirm();
        waitUntil("the server's message", () -> "Activity not found".equals(DetailsTest.snackbarText(input)));
        assertEquals("Felt great", input.getText().toString());
        // Logging out ends the token. The next send is answered as an ended session, which starts
        // the sign-in activity, finishes this one and clears the stored token.
        call("/api/logout", token, (String[]) null);
        details.getView().findViewById(R.id.img_send).performClick();
        confirm();
        waitUntil("the sign-in screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(SignInUpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", main.getSharedPreferences("TRACK_FILE_ASSESS", 0).getString("token_authorization", ""));
    }

    @Test
    public void anEmojiPickedFromTheStripIsPostedAfterConfirming() throws Exception {
        open();
        RecyclerView strip = row(details, 0).findViewById(R.id.rec_view_parent_emojis);
        // Five parent emojis make a complete strip. The idle afterwards lets the strip lay out its
        // children, so getChildAt returns rows.
        waitUntil("the emoji strip", () -> strip.getAdapter() != null && strip.getAdapter().getItemCount() == 5);
        idle(100);
        strip.getChildAt(0).findViewById(R.id.root_parent).performClick();
        // Tapping a parent opens a dialog of its child emojis. Picking one closes that dialog and
        // asks for the usual confirmation.
        Dialog children = ShadowDialog.getLatestDialog();
        RecyclerView childList = children.findViewById(R.id.rec_view_child_emojis);
        idle(100);
        assertEquals(3, childList.getAdapter().getItemCount());
        assertEquals("Proud", text(childList.getChildAt(1), R.id.tv_name_emoji));
        childList.getChildAt(1).findViewById(R.id.root_parent).performClick();
        assertFalse(children.isShowing());
        confirm();
        waitForComments(1);
        assertEquals("Proud", text(row(details, 1), R.id.tv_name_emoji));
        JSONObject posted = comments().getJSONObject(0);
        // Type 2 is an emoji comment, and the server stores its name in lower case.
        assertEquals("2", posted.getString("type"));
        assertEquals("proud", posted.getString("name"));
    }

    /** Files the user can pick: a gallery photo (with its path in the DATA column) and documents. */
    public static class Picked extends TestProvider {
        static File file(String name) {
            // Every pick lands in the app's files directory under a "picked-" prefix, so a URI
            // ending in photo.png reads the file picked-photo.png.
            return new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked-" + name);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The single row carries both a display name and a filesystem path in _data, so the
            // app can use either column to reach the file.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name", "_data"});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), file(uri.getLastPathSegment()).getPath()});
            return cursor;
        }

        /**
         * Static so that a test can check the descriptor after the app has finished with it.
         */
        static ParcelFileDescriptor opened;

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return opened = ParcelFileDescriptor.open(file(uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    /** Taps the attach icon, picks an option of the chooser and answers the picker with the named file. */
    void attach(int option, String name, byte[] content) throws IOException {
        // The authority registered here matches the content URI handed back at the end of attach.
        Robolectric.setupContentProvider(Picked.class, "com.fentatro.test.picked");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The content is written before the pick, so the file exists whenever the app opens or
        // queries it.
        Files.write(Picked.file(name).toPath(), content);
        details.getView().findViewById(R.id.img_attach).performClick();
        androidx.appcompat.app.AlertDialog chooser = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = chooser.getListView();
        // performItemClick needs the item's view, so one is built from the chooser's adapter.
        // Option 0 starts the camera, 1 the gallery and 2 a document, as the tests below use them.
        options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
        Intent picker = shadowOf(main).getNextStartedActivity();
        // The started picker intent is answered at once with RESULT_OK and the picked file's URI
        // as its data.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.fentatro.test.picked/" + name)));
        idle(100);
    }

    @Test
    public void aGalleryImageIsPreviewedUploadedAndOpensFullScreen() throws Exception {
        open();
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        attach(1, "photo.png", photo);
        // Cancelled in the preview: nothing is sent.
        Dialog preview = ShadowDialog.getLatestDialog();
        preview.findViewById(R.id.img_cancel).performClick();
        assertFalse(preview.isShowing());
        // A cancelled preview leaves no image path, so no upload is prepared.
        assertEquals(null, details.imagePath);
        attach(1, "photo.png", photo);
        preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        preview.findViewById(R.id.img_check).performClick();
        waitForComments(1);
        JSONObject posted = comments().getJSONObject(0);
        // Type 4 is an image comment. The downloaded bytes must equal the picked file's, so the
        // image went up unchanged.
        assertEquals("4", posted.getString("type"));
        assertArrayEquals(photo, download(posted.getString("comment")));
        row(details, 1).findViewById(R.id.img_comment).performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        // Tapping the image in the thread opens a dialog holding an ImageView for the full-screen
        // picture.
        assertTrue(full.findViewById(R.id.img_file) instanceof ImageView);
    }

    /** A gallery that knows no such image: its answer has no row. */
    public static class Unknown extends Picked {
        static Cursor given;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A cursor with the requested columns and no rows, kept in given so the test can check
            // that the app closed it.
            return given = new MatrixCursor(projection);
        }
    }

    @Test
    public void aGalleryPickTheGalleryCannotFindIsNotSent() throws Exception {
        open();
        Robolectric.setupContentProvider(Unknown.class, "com.fentatro.test.unknown");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        details.getView().findViewById(R.id.img_attach).performClick();
        ListView options = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.fentatro.test.unknown/photo.png")));
        idle(100);
        // With no row to read, the app keeps no image path and no preview is offered.
        assertEquals(null, details.imagePath);
        assertTrue(Unknown.given.isClosed());
    }

    /** The device's media store, where the camera's picture is saved as image 1 (written through a stream). */
    public static class MediaStore extends Picked {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert is answered as image 1, whatever the values, which is why the output
            // stream below is registered for that URI.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports one row updated, whatever the call changes.
            return 1;
        }
    }

    @Test
    public void aPhotoTakenWithTheCameraIsUploaded() throws Exception {
        open();
        // The authority "media" is the one the media store's content URIs use, so the app's insert
        // reaches this provider.
        Robolectric.setupContentProvider(MediaStore.class, "media");
        shadowOf(main.getContentResolver()).registerOutputStreamSupplier(
                Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), () -> {
                    try {
                        return new FileOutputStream(MediaStore.file("1"));
                    } catch (FileNotFoundException e) {
                        throw new AssertionError(e);
                    }
                });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        details.getView().findViewById(R.id.img_attach).performClick();
        ListView options = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        idle(100);
        // The preview dialog is confirmed with its check icon, the same as a gallery image.
        ShadowDialog.getLatestDialog().findViewById(R.id.img_check).performClick();
        waitForComments(1);
        assertEquals("4", comments().getJSONObject(0).getString("type"));
        // The uploaded bytes must equal exactly what the app wrote to the media store.
        assertArrayEquals(Files.readAllBytes(MediaStore.file("1").toPath()), download(comments().getJSONObject(0).getString("comment")));
    }

    @Test
    public void aPdfIsPreviewedUploadedAndOpensInTheDocumentViewer() throws Exception {
        open();
        byte[] pdf = "%PDF-1.4 minutes".getBytes();
        attach(2, "minutes.pdf", pdf);
        Dialog preview = ShadowDialog.getLatestDialog();
        // For a PDF, the preview's pdfView shows the picked file's display name.
        assertEquals("minutes.pdf", ((TextView) preview.findViewById(R.id.pdfView)).getText().toString());
        preview.findViewById(R.id.img_check).performClick();
        // The copy for the upload closed the picked file again.
        assertFalse(Picked.opened.getFileDescriptor().valid());
        waitForComments(1);
        JSONObject posted = comments().getJSONObject(0);
        // Type 3 is a document comment.
        assertEquals("3", posted.getString("type"));
        assertArrayEquals(pdf, download(posted.getString("comment")));
        row(details, 1).findViewById(R.id.img_pdf).performClick();
        WebView viewer = ShadowDialog.getLatestDialog().findViewById(R.id.web_view);
        // The viewer loads the uploaded file's URL, percent-encoded by Uri.encode, as the url
        // parameter of an embedded document viewer page.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(posted.getString("comment")),
                shadowOf(viewer).getLastLoadedUrl());
    }

    /** Holds the record button for the given time while the microphone writes the bytes to the recording. */
    void record(long millis, byte[] sound) throws IOException {
        View button = details.getView().findViewById(R.id.record_button);
        // Both events take their times from the uptime clock that idle advances. The release
        // therefore comes millis after the press.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The recording panel must show once the press starts a recording.
        assertEquals(View.VISIBLE, details.getView().findViewById(R.id.rl_record_view).getVisibility());
        // The file the press created gets the given bytes as the recording's content before the
        // release.
        Files.write(details.recordFile.toPath(), sound);
        idle(millis);
        t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void aHeldRecordButtonSendsAVoiceNoteThatPlaysFromTheThread() throws Exception {
        open();
        // Without the microphone permission it is asked for and nothing is recorded.
        View button = details.getView().findViewById(R.id.record_button);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The press only asks for the microphone permission, and no recording file is created.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(null, details.recordFile);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Released within a second: nothing is sent and the recording is thrown away.
        record(300, new byte[]{1});
        File tooShort = details.recordFile;
        // Releasing after 300 ms, under a second, deletes that recording's file and hides the
        // panel.
        assertFalse(tooShort.exists());
        assertEquals(View.GONE, details.getView().findViewById(R.id.rl_record_view).getVisibility());
        byte[] sound = {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 1, 2};
        record(2500, sound);
        waitForComments(1);
        // After the upload the local recording file is deleted too.
        assertFalse(details.recordFile.exists());
        JSONObject posted = comments().getJSONObject(0);
        // Type 5 is a voice note.
        assertEquals("5", posted.getString("type"));
        assertArrayEquals(sound, download(posted.getString("comment")));
        String url = posted.getString("comment");
        // MediaInfo takes a duration and a preparation delay, here 4000 ms and 0 ms, so the clip
        // is ready as soon as it is prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(4000, 0));
        ImageView play = row(details, 1).findViewById(R.id.img_play_audio);
        play.performClick();
        // The player is owned by the thread's adapter, so the same player is checked for both
        // taps.
        MediaPlayer player = details.messageAdapter.mediaPlayer;
        waitUntil("the clip playing", player::isPlaying);
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
        // A second tap stops it.
        play.performClick();
        assertFalse(player.isPlaying());
    }

    @Test
    public void aVoiceNoteThatFailsToLoadShowsPlayAgainAndOneOnASlowNetworkLoadsWithoutHoldingUpTheScreen() throws Exception {
        open();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        byte[] sound = {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 1, 2};
        record(2500, sound);
        waitForComments(1);
        record(2500, sound);
        waitForComments(2);
        // Setting the first note's URL as the data source now throws an IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(details.messageAdapter.commentsArrayList.get(0).comment),
                new IOException("unreachable"));
        ImageView failing = row(details, 1).findViewById(R.id.img_play_audio);
        failing.performClick();
        // After the failure the icon goes back to play, so the user can tap again.
        assertEquals(R.drawable.ic_placeholder_play, shadowOf(failing.getDrawable()).getCreatedFromResId());

        // The second clip takes two seconds to load: the tap returns at once and the clip plays once loaded.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(details.messageAdapter.commentsArrayList.get(1).comment),
                new ShadowMediaPlayer.MediaInfo(4000, 2000));
        ImageView slow = row(details, 2).findViewById(R.id.img_play_audio);
        long before = SystemClock.uptimeMillis();
        slow.performClick();
        // No time passed on the looper clock during the tap, so the tap did not wait for the clip
        // to load.
        assertEquals(before, SystemClock.uptimeMillis());
        // The pause icon shows right away, while the clip is still loading.
        assertEquals(R.drawable.ic_placeholder_pause, shadowOf(slow.getDrawable()).getCreatedFromResId());
        waitUntil("the clip playing", details.messageAdapter.mediaPlayer::isPlaying);
    }
}
