// A small stand-in for RecyclerView of the Android support library (recyclerview-v7), which can't be had here.
// It is a LinearLayout that creates and binds one real child view per adapter item (no recycling), measures its
// items without a height limit, scrolls them by touch drags and binds all items again on notifyDataSetChanged.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Every adapter item gets its own child view, created and bound right away and kept while it
 * scrolls out of sight, unlike the library's RecyclerView, which creates views only for the items
 * on screen and recycles them.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class RecyclerView extends LinearLayout {
    private Adapter adapter;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final int touchSlop;
    private int contentHeight;
    private float downY, lastY;
    private boolean dragging;
    // Drag distance the content could not follow: > 0 pulled down past the top, < 0 pushed up past the end.
    private int overscroll;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layout) {
        // A null layout manager throws here, unlike the library, which accepts null and then lays
        // nothing out.
        layout.attach(this);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observers.add(this);
        }
        holders.clear();
        bindAll();
    }

    /** Scrolls so that the child at this position (headers count first) is at the top. */
    public void scrollToPosition(int position) {
        // The child goes to the top, clamped to the scroll range, whereas the library's
        // LinearLayoutManager scrolls only as far as needed to make the item visible.
        View child = getChildAt(Math.min(position, getChildCount() - 1));
        int top = child == null ? 0 : child.getTop() - getPaddingTop();
        scrollTo(getScrollX(), Math.max(0, Math.min(top, maxScroll())));
    }

    /** Number of leading children that are not adapter items. */
    protected int headerCount() {
        return 0;
    }

    /** Called when a drag ends with the distance the content could not follow (see overscroll). */
    protected void onDragEnd(int overscroll) {
    }

    void bindAll() {
        int first = headerCount();
        removeViews(first, getChildCount() - first);
        List<ViewHolder> old = new ArrayList<>(holders);
        holders.clear();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = adapter.getItemViewType(i);
            ViewHolder holder = i < old.size() && old.get(i).itemViewType == type
                    ? old.get(i) : adapter.onCreateViewHolder(this, type);
            holder.itemViewType = type;
            adapter.onBindViewHolder(holder, i);
            holders.add(holder);
            addView(holder.itemView);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        boolean vertical = getOrientation() == VERTICAL;
        super.onMeasure(vertical ? widthSpec : free, vertical ? free : heightSpec);
        contentHeight = getMeasuredHeight();
        setMeasuredDimension(resolveSize(getMeasuredWidth(), widthSpec), resolveSize(contentHeight, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getScrollY() > maxScroll()) {
            scrollTo(getScrollX(), maxScroll());
        }
    }

    private int maxScroll() {
        return getOrientation() == VERTICAL ? Math.max(0, contentHeight - getHeight()) : 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                dragging = false;
                overscroll = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scrollContent(Math.round(lastY - y));
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    onDragEnd(overscroll);
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void scrollContent(int d) {
        if (overscroll > 0 && d > 0 || overscroll < 0 && d < 0) {
            int take = d > 0 ? Math.min(overscroll, d) : Math.max(overscroll, d);
            overscroll -= take;
            d -= take;
        }
        int want = getScrollY() + d;
        int to = Math.max(0, Math.min(want, maxScroll()));
        scrollTo(getScrollX(), to);
        overscroll += to - want;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            // Views are rebound at once, within this call, unlike the library, which marks its
            // data changed and rebinds on its next layout pass.
            for (RecyclerView view : new ArrayList<>(observers)) {
                view.bindAll();
            }
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;
        int itemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public static abstract class LayoutManager {
        abstract void attach(RecyclerView view);
    }
}
