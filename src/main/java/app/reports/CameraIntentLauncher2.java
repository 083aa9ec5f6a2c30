package app.reports;

import android.content.Intent;

final class CameraIntentLauncher2 extends p.m.b.e implements p.m.a.b<Boolean, p.i> {
    private final CameraLauncherHost hostRef;

    public CameraIntentLauncher2(CameraLauncherHost cameraLauncherHost) {
        super(1);
        this.hostRef = cameraLauncherHost;
    }

    /**
     * The Boolean is unboxed, so null throws, but its value is ignored. pendingAction is set to 1
     * before the image-capture intent and 0 are handed to b0.
     */
    @Override
    public p.i c(Boolean bool) {
        bool.booleanValue();
        DetailsFragment fragment = this.hostRef.getOwner().host;
        fragment.pendingAction = 1;
        fragment.b0(new Intent("android.media.action.IMAGE_CAPTURE"), 0);
        return p.i.a;
    }
}
