/*
 * Routes a Unity game's native calls to one platform SDK object chosen by package name, and sends
 * results back to Unity. init must run first. It installs the crash handler, fills the static
 * metaData map with one JSON settings object per known package name, then picks an SDK class for
 * the running package and hands it that package's settings. Other code reaches the chosen object
 * through getSDK, and uses the static helpers to post work to the main thread, end the process, or
 * pass key=value strings to the Unity object named AccountObject.
 */
package com.solberen.magellan.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.solberen.magellan.CrashHandler;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动接口调用中转类
 */
public class UnityPlatformDelegate {
    private static final String TAG = "UnityPlatformDelegate";

    /**
     * Set by init; null before init runs, or when createPlatformSDK fails before any SDK is
     * constructed.
     */
    private static UnityPlatformSDK sdk;

    /**
     * Package names are compared by exact string equality with Activity.getPackageName() in
     * createPlatformSDK, and the same strings are the keys of metaData.
     */
    private static final String UNAILS_UCUBE_PLATNAME = "com.unalis.benjie.mrrhl.ucube";
    private static final String UNAILS_PLATNAME = "com.unalis.benjie.mrrhl";
    private static final String UNAILS_TEST_PLATNAME = "com.unalis.benjie.mrrhl.test";
    private static final String KINGNET_AU_PLATNAME = "com.kingnet.poa";
    private static final String KINGNET_TW_PLATNAME = "com.kingnet.haishen";
    private static final String KINGNET_GB_PLATNAME = "com.kingnet.haishen.game98";
    private static final String KINGNET_ESA_PLATNAME = "com.kingnet.hse";
    private static final String KINGNET_PSS_PLATNAME = "com.kingnet.pss";
    private static final String KINGNET_THAI_PLATNAME = "com.pirates.thai";
    private static final String KINGNET_XTTHAI_PLATNAME = "com.emperor.thai";

    /**
     * Keyed by package name and written only by the init meta methods; several keys can map to one
     * shared JSONObject, so a change made through one key shows under the others.
     */
    private static final Map<String, JSONObject> metaData = new HashMap<String, JSONObject>();

    private static final String benjie_test_PlatName = "com.solberen.benjie.magellan";

    public static void init(Activity activity) {
        Log.i(TAG, "Init Unity Platform Delegate SDK...");
        Log.i(TAG, "Init Crash handler...");
        CrashHandler.getInstance().init(activity);
        Log.i(TAG, "Init Crash handler...OK");
        Log.i(TAG, "Init Unity Platform Metas...");
        try {
            // A failure here is logged and init carries on; because initPlatformMetas stops at the
            // first step that throws, later packages get no entry and their SDK receives null
            // data.
            initPlatformMetas();
        } catch (Exception e) {
            Log.e(TAG, "initPlatformMetas", e);
        }
        Log.i(TAG, "Init Unity Platform Metas...OK");
        Log.i(TAG, "Init Unity Platform SDK...");
        // Must follow the meta step, because createPlatformSDK reads metaData to give the new SDK
        // its settings.
        sdk = createPlatformSDK(activity.getPackageName());
        Log.i(TAG, "Init Unity Platform SDK...OK");
        Log.i(TAG, "Init Unity Platform Delegate SDK...OK");
    }

    /**
     * 初始化各平台数据
     */
    private static void initPlatformMetas() throws Exception {
        // Order matters only on failure: each step can throw JSONException, which skips every step
        // after it.
        initKingnetESAMeta();
        initKingnetPssMeta();
        initKingnetAuMeta();
        initKingnetTWMeta();
        initKingnetGamebaseMeta();
        initUnailsMeta();
        initKingnetThaiMeta();
        initKingnetXTThaiMeta();
    }


