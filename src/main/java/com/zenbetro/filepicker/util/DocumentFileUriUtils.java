package com.zenbetro.filepicker.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.support.v4.provider.DocumentFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Folder access through the storage access framework (Android 11 on, where the WeChat and QQ
 * folders under Android/data cannot be read as plain files).
 */
public class DocumentFileUriUtils {
    private static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    /**
     * Where copies of files read through a granted folder are kept.
     */
    public static String wxmp3path = ROOT + "/wxmp3";

    /**
     * Asks the user for access to a folder, starting at Android/data; the grant comes back to the
     * activity's onActivityResult under requestCode.
     */
    public static void startForRoot(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI,
                    DocumentsContract.buildDocumentUri(AUTHORITY, "primary:Android/data"));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Whether a folder grant has been kept.
     */
    public static boolean isGrant(Context context) {
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            if (permission.isReadPermission() && AUTHORITY.equals(permission.getUri().getAuthority())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The document of an absolute path under a granted folder, or null when no grant covers it.
     */
    public static DocumentFile getDocumentFile(Context context, String absolutePath) {
        String relative = absolutePath.startsWith(ROOT) ? absolutePath.substring(ROOT.length()) : absolutePath;
        while (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        while (relative.endsWith("/")) {
            relative = relative.substring(0, relative.length() - 1);
        }
        String documentId = "primary:" + relative;
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            Uri treeUri = permission.getUri();
            if (!permission.isReadPermission() || !AUTHORITY.equals(treeUri.getAuthority())) {
                continue;
            }
            String treeId = DocumentsContract.getTreeDocumentId(treeUri);
            if (documentId.equals(treeId) || documentId.startsWith(treeId.endsWith(":") ? treeId : treeId + "/")) {
                return DocumentFile.fromSingleUri(context, DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId));
            }
        }
        return null;
    }

    /**
     * Copies the stream to destPath, making its folders; a null stream copies nothing.
     */
    public static void copyFile(InputStream in, String destPath) {
        if (in == null) {
            return;
        }
        File dest = new File(destPath);
        dest.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
