/*
 * Shows battery test reports in a pull-to-refresh list. The reports come from the local database
 * when no user is logged in and from the server when one is. For a logged-in user, the user's
 * stored reports are first handed to ReportRepository.saveReport. Only after its callback does
 * reSearch page the server list into reportEntityBeans, with each server id kept at the matching
 * index in testReportId. A selection mode, entered through rl_select or the parent's tvRight and
 * left through its tvLeft, marks rows with setSelect_data so that delete can remove them from the
 * database or, by id, from the server. EventBus events 90002, 31 and 32 reload the list or toggle
 * refresh and load-more, and the fragment posts 7 and 8 when selection starts and ends.
 */
package com.dorritro.tb6000.pro.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elvishew.xlog.XLog;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.UrlConstant;
import com.dorritro.lms.sdk.bean.PersonInfoBean;
import com.dorritro.lms.sdk.listener.IPersonCallback;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.lms.sdk.weiget.TToast;
import com.dorritro.lms.sdk.xutils.http.RequestParams;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.AllRecordsActivity;
import com.dorritro.tb6000.pro.adapter.BatteryTestRecordAdapter;
import com.dorritro.tb6000.pro.base.BaseFragment;
import com.dorritro.tb6000.pro.bean.ReportEntityBean;
import com.dorritro.tb6000.pro.dialog.ClassicDialog;
import com.dorritro.tb6000.pro.eventbus.MessageEvent;
import com.dorritro.tb6000.pro.listener.UploadReportListener;
import com.dorritro.tb6000.pro.network.HttpRequest;
import com.dorritro.tb6000.pro.network.IRequestCallback;
import com.dorritro.tb6000.pro.repository.ReportRepository;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;
import com.dorritro.tb6000.pro.tb6000prodb.ReportEntityBeanDao;
import com.dorritro.tb6000.pro.utils.LanguageIDUtil;
import com.dorritro.tb6000.pro.widget.NeteaseLoadMoreView;
import com.dorritro.tb6000.pro.widget.NeteaseRefreshHeaderView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import me.jingbin.library.ByRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 电池测试
public class BatteryTestRecordFragment extends BaseFragment {

    @BindView(R.id.rv_list)
    ByRecyclerView mRvList;
    /**
     * Rows shown in the list; each bean stores its own selection mark through setSelect_data, 0 or
     * 1. Database queries and reSearch replace the whole list, and setData sets it to null before
     * reloading.
     */
    List<ReportEntityBean> reportEntityBeans = null;
    /**
     * Created once in setData with select type 0; the code sets type 1 when selection starts and 0
     * when it ends.
     */
    BatteryTestRecordAdapter mAdapter;
    @BindView(R.id.lt_operation)
    LinearLayout ltOperation;
    @BindView(R.id.rl_item)
    LinearLayout rlItem;
    @BindView(R.id.tv_empty)
    TextView tv_empty;
    @BindView(R.id.rl_select)
    RelativeLayout rlSelect;
    /**
     * Parent RecordFragment whose tvLeft and tvRight buttons this fragment drives. initView takes
     * the fragment at index 1 of the fragment manager's list, so the cast holds only while that
     * order does.
     */
    RecordFragment home = null;
    private int allSelect = 0;//0表示全不选，1表示全选
    @BindView(R.id.tv_all_select)
    TextView tvAllSelect;

    /**
     * Server ids of the loaded reports, appended in the same order as reportEntityBeans, so
     * testReportId.get(i) names the report at row i. The logged-in delete builds its id list by
     * that index.
     */
    private List<String> testReportId = new ArrayList<>();

    /**
     * Page number sent with each request. Page 1 means a fresh load that replaces the rows;
     * load-more increments it, and a failed later page steps it back.
     */
    private int current = 1;
    /**
     * Threshold for the last page: a response with fewer records than this ends load-more.
     */
    private int size = 10;

