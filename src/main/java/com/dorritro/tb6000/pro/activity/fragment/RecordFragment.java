package com.dorritro.tb6000.pro.activity.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.AllRecordsActivity;
import com.dorritro.tb6000.pro.base.BaseFragment;
import com.dorritro.tb6000.pro.eventbus.MessageEvent;
import com.dorritro.tb6000.pro.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Records tab of the home screen: charging records and battery test records as two tabs, the
 * fragment form of AllRecordsActivity. The pages are added to the same fragment manager as this
 * fragment, where BatteryTestRecordFragment finds this fragment at index 1 and wires tvLeft
 * (cancel) and tvRight (select all) of select mode.
 */
public class RecordFragment extends BaseFragment {

    public TextView tvLeft;
    public TextView tvRight;
    LinearLayout vBack;
    TabLayout tabLayout;
    CustomViewPager viewPager;

    private String[] titles = null;

    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public View init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_diy_info, container, false);
        tvLeft = view.findViewById(R.id.tv_left);
        tvRight = view.findViewById(R.id.tv_right);
        vBack = view.findViewById(R.id.v_back);
        tabLayout = view.findViewById(R.id.tablayout);
        viewPager = view.findViewById(R.id.view_pager);
        return view;
    }

    @Override
    protected void initView() {
        super.initView();
        // A tab of the home screen has nothing to go back to.
        vBack.setVisibility(View.GONE);
        tvLeft.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        setTabLayout();
    }

    private void setTabLayout() {
        titles = new String[]{getString(R.string.charging_record),
                getString(R.string.battery_test_record)};
        fragments.clear();
        fragments.add(new BatteryRecordFragment());
        fragments.add(new BatteryTestRecordFragment());

        viewPager.setScanScroll(false);
        // The pages go into this fragment's own manager, not a child one, so that
        // BatteryTestRecordFragment's getFragmentManager().getFragments().get(1) is this fragment.
        viewPager.setAdapter(new RecordPagerAdapter(getParentFragmentManager(), fragments));
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        // setupWithViewPager rebuilds the tabs from the adapter, which has no titles, so texts and
        // custom views are set afterwards.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setText(titles[i]);
                tab.setCustomView(getTabView(i));
            }
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View view = tabLayout.getTabAt(i).getCustomView();
            if (view instanceof TextView) {
                setTabStyle((TextView) view, i == 0);
                ((TextView) view).setTypeface(Typeface.DEFAULT_BOLD);
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                if (tab.getCustomView() instanceof TextView) {
                    setTabStyle((TextView) tab.getCustomView(), true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() instanceof TextView) {
                    setTabStyle((TextView) tab.getCustomView(), false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Selected: 19sp white; unselected: 17sp #DDDDDD, as in AllRecordsActivity.
     */
    private void setTabStyle(TextView textView, boolean selected) {
        if (selected) {
            textView.setTextSize(19);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            textView.setTextSize(17);
            textView.setTextColor(Color.parseColor("#DDDDDD"));
        }
    }

    private View getTabView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_tab, null);
        TextView textView = view.findViewById(R.id.tab_item_textview);
        textView.setText(titles[position]);
        return view;
    }

    private static class RecordPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList;

        RecordPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    /**
     * Type 7 enters select mode: hides the tabs, shows cancel and select-all and posts 31. Type 8
     * restores the tabs and posts 32.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUI(MessageEvent event) {
        if (event.getType() == 7) {
            tvLeft.setVisibility(View.VISIBLE);
            tvLeft.setText(R.string.app_cancel);
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(R.string.report_select_all);
            tabLayout.setVisibility(View.GONE);
            AllRecordsActivity.isSelectAll = false;
            EventBus.getDefault().post(new MessageEvent(31, "", "", ""));
        } else if (event.getType() == 8) {
            tvLeft.setVisibility(View.GONE);
            tvRight.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new MessageEvent(32, "", "", ""));
        }
    }
}
