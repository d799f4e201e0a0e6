/*
 * Starts the TT ad SDK at most once per process and hands out its shared TTAdManager. getInstance
 * runs init on first use: init builds a TTAdConfig from HXADConfig flags and the app's real name,
 * starts the SDK with a callback that only logs, and sets sInit. getInstance then caches
 * TTAdSdk.getAdManager(). setPersonalizedState later pushes a personal-ads setting to the SDK as a
 * JSON data string.
 */
package com.qq.e.o.ads.v2.delegate.tt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.qq.e.o.HXADConfig;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全局 TTAdManager 管理
 *
 */
public class TTAdManagerHolder {

    /**
     * Set as soon as TTAdSdk.init is called, not when its callback reports success, so init runs
     * at most once even if the SDK later reports failure.
     */
    private static boolean sInit;

    private static TTAdManager ttAdManager;

    /**
     * 初始化 TT SDK 的配置信息
     * 
     * @param appId
     * @param appName
     * @return
     */
    private static TTAdConfig buildConfig(String appId, String appName) {
        // The download network types are added after build() through setDownloadConfirm, so they
        // are set on the built config rather than on the builder.
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(HXADConfig.isUseTextureView())
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(HXADConfig.isLogger())
                .supportMultiProcess(HXADConfig.isSupportMultiProcess())
                .needClearTaskReset()
                .build();
        
        setDownloadConfirm(config);
        return config;
    }

    public static TTAdManager getInstance(Context context, String appId) {
        // If either flag is unset, the locked block runs; init skips the SDK start once sInit is
        // true, so a later pass only refreshes ttAdManager.
        if (!sInit || ttAdManager == null) {
            synchronized (TTAdManagerHolder.class) {
                init(context, appId);
                ttAdManager = TTAdSdk.getAdManager();
            }
        }
        return ttAdManager;
    }

    /**
     * @param status 个性化推广状态
     * @return
     */
    private static String getPersonalData(String status) {
        // Builds a one-element array, e.g. status "0" gives
        // [{"name":"personal_ads_type","value":"0"}]; on a JSON error the empty string is returned
        // instead.
        try {
            JSONArray ja = new JSONArray();

            JSONObject jo = new JSONObject();
            jo.put("name", "personal_ads_type");
            jo.put("value", status);
            ja.put(jo);
            
            return ja.toString();
        } catch (Exception e) {    
            e.printStackTrace();
        }
        return "";
    }

    private static void init(Context context, String appId) {
        if (!sInit) {
            // The name lookup uses the application context; both callback branches only write to
            // ILog.e.
            TTAdSdk.init(context, buildConfig(appId, Utils.getAPPRealName(context.getApplicationContext())), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    ILog.e("TT SDK init success");
                }

                @Override
                public void fail(int code, String msg) {
                    ILog.e("TT SDK init failed： code=" + code + ", msg=" + msg);
                }
            });
            sInit = true;
        }

    }

    private static void setDownloadConfirm(TTAdConfig config) {
        if (HXADConfig.isDownloadConfirm()) {
            // 任何网络下都不直接下载
            config.setDirectDownloadNetworkType(new int[0]);
        }
        else {
            // Without confirmation, network types 4 and 1 are passed through unchanged as the
            // direct-download types.
            config.setDirectDownloadNetworkType(new int[] {
                    4, 1
            });
        }
    }

    public static void setPersonalizedState(String status) {
        // Builds a fresh config that holds only the data string and does not call init, so it
        // relies on getInstance having run first.
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(getPersonalData(status)).build());
    }
}
