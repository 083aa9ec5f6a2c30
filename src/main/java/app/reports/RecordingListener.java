package app.reports;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.devlomi.record_view.RecordButton;
import com.fentatro.R;

import app.util.AudioRecorder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Drives the voice-recording controls of a DetailsFragment. a starts a recording, c and d stop it,
 * and only b stops it and then uploads the file.
 */
public final class RecordingListener implements c.e.a.g {
    public final DetailsFragment fragment;

    public RecordingListener(DetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        // The text input and send icon are hidden before the record view is shown, so only one
        // input mode is visible while recording.
        RelativeLayout rlText = (RelativeLayout) this.fragment.findCachedView(R.id.rl_text);
        rlText.setVisibility(View.GONE);
        ImageView imgSend = (ImageView) this.fragment.findCachedView(R.id.img_send);
        imgSend.setVisibility(View.GONE);

        RelativeLayout rlRecordView = (RelativeLayout) this.fragment.findCachedView(R.id.rl_record_view);
        rlRecordView.setVisibility(View.VISIBLE);
        ImageView recordButton = (RecordButton) this.fragment.findCachedView(R.id.record_button);
        recordButton.setVisibility(View.VISIBLE);

        // Each recording gets a new random name in the external download folder, so earlier
        // recordings are never overwritten. mkdirs also creates any missing parent folders.
        File root = Environment.getExternalStorageDirectory();
        String mPath = root.getAbsolutePath().toString() + "/download/ExampleApp";
        File directory = new File(mPath);

        if (!directory.exists()) {
            directory.mkdirs();
        }
        this.fragment.recordFile = new File(directory, UUID.randomUUID().toString() + ".aac");

        // An IOException from starting the recorder is only logged, and recordFile stays set to
        // the new name.
        try {
            AudioRecorder recorder = this.fragment.audioRecorder;
            if (recorder == null) {
                throw new NullPointerException();
            }
            File outputFile = this.fragment.recordFile;
            if (outputFile == null) {
                throw new NullPointerException();
            }

            recorder.startRecording(outputFile.getPath());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void c() {
        // This is the same call as d. Both pass true and upload nothing, while b passes false.
        DetailsFragment.stopRecording(this.fragment, true);
    }

    @Override
    public void d() {
        DetailsFragment.stopRecording(this.fragment, true);
    }

    @Override
    public void b(long recordTime, boolean limitReached) {
        DetailsFragment.stopRecording(this.fragment, false);
        // The milliseconds are split into whole minutes and leftover seconds. For example, 125000
        // ms gives 2 and 5, which formats as "02:05".
        Object[] duration = new Object[]{TimeUnit.MILLISECONDS.toMinutes(recordTime), TimeUnit.MILLISECONDS.toSeconds(recordTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(recordTime))};
        String time = String.format("%02d:%02d", Arrays.copyOf(duration, duration.length));

        DetailsFragment self = this.fragment;
        File currentFile = self.recordFile;
        if (currentFile == null) {
            throw new NullPointerException();
        }

        String path = currentFile.getPath();
        File recordFile = new File(path);

        // Without a context the stored token cannot be read, so the upload is skipped and the file
        // stays on disk.
        Context context = self.e();
        if (context == null) {
            return;
        }

        // Upload the recording as a comment of the thread
        String url = "https://backend.example/api/post-comment/" + self.threadId;
        c.c.c.c_2.c_3 builder = new c.c.c.c_2.c_3<>(url);

        // The recording is appended to any "comment" file list already on the builder, not put in
        // place of it.
        c.c.i.a audioPart = new c.c.i.a(recordFile, null);
        List commentParts = (List) builder.g_3.get("comment");
        if (commentParts == null) {
            commentParts = new ArrayList<>();
        }
        commentParts.add(audioPart);
        builder.g_3.put("comment", commentParts);
        c.c.i.b relatedPart = new c.c.i.b("5", null);
        builder.f.put("type", relatedPart);

        SharedPreferences preferences = context.getSharedPreferences("TRACK_FILE_ASSESS", Context.MODE_PRIVATE);
        String token = preferences.getString("token_authorization", "");
        List authorizationValues = (List) builder.c_4.get("Authorization");
        if (authorizationValues == null) {
            authorizationValues = new ArrayList<>();
            builder.c_4.put("Authorization", authorizationValues);
        }
        // The contains check keeps the same token from being added to the Authorization header
        // twice.
        if (!authorizationValues.contains(token)) {
            authorizationValues.add(token);
        }

        builder.a = c.c.c.g.HIGH;

        c.c.c.c_2 request = new c.c.c.c_2<>(builder);
        request.q_3 = NoOpProgressListener.INSTANCE;
        DeleteReportCallback callback = new DeleteReportCallback(self);
        request.f = c.c.c.h.JSON_OBJECT;
        request.p_3 = callback;

        c.c.h.b requestQueue = c.c.h.b.a();

        // Queueing and submitting sit in separate try blocks. A failed queue add is only logged,
        // and the request is still numbered and submitted.
        try {
            requestQueue.a.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            request.e_3 = requestQueue.b.incrementAndGet();

            c.c.d.a executor;
            c.c.h.e runnable;
            // The executor is chosen by the request's priority field. Both branches wrap the
            // request in the same way.
            if (request.b_3 == c.c.c.g.IMMEDIATE) {
                executor = ((c.c.d.c_2) c.c.d.b.a().a).b;
                runnable = new c.c.h.e(request);
            } else {
                executor = ((c.c.d.c_2) c.c.d.b.a().a).a;
                runnable = new c.c.h.e(request);
            }
            executor.submit(runnable);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
