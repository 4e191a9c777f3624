/*
 * Helpers for local files. They turn file and content URIs into filesystem paths, copy a content
 * URI into app storage, measure files and folders, format byte counts as KB/MB/GB/TB strings, and
 * choose app-specific files and cache directories. isFileExists and deleteFile accept either a
 * plain path or a string starting with file, which they resolve through getRealFilePath. Directory
 * choice prefers the app's folder on mounted external storage, then internal storage, then a path
 * built by hand. All getFormatSize overloads apply the same 1024-step ladder with one decimal,
 * rounded half-up.
 */
package hzy.app.networklibrary.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.FileIOUtils;

import hzy.app.networklibrary.base.App;
import hzy.app.networklibrary.base.CrashHandler;

import java.io.File;
import java.math.BigDecimal;

public class FileUtils {

    public static boolean isFileExists(String filePath) {

        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        if (filePath.startsWith("file")) {
            filePath = getRealFilePath(App.Companion.instance(), Uri.parse(filePath));
        }

        File file = new File(filePath);
        // Directories and missing paths both give false.
        if (file.exists() && file.isFile()) {
            return true;
        }

        return false;
    }

    public static void deleteFile(String filePath) {

        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        if (filePath.startsWith("file")) {
            filePath = getRealFilePath(App.Companion.instance(), Uri.parse(filePath));
        }

        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            // Only regular files are deleted; directories are left alone.
            file.delete();
        }
    }

    public static String getRealFilePath( final Context context, final Uri uri ) {
        if ( null == uri ) return null;
        final String scheme = uri.getScheme();
        String data = null;
        // With no scheme, the whole string is taken as a path.
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            // A content URI is resolved through the media DATA column. With no row, or no such
            // column, the result stays null.
            Cursor cursor = context.getContentResolver().query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                // The cursor is closed on both the row and the no-row paths.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Same resolution as the Context overload, for callers that already hold a ContentResolver.
     */
    private static String getRealFilePath( final ContentResolver resolver, final Uri uri ) {
        if ( null == uri ) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            Cursor cursor = resolver.query( uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 将 uri 指向的内容复制到应用文件目录,返回复制后的文件路径
     */
    public static String getFilePathByUri(Context context, Uri uri, String dirName) {
        String fileName = "";
        String filePath = "";
        // The first row's DISPLAY_NAME becomes the name of the copy.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{
                MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.SIZE}, null, null, null);
        if (cursor == null) {
            return filePath;
        }
        if (cursor.moveToFirst()) {
            final int nameIndex = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DISPLAY_NAME );
            if (nameIndex > -1) {
                fileName = cursor.getString(nameIndex);
            }
            cursor.close();
        }

        if (!TextUtils.isEmpty(fileName)) {
            // getName keeps only the last path segment, so a display name like a/b/c.jpg becomes
            // c.jpg and stays inside the target folder.
            fileName = new File(fileName).getName();
        }

        // An empty name, or . or .., would name a directory, so no copy is made and an empty
        // string is returned.
        if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
            return filePath;
        }

        File file;
        if (!TextUtils.isEmpty(dirName)) {
            // dirName is a subfolder under the root returned by CrashHandler and is created on
            // demand. A file of the same name there is written over by the copy.
            File tempFile = new File(CrashHandler.getIndividualFileDirectoryRoot(context) + File.separator + dirName);
            if (!tempFile.exists()) {
                tempFile.mkdirs();
            }

            file = new File(CrashHandler.getIndividualFileDirectoryRoot(context) + File.separator + dirName + File.separator + fileName);
        } else {
            file = new File(CrashHandler.getIndividualFileDirectoryRoot(context) + File.separator + fileName);
        }

        try {
            FileIOUtils.writeFileFromIS(file, context.getContentResolver().openInputStream(uri));
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
        }

        return file.getAbsolutePath();
    }

    /**
     * 获取文件夹大小
     * @param file //File类型
     * @return size //Long类型
     */
    public static long getFolderSize(File file){
        long size=0;
        try {
            // For a path that is not a directory, listFiles returns null and the loop throws; the
            // catch then leaves the size at 0.
            File[] fileList=file.listFiles();
            for (File aFileList : fileList) {
                // 如果下面还有文件夹
                if (aFileList.isDirectory()) {
                    // Recursion into subfolders makes the total count files at every depth.
                    size = size + getFolderSize(aFileList);
                } else {
                    size = size + aFileList.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static long getFileSize(File f){
        long size = 0;
        try {
            size = f.length();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 转换文件大小
     */
    public static String getFormatSize(File file) {

        long dataSize = 0;

        if (file.isDirectory()) {
            dataSize = getFolderSize(file);
        } else {
            dataSize = getFileSize(file);
        }

        // Despite its name, this variable holds kilobytes. Anything under 1 KB, such as 500 bytes,
        // is shown as 0KB.
        double fileSizeBytes = (double) dataSize/1024;

        if (fileSizeBytes < 1) {
            return "0KB";
        }

        double mb = (double) fileSizeBytes/1024;

        if(mb < 1){
            BigDecimal bg = new BigDecimal(Double.toString(fileSizeBytes));
            // For example, 1536 bytes is 1.5 KB and gives 1.5KB, with one decimal rounded half-up.
            return bg.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double gb = (double) mb/1024;
        if(gb < 1){
            BigDecimal bg = new BigDecimal(Double.toString(mb));
            // For example, 5242880 bytes is 5120 KB, or 5 MB, and gives 5.0MB.
            return bg.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double tb = (double) gb/1024;
        if(tb < 1){
            BigDecimal bg = new BigDecimal(Double.toString(gb));
            return bg.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }

        BigDecimal bg = new BigDecimal(tb);
        return bg.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    public static String getFormatSize(long dataSize) {
        // Widened to double, so long and int sizes share one formatter.
        return getFormatSize((double) dataSize);
    }

    public static String getFormatSize(int dataSize) {
        return getFormatSize((double) dataSize);
    }

    /**
     * 转换文件大小
     */
    public static String getFormatSize(double dataSize) {

        // Same ladder as the File overload, starting from a raw byte count: 2048 gives 2.0KB.
        double fileSizeBytes = (double) dataSize/1024;

        if (fileSizeBytes < 1) {
            return "0KB";
        }

        double mb = (double) fileSizeBytes/1024;

        if(mb < 1){
            BigDecimal bg = new BigDecimal(Double.toString(fileSizeBytes));
            return bg.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double gb = (double) mb/1024;
        if(gb < 1){
            BigDecimal bg = new BigDecimal(Double.toString(mb));
            return bg.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double tb = (double) gb/1024;
        if(tb < 1){
            BigDecimal bg = new BigDecimal(Double.toString(gb));
            return bg.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }

        // Anything of 1024 GB or more is shown in TB.
        BigDecimal bg = new BigDecimal(tb);
        return bg.setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }


    /**
     * Returns application-private files directory, preferring external
     * storage when it is mounted and falling back to internal storage.
     */
    public static File getIndividualFileDirectoryRoot( final Context context ) {
        // Always asks for external storage first.
        return getFileDirectory( context, true );
    }

    private static File getFileDirectory( final Context context, boolean preferExternal ) {
        File fileDirectory = null;

        String storageState = "";
        try {
            storageState = Environment.getExternalStorageState();
        } catch ( final NullPointerException e ) {
            // storageState == ""
        }

        // Try to get path from external storage, if preferExternal is true
        if ( preferExternal && Environment.MEDIA_MOUNTED.equals( storageState ) ) {
            // External storage is tried only when preferExternal is set and the state is
            // MEDIA_MOUNTED; an empty state from the catch above skips it.
            fileDirectory = FileUtils.getExternalFileDir( context );
        }

        // Try to get path from files dir
        if ( fileDirectory == null ) {
            // Internal files directory, used when external storage is unmounted or its folder
            // could not be created.
            fileDirectory = context.getFilesDir();
        }

        // Try to construct path manually
        if ( fileDirectory == null ) {
            // Last resort: a path built from the package name.
            final String filesDirectory = "/data/data/" + context.getPackageName() + "/files/";
            fileDirectory = new File( filesDirectory );
        }

        return fileDirectory;
    }

    private static File getExternalFileDir( final Context context ) {
        final String filesPath = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName()
                + "/files";
        File appFilesDir = new File( filesPath );

        if ( !appFilesDir.exists() ) {
            // A failed mkdirs returns null, so getFileDirectory falls back to internal storage.
            if ( !appFilesDir.mkdirs() ) {
                return null;
            }
        }

        return appFilesDir;
    }

    public static File getIndividualCacheDirectory( final Context context ) {
        // Same preference order as the files directory, applied to cache folders.
        return getCacheDirectory( context, true );
    }

    private static File getCacheDirectory( final Context context, boolean preferExternal ) {
        File appCacheDir = null;
        String storageState = "";
        try {
            storageState = Environment.getExternalStorageState();
        } catch ( final NullPointerException e ) {

        }

        if ( preferExternal && Environment.MEDIA_MOUNTED.equals( storageState ) ) {
            appCacheDir = FileUtils.getExternalCacheDir( context );
        }
        if ( appCacheDir == null ) {
            appCacheDir = context.getCacheDir();
        }
        if ( appCacheDir == null ) {
            // Last resort mirrors the files case, built from the package name.
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            appCacheDir = new File( cacheDirPath );
        }

        return appCacheDir;
    }

    private static File getExternalCacheDir( final Context context ) {
        final String cacheDirPath = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/cache";
        File appCacheDir = new File( cacheDirPath );

        if ( !appCacheDir.exists() ) {
            if ( !appCacheDir.mkdirs() ) {
                // null signals that the folder could not be created, so getCacheDirectory then
                // uses getCacheDir.
                return null;
            }
        }

        return appCacheDir;
    }
}