    /**
     * Inflates fragment_test_record without attaching it to container, since the fragment manager
     * adds the returned view itself.
     */
    @Override
    public View init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_record, container, false);
        return view;
    }

    @Override
    protected void initView() {
        super.initView();
        // Loads data before the parent's buttons are wired; onStart calls setData again on every
        // start.
        setData();
        home = (RecordFragment) getFragmentManager().getFragments().get(1);
        home.tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tvLeft leaves selection mode, clearing every mark and restoring the rl_select
                // button.
                setEmptyData();
            }
        });
        home.tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tvRight always switches the adapter into selection mode, then toggles the static
                // AllRecordsActivity.isSelectAll flag. Becoming true marks every row 1 and
                // relabels the button to deselect; becoming false marks all rows 0. This flag is
                // separate from allSelect, which rl_selectall toggles.
                mAdapter.setSelectType(1);
                if (AllRecordsActivity.isSelectAll) {
                    AllRecordsActivity.isSelectAll = false;
                    home.tvRight.setText(R.string.report_select_all);
                    for (int i = 0; i < reportEntityBeans.size(); i++) {
                        reportEntityBeans.get(i).setSelect_data(0);
                    }
                } else {
                    AllRecordsActivity.isSelectAll = true;
                    home.tvRight.setText(R.string.report_select_all_no);
                    for (int i = 0; i < reportEntityBeans.size(); i++) {
                        reportEntityBeans.get(i).setSelect_data(1);
                    }
                }
                // Redraws the rows with their new marks.
                mAdapter.setNewData(reportEntityBeans);

            }
        });
    }

    /**
     * Resets and reloads the list. The adapter, layout manager and header and footer views are set
     * up only on the first call, when mAdapter is still null; later calls, such as from onStart,
     * only reload.
     */
    private void setData() {
        if (mAdapter == null) {
            mAdapter = new BatteryTestRecordAdapter(mContext, 0);
            mRvList.setLayoutManager(new LinearLayoutManager(mContext));
            mRvList.setAdapter(mAdapter);
            mRvList.setRefreshHeaderView(new NeteaseRefreshHeaderView(getActivity()));
            mRvList.setLoadingMoreView(new NeteaseLoadMoreView(getActivity()));
        }
        // The earlier list is cleared and the adapter notified before the reference is dropped, so
        // old rows do not stay on screen while the reload runs.
        if (reportEntityBeans != null) {
            reportEntityBeans.clear();
            mAdapter.notifyDataSetChanged();
            reportEntityBeans = null;
        }

        // Logged out: show local reports. Logged in: use the cached user if there is one,
        // otherwise fetch the user and continue in the callback.
        if (!LMS.getInstance().isLogin()) {
            getDataBaseReport();
        } else {
            PersonInfoBean personBean = LMS.getInstance().getLocalUserInfo();
            if (personBean == null) {
                LMS.getInstance().getUserInfo(new IPersonCallback() {
                    @Override
                    public void callback(PersonInfoBean personInfoBean) {
                        // The reload finishes here, after setData has already returned.
                        getUpdataBaseReport(personInfoBean);
                    }
                });
            } else {
                getUpdataBaseReport(personBean);
            }
        }
    }

    /**
     * Syncs a logged-in user's locally stored reports before the server list is shown. A null user
     * does nothing, leaving the list as setData reset it. Reports whose User_id equals the user's
     * id as a string go to saveReport, and reSearch runs only from its uploadReport callback. With
     * none stored, reSearch runs at once.
     */
    private void getUpdataBaseReport(PersonInfoBean personInfoBean) {
        if (personInfoBean != null) {
            reportEntityBeans = DbHelper.getInstance().getDaoSession().queryBuilder(ReportEntityBean.class)
                    .where(ReportEntityBeanDao.Properties.User_id.eq(String.valueOf
                            (personInfoBean.getDorritroId()))).list();
            if (reportEntityBeans.size() > 0) {
                mRvList.setNotFullScreenNoLoadMore();
                // Resets ReportRepository's static position before saveReport is given a new list.
                ReportRepository.position = 0;
                ReportRepository.saveReport(reportEntityBeans, new UploadReportListener() {
                    @Override
                    public void uploadReport() {
                        reSearch();
                    }
                });
            } else {
                reSearch();
            }
        }
    }

    /**
     * Reloads the list each time the fragment starts, in addition to the load in initView.
     */
    @Override
    public void onStart() {
        super.onStart();
        setData();
    }

    /**
     * On event 90002, repeats the login-dependent load of setData but without clearing the current
     * list first. With cached user info, the database query and upload are done inline, the same
     * way as in getUpdataBaseReport. Without it, getUpdataBaseReport runs from the fetch callback
     * and this method returns early.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recTimeChange(MessageEvent messageEvent) {
        if (messageEvent.getType() == 90002) {
            if (!LMS.getInstance().isLogin()) {
                getDataBaseReport();
            } else {//已经登录还要判断本地的是不是有让它上传
                PersonInfoBean localUserInfo = LMS.getInstance().getLocalUserInfo();
                if (localUserInfo == null) {
                    LMS.getInstance().getUserInfo(new IPersonCallback() {
                        @Override
                        public void callback(PersonInfoBean personInfoBean) {
                            getUpdataBaseReport(personInfoBean);
                        }
                    });
                    return;
                }
                reportEntityBeans = DbHelper.getInstance().getDaoSession().queryBuilder(ReportEntityBean.class)
                        .where(ReportEntityBeanDao.Properties.User_id.eq(String.valueOf(localUserInfo.getDorritroId()))).list();
                if (reportEntityBeans.size() > 0) {
                    mRvList.setNotFullScreenNoLoadMore();
                    ReportRepository.position = 0;
                    ReportRepository.saveReport(reportEntityBeans, new UploadReportListener() {
                        @Override
                        public void uploadReport() {
                            reSearch();
                        }
                    });
                } else {
                    reSearch();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Leaves selection mode: every mark goes back to 0, the adapter returns to select type 0, and
     * event 8 tells subscribers that selection ended.
     */
    private void setEmptyData() {
        rlSelect.setVisibility(View.VISIBLE);
        ltOperation.setVisibility(View.GONE);
        for (int i = 0; i < reportEntityBeans.size(); i++) {
            reportEntityBeans.get(i).setSelect_data(0);
        }
        mAdapter.setNewData(reportEntityBeans);
        mAdapter.setSelectType(0);
        EventBus.getDefault().post(new MessageEvent(8, "", "", ""));
    }

    /**
     * Starts a fresh server load from page 1 into a new empty list, then installs the refresh and
     * load-more listeners. Each call replaces the listeners set by the previous one.
     */
    private void reSearch() {
        if (reportEntityBeans != null) {
            reportEntityBeans.clear();
        }
        reportEntityBeans = new ArrayList<>();
        current = 1;
        //网络请求获取数据
        getTestReport();

        mRvList.setOnRefreshListener(new ByRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh is ignored when logged out or while the parent's tvLeft is visible; the
                // spinner is stopped so it does not keep spinning.
                if (!LMS.getInstance().isLogin()) {
                    mRvList.setRefreshing(false);
                    return;
                }
                if (home.tvLeft.getVisibility() == View.VISIBLE) {
                    mRvList.setRefreshing(false);
                    return;
                }
                // A refresh reloads page 1, which replaces the rows in getTestReport when the
                // response has records.
                current = 1;
                getTestReport();
            }
        });

        mRvList.setOnLoadMoreListener(new ByRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!LMS.getInstance().isLogin()) {
                    return;
                }
                // Same guards as refresh, with loadMoreComplete ending the footer's loading state.
                // Otherwise the next page is requested, so current 2 becomes 3.
                if (home.tvLeft.getVisibility() == View.VISIBLE) {
                    mRvList.loadMoreComplete();
                    return;
                }
                current++;
                XLog.Log.d("1111", "2222");
                getTestReport();
            }
        });
    }

    /**
     * 获取测试报告方法
     */
    private void getTestReport() {
        // The page number is read from current, so callers set current before calling.
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("modelId", 1070);
        requestParams.addBodyParameter("current", current);
        requestParams.addBodyParameter("size", 30);
        requestParams.addBodyParameter("status", 1);
        requestParams.addBodyParameter("languageId", LanguageIDUtil.getLanguageID());

        HttpRequest.getInstance().post(UrlConstant.BASE_URL + "api/v1/outProduce/testReport/getTestReport", requestParams, new IRequestCallback() {
            @Override
            public void onResponse(String response) {
                // A detached fragment has no activity, so the response is dropped; otherwise the
                // UI work is posted to the UI thread.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A page 1 response stops the refresh spinner and leaves selection mode.
                        if (current == 1) {
                            mRvList.setRefreshing(false);
                            mAdapter.notifyDataSetChanged();
                            mAdapter.setSelectType(0);
                        }
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        int code = jsonObject.getInteger("code");
                        // Only code 2000 is parsed. Any other code leaves the rows unchanged but
                        // still updates the empty-view visibility below.
                        if (code == 2000) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONArray records = data.getJSONArray("records");
                            if (records.size() > 0) {
                                // Page 1 replaces existing rows and ids only when it brings
                                // records. An empty first page keeps the current rows: none after
                                // reSearch, or the previous ones after a refresh.
                                if (current == 1) {
                                    if (reportEntityBeans != null) {
                                        reportEntityBeans.clear();
                                    }
                                    testReportId.clear();
                                }

                                for (int i = 0; i < records.size(); i++) {
                                    JSONObject object = records.getJSONObject(i);
                                    // Each record carries its report as a JSON string in testInfo,
                                    // which is parsed into a bean with mark 0. Its testReportId is
                                    // appended in the same step, so both lists stay index-aligned.
                                    String testInfo = object.getString("testInfo");
                                    testReportId.add(object.getString("testReportId"));
                                    ReportEntityBean reportEntityBean = JSON.parseObject(testInfo, ReportEntityBean.class);
                                    reportEntityBean.setSelect_data(0);
                                    reportEntityBeans.add(reportEntityBean);
                                }
                                // A page with fewer records than size ends load-more, and so does
                                // an empty page; a full page leaves load-more available.
                                if (records.size() < size) {
                                    mRvList.loadMoreEnd();
                                } else {
                                    mRvList.loadMoreComplete();
                                }

                                // The whole accumulated list is passed each time, so loading a
                                // later page redraws all rows, older ones included.
                                mAdapter.setNewData(reportEntityBeans);
                            } else {
                                mRvList.loadMoreEnd();
                            }

                        }

                        mRvList.setVisibility(View.VISIBLE);
                        rlItem.setVisibility(View.VISIBLE);
                        // With no rows, tv_empty is shown and the list and rlItem are hidden;
                        // otherwise tv_empty is hidden.
                        if (reportEntityBeans.size() == 0) {
                            tv_empty.setVisibility(View.VISIBLE);
                            mRvList.setVisibility(View.GONE);
                            rlItem.setVisibility(View.GONE);
                        } else {
                            tv_empty.setVisibility(View.GONE);
                        }

                        // After a page 1 load that has rows, rl_select is shown so selection can
                        // start.
                        if (current == 1) {
                            if (reportEntityBeans.size() > 0) {
                                rlSelect.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(Exception e) {
                // A failed request stops refreshing. For a later page it also steps current back,
                // so the next load-more asks for the same page: a failed page 3 leaves current at
                // 2, and the retry requests 3.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRvList.setRefreshing(false);
                        if (current > 1) {
                            current--;
                            mRvList.loadMoreComplete();
                        }
                    }
                });
            }

            @Override
            public void onError(String message) {
                // Any error message stops refreshing and passes the http_code401 text to
                // setTokenOvertime.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRvList.setRefreshing(false);
                        setTokenOvertime(getString(R.string.http_code401));
                    }
                });
            }
        });
    }

    /**
     * 获取本地测试报告
     */
    private void getDataBaseReport() {
        // Local reports are those saved with User_id "0", newest Create_time first. Every mark is
        // reset to 0, and the row count decides whether the list or the empty view is shown.
        // testReportId is not filled here, because local deletes do not use it.
        reportEntityBeans = DbHelper.getInstance().getDaoSession().queryBuilder(ReportEntityBean.class)
                .where(ReportEntityBeanDao.Properties.User_id.eq("0"))
                .orderDesc(ReportEntityBeanDao.Properties.Create_time).list();
        if (reportEntityBeans.size() != 0) {
            rlSelect.setVisibility(View.VISIBLE);
            for (int i = 0; i < reportEntityBeans.size(); i++) {
                reportEntityBeans.get(i).setSelect_data(0);
            }
            tv_empty.setVisibility(View.GONE);
            mRvList.setVisibility(View.VISIBLE);
            rlItem.setVisibility(View.VISIBLE);
        } else {
            rlSelect.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);
            mRvList.setVisibility(View.GONE);
            rlItem.setVisibility(View.GONE);
        }
        mAdapter.setNewData(reportEntityBeans);
    }

    @OnClick({R.id.rl_select, R.id.rl_selectall, R.id.rl_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            // Enters selection mode: hides rl_select, shows the operation bar, and posts event 7.
            case R.id.rl_select:
                rlSelect.setVisibility(View.GONE);
                ltOperation.setVisibility(View.VISIBLE);
                mAdapter.setSelectType(1);
                EventBus.getDefault().post(new MessageEvent(7, "", "", ""));
                break;
            case R.id.rl_selectall:
                // Flips every mark according to allSelect. From 0, all rows become 1 and the label
                // becomes cancel; from 1, all become 0 and the label returns to select-all. A null
                // list leaves allSelect unchanged.
                if (reportEntityBeans != null) {
                    for (int i = 0; i < reportEntityBeans.size(); i++) {
                        if (allSelect == 0) {
                            reportEntityBeans.get(i).setSelect_data(1);
                        } else {
                            reportEntityBeans.get(i).setSelect_data(0);
                        }
                    }
                    mAdapter.setNewData(reportEntityBeans);

                    if (allSelect == 0) {
                        allSelect = 1;
                        tvAllSelect.setText(R.string.app_cancel);
                    } else {
                        allSelect = 0;
                        tvAllSelect.setText(R.string.report_select_all);
                    }
                }
                break;

            case R.id.rl_delete:
                if (reportEntityBeans != null) {
                    // Counts the marked rows; with none, no dialog opens. The confirm button
                    // dismisses the dialog and then does the deletion.
                    int isSelect = 0;
                    for (int i = 0; i < reportEntityBeans.size(); i++) {
                        if (reportEntityBeans.get(i).getSelect_data() == 1) {
                            isSelect++;
                        }
                    }
                    if (isSelect != 0) {
                        ClassicDialog dialogVol = new ClassicDialog(mContext);
                        dialogVol.setLeftTxt(R.string.lms_app_cancel, null);
                        dialogVol.setContentText(getString(R.string.test_delete));
                        dialogVol.setRightTxt(R.string.report_delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogVol.dismiss();
                                if (reportEntityBeans != null) {
                                    int haveDelete = 0;
                                    String testReportIdx = "";
                                    for (int i = 0; i < reportEntityBeans.size(); i++) {
                                        if (reportEntityBeans.get(i).getSelect_data() == 1) {
                                            // Logged out: each marked row is looked up in the
                                            // database by its Create_time with unique(), so stored
                                            // creation times must be unique, and then deleted.
                                            // Logged in: the id at the same index in testReportId
                                            // is appended with a trailing &.
                                            if (!LMS.getInstance().isLogin()) {
                                                ReportEntityBean reportEntityBean = DbHelper.getInstance().getDaoSession()
                                                        .queryBuilder(ReportEntityBean.class)
                                                        .where(ReportEntityBeanDao.Properties.Create_time.eq(reportEntityBeans.get(i).getCreate_time()))
                                                        .unique();
                                                DbHelper.getInstance().getDaoSession().delete(reportEntityBean);
                                                haveDelete++;
                                            } else {
                                                testReportIdx = testReportIdx + testReportId.get(i) + "&";
                                            }
                                        }
                                    }

                                    // After local deletes, the list is read again from the
                                    // database; if nothing was deleted, the old list stays.
                                    // Visibility then follows the row count, and an empty result
                                    // also ends selection mode with event 8.
                                    if (!LMS.getInstance().isLogin()) {
                                        if (haveDelete != 0) {
                                            getDataBaseReport();
                                            TToast.shortToast(mContext, R.string.test_results_delete_success);
                                        }
                                        mRvList.setVisibility(View.VISIBLE);
                                        rlItem.setVisibility(View.VISIBLE);
                                        if (reportEntityBeans.size() == 0) {
                                            rlSelect.setVisibility(View.VISIBLE);
                                            ltOperation.setVisibility(View.GONE);
                                            tv_empty.setVisibility(View.VISIBLE);
                                            mRvList.setVisibility(View.GONE);
                                            rlItem.setVisibility(View.GONE);
                                            EventBus.getDefault().post(new MessageEvent(8, "", "", ""));
                                        } else {
                                            ltOperation.setVisibility(View.VISIBLE);
                                            rlSelect.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // Joined ids such as "a&b&" lose the trailing & and split
                                        // into ["a","b"] before the server call.
                                        if (!StringUtils.isEmpty(testReportIdx)) {
                                            String[] testReportIds = testReportIdx.substring(0, testReportIdx.length() - 1).split("&");
                                            position = 0;
                                            delTestReport(testReportIds);
                                        }
                                    }
                                }
                            }
                        });
                        dialogVol.show();
                    }
                }
                break;

        }
    }

    /**
     * Reset to 0 before each server delete and incremented when the server confirms it.
     */
    private int position = 0;

    /**
     * Sends all the ids in one request. On code 2000, every marked bean and every sent id are
     * removed from the local lists, so the rows vanish without a reload. Visibility and selection
     * mode are then adjusted the same way as after a local delete. Other codes and failures only
     * show the failure toast, and an error goes to setTokenOvertime.
     */
    private void delTestReport(String[] testReportIds) {
        // Copies the ids into a new array that is sent as testReportIds.
        String[] testReports = new String[testReportIds.length];
        for (int i = 0; i < testReportIds.length; i++) {
            testReports[i] = testReportIds[i];
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("testReportIds", testReports);
        requestParams.addBodyParameter("modelId", 1070);
        HttpRequest.getInstance().post(UrlConstant.BASE_URL + "api/v1/outProduce/testReport/delTestReport", requestParams, new IRequestCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                int code = jsonObject.getInteger("code");
                if (code == 2000) {
                    position++;
                    mRvList.setVisibility(View.VISIBLE);
                    rlItem.setVisibility(View.VISIBLE);
                    // Removal goes through iterators, so deleting while walking the list neither
                    // skips rows nor throws ConcurrentModificationException.
                    Iterator<ReportEntityBean> iterator = reportEntityBeans.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getSelect_data() == 1) {
                            iterator.remove();
                        }
                    }

                    // 删除所有已删除报告的 id，保持与报告列表一一对应
                    List<String> deletedIds = Arrays.asList(testReportIds);
                    Iterator<String> iterator1 = testReportId.iterator();
                    while (iterator1.hasNext()) {
                        if (deletedIds.contains(iterator1.next())) {
                            iterator1.remove();
                        }
                    }

                    // When no rows are left, selection mode ends: rl_select is shown again,
                    // ltOperation is hidden, and event 8 is posted. Otherwise the operation bar
                    // stays for further deletes.
                    if (reportEntityBeans.size() == 0) {
                        rlSelect.setVisibility(View.VISIBLE);
                        ltOperation.setVisibility(View.GONE);
                        tv_empty.setVisibility(View.VISIBLE);
                        mRvList.setVisibility(View.GONE);
                        rlItem.setVisibility(View.GONE);
                        EventBus.getDefault().post(new MessageEvent(8, "", "", ""));
                    } else {
                        ltOperation.setVisibility(View.VISIBLE);
                        rlSelect.setVisibility(View.GONE);
                    }
                    mAdapter.setNewData(reportEntityBeans);
                    TToast.shortToast(mContext, R.string.test_results_delete_success);
                } else {
                    TToast.shortToast(mContext, R.string.test_results_delete_failed);
                }
            }

            @Override
            public void onFail(Exception e) {
                TToast.shortToast(mContext, R.string.test_results_delete_failed);
            }

            @Override
            public void onError(String message) {
                setTokenOvertime(getString(R.string.http_code401));
            }
        });
    }

    /**
     * Event 31 turns off pull-to-refresh and load-more, and event 32 turns them back on; other
     * event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUI(MessageEvent messageEvent) {
        if (messageEvent.getType() == 31) {
            mRvList.setRefreshEnabled(false);
            mRvList.setLoadMoreEnabled(false);
        } else if (messageEvent.getType() == 32) {
            mRvList.setRefreshEnabled(true);
            mRvList.setLoadMoreEnabled(true);
        }
    }
}
