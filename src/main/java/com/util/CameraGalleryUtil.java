package com.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.galletra.IncomeExpenseActivity;

/**
 * Picks a bill file and turns the picked Uri into a path.
 */
public class CameraGalleryUtil {

    /**
     * Opens a picker for any openable file; the answer comes back to the activity's
     * onActivityResult with request code IncomeExpenseActivity.SELECT_FILES_DIALOG (5).
     */
    public static void selectFile(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent, "Select File"), IncomeExpenseActivity.SELECT_FILES_DIALOG);
    }

    /**
     * The path of a picked file: a file Uri gives its path, a document on the primary external
     * storage ("primary:Download/bill.pdf") its place under the storage root, other content its
     * media data column. When none of these is known, the Uri itself is returned as text.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.externalstorage.documents".equals(uri.getAuthority())) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
        }
        String path = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path != null ? path : uri.toString();
    }
}
