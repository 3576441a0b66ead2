/*
 * A frame layout hosting an animated loading indicator: a shape view, an indication image and
 * optional prompt text. Inflation from XML adds the inner layout and queues hide() after 900 ms.
 * show() and hide() each build a 500 ms AnimatorSet that is stored in animatorSet and given
 * ShowAnimatorListener or HideAnimatorListener. That shared field gates scheduling: no hide is
 * queued while a set runs, and cancelHide stops and clears it. Setting the view VISIBLE queues a
 * hide after 200 ms, and any other visibility cancels both the set and the pending hide.
 */
package com.soltavan.student.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltavan.student.R;

public class LoadingView extends FrameLayout {

  ShapeLoadingView shapeView;
  private String loadingText;
  private int textAppearance;
  private TextView promptView;
  private ImageView indicationView;
  private AnimatorSet animatorSet = null;
  /**
   * Static, so all instances share one value; each onFinishInflate overwrites the 200 default with
   * 54 dp in pixels.
   */
  private static float translationDistance = 200f;
  /**
   * Passed as the factor to both the decelerate and the accelerate interpolators.
   */
  public float tension=1.2f;
  private Runnable hideRunnable = new HideRunnable(this);

  /**
   * Queues a hide only when no animator set is running. Any pending hide is removed first, so at
   * most one is queued, and a delay of zero or less posts it for the next loop pass.
   */
  private void scheduleHide(long delayMillis) {
    if ((this.animatorSet == null) || (!this.animatorSet.isRunning())) {
      removeCallbacks(this.hideRunnable);
      if (delayMillis > 0L) {
        postDelayed(this.hideRunnable, delayMillis);
      } else {
        post(this.hideRunnable);
      }
      return;
    }
  }

  public LoadingView(Context context) {
    // Reads no attributes, so loadingText stays null. onFinishInflate, which builds the inner
    // views, is called by the framework only for views inflated from XML.
    super(context);
  }

  public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.readAttributes(context, attrs);
  }

  @TargetApi(21)
  public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    this.readAttributes(context, attrs);
  }

  public LoadingView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    this.readAttributes(context, attrs);
  }


  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray a = context
        .obtainStyledAttributes(attrs, R.styleable.LoadingView
        );
    // index 0: loading text, index 1: text appearance
    this.loadingText = a.getString(R.styleable.LoadingView_loadingText
    );
    // -1 is the default, so onFinishInflate skips setTextAppearance when no appearance was given.
    this.textAppearance = a.getResourceId(R.styleable.LoadingView_loadingTextAppearance, -1);
    // TypedArray must be recycled after reading.
    a.recycle();
  }

  private void cancelHide() {
    // Cancels a running set and drops the reference, so scheduleHide can queue again afterwards.
    if (this.animatorSet != null) {
      if (this.animatorSet.isRunning()) {
        this.animatorSet.cancel();
      }
      this.animatorSet = null;
    }
    removeCallbacks(this.hideRunnable);
  }

  public int dpToPx(float dp) {
    float density = getContext().getResources().getDisplayMetrics().density;
    // Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
    return (int) (dp * density + 0.5f);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Inflated unattached; addView below applies centred wrap-content params.
    View loadingView = LayoutInflater.from(getContext()).inflate(R.layout.load_view, null, false);
    translationDistance = dpToPx(54);
    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;

    shapeView = (ShapeLoadingView) loadingView.findViewById(R.id.shapeLoadingView
    );
    indicationView = (ImageView) loadingView.findViewById(R.id.indication);
    promptView = (TextView) loadingView.findViewById(R.id.promptTV);
    if (this.textAppearance != -1) {
      this.promptView.setTextAppearance(getContext(), this.textAppearance);
    }
    // A null or empty text hides the prompt view.
    setLoadingText(loadingText);
    addView(loadingView, params);
    // First hide after 900 ms, skipped if a set is already running.
    scheduleHide(900L);
  }

  /**
   * promptView is assigned in onFinishInflate, so this must be called only after inflation.
   */
  public void setLoadingText(CharSequence text) {
    if (TextUtils.isEmpty(text)) {
      promptView.setVisibility(GONE);
    } else {
      promptView.setVisibility(VISIBLE);
    }
    promptView.setText(text);
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    if (visibility == VISIBLE) {
      // A hide is queued only when no animator set is running, per scheduleHide.
      scheduleHide(200L);
    } else {
      cancelHide();
    }
  }

  public void show() {
    // The shape rises from translationDistance to 0 while the indication widens from 0.2 to 1
    // times.
    ObjectAnimator tranY = ObjectAnimator.ofFloat(shapeView, "translationY", translationDistance, 0f);
    ObjectAnimator indicationAnimator = ObjectAnimator.ofFloat(indicationView, "scaleX", 0.2f, 1f);
    ObjectAnimator rotationAnimator=null;
    // Triangle and circle turn 180 degrees, and the rectangle turns -120 degrees.
    switch (shapeView.getShape()) {
      case SHAPE_TRIANGLE: {
        rotationAnimator = ObjectAnimator.ofFloat(shapeView, "rotation", 0f, 180f);
        break;
      }
      case SHAPE_CIRCLE: {
        rotationAnimator = ObjectAnimator.ofFloat(shapeView, "rotation", 0f, 180f);
        break;
      }
      case SHAPE_RECT: {
        rotationAnimator = ObjectAnimator.ofFloat(shapeView, "rotation", 0f, -120f);
        break;
      }
    }
    tranY.setDuration(500);
    rotationAnimator.setDuration(500);
    tranY.setInterpolator(new DecelerateInterpolator(tension));
    rotationAnimator.setInterpolator(new DecelerateInterpolator(tension));
    animatorSet = new AnimatorSet();
    // An AnimatorSet duration applies to every child, including indicationAnimator, which sets
    // none itself.
    animatorSet.setDuration(500);
    animatorSet.playTogether(tranY, rotationAnimator, indicationAnimator);
    animatorSet.addListener(new ShowAnimatorListener(this));
    animatorSet.start();
  }

  public void hide() {
    // The reverse of show(): the shape falls with an accelerating curve and the indication
    // narrows, with no rotation.
    ObjectAnimator tranY = ObjectAnimator.ofFloat(shapeView, "translationY", 0f, translationDistance);
    ObjectAnimator indicationAnimator = ObjectAnimator.ofFloat(indicationView, "scaleX", 1f, 0.2f);
    tranY.setDuration(500);
    tranY.setInterpolator(new AccelerateInterpolator(tension));
    animatorSet = new AnimatorSet();
    animatorSet.setDuration(500);
    animatorSet.playTogether(tranY, indicationAnimator);
    animatorSet.addListener(new HideAnimatorListener(this));
    animatorSet.start();

  }
}
