/*
 * Wraps java.io.File work on path strings so failures come back as false, 0 or null instead of
 * exceptions; callers must check results. move falls back to copyFile and deleteFile, and copyFile
 * and writeString both feed the private copy, which closes the streams it is given. Alias methods
 * forward to one implementation each.
 */
package com.yd.android.common.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files and paths on the device.
 */
public class FileUtils {
    private static final int BUFFER_SIZE = 8192;

    /**
     * Encodes a url or a path for a request, keeping its separators: "/a b/c" gives "/a%20b/c".
     */
    public static String encodeUrl(String source) {
        // Each + from the encoder becomes %20, and encoded / : ? = & turn back into their
        // characters so the url keeps its structure.
        return StringUtils.urlEncode(source).replace("+", "%20").replace("%2F", "/")
                .replace("%3A", ":").replace("%3F", "?").replace("%3D", "=").replace("%26", "&");
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isExists(String path) {
        return exists(path);
    }

    public static boolean isFileExist(String path) {
        return exists(path);
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }

    public static long fileSize(String path) {
        // File.length is 0 for a missing file too, so 0 cannot tell empty from absent.
        return path != null ? new File(path).length() : 0;
    }

    /**
     * The last segment of a path or url: "http://host/a/b.jpg" gives "b.jpg".
     */
    public static String getFileName(String path) {
        // Without a slash the whole string comes back; a trailing slash gives an empty string.
        return path != null ? path.substring(path.lastIndexOf('/') + 1) : null;
    }

    public static String getParentPath(String path) {
        // Null for a bare name with no parent part, such as a.jpg.
        return new File(path).getParent();
    }

    public static String parentDir(String path) {
        return getParentPath(path);
    }

    /**
     * Makes the directory and its missing parents; true when it stands afterwards.
     */
    public static boolean createDir(String path) {
        File dir = new File(path);
        // False when a plain file already holds the path, because mkdirs then fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createDirectory(String path) {
        return createDir(path);
    }

    public static boolean ensureDirectory(String path) {
        return createDir(path);
    }

    public static boolean makeDirs(String path) {
        return createDir(path);
    }

    public static boolean createFile(String path) {
        try {
            File file = new File(path);
            // True for anything already there, a directory included; a missing parent makes
            // createNewFile throw, so the result is false.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /**
     * Deletes what the directory holds, and the directory itself too when deleteSelf is set.
     */
    public static void deleteContents(String path, boolean deleteSelf) {
        if (path == null) {
            return;
        }
        File dir = new File(path);
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Depth-first, so each directory is already empty when its own delete runs; a
                // plain file lists no children and goes only when deleteSelf is set. Failed
                // deletes are ignored.
                deleteContents(child.getPath(), true);
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }

    public static boolean move(String from, String to) {
        File target = new File(to);
        // Cleared first because renameTo may fail onto an existing file; the old target stays gone
        // even if the move then fails.
        target.delete();
        // When rename fails, as across file systems, the bytes are copied and the source deleted
        // only after the copy succeeds.
        return new File(from).renameTo(target) || (copyFile(from, to) && deleteFile(from));
    }

    public static boolean copyFile(String from, String to) {
        try {
            return copy(new FileInputStream(from), new FileOutputStream(to));
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeString(String content, String path) {
        try {
            ensureDirectory(getParentPath(path));
            return copy(new ByteArrayInputStream(content.getBytes("UTF-8")), new FileOutputStream(path));
        } catch (IOException e) {
            return false;
        }
    }

    public static String readAsset(Context context, String name) {
        try {
            return StringUtils.readStream(context.getAssets().open(name));
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return true;
        } finally {
            // Both streams close here whatever happens, so callers hand over freshly opened
            // streams.
            in.close();
            out.close();
        }
    }
}
