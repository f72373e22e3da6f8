/*
 * Provides the "KpMarquee" native view: a single-line, centered text view whose overflowing text
 * scrolls without end as a marquee. JS props set the text, size, color and visibility. A TextView
 * marquee only animates while the view is selected, so the visibility prop turns selection on two
 * seconds after showing the view and off when hiding it. Each view registers itself as a lifecycle
 * listener when created and is unregistered when React drops it.
 */
package com.fennovo.vplay.extend;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class KpMarqueeManager extends SimpleViewManager<KpMarqueeManager.MarqueeView> {
  public static final String REACT_CLASS = "KpMarquee";

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @Override
  protected MarqueeView createViewInstance(ThemedReactContext reactContext) {
    return new MarqueeView(reactContext);
  }

  @Override
  public void onDropViewInstance(MarqueeView view) {
    ((ThemedReactContext) view.getContext()).removeLifecycleEventListener(view);
    super.onDropViewInstance(view);
  }

  @ReactProp(name = "text")
  public void setText(MarqueeView view, String p) {
    view.setText(p);
  }
  @ReactProp(name = "size")
  public void setSize(MarqueeView view, int p) {
    // setTextSize(float) treats the value as scaled pixels (sp).
    view.setTextSize(p);
  }
  @ReactProp(name = "color")
  public void setColor(MarqueeView view, String p) {
    if (p != null) {
      // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" and some color names, and
      // throws IllegalArgumentException on anything else; a null prop leaves the color unchanged.
      view.setTextColor(Color.parseColor(p));
    }
  }
  @ReactProp(name = "visibility")
  public void setVisibility(final MarqueeView view, boolean p) {
    if (p) {
      view.setVisibility(View.VISIBLE);
      // Posts the selection 2000 ms later on the current thread's looper, so scrolling begins two
      // seconds after the view is shown.
      Handler delayStart = new Handler(Looper.myLooper());
      delayStart.postDelayed(() -> {
        if (view != null) {
          view.setSelected(true);
        }
      }, 2000);
    } else {
      // Clearing selection stops the marquee before the view is removed from layout.
      view.setSelected(false);
      view.setVisibility(View.GONE);
    }
  }

  public static class MarqueeView extends AppCompatTextView implements LifecycleEventListener {
    public MarqueeView(ThemedReactContext context) {
      this(context, null);
    }

    public MarqueeView(ThemedReactContext context, AttributeSet attrs) {
      this(context, attrs, 0);
    }

    public MarqueeView(ThemedReactContext context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      context.addLifecycleEventListener(this);
      this.setGravity(Gravity.CENTER);
      this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
      // -1 repeats the marquee indefinitely. Fading edges are turned off so the scrolling text is
      // not faded at the sides, and single-line mode is needed for marquee ellipsizing to take
      // effect.
      this.setMarqueeRepeatLimit(-1);
      this.setFadingEdgeLength(0);
      this.setHorizontalFadingEdgeEnabled(false);
      this.setVerticalFadingEdgeEnabled(false);
      this.setSingleLine(true);
    }

    @Override
    public void onHostResume() {}

    @Override
    public void onHostPause() {}

    @Override
    public void onHostDestroy() {}

  }

}
