/*
 * Lays out images from a list of URLs as a vertical stack of rows, each holding up to three square
 * tiles. setList rebuilds every child, gives each tile a third of its row through layout weights,
 * and reports clicks with the tile's index in the list.
 */
package com.milara.incomemachine.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 显示动态的多张图片，每行最多3张
 */
public class MultiImageView extends LinearLayout {

    private static final int COLUMNS = 3;

    private OnItemClickListener onItemClickListener;
    private int spacing;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public MultiImageView(Context context) {
        super(context);
        init();
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // 4dp converted to pixels for the current screen; used as the gap between tiles and
        // between rows.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setList(List<String> urls) {
        // Old tiles are removed first, so a null list leaves the view empty.
        removeAllViews();
        if (urls == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < urls.size(); i++) {
            // A new row starts at index 0, 3, 6 and so on; only rows after the first get a top
            // margin.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                row.setWeightSum(COLUMNS);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    rowParams.topMargin = spacing;
                }
                addView(row, rowParams);
            }
            ImageView imageView = new SquareImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.parseColor("#E5E5E5"));
            // Copied into a final local so each click reports its own index.
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            // Weight 1 against the row's weight sum of 3 keeps each tile at a third of the row,
            // even when the last row is short. Example with 5 URLs: row one holds 0 to 2, row two
            // holds 3 and 4, and tile 2 is the only tile without a right margin.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            if (i % COLUMNS != COLUMNS - 1) {
                params.rightMargin = spacing;
            }
            row.addView(imageView, params);
            // If ImageLoader is not initialized, the tile keeps only its plain background color.
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(urls.get(i), imageView);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽度为wrap_content时也占满可用宽度，图片按列平分
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 高度等于宽度的图片
     */
    private static class SquareImageView extends ImageView {

        public SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width spec is also passed as the height spec, so each tile's height is measured
            // from its width.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
