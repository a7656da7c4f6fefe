/*
 * Stand-in for Firebase ML Kit Vision's on-device text recognizer. The recognition engine is not
 * rebuilt: processing completes at once with an empty text, so the app's OCR flow runs on to its
 * server call.
 */
package com.google.firebase.ml.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

public class FirebaseVisionTextRecognizer {
    public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        return Tasks.forResult(new FirebaseVisionText(""));
    }
}
