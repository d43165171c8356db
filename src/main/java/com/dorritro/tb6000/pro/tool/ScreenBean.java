package com.dorritro.tb6000.pro.tool;

import android.net.Uri;

/**
 * Holds the content URI of a report screenshot: ScreenShotUtils.shotScreen1 fills it, the result
 * screens read it to save or share the image.
 */
public class ScreenBean {

    private Uri fileUri;

    public ScreenBean() {
    }

    public Uri getFileUri() {
        return fileUri;
    }

    public void setFileUri(Uri fileUri) {
        this.fileUri = fileUri;
    }
}
