package com.allavo.yearbook.utilities;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Gives the local path of a picked file, or "-1" when it has none on this device (for example
     * a file that only lives in Google Drive).
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
            return uri.getPath();
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()))
            return "-1";

        String selection = null;
        String[] selectionArgs = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // A document id reads "<root>:<rest>", for example "primary:Download/a.pdf" or
            // "image:42".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1)
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                return "-1";
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                if ("image".equals(split[0]))
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                else if ("video".equals(split[0]))
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                else if ("audio".equals(split[0]))
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                else
                    uri = MediaStore.Files.getContentUri("external");
                selection = "_id=?";
                selectionArgs = new String[]{split[1]};
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())
                    && "raw".equals(split[0])) {
                return split[1];
            }
        }

        // Other content uris may name their file in the _data column.
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null)
                return cursor.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return "-1";
    }

    /**
     * Opens the file in another app, with a MIME type from its extension. Apps may not read
     * file:// uris from this app, so a copy in the folder shared by the multipicker FileProvider
     * ("files" under the app's files folder) is handed over.
     */
    public static void openFile(Context context, File file) throws IOException {
        File sharedDir = new File(context.getFilesDir(), "files");
        File shared = new File(sharedDir, file.getName());
        if (!shared.getCanonicalPath().equals(file.getCanonicalPath())) {
            sharedDir.mkdirs();
            copy(file, shared);
        }
        Uri uri = FileProvider.getUriForFile(context,
                context.getPackageName() + ".multipicker.fileprovider", shared);

        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type != null ? type : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new IOException("No app opens " + file.getName(), e);
        }
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0)
                out.write(buffer, 0, read);
        } finally {
            in.close();
            out.close();
        }
    }
}
