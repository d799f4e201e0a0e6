/*
 * Loads one full-screen video ad from the TT SDK as an interstitial and shows it on its own as
 * soon as its video is cached. The constructor checks the ad info and starts the load. It reports
 * the request, then builds the SDK's ad client on the main thread and loads with the activity's
 * current orientation. The load callback reports success and attaches the show, click and close
 * listeners. The cache callback then posts showAD. Every callback first checks the isAdDestroy
 * flag and mActivity, so nothing reaches the listener once either stops it.
 */
package com.qq.e.o.ads.v2.delegate.tt;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.qq.e.o.ads.v2.ads.interstitial.InterstitialADListener;
import com.qq.e.o.ads.v2.base.BaseInterstitialADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.d.m.ai;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.RunUtil;

public class TTInterstitialADDelegate extends BaseInterstitialADDelegate implements TTAdNative.FullScreenVideoAdListener {

  /**
   * Holds the loaded ad from the load callback until showAD uses it; showAD then clears it, so
   * each loaded ad is shown at most once.
   */
  private TTFullScreenVideoAd mttFullVideoAd;
  private TTAdNative mTTAdNative;
  private String mOrderId;

  public TTInterstitialADDelegate(ai ai, String appPosId, int adPlatform, int adStyle, String orderId, Activity activity,
      InterstitialADListener adListener, int adIndex) {
    super(ai, appPosId, adStyle, activity, adListener, adIndex);
    // Runs after super so that mActivity, mAppPosId and the listener, which the later steps read,
    // are already set.
    handleAdInfo(ai, adPlatform, orderId);
  }

  private void handleAdInfo(ai ai, int adPlatform, String orderId) {
    // Any other platform or style code fails the request at once through handleAdReqError, and no
    // SDK call is made.
    int platform = ai.getSdt();
    // 3: TT platform
    if (platform != 3) {
      handleAdReqError();
      return;
    }
    // 2: interstitial style
    if (adPlatform != 2) {
      handleAdReqError();
      return;
    }
    ILog.i("handleAdInfo TT interstitial AdInfo : " + ai);
    handleAdParams(ai, orderId);
  }

  private void handleAdParams(ai ai, String orderId) {

    if (isAdDestroy) {
      return;
    }
    if (mActivity == null) {
      return;
    }

    mOrderId = orderId;
    final String appId = ai.getAi();
    final String posId = ai.getAdpi();

    // Both the app id and the ad position id are needed; a null or empty value for either fails
    // the request before it is reported.
    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
      handleAdReqError();
      return;
    }

    // Reports the request with platform code 3, style code 2 and the order id; the error, show and
    // click reports below use the same codes.
    adReq(mActivity.getApplicationContext(), mAppPosId, 3, 2,
        mOrderId);

    // Getting the SDK manager, creating the ad client and loading all run in one task posted to
    // the main thread, so mTTAdNative is set before loadAd reads it.
    RunUtil.get().mainThread().execute(new Runnable() {
      @Override
      public void run() {
        TTAdManager ttAdManager = TTAdManagerHolder.getInstance(mActivity, appId);
        mTTAdNative = ttAdManager.createAdNative(mActivity);
        int orientation;
        int currentOrientation = mActivity.getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == currentOrientation) {
          orientation = 2; // horizontal
        } else if (Configuration.ORIENTATION_PORTRAIT == currentOrientation) {
          orientation = 1; // vertical
        } else {
          // If the configuration reports neither landscape nor portrait, the task returns here and
          // no load is requested.
          return;
        }
        loadAd(posId, orientation);
      }
    });
  }

  private void loadAd(String adCode, int orientation) {
    AdSlot slot = new AdSlot.Builder()
        .setCodeId(adCode)
        .setSupportDeepLink(true)
        .setExpressViewAcceptedSize(300, 300)
        .setOrientation(orientation)
        .build();
    mTTAdNative.loadFullScreenVideoAd(slot, this);
  }

  @Override
  public void closeAD() {

  }

  @Override
  public void destroy() {
    super.destroy();
    if (mttFullVideoAd != null) {
      mttFullVideoAd = null;
    }
    if (mTTAdNative != null) {
      mTTAdNative = null;
    }
  }

  @Override
  public void onError(int errorCode, String msg) {
    if (isAdDestroy) {
      return;
    }
    if (mActivity == null) {
      return;
    }
    // The numeric SDK code goes into the report as text; for example, 40006 is sent as "40006".
    adError(mActivity.getApplicationContext(), mAppPosId, 3, 2,
        mOrderId, errorCode+"");
    if (mADListener != null) {
      mADListener.onFailed(mAdIndex, new AdError(errorCode, msg));
    }
  }

  @Override
  public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
    if (isAdDestroy) {
      return;
    }

    if (mActivity == null) {
      return;
    }

    // Success is reported as soon as the ad object arrives, before its video is cached; showing
    // waits for onFullScreenVideoCached.
    if (mADListener != null) {
      mADListener.onSuccess(mAdIndex);
    }
    mttFullVideoAd = ttFullScreenVideoAd;
    mttFullVideoAd
        .setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
          @Override
          public void onAdShow() {
            if (isAdDestroy) {
              return;
            }

            if (mActivity == null) {
              return;
            }
            if (mADListener != null) {
              mADListener.onADPresent();
            }
            adShow(mActivity.getApplicationContext(), mAppPosId, 3,
                2, mOrderId);
          }

          @Override
          public void onAdVideoBarClick() {
            if (isAdDestroy) {
              return;
            }

            if (mActivity == null) {
              return;
            }
            if (mADListener != null) {
              mADListener.onADClicked();
            }
            adClick(mActivity.getApplicationContext(), mAppPosId, 3,
                2, mOrderId);
          }

          @Override
          public void onAdClose() {
            if (isAdDestroy) {
              return;
            }

            if (mActivity == null) {
              return;
            }
            if (mADListener != null) {
              mADListener.onADClosed();
            }
          }

          @Override
          public void onVideoComplete() {

          }

          @Override
          public void onSkippedVideo() {

          }
        });
  }

  @Override
  public void onFullScreenVideoCached() {

  }

  @Override
  public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
    RunUtil.get().mainThread().execute(new Runnable() {
      @Override
      public void run() {
        showAD();
      }
    });
  }

  @Override
  public void showAD() {
    if (isAdDestroy) {
      return;
    }

    if (mActivity == null) {
      return;
    }

    // A second call, or a call before the load callback, finds the field null and does nothing.
    if (mttFullVideoAd != null) {
      mttFullVideoAd.showFullScreenVideoAd(mActivity);
      mttFullVideoAd = null;
    }
  }
}
