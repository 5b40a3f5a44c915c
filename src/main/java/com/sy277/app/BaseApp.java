/*
 * Sets up the app process: storage, language, database, a shared view model and background
 * services. attachBaseContext initialises MMKV and wraps the context for the saved language before
 * onCreate runs. onCreate then calls doInit, which does quick setup on the main thread and moves
 * heavier setup (encryption key, device id, utilities, fragment framework, toasts, download
 * manager) to a worker thread. Static fields mInstance and vm hold the process-wide instance and
 * view model once doInit sets them. doThirdPrivacyInit is a separate entry point for tunnel, push
 * and analytics setup, so callers choose when those start.
 */
package com.sy277.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import cn.cj.dl.task.DlManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.igexin.sdk.PushManager;
import com.sy277.app.config.AppConfig;
import com.sy277.app.core.BaseApplication;
import com.sy277.app.core.GlobalAppViewModel;
import com.sy277.app.core.tool.MD5Utils;
import com.sy277.app.core.tool.ToastT;
import com.sy277.app.db.DBUtils;
import com.sy277.app.network.encrypt.AESEncrypt;
import com.sy277.app.network.encrypt.Base64;
import com.sy277.app.network.encrypt.RSAEncrypt;
import com.sy277.app.network.encrypt.RSAUtil;
import com.sy277.app.network.encrypt.RandomUtil;
import com.sy277.app.network.utils.AppChannelUtils;
import com.sy277.app.utils.AppManager;
import com.sy277.app2.utils.I18nHelper;
import com.sy277.jp.api.JPApiHelper;
import com.sy277.thirdsdk.AnalyticsHelper;
import com.sy277.v33.utils.DeviceUtils;
import com.sy277.wireguard.TunnelHelper;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import java.util.List;
import java.util.UUID;

import ui.fragment.Fragmentation;

public class BaseApp extends BaseApplication implements ComponentCallbacks2 {
    /**
     * Assigned only in doInit, so instance() returns null before then, and in any process where
     * doInit is skipped.
     */
    public static BaseApp mInstance;
    /**
     * Guard so the multi-process branch of onCreate initialises at most once.
     */
    public static Boolean isProcessInit = false;

    public static Activity mainActivity;

    public static GlobalAppViewModel vm = null;

    public static BaseApp instance() {
        return mInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MMKV must be ready here because I18nHelper runs before onCreate; a null base skips both
        // and is passed on as is.
        if (base != null) {
            String root = MMKV.initialize(base);
            System.out.println("mmkv root: " + root);
            I18nHelper.saveSystemCurrentLanguage();
            super.attachBaseContext(I18nHelper.onAttach(base));
        } else {
            super.attachBaseContext(base);
        }
    }

    /**
     * Starts a new thread on every call; nothing here stops repeated calls from initialising
     * twice.
     */
    public void doThirdPrivacyInit() {
        new Thread(() -> {
            TunnelHelper.INSTANCE.init(this);
            boolean isAddGTSDK = AppBuildConfig.INSTANCE.getIS_ADD_GETUI();
            // The push SDK is initialised only when IS_ADD_GETUI is false.
            if (!isAddGTSDK) {
                PushManager.getInstance().initialize(this);
            }
            AnalyticsHelper.INSTANCE.doInit(AppChannelUtils.getTgid());
        }).start();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // isNeedMultiProcess returns false, so the else branch runs. If a subclass returns true,
        // only the process named after the package runs doInit; a null name from getProcessName
        // means no init.
        if (isNeedMultiProcess()) {
            if (isProcessInit) return;
            isProcessInit = true;
            String currentProcessName = getProcessName(this, android.os.Process.myPid());
            System.out.println(currentProcessName);
            if (currentProcessName != null) {
                if (currentProcessName.equalsIgnoreCase(getPackageName())) {
                    doInit();
                }
            }
        } else {
            doInit();
        }
    }