    private static void initKingnetThaiMeta() throws JSONException {
        JSONObject platformData = new JSONObject();
        platformData.put("DATA_KEY_GOOGLE_IAP", "YOUR_GOOGLE_IAP_PUBLIC_KEY");
        platformData.put("DATA_KEY_TAPJOY_APP_ID", "YOUR_TAPJOY_APP_ID");
        platformData.put("DATA_KEY_TAPJOY_APP_KEY", "YOUR_TAPJOY_APP_KEY");
        platformData.put("DATA_KEY_APPSFLYER_KEY", "YOUR_APPSFLYER_KEY");

        metaData.put(KINGNET_THAI_PLATNAME, platformData);
    }

    private static void initKingnetXTThaiMeta() throws JSONException {
        JSONObject platformData = new JSONObject();
        platformData.put("DATA_KEY_GOOGLE_IAP", "YOUR_GOOGLE_IAP_PUBLIC_KEY");
        platformData.put("DATA_KEY_TAPJOY_APP_ID", "YOUR_TAPJOY_APP_ID");
        platformData.put("DATA_KEY_TAPJOY_APP_KEY", "YOUR_TAPJOY_APP_KEY");
        platformData.put("DATA_KEY_APPSFLYER_KEY", "YOUR_APPSFLYER_KEY");

        metaData.put(KINGNET_XTTHAI_PLATNAME, platformData);
    }

    private static void initKingnetESAMeta() throws JSONException {
        JSONObject platformData = new JSONObject();
        platformData.put("DATA_KEY_GOOGLE_IAP", "YOUR_GOOGLE_IAP_PUBLIC_KEY");
        platformData.put("DATA_KEY_TAPJOY_APP_ID", "YOUR_TAPJOY_APP_ID");
        platformData.put("DATA_KEY_TAPJOY_APP_KEY", "YOUR_TAPJOY_APP_KEY");
        platformData.put("DATA_KEY_HAS_OFFERS_ADVERTISER_ID", "YOUR_HAS_OFFERS_ADVERTISER_ID");
        platformData.put("DATA_KEY_HAS_OFFERS_CONVERSION_KEY", "YOUR_HAS_OFFERS_CONVERSION_KEY");
        // Stored as an int rather than a string, so readers must fetch it as a number.
        platformData.put("DATA_KEY_APPDRIVER_APP_ID", 0);
        platformData.put("DATA_KEY_APPDRIVER_APP_KEY", "YOUR_APPDRIVER_APP_KEY");

        platformData.put("DATA_KEY_APPSFLYER_KEY", "YOUR_APPSFLYER_KEY");

        metaData.put(KINGNET_ESA_PLATNAME, platformData);
    }

    private static void initKingnetAuMeta() throws JSONException {
        JSONObject platformData = new JSONObject();
        platformData.put("DATA_KEY_GOOGLE_IAP", "YOUR_GOOGLE_IAP_PUBLIC_KEY");
        platformData.put("DATA_KEY_TAPJOY_APP_ID", "YOUR_TAPJOY_APP_ID");
        platformData.put("DATA_KEY_TAPJOY_APP_KEY", "YOUR_TAPJOY_APP_KEY");
        // Stored as the string "false", not a boolean; JSONObject.getBoolean still converts this
        // string, while getString returns it unchanged.
        platformData.put("DATA_KEY_MAT_OPEN", "false");
        platformData.put("DATA_KEY_APPDRIVER_APP_ID", 0);
        platformData.put("DATA_KEY_APPDRIVER_APP_KEY", "YOUR_APPDRIVER_APP_KEY");
        platformData.put("DATA_KEY_APPSFLYER_KEY", "YOUR_APPSFLYER_KEY");

        metaData.put(KINGNET_AU_PLATNAME, platformData);
    }

    private static void initKingnetPssMeta() throws JSONException {
        JSONObject platformData = new JSONObject();
        platformData.put("DATA_KEY_GOOGLE_IAP", "YOUR_GOOGLE_IAP_PUBLIC_KEY");
        platformData.put("DATA_KEY_TAPJOY_APP_ID", "YOUR_TAPJOY_APP_ID");
        platformData.put("DATA_KEY_TAPJOY_APP_KEY", "YOUR_TAPJOY_APP_KEY");
        platformData.put("DATA_KEY_MAT_OPEN", "false");
        platformData.put("DATA_KEY_APPDRIVER_APP_ID", 0);
        platformData.put("DATA_KEY_APPDRIVER_APP_KEY", "YOUR_APPDRIVER_APP_KEY");

        platformData.put("DATA_KEY_APPSFLYER_KEY", "YOUR_APPSFLYER_KEY");

        metaData.put(KINGNET_PSS_PLATNAME, platformData);
    }

