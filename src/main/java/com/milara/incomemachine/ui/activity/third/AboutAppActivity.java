package com.milara.incomemachine.ui.activity.third;

import android.os.Bundle;
import android.widget.TextView;

import com.milara.incomemachine.R;
import com.milara.incomemachine.ui.activity.BaseActivity;
import com.milara.incomemachine.utils.Utils;

/**
 * 关于应用页面：应用名称和版本
 */
public class AboutAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        initStatusBar(R.color.primary);
        initTitle("关于");
        TextView textVersion = (TextView) findViewById(R.id.textVersion);
        // The text comes from Utils.getAppVersion; only the prefix is fixed here.
        textVersion.setText("版本 " + Utils.getAppVersion(this));
    }
}
