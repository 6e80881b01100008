package com.milara.incomemachine.ui.widget.wheel;

/**
 * 滚轮滚动监听接口
 */
public interface OnWheelScrollListener {
	
	/**
	 * 当开始滚动时的回调方法
	 * @param wheel 当前控件
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚动结束的回调方法
	 * @param wheel 当前控件
	 */
	void onScrollingFinished(WheelView wheel);
}
