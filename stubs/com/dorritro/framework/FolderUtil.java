// Stand-in for the com.dorritro.framework library: the app's root folder (its files dir).
package com.dorritro.framework;

public class FolderUtil {

    public static String getRootPath() {
        return Dorritro.getApp().getFilesDir().getAbsolutePath();
    }
}
