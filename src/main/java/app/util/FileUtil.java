package app.util;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files the SDK's pages pick and share: a picked Uri as a local file, a local file as a Uri other
 * apps may read (through the provider the manifest declares), and the size rule for uploads.
 */
public class FileUtil {
    /** The largest picture the support pages upload. */
    private static final long MAX_UPLOAD_SIZE = 5 * 1024 * 1024;

    /**
     * @return the file itself for a file Uri, else a copy of the content in the cache; null when it
     * can't be read
     */
    public static File getFileFromUri(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            File file = File.createTempFile("picked", extension == null ? null : "." + extension, context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return a content Uri of file that the app it is handed to may read
     */
    public static Uri getFileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * @return the picked video as a Uri of the SDK's own copy, which the web page can read
     */
    public static Uri getVideoUri(Uri uri, Context context) {
        return getFileUri(context, getFileFromUri(uri, context));
    }

    /**
     * @return whether the file can be uploaded: it exists, is not empty and is at most 5 MB
     */
    public static boolean isValid(File file) {
        return file.exists() && file.length() > 0 && file.length() <= MAX_UPLOAD_SIZE;
    }
}
