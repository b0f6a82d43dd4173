/*
 * Stand-in for com.maning.updatelibrary.MNUpdateApkFileProvider (MNUpdateAPK): the library's own
 * FileProvider class, so its manifest entry (authority ${applicationId}.updateFileProvider, paths
 * @xml/update_file_paths) does not clash with another FileProvider. The app calls the inherited
 * static getUriForFile.
 */
package com.maning.updatelibrary;

import android.support.v4.content.FileProvider;

public class MNUpdateApkFileProvider extends FileProvider {
}
