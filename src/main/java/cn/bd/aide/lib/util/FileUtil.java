package cn.bd.aide.lib.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * App directories and file operations. Update downloads are written to getApkPath and copied to
 * getDownloadPath (covered = the normal update file, otherwise the silent one).
 */
public class FileUtil {

    /** External cache dir when there is one, else the internal cache dir. */
    public static File getAppCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }

    /** Directory for pictures the app creates (camera output). */
    public static File getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        dir.mkdirs();
        return dir;
    }

    private static File getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        dir.mkdirs();
        return dir;
    }

    public static String getDownloadPath(Context context, boolean covered) {
        return new File(getDownloadDir(context), covered ? "update.apk" : "update_silent.apk").getAbsolutePath();
    }

    /** The file a download is written to before it is copied to its download path. */
    public static String getApkPath(Context context) {
        return new File(getDownloadDir(context), "update.apk.tmp").getAbsolutePath();
    }

    /** Free bytes on the external storage when mounted, else on the data partition. */
    public static long getAvailableSize() {
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        StatFs stat = new StatFs(root.getPath());
        return stat.getAvailableBytes();
    }

    public static long getFileSize(String path) {
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    public static boolean deleteFile(String path) {
        return delete(new File(path));
    }

    /** Deletes a file, or a directory with everything in it. */
    public static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    /** Copies from to to, replacing to; false when it fails. */
    public static boolean copyFile(String from, String to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
