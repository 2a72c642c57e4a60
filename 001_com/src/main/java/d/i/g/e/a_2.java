package d.i.g.e;

import com.facebook.drawee.controller.BaseControllerListener;

/**
 * A Fresco controller listener whose callbacks do nothing until overridden; hands on to Fresco's.
 */
public class a_2<INFO> extends BaseControllerListener<INFO> {
}
