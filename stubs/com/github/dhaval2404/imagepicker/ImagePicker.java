/*
 * Stand-in for the ImagePicker library 1.x (com.github.dhaval2404.imagepicker), written for this
 * app: start() lets the user pick an image through ACTION_GET_CONTENT for the caller's
 * onActivityResult; getFile() then crops, scales and compresses the picked image as the builder
 * asked and saves it as a JPEG file in the chosen folder.
 */
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImagePicker {

    public static final int RESULT_ERROR = 64;
    private static final String EXTRA_ERROR = "extra.error";

    public static final Companion Companion = new Companion();

    /** The options of the last pick started; getFile applies them to the picked image. */
    private static Builder pending;

    public static final class Companion {
        private Companion() {
        }

        public Builder with(Activity activity) {
            return new Builder(activity);
        }

        /** The picked image saved as a file, or null when nothing could be read from the result. */
        public File getFile(Intent data) {
            // Decodes and shrinks the image here, on the caller's thread, whereas the library's
            // getFile only opens the file its own activity already made.
            Builder options = pending;
            if (data == null || data.getData() == null || options == null) {
                return null;
            }
            Bitmap bitmap;
            try (InputStream in = options.context.getContentResolver().openInputStream(data.getData())) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | SecurityException e) {
                return null;
            }
            if (bitmap == null) {
                return null;
            }
            if (options.cropSquare) {
                // Cuts the centre square at once, whereas the library opens a crop screen for the
                // user.
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                        (bitmap.getHeight() - side) / 2, side, side);
            }
            if (options.maxWidth > 0 && options.maxHeight > 0
                    && (bitmap.getWidth() > options.maxWidth || bitmap.getHeight() > options.maxHeight)) {
                float scale = Math.min((float) options.maxWidth / bitmap.getWidth(),
                        (float) options.maxHeight / bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            // Lowers the JPEG quality until the file fits the size asked with compress().
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int quality = 100;
            do {
                bytes.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                quality -= 10;
            } while (options.maxSizeKb > 0 && bytes.size() > options.maxSizeKb * 1024 && quality > 0);
            File dir = options.saveDir != null ? options.saveDir : options.context.getCacheDir();
            dir.mkdirs();
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bytes.writeTo(out);
            } catch (IOException e) {
                return null;
            }
            return file;
        }

        public String getError(Intent data) {
            String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
            return error != null ? error : "Error desconocido";
        }
    }

    public static final class Builder {
        private final Context context;
        private Activity activity;
        private boolean cropSquare;
        private File saveDir;
        private int maxSizeKb;
        private int maxWidth;
        private int maxHeight;

        private Builder(Activity activity) {
            this.activity = activity;
            this.context = activity.getApplicationContext();
        }

        public Builder cropSquare() {
            cropSquare = true;
            return this;
        }

        public Builder saveDir(File dir) {
            saveDir = dir;
            return this;
        }

        /** Largest size of the saved file, in KB. */
        public Builder compress(int maxSize) {
            maxSizeKb = maxSize;
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            maxWidth = width;
            maxHeight = height;
            return this;
        }

        public void start(int requestCode) {
            // Only the gallery is offered here, whereas the library lets the user choose camera or
            // gallery by default.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(intent, requestCode);
            // The options stay until the result comes; the activity is not kept with them.
            activity = null;
            pending = this;
        }
    }
}
