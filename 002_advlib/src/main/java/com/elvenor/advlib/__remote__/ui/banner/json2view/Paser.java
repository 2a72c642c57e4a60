/*
 * Turns a JSON style into an Android view tree and keeps its views under their "id" strings for
 * later lookup. json2vieWithRecode clears that map, parses the style text and recurses depth first
 * through build. For each node, build creates the view for its type, applies its attributes and
 * layout params, then builds its children. On success the root goes to the optional parent and
 * listener; any parse or build error returns null and reaches neither.
 */
package com.elvenor.advlib.__remote__.ui.banner.json2view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elvenor.advlib.__remote__.core.proto.utils.PixelUtils;
import com.elvenor.advlib.__remote__.ui.banner.json2view.bean.JsonStyleBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the view tree that a JSON style describes and records its views by their string ids.
 * A node: {"type": LinearLayout|FrameLayout|TextView|ImageView|View|ViewPager, "id", "width" and
 * "height" (dp; -1 match_parent, -2 wrap_content, the default), "weight", "orientation":
 * "vertical", "gravity": center|center_vertical|center_horizontal, "padding" (dp), "background"
 * and "textColor" (#colour), "text", "textSize" (sp), "children": [nodes]}.
 */
public class Paser {

    public interface OnViewListener {
        void onSuccess(View view);
    }

    /**
     * Only these three names map to a gravity; any other value leaves the view's own default.
     */
    private static final Map<String, Integer> GRAVITIES = new HashMap<>();

    static {
        GRAVITIES.put("center", Gravity.CENTER);
        GRAVITIES.put("center_vertical", Gravity.CENTER_VERTICAL);
        GRAVITIES.put("center_horizontal", Gravity.CENTER_HORIZONTAL);
    }

    private final Context mContext;
    private final ViewGroup mParent;
    private final OnViewListener mListener;
    private final Map<String, View> mViews = new HashMap<>();

    public Paser(Context context) {
        this(context, null, null);
    }

    /**
     * The built view is added to parent and handed to listener, where they are given.
     */
    public Paser(Context context, ViewGroup parent, OnViewListener listener) {
        mContext = context;
        mParent = parent;
        mListener = listener;
    }

    /**
     * The root of the style's view tree; null when the style can't be read.
     */
    public View json2vieWithRecode(JsonStyleBean bean) {
        // Cleared before parsing, so after a failed build the map holds only the views made before
        // the error, and none from an earlier style.
        mViews.clear();
        View view;
        try {
            view = build(new JSONObject(bean.getStyleJson()));
        } catch (JSONException | RuntimeException e) {
            Log.w("Paser", "style " + bean.getStyleId() + " can't be built", e);
            return null;
        }
        if (mParent != null) {
            mParent.addView(view);
        }
        if (mListener != null) {
            mListener.onSuccess(view);
        }
        return view;
    }

    /**
     * The view of the last built style with this id, or null.
     */
    public View getViewById(String id) {
        return mViews.get(id);
    }

    private View build(JSONObject node) throws JSONException {
        // A missing type throws JSONException here and aborts the whole tree, not just this node.
        String type = node.getString("type");
        // -1 marks "no gravity"; the three Gravity constants are positive, so they never clash
        // with it. Only LinearLayout and TextView apply it.
        int gravity = GRAVITIES.containsKey(node.optString("gravity")) ? GRAVITIES.get(node.optString("gravity")) : -1;
        View view;
        switch (type) {
            case "LinearLayout":
                LinearLayout layout = new LinearLayout(mContext);
                // Anything but "vertical", absence included, gives a horizontal layout.
                layout.setOrientation("vertical".equals(node.optString("orientation")) ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
                if (gravity != -1) {
                    layout.setGravity(gravity);
                }
                view = layout;
                break;
            case "FrameLayout":
                view = new FrameLayout(mContext);
                break;
            case "TextView":
                TextView text = new TextView(mContext);
                text.setText(node.optString("text"));
                if (gravity != -1) {
                    text.setGravity(gravity);
                }
                if (node.has("textSize")) {
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) node.getDouble("textSize"));
                }
                if (node.has("textColor")) {
                    text.setTextColor(Color.parseColor(node.getString("textColor")));
                }
                view = text;
                break;
            case "ImageView":
                view = new ImageView(mContext);
                break;
            case "View":
                view = new View(mContext);
                break;
            case "ViewPager":
                view = new ViewPager(mContext);
                break;
            default:
                throw new JSONException("unknown view type " + type);
        }
        if (node.has("id")) {
            // A later node with the same id replaces an earlier one, so the last in depth-first
            // order wins.
            mViews.put(node.getString("id"), view);
        }
        if (node.has("background")) {
            view.setBackgroundColor(Color.parseColor(node.getString("background")));
        }
        // optInt gives 0 when the key is absent, so each view gets zero padding on all sides
        // unless the style sets one.
        int padding = PixelUtils.dp2px(mContext, node.optInt("padding"));
        view.setPadding(padding, padding, padding, padding);
        // LinearLayout params go on every node whatever its parent; weight defaults to 0 and only
        // matters inside a LinearLayout.
        view.setLayoutParams(new LinearLayout.LayoutParams(size(node, "width"), size(node, "height"), (float) node.optDouble("weight", 0)));
        JSONArray children = node.optJSONArray("children");
        // Children are built and added in array order, depth first.
        for (int i = 0; children != null && i < children.length(); i++) {
            ((ViewGroup) view).addView(build(children.getJSONObject(i)));
        }
        return view;
    }

    private int size(JSONObject node, String name) {
        int size = node.optInt(name, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Negative values pass through as the LayoutParams constants, -1 MATCH_PARENT and -2
        // WRAP_CONTENT (the default when the key is absent); other values, e.g. 48, are converted
        // from dp to pixels.
        return size < 0 ? size : PixelUtils.dp2px(mContext, size);
    }
}
