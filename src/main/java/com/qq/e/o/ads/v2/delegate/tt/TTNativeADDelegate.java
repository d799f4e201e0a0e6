/*
 * Loads one TT express native ad and hands its view to the caller. The caller renders it and
 * places it into a container through showAD. The constructor checks the ad info and starts the
 * load. It reports the request, then creates the SDK client on the main thread and requests one ad
 * whose width fits the screen. The load callback keeps the first ad and its view and reports
 * success with that view. showAD then renders it and binds the dislike and interaction listeners.
 * Every callback that reaches the listener, except the dislike choice, first checks the
 * isAdDestroy flag and mActivity.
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
import com.qq.e.o.ads.v2.ads.nativ.NativeADListener;
import com.qq.e.o.ads.v2.base.BaseNativeADDelegate;
import com.qq.e.o.ads.v2.error.AdError;
import com.qq.e.o.d.m.ai;
import com.qq.e.o.utils.DisplayUtil;
import com.qq.e.o.utils.ILog;
import com.qq.e.o.utils.RunUtil;

import java.util.List;

public class TTNativeADDelegate extends BaseNativeADDelegate implements TTAdNative.NativeExpressAdListener {

    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;
    private String mOrderId;
    /**
     * Wanted width in dp; loadTTNativeAd turns it into pixels and falls back to the screen width
     * when it is zero or wider than the screen.
     */
    private final int mAdWidth;
    private final boolean mAutoRender;

    /**
     * The express view of the first loaded ad. It is handed to the listener on success, returned
     * by getAdView, and added to the container by showAD.
     */
    private View adView;

    public TTNativeADDelegate(ai ai, String appPosId, int adPlatform, int
            adStyle, int adWidth, int adHeight, String orderId, Activity activity, ViewGroup adContainer,
                              NativeADListener adListener, boolean autoRender, int adIndex) {
        super(ai, appPosId, adStyle, activity, adContainer, adListener, adIndex);
        mAdWidth = adWidth;
        mAutoRender = autoRender;
        // Runs after super and after the width is stored, because the load task reads mAdWidth.
        handleAdInfo(ai, adPlatform, orderId);
    }

    private void handleAdInfo(ai ai, int adPlatform, String orderId) {
        int platform = ai.getSdt();
        // 3: TT platform
        if (platform != 3) {
            handleAdReqError();
            return;
        }
        // 4: native style
        if (adPlatform != 4) {
            handleAdReqError();
            return;
        }
        ILog.i("handleAdInfo TT native AdInfo : " + ai);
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

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            handleAdReqError();
            return;
        }

        // Reports the request with platform code 3 and style code 4; the error, click and show
        // reports below use the same codes.
        adReq(mActivity.getApplicationContext(), mAppPosId, 3, 4,
                mOrderId);
        // The client is created and the load started in one main-thread task, so mTTAdNative is
        // set before loadTTNativeAd uses it.
        RunUtil.get().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                TTAdManager ttAdManager = TTAdManagerHolder.getInstance(mActivity, appId);
                mTTAdNative = ttAdManager.createAdNative(mActivity);
                loadTTNativeAd(posId);
            }
        });

    }

    @Override
    public void onError(int errorCode, String msg) {
        if (isAdDestroy) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        adError(mActivity.getApplicationContext(), mAppPosId, 3, 4,
                mOrderId, errorCode + "");
        if (mADListener != null) {
            mADListener.onFailed(mAdIndex, new AdError(errorCode, msg));
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        if (isAdDestroy) {
            return;
        }
        if (mActivity == null) {
            return;
        }

        // A null or empty result fails as the SDK's own no-ad error, 20001.
        if (list == null || list.size() == 0) {
            onError(20001, "no ad");
            return;
        }

        // Only the first ad is used, which matches the slot's ad count of 1.
        mTTAd = list.get(0);
        adView = mTTAd.getExpressAdView();

        if (mADListener != null) {
            mADListener.onSuccess(mAdIndex, adView);
        }
    }

    @Override
    public void preloadAD() {

    }

    /**
     * Every call renders again and replaces the dislike and interaction listeners; nothing happens
     * before an ad has loaded.
     */
    @Override
    public void render() {
        if (mTTAd != null) {
            mTTAd.render();
            bindDislike(mTTAd, false);
            bindAdListener(mTTAd);
        }
    }

    @Override
    public void loadAD() {
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void showAD(Activity activity, ViewGroup adContainer) {
        // The activity and container passed here replace the ones from the constructor, so the ad
        // can be shown in a different screen.
        mActivity = activity;
        mAdContainer = adContainer;
        if (isAdDestroy) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        render();
        // The container is cleared first so it holds only this ad's view.
        if (null != mAdContainer) {
            mAdContainer.removeAllViews();
            mAdContainer.addView(adView);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unlike the interstitial, the SDK ad itself is destroyed here, and the container is
        // emptied so the view leaves the screen.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (mTTAdNative != null) {
            mTTAdNative = null;
        }

        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
        }
    }

    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // A dislike choice takes the view out of whatever parent holds it and reports the
                // ad as closed. This path does not check isAdDestroy.
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null) {
                    parent.removeView(adView);
                }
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
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (isAdDestroy) {
                    return;
                }

                if (mActivity == null) {
                    return;
                }

                if (mADListener != null) {
                    mADListener.onADClicked();
                }

                adClick(mActivity.getApplicationContext(), mAppPosId, 3, 4,
                        mOrderId);
            }

            @Override
            public void onAdShow(View view, int type) {
                if (isAdDestroy) {
                    return;
                }

                if (mActivity == null) {
                    return;
                }

                if (mADListener != null) {
                    mADListener.onADPresent();
                }

                adShow(mActivity.getApplicationContext(), mAppPosId, 3, 4,
                        mOrderId);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                ILog.i("tt native ad delegate onRender success");
                ILog.i("width : " + width + " | height : " + height);
            }

            // A render failure reaches the listener as onFailed with the SDK's code and message,
            // but it is not sent as an error report.
            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (isAdDestroy) {
                    return;
                }

                if (mActivity == null) {
                    return;
                }

                if (mADListener != null) {
                    mADListener.onFailed(mAdIndex, new AdError(code, msg));
                }

            }

            @Override
            public void onAdDismiss() {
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
        });
    }

    private void loadTTNativeAd(String codeId) {
        // For example, a 1080 px screen at density 3 with mAdWidth 300 gives designWidth 900 px,
        // which fits, so 900 px is used. With mAdWidth 0, the full 1080 px is used.
        int screenWidth = DisplayUtil.getScreenWidth(mActivity);
        int designWidth = DisplayUtil.dp2px(mActivity, mAdWidth);
        int adWidthPx;
        if (screenWidth >= designWidth && designWidth > 0) {
            //ad width is available
            adWidthPx = designWidth;
        } else {
            // can't read design width, or design width is greater than
            // max screen width, auto set it to the max screen width
            adWidthPx = screenWidth;
        }
        // The width goes back to dp for the slot. The height is passed as 0, and only one ad is
        // asked for.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(DisplayUtil.px2dp(mActivity, adWidthPx), 0)
                .build();

        mTTAdNative.loadNativeExpressAd(slot, this);

    }
}
