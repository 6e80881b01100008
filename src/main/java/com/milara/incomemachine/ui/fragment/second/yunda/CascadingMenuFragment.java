/*
 * Shows province, city and district in three side-by-side lists. Each list's adapter reads
 * directly from one of the three list fields here, so refilling a list and then calling
 * setSelectedPosition refreshes that column. Picking a province loads its cities from AreaDBHelper
 * and empties the districts, and picking a city loads its districts; both report the address as
 * empty. Only picking a district passes the full selection to the listener and reports the address
 * as complete.
 */
package com.milara.incomemachine.ui.fragment.second.yunda;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.milara.incomemachine.R;
import com.milara.incomemachine.database.AreaDBHelper;
import com.milara.incomemachine.interfaces.CascadingMenuViewOnSelectListener;
import com.milara.incomemachine.model.Area;

import java.util.ArrayList;

/**
 * 省 -> 市 -> 区县 三级联动菜单。选中区县时把三级地区交给监听器，未选到区县时报告地址为空。
 */
public class CascadingMenuFragment extends Fragment {

    /**
     * These lists are handed to the adapters by reference, so their contents are what the columns
     * show.
     */
    private ArrayList<Area> provinceList = new ArrayList<>();
    private ArrayList<Area> cityList = new ArrayList<>();
    private ArrayList<Area> districtList = new ArrayList<>();
    /**
     * The province and city tapped most recently; picking a new province resets the city to null.
     */
    private Area selectedProvince, selectedCity;

    private AreaDBHelper dbHelper;
    private CascadingMenuViewOnSelectListener menuViewOnSelectListener;
    private AreaAdapter provinceAdapter, cityAdapter, districtAdapter;

    public static CascadingMenuFragment getInstance() {
        return new CascadingMenuFragment();
    }

    /**
     * Copies into the list the province adapter reads; null leaves the province column empty.
     */
    public void setMenuItems(ArrayList<Area> menuItems) {
        provinceList.clear();
        if (menuItems != null) {
            provinceList.addAll(menuItems);
        }
    }

    public void setMenuViewOnSelectListener(CascadingMenuViewOnSelectListener menuViewOnSelectListener) {
        this.menuViewOnSelectListener = menuViewOnSelectListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cascading_menu, container, false);
        dbHelper = new AreaDBHelper(getActivity());

        ListView listProvince = (ListView) view.findViewById(R.id.listProvince);
        ListView listCity = (ListView) view.findViewById(R.id.listCity);
        ListView listDistrict = (ListView) view.findViewById(R.id.listDistrict);

        provinceAdapter = new AreaAdapter(provinceList);
        cityAdapter = new AreaAdapter(cityList);
        districtAdapter = new AreaAdapter(districtList);
        listProvince.setAdapter(provinceAdapter);
        listCity.setAdapter(cityAdapter);
        listDistrict.setAdapter(districtAdapter);

        listProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping a province loads its cities by its code, clears the districts
                // and removes any city or district highlight, so the user must pick a city and
                // then a district again.
                selectedProvince = provinceList.get(position);
                selectedCity = null;
                provinceAdapter.setSelectedPosition(position);
                cityList.clear();
                cityList.addAll(dbHelper.getCity(selectedProvince.getCode()));
                // Besides clearing the highlight, this call notifies the adapter so the refilled
                // city list is drawn.
                cityAdapter.setSelectedPosition(-1);
                districtList.clear();
                districtAdapter.setSelectedPosition(-1);
                addressIsNull(true);
            }
        });
        listCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new city replaces the district list with that city's districts; the selected
                // province stays.
                selectedCity = cityList.get(position);
                cityAdapter.setSelectedPosition(position);
                districtList.clear();
                districtList.addAll(dbHelper.getDistrict(selectedCity.getCode()));
                districtAdapter.setSelectedPosition(-1);
                // A district of the previous city may already have been reported, so the address
                // is marked empty again.
                addressIsNull(true);
            }
        });
        listDistrict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The district column is filled only after a province and a city are tapped, so
                // both selections are set when this runs.
                Area district = districtList.get(position);
                districtAdapter.setSelectedPosition(position);
                if (menuViewOnSelectListener != null) {
                    // 4th parameter: the province is a municipality (SelectAddressActivity then
                    // leaves the city name out of the address)
                    menuViewOnSelectListener.getValue(selectedProvince, selectedCity, district,
                            AreaDBHelper.isDirectPlace(selectedProvince, selectedCity));
                }
                // Reported after the listener has received the three areas.
                addressIsNull(false);
            }
        });
        return view;
    }

    private void addressIsNull(boolean isNull) {
        if (menuViewOnSelectListener != null) {
            menuViewOnSelectListener.addressIsNull(isNull);
        }
    }

    private class AreaAdapter extends BaseAdapter {
        private ArrayList<Area> areas;
        /**
         * -1 means no row is highlighted.
         */
        private int selectedPosition = -1;

        AreaAdapter(ArrayList<Area> areas) {
            this.areas = areas;
        }

        /**
         * Every selection change also notifies the adapter, and that is how changes to the shared
         * list reach the screen.
         */
        void setSelectedPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return areas.size();
        }

        @Override
        public Area getItem(int position) {
            return areas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cascading_menu, parent, false);
            }
            TextView textAreaName = (TextView) convertView.findViewById(R.id.textAreaName);
            textAreaName.setText(areas.get(position).getName());
            // Set on every bind because convertView is reused and may still carry another row's
            // selection.
            textAreaName.setSelected(position == selectedPosition);
            return convertView;
        }
    }
}
