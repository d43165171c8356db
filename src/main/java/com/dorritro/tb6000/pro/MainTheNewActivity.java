/*
 * Runs the main screen: a three-page ViewPager2 of fragments driven by a bottom tab bar, plus an
 * online app-update check and handling of a language-change result. Swipes and tab taps both reach
 * the page-change callback, which updates the selected icon through changeTab and the label
 * colours through setTextColor; ivCurrent tracks the one selected icon. init does the window and
 * database setup, and initView builds the pager and marks the first tab. checkAppUpdate queries
 * LMS and may show a dialog whose confirm button starts an update flow with request code 1000, and
 * onActivityResult handles the result of that flow.
 */
package com.dorritro.tb6000.pro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.Utils;
import com.dorritro.framework.AppUtil;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.bean.AppInfoBean;
import com.dorritro.lms.sdk.bean.CommonBean;
import com.dorritro.lms.sdk.listener.ICommonCallback;
import com.dorritro.lms.sdk.utils.NetworkUtil;
import com.dorritro.lms.sdk.weiget.TToast;
import com.dorritro.tb6000.pro.activity.fragment.HomeFragment;
import com.dorritro.tb6000.pro.activity.fragment.MyFragment;
import com.dorritro.tb6000.pro.activity.fragment.RecordFragment;
import com.dorritro.tb6000.pro.adapter.FragmentPagerAdapter;
import com.dorritro.tb6000.pro.base.BaseActivity;
import com.dorritro.tb6000.pro.dialog.ClassicDialog;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;
import com.dorritro.tb6000.pro.tool.LanguageUtil;

import java.util.ArrayList;

public class MainTheNewActivity extends BaseActivity {

    @BindView(R.id.id_viewpager)
    ViewPager2 viewPager;

    @BindView(R.id.id_tab_index)
    LinearLayout idTabIndex;
    @BindView(R.id.id_tab_my)
    LinearLayout id_tab_my;
    @BindView(R.id.id_tab_record)
    LinearLayout id_tab_record;

    @BindView(R.id.img_index)
    ImageView imgIndex;
    @BindView(R.id.img_my)
    ImageView imgMy;
    @BindView(R.id.img_record)
    ImageView imgRecord;

    @BindView(R.id.text_index)
    TextView textIndex;
    @BindView(R.id.text_record)
    TextView textRecord;
    @BindView(R.id.text_my)
    TextView textMy;

    /**
     * The tab icon currently marked selected. changeTab deselects it before choosing the next one,
     * so it must be non-null by the first page event; initView sets it to imgIndex.
     */
    ImageView ivCurrent;

    @Override
    protected void init() {
        // The status bar is set up before setContentView; light mode keeps the status icons
        // readable over the bar colour set below.
        BarUtils.setStatusBarLightMode(this, true);
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarColor(this, Color.parseColor("#FFFFFF"), true);
        setContentView(R.layout.activity_new_main);
        DbHelper.init("TB6000Pro", false);
    }

    @Override
    protected void initView() {
        super.initView();

        // initPager dereferences viewPager, so the annotated views must already be bound by the
        // time initView runs.
        initPager();

        // This code raises no page-selected event for the starting page, so the first tab's icon
        // and label are highlighted by hand to match it.
        imgIndex.setSelected(true);
        ivCurrent = imgIndex;
        setTextColor(0);
    }