    /**
     * Everything before the thread runs on the main thread, so vm and mInstance are set when
     * onCreate returns. The thread's work may finish later, so code that runs early cannot assume
     * Utils, ToastT or DlManager are ready.
     */
    private void doInit() {
        I18nHelper.init(this);
        DBUtils.INSTANCE.init(this);
        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(this);
        vm = factory.create(GlobalAppViewModel.class);
        vm.getCurrentDomain();
        // Registers the OAID callback now, ahead of any analytics init started by
        // doThirdPrivacyInit.
        AnalyticsHelper.INSTANCE.setOaidCallback(oaid -> DeviceUtils.INSTANCE.setOAID(oaid));
        mInstance = this;
        new Thread(() -> {
            initApp();
            Utils.init(this);
            AppConfig.TIME_STAMP = System.currentTimeMillis();
            initFragmentation();
            ToastT.init(this);
            // The flag is read once at startup. With no Wi-Fi and the flag false, DlManager gets
            // false; if either one is true it gets true.
            boolean downloadOn5g = MMKV.defaultMMKV().getBoolean("DOWNLOAD_ON_5G", false);
            DlManager.INSTANCE.init(this, (NetworkUtils.isWifiAvailable() || downloadOn5g));
        }).start();

    }

    /**
     * Saturation 0 turns every colour grey. The paint is applied through a hardware layer to the
     * decor view of each activity created after registration.
     */
    private void initGrayActivity() {
        final Paint mPaint = new Paint();
        final ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        mPaint.setColorFilter(new ColorMatrixColorFilter(matrix));

        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activity.getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, mPaint);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    private String aesKey;
    private String aesToken;

    /**
     * Makes a 16-character key, hands it to AESEncrypt, then RSA-encrypts it with the public key
     * and Base64-encodes the result, giving a token that carries the key.
     */
    private void initAESKey() {
        aesKey = RandomUtil.getRandom(16);
        AESEncrypt.getInstance().setRandomKey(aesKey);
        String rsaEncodedKey = RSAUtil.encryptByPublic(aesKey, RSAEncrypt.pub);
        byte[] tokenBytes = Base64.encodeBase64(rsaEncodedKey.getBytes());
        aesToken = new String(tokenBytes);
    }

    public String getAesKey() {
        // Regenerates key and token when the key is null or shorter than 16 characters; the call
        // to AESEncrypt.setRandomKey happens only in initAESKey.
        if (aesKey == null || aesKey.length() < 16) {
            aesKey = RandomUtil.getRandom(16);
            String rsaEncodedKey = RSAUtil.encryptByPublic(aesKey, RSAEncrypt.pub);
            byte[] tokenBytes = Base64.encodeBase64(rsaEncodedKey.getBytes());
            aesToken = new String(tokenBytes);
        }
        return aesKey;
    }

    /**
     * Null until initAESKey or getAesKey has produced a key.
     */
    public String getAesToken() {
        return aesToken;
    }

    private void initUUID() {
        // Written once while the key is absent: the raw value (random UUID plus current millis)
        // and its MD5 hash are stored under two keys.
        if (!MMKV.defaultMMKV().contains("277sy_uuid")) {
            String uuid = UUID.randomUUID().toString() + System.currentTimeMillis();
            String uuidId = MD5Utils.encode(uuid);
            MMKV.defaultMMKV().putString("277sy_uuid", uuid);
            MMKV.defaultMMKV().putString("277sy_uuid_id", uuidId);
        }
    }

    private void initMMKV() {
        String root = MMKV.initialize(this);
        MMKV.setLogLevel(MMKVLogLevel.LevelNone);
        System.out.println("mmkv root: " + root);
    }

    private void initFragmentation() {
        // Debug builds use mode 2, release builds mode 0.
        Fragmentation.getDefault().setDebug(AppBuildConfig.INSTANCE.getDEBUG());
        if (AppBuildConfig.INSTANCE.getDEBUG()) {
            Fragmentation.getDefault().setMode(2);
        } else {
            Fragmentation.getDefault().setMode(0);
        }

    }

    /**
     * @param pID 进程号
     * @return 返回进程的名字
     */
    public String getProcessName(Context cxt, int pID) {
        // Linear scan of running processes; returns null when the list is null or no entry has the
        // given pid.
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pID) {
                return procInfo.processName;
            }
        }
        return null;
    }

    private void initApp() {
        initAESKey();
        initUUID();

        StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(vmPolicyBuilder.build());
        vmPolicyBuilder.detectFileUriExposure();

        JPApiHelper.INSTANCE.initApi();
    }

    /**
     * 应用程序 UI 状态变化时候的回调
     *
     * @param level 状态值
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only UI_HIDDEN clears Glide's whole memory cache; trimMemory(level) then runs at every
        // level.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            //释放内存操作
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        //低内存的时候调用
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTerminate() {
        // Analytics is notified before AppManager.AppExit and the superclass call.
        AnalyticsHelper.INSTANCE.appKill();
        AppManager.getInstance().AppExit();
        super.onTerminate();
    }

    public boolean isNeedMultiProcess() {
        return false;
    }
}
