package app.util;

import android.media.MediaRecorder;

import java.io.IOException;

public final class AudioRecorder {

    public MediaRecorder recorder;


    /**
     * Reuses one recorder; a used one is reset first, and source, format and encoder are set each
     * time, in the order MediaRecorder requires.
     */
    public final void startRecording(String fileName) {
        try {
            if (recorder == null) {
                recorder = new MediaRecorder();
            } else {
                recorder.reset();
            }
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(fileName);
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            // IOException from prepare() is rethrown unchecked, so callers need no throws clause.
            throw sneakyThrow(e);
        }

    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
