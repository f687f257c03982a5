/*
 * Clears and measures cache files. One method deletes files recursively but leaves the directory
 * tree. Another adds up file sizes under the external files directory and the image cache, then
 * formats the total in binary units.
 */
package com.app.utils.common;

import android.content.Context;

import com.app.ThisAppApplication;

import java.io.File;
import java.util.Locale;

public class FileUtils {

    /**
     * 删除目录下(含子目录)的所有文件，目录保留
     */
    public static void clearFileWithPath(String path) {
        File[] files = new File(path).listFiles();
        // listFiles gives null for a missing path or a plain file, so nothing is deleted.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                clearFileWithPath(f.getPath());
            } else {
                f.delete();
            }
        }
    }

    /**
     * 缓存大小：应用外部文件目录加图片缓存
     */
    public static String getCacheSize(Context context) {
        long size = getDirSize(context.getExternalFilesDir(null)) + getDirSize(ThisAppApplication.getImageDisCacheFile());
        // Units step by 1024: for example 5000 bytes is not under 1024 but is under 1048576, so
        // 5000 / 1024 ≈ 4.88 prints as 4.9KB.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / (1024f * 1024f));
        }
        return String.format(Locale.US, "%.1fGB", size / (1024f * 1024f * 1024f));
    }

    private static long getDirSize(File dir) {
        // A null directory, as when external storage is unavailable, counts as zero bytes.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return 0;
        }
        long size = 0;
        for (File f : files) {
            size += f.isDirectory() ? getDirSize(f) : f.length();
        }
        return size;
    }
}
