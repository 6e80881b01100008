package com.milara.incomemachine.ui.widget.wheel;

/**
 * WheelView控件的单击事件
 */
public interface OnWheelClickedListener {
	
	/**
	 * 当单击事件时，被呼叫
	 * @param wheel  the wheel widget
	 * @param itemIndex 单击项的索引（0~）
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
