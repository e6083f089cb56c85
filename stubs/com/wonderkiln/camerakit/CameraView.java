// Stand-in for CameraKit's CameraView: a View acting as a simulated camera. start() opens it, stop() closes
// it. captureImage() delivers a JPEG of one solid colour (the view's size, at least 1x1);
// captureVideo() starts and stopVideo() stops a recording, which delivers a small made-up .mp4 file from the cache folder.
// Events are delivered synchronously on the calling thread, and only while the camera is open;
// otherwise onError receives an IllegalStateException.
package com.wonderkiln.camerakit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends View {
    private final List<CameraKitEventListenerAdapter> listeners = new ArrayList<>();
    private boolean open;
    private boolean recording;
    private int facing;
    private int jpegQuality = 90;
    private int videoQuality;
    private int focus;
    private int method;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCameraKitListener(CameraKitEventListenerAdapter listener) {
        listeners.add(listener);
    }

    /** Opens the camera. */
    public void start() {
        open = true;
    }

    /** Stops the camera; an unfinished recording is dropped. */
    public void stop() {
        open = false;
        recording = false;
    }

    /** Starts recording a video. */
    public void captureVideo() {
        if (!open) {
            deliverError(new IllegalStateException("Cannot record: the camera is not open"));
            return;
        }
        recording = true;
    }

    /** Stops the recording and delivers its file. */
    public void stopVideo() {
        if (!open) {
            deliverError(new IllegalStateException("Cannot stop recording: the camera is not open"));
            return;
        }
        if (!recording) {
            return;
        }
        recording = false;
        File file;
        try {
            file = File.createTempFile("video_", ".mp4", getContext().getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Video quality only shows up in this text, whereas CameraKit uses it to choose
                // the recording quality.
                out.write(("stand-in video facing=" + facing + " quality=" + videoQuality + "\n").getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException exception) {
            deliverError(exception);
            return;
        }
        CameraKitVideo video = new CameraKitVideo(file);
        for (CameraKitEventListenerAdapter listener : new ArrayList<>(listeners)) {
            listener.onVideo(video);
        }
    }

    /** Takes a picture and delivers it as JPEG. */
    public void captureImage() {
        if (!open) {
            deliverError(new IllegalStateException("Cannot capture: the camera is not open"));
            return;
        }
        // Sized by the view rather than by a camera picture size, as CameraKit's captures are.
        Bitmap frame = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        // Facing changes only the fill colour, whereas CameraKit switches between the front and
        // back camera.
        frame.eraseColor(facing == 0 ? Color.DKGRAY : Color.LTGRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
        frame.recycle();
        CameraKitImage image = new CameraKitImage(out.toByteArray());
        for (CameraKitEventListenerAdapter listener : new ArrayList<>(listeners)) {
            listener.onImage(image);
        }
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void setJpegQuality(int jpegQuality) {
        this.jpegQuality = Math.max(0, Math.min(100, jpegQuality));
    }

    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
    }

    /**
     * Stored but never read, so the focus mode has no effect here, unlike CameraKit, which applies
     * it to the camera.
     */
    public void setFocus(int focus) {
        this.focus = focus;
    }

    /**
     * Also never read: captureImage behaves the same for every method, unlike CameraKit, where it
     * chooses how pictures are taken.
     */
    public void setMethod(int method) {
        this.method = method;
    }

    private void deliverError(Exception exception) {
        CameraKitError error = new CameraKitError(exception);
        for (CameraKitEventListenerAdapter listener : new ArrayList<>(listeners)) {
            listener.onError(error);
        }
    }
}
