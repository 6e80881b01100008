/*
 * Lets the user choose a province, city and district from the local area database through a
 * cascading menu fragment. The chosen names and the district code are returned to the caller.
 * onCreate loads the provinces and shows the fragment, and the fragment's listener records each
 * choice in shared fields. Save checks those fields before it sets the result and closes.
 */
package com.milara.incomemachine.ui.activity.second.yunda;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.milara.incomemachine.R;
import com.milara.incomemachine.common.Constants;
import com.milara.incomemachine.database.AreaDBHelper;
import com.milara.incomemachine.interfaces.CascadingMenuViewOnSelectListener;
import com.milara.incomemachine.model.Area;
import com.milara.incomemachine.ui.activity.BaseActivity;
import com.milara.incomemachine.ui.fragment.second.yunda.CascadingMenuFragment;
import com.milara.incomemachine.utils.LogUtils;

import java.util.ArrayList;

public class SelectAddressActivity extends BaseActivity {

    @InjectView(R.id.layoutContainer)
    LinearLayout layoutContainer;

    private AreaDBHelper dbHelper;
    private ArrayList<Area> provinceList;
    private CascadingMenuFragment cascadingMenuFragment = null;
    private String address, districtCode;
    private boolean addressIsNullFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        ButterKnife.inject(this);
        initStatusBar(R.color.accent);

        dbHelper = new AreaDBHelper(this);
        // The province list must be loaded before showFragmentMenu, because the new fragment is
        // seeded with it.
        provinceList = dbHelper.getProvince();

        showFragmentMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_select_address, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Acts as a toggle. With no fragment held it creates one, gives it the provinces and the
     * listener, and puts it in the container. With one held it removes it and drops the reference.
     * onCreate calls it once, so the menu is shown on entry.
     */
    public void showFragmentMenu() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.short_menu_pop_in,
                R.anim.short_menu_pop_out);
        if (cascadingMenuFragment == null) {
            cascadingMenuFragment = CascadingMenuFragment.getInstance();
            cascadingMenuFragment.setMenuItems(provinceList);
            cascadingMenuFragment
                    .setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
            fragmentTransaction.replace(R.id.layoutContainer,
                    cascadingMenuFragment);
        } else {
            // The reference is cleared along with the removal, so the next call creates a new
            // fragment.
            fragmentTransaction.remove(cascadingMenuFragment);
            cascadingMenuFragment = null;
        }
        fragmentTransaction.commit();
    }

    @OnClick(R.id.textCancel)
    public void back(){
        finish();
    }

    @OnClick(R.id.textSave)
    public void saveDistrict(){
        // Saving needs a composed address and a last callback that did not report an empty
        // address; a stale address from an earlier pick is still refused if the flag is set.
        if(TextUtils.isEmpty(address) || addressIsNullFlag){
            toast("请选择收件地区");
        }else{
            Intent intent = new Intent();
            intent.putExtra("address",address);
            intent.putExtra("districtCode",districtCode);
            // The result uses Constants.GET_ADDRESS_RESULT_CODE rather than RESULT_OK, so the
            // caller must check for that code.
            setResult(Constants.GET_ADDRESS_RESULT_CODE,intent);
            finish();
        }
    }

    /**
     * Receives the user's selection from the fragment and keeps it in the activity's fields for
     * saveDistrict.
     */
    class NMCascadingMenuViewOnSelectListener implements
            CascadingMenuViewOnSelectListener {

        @Override
        public void getValue(Area provinceArea, Area cityArea,
                             Area districtArea, boolean isDirectPlace) {
            // Forgetting the fragment means a later showFragmentMenu would build a new menu
            // instead of removing this one.
            cascadingMenuFragment = null;
            // For a direct place the city name is left out: province "P", city "C" and district
            // "D" give "PD", and otherwise "PCD".
            if (isDirectPlace) {
                address = provinceArea.getName() + districtArea.getName();
            } else {
                address = provinceArea.getName() + cityArea.getName() + districtArea.getName();
            }
            // Only the district code is returned, alongside the full name text.
            districtCode = districtArea.getCode();
            LogUtils.d("-------->" + provinceArea.getCode());
            LogUtils.d("-------->" + cityArea.getPcode() + "------" + cityArea.getCode());
            LogUtils.d("--------->" + districtArea.getPcode() + "-----" + districtArea.getCode());
        }

        @Override
        public void addressIsNull(boolean addressIsNull) {
            // A true value blocks saving until a later selection resets the flag.
            addressIsNullFlag = addressIsNull;
        }

    }
}
