/*
 * Shows an image splash from adSocketData.image inside the launch dialog that SplashScreen
 * created. load reveals the ad view stub in that dialog, points a Fresco drawee at the image URI
 * with controllerListener attached, and reports onStart. The listener sets imageLoadSucess and
 * reports success when the final image arrives, or reports an error on failure. show hides the
 * full-screen app image and fills in the navigation bar; only if the image has loaded does it
 * start the countdown and report the ad as shown. SplashScreen.mSplashDialog must be non-null
 * whenever load and show run.
 */
package com.brinotia.admodule.splash;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.brinotia.admodule.ADCodeErrorUtils;
import com.brinotia.admodule.ADManager;
import com.brinotia.admodule.ADSocketData;
import com.brinotia.admodule.R;

public class SHMSplash extends SkipBaseSplash {

	private SimpleDraweeView simpleDraweeView;
	private TextView skipView;
	private boolean imageLoadSucess = false;
	public ViewStub adLayoutStub;

	public SHMSplash(Activity mContext, ADSocketData adSocketData) {
		super(mContext, adSocketData);
	}

	@Override
	public void load() {
		// Precondition: SplashScreen.show must have created the dialog, and SplashScreen.hide must
		// not have cleared it yet.
		Window window = SplashScreen.mSplashDialog.getWindow();
		adLayoutStub = window.findViewById(R.id.vs_ad_layout);
		// Making a ViewStub visible inflates its layout, and that is what lets the ad view and
		// skip view lookups below find anything.
		adLayoutStub.setVisibility(View.VISIBLE);
		simpleDraweeView = window.findViewById(R.id.tt_ad_view);
		skipView = window.findViewById(R.id.skip_view);
		Uri uri = Uri.parse(adSocketData.image);
		AbstractDraweeController controller =
				Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener).setUri(uri).setAutoPlayAnimations(true).build();
		simpleDraweeView.setController(controller);


		loadCallback.onStart();

	}


	/**
	 * This form does nothing, so loadAndShow goes through the no-argument load instead.
	 */
	@Override
	public void load(boolean showAd, ViewGroup mSplashContainer) {

	}

	/**
	 * The success from load() always carries a show flag of false, so the caller decides when to
	 * call show.
	 */
	@Override
	public void loadAndShow() {
		// 加载开屏视图
		load();

	}


	@Override
	public void show(ViewGroup mSplashContainer) {
		ImageView fullImage = SplashScreen.mSplashDialog.getWindow().findViewById(R.id.app_full_view);
		fullImage.setVisibility(View.GONE);
		skipView.setVisibility(View.VISIBLE);
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isAdClicked = true;
				showCallback.onAdClick(SHMSplash.this);
			}
		};
		try {
			showNavigateView(mSplashContainer, onClickListener);
			// If the image has not arrived yet, only the navigation bar is shown here, with no
			// countdown and no onAdShow.
			if (imageLoadSucess) {
				startShowADandSkipView(skipView);
				showCallback.onAdShow();
			}
		} catch (Exception e) {
			// An inflated ViewStub is replaced in the tree, so a null lookup of its id is reported
			// as "inflated". The message also records the image flag and the exception.
			showCallback.onShowError("-1", "imageLoadSucess: " + imageLoadSucess + " viewstub is inflated: " + (mSplashContainer.findViewById(R.id.vs_ad_layout) == null) + " viewstub inner layout is inflated" + (mSplashContainer.findViewById(R.id.tt_ad_view) != null) + " exception: " + e.toString());
		}
	}

	/**
	 * Built when the object is created, so the listener exists before load attaches it to the
	 * controller.
	 */
	public ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
		@Override
		public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo,
									@Nullable Animatable anim) {
			// A final image with no info returns without reporting either success or error.
			if (imageInfo == null) {
				return;
			}
			imageLoadSucess = true;
			loadCallback.onLoadSuccess(SHMSplash.this, false);
			// The countdown starts here only if the app is already marked ready; otherwise show
			// starts it.
			if (ADManager.appIsReady) {
				startShowADandSkipView(skipView);
			}
		}

		@Override
		public void onFailure(String id, Throwable throwable) {
			// Every image failure, whatever its cause, is reported with the timeout code converted
			// to an int.
			loadCallback.onError(Integer.valueOf(ADCodeErrorUtils.SHM_TIMEOUT_CODE_ERROR), "开屏图片加载超时");

		}


		@Override
		public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
		}
	};

	/**
	 * Shows a bundled animated drawable and a caption, and wires the click listener to the
	 * drawable. The caption falls back to the fixed default text when subTitle is empty or null.
	 */
	public void showNavigateView(View rootView, View.OnClickListener onClickListener) {
		// 手动拼资源 Uri
		String content = "点击跳转详情页或者第三方活动";
		if (!TextUtils.isEmpty(adSocketData.subTitle)) {
			content = adSocketData.subTitle;
		}

		String packagename = rootView.getContext().getPackageName();
		String uriString = "res://" + packagename + "/" + R.drawable.ad_nav;
		AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
				.setUri(Uri.parse(uriString)).setAutoPlayAnimations(true).build();
		// rootView must contain both the navigation drawee and the text view; inside show, a
		// missing one ends up in the catch block as a show error.
		SimpleDraweeView sdv_navi = rootView.findViewById(R.id.sdv_navi);
		sdv_navi.setController(controller);
		sdv_navi.setOnClickListener(onClickListener);

		TextView naviText = rootView.findViewById(R.id.tv_navi);
		naviText.setText(content);
	}

}
