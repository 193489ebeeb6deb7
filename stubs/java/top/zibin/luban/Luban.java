// Stand-in for Luban (top.zibin.luban): image compression. Each picture is decoded down-sampled,
// scaled so its longer side is at most 1280 px, turned upright by its EXIF orientation and saved
// as a JPEG at quality 60.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {

        private final Context context;
        private String targetDir;
        private final List<File> sources = new ArrayList<>();

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /** Folder for the compressed files of get(); the app's cache folder when not set. */
        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        /** Adds pictures given as String paths or Files. */
        public <T> Builder load(List<T> list) {
            for (T item : list) {
                if (item instanceof File) {
                    sources.add((File) item);
                } else if (item instanceof String) {
                    sources.add(new File((String) item));
                } else {
                    // Only String and File items are taken, so a Uri item makes this stub throw;
                    // Luban's own load(List) also accepts Uri items.
                    throw new IllegalArgumentException("Luban loads String paths or Files, not " + item);
                }
            }
            return this;
        }

        public Builder load(File file) {
            sources.add(file);
            return this;
        }

        /** Compresses every loaded picture into a new file in the target folder, in load order. */
        public List<File> get() throws IOException {
            File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            List<File> out = new ArrayList<>();
            for (int i = 0; i < sources.size(); i++) {
                File dest = new File(dir, System.currentTimeMillis() + "_" + i + "_" + (int) (Math.random() * 1000) + ".jpg");
                // Every picture is re-encoded whatever its size, whereas Luban by default returns
                // a picture of 100 KB or less as it is (its ignoreBy threshold).
                out.add(compress(sources.get(i), dest));
            }
            return out;
        }

        /** Compresses the (first) loaded picture into the file at path, which may be the source itself. */
        public File get(String path) throws IOException {
            if (sources.isEmpty()) {
                throw new IOException("nothing loaded");
            }
            return compress(sources.get(0), new File(path));
        }
    }

    static File compress(File source, File dest) throws IOException {
        String path = source.getAbsolutePath();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int w = opts.outWidth;
        int h = opts.outHeight;
        if (w <= 0 || h <= 0) {
            throw new IOException("not a picture: " + path);
        }
        int sample = 1;
        while (Math.max(w, h) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        Matrix m = new Matrix();
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longSide;
            m.postScale(scale, scale);
        }
        int degrees = rotationOf(path);
        if (degrees != 0) {
            m.postRotate(degrees);
        }
        if (!m.isIdentity()) {
            Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            if (turned != bitmap) {
                bitmap.recycle();
                bitmap = turned;
            }
        }
        File parent = dest.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (OutputStream out = new FileOutputStream(dest)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                throw new IOException("cannot write " + dest);
            }
        } finally {
            bitmap.recycle();
        }
        return dest;
    }

    private static int rotationOf(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
