/*
 * Shows one of two static text screens. The help title and content appear when the "from" extra
 * equals "help" ignoring case; otherwise the mianze title and content appear. The activity
 * registers with MainApplication on create and unregisters on destroy. The back button is handled
 * by BackClickListener.
 */
package com.sun.zbook;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.TextView;

public class MianzeActivity extends FragmentActivity {
    private final String className = MianzeActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication app = (MainApplication) this.getApplication();
        app.addActivity(this);
        setContentView(R.layout.layout_mianze);

        String from = getIntent().getStringExtra("from");
        // TextUtils.isEmpty covers both a missing extra and an empty one, and both go to the else
        // branch.
        if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("help")) {
            TextView tv = (TextView) findViewById(R.id.tv_top_title);
            tv.setText(R.string.help_title);

            tv = (TextView) findViewById(R.id.tv_help_content);
            tv.setText(R.string.help_content);
        } else {
            TextView tv = (TextView) findViewById(R.id.tv_top_title);
            tv.setText(R.string.mianze_title);

            tv = (TextView) findViewById(R.id.tv_help_content);
            tv.setText(R.string.mianze_content);
        }

        //*back button
        findViewById(R.id.top_btn_back).setOnClickListener(new BackClickListener(MianzeActivity.this));
    }

    @Override
    protected void onDestroy() {
        MainApplication app = (MainApplication) this.getApplication();
        app.removeActivity(this);
        super.onDestroy();
    }

}
