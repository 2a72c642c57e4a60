/*
 * Loads a splash ad through the ad SDK's native multi-ad request and shows it inside the splash
 * container. load builds a request keyed by adSocketData.adContent, sends it, and reports onStart.
 * The SDK listener stores the returned ad object and reports success with a flag that says whether
 * to show it now. show rebuilds the container as the framed ad layout plus the reused skip view,
 * asks the ad object to render into the frame, and starts the countdown; a null ad object becomes
 * a show error.
 */
package com.brinotia.admodule.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvenor.advlib.core.AdRequestParam;
import com.elvenor.advlib.core.ICliFactory;
import com.elvenor.advlib.core.IMultiAdObject;
import com.elvenor.advlib.core.IMultiAdRequest;
import com.brinotia.admodule.ADCodeErrorUtils;
import com.brinotia.admodule.ADSocketData;
import com.brinotia.admodule.R;

public class CPCSplash extends SkipBaseSplash {
    public IMultiAdObject multiAdObject;
    private TextView skipView;

    public CPCSplash(Activity mContext, ADSocketData adSocketData) {
        super(mContext, adSocketData);
        factory = new ICliFactory(mContext);
    }

    /**
     * Field initializers run before the constructor body, so this null is overwritten by the
     * factory created in the constructor.
     */
    public ICliFactory factory = null;


    public void load() {
        // The container argument goes unused by the two-argument load, so null is passed; false
        // means a success only preloads.
        load(false, null);

    }

    public void load(final boolean loadSuccessShowAd, ViewGroup mSplashContainer) {
        AdRequestParam info = new AdRequestParam.Builder().adslotID(adSocketData.adContent)
                .adType(6)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject adObject) {
                        // Set first, so a listener that calls show synchronously finds the ad.
                        multiAdObject = adObject;
                        // true arrives only through loadAndShow, which makes SplashLoadCallbackImp
                        // open the ad dialog at once.
                        if (loadSuccessShowAd) {
                            loadCallback.onLoadSuccess(CPCSplash.this, true);
                        } else {
                            loadCallback.onLoadSuccess(CPCSplash.this, false);
                        }
                    }

                    @Override
                    public void onAdFailed(String message) {
                        // Failures are always reported with code 0, whatever the SDK message says.
                        loadCallback.onError(0, message);
                    }
                }).build();
        IMultiAdRequest adRequest = factory.createNativeMultiAdRequest();
        // When the factory yields no request, nothing is sent, yet onStart is still reported
        // below.
        if (adRequest != null) {
            adRequest.invokeADV(info);
        }
        // onStart is reported after invokeADV, so an SDK that answers synchronously delivers
        // onLoadSuccess or onError before onStart.
        loadCallback.onStart();

    }

    @Override
    public void loadAndShow() {

        // 加载开屏视图
        load(true, null);

    }


    @Override
    public void show(ViewGroup mSplashContainer) {
        // The skip view is found before removeAllViews; after that call it would be detached and
        // unreachable through the container. It is added again after the ad layout so that it sits
        // above it.
        skipView = mSplashContainer.findViewById(R.id.skip_view);
        mSplashContainer.removeAllViews();
        FrameLayout mFrameLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        mFrameLayout.setLayoutParams(mLayoutParams);
        mFrameLayout.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));

        mSplashContainer.addView(getADLayout(mFrameLayout));
        mSplashContainer.addView(skipView);

        skipView.setVisibility(View.VISIBLE);
        if (multiAdObject != null) {
            multiAdObject.showSplashView(mFrameLayout, new IMultiAdObject.SplashEventListener() {
                @Override
                public void onObShow() {
                    showCallback.onAdShow();
                }

                @Override
                public void onObClicked() {
                    // Setting the flag keeps the countdown's onFinish from reporting a time-over
                    // after the ad was clicked.
                    isAdClicked = true;
                    showCallback.onAdClick(CPCSplash.this);
                }

                // The SDK's own skip and time-over events are ignored; both come from the timer in
                // startShowADandSkipView.
                @Override
                public void onObSkip() {

                }

                @Override
                public void onObTimeOver() {

                }
            });
			// The countdown starts as soon as rendering is requested, not when onObShow fires.
			startShowADandSkipView(skipView);
        } else {
            showCallback.onShowError(ADCodeErrorUtils.SHM_OTHER_CODE_ERROR, "cpc onload 返回空对象");
        }
    }

}
