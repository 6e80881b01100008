// A small stand-in for TabLayout of the Android design support library, which can't be had here.
// A horizontal LinearLayout whose children are the tab views in order (a FrameLayout holding the page title or
// the custom view). Tapping a tab view selects its tab; the selected tab view is in the selected state (which
// reaches its custom view); the OnTabSelectedListener hears selected / unselected / reselected.
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {
    public static final int MODE_FIXED = 1;
    public static final int GRAVITY_FILL = 0;

    private final List<Tab> tabs = new ArrayList<>();
    private Tab selectedTab;
    private OnTabSelectedListener listener;
    private int mode = MODE_FIXED;
    private int gravity = GRAVITY_FILL;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabMode(int mode) {
        this.mode = mode;
        updateTabWidths();
    }

    public void setTabGravity(int gravity) {
        this.gravity = gravity;
        updateTabWidths();
    }

    /** Fixed tabs filling the bar share its width; otherwise each tab is as wide as its content. */
    private void updateTabWidths() {
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(mode == MODE_FIXED && gravity == GRAVITY_FILL
                    ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * One tab per pager page, titled with the page title. Selecting a tab shows its page and a page change
     * selects its tab. Replaces the tabs and the OnTabSelectedListener.
     */
    public void setupWithViewPager(final ViewPager viewPager) {
        PagerAdapter adapter = viewPager.getAdapter();
        removeAllViews();
        tabs.clear();
        selectedTab = null;
        setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
        viewPager.addOnPageChangeListener(new TabLayoutOnPageChangeListener(this));
        for (int i = 0; i < adapter.getCount(); i++) {
            Tab tab = new Tab(i, adapter.getPageTitle(i));
            tabs.add(tab);
            addView(tab.view);
        }
        updateTabWidths();
        Tab current = getTabAt(viewPager.getCurrentItem());
        if (current != null) {
            current.select();
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    private void selectTab(Tab tab) {
        if (tab == selectedTab) {
            if (listener != null) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab old = selectedTab;
        selectedTab = tab;
        if (old != null) {
            old.view.setSelected(false);
            if (listener != null) {
                listener.onTabUnselected(old);
            }
        }
        // Only the selected state marks the tab here; the library also draws an indicator line
        // under it.
        tab.view.setSelected(true);
        if (listener != null) {
            listener.onTabSelected(tab);
        }
    }

    public final class Tab {
        private final int position;
        private final FrameLayout view;
        private final TextView titleView;

        private Tab(int position, CharSequence title) {
            this.position = position;
            view = new FrameLayout(getContext());
            titleView = new TextView(getContext());
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            view.addView(titleView);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
        }

        public int getPosition() {
            return position;
        }

        public Tab setCustomView(View customView) {
            view.removeAllViews();
            View shown = customView != null ? customView : titleView;
            view.addView(shown);
            shown.setSelected(isSelected());
            return this;
        }

        public void select() {
            selectTab(this);
        }

        public boolean isSelected() {
            return selectedTab == this;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** Selects the tab of the page the pager moved to (if that tab is not selected already). */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final TabLayout tabLayout;

        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            Tab tab = tabLayout.getTabAt(position);
            if (tab != null && !tab.isSelected()) {
                tab.select();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