    /**
     * 初始化TW、测试平台的数据
     */
    private static void initKingnetTWMeta() throws JSONException {
        JSONObject platformData = new JSONObject();
        platformData.put("DATA_KEY_GOOGLE_IAP", "YOUR_GOOGLE_IAP_PUBLIC_KEY");
        platformData.put("DATA_KEY_IMOBI_APP_ID", "YOUR_IMOBI_APP_ID");
        platformData.put("DATA_KEY_TAPJOY_APP_ID", "YOUR_TAPJOY_APP_ID");
        platformData.put("DATA_KEY_TAPJOY_APP_KEY", "YOUR_TAPJOY_APP_KEY");
        platformData.put("DATA_KEY_HAS_OFFERS_ADVERTISER_ID", "YOUR_HAS_OFFERS_ADVERTISER_ID");
        platformData.put("DATA_KEY_HAS_OFFERS_CONVERSION_KEY", "YOUR_HAS_OFFERS_CONVERSION_KEY");
        platformData.put("DATA_KEY_APPDRIVER_APP_ID", 0);
        platformData.put("DATA_KEY_APPDRIVER_APP_KEY", "YOUR_APPDRIVER_APP_KEY");
        platformData.put("DATA_KEY_CHART_BOOST_APP_ID", "YOUR_CHART_BOOST_APP_ID");
        platformData.put("DATA_KEY_CHART_BOOST_APP_SIGNATURE", "YOUR_CHART_BOOST_APP_SIGNATURE");
        metaData.put(KINGNET_TW_PLATNAME, platformData);
        // Both keys hold the same instance, so the TW package and the test package always read
        // identical, shared values.
        metaData.put(benjie_test_PlatName, platformData);// 测试包使用了同样的数据
    }

    /**
     * 初始化Gamebase支付所需要的数据
     */
    private static void initKingnetGamebaseMeta() throws JSONException {
        JSONObject platformData = new JSONObject();
        platformData.put("DATA_KEY_GOOGLE_IAP", "YOUR_GOOGLE_IAP_PUBLIC_KEY");
        // Holds only the billing key, so a lookup of any other key in this package's data finds
        // nothing.
        metaData.put(KINGNET_GB_PLATNAME, platformData);
    }

    /**
     * 初始化Unails平台及其测试包的数据
     */
    private static void initUnailsMeta() throws JSONException {
        JSONObject platformData = new JSONObject();
        platformData.put("DATA_KEY_GOOGLE_IAP", "YOUR_GOOGLE_IAP_PUBLIC_KEY");
        platformData.put("DATA_KEY_VK_APP_ID", "YOUR_VK_APP_ID");
        platformData.put("DATA_KEY_OK_APP_ID", "YOUR_OK_APP_ID");
        platformData.put("DATA_KEY_OK_APP_SECRET", "YOUR_OK_APP_SECRET");
        platformData.put("DATA_KEY_OK_APP_KEY", "YOUR_OK_APP_KEY");
        platformData.put("DATA_KEY_UCUBE_GAME_ID", "YOUR_UCUBE_GAME_ID");
        platformData.put("DATA_KEY_CHART_BOOST_APP_ID", "YOUR_CHART_BOOST_APP_ID");
        platformData.put("DATA_KEY_CHART_BOOST_APP_SIGNATURE", "YOUR_CHART_BOOST_APP_SIGNATURE");

        metaData.put(UNAILS_PLATNAME, platformData);
        // The test and ucube packages also share this instance with UNAILS_PLATNAME.
        metaData.put(UNAILS_TEST_PLATNAME, platformData);
        metaData.put(UNAILS_UCUBE_PLATNAME, platformData);
    }

