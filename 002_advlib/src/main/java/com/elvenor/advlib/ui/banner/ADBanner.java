/*
 * Builds a white, vertical view with a center-cropped image 120 dp tall on top and a dark-gray
 * title beneath it. UpdateView fills both from the bundle's "title" and "image_url" entries, and
 * the image is loaded into the ImageView through ImageLoaderHelper.
 */
package com.elvenor.advlib.ui.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvenor.advlib.__remote__.core.proto.utils.PixelUtils;
import com.elvenor.advlib.__remote__.framework.imageloader.ImageLoaderHelper;
import com.elvenor.advlib.core.ICliBundle;

/**
 * Shows one ad: its image above its title.
 */
public class ADBanner extends LinearLayout {

    private final ImageView mImage;
    private final TextView mTitle;

    public ADBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image fills the width, and its height is fixed at 120 dp converted to pixels, so
        // CENTER_CROP trims each image to that strip.
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, PixelUtils.dp2px(context, 120)));
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.parseColor("#333333"));
        // The title is the second child (index 1). FeedHorizontalStyleViewTest reads it by that
        // index, so adding a view before it breaks that lookup.
        addView(mTitle);
    }

    public void UpdateView(ICliBundle bundle) {
        mTitle.setText(bundle.tbundle.getString("title"));
        ImageLoaderHelper.with().url(bundle.tbundle.getString("image_url")).into(mImage);
    }
}
