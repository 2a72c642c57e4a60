/*
 * Scales a drawable resource down while decoding it. A first pass reads only its bounds, a sample
 * size is picked from those bounds, and a second pass decodes the pixels at that power-of-two
 * reduction.
 */
package app.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Memory-efficient bitmap sampling for drawable resources.
 */
public class BitmapSampler {

    private static int calculateInSampleSize(BitmapFactory.Options options, int dstWidth, int dstHeight) {
        // A zero target in either dimension means no reduction.
        if (dstHeight == 0) return 1;
        if (dstWidth == 0) return 1;

        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        try {

            // The requested height is replaced by one that follows the source's height-to-width
            // ratio. For example, a 200x400 source with dstWidth 100 gives dstHeight 400/200*100 =
            // 200, and the loop below then stops at inSampleSize 2.
            if (width * dstWidth > 0) {
                dstHeight = height / width * dstWidth;
            }

            if (height > dstHeight || width > dstWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;
                // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                // height and width larger than the requested height and width.
                while ((halfHeight / inSampleSize) >= dstHeight
                        && (halfWidth / inSampleSize) >= dstWidth) {
                    inSampleSize *= 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledResource(int resId, int dstWidth, int dstHeight, Resources resources) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight, which
        // calculateInSampleSize reads.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);

        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(options, dstWidth, dstHeight);

        return BitmapFactory.decodeResource(resources, resId, options);
    }


}
