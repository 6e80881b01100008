/*
 * Lets a logged-in user write a reply and send it to the server. onCreate binds the views through
 * ButterKnife, reads the inid and tosid extras, then installs a watcher that keeps a character
 * counter and the submit button's enabled state in step with the text. A tap on submit trims the
 * text and rejects empty input with a toast. Otherwise it opens a progress dialog and posts the
 * reply through NetDataGetter.commentPost, and the response closes the dialog and either toasts
 * success and finishes or shows an error.
 */
package com.milara.incomemachine.ui.activity.third;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.milara.incomemachine.BaseApplication;
import com.milara.incomemachine.R;
import com.milara.incomemachine.common.NetCodeConstants;
import com.milara.incomemachine.dataget.NetDataGetter;
import com.milara.incomemachine.model.AppStatus;
import com.milara.incomemachine.model.AppUser;
import com.milara.incomemachine.ui.activity.BaseActivity;

/**
 * 回复贴子
 */
public class ReplayPostMessageActivity extends BaseActivity {
    @InjectView(R.id.editReplyContent)
    EditText editReplyContent;
    @InjectView(R.id.textSubmitReply)
    TextView textSubmitReply;
    @InjectView(R.id.textFontAmount)
    TextView textFontAmount;
    private NetDataGetter dataGetter;
    private AppUser appUser;
    /**
     * Set in initData from the launching intent and passed unchanged to commentPost;
     * getStringExtra gives null when the extra is absent.
     */
    private String inid;
    private String tosid;
    private String replyStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replay_post_message);
        // Must run after setContentView, since injection looks the views up in the inflated
        // layout, and before initViews, which uses the injected fields.
        ButterKnife.inject(this);
        initStatusBar(R.color.primary);
        appUser = BaseApplication.appUser;
        dataGetter = new NetDataGetter(this);
        initData();
        initViews();
    }

    private void initData() {
        Intent intent = getIntent();
        inid = intent.getStringExtra("inid");
        tosid = intent.getStringExtra("tosid");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_replay_post_message, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        // The watcher only fires on changes, so before the first edit the button and counter keep
        // whatever state the layout gives them.
        editReplyContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. Empty text disables submit and shows 0/300, and up to 300
                // characters enables it. Beyond that, submit stays disabled and the counter turns
                // to the logout_txt colour; for example, 350 characters shows 350/300. The count
                // uses the raw, untrimmed length.
                if (TextUtils.isEmpty(s)) {
                    textFontAmount.setText("字数限制:0/300");
                    textSubmitReply.setEnabled(false);
                    textFontAmount.setTextColor(getResources().getColor(R.color.gray_txt));
                } else {
                    if (s.length() <= 300) {
                        textFontAmount.setText("字数限制:" + s.length() + "/300");
                        textSubmitReply.setEnabled(true);
                        textFontAmount.setTextColor(getResources().getColor(R.color.gray_txt));
                    } else {
                        textFontAmount.setText("字数限制:" + s.length() + "/300");
                        textSubmitReply.setEnabled(false);
                        textFontAmount.setTextColor(getResources().getColor(R.color.logout_txt));
                    }
                }
            }
        });
    }

    private void submitReplyContent() {
        openDialog("提示", "正在提交回复中,请稍候...", false, false);
        // Requires BaseApplication.appUser to be set, since its uid and access token are read
        // here.
        dataGetter.commentPost(appUser.getUid(), appUser.getAccessToken(), replyStr, inid, tosid, new Response.Listener<AppStatus>() {
            @Override
            public void onResponse(AppStatus appStatus) {
                closeDialog();
                // A null status, an empty code, or any code other than SUCCESS or
                // DOUBLE_SUBMIT_CODE all end in the net_error toast. On DOUBLE_SUBMIT_CODE the
                // screen simply stays open with the dialog already closed.
                if (appStatus != null) {
                    String code = appStatus.getCode();
                    if (TextUtils.isEmpty(code)) {
                        toast(getResources().getString(R.string.net_error));
                    } else {
                        if (code.equals(NetCodeConstants.SUCCESS)) {
                            toast("回复成功");
                            finish();
                        } else if (code.equals(NetCodeConstants.DOUBLE_SUBMIT_CODE)) {
                            // 20001: no toast
                        } else {
                            toast(getResources().getString(R.string.net_error));
                        }
                    }
                } else {
                    toast(getResources().getString(R.string.net_error));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showErrorMsg(volleyError);
            }
        });
    }

    private void getInputData() {
        // Trimming happens here, so text made only of spaces passes the watcher's check and
        // enables the button but is rejected at this point.
        replyStr = editReplyContent.getText().toString().trim();
        if (TextUtils.isEmpty(replyStr)) {
            toast("说点什么吧");
        } else {
            submitReplyContent();
        }
    }


    @OnClick(R.id.layoutBack)
    public void back() {
        finish();
    }

    @OnClick(R.id.textSubmitReply)
    public void submitReply() {
        getInputData();
    }
}
