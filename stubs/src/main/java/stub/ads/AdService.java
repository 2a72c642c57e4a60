// Stand-in for the ad services behind the ad SDK stand-ins and the advlib ad network: a request is
// answered on the main thread, with an ad for a slot id and a failure for an empty one; an ad plays
// over the Activity, or shows as a view in the app's own layout.
package stub.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdService {
    /** The error code of a request with an empty slot id. */
    public static final int NO_SLOT = 40006;
    /** How long a video ad or a splash lasts, in app time. */
    public static final long PLAY_MS = 5000;
    // Asynchronous, so that a pending frame of a paused host does not hold the answers back.
    public static final Handler MAIN = Handler.createAsync(Looper.getMainLooper());
    /** The ad booked on a slot, as the advlib ad network describes it (JSON), by slot id. */
    public static final Map<String, String> BOOKED = new ConcurrentHashMap<>();

    public interface Failure {
        void onError(int code, String message);
    }

    /** What a playing ad tells its SDK; each SDK overrides what it reports. */
    public abstract static class Player {
        public void onShow() {
        }

        public void onClick() {
        }

        public void onSkip() {
        }

        public void onComplete() {
        }

        public void onClose() {
        }
    }

    public static void request(String slotId, Runnable onAd, Failure onFailure) {
        MAIN.post(() -> {
            if (slotId == null || slotId.isEmpty()) {
                onFailure.onError(NO_SLOT, "empty slot id");
            } else {
                onAd.run();
            }
        });
    }

    /**
     * Plays the ad over the Activity: tapping it clicks it, "skip" (tag "skip") skips and closes
     * it, "close" (tag "close") closes it at once; played to its end it completes and closes.
     */
    public static void play(Activity activity, String slotId, Player player) {
        Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(view(activity, slotId, v -> player.onClick()));
        Runnable end = () -> {
            if (dialog.isShowing()) {
                player.onComplete();
                dialog.dismiss();
                player.onClose();
            }
        };
        layout.addView(button(activity, "skip", "跳过", v -> {
            MAIN.removeCallbacks(end);
            player.onSkip();
            dialog.dismiss();
            player.onClose();
        }));
        layout.addView(button(activity, "close", "关闭", v -> {
            MAIN.removeCallbacks(end);
            dialog.dismiss();
            player.onClose();
        }));
        dialog.setContentView(layout);
        dialog.show();
        player.onShow();
        MAIN.postDelayed(end, PLAY_MS);
    }

    /** The ad's picture (tag "ad"); tapping it clicks the ad. */
    public static TextView view(Context context, String slotId, View.OnClickListener onClick) {
        TextView ad = new TextView(context);
        ad.setText("Ad " + slotId);
        ad.setTag("ad");
        ad.setOnClickListener(onClick);
        return ad;
    }

    public static Button button(Context context, String tag, String text, View.OnClickListener onClick) {
        Button button = new Button(context);
        button.setText(text);
        button.setTag(tag);
        button.setOnClickListener(onClick);
        return button;
    }
}
