package com.dorritro.tb6000.pro.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.dorritro.tb6000.pro.config.FileConfig;
import com.dorritro.tb6000.pro.listener.ShareListener;
import com.dorritro.tb6000.pro.tool.ScreenBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Captures a report layout as an image and shares it.
 */
public class ScreenShotUtils {

    /** Capture for sharing. */
    public static final int TYPE_SHARE = 1;

    /**
     * Draws the whole layout (also the part scrolled out of sight) on a white background and writes
     * it as a PNG. TYPE_SHARE writes into Pictures/share and stores a FileProvider URI that other
     * apps may read; any other type writes into Pictures/temp and stores a file URI for the app
     * itself. The URI goes into bean; on failure it stays unset.
     */
    public static void shotScreen1(Activity activity, LinearLayout view, int type, ScreenBean bean) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        File dir = type == TYPE_SHARE ? FileConfig.getReportFile(activity, FileConfig.TYPE_SHARE) : FileConfig.getHead(activity);
        File file = new File(dir, "TB6000Pro" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            bitmap.recycle();
        }
        if (type == TYPE_SHARE) {
            bean.setFileUri(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        } else {
            bean.setFileUri(Uri.fromFile(file));
        }
    }

    /**
     * Opens the system share sheet for the captured image. The listener hears onComplete once the
     * sheet is shown, or onError when there is no image or the sheet cannot be opened.
     */
    public static void shareImgSystem(ScreenBean bean, Activity activity, ShareListener listener) {
        Uri uri = bean.getFileUri();
        if (uri == null) {
            listener.onError(-1, new IllegalStateException("No screenshot to share"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(Intent.createChooser(intent, null));
            listener.onComplete();
        } catch (Exception e) {
            listener.onError(-2, e);
        }
    }
}