    /**
     * 返回SDK对象
     */
    public static UnityPlatformSDK getSDK() {
        return sdk;
    }


    public static void runInMainThread(Runnable runnable) {
        // A new Handler bound to the main looper queues the runnable; it runs later, never inline,
        // even when called from the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void exitApp() {
        // Ends the current process at once, without going through the normal activity finish path.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void sendMessage(String methodName, String msg) {
        // Delivers msg as the single string argument to the method named methodName on the Unity
        // GameObject named AccountObject.
        UnityPlayer.UnitySendMessage("AccountObject", methodName, msg);
    }

    public static void sendMessage(String methodName, Map<String, String> msg) {
        sendMessage(methodName, toUnityParams(msg));
    }

    /**
     * Joins entries as key=value pairs separated by &, in the map's iteration order; keys and
     * values are appended unchanged, and a null value becomes the text null. Example: {a=1, b=2}
     * builds "a=1&b=2&", and the trailing & is then cut to give "a=1&b=2".
     */
    public static String toUnityParams(Map<String, String> map) {
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.append(entry.getKey());
            params.append("=");
            params.append(entry.getValue());
            params.append("&");
        }
        String unityParams = "";
        // An empty map leaves the builder empty, so this guard returns "" instead of calling
        // substring with an end of -1.
        if (params.length() > 0) {
            unityParams = params.substring(0, params.length() - 1);
        }
        return unityParams;
    }

    /**
     * 获取指定平台参数
     */
    private static JSONObject getPlatformMeta(String platform) {
        // Returns null for a package with no entry, or when init's meta step failed before that
        // entry was filled.
        return metaData.get(platform);
    }

    /**
     * 根据包名创建对应的SDK对象
     */
    private static UnityPlatformSDK createPlatformSDK(String platform) {
        // Declared outside the try so that an SDK built before setData throws is still returned.
        UnityPlatformSDK sdk = null;
        Log.i("UnityPlatformSDK", platform);
        try {
            // Several packages share one SDK class; KINGNET_AU gets the ESA class but is still
            // given its own AU settings, because the lookup below uses the package name, not the
            // class.
            if (platform.equals(UNAILS_PLATNAME) || platform.equals(UNAILS_UCUBE_PLATNAME)) {
                sdk = new UnailsPlatformSDK();
            } else if (platform.equals(KINGNET_ESA_PLATNAME) || platform.equals(KINGNET_PSS_PLATNAME)) {
                sdk = new KingnetESAPlatformSDK();
            } else if (platform.equals(KINGNET_AU_PLATNAME)) {
                sdk = new KingnetESAPlatformSDK();
            } else if (platform.equals(KINGNET_GB_PLATNAME)) {
                sdk = new KingnetGamebasePlatformSDK();
            } else if (platform.equals(KINGNET_TW_PLATNAME)) {
                sdk = new KingnetTWPlatformSDK();
            } else if (platform.equals(benjie_test_PlatName)) {
                sdk = new KingnetTWPlatformSDK();
            } else if (platform.equals(UNAILS_TEST_PLATNAME)) {
                sdk = new UnailsPlatformSDK();

            } else if (platform.equals(KINGNET_THAI_PLATNAME) || platform.equals(KINGNET_XTTHAI_PLATNAME)) {
                sdk = new KingnetThaiPlatformSDK();
            } else {
                // Any package name not listed above falls back to the TW SDK class.
                sdk = new KingnetTWPlatformSDK();
            }

            // The lookup is an exact package-name match. A package without its own entry gets null
            // here, as in the fallback branch.
            sdk.setData(getPlatformMeta(platform));
        } catch (Exception e) {
            // A null platform, a failing constructor or a failing setData ends up here; the method
            // then returns null, or an SDK whose setData did not complete.
            Log.e(TAG, "createPlatformSDK", e);
        }

        return sdk;
    }

}
