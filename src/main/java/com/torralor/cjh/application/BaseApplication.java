/*
 * Sets up app-wide state when the process starts. The static block registers default settings for
 * every pull-to-refresh layout. onCreate stores the application, a main-thread Handler and the
 * main thread id in static fields, then derives the version string and starts the share, push and
 * messaging SDKs. Static helpers keep a name-keyed map of open activities so other code can look
 * them up, finish them or drop them by name.
 */
package com.torralor.cjh.application;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.torralor.cjh.util.AppConstants;
import com.torralor.cjh.util.DeviceUtils;
import com.torralor.cjh.util.ScreenSize;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

public class BaseApplication extends MultiDexApplication {
    /**
     * Keyed by a name the caller chooses. Putting a second activity under the same name replaces
     * the first, which then can no longer be finished through this map.
     */
    public static HashMap<String, Activity> activityStack = new HashMap<>();
    @SuppressLint("StaticFieldLeak")
    private static BaseApplication instance;
    /**
     * Created in onCreate on the main thread, so it posts to the main Looper. It is null until
     * onCreate runs.
     */
    private static Handler mainHandler;
    /**
     * Holds the Process.myTid() value of the thread that runs onCreate, which is the main thread.
     */
    private static int mainThreadId;
    private Activity currentActivity = null;

    static {
        // The static block runs when the class loads, before onCreate, so these defaults apply to
        // every refresh layout created afterwards.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // 提前初始化配置刷新控件
        SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
            @Override
            public void initialize(@NonNull Context context, @NonNull RefreshLayout layout) {
                // New refresh layouts start with load-more and auto load-more off. Paging in
                // BaseListFragment goes through LoadMoreXRecyclerView instead.
                layout.setEnableLoadMore(false);
                layout.setEnableAutoLoadMore(false);
                layout.setEnableOverScrollDrag(true);
                layout.setEnableScrollContentWhenLoaded(true);

            }
        });
        // 提前初始化头部样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(new int[]{android.R.color.white});
                // The header is built with the application instance set in onCreate as its
                // context, not with the context passed in.
                return new com.scwang.smartrefresh.layout.header.ClassicsHeader(instance);

            }
        });
    }

    /**
     * The annotation covers the StrictMode file-URI detection call below, which needs API 18.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        mainHandler = new Handler();
        mainThreadId = android.os.Process.myTid();

        String versionName = DeviceUtils.getVersionName(this);
        if (!TextUtils.isEmpty(versionName)) {
            // Dots are removed, so a version name of "2.3.1" becomes "231". An empty name leaves
            // the earlier AppConstants.appVersion in place.
            AppConstants.appVersion = versionName.replace(".", "");
        }

        initShareSdk();
        UMShareAPI.get(this);//初始化友盟分享
        registerWxApi();//注册到微信
        JPushInterface.init(this);
        // Uses instance, which is assigned above, so this line must stay after it.
        AppConstants.screenHeight = ScreenSize.getInstance(instance).getHeight();

        // 使用空的虚拟机策略，不检测 file:// Uri 暴露
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * 将应用注册到微信
     */
    private void registerWxApi() {
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 初始化分享平台应用appid
     */
    private void initShareSdk() {
        // 初始化友盟
        com.umeng.commonsdk.UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", 1, "");
        // 初始化各平台的appid
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com/sina2/callback");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");


    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // attachBaseContext runs before onCreate, and the secondary dex files must be installed
        // before any class in them is loaded.
        MultiDex.install(this);
    }

    /**
     * 获取当前运行的应用的实例
     *
     * @return 当前应用实例
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * 获取主线程的消息处理器
     *
     * @return 主线程的消息处理器
     */
    public static Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * 获取主线程的ID
     *
     * @return 主线程的ID
     */
    public static int getMainThreadId() {
        return mainThreadId;
    }

    /**
     * 存入Activity
     */

    public static void putActivity(String name, Activity activity) {
        activityStack.put(name, activity);
    }

    /**
     * 删除Activity
     */

    public static void removeActivity(String name) {
        activityStack.remove(name);
    }

    /**
     * 结束并删除Activity
     */

    public static void finishActivity(String name) {
        // A name that is not in the map returns without doing anything.
        if (activityStack.get(name) == null) {
            return;
        }
        activityStack.get(name).finish();
        // Zero for both animations makes the activity close without a transition.
        activityStack.get(name).overridePendingTransition(0, 0);
        activityStack.remove(name);
    }

    /**
     * 获取Activity
     */

    public static Activity getActivity(String name) {
        return activityStack.get(name);
    }

    /**
     * Finishes every activity in the map, then empties it so that no finished activity can still
     * be reached by name.
     */
    public static void finishAllActivities() {
        for (Map.Entry<String, Activity> entry : activityStack.entrySet()) {
            entry.getValue().finish();
        }
        activityStack.clear();
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

}
