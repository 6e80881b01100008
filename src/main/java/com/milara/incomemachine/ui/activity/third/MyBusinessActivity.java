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
import android.view.View;
import android.widget.TextView;

import com.milara.incomemachine.Manifest;
import com.milara.incomemachine.R;
import com.milara.incomemachine.common.Constants;
import com.milara.incomemachine.ui.activity.BaseActivity;
import com.milara.incomemachine.ui.fragment.third.AppliedBusinessFragment;
import com.milara.incomemachine.ui.fragment.third.ApplyingBusinessFragment;
import com.milara.incomemachine.ui.fragment.third.CollectedBusinessFragment;

/**
 * 我的业务：已申请、申请中、已收藏三个列表
 */
public class MyBusinessActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPagerMyBusiness;
    private TextView[] tabViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_business);
        initStatusBar(R.color.primary);
        initTitle("我的业务");
        // The receiver is registered before the dialog opens and before the pager creates
        // fragments, so the loading-over broadcast cannot go unheard.
        initReceiver();
        // 已收藏列表第一次加载完毕后发广播关闭对话框
        openDialog("提示", "正在加载中，请稍候...", false, false);
        initViewPager();
    }

    private void initViewPager() {
        viewPagerMyBusiness = (ViewPager) findViewById(R.id.viewPagerMyBusiness);
        // Tab order must match the fragment order and the indices used in onClick: applied,
        // applying, collected.
        tabViews = new TextView[]{
                (TextView) findViewById(R.id.textTabApplied),
                (TextView) findViewById(R.id.textTabApplying),
                (TextView) findViewById(R.id.textTabCollected)
        };
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setOnClickListener(this);
        }
        // 三个列表同时加载
        viewPagerMyBusiness.setOffscreenPageLimit(2);
        viewPagerMyBusiness.setAdapter(new MyBusinessPagerAdapter(getSupportFragmentManager()));
        viewPagerMyBusiness.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The first page gets no onPageSelected call, so tab 0 is marked here.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == position);
        }
    }

    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.ACTION_MY_BUSINESS_LOADING_OVER);
        // Only senders holding the JPUSH_MESSAGE permission can deliver this action.
        registerReceiver(receiver, intentFilter, Manifest.permission.JPUSH_MESSAGE, null);
    }

    /**
     * Field initializers run at construction, before onCreate, so this object already exists when
     * initReceiver registers it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constants.ACTION_MY_BUSINESS_LOADING_OVER.equals(action)) {
                closeDialog();
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.textTabApplied:
                // These indices must match the positions in MyBusinessPagerAdapter.
                viewPagerMyBusiness.setCurrentItem(0);
                break;
            case R.id.textTabApplying:
                viewPagerMyBusiness.setCurrentItem(1);
                break;
            case R.id.textTabCollected:
                viewPagerMyBusiness.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    private class MyBusinessPagerAdapter extends FragmentPagerAdapter {
        /**
         * The three fragments are built once per adapter, and getItem returns the same instance
         * for each position.
         */
        private Fragment[] fragments = new Fragment[]{
                new AppliedBusinessFragment(),
                new ApplyingBusinessFragment(),
                new CollectedBusinessFragment()
        };

        public MyBusinessPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initReceiver.
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}
