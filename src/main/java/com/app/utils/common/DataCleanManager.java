/*
 * Empties files under a directory through FileUtils, keeping its subdirectories.
 */
package com.app.utils.common;

public class DataCleanManager {

    /**
     * 删除目录下的文件
     */
    public static void cleanCustomCache(String dir) {
        FileUtils.clearFileWithPath(dir);
    }
}
