/*
 * Lists the user's own custom charge profiles from the local database and lets the user delete
 * marked rows or start charging with the open profile. On each resume the "type" extra decides
 * which profiles are queried and whether the start bar is shown. loadData then fills the list,
 * toggles the empty view and enables the start button from the open profile's charge mode and the
 * clip flags in Constants. EventBus delivers a refreshed profile list (checkDiy), message events
 * and connection timeouts on the main thread. Edit mode is a static flag, and the list is redrawn
 * after every change to it.
 */
package com.dorritro.tb6000.pro.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorritro.ble.BluetoothManager;
import com.dorritro.ble.ConnectionState;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.adapter.DiyChargeAdapter;
import com.dorritro.tb6000.pro.base.BaseActivity;
import com.dorritro.tb6000.pro.bean.DiyChargeBean;
import com.dorritro.tb6000.pro.dialog.ClassicDialog;
import com.dorritro.tb6000.pro.eventbus.MessageEvent;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;
import com.dorritro.tb6000.pro.tb6000prodb.DiyChargeBeanDao;
import com.dorritro.tb6000.pro.utils.CmdUtil;
import com.dorritro.tb6000.pro.utils.Constants;
import com.dorritro.tb6000.pro.utils.ErrorUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自定义充电管理页面
 */
public class DiyManagerActivity extends BaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    @BindView(R.id.lt_empty)
    LinearLayout ltEmpty;

    @BindView(R.id.btn_start)
    Button mBtnStart;

    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;

    DiyChargeAdapter mAdapter;

    List<DiyChargeBean> mList;

    DiyChargeBean diyChargeBean = null;

    /**
     * Static, so it outlives this instance. onDestroy resets it to false so the next visit opens
     * out of edit mode.
     */
    public static boolean mIsEdit = false;

    /**
     * Value 1 lists profiles of every charge mode, and value 2 hides the start bar. Any other
     * value, including the default 0, excludes profiles whose charge mode is "1".
     */
    private int type;
    CountDownTimer timer = null;
    /**
     * Only one error dialog exists at a time. While it is non-null, errorDialog ignores new
     * messages.
     */
    ClassicDialog dialog = null;

    @Override
    protected void init() {
        setContentView(R.layout.activity_diy_manager);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleHolder.setTitle(R.string.charge_manage_diy);
        showEdit();
        mTitleHolder.back(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 显示编辑按钮
     */
    private void showEdit() {
        mTitleHolder.rightImg(R.mipmap.ic_diy_card_edit_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode hides the start bar and replaces the title's edit icon with
                // the delete action.
                mIsEdit = true;
                mAdapter.notifyDataSetChanged();
                mLlBottom.setVisibility(View.GONE);
                showDel();
            }
        });
    }

    /**
     * 显示删除按钮
     */
    private void showDel() {
        mTitleHolder.right(R.string.report_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ClassicDialog dialog = new ClassicDialog(mContext);
                dialog.setContentText(getString(R.string.charge_manage_diy_delete_tip));
                dialog.setLeftTxt(R.string.lms_app_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIsEdit = false;
                        mAdapter.notifyDataSetChanged();
                        mLlBottom.setVisibility(View.VISIBLE);
                        // Each listed profile whose sun flag is set is deleted from the database.
                        // loadData then re-queries the database and clears the flag on every row
                        // it returns.
                        for (DiyChargeBean bean : mAdapter.getDatas())
                            if (bean.getSun())
                                DbHelper.getInstance().getDaoSession().delete(bean);
                        showEdit();
                        loadData();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        mAdapter = new DiyChargeAdapter(mContext);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvList.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing "type" (tv_diy starts this page without extras) reads as 0. It is re-read on
        // every resume, so it also covers returning from the add page.
        type = getIntent().getIntExtra("type", 0);
        // Hides the start bar before loading. loadData hides it again at its end, because its own
        // non-empty branch would otherwise show it.
        if (type == 2)
            mLlBottom.setVisibility(View.GONE);
        mAdapter.setType(type);
        loadData();
    }

    private void loadData() {
        // Both queries drop the built-in profiles named "Default" and ChargeManagerActivity's AGM
        // and constant names, so only user-made profiles appear.
        if (type == 1)
            mList = DbHelper.getInstance().getDaoSession().queryBuilder(DiyChargeBean.class)
                    .where(DiyChargeBeanDao.Properties.Name.notIn("Default", ChargeManagerActivity.agmName, ChargeManagerActivity.constantName)).list();
        else
            mList = DbHelper.getInstance().getDaoSession().queryBuilder(DiyChargeBean.class)
                    .where(DiyChargeBeanDao.Properties.Name.notIn("Default", ChargeManagerActivity.agmName, ChargeManagerActivity.constantName))
                    .where(DiyChargeBeanDao.Properties.ChargeMode.notEq("1")).list();
        // Only the first open profile decides the start button, and break stops the loop there;
        // with no open profile the button keeps its previous state. In charge mode 2 the button is
        // enabled when the AC clip state is "00" and the DC clip state is "00" or "01", and
        // otherwise it follows Constants.clipState. Other modes follow clipState alone.
        for (DiyChargeBean bean : mList) {
            // Every loaded row starts unmarked, so delete marks never carry over a reload.
            bean.setSun(false);
            if (bean.getIsOpen()) {
                if (bean.getChargeMode() == 2) {
                    if (Constants.mLastAcClipState.equals("00") && Constants.mLastDcClipState.equals("01")) {
                        mBtnStart.setEnabled(true);
                    } else if (Constants.mLastAcClipState.equals("00") && Constants.mLastDcClipState.equals("00")) {
                        mBtnStart.setEnabled(true);
                    } else {//夹子分开就开始禁用
                        if (Constants.clipState) {
                            mBtnStart.setEnabled(true);
                        } else {
                            mBtnStart.setEnabled(false);
                        }
                    }
                } else {
                    if (Constants.clipState) {
                        mBtnStart.setEnabled(true);
                    } else {
                        mBtnStart.setEnabled(false);
                    }
                }
                break;
            }
        }
        mAdapter.setData(mList);
        // An empty result shows the empty view and hides both the list and the start bar.
        if (mList.size() == 0) {
            ltEmpty.setVisibility(View.VISIBLE);
            mLlBottom.setVisibility(View.GONE);
            mRvList.setVisibility(View.GONE);
        } else {
            ltEmpty.setVisibility(View.GONE);
            mLlBottom.setVisibility(View.VISIBLE);
            mRvList.setVisibility(View.VISIBLE);
        }
        if (type == 2) mLlBottom.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkDiy(ArrayList<DiyChargeBean> list) {
        // Refills the existing mList in place from the posted list. onClick and onDestroy then
        // work on the same list object.
        mList.clear();
        mList.addAll(list);
        mAdapter.setData(mList);
        // The button starts disabled. Any error report other than "00" keeps it disabled and skips
        // the profile check.
        mBtnStart.setEnabled(false);
        if (!Constants.errorReporting.equals("00")) {
            mBtnStart.setEnabled(false);
            return;
        }
        // Unlike loadData, an open profile that is not charge mode 2 ends the search only when
        // clipState is true; otherwise the next open profile is tried. For example, with an open
        // mode-1 profile followed by an open mode-2 profile and clipState false, the mode-2
        // profile decides by the AC/DC clip states.
        for (DiyChargeBean bean : mList) {
            if (bean.getIsOpen()) {
                if (bean.getChargeMode() == 2) {
                    if (Constants.mLastAcClipState.equals("00") && Constants.mLastDcClipState.equals("01")) {
                        mBtnStart.setEnabled(true);
                    } else if (Constants.mLastAcClipState.equals("00") && Constants.mLastDcClipState.equals("00")) {
                        mBtnStart.setEnabled(true);
                    } else {//夹子分开就开始禁用
                        if (Constants.clipState) {
                            mBtnStart.setEnabled(true);
                        } else {
                            mBtnStart.setEnabled(false);
                        }
                    }
                    break;
                }
                if (Constants.clipState) {
                    mBtnStart.setEnabled(true);
                    break;
                }
            }
        }
    }

    @OnClick({R.id.tv_add_diy, R.id.btn_start})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_start) {
            // Starting needs a live Bluetooth link; without one an error dialog is shown and
            // nothing is launched.
            if (!BluetoothManager.getInstance().isConnected()) {
                errorDialog(getString(R.string.bluetooth_connect_tip));
                return;
            }
            Constants.isDIYModel = true;
            Intent intent = new Intent(mContext, DiyChargeInfoActivity.class);
            // If several profiles are open, the last one wins, since each putExtra under the same
            // key replaces the previous value.
            for (DiyChargeBean bean : mList) {
                if (bean.getIsOpen())
                    intent.putExtra("diyChargeBean", bean);
            }
            intent.putExtra("type", 2);
            startActivity(intent);
            // Posts a MessageEvent of type 9000 to other subscribers, then closes this page, so
            // back does not return here.
            EventBus.getDefault().post(new MessageEvent(9000, "", "", ""));
            finish();
        } else if (view.getId() == R.id.tv_add_diy) {
            Intent intent = new Intent(mContext, DiyChargeDetailActivity.class);
            // The add page receives the same type this page was opened with.
            intent.putExtra("type", type);
            mContext.startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recTimeChange(MessageEvent messageEvent) {
        // Type 6 finishes the page only while the load dialog is showing. Type 40 keeps the page
        // open and shows the error text that ErrorUtil builds from str1.
        if (messageEvent.getType() == 6) {
            if (mLoadDialog.isShowing()) {
                if (mLoadDialog != null) {
                    mLoadDialog.dismiss();
                }
                if (timer != null) timer.cancel();
                finish();
            }
        } else if (messageEvent.getType() == 40) {
            if (mLoadDialog != null) {
                mLoadDialog.dismiss();
            }
            if (timer != null) timer.cancel();
            errorDialog(ErrorUtil.setErrorResult(messageEvent.getStr1(), 1));
        }
    }

    @Override
    protected void onDestroy() {
        mIsEdit = false;
        mRvList = null;
        mList.clear();
        mList = null;
        mAdapter.clearData();
        mAdapter = null;
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recConnState(ConnectionState state) {
        // Reacts only while this activity is the top one and the state is TIMEOUT, so other pages
        // handle their own timeouts.
        if (getTopActivity(mContext).contains("DiyManagerActivity") && state.name().equals("TIMEOUT")) {
            mLoadDialog.dismiss();
            errorDialog(getString(R.string.ble_bt_error14));
            if (timer != null) timer.cancel();
        }
    }

    private void CountDown() {
        // Runs for 40 000 ms in 1 000 ms ticks. The ticks do nothing; on finish it closes the load
        // dialog and shows the connection error.
        timer = new CountDownTimer(40000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                mLoadDialog.dismiss();
                errorDialog(getString(R.string.ble_bt_error14));
            }
        }.start();
    }

    @Override
    public void errorDialog(String msg) {
        if (dialog == null) {
            dialog = new ClassicDialog(mContext);
            dialog.setContentText(msg);
            dialog.setRightTxtOrLeft(getString(R.string.lms_app_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming clears the dialog reference so the next error can be shown. It
                    // then resets the charging flag, asks the device for its state with
                    // GET_VARIOUS_STATE and posts a type-22 MessageEvent.
                    dialog.dismiss();
                    dialog = null;
                    Constants.idWhetherCharging = false;
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.GET_VARIOUS_STATE());
                    EventBus.getDefault().post(new MessageEvent(22, "", "", ""));
                }
            });
            dialog.show();
        }
    }
}
