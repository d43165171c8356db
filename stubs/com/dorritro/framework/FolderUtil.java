// Stand-in for the com.dorritro.framework library: the app's root folder on external storage.
package com.dorritro.framework;

import java.io.File;

public class FolderUtil {

    /** The app's external files directory, or "" when there is none (no storage mounted). */
    public static String getRootPath() {
        File dir = Dorritro.getApp().getExternalFilesDir(null);
        return dir == null ? "" : dir.getAbsolutePath();
    }
}
