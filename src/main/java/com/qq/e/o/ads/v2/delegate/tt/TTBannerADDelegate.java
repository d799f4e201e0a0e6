/*
 * Loads one TT express banner and shows it in a host container for the shared banner delegate
 * base. The constructor checks the ad info. It then gets the manager from TTAdManagerHolder on the
 * main thread, creates a TTAdNative, and requests one banner sized to the screen width in dp and
 * the given height. onNativeExpressAdLoad keeps the first ad and reports success; showAD then
 * renders it and binds dislike and interaction listeners, and onRenderSuccess puts the rendered
 * view into the container. Each callback first returns if the delegate is destroyed or the
 * activity is gone, and the report calls carry mOrderId.
 */
package com.qq.e.o.ads.v2.delegate.tt;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.o.ads.v2.ads.banner.BannerADListener;
import com.qq.e.o.ads.v2.base.BaseBannerADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.d.m.ai;
import com.qq.e.o.utils.DisplayUtil;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.RunUtil;

import java.util.List;

public class TTBannerADDelegate extends BaseBannerADDelegate implements TTAdNative.NativeExpressAdListener {

    /**
     * Banner height passed to setExpressViewAcceptedSize; the width comes from the screen.
     */
    private final int mAdHeight;

    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;
    /**
     * Stored in handleAdParams before the request and passed to every report call that follows.
     */
    private String mOrderId;

    public TTBannerADDelegate(ai info, String appPosId, int sdt, int adType, int adHeight, String orderId,
            Activity activity, ViewGroup adContainer, BannerADListener adListener, int placementId) {
        super(info, appPosId, adType, activity, adContainer, adListener, placementId);

        // Assigned before handleAdInfo because the queued load on the main thread reads it.
        mAdHeight = adHeight;
        handleAdInfo(info, sdt, orderId);
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                if (isAdDestroy || mActivity == null) {
                    return;
                }
                if (mADListener != null) {
                    mADListener.onADClicked();
                }
                adClick(mActivity.getApplicationContext(), mAppPosId, 3, 1, mOrderId);
            }

            @Override
            public void onAdShow(View view, int i) {
                // onAdShow only reports the impression; the listener already heard onADPresent
                // when the ad loaded.
                if (isAdDestroy) {
                    return;
                }
                if (mActivity != null) {
                    adShow(mActivity.getApplicationContext(), mAppPosId, 3, 1, mOrderId);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (isAdDestroy || mActivity == null){
                    return;
                }
                if (mADListener != null) {
                    // A render failure reaches the listener as onFailed but, unlike onError, is
                    // not sent through adError.
                    mADListener.onFailed(mAdIndex, new AdError(code, msg));
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (isAdDestroy || mActivity == null) {
                    return;
                }
                ILog.i("tt banner ad onRender success");
                ILog.i("width : " + width + " | height : " + height);

                // Clearing first keeps a single banner view in the container if rendering succeeds
                // more than once.
                if (mAdContainer != null) {
                    mAdContainer.removeAllViews();
                    mAdContainer.addView(view);
                }
            }


            @Override
            public void onAdDismiss() {
                if (isAdDestroy || mActivity == null){
                    return;
                }
                if (mADListener != null) {
                    mADListener.onADClosed();
                }
            }
        });
    }

    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // Picking any dislike reason clears the container and reports the ad as closed; cancel and
        // show are ignored.
        ad.setDislikeCallback(super.mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                if (mAdContainer != null) {
                    mAdContainer.removeAllViews();
                }

                if (mADListener != null) {
                    mADListener.onADClosed();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        });
    }

    @Override
    public void loadAD() {
        // Loading already starts when the delegate is created, so this is empty.
    }

    @Override
    public void showAD() {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        // Before onNativeExpressAdLoad, or after a failed load, there is no ad and this does
        // nothing.
        if (mTTAd != null) {
            // 注意初始化广告的时候就需要传入 ExpressViewAcceptedSize 然后这里不用传
            mTTAd.render();

            bindDislike(mTTAd, false);
            bindAdListener(mTTAd);

        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The SDK ad is destroyed, while the native loader is only dereferenced.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (mTTAdNative != null) {
            mTTAdNative = null;
        }
    }

    private void handleAdInfo(ai info, int sdt, String orderId) {
        // The info's own sdt must be 3 and the caller's sdt must be 1; any mismatch raises a
        // request error and nothing is loaded.
        if (info.getSdt() != 3) {
            handleAdReqError();
            return;
        }
        if (sdt != 1) {
            handleAdReqError();
            return;
        }
        ILog.i("handleAdInfo TT banner " + "AdInfo : " + info);
        handleAdParams(info, orderId);
    }

    private void handleAdParams(final ai info, String orderId) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        mOrderId = orderId;
        final String appId = info.getAi();
        final String posId = info.getAdpi();
        // A missing app id or position id fails before adReq, so no request is reported.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            handleAdReqError();
            return;
        }
        // adReq is reported on the calling thread before the SDK work is queued.
        adReq(mActivity.getApplicationContext(), mAppPosId, 3, 1, mOrderId);

        // SDK init, TTAdNative creation and the load all run on the main thread, in that order,
        // because loadBannerAd needs mTTAdNative.
        RunUtil.get().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                TTAdManager ttAdManager = TTAdManagerHolder.getInstance(mActivity, appId);
                mTTAdNative = ttAdManager.createAdNative(mActivity);
                loadBannerAd(posId);
            }
        });

    }

    private void loadBannerAd(String codeId) {
        // The width is the screen width in dp, e.g. a screen 360 dp wide requests 360 x mAdHeight
        // as the expected template size.
        float expressViewWidth = DisplayUtil.getScreenWidthDp(mActivity);

        ILog.e("tt banner expressViewWidth:" + expressViewWidth);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                //模板广告期望宽高
                .setExpressViewAcceptedSize(expressViewWidth, mAdHeight)
                .build();

        //load 使用 BannerExpressAd
        mTTAdNative.loadBannerExpressAd(adSlot, this);
    }

    @Override
    public void onError(int code, String msg) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        adError(mActivity.getApplicationContext(), mAppPosId, 3, 1, mOrderId, code + "");
        if (mADListener != null) {
            mADListener.onFailed(mAdIndex, new AdError(code, msg));
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        if (isAdDestroy || mActivity == null) {
            return;
        }
        // A null or empty result fails as the SDK's own no-ad error, 20001.
        if (list == null || list.size() == 0) {
            onError(20001, "no ad");
            return;
        }
        // Only the first ad is kept, since the slot asks for one.
        mTTAd = list.get(0);

        // 30 * 1000 gives 30000 as the slide interval handed to the SDK.
        mTTAd.setSlideIntervalTime(30 * 1000);
        if (mADListener != null) {
            // onSuccess and onADPresent both fire on load, before showAD has rendered anything.
            mADListener.onSuccess(mAdIndex);
            mADListener.onADPresent();
        }

    }

}
