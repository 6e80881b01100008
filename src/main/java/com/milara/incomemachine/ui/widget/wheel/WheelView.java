/*
 * A plain View subclass that adds nothing beyond the two standard constructors.
 */
package com.milara.incomemachine.ui.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮控件，监听接口中作为参数类型使用
 */
public class WheelView extends View {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
