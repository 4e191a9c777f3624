/*
 * Returns Context.getFilesDir, the app-private directory under which AudioRecorderButton places
 * its recordings folder.
 */
package hzy.app.chatlibrary.record;

import android.content.Context;

import java.io.File;

/**
 * 录音文件目录。
 */
public class StorageUtils {
    public static File getFilesDirectory(Context context) {
        return context.getFilesDir();
    }
}
