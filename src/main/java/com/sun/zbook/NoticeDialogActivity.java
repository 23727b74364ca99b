/*
 * Full-screen dialog activity with no title bar. It shows the "title" and "content" extras from
 * the launching intent, using empty strings when they are absent. The back key is consumed and
 * outside touches do not finish it, so OkClickListener on the OK button is left as the way to
 * close it.
 */
package com.sun.zbook;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 显示提示对话框的activity。
 */
public class NoticeDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置成全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setFinishOnTouchOutside(false);

        setContentView(R.layout.activity_noticedialog);

        String title = "";
        String content = "";
        if (getIntent() != null) {
            Bundle args = getIntent().getExtras();
            if (args != null) {
                title = args.getString("title", "");
                content = args.getString("content", "");
            }
        }
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.content)).setText(content);
        findViewById(R.id.ok_btn).setOnClickListener(new OkClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the activity is not finished by it.
            return true;//屏蔽返回键
        }
        return super.onKeyDown(keyCode, event);
    }
}
