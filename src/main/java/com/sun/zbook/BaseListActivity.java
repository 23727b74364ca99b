/*
 * Gives list screens a shared lifecycle: onCreate registers the screen with the application, lays
 * out the shared frame, wires the back button and then calls the subclass's initContent. onResume
 * and onPause open and close an analytics page under the name given to the constructor. onDestroy
 * unregisters the screen before the framework tears it down.
 */
package com.sun.zbook;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sun.zbook.storage.AppContextHolder;
import com.umeng.analytics.MobclickAgent;

/**
 * Titled host for a list: a back button, the title tv_top_title and the container frag_container,
 * which subclasses fill in initContent. The class name given is the analytics page name.
 */
public abstract class BaseListActivity extends FragmentActivity implements View.OnClickListener {

    private String pageName = null;

    protected BaseListActivity(String className) {
        super();
        this.pageName = className;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppContextHolder.setContext(getApplicationContext());
        ((MainApplication) getApplication()).addActivity(this);

        // The layout must be in place before the back button lookup and before initContent, which
        // fills the layout's views.
        setContentView(R.layout.layout_base_booklist);
        findViewById(R.id.top_btn_back).setOnClickListener(this);
        initContent();
    }

    /** Sets the title and puts the list into frag_container. */
    protected abstract void initContent();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_btn_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every onPageStart here is matched by onPageEnd in onPause under the same name.
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    protected void onDestroy() {
        ((MainApplication) getApplication()).removeActivity(this);
        super.onDestroy();
    }
}
