/*
 * Holds the state and helpers that the splash ad types share: the load and show callbacks, a post
 * helper built from the socket data, a load state and an ad type. Subclasses override load,
 * loadAndShow and show, because the base versions of these do nothing. getADLayout places an ad
 * view at the top of a white vertical column that also holds spacers and a bottom image.
 * saveToLocalSplashMap records a load state and then registers this splash with ADManager under
 * its position and content keys.
 */
package com.brinotia.admodule.splash;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brinotia.admodule.ADManager;
import com.brinotia.admodule.ADPostUtils;
import com.brinotia.admodule.ADSocketData;
import com.brinotia.admodule.R;
import com.brinotia.admodule.utils.Util;

public abstract class BaseSplash implements ISplash {

    public ISplashLoadCallback loadCallback;
    public ISplashShowCallback showCallback;

    public ADPostUtils adPostUtils;
    public ADSocketData adSocketData;
    /**
     * Stays 0 until setLoadState is called, for example by saveToLocalSplashMap.
     */
    public int loadState = 0;
    /**
     * Stays -1 unless a subclass assigns it; getSplashAdType returns it to callers that branch on
     * the type.
     */
    public int splashAdType = -1;

    public Activity mContext;

    /**
     * The post helper is built from the same socket data, so its reports carry this splash's ad
     * fields.
     */
    public BaseSplash(Activity mContext, ADSocketData adSocketData) {
        this.mContext = mContext;
        this.adSocketData = adSocketData;
        adPostUtils = new ADPostUtils(adSocketData);
    }

    @Override
    public void setLoadCallback(ISplashLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void load() {

    }

    @Override
    public void load(boolean showAd, ViewGroup mSplashContainer) {

    }

    @Override
    public void loadAndShow() {


    }

    @Override
    public void show(ViewGroup mSplashContainer) {

    }

    @Override
    public void setShowCallback(ISplashShowCallback showCallback) {
        this.showCallback = showCallback;
    }

    @Override
    public void setLoadState(int state) {
        this.loadState = state;
    }

    @Override
    public int getLoadState() {
        return this.loadState;
    }

    @Override
    public int getSplashAdType() {
        return this.splashAdType;
    }

    /**
     * Tall screens count as non-standard. For example, 2340 by 1080 gives 2.17, which is above
     * 1.95, so this returns false; 1920 by 1080 gives 1.78, so it returns true.
     */
    public boolean isStandardScreen() {

        int h = Util.getDisplayHeight();
        int w = Util.getDisplayWidth();

        // Multiplying by 1.0 forces floating-point division; integer division would turn 1920/1080
        // into 1.
        if (h * 1.0 / w > 1.95) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The ad view keeps its own height, and the three weighted children, each with height 0, split
     * whatever space is left in a 0.2 : 0.6 : 0.2 ratio. For example, 1000 px of leftover space
     * gives 200 px of spacer, 600 px of image and 200 px of spacer below it.
     */
    public LinearLayout getADLayout(View mADView) {


        LinearLayout mMainLayout = new LinearLayout(mContext);

        LinearLayout.LayoutParams mLayoutParamsFather = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );


        mMainLayout.setLayoutParams(mLayoutParamsFather);
        mMainLayout.setBackgroundColor(Color.WHITE);
        mMainLayout.setOrientation(LinearLayout.VERTICAL);

        //适配底部露营广告
        int screenWidth =
                ADManager.context.getResources().getDisplayMetrics().widthPixels;
        ImageView mImageView = new ImageView(mContext);
        // The image width comes from ADManager.context's display metrics rather than from
        // mContext.
        LinearLayout.LayoutParams mImageParams = new LinearLayout.LayoutParams(screenWidth, 0);
        mImageParams.weight = 0.6f;
        mImageView.setLayoutParams(mImageParams);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Drawable drawable = mContext.getDrawable(R.drawable.ad_bottom);
        mImageView.setImageDrawable(drawable);


        View navView = new View(mContext);
        LinearLayout.LayoutParams navViewParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0
        );
        navViewParam.weight = 0.2f;
        navView.setLayoutParams(navViewParam);

        View holderView = new View(mContext);
        LinearLayout.LayoutParams holderViewParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0
        );
        holderViewParam.weight = 0.2f;
        holderView.setLayoutParams(holderViewParam);

        // The order of addView sets the vertical order: ad, spacer, bottom image, bottom spacer.
        mMainLayout.addView(mADView);
        mMainLayout.addView(navView);
        mMainLayout.addView(mImageView);
        mMainLayout.addView(holderView);

        return mMainLayout;

    }


    /**
     * The state is stored before registration, so ADManager receives a splash whose getLoadState
     * already reflects the result. It returns true on every path.
     */
    public boolean saveToLocalSplashMap(int isLoadSucess) {
        setLoadState(isLoadSucess);
        ADManager.getInstance().addLocalSplash(adSocketData.adPosition , adSocketData.adContent, this);
        return true;
    }


}
