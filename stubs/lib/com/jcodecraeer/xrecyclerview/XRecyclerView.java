// A small stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview), which can't be had here.
// Header views come first, then one view per adapter item (see the RecyclerView stand-in).
// It reaches the LoadingListener from its own touch handling, when a drag (DOWN, MOVEs, UP) ends:
// - onRefresh: dragged down at least 60dp further than the list can scroll, i.e. pulled down at the top;
//   only when pull refresh is enabled and no refresh is running (until refreshComplete).
// - onLoadMore: dragged up at least 60dp further than the list can scroll, i.e. pushed up at the end; only when
//   loading more is enabled and neither a load (until loadMoreComplete) nor a refresh is running.
// A list shorter than the view is at its top and at its end at once.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {
    private final List<View> headers = new ArrayList<>();
    private final int releaseDistance;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private int refreshProgressStyle;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        releaseDistance = Math.round(60 * context.getResources().getDisplayMetrics().density);
    }

    public void addHeaderView(View view) {
        addView(view, headers.size());
        headers.add(view);
    }

    /** Kept for the refresh indicator; this stand-in draws no indicator. */
    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    @Override
    protected int headerCount() {
        return headers.size();
    }

    @Override
    protected void onDragEnd(int overscroll) {
        if (loadingListener == null) {
            return;
        }
        if (overscroll >= releaseDistance && pullRefreshEnabled && !refreshing) {
            refreshing = true;
            loadingListener.onRefresh();
        } else if (overscroll <= -releaseDistance && loadingMoreEnabled && !loadingMore && !refreshing) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
