// Stand-in for the Klevin ad SDK (com.tencent.klevin): base of its ad objects; an ad shows as a plain coloured box.
package com.tencent.klevin.ads.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BaseAd {
    /** Interaction callbacks of a shown ad. */
    public interface InteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onAdError(int code, String msg);

        default void onAdSkip() {
        }

        default void onReward() {
        }
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final long posId;
    final String kind;
    final int color;
    InteractionListener listener;
    View view;

    BaseAd(long posId, String kind, int color) {
        this.posId = posId;
        this.kind = kind;
        this.color = color;
    }

    /** Load results come back on the main looper; a position id must be positive. */
    static void deliver(long posId, Runnable loaded, LoadErrorListener errorListener) {
        MAIN.post(() -> {
            if (posId <= 0) {
                errorListener.onAdLoadError(1001, "invalid pos id " + posId);
            } else {
                loaded.run();
            }
        });
    }

    interface LoadErrorListener {
        void onAdLoadError(int code, String msg);
    }

    /** Bid price of the ad; the stand-in bids the last three digits of its position id. */
    public int getECPM() {
        return (int) (posId % 1000);
    }

    public void setListener(InteractionListener listener) {
        this.listener = listener;
    }

    /** The box: the ad kind as its word (tap = click) and a close button. */
    public View getAdView(Context context) {
        if (view != null) {
            return view;
        }
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(color);
        TextView word = new TextView(context);
        word.setText(kind);
        word.setTextColor(Color.WHITE);
        word.setTextSize(24);
        word.setGravity(Gravity.CENTER);
        word.setOnClickListener(v -> {
            if (listener != null) listener.onAdClick();
        });
        box.addView(word, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(context);
        close.setText("Splash".equals(kind) ? "Skip" : "Close");
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(Color.WHITE);
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(v -> close());
        box.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        view = box;
        return box;
    }

    void close() {
        destroy();
        if (listener == null) return;
        if ("Splash".equals(kind)) listener.onAdSkip();
        if ("Reward".equals(kind)) listener.onReward();
        listener.onAdClosed();
    }

    /** Shows the box over the whole activity. */
    public void show(Activity activity) {
        show((ViewGroup) activity.findViewById(android.R.id.content));
    }

    /** Shows the box filling the container. */
    public void show(ViewGroup container) {
        if (container == null) {
            if (listener != null) listener.onAdError(2001, "no container to show in");
            return;
        }
        View v = getAdView(container.getContext());
        container.addView(v, new ViewGroup.LayoutParams(-1, -1));
        if (listener != null) listener.onAdShow();
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
