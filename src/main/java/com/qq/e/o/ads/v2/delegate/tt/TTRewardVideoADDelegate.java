/*
 * Loads a rewarded video from the bytedance open-ad SDK for one ad slot, passes the SDK's
 * callbacks on to a RewardVideoADListener, and reports each stage through the base class's adReq,
 * adError, adShow, adClick, adVideoCached, adVideoComplete and adVideoReward calls. Construction
 * starts the load. handleAdInfo checks the slot data, handleAdParams reports the request and moves
 * SDK setup onto the main thread, and loadAd hands this object to the SDK as its listener. Once
 * onRewardVideoAdLoad stores the ad, showAD can play it. Each callback that reaches the listener
 * or reports first returns early after destroy or when there is no activity.
 */
package com.qq.e.o.ads.v2.delegate.tt;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.o.ads.v2.ads.video.RewardVideoADListener;
import com.qq.e.o.ads.v2.base.BaseRewardVideoADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.d.m.ai;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.RunUtil;

/**
 * Acts as its own TTAdNative.RewardVideoAdListener, so load results arrive at onError or
 * onRewardVideoAdLoad on this instance.
 */
public class TTRewardVideoADDelegate extends BaseRewardVideoADDelegate
        implements TTAdNative.RewardVideoAdListener {
    /**
     * Created on the main thread in handleAdParams and used once by loadAd; destroy clears it.
     */
    private TTAdNative mTTAdNative;
    /**
     * Null until onRewardVideoAdLoad runs; showAD does nothing while it is null, so calling showAD
     * before the load callback has no effect.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * Set to true by the first onDownloadActive and back to false by onIdle; only download-type
     * ads attach the listener that changes it.
     */
    private boolean mHasShowDownloadActive = false;
    // Fixed when the ad loads, on the elapsedRealtime clock: loaded at 5,000 ms, it is 1,805,000.
    private long mExpireTimestamp;

    /**
     * Loading begins inside the constructor. The initializer of mHasShowDownloadActive runs after
     * super returns and before handleAdInfo, so the flag is already false when loading starts.
     */
    public TTRewardVideoADDelegate(ai adInfo,
                                   String appPosId,
                                   int loadType,
                                   int adIndex,
                                   String orderId,
                                   Activity activity,
                                   RewardVideoADListener listener,
                                   int adTimeOut) {
        super(activity, appPosId, adInfo, adIndex, orderId, listener, adTimeOut);
        handleAdInfo(adInfo, loadType);
    }

    @Override
    public void showAD(Activity activity) {
        // Returns silently after destroy or when there is no activity; the SDK shows on the
        // activity passed in, not on mActivity.
        if (isAdDestroy || mActivity == null) {
            return;
        }
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.showRewardVideoAd(activity);
        }
    }

    @Override
    public boolean hasShown() {
        return false;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void loadAD() {
        //non-support now
    }

    @Override
    public void preloadAD() {
        //non-support now
    }

    @Override
    public void destroy() {
        // super.destroy runs first, then both SDK references are dropped, so a later showAD finds
        // no ad to show.
        super.destroy();
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd = null;
        }
        if (mTTAdNative != null) {
            mTTAdNative = null;
        }
    }

    @Override
    public long getExpireTimestamp() {
        // Stays 0 until an ad loads, since nothing else assigns it.
        return mExpireTimestamp;
    }

    private void handleAdInfo(ai adInfo, int loadType) {
        // Only an sdt value of 3 together with loadType 5 leads to a load; any other combination
        // calls handleAdReqError and makes no SDK call.
        if (adInfo.getSdt() != 3) {
            handleAdReqError();
            return;
        }
        if (loadType == 5) {
            ILog.i("handleAdInfo TT reward video AdInfo : " + adInfo);
            handleAdParams(adInfo);
        } else {
            handleAdReqError();
        }
    }

    private void handleAdParams(final ai adInfo) {
        // Returns without reporting any error when destroyed or when there is no activity, unlike
        // the empty-id case below.
        if (isAdDestroy || mActivity == null) {
            return;
        }
        final String appId = adInfo.getAi();
        final String posId = adInfo.getAdpi();
        // If either id is null or empty, no request is reported, only the request error.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            handleAdReqError();
        } else {
            // The request is reported on the calling thread before the SDK work is queued, so it
            // is recorded even if the orientation check below stops the load.
            adReq(mActivity.getApplicationContext(), mAppPosId, 3, 5, mOrderId);
            // SDK setup and the load run on the main thread; mTTAdNative is assigned there, so it
            // stays null until this runnable runs.
            RunUtil.get().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    TTAdManager ttAdManager = TTAdManagerHolder.getInstance(mActivity, appId);
                    mTTAdNative = ttAdManager.createAdNative(mActivity);
                    // Orientation is read when the runnable runs, not when the delegate is built.
                    int orientation = mActivity.getResources().getConfiguration().orientation;
                    // landscape -> 2, portrait -> 1, anything else is not loaded
                    int orientationType = 1;
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        orientationType = 2;
                    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        orientationType = 1;
                    } else {
                        // An undefined orientation ends here silently: the request is already
                        // reported, but no load, error or listener call follows.
                        return;
                    }
                    loadAd(posId, orientationType);
                }
            });
        }
    }

    private void loadAd(String codeId, int orientation) {
        // The slot asks for an express size of 1080 by 1920, deep-link support and an empty user
        // id; the result comes back to this object through onError or onRewardVideoAdLoad.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(1080, 1920)
                .setUserID("")
                .setOrientation(orientation)
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, this);
    }

    @Override
    public void onError(int code, String msg) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        // The SDK's numeric code is reported as a string, so code 20001 becomes "20001", before
        // the listener hears onFailed with this delegate's index.
        adError(mActivity.getApplicationContext(), mAppPosId,
                3,
                5,
                mOrderId,
                code + "");
        if (mADListener != null) {
            mADListener.onFailed(mAdIndex, new AdError(code, msg));
        }
    }

    /**
     * The no-argument overload does nothing; only the overload that receives the ad forwards the
     * cached event.
     */
    @Override
    public void onRewardVideoCached() {

    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ad) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        // The listener hears onVideoCached before the cache is reported.
        if (mADListener != null) {
            mADListener.onVideoCached();
        }
        adVideoCached(mActivity.getApplicationContext(), mAppPosId, 3, 5, mOrderId);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        // The ad and its listeners are set before the listener hears onADLoad and onSuccess, so a
        // showAD or destroy call made from either of them finds them.
        this.mttRewardVideoAd = ad;
        // 30 * 60 * 1000L is 1,800,000 ms; the L suffix keeps the product in long arithmetic.
        mExpireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000L;
        // The interaction listener is attached before any listener notification, so shows, clicks,
        // completion and rewards from this ad all pass through the destroy and activity checks
        // below.
        mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                if (isAdDestroy || mActivity == null) {
                    return;
                }
                if (mADListener != null) {
                    mADListener.onADPresent();
                }
                adShow(mActivity.getApplicationContext(), mAppPosId, 3, 5, mOrderId);
            }

            @Override
            public void onAdVideoBarClick() {
                if (isAdDestroy || mActivity == null) {
                    return;
                }
                if (mADListener != null) {
                    mADListener.onADClicked();
                }
                adClick(mActivity.getApplicationContext(), mAppPosId, 3, 5, mOrderId);
            }

            // Closing, like skipping below, is only passed to the listener; neither is reported
            // through the base class.
            @Override
            public void onAdClose() {
                if (isAdDestroy || mActivity == null) {
                    return;
                }
                if (mADListener != null) {
                    mADListener.onADClosed();
                }
            }

            // Completion goes to the listener first and is reported afterwards.
            @Override
            public void onVideoComplete() {
                if (isAdDestroy || mActivity == null) {
                    return;
                }
                if (mADListener != null) {
                    mADListener.onVideoComplete();
                }
                adVideoComplete(mActivity.getApplicationContext(), mAppPosId, 3, 5, mOrderId);
            }

            @Override
            public void onVideoError() {

            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount,
                                       String rewardName, int errorCode, String errorMsg) {
                // The reward is granted only when the SDK verified it without an error code.
                if (isAdDestroy || mActivity == null || !rewardVerify || errorCode != 0) {
                    return;
                }
                if (mADListener != null) {
                    mADListener.onReward();
                }
                adVideoReward(mActivity.getApplicationContext(), mAppPosId,
                        3,
                        5,
                        mOrderId);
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

            @Override
            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

            }
        });

        // 4: download-type interaction
        if (mttRewardVideoAd.getInteractionType() == 4) {
            // This listener only toggles mHasShowDownloadActive; the paused, failed, finished and
            // installed events are ignored.
            mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    mHasShowDownloadActive = false;
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                             String appName) {
                    if (!mHasShowDownloadActive) {
                        mHasShowDownloadActive = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                             String appName) {

                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                             String appName) {

                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                }

                @Override
                public void onInstalled(String fileName, String appName) {

                }
            });
        }
        // onADLoad comes before onSuccess with this delegate's index, and both come after the
        // expiry and all listeners are set.
        if (mADListener != null) {
            mADListener.onADLoad();
            mADListener.onSuccess(mAdIndex);
        }
    }
}
