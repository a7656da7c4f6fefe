/*
 * Stand-in for Firebase ML Kit Vision's input image: holds the image file the app opened.
 */
package com.google.firebase.ml.vision.common;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FirebaseVisionImage {
    private final Uri uri;

    private FirebaseVisionImage(Uri uri) {
        this.uri = uri;
    }

    public static FirebaseVisionImage fromFilePath(Context context, Uri uri) throws IOException {
        if (uri.getPath() == null || !new File(uri.getPath()).exists()) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        return new FirebaseVisionImage(uri);
    }

    public Uri getUri() {
        return uri;
    }
}
