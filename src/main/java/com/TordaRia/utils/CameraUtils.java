package com.TordaRia.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Camera and gallery helpers.
 */
public class CameraUtils {

    /**
     * Tells the media scanner about the file at path so it shows in the gallery.
     */
    public static void refreshGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
