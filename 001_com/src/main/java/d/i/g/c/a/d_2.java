package d.i.g.c.a;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Builds the controller of a Fresco drawee view; hands on to Fresco's controller builder.
 */
public class d_2 {
    private final PipelineDraweeControllerBuilder mBuilder;

    private d_2(PipelineDraweeControllerBuilder builder) {
        mBuilder = builder;
    }

    public static d_2 i() {
        return new d_2(Fresco.newDraweeControllerBuilder());
    }

    /** The listener of the image's loading. */
    public d_2 x(ControllerListener<? super ImageInfo> listener) {
        mBuilder.setControllerListener(listener);
        return this;
    }

    /** The image to show. */
    public d_2 a(Uri uri) {
        mBuilder.setUri(uri);
        return this;
    }

    /** Whether an animated image plays by itself. */
    public d_2 u(boolean autoPlay) {
        mBuilder.setAutoPlayAnimations(autoPlay);
        return this;
    }

    public AbstractDraweeController e() {
        return mBuilder.build();
    }
}
