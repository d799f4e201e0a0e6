/*
 * Loads a TT full-screen video ad that matches the activity's orientation and plays it when the
 * host calls showAD. The constructor checks the ad info and reports the request. Then, on the main
 * thread, it gets the shared manager from TTAdManagerHolder and asks a new TTAdNative for a video,
 * with this delegate as the load listener. When the ad arrives it is stored and given interaction
 * and download listeners, and the host listener hears onADLoad and onSuccess. Later cache, show,
 * click, completion, skip and close events go to the listener; cache, show, click and completion
 * are also reported with the order id. Every callback returns early once the delegate is destroyed
 * or the activity is null.
 */
package com.qq.e.o.ads.v2.delegate.tt;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.qq.e.o.ads.v2.ads.video.FullscreenVideoADListener;
import com.qq.e.o.ads.v2.base.BaseFullscreenVideoADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.d.m.ai;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.RunUtil;

public class TTFullscreenVideoADDelegate extends BaseFullscreenVideoADDelegate implements
        TTAdNative.FullScreenVideoAdListener {

    private TTAdNative mTTAdNative;
    private TTFullScreenVideoAd mttFullScreenAd;
    /**
     * Set true on the first onDownloadActive and reset to false when the download goes idle.
     */
    private boolean mHasShowDownloadActive = false;

    public TTFullscreenVideoADDelegate(ai info, String appPosId, int sdt, int adtype,
            String orderId, Activity activity, FullscreenVideoADListener listener,
            int placementId) {
        // orderId goes to the base constructor, and the report calls read it back as mOrderId.
        super(activity, appPosId, info, adtype, orderId, listener, placementId);
        handleAdInfo(info, sdt);
    }

    private void handleAdInfo(ai info, int sdt) {
        // Passes only when the info's sdt is 3 and the caller's sdt is 7; otherwise a request
        // error is raised and no load starts.
        if (info.getSdt() != 3) {
            handleAdReqError();
            return;
        }
        if (sdt != 7) {
            handleAdReqError();
            return;
        }

        ILog.i("handleAdInfo TT fullscreen video " + "AdInfo : " + info);
        handleAdParams(info);
    }

    private void handleAdParams(final ai info) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        final String appId = info.getAi();
        final String posId = info.getAdpi();

        // Empty ids end the request before adReq, so nothing is reported for it.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            handleAdReqError();
            return;
        }

        adReq(mActivity.getApplicationContext(), mAppPosId, 3, 7, mOrderId);
        RunUtil.get().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                TTAdManager ttAdManager = TTAdManagerHolder.getInstance(mActivity, appId);
                mTTAdNative = ttAdManager.createAdNative(mActivity);
                // Any orientation other than portrait or landscape falls to default and requests
                // nothing, so no load callback follows.
                int currentOrientation = mActivity.getResources().getConfiguration().orientation;
                // the ad orientation uses 1 for portrait and 2 for landscape
                switch (currentOrientation) {
                    case Configuration.ORIENTATION_PORTRAIT:
                        loadAd(posId, 1);
                        break;
                    case Configuration.ORIENTATION_LANDSCAPE:
                        loadAd(posId, 2);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void loadAd(String posId, int orientation) {
        // The expected size is fixed at 1080 x 1920 in both cases; only the orientation value
        // differs.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();
        mTTAdNative.loadFullScreenVideoAd(adSlot, this);
    }

    @Override
    public void onError(int code, String msg) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        // The error code is reported as a string, e.g. -1 becomes "-1", and goes to the listener
        // unchanged.
        adError(mActivity.getApplicationContext(), mAppPosId, 3, 7, mOrderId, code + "");
        if (mADListener != null) {
            mADListener.onFailed(mAdIndex, new AdError(code, msg));
        }
    }

    /**
     * 全屏广告缓存成功
     */
    @Override
    public void onFullScreenVideoCached() {

    }

    /**
     * 全屏广告缓存成功
     */
    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        // Only this overload, which receives the ad, forwards onVideoCached and reports it; the
        // no-argument overload does nothing.
        if (isAdDestroy || mActivity == null) {
            return;
        }

        if (mADListener != null) {
            mADListener.onVideoCached();
        }
        adVideoCached(mActivity.getApplicationContext(), mAppPosId, 3, 7, mOrderId);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        //success
        if (isAdDestroy || mActivity == null) {
            return;
        }
        // Kept for showAD. A later load replaces it. The listener hears onADLoad and onSuccess
        // last, so a showAD or destroy call made from either of them finds the ad's listeners set.
        mttFullScreenAd = ad;

        //TTFullScreenVideoAd设置广告广告状态监听
        mttFullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                // 广告展示
                if (isAdDestroy || mActivity == null) {
                    return;
                }
                // onADPresent reaches the listener before adShow is reported.
                if (mADListener != null) {
                    mADListener.onADPresent();
                }
                adShow(mActivity.getApplicationContext(), mAppPosId, 3, 7, mOrderId);

            }

            @Override
            public void onAdVideoBarClick() {
                if (isAdDestroy || mActivity == null) {
                    return;
                }
                if (mADListener != null) {
                    mADListener.onADClicked();
                }
                adClick(mActivity.getApplicationContext(), mAppPosId, 3, 7, mOrderId);

            }

            @Override
            public void onAdClose() {
                if (isAdDestroy || mActivity == null) {
                    return;
                }
                // Close and skip only notify the listener; neither sends a report.
                if (mADListener != null) {
                    mADListener.onADClosed();
                }
            }

            @Override
            public void onVideoComplete() {
                if (isAdDestroy || mActivity == null) {
                    return;
                }
                if (mADListener != null) {
                    mADListener.onVideoComplete();
                }
                adVideoComplete(mActivity.getApplicationContext(), mAppPosId, 3, 7, mOrderId);
            }

            @Override
            public void onSkippedVideo() {
                if (isAdDestroy || mActivity == null) {
                    return;
                }
                if (mADListener != null) {
                    mADListener.onSkippedVideo();
                }
            }
        });

        // interaction type 4 is the download type
        if (mttFullScreenAd.getInteractionType() == 4) {
            // This listener only keeps mHasShowDownloadActive up to date; paused, failed, finished
            // and installed events are ignored.
            mttFullScreenAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    mHasShowDownloadActive = false;
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!mHasShowDownloadActive) {
                        mHasShowDownloadActive = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                }
            });
        }
        if (mADListener != null) {
            mADListener.onADLoad();
            mADListener.onSuccess(mAdIndex);
        }
    }

    /**
     * Loading starts from the constructor, so loadAD and preloadAD are empty.
     */
    @Override
    public void loadAD() {
    }

    @Override
    public void preloadAD() {
    }

    /**
     * Fixed values: this delegate keeps no expiry time and no shown flag, so it returns 0 and
     * false.
     */
    @Override
    public long getExpireTimestamp() {
        return 0;
    }

    @Override
    public boolean hasShown() {
        return false;
    }

    @Override
    public void showAD(Activity activity) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        // The video plays in the activity passed here, which may differ from mActivity used for
        // loading; before onFullScreenVideoAdLoad nothing happens.
        if (mttFullScreenAd != null) {
            mttFullScreenAd.showFullScreenVideoAd(activity);
        }
    }

    @Override
    public void destroy() {
        // Drops both references after the base teardown; callbacks that still arrive go through
        // their isAdDestroy and mActivity checks.
        super.destroy();
        if (mttFullScreenAd != null) {
            mttFullScreenAd = null;
        }
        if (mTTAdNative != null) {
            mTTAdNative = null;
        }
    }
}
