/*
 * Creates the app's folders and copies files. Every folder helper funnels into ensureDir, which
 * also clears a plain file standing in a folder's place. copyFile makes sure the target's folder
 * exists, writes to a ".part" side file and only then swaps it in. copyIntoPrivate reuses copyFile
 * to place a file in the private files folder under its own name. None of the helpers keeps any
 * state between calls.
 */
package com.brivovo.mammoth.m_common.utils;

import android.content.Context;

import com.brivovo.mammoth.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folders (Constant.File) and simple file copies.
 */
public class FileUtils {

    /**
     * Only static helpers, so no instances are made.
     */
    private FileUtils() {
    }

    /** Creates Constant.File.HOME_PATH if missing. */
    public static boolean ensureHomeDir() {
        return ensureDir(new File(Constant.File.HOME_PATH));
    }

    /** Creates Constant.File.CONFIG_DIR (theme and launch files) if missing. */
    public static boolean ensureConfigDir() {
        return ensureDir(Constant.File.CONFIG_DIR);
    }

    /** Creates Constant.File.IMG_DIR (saved and captured pictures) if missing. */
    public static boolean ensureImgDir() {
        return ensureDir(new File(Constant.File.IMG_DIR));
    }

    /**
     * True when the folder exists afterwards; a plain file in its place is replaced.
     */
    private static boolean ensureDir(File dir) {
        if (dir.isDirectory()) {
            return true;
        }
        if (dir.exists()) {
            // The delete result is not checked: if the file stays, mkdirs fails and the method
            // returns false.
            dir.delete();
        }
        // mkdirs also returns false when the folder already exists, for example when another
        // thread created it a moment ago, so isDirectory decides the result in that case.
        return dir.mkdirs() || dir.isDirectory();
    }

    /**
     * Copies source over target (creating target's folder); true on success. A missing source
     * gives false and leaves target as it was.
     */
    public static boolean copyFile(File source, File target) {
        // A null argument, or a source that is missing or is a folder, stops the copy before
        // anything on disk is touched.
        if (source == null || target == null || !source.isFile()) {
            return false;
        }
        File parent = target.getParentFile();
        // The target's folder is created on demand; if it cannot be created the copy fails before
        // the side file is opened.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        // Written to a side file first, so a failed copy never leaves a half-written target.
        File partial = new File(target.getPath() + ".part");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(partial);
            // The data is streamed through an 8 KB buffer, so large files are never held whole in
            // memory.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The output is closed before the rename so that every byte has reached the side file;
            // setting out to null keeps the finally block from closing it a second time.
            out.close();
            out = null;
            // An existing target is removed first; if that delete fails, the side file is dropped
            // and the old target is left as it was.
            if (target.exists() && !target.delete()) {
                partial.delete();
                return false;
            }
            // The result is the rename's own result.
            return partial.renameTo(target);
        } catch (IOException e) {
            // On any read or write error the side file is removed, so no ".part" file is left
            // behind.
            e.printStackTrace();
            partial.delete();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Copies the file into the app's private files folder under the same name; true on success.
     */
    public static boolean copyIntoPrivate(Context context, File file) {
        if (file == null) {
            return false;
        }
        // A file of the same name already in the private folder is overwritten.
        return copyFile(file, new File(context.getFilesDir(), file.getName()));
    }

    /**
     * Deletes the file at the path; true if it is gone afterwards.
     */
    public static boolean deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        // A path that does not exist counts as success, since the file is gone either way.
        return !file.exists() || file.delete();
    }

    /**
     * The folder for the video cache: "video-cache" in the external cache folder, or in the
     * internal one when no external storage is available. Created if missing.
     */
    public static File getIndividualCacheDirectory(Context context) {
        // getExternalCacheDir returns null when external storage is not available, which is when
        // the internal cache is used instead.
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "video-cache");
        ensureDir(dir);
        return dir;
    }

    /**
     * Close errors are swallowed, so cleanup in a finally block cannot replace the exception that
     * is already being handled.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
