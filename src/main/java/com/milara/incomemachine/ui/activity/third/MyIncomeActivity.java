/*
 * Shows income on three swipeable pages (this month, last month, history) behind a loading dialog.
 * The start page comes from the "position" intent extra. A receiver registered in onCreate
 * switches pages or closes the dialog when one of four broadcast actions arrives, and it is
 * unregistered in onDestroy.
 */
package com.milara.incomemachine.ui.activity.third;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.milara.incomemachine.Manifest;
import com.milara.incomemachine.R;
import com.milara.incomemachine.common.Constants;
import com.milara.incomemachine.ui.activity.BaseActivity;
import com.milara.incomemachine.ui.fragment.third.IncomeHistoryFragment;
import com.milara.incomemachine.ui.fragment.third.IncomeLastMonthFragment;
import com.milara.incomemachine.ui.fragment.third.IncomeThisMonthFragment;

/**
 * 我的收益页面
 */

public class MyIncomeActivity extends BaseActivity {
    @InjectView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Holds the page index, 0 to 2, which follows the order of the adapter's fragment array.
     */
    private int position;
    private PageAdapter pageAdapter;
    /**
     * Runs on the main thread, since it is registered without a handler, so it may touch viewPager
     * and the dialog directly.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Constants.ACTION_SWITCH_INCOME_FIRST)){
                position = 0;
                // true animates the switch, unlike the first display in initViewPager.
                viewPager.setCurrentItem(position, true);
            }else if (action.equals(Constants.ACTION_SWITCH_INCOME_SECOND)){
                position = 1;
                viewPager.setCurrentItem(position, true);
            }else if (action.equals(Constants.ACTION_SWITCH_INCOME_THIRD)){
                position = 2;
                viewPager.setCurrentItem(position, true);
            }else if (action.equals(Constants.ACTION_STOP_INCOME_LOADING)){
                // In this class the loading dialog opened in onCreate is closed only here.
                closeDialog();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        ButterKnife.inject(this);
        initStatusBar(R.color.primary);
        initTitle("");
        // The receiver is registered before the pager is built, so a switch broadcast needs
        // viewPager injected, which ButterKnife.inject above has already done.
        initReceiver();
        initPosition();
        openDialog("提示", "正在加载中，请稍候...", false, false);
        initViewPager();
    }

    //初始化Position
    private void initPosition() {
        // A missing extra falls back to page 0.
        position = getIntent().getIntExtra("position", 0);
    }

    //注册广播
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_SWITCH_INCOME_FIRST);
        filter.addAction(Constants.ACTION_SWITCH_INCOME_SECOND);
        filter.addAction(Constants.ACTION_SWITCH_INCOME_THIRD);
        filter.addAction(Constants.ACTION_STOP_INCOME_LOADING);
        // Passing the permission means only senders holding JPUSH_MESSAGE can deliver these
        // actions to this receiver.
        this.registerReceiver(receiver, filter, Manifest.permission.JPUSH_MESSAGE, null);
    }

    //初始化ViewPager
    private void initViewPager() {
        pageAdapter = new PageAdapter(getSupportFragmentManager());
        // With three pages and a limit of 2, every page is within reach of any other, so all three
        // fragments stay alive and switching never rebuilds one.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pageAdapter);
        // false shows the start page without a scroll animation.
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_income, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            this.unregisterReceiver(receiver);
        }
    }

    public class PageAdapter extends FragmentPagerAdapter {
        /**
         * The fragments are created once per adapter, and this order defines what positions 0, 1
         * and 2 mean for the intent extra and the broadcasts.
         */
        private Fragment[] fragments = {new IncomeThisMonthFragment(), new IncomeLastMonthFragment(), new IncomeHistoryFragment()};
        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for indexes below getCount, so position stays within 0 to 2.
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }
}
