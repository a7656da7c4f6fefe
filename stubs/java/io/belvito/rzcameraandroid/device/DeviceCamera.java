// Stand-in for the device camera (the camera2 preview/still capture and MediaRecorder video that
// the capture screen drives). There is no sensor here: a still is a grey JPEG with the capture
// time and the file name drawn on it, so that no two stills are the same, as no two frames of a
// real camera are; a video is an MP4 container holding only its header and duration. Each is
// written to the file the capture screen names, as the real capture writes it. Callbacks come on
// the main thread.
package io.belvito.rzcameraandroid.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DeviceCamera {

    public interface Callback {
        void onSaved(File file, long durationMs);

        void onError(String message);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String flashMode;
    private File recordingFile;
    private long recordingStartMs;

    public DeviceCamera(boolean backCamera) {
    }

    public void startPreview(TextureView textureView) {
    }

    public void setFlashMode(String flashMode) {
        this.flashMode = flashMode;
    }

    public void takePicture(File file, Callback callback) {
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(40f);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()), 40f, 80f, paint);
        canvas.drawText(file.getName(), 40f, 140f, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            mainHandler.post(() -> callback.onSaved(file, 0L));
        } catch (IOException e) {
            mainHandler.post(() -> callback.onError(e.getMessage()));
        } finally {
            bitmap.recycle();
        }
    }

    public void startRecording(File file) {
        recordingFile = file;
        recordingStartMs = SystemClock.uptimeMillis();
    }

    public void stopRecording(Callback callback) {
        File file = recordingFile;
        long durationMs = SystemClock.uptimeMillis() - recordingStartMs;
        recordingFile = null;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // ftyp box
            out.writeInt(24);
            out.writeBytes("ftypisom");
            out.writeInt(0x200);
            out.writeBytes("isommp41");
            // moov box with only a movie header (version 0): timescale 1000, the duration in ms
            out.writeInt(8 + 108);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.writeInt(0);                 // version, flags
            out.writeInt(0);                 // creation time
            out.writeInt(0);                 // modification time
            out.writeInt(1000);              // timescale
            out.writeInt((int) durationMs);  // duration
            out.writeInt(0x00010000);        // rate 1.0
            out.writeShort(0x0100);          // volume 1.0
            out.write(new byte[10]);         // reserved
            int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
            for (int value : matrix) {
                out.writeInt(value);
            }
            out.write(new byte[24]);         // pre-defined
            out.writeInt(1);                 // next track id
            mainHandler.post(() -> callback.onSaved(file, durationMs));
        } catch (IOException e) {
            mainHandler.post(() -> callback.onError(e.getMessage()));
        }
    }

    public void close() {
    }
}
