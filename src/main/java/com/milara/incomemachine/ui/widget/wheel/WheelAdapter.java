package com.milara.incomemachine.ui.widget.wheel;

/**
* 车轮视图的通用适配器接口
* 旨在提供基本功能的车轮widget
 */
public interface WheelAdapter {
    
    /**
     * 获取车轮内的项的总数
    */
    public int getItemsCount();
    
    /**
     * 返回指定索引/号码的项目标签。
     */
    public String getItem(int index);
    
    /**
     * 返回最大项长。
     */
    public int getMaximumLength();
}
