/*
 * Replaces only the retriever's native calls, for tests that list it in @Config(shadows).
 * setDataSource accepts any path that exists and throws otherwise. extractMetadata answers only
 * duration and framerate and gives null for other keys. Every frame request is recorded before it
 * is answered. frameTimes is static, so its entries are shared across every test that uses this
 * shadow in the same JVM.
 */
package com.cyvito.android.blackshoot.module.videoeditor;

import android.graphics.Bitmap;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * Stands in for FFmpegMediaMetadataRetriever's native part, whose libraries are Android builds that
 * load on no JVM: any existing file reads as a 300 ms video at 30 frames a second, and each frame is
 * a small picture. The Java part of the real class runs as it is.
 */
@Implements(FFmpegMediaMetadataRetriever.class)
public class ShadowFFmpegMediaMetadataRetriever {

    /** The times, in microseconds, of the frames asked for. */
    public static final List<Long> frameTimes = new ArrayList<>();

    /**
     * An empty body, so the static initializer that loads the native libraries never runs.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void native_setup() {
    }

    @Implementation
    protected void setDataSource(String path) {
        if (!new File(path).exists()) throw new IllegalArgumentException(path);
    }

    @Implementation
    protected String extractMetadata(String key) {
        // Duration is in milliseconds and the frame rate in frames per second, both as strings, as
        // extractMetadata returns them.
        if (key.equals("duration")) return "300";
        if (key.equals("framerate")) return "30.0";
        return null;
    }

    @Implementation
    protected byte[] _getFrameAtTime(long timeUs, int option) {
        // Times are kept in request order, so a test can compare the whole sequence of frames
        // asked for.
        frameTimes.add(timeUs);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Any decodable image will do. PNG is lossless, so the quality of 100 has no effect.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }
}
