/*
 * Application class that tracks live activities and initializes app-wide services. The services
 * are set up only in the process whose name equals the package name. Activities join and leave the
 * list through addActivity and removeActivity, which are both synchronized on the application
 * instance. onTerminate broadcasts an exit intent, closes DataHelper, finishes every tracked
 * activity and drops the list. MainActivity also calls onTerminate directly after a confirmed back
 * press.
 */
package com.sun.zbook;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.hunter.libs.util.LogUtil;
import com.sun.zbook.component.ComponentInitializer;
import com.sun.zbook.config.OnlineConfig;
import com.sun.zbook.data.DataHelper;
import com.sun.zbook.preference.PreferenceHelper;
import com.sun.zbook.storage.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用Application类
 */
public class MainApplication extends Application {

    public static final String TAG = MainApplication.class.getSimpleName();

    /**
     * Created lazily by the first addActivity call and set back to null by onTerminate, so a later
     * add starts a fresh list.
     */
    private List<Activity> activityList = null;

    /**
     * 将Activity添加到当前的activity列表中
     */
    public final synchronized void addActivity(Activity activity) {
        LogUtil.d(TAG, "addActivityToList.");
        if (activityList == null) {
            activityList = new ArrayList<Activity>();
        }
        if (activityList != null && activity != null) {
            activityList.add(activity);
        }
    }

    /**
     * 将Activity从activity列表中删除掉
     */
    public final synchronized void removeActivity(Activity activity) {
        LogUtil.d(TAG, "removeActivityFromList.");
        if (activityList != null && activity != null) {
            activityList.remove(activity);
        }
    }

    /**
     * 应用启动时调用，做初始化操作，对全局类对象进行初始化
     */
    @Override  //!已经判定是当前进程才初始化
    public void onCreate() {
        // Logging is switched off before any other work, so the LogUtil calls below follow that
        // setting.
        LogUtil.Show_Log = false;

        boolean isMainProcess = false;
        {
            //进程名称和全局Application相同的进程才允许进行初始化工作
            boolean isSpecificProcessByName = false;
            String packageName;
            String currProcessName;
            // The running process with this pid is looked up. Only a name equal to the package
            // name, ignoring case, counts as the main process. A process named with a suffix after
            // the package name does not match and skips all initialization.
            ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            if (mActivityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> infos = mActivityManager.getRunningAppProcesses();
                int pid = android.os.Process.myPid();
                packageName = this.getPackageName() + "";
                if (infos != null) {
                    for (int i = 0; i < infos.size(); i++) {
                        if (infos.get(i).pid == pid) {
                            currProcessName = infos.get(i).processName;
                            LogUtil.d(TAG, "isSpecificProcessByName() >>> process name=" + currProcessName + ",currProcess=" + packageName);
                            if (currProcessName != null && currProcessName.equalsIgnoreCase(packageName)) {
                                isSpecificProcessByName = true;
                            }
                            // The search stops at the first entry with a matching pid, whether or
                            // not its name matched.
                            break;
                        }
                    }
                }
            }
            isMainProcess = isSpecificProcessByName;
        }

        if (isMainProcess) {
            //初始化存储系统
            AppContextHolder.setContext(this.getApplicationContext());
            PreferenceHelper.init(this.getApplicationContext());

            DataHelper.init(this.getApplicationContext());

            OnlineConfig.getInstance().init(getApplicationContext());

            // Component setup failures, including Errors, are caught and printed, so onCreate
            // still completes after them.
            try {
                ComponentInitializer.initPrimary(this.getApplicationContext());
                ComponentInitializer.initSecondary(this.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * 应用结束时调用，做退出清理操作。
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        LogUtil.d(TAG, "exitApp >> ");
        //应用退出时发放APP自己的退出广播intent
        Intent intent = new Intent("android.intent.action.EXIT_APP");
        // The exit broadcast is sent before the data store is closed and the activities are
        // finished.
        this.sendBroadcast(intent);
        LogUtil.d(TAG, "exit. 1");
        //退出应用时关闭数据存储
        DataHelper.getInstance().close();
        LogUtil.d(TAG, "exit. 2");
        //activity:清除activity堆栈列表
        if (activityList != null) {
            for (Activity a : activityList) {
                if (a != null) {
                    a.finish();
                }
            }
            // The list is cleared and then nulled, so removeActivity calls made afterwards find no
            // list and do nothing.
            activityList.clear();
            activityList = null;
        }
        LogUtil.d(TAG, "onTerminate() >>> 2.");
    }
}
