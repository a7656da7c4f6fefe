/*
 * Stand-in for Firebase ML Kit Vision's on-device text recognizer. It reads the image with the
 * engine the OCR server stand-in uses, Tesseract (Debian's tesseract-ocr, run as a process), off
 * the main thread; the task fails when the engine is missing or cannot read the image.
 */
package com.google.firebase.ml.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class FirebaseVisionTextRecognizer {

    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
        return Tasks.call(EXECUTOR, () -> {
            ProcessBuilder run = new ProcessBuilder("tesseract", image.getUri().getPath(), "stdout");
            // Tesseract's OpenMP threads spin while they wait for each other; one keeps its speed on shared cores.
            run.environment().put("OMP_THREAD_LIMIT", "1");
            Process tesseract = run.start();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = tesseract.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) text.write(buffer, 0, n);
            }
            if (!tesseract.waitFor(60, TimeUnit.SECONDS) || tesseract.exitValue() != 0) {
                throw new IOException("Image could not be read");
            }
            return new FirebaseVisionText(text.toString("UTF-8"));
        });
    }
}
