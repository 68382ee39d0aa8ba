// Stand-in for the PictureSelector image/video picker library, which is not served here: the picker
// is the system one (see PictureSelectionModel), and obtainMultipleResult reads what it returned
// (the data URI, or the clip data of a multiple pick) into LocalMedia. A content:// item is copied
// into the app's cache, so that callers get a file path as the library gave them.
package cn.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import cn.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    private static Context appContext;
    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = (activity != null ? activity : fragment.getContext()).getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    /** mimeType: PictureMimeType.ofAll(), ofImage() or ofVideo(). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, fragment, mimeType);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = new ArrayList<>();
        if (data == null) return list;
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                Uri uri = data.getClipData().getItemAt(i).getUri();
                if (uri != null) list.add(media(uri, null));
            }
        } else if (data.getData() != null) {
            list.add(media(data.getData(), data.getType()));
        }
        return list;
    }

    private static LocalMedia media(Uri uri, String type) {
        if (type == null && appContext != null) type = appContext.getContentResolver().getType(uri);
        if (type == null) type = URLConnection.guessContentTypeFromName(uri.getLastPathSegment());
        if (type == null) type = "";
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) return new LocalMedia(uri.getPath(), type);
        if (appContext == null) return new LocalMedia(uri.toString(), type);
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File dir = new File(appContext.getCacheDir(), "picked");
        dir.mkdirs();
        File file = new File(dir, System.nanoTime() + (ext == null ? "" : "." + ext));
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException e) {
            return new LocalMedia(uri.toString(), type);
        }
        return new LocalMedia(file.getPath(), type);
    }
}