    private void initPager() {
        // The update check is started before the pager is built; its answer comes back through a
        // callback and may show a dialog later.
        checkAppUpdate();
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(new HomeFragment());
        list.add(new RecordFragment());
        list.add(new MyFragment());
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), getLifecycle(), list);
        viewPager.setAdapter(pagerAdapter);
        // With three pages and a limit of 3, every page is within the limit from any position, so
        // all three fragments are kept alive together instead of being rebuilt on tab switches.
        viewPager.setOffscreenPageLimit(3);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Tab taps (through setCurrentItem) and swipes both arrive here, so the icons and
                // labels follow the page whichever way it changed.
                changeTab(position);
                setTextColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    @OnClick({R.id.id_tab_index, R.id.id_tab_record, R.id.id_tab_my})
    public void onClick(View view) {
        // The index, record and my tab containers map to pages 0, 1 and 2. The icon and label
        // updates come from the page callback, not from this method.
        int id = view.getId();
        if (id == R.id.id_tab_index) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.id_tab_record) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.id_tab_my) {
            viewPager.setCurrentItem(2);
        }
    }

    // Accepts either a page position or a tab view id
    private void changeTab(int id) {
        // Deselects the previous icon first so that only one icon is selected at a time. For
        // example, a move from page 0 to page 2 clears imgIndex, then selects imgMy and stores it
        // in ivCurrent.
        ivCurrent.setSelected(false);
        switch (id) {
            case 0:
                imgIndex.setSelected(true);
                ivCurrent = imgIndex;
                break;
            case 1:
                imgRecord.setSelected(true);
                ivCurrent = imgRecord;
                break;
            case 2:
                imgMy.setSelected(true);
                ivCurrent = imgMy;
                break;
            case R.id.id_tab_index:
                viewPager.setCurrentItem(0);
                break;
            case R.id.id_tab_my:
                viewPager.setCurrentItem(2);
                break;
            case R.id.id_tab_record:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    private void setTextColor(int position){
        // All three labels are reset to the inactive colour, then the label for position gets the
        // active colour; a position outside 0..2 leaves every label inactive.
        textIndex.setTextColor(Color.parseColor("#98A1AF"));
        textRecord.setTextColor(Color.parseColor("#98A1AF"));
        textMy.setTextColor(Color.parseColor("#98A1AF"));
        switch (position){
            case 0:
                textIndex.setTextColor(Color.parseColor("#2B79D8"));
                break;
            case 1:
                textRecord.setTextColor(Color.parseColor("#2B79D8"));
                break;
            case 2:
                textMy.setTextColor(Color.parseColor("#2B79D8"));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 200 is treated as a language change, whatever the request code. The
        // language from the "language" extra is applied through LanguageUtils and confirmed with a
        // toast, then LanguageUtil switches the language for this activity and updates the
        // application locale. A null intent is ignored.
        if(resultCode==200){
            if(data != null){
                String defaultLanguage = data.getStringExtra("language");
                LanguageUtils.applyLanguage(LanguageUtil.getLocaleByLanguage(defaultLanguage));
                TToast.shortToast(TBApp.getContext(), R.string.tip_save_success);
                LanguageUtil.switchLanguage(defaultLanguage, this, "com.dorritro.tb6000.pro.MainTheNewActivity", null);
                LanguageUtil.updateApplicationLocale(Utils.getApp(), defaultLanguage);
            }
        }else {
            // Request code 1000 matches the update flow started from the dialog. If that flow does
            // not return RESULT_OK and the stored update info has a forced-upgrade flag of "1",
            // this activity finishes.
            if (requestCode == 1000) {
                if (resultCode != RESULT_OK) {
                    if ("1".equals(LMS.getInstance().getUpdateAppInfoBean().forcedUpgradeFlag)) {
                        finish();
                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * NEW_TASK with CLEAR_TASK removes every activity already in the task, so this one becomes the
     * task's root. NEW_TASK also allows the call from a context that is not an activity.
     */
    public static void actionActivity(Context context) {
        Intent intent = new Intent(context, MainTheNewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Set when the update dialog is built and read again by its confirm listener, which keeps the
     * dialog open for a forced upgrade.
     */
    boolean forcedUpgradeFlag = false;

    private void checkAppUpdate() {
        // With no network connection the check is skipped silently, and this code does not retry
        // it.
        if (!NetworkUtil.isConnected(mContext))
            return;
        LMS.getInstance().checkAppUpdate(new ICommonCallback() {
            @Override
            public void callback(CommonBean commonBean) {
                // Any exception while reading the response, such as a null description list, is
                // caught and dropped, so a bad response just shows no dialog.
                try {
                    if (commonBean != null) {
                        // Only response code 2000 is acted on. The data object is turned back into
                        // JSON text and parsed into AppInfoBean, so the bean is built from
                        // whatever shape data has.
                        if (commonBean.code == 2000) {
                            String string = JSON.toJSON(commonBean.data).toString();
                            AppInfoBean appInfoBean = JSONObject.parseObject(string, AppInfoBean.class);
                            if (appInfoBean != null) {
                                String forcedFlag = appInfoBean.forcedUpgradeFlag;
                                // The dialog text is the description of the last list entry with
                                // descType 3; if no entry matches, the text stays empty.
                                String descContext = "";
                                if (appInfoBean.softConfigOtherTypeVOList.size()>0){
                                    for (int i = 0;i<appInfoBean.softConfigOtherTypeVOList.size();i++){
                                        if(appInfoBean.softConfigOtherTypeVOList.get(i).descType==3){
                                            descContext = appInfoBean.softConfigOtherTypeVOList.get(i).textDescription;
                                        }
                                    }
                                }
                                // An update is offered when googleVerCode is above the installed
                                // version code, or when the bean's version code is above the
                                // installed code divided by 10.0. For example, installed 123 gives
                                // 12.3, so a bean version code of 13 triggers the dialog and 12
                                // does not, unless googleVerCode is above 123.
                                if (appInfoBean.googleVerCode > AppUtil.getVersionCode(mContext) || appInfoBean.getVersionCode() > (AppUtil.getVersionCode(mContext) / 10.0)) {
                                    checkAppUpdate(descContext, forcedFlag);
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void checkAppUpdate(String content, String forcedFlag) {
        final ClassicDialog dialog = new ClassicDialog(mContext);
        dialog.setContentText(content);
        dialog.setTitile(getString(R.string.app_name));
        // For a forced upgrade no cancel button is added and confirm does not dismiss the dialog,
        // so the dialog stays on screen while the update flow runs.
        forcedUpgradeFlag = "1".equals(forcedFlag);
        if (!forcedUpgradeFlag)
            dialog.setLeftTxt(R.string.lms_app_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        dialog.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!forcedUpgradeFlag)
                    dialog.dismiss();
                // Request code 1000 sends the update flow's result back to onActivityResult.
                LMS.getInstance().startUpdateApp(MainTheNewActivity.this, 1000);
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
