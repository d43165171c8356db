/*
 * Screen that shows a PDF bundled in the app's assets. init() sets the layout that holds the
 * viewer, and initTitle() sets the title and makes the back button finish the activity. initData()
 * then loads the asset into the viewer from the first page, with vertical swiping and double-tap
 * enabled.
 */
package com.dorritro.tb6000.pro.activity;

import android.view.View;

import butterknife.BindView;

import com.github.barteksc.pdfviewer.PDFView;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.base.BaseActivity;

public class PdfActivity extends BaseActivity {
    @BindView(R.id.pdfview)
    PDFView pdfview;
    @Override
    protected void init() {
        setContentView(R.layout.activity_pdf);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleHolder.setTitle(R.string.test_charging_mode);
        mTitleHolder.back(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        try {
            // The pdfview field must already be bound when this runs. Any exception while building
            // or starting the load is caught, and the screen then shows no document.
            pdfview.fromAsset("TB6000pro自定义模式使用说明0727.pdf")
                    .defaultPage(0)                                        // set the default page to display
                    .enableSwipe(true)
                    .swipeHorizontal(false)

                    .enableDoubletap(true)
                   .enableSwipe(true)
                    .load();
        } catch (Exception e) {
        }
    }
}
