/*
 * Stand-in for UGCKit's FileUtils (UGCKit is a demo source module, never published; DEPS.md): the two file
 * helpers the app calls, done with java.io.File.
 */
package com.tencent.qcloud.ugckit.utils;

import java.io.File;

public class FileUtils {

    /** Deletes the file at path; true when it is gone afterwards. */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    public static boolean isFileExist(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }
}
