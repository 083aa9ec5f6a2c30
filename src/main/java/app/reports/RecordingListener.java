package app.reports;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.devlomi.record_view.OnRecordListener;
import com.devlomi.record_view.RecordButton;
import com.fentatro.R;

import app.network.ApiRequest;
import app.util.AudioRecorder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import app.config.AppConfig;

/**
 * Drives the voice-recording controls of a DetailsFragment. onStart starts a recording, onCancel and
 * onLessThanSecond stop it, and only onFinish stops it and then uploads the file.
 */
public final class RecordingListener implements OnRecordListener {
    public final DetailsFragment fragment;

    public RecordingListener(DetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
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
        String folderPath = root.getAbsolutePath().toString() + "/download/ExampleApp";
        File directory = new File(folderPath);

        if (!directory.exists()) {
            directory.mkdirs();
        }
        this.fragment.recordFile = new File(directory, UUID.randomUUID().toString() + ".aac");

        // An IOException from starting the recorder is logged, the record panel closes and
        // recordFile is cleared, so that onFinish sends nothing.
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
        } catch (Exception e) {
            // startRecording rethrows the IOException of prepare() unchecked; other exceptions go on.
            if (!(e instanceof IOException)) throw e;
            e.printStackTrace();
            DetailsFragment.stopRecording(this.fragment, true);
            this.fragment.recordFile = null;
        }

    }

    @Override
    public void onCancel() {
        // This is the same call as onLessThanSecond. Both pass true and upload nothing, while onFinish passes false.
        DetailsFragment.stopRecording(this.fragment, true);
    }

    @Override
    public void onLessThanSecond() {
        DetailsFragment.stopRecording(this.fragment, true);
    }

    @Override
    public void onFinish(long recordTime, boolean limitReached) {
        DetailsFragment.stopRecording(this.fragment, false);
        // The milliseconds are split into whole minutes and leftover seconds. For example, 125000
        // ms gives 2 and 5, which formats as "02:05".
        Object[] duration = new Object[]{TimeUnit.MILLISECONDS.toMinutes(recordTime), TimeUnit.MILLISECONDS.toSeconds(recordTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(recordTime))};
        String time = String.format("%02d:%02d", Arrays.copyOf(duration, duration.length));

        DetailsFragment self = this.fragment;
        File currentFile = self.recordFile;
        // No file when the recorder failed to start: there is nothing to send.
        if (currentFile == null) {
            return;
        }

        String path = currentFile.getPath();
        File recordFile = new File(path);

        // Without a context the stored token cannot be read, so the upload is skipped and the file
        // stays on disk.
        Activity context = self.getActivity();
        if (context == null) {
            return;
        }

        // Upload the recording as a comment of the thread
        String url = AppConfig.serverUrl + "/api/post-comment/" + self.threadId;
        // ApiRequest sends the file of a POST_COMMENT request as the multipart "comment" part,
        // next to the "type" part.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "5");

        SharedPreferences preferences = context.getSharedPreferences("TRACK_FILE_ASSESS", Context.MODE_PRIVATE);
        String token = preferences.getString("token_authorization", "");

        RecordingUploadCallback callback = new RecordingUploadCallback(self);

        try {
            new ApiRequest(context).sendRequest(url, recordFile.getPath(), params, ApiRequest.HttpMethod.POST,
                    ApiRequest.EncodingType.JSON, true, token, callback, null, ApiRequest.RequestType.POST_COMMENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
