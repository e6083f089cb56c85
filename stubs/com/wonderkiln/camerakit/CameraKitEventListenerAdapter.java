// Stand-in for CameraKit's CameraKitEventListenerAdapter: camera callbacks, all empty by default.
package com.wonderkiln.camerakit;

public class CameraKitEventListenerAdapter {
    public void onImage(CameraKitImage image) {
    }

    public void onVideo(CameraKitVideo video) {
    }

    public void onError(CameraKitError error) {
    }
}
