/*
 * Stand-in for Firebase ML Kit's FirebaseVisionText (firebase-ml-vision, not served here): the text
 * read from an image.
 */
package com.google.firebase.ml.vision.text;

public class FirebaseVisionText {

    private final String text;

    FirebaseVisionText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
