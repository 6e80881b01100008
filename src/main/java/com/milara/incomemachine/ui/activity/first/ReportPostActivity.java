/*
 * Lets the user pick one or more report reasons from seven checkboxes and send them to the server.
 * Every checkbox change goes through onCheckedChanged, which counts checked boxes to enable or
 * disable submit, and shows the free-text field while the seventh box is checked. On submit,
 * getSelectedItem rebuilds the reason string and the other-reason text from the current boxes. It
 * stops with a toast if the seventh box is checked with empty text, and otherwise calls
 * submitReport. A success answer shows the server's message and closes the screen.
 */
package com.milara.incomemachine.ui.activity.first;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.R;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.common.VolleyErrorListener;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppStatus;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.ui.activity.BaseActivity;

public class ReportPostActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    @InjectView(R.id.reportItemOne)
    CheckBox reportItemOne;
    @InjectView(R.id.reportItemTwo)
    CheckBox reportItemTwo;
    @InjectView(R.id.reportItemThree)
    CheckBox reportItemThree;
    @InjectView(R.id.reportItemFour)
    CheckBox reportItemFour;
    @InjectView(R.id.reportItemFive)
    CheckBox reportItemFive;
    @InjectView(R.id.reportItemSix)
    CheckBox reportItemSix;
    @InjectView(R.id.reportItemSeven)
    CheckBox reportItemSeven;

    @InjectView(R.id.btnSubmitReport)
    Button btnSubmitReport;

    @InjectView(R.id.layoutInputOther)
    LinearLayout layoutInputOther;
    @InjectView(R.id.editOtherReason)
    EditText editOtherReason;

    /**
     * Number of checked boxes, kept by onCheckedChanged; submit is enabled while it is above zero.
     */
    private int selectedCount;
    private boolean hasSelectItem;
    private boolean hasSelectedOtherItem;
    private String reportItemStr = "";
    private String reportOtherContent = "";

    private AppUser appUser;
    private NetDataGetter dataGetter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_post);
        ButterKnife.inject(this);
        initStatusBar(R.color.primary);
        initTitle("举报");
        appUser = BaseApplication.appUser;
        dataGetter = new NetDataGetter(this);
        initViews();
    }

    private void initViews() {
        // All seven boxes share this listener, so selectedCount covers every box; a box registered
        // without it would not be counted.
        reportItemOne.setOnCheckedChangeListener(this);
        reportItemTwo.setOnCheckedChangeListener(this);
        reportItemThree.setOnCheckedChangeListener(this);
        reportItemFour.setOnCheckedChangeListener(this);
        reportItemFive.setOnCheckedChangeListener(this);
        reportItemSix.setOnCheckedChangeListener(this);
        reportItemSeven.setOnCheckedChangeListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_report_post, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return item.getItemId() == R.id.action_settings || super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Example: checking two boxes makes the count 2, unchecking one leaves 1 and the button
        // stays enabled, and unchecking the last one makes it 0 and disables the button.
        if (isChecked) {
            selectedCount++;
            btnSubmitReport.setEnabled(true);
        } else {
            selectedCount--;
            if (selectedCount == 0)
                btnSubmitReport.setEnabled(false);
        }
        switch (buttonView.getId()) {
            case R.id.reportItemSeven:
                if (isChecked) {
                    hasSelectedOtherItem = true;
                    layoutInputOther.setVisibility(View.VISIBLE);
                } else {
                    hasSelectedOtherItem = false;
                    // INVISIBLE keeps the field's space in the layout, so the views around it do
                    // not shift when it hides.
                    layoutInputOther.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }


    private void getSelectedItem() {
        // Both strings are cleared first so that a second submit attempt does not append to the
        // first one.
        reportItemStr = "";
        reportOtherContent = "";
        // Reasons are added in a fixed box order, and every reason after the first carries a
        // leading comma; checking the first and third boxes gives "垃圾营销,造谣传谣".
        if (reportItemOne.isChecked())
            reportItemStr += "垃圾营销";
        if (reportItemTwo.isChecked())
            reportItemStr += ",淫秽色情";
        if (reportItemThree.isChecked())
            reportItemStr += ",造谣传谣";
        if (reportItemFour.isChecked())
            reportItemStr += ",身份不实";
        if (reportItemFive.isChecked())
            reportItemStr += ",血腥暴力";
        if (reportItemSix.isChecked())
            reportItemStr += ",人身攻击";
        // The seventh box adds only the other-reason text, not an entry in reportItemStr. The text
        // is trimmed, so a whitespace-only answer counts as empty.
        if (reportItemSeven.isChecked())
            reportOtherContent = editOtherReason.getText().toString().trim();
        if (reportItemSeven.isChecked() && TextUtils.isEmpty(reportOtherContent)) {
            toast("你选择了其他原因，请说明原因");
        } else {
            submitReport();
        }
    }

    private void submitReport() {
        // TOKEN_BAD opens the forced logout dialog, and DOUBLE_SUBMIT_CODE is ignored without a
        // toast. An empty or other code, or a null answer, shows the server error, and network
        // failures go to VolleyErrorListener.
        dataGetter.reportPost(appUser.getUid(), appUser.getAccessToken(), reportItemStr, reportOtherContent, new Response.Listener<AppStatus>() {
            @Override
            public void onResponse(AppStatus appStatus) {
                if (appStatus != null) {
                    String code = appStatus.getCode();
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.server_error));
                    } else {
                        if (code.equals(NetCodeConstants.SUCCESS)) {
                            toast(appStatus.getMsg());
                            finish();
                        } else if (code.equals(NetCodeConstants.TOKEN_BAD)) {
                            showForceLogOutDialog();
                        } else if (!code.equals(NetCodeConstants.DOUBLE_SUBMIT_CODE)) {
                            toast(getResources().getString(R.string.server_error));
                        }
                    }
                } else {
                    toast(getResources().getString(R.string.server_error));
                }
            }
        }, new VolleyErrorListener(this));
    }

    @OnClick(R.id.btnSubmitReport)
    public void btnSubmitReportClicked() {
        // Submit goes through the checks in getSelectedItem, so an empty other-reason is caught
        // before any request is sent.
        getSelectedItem();
    }

}
