/*
 * Loads a splash ad from the bytedance open-ad SDK, shows it in the ad container, and passes its
 * events to a SplashADListener while reporting request, show, click and error through the base
 * class. The constructor calls handleAdInfo, which checks the slot data. handleAdParams then
 * stores the order id, reports the request and queues SDK setup on the main thread, where
 * loadSplashAd passes this object to the SDK with the 6000 timeout. The ad is displayed only from
 * onSplashRenderSuccess, and load and render failures both end in onNoAD.
 */
package com.qq.e.o.ads.v2.delegate.tt;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.qq.e.o.ads.v2.ads.splash.SplashADListener;
import com.qq.e.o.ads.v2.base.BaseSplashADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.d.m.ai;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.RunUtil;

public class TTSplashADDelegate extends BaseSplashADDelegate implements TTAdNative.CSJSplashAdListener {
    /**
     * Passed as the timeout argument of loadSplashAd.
     */
    private static final int AD_TIME_OUT = 6000;
    private TTAdNative mTTAdNative;
    /**
     * Set in handleAdParams before the id check, so adReq, adClick, adShow and adError all carry
     * it; it stays null if handleAdParams returns early.
     */
    private String mOrderId;

    public TTSplashADDelegate(ai adInfo, String appPosId,
                              int loadType, String orderId, Activity activity, ViewGroup adContainer,
                              SplashADListener listener, int adIndex) {
        super(adInfo, appPosId, activity, adContainer, listener, adIndex);
        handleAdInfo(adInfo, loadType, orderId);
    }

    private void handleAdInfo(ai adInfo, int loadType, String orderId) {
        // Only an sdt of 3 together with loadType 3 proceeds; anything else calls handleAdReqError
        // and makes no SDK call.
        if (adInfo.getSdt() != 3) {
            handleAdReqError();
            return;
        }
        if (loadType == 3) {
            ILog.i("handleAdInfo TT splash AdInfo : " + adInfo);
            handleAdParams(adInfo, orderId);
        } else {
            handleAdReqError();
        }
    }

    private void handleAdParams(final ai adInfo, String orderId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        mOrderId = orderId;
        final String appId = adInfo.getAi();
        final String posId = adInfo.getAdpi();
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            handleAdReqError();
        } else {
            // Reported before the SDK work is queued on the main thread; mTTAdNative stays null
            // until that runnable runs.
            adReq(mActivity.getApplicationContext(), mAppPosId,
                    3, 3, mOrderId);
            RunUtil.get().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    TTAdManager ttAdManager = TTAdManagerHolder.getInstance(mActivity, appId);
                    mTTAdNative = ttAdManager.createAdNative(mActivity);
                    loadSplashAd(posId);
                }
            });
        }
    }

    private void loadSplashAd(String codeId) {
        // Requests an image of 1080 by 1920 for the code id; results come back through the load
        // and render callbacks on this object.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(1080, 1920)
                .build();
        mTTAdNative.loadSplashAd(adSlot, this, AD_TIME_OUT);
    }

    @Override
    public void destroy() {
        // After super.destroy the SDK handle is dropped; the callbacks still check isAdDestroy and
        // mActivity before doing anything.
        super.destroy();
        if (mTTAdNative != null) {
            mTTAdNative = null;
        }
    }

    @Override
    public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        // The view goes into the container and onADPresent fires before the splash listener is
        // attached; the show itself is reported later, when the SDK calls onSplashAdShow.
        csjSplashAd.showSplashView(mAdContainer);
        if (mADListener != null) {
            mADListener.onADPresent();
        }
        csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                if (isAdDestroy || mActivity == null) {
                    return;
                }
                if (mADListener != null) {
                    // closeType 2 maps to onADTimeOver and 1 to onADSkip; any other value reaches
                    // no listener method, and closing is never reported.
                    if (closeType == 2) {
                        mADListener.onADTimeOver();
                    } else if (closeType == 1) {
                        mADListener.onADSkip();
                    }
                }
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                if (isAdDestroy || mActivity == null) {
                    return;
                }
                if (mADListener != null) {
                    mADListener.onADClicked();
                }
                adClick(mActivity.getApplicationContext(), mAppPosId, 3,
                        3, mOrderId);
            }

            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                if (isAdDestroy || mActivity == null) {
                    return;
                }
                adShow(mActivity.getApplicationContext(), mAppPosId, 3,
                        3, mOrderId);
            }
        });
    }

    @Override
    public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        // A render failure tells the listener first and then reports the SDK code as a string.
        if (mADListener != null) {
            mADListener.onNoAD(new AdError(csjAdError.getCode(), csjAdError.getMsg()));
        }
        adError(mActivity.getApplicationContext(), mAppPosId, 3,
                3, mOrderId,
                csjAdError.getCode() + "");
    }

    /**
     * Loading alone does nothing here; display waits for onSplashRenderSuccess.
     */
    @Override
    public void onSplashLoadSuccess() {

    }

    @Override
    public void onSplashLoadFail(CSJAdError csjAdError) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        // A load failure is handled like a render failure, with onNoAD before the error report.
        if (mADListener != null) {
            mADListener.onNoAD(new AdError(csjAdError.getCode(), csjAdError.getMsg()));
        }
        adError(mActivity.getApplicationContext(), mAppPosId, 3,
                3, mOrderId,
                csjAdError.getCode() + "");
    }
}
