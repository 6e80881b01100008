package com.milara.incomemachine.ui.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 车轮视图的通用适配器接口
 */
public interface WheelViewAdapter {

    /**
     * 获取车轮内的项的总数
     */
    public int getItemsCount();
    
    /**
     * 获得车轮的指定项的视图对象
     */
    public View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * 获取空的wheel项对象
     * @param convertView  可重复使用视图对象，如果不成立，然后它必须是空的
     * @param parent Wheel 视图父
     * @return 空的项目视图
     */
    public View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * 注册一个DataSetObserver进行tomonitor数据改变通知
     * @param observer  The {@link DataSetObserver} to 注册
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销之前注册一个DataSetObserver输送通知
     * @param observer  The {@link DataSetObserver} 注销
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
