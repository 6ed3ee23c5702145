package com.youth.weibang.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds static helpers for file paths, sizes and reading bytes.
 */
public class FileUtils {

    static {
        String root = Environment.getExternalStorageDirectory() + "/";
    }

    public static boolean fileExists(String strFile) {
        return new File(strFile).exists();
    }

    /**
     * Reads the stream to its end one byte at a time and returns everything read. The caller owns
     * the stream, which this method does not close. An empty stream gives a zero-length array.
     */
    public static byte[] readBytes(InputStream inputStream)
            throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int b;
        while ((b = inputStream.read()) != -1) {
            outputStream.write(b);
        }
        byte[] bytes = outputStream.toByteArray();
        outputStream.close();
        return bytes;
    }

    /**
     * Delete file if it exist.
     *
     * @param path path.
     * @return result.
     */
    public static boolean deleteFile(String path) {
        try {
            File file = new File(path);

            // A missing file returns false, and so does a delete that fails.
            if (file.exists())
                return file.delete();
        } catch (NullPointerException ignore) {
        }

        return false;
    }

    /**
     * Extract fileName from path.
     *
     * @param path path.
     * @return fileName.
     */
    public static String getFileName(String path) {
        if (StringUtil.isBlank(path))
            return "";

        // lastIndexOf returns -1 when there is no separator, so adding 1 makes the whole path the
        // name. For example, "a/b.png" gives "b.png" and "b.png" gives "b.png".
        return path.substring(path.lastIndexOf(File.separator) + 1);
    }

    /**
     * Extract fileName from path, but exclude extension.
     *
     * @param path path.
     * @return fileName exclude extension.
     */
    public static String getFileNameWithoutExtension(String path) {
        if (StringUtil.isBlank(path))
            return "";

        // For "/x/a.tar.gz", start is 3 and lastDot is 8, which gives "a.tar". For "/d.x/file",
        // the dot comes before start, so the whole "file" is returned.
        int start = path.lastIndexOf(File.separator) + 1;
        int lastDot = path.lastIndexOf('.');

        // the file name itself has no extension
        if (lastDot < start)
            return path.substring(start);

        return path.substring(start, lastDot);
    }

    /**
     * Get file's size. Unit: Byte
     *
     * @param path path.
     * @return size.
     */
    public static long getFileLength(String path) {
        long length;

        File file = new File(path);
        // A missing file reports 0, the same as an empty file.
        length = file.exists() ? file.length() : 0;

        return length;
    }

    /**
     * Get fullFileName from path.
     *
     * @param path path.
     * @return fullFileName.
     */
    public static String getFullFileName(String path) {
        return path.substring(path.lastIndexOf(File.separator) + 1, path.length());
    }
}
