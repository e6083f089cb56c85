// Stand-in for CameraKit's CameraKitError: the exception behind a camera error.
package com.wonderkiln.camerakit;

public class CameraKitError {
    private final Exception exception;

    public CameraKitError(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
