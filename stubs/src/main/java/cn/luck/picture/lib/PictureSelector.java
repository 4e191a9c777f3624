// Stand-in for the picture selector library (cn.luck.picture.lib): opens Android's own picker or
// camera for the caller's request code and turns the returned result into LocalMedia items,
// copying picked content into the app's cache so each item has a plain file path.
package cn.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.luck.picture.lib.entity.LocalMedia;

/**
 * Wraps whichever Activity or Fragment create() got and launches the model's intent through it, so
 * the result comes back to that component's onActivityResult. obtainMultipleResult then reads that
 * Intent with the static application context that the last constructor stored.
 */
public final class PictureSelector {
    private static Context appContext;
    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        Context context = activity != null ? activity : fragment.requireContext();
        appContext = context.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The picked items of a result Intent; empty when nothing was picked. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        // Also empty when no selector has been created in this process, since only the constructor
        // sets appContext.
        if (data == null || appContext == null) {
            return result;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                addUri(result, clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            addUri(result, data.getData());
        } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            // camera without an output file: the photo comes back as a bitmap
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            File file = newCacheFile("jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                result.add(new LocalMedia(file.getAbsolutePath(), "image/jpeg"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static void addUri(List<LocalMedia> result, Uri uri) {
        if (uri == null) {
            return;
        }
        ContentResolver resolver = appContext.getContentResolver();
        String type = resolver.getType(uri);
        if ("file".equals(uri.getScheme())) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (type == null && ext != null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
            }
            // A type that cannot be worked out is reported as image/jpeg, even for a video.
            result.add(new LocalMedia(uri.getPath(), type == null ? "image/jpeg" : type));
            return;
        }
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File file = newCacheFile(ext == null ? "tmp" : ext);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while (in != null && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            result.add(new LocalMedia(file.getAbsolutePath(), type == null ? "image/jpeg" : type));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static File newCacheFile(String ext) {
        File dir = new File(appContext.getCacheDir(), "picture_selector");
        dir.mkdirs();
        return new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 10000) + "." + ext);
    }
}
