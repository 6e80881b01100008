package com.milara.incomemachine.ui.widget.wheel;

/**
 * 这个是在当项改变时，监听事件
 */
public interface OnWheelChangedListener {
	
	/**
	 * 当前项的改变
	 * @param wheel 当前的控件
	 * @param oldValue  
	 * @param newValue
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
	
}
