/*
 * Stand-in for Firebase ML Kit's FirebaseVisionImage (firebase-ml-vision, not served here): an image
 * taken from a file, which the text recogniser stand-in reads.
 */
package com.google.firebase.ml.vision.common;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class FirebaseVisionImage {

    private final File file;

    private FirebaseVisionImage(File file) {
        this.file = file;
    }

    public static FirebaseVisionImage fromFilePath(Context context, Uri uri) throws IOException {
        File file = new File(uri.getPath());
        if (!file.isFile()) throw new IOException("No image at " + uri);
        return new FirebaseVisionImage(file);
    }

    public File getFile() {
        return file;
    }
}
