package com.milara.incomemachine.ui.activity.second.yunda;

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
import com.milara.incomemachine.ui.fragment.second.yunda.ExpressOrderArrivedFragment;
import com.milara.incomemachine.ui.fragment.second.yunda.ExpressOrderLeavedFragment;
import com.milara.incomemachine.ui.fragment.second.yunda.ExpressOrderRefuseFragment;

/**
 * 快件记录：已到件、已发件、已拒件三个标签页。加载框在已到件列表第一次加载完毕（广播）时关闭。
 */
public class ExpressOrderRecordActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView[] tabs;

    /**
     * Closes the loading dialog once the arrived list reports its first load.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constants.ACTION_EXPRESS_ORDER_RECORD_LOADING_OVER.equals(intent.getAction())) {
                closeDialog();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_order_record);
        initStatusBar(R.color.orange);
        initTitle("快件记录");

        // The receiver is registered before the pager creates any fragment. A list that loads
        // quickly therefore cannot send the loading-over broadcast before anyone listens.
        registerReceiver(receiver, new IntentFilter(Constants.ACTION_EXPRESS_ORDER_RECORD_LOADING_OVER), Manifest.permission.JPUSH_MESSAGE, null);
        openDialog("提示", "正在加载中，请稍候...", false, false);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Tab order must match the fragments array in PageAdapter: arrived, leaved, refuse. Each
        // tab's index is its page position.
        tabs = new TextView[]{(TextView) findViewById(R.id.textTabArrived),
                (TextView) findViewById(R.id.textTabLeaved),
                (TextView) findViewById(R.id.textTabRefuse)};
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position, true);
                }
            });
        }

        // Limit 2 keeps all three lists alive, so switching tabs never reloads a page.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected does not fire for the first page, so tab 0 is marked by hand.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(receiver);
    }

    public class PageAdapter extends FragmentPagerAdapter {
        /**
         * The three fragments are built once with the adapter. getItem hands back the same
         * instance for a position, and FragmentPagerAdapter asks for it only when the manager does
         * not already hold that page.
         */
        private Fragment[] fragments = {new ExpressOrderArrivedFragment(), new ExpressOrderLeavedFragment(), new ExpressOrderRefuseFragment()};

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }
}
