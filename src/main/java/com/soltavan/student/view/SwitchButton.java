/*
 * A frame layout acting as a two-state switch whose inflated layout has a foreground view that
 * slides sideways. A SwitchClickListener on the whole view handles taps. animateForeground slides
 * the foreground over 200 ms and hands off to OpenAnimatorListener or CloseAnimatorListener.
 * setOpen stores the state, matches the container's enabled state to it and posts
 * ApplyOpenRunnable to the view's queue instead of running it at once.
 */
package com.soltavan.student.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.soltavan.student.R;

public class SwitchButton extends FrameLayout {
  /**
   * Package-visible so the helper listener and runnable classes can reach them.
   */
  LinearLayout container;
  View foreground;
  boolean open;
  OnSwitchChangedListener listener;
  private View.OnClickListener clickListener = new SwitchClickListener(this);

  public SwitchButton(Context context) {
    super(context);
    initView(context);
  }

  public SwitchButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * Open slides from the foreground's width to 0; closed slides from 0 to width minus 2, for
   * example 38 for a width of 40.
   */
  final void animateForeground() {
    ObjectAnimator animator;
    if (this.open) {
      animator = ObjectAnimator
          .ofFloat(this.foreground, "translationX", new float[]{
              this.foreground
                  .getWidth(), 0}).setDuration(200L);
      animator.addListener(new OpenAnimatorListener(this));
      animator.start();
    } else {
      animator = ObjectAnimator
          .ofFloat(this.foreground, "translationX", new float[]{
              0,
              foreground.getWidth() - 2}).setDuration(200L);
      animator.addListener(new CloseAnimatorListener(this));
      animator.start();
    }
  }

  private void initView(Context context) {
    container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.switch_button, null);
    foreground = container.findViewById(R.id.switch_btn_foreground);
    // Disabled to match the starting closed state, since applyOpen sets enabled equal to open.
    container.setEnabled(false);
    open = false;
    setOnClickListener(clickListener);
    addView(container);
  }

  private void applyOpen(boolean open) {
    container.setEnabled(open);
    post(new ApplyOpenRunnable(this, open));
  }

  public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
    this.listener = listener;
  }

  public void setOpen(boolean open) {
    this.open = open;
    applyOpen(open);
  }
}
