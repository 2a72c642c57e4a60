/*
 * A float rectangle given by origin and size, used to fit a box of a given aspect ratio inside it.
 */
package com.brinotia.admodule.interstitial;

public class SVRect {


    private float mX;
    private float mY;
    private float mWidth;
    private float mHeight;

    public SVRect(float x, float y, float width, float height) {
        mX = x;
        mY = y;
        mWidth = width;
        mHeight = height;
    }

    public float getHeight() {
        return mHeight;
    }

    public float getMaxX() {
        return mX + mWidth;
    }

    public float getMaxY() {
        return mY + mHeight;
    }

    public float getMinX() {
        return mX;
    }

    public float getMinY() {
        return mY;
    }
    public float getWidth() {
        return mWidth;
    }


    /**
     * Fits the largest rectangle of ratio aspectWidth:aspectHeight inside this one, centred on the
     * axis with room to spare. For an 864x1536 box and 600:400, 1.5 beats 0.5625, so the width
     * stays 864, the height becomes 576 and y moves down by (1536-576)/2 = 480. A zero
     * aspectHeight makes the float ratio infinite or NaN.
     */
    public SVRect getRectWithAspectRatio(float aspectWidth, float aspectHeight) {
        float x, y, width, height;
        float aspectRatio = aspectWidth / aspectHeight;
        float maxRatio = getWidth() / getHeight();
        if (aspectRatio > maxRatio) {
            x = getMinX();
            width = getWidth();

            height = width / aspectRatio;
            y = getMinY() + (getHeight() - height) / 2;
        } else {
            y = getMinY();
            height = getHeight();

            width = height * aspectRatio;
            x = getMinX() + (getWidth() - width) / 2;
        }
        return new SVRect(x, y, width, height);
    }
}
