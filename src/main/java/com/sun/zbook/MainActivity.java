/*
 * The home screen: a two-page ViewPager for bookshelf and games, kept in step with a pair of radio
 * buttons. A top bar holds a search button and a "more" button that toggles a popup menu. onCreate
 * sets up analytics and the context holder, adds itself to MainApplication's activity list (it is
 * removed again in onDestroy), fills the static version and channel fields, and schedules an
 * update check. A page change checks the matching radio button, and a checked radio button moves
 * the pager, so each one drives the other. Pressing back twice within 2 seconds calls
 * MainApplication.onTerminate.
 */
package com.sun.zbook;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.hunter.libs.util.DeviceUtil;
import com.hunter.libs.util.LogUtil;
import com.hunter.libs.util.Utils;
import com.sun.zbook.share.AccountInfo;
import com.sun.zbook.analytics.AnalyticsManager;
import com.sun.zbook.config.OnlineConfig;
import com.sun.zbook.fragment.ShelfSync;
import com.sun.zbook.fragment.dialog.DialogHelper;
import com.sun.zbook.preference.PreferenceHelper;
import com.sun.zbook.storage.AppContextHolder;
import com.sun.zbook.storage.ImageLoaderHolder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * 应用主界面
 */
public class MainActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = MainActivity.class.getName();

    /**
     * Static, and filled in onCreate; it reads as empty until a MainActivity has been created.
     */
    public static String appVersion = "";
    public static String umengChannel = "";

    private boolean isFirstFocus = true;
    /**
     * Starting at 0 means the first back press always shows the exit toast, because the current
     * time minus 0 is far above 2000.
     */
    private long lastBackPressTime = 0L;

    private Context context = null;

    private ViewPager viewPager = null;
    private FragmentPagerAdapter pagerAdapter = null;

    private RadioButton[] tabButtons = null;

    private ImageButton moreButton = null;

    ShelfSync syncManager = null;

    private PopupWindow popupMenu =null;

    private View menuView = null;

    private TextView userNameView = null;
    private ImageView userProfileView = null;

    /**
     * The index in this array is the pager page index; onCheckedChanged maps the bookshelf id to 0
     * and any other id to 1.
     */
    private final int[] tabIds = {R.id.btn_tab_bookshelf, R.id.btn_tab_games};

    /**
     * 首次进入Activity调用，做初始化和资源加载操作。
     *
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.layout_home);
        } catch (Exception e) {
            //NO NEED TO HANDLE.
        }

        context = this;
        syncManager = new ShelfSync();

        //不采集地址信息
        MobclickAgent.setAutoLocation(false);
        // SDK Debug模式
        MobclickAgent.setDebugMode(false);
        //初始化资源管理器
        AppContextHolder.setContext(getApplicationContext());
        //初始化统计组件
        AnalyticsManager.init(this.getApplicationContext());

        appVersion = Utils.getAppVersion(getApplicationContext());
        umengChannel = Utils.getMetaData(getApplicationContext(), "UMENG_CHANNEL");

        //将Mainactivity加到ActivityList中
        MainApplication app = (MainApplication) getApplication();
        app.addActivity(this);

        //init page adapter
        pagerAdapter = new MainPagerAdapter(this, this.getSupportFragmentManager());

        //initialize tabs
        tabButtons = new RadioButton[2];
        //initialize view
        moreButton = (ImageButton) findViewById(R.id.top_btn_more);
        moreButton.setOnClickListener(this);
        findViewById(R.id.top_btn_search).setOnClickListener(this);

        //set other widgets
        viewPager = (ViewPager) findViewById(R.id.home_pager);
        // A limit of 2 keeps pages up to two positions away alive, which covers both tabs.
        viewPager.setOffscreenPageLimit(2);

        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        for (int i = 0; i < tabIds.length; i++) {
            tabButtons[i] = (RadioButton) findViewById(tabIds[i]);
            // The checked-change listener is attached before tab 0 is checked below, so that first
            // check already runs onCheckedChanged and moves the pager to page 0.
            tabButtons[i].setOnCheckedChangeListener(this);
        }
        tabButtons[0].setChecked(true);

        // The update check runs 200 ms later on the handler of the thread running onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkUpdate(MainActivity.this);
            }
        }, 200);
    }

    /**
     * Configures the Umeng update agent to check on any network and to pop up automatically. It
     * then runs a forced update when OnlineConfig requests one, otherwise a regular update. The
     * "update" menu item also calls this.
     */
    public static void checkUpdate(Context context) {
        UmengUpdateAgent.setUpdateOnlyWifi(false); //是否只在wifi环境下检查更新
        UmengUpdateAgent.setUpdateAutoPopup(true); //是否自动弹出更新
        if (OnlineConfig.getInstance().isForceUpdate()) {
            UmengUpdateAgent.forceUpdate(context);
        } else {
            UmengUpdateAgent.update(context);
        }
    }

    /**
     * 在调用带requestcode的startActivityForResult中接收返回值
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 按键盘按钮时回调。KEYCODE_BACK---按返回键来退出,KEYCODE_MENU--按菜单键，显示菜单对话框.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            try {
                final long currentTime = System.currentTimeMillis();
                // Example: a first press at time T shows the toast and records T. A second press
                // at T+1500 gives 1500, not above 2000, so the application terminates. A second
                // press at T+2500 shows the toast again and records the new time.
                if (currentTime - lastBackPressTime > 2000) {
                    Toast.makeText(MainActivity.this, R.string.txt_exit_tips, Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                    return true;
                }
                //用户点击了退出按钮，将MainApplication对象结束。
                MainApplication app = (MainApplication) this.getApplication();
                // MainApplication.onTerminate broadcasts the exit intent, closes DataHelper and
                // finishes every activity registered through addActivity.
                app.onTerminate();
                return true;
            } catch (Exception ex) {
                //处理其他异常
            } catch (OutOfMemoryError oom) {
                //处理内存异常
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            try {
                showMenu();
                return true;
            } catch (Exception ex) {
            } catch (OutOfMemoryError oom) {
            }
        }
        // Keys other than back and menu reach this line, and so does a back or menu press whose
        // handling threw an exception.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示或隐藏弹出菜单
     */
    private void showMenu() {
        try {
            // A new menu view is inflated on each call, but the popup content, listeners and user
            // views are set up only on the first call, while popupMenu is null.
            menuView = LayoutInflater.from(context).inflate(R.layout.pop_menu_layout, null);
            float scale = DeviceUtil.getDisplayMetrics(context).scaledDensity;
            if (popupMenu == null) {
                // The width is 150 scaled-density units; with a scaledDensity of 2.0 that is 300
                // px.
                popupMenu = new PopupWindow(menuView, (int) (150 * scale), ViewGroup.LayoutParams.WRAP_CONTENT);
                MenuClickListener onClickListener = new MenuClickListener(popupMenu);
                menuView.findViewById(R.id.home_menu_sync).setOnClickListener(onClickListener);
                menuView.findViewById(R.id.home_menu_setting).setOnClickListener(onClickListener);
                menuView.findViewById(R.id.home_menu_download).setOnClickListener(onClickListener);
                menuView.findViewById(R.id.home_menu_update).setOnClickListener(onClickListener);
                menuView.findViewById(R.id.ll_account).setOnClickListener(onClickListener);
                userNameView = (TextView) menuView.findViewById(R.id.user_name);
                userProfileView = (ImageView) menuView.findViewById(R.id.user_profile);
                popupMenu.setFocusable(true); // 设置PopupWindow可获得焦点
                // The background drawable is set together with outside-touchable so that taps
                // outside the popup dismiss it.
                popupMenu.setBackgroundDrawable(new BitmapDrawable());
                popupMenu.setOutsideTouchable(true); // 设置PopupWindow外部可触摸
            }
            // The account row is refreshed from the saved account on every toggle; null shows the
            // logged-out state.
            showLoginAccount(AccountInfo.loadAccount());

            // Calling this while the popup is showing dismisses it, so the more button and the
            // menu key both toggle the menu.
            if (popupMenu.isShowing()) {
                popupMenu.dismiss();
            } else {
                // The popup is anchored under the more button, shifted left by 100 scaled units
                // and down by 10 px.
                popupMenu.showAsDropDown(moreButton, -(int) (100 * scale), 10);
            }
        } catch (Exception ex) {
        } catch (OutOfMemoryError oom) {
        }
    }

    /**
     * Handles clicks on the popup menu items. The popup closes after any item except the account
     * row, which keeps it open while the logout dialog may appear.
     */
    final class MenuClickListener implements View.OnClickListener {
        private PopupWindow popupWindow = null;

        public MenuClickListener(PopupWindow window) {
            this.popupWindow = window;
        }

        /** Shows the menu's account row as logged out; MenuLogoutCallback calls it. */
        void showLoggedOut() {
            showLoginAccount(null);
        }

        @Override
        public final void onClick(View v) {
            boolean closeWindow = true;
            switch (v.getId()) {
                case R.id.home_menu_update: {
                    checkUpdate(MainActivity.this);
                    break;
                }

                case R.id.home_menu_download: {
                    DialogHelper.show(MainActivity.this.context, R.string.pop_label_download,
                            R.string.dialog_title_pop_label_download, R.string.dialog_button_start_download,
                            new DownloadDialogCallback(MainActivity.this));
                    break;
                }

                case R.id.home_menu_sync: {
                    if (syncManager != null) {
                        syncManager.sync(context);
                    }
                    break;
                }
                case R.id.home_menu_setting: {
                    Intent intent = new Intent(context, CommonActivity.class);
                    // The "tag" extra tells CommonActivity what to show; this file sends 1 from
                    // the search button, 2 from openSecondaryPage and 3 from the settings item.
                    intent.putExtra("tag", 3);
                    startActivity(intent);
                    break;
                }
                default:
                    break;
            }

            if (v.getId() == R.id.ll_account) {
                AccountInfo ai = AccountInfo.loadAccount();
                // The logout confirmation is offered only when an account is saved; the callback
                // gets this listener so it can call showLoggedOut.
                if (ai != null) {
                    //弹出框确认注销
                    DialogHelper.show(MainActivity.this, R.string.tips,
                            R.string.dialog_content_logout, R.string.dialog_button_ok,
                            new MenuLogoutCallback(this));
                }
                closeWindow = false;
            }

            if (popupWindow != null && popupWindow.isShowing() && closeWindow) {
                popupWindow.dismiss();
            }
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs only on the first focus gain; the status bar height is stored under
        // "status_bar_height" in preferences for later reads.
        if (hasFocus && isFirstFocus) {
            isFirstFocus = false; //只执行一次
            //获取状态栏高度
            int statusHeight = DeviceUtil.getStatusBarHeight(this);
            //保存状态栏高度
            PreferenceHelper.getInstance().putInt("status_bar_height", statusHeight);
        }
    }

    /**
     * 销毁当前的Activity时回调。
     */
    @Override
    protected void onDestroy() {
        LogUtil.d("MainActivity -> onDestroy.");
        MainApplication app = (MainApplication) this.getApplication();
        app.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 页面被选择时会回调onPageSelected方法。
     */
    @Override
    public void onPageSelected(int position) {
        // Checking the button runs onCheckedChanged, which calls setCurrentItem with the page the
        // pager is already on.
        tabButtons[position].setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            final int id = buttonView.getId();
            // Any checked id other than the bookshelf button maps to page 1.
            int position = id == R.id.btn_tab_bookshelf ? 0 : 1;
            viewPager.setCurrentItem(position, true);
        }
    }

    public final void selectGamesTab() {
        if (tabButtons != null && tabButtons.length > 1) {
            // Switches tabs through the radio button, so the pager follows by way of
            // onCheckedChanged.
            tabButtons[1].setChecked(true);
        }
    }

    /**
     * 定义onClick方法来接收按钮点击事件。
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;

        switch (v.getId()) {
            case R.id.top_btn_search: {
                intent = new Intent(context, CommonActivity.class);
                intent.putExtra("tag", 1);
                startActivity(intent);
                break;
            }

            case R.id.top_btn_more: {
                showMenu();
                break;
            }
        }
    }

    /**
     * 打开二级页面。
     */
    public final void openSecondaryPage() {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("tag", 2);
        startActivity(intent);
    }

    /**
     * The name and profile views stay null until showMenu first runs, so calls made before that
     * change nothing.
     */
    private void showLoginAccount(AccountInfo account) {
        LogUtil.d("onLoginListener -> showLoginAccount.");
        if (account != null) {
            LogUtil.d("onLoginListener -> showLoginAccount account not null.");
            //已登录
            if (userNameView != null) {
                userNameView.setText(account.username);
            }
            if (userProfileView != null) {
                ImageLoaderHolder.getImageLoader().displayImage(account.iconUrl, userProfileView, ImageLoaderHolder.getDisplayOptions(), ImageLoaderHolder.getListener());
            }
        } else {
            //未登录
            if (userNameView != null) {
                userNameView.setText("请登录");
            }
            if (userProfileView != null) {
                userProfileView.setImageResource(R.drawable.default_profile_icon);
            }
        }
    }
}
