/*
 * Records screen with two tabs, charging records and battery test records, each backed by a
 * fragment in a CustomViewPager. Fragments are created reflectively from clazzes and paired by
 * index with titles, so both must keep the same order and length. Each tab shows a custom view
 * that is styled 19 and white when selected and 17 and #DDDDDD otherwise. EventBus events of type
 * 7 and 8 switch the title bar between a selection mode and the normal mode; the handler posts
 * types 31 and 32 in turn.
 */
package com.dorritro.tb6000.pro.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.fragment.BatteryRecordFragment;
import com.dorritro.tb6000.pro.activity.fragment.BatteryTestRecordFragment;
import com.dorritro.tb6000.pro.base.BaseActivity;
import com.dorritro.tb6000.pro.eventbus.MessageEvent;
import com.dorritro.tb6000.pro.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllRecordsActivity extends BaseActivity {

  @BindView(R.id.tv_left) TextView tvLeft;
  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.tv_right) TextView tvRight;
  @BindView(R.id.v_back) LinearLayout  vBack;
  @BindView(R.id.tablayout) TabLayout tabLayout;
  @BindView(R.id.view_pager) CustomViewPager viewPager;

  
  /**
   * Filled in setTabLayout; getTabView reads it by index, so tab views can only be built after
   * this array is set.
   */
  private String[] titles = null;

  private ArrayList<Fragment> fragments = new ArrayList<>();

  /**
   * Array order is the tab order, and index i is paired with titles[i].
   */
  Class[] clazzes = new Class[]{
          BatteryRecordFragment.class,
          BatteryTestRecordFragment.class,
  };

  /**
   * Static, so the value is shared by all instances and outlives the activity. changeUI resets it
   * to false whenever selection mode starts.
   */
  public static boolean isSelectAll = false;

  @Override
  protected void init() {
    setContentView(R.layout.activity_diy_info);
  }

  @Override
  protected void initTitle() {
    super.initTitle();
    mTitleHolder.setVisible();
    mTitleHolder.back(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  @Override
  protected void initView() {
    super.initView();
    // The tabs are hidden only while selection mode (event type 7) is active.
    tabLayout.setVisibility(View.VISIBLE);
    setTabLayout();
  }

  private void setTabLayout() {

    titles = new String[]{getString(R.string.charging_record),
            getString(R.string.battery_test_record)};

    // When a class cannot be instantiated, neither its fragment nor its tab is added for that
    // index.
    for (int i = 0; i < clazzes.length; i++) {
      try {
        // newInstance needs each class to have an accessible no-argument constructor.
        fragments.add((Fragment) clazzes[i].newInstance());
        tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
      } catch (InstantiationException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }

    viewPager.setScanScroll(false);
    MainFragment1PagerAdapter mFragmentPagerAdapter = new MainFragment1PagerAdapter(getSupportFragmentManager(), fragments);
    viewPager.setAdapter(mFragmentPagerAdapter);
    // A limit equal to the fragment count (2) keeps both pages alive, so switching tabs does not
    // recreate either fragment.
    viewPager.setOffscreenPageLimit(fragments.size());
    viewPager.setCurrentItem(0);
    // setupWithViewPager rebuilds the tabs from the adapter and replaces the ones added above.
    // That is why their text is set again from titles and the custom views are attached
    // afterwards.
    tabLayout.setupWithViewPager(viewPager);

    for (int i = 0; i < titles.length; i++) {
      tabLayout.getTabAt(i).setText(titles[i]);
    }

    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      TabLayout.Tab tab = tabLayout.getTabAt(i);
      if (tab != null) {
        View view = getTabView(i);
        tab.setCustomView(view);
      }
    }

    // This is the initial styling. Tab 0 matches setCurrentItem(0) and gets the selected look; it
    // only applies when the custom view's root is a TextView, the same check the listener below
    // uses.
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      View view = tabLayout.getTabAt(i).getCustomView();
      if (view != null && view instanceof TextView) {
        if (i == 0) {
          ((TextView) view).setTextSize(19);
          ((TextView) view).setTextColor(Color.parseColor("#ffffff"));
        } else {
          ((TextView) view).setTextSize(17);
          ((TextView) view).setTextColor(Color.parseColor("#DDDDDD"));
        }
        ((TextView) view).setTypeface(Typeface.DEFAULT_BOLD);
      }
    }

    // 标签切换事件
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // Tab selection drives the pager here, so the selected page follows the tab that was
        // chosen.
        viewPager.setCurrentItem(tab.getPosition());

        View view = tab.getCustomView();
        if (view != null && view instanceof TextView) {
          ((TextView) view).setTextSize(19);
          ((TextView) view).setTextColor(ContextCompat.getColor(mContext, R.color.white));
        }
      }


      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null && view instanceof TextView) {
          ((TextView) view).setTextSize(17);
          ((TextView) view).setTextColor(Color.parseColor("#DDDDDD"));
        }
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }

    });

  }

  private View getTabView(int currentPosition) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.layout_tab, null);
    TextView textView = view.findViewById(R.id.tab_item_textview);
    textView.setText(titles[currentPosition]);
    return view;
  }

  /**
   * Holds the same list object as fragments, so getItem and getCount reflect that list as it is at
   * the time of each call.
   */
  public class MainFragment1PagerAdapter extends FragmentPagerAdapter {
    List<Fragment> fragmentList;

    public MainFragment1PagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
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

  @OnClick({})
  public void onClick(View view) {
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void changeUI(MessageEvent event) {
    // isSelectAll is cleared before type 31 is posted. The left and right title texts are shown in
    // place of the back button.
    if (event.getType() == 7) {
      vBack.setVisibility(View.GONE);
      tvLeft.setVisibility(View.VISIBLE);
      tvLeft.setText(R.string.app_cancel);
      tvRight.setVisibility(View.VISIBLE);
      tvRight.setText(R.string.report_select_all);
      tabLayout.setVisibility(View.GONE);
      isSelectAll = false;
      EventBus.getDefault().post(new MessageEvent(31, "", "",""));
    } else if (event.getType() == 8) {
      vBack.setVisibility(View.VISIBLE);
      tvLeft.setVisibility(View.GONE);
      tvRight.setVisibility(View.GONE);
      tabLayout.setVisibility(View.VISIBLE);
      EventBus.getDefault().post(new MessageEvent(32, "", "",""));
    }
  }
}
