/*
 * Draws one filled shape (circle, rectangle or triangle) and, after startAnimation(), morphs it to
 * the next: circle to rectangle, rectangle to triangle, triangle to circle. Each onDraw while
 * animating advances progress by a fixed step and draws an in-between path, blending the colour
 * with ArgbEvaluator. It then calls invalidate() to ask for the next frame, and when progress
 * reaches its end it switches shape and clears animating. Static draws reset progress and, for
 * rectangle and triangle, set offsetX and offsetY for the next morph. All coordinates are
 * fractions of the view's width and height.
 */
package com.soltavan.student.view;

import android.animation.ArgbEvaluator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.soltavan.student.R;

public class ShapeLoadingView extends View {
  private Shape shape = Shape.SHAPE_CIRCLE;
  private Interpolator interpolator = new DecelerateInterpolator();
  private ArgbEvaluator colorEvaluator = new ArgbEvaluator();
  /**
   * The usual cubic Bezier factor for a quarter circle. Since radius here is 0.5 of the size,
   * control points sit controlFraction / 2 from each axis point.
   */
  private float bezierKappa = 0.5522848f;
  /**
   * Public, so other code can start or stop a morph without invalidating.
   */
  public boolean animating = false;
  private float progress;
  /**
   * Set by the static rectangle and triangle draws, then read by the morph that starts from that
   * shape.
   */
  private float offsetX = 0f, offsetY = 0f;
  private Paint paint;
  private int triangleColor, circleColor, rectColor;

  private float fractionOfWidth(float fraction) {
    // For example, width 100 and fraction 0.5 give 50.
    return getWidth() * fraction;
  }

  private float fractionOfHeight(float fraction) {
    return getHeight() * fraction;
  }

  public ShapeLoadingView(Context context) {
    super(context);
    init();

  }

  public ShapeLoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ShapeLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @TargetApi(21)
  public ShapeLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void init() {
    paint = new Paint();
    // Temporary; every draw sets its own colour.
    paint.setColor(getResources().getColor(R.color.triangle));
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
    setBackgroundColor(getResources().getColor(R.color.view_bg));
    triangleColor = getResources().getColor(R.color.triangle);
    circleColor=getResources().getColor(R.color.circle);
    rectColor=getResources().getColor(R.color.rect);
  }

  /**
   * The morph advances once per drawn frame, so its speed follows the frame rate.
   */
  public void startAnimation() {
    animating = true;
    invalidate();
  }

  public Shape getShape() {
    return shape;
  }


  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (getVisibility() == GONE) {
      return;
    }
    switch (shape) {
      case SHAPE_CIRCLE: {
        if (animating) {
          // Grow the bezier control points until the circle turns into a rectangle
          float controlFraction = bezierKappa + progress;
          progress += 0.12;
          if (controlFraction + progress >= 1.9f) {
            shape = Shape.SHAPE_RECT;
            animating = false;
          }
          int color = (int) colorEvaluator.evaluate(progress, circleColor, rectColor);
          paint.setColor(color);
          Path path = new Path();
          path.moveTo(fractionOfWidth(0.5f), fractionOfHeight(0f));
          path.cubicTo(fractionOfWidth(0.5f + controlFraction / 2),
              fractionOfHeight(0), fractionOfWidth(1),
              fractionOfHeight(0.5f - controlFraction / 2), fractionOfWidth(1),
              fractionOfHeight(0.5f));
          path.cubicTo(fractionOfWidth(1), fractionOfHeight(0.5f + controlFraction / 2),
              fractionOfWidth(0.5f + controlFraction / 2), fractionOfHeight(1),
              fractionOfWidth(0.5f),
              fractionOfHeight(1));
          path.cubicTo(fractionOfWidth(0.5f - controlFraction / 2), fractionOfHeight(1),
              fractionOfWidth(0), fractionOfHeight(0.5f + controlFraction / 2), fractionOfWidth(0),
              fractionOfHeight(0.5f));
          path.cubicTo(fractionOfWidth(0), fractionOfHeight(0.5f - controlFraction / 2),
              fractionOfWidth(0.5f - controlFraction / 2), fractionOfHeight(0),
              fractionOfWidth(0.5f),
              fractionOfHeight(0));
          path.close();
          canvas.drawPath(path, paint);
          invalidate();
        } else {
          paint.setColor(getResources().getColor(R.color.circle));
          float controlFraction = bezierKappa;
          Path path = new Path();
          path.moveTo(fractionOfWidth(0.5f), fractionOfHeight(0f));
          path.cubicTo(fractionOfWidth(0.5f + controlFraction / 2),
              0f, fractionOfWidth(1),
              fractionOfHeight(0.5f - controlFraction / 2), fractionOfWidth(1),
              fractionOfHeight(0.5f));
          path.cubicTo(fractionOfWidth(1), fractionOfHeight(0.5f + controlFraction / 2),
              fractionOfWidth(0.5f + controlFraction / 2), fractionOfHeight(1),
              fractionOfWidth(0.5f),
              fractionOfHeight(1));
          path.cubicTo(fractionOfWidth(0.5f - controlFraction / 2), fractionOfHeight(1),
              fractionOfWidth(0), fractionOfHeight(0.5f + controlFraction / 2), fractionOfWidth(0),
              fractionOfHeight(0.5f));
          path.cubicTo(fractionOfWidth(0), fractionOfHeight(0.5f - controlFraction / 2),
              fractionOfWidth(0.5f - controlFraction / 2), fractionOfHeight(0),
              fractionOfWidth(0.5f),
              fractionOfHeight(0));
          // Reset so the next circle morph starts from 0.
          progress = 0f;
          path.close();
          canvas.drawPath(path, paint);
        }
        break;
      }
      case SHAPE_RECT: {
        if (animating) {
          // Pull the top corners together until the rectangle turns into a triangle
          progress += 0.15;
          if (progress >= 1) {
            shape = Shape.SHAPE_TRIANGLE;
            animating = false;
            progress = 1f;
          }
          int color = (int) colorEvaluator.evaluate(progress, rectColor, triangleColor);
          paint.setColor(color);
          Path path = new Path();
          // The top edge narrows from full width to the single point 0.5 of the width when
          // progress is 1.
          path.moveTo(fractionOfWidth(0.5f * progress), 0);
          path.lineTo(fractionOfWidth(1 - 0.5f * progress), 0);
          float tmpOffsetX = (offsetX) * progress;
          // At progress 1, with offsets from the static draw, the bottom corners reach (0.067 w,
          // 0.75 h) and (0.933 w, 0.75 h), where the triangle morph's curves end.
          float tmpOffsetY = (fractionOfHeight(1) - offsetY) * progress;
          path.lineTo(fractionOfWidth(1) - tmpOffsetX, fractionOfHeight(1) - tmpOffsetY);
          path.lineTo(fractionOfWidth(0) + tmpOffsetX, fractionOfHeight(1) - tmpOffsetY);
          path.close();
          canvas.drawPath(path, paint);
          invalidate();
        } else {
          paint.setColor(getResources().getColor(R.color.rect));
          // Stored for the rectangle morph's final corner positions.
          offsetX = fractionOfWidth(0.066987306f);
          offsetY = fractionOfHeight(0.75f);
          Path path = new Path();
          path.moveTo(fractionOfWidth(0), fractionOfHeight(0));
          path.lineTo(fractionOfWidth(1), fractionOfHeight(0));
          path.lineTo(fractionOfWidth(1), fractionOfHeight(1));
          path.lineTo(fractionOfWidth(0), fractionOfHeight(1));
          path.close();
          progress = 0;
          canvas.drawPath(path, paint);
        }
        break;
      }
      case SHAPE_TRIANGLE: {
        if (animating) {
          // Bend the triangle edges outwards until it turns into a circle
          progress += 0.1611113;
          int color = (int) colorEvaluator.evaluate(progress, triangleColor, circleColor);
          paint.setColor(color);
          Path path = new Path();
          path.moveTo(fractionOfWidth(0.5f), fractionOfHeight(0f));
          if (progress >= 1f) {
            shape = Shape.SHAPE_CIRCLE;
            animating = false;
            progress = 1f;
          }
          // At progress 0 with offsets from the static draw, the control point is (0.7165 w, 0.375
          // h), the midpoint of the edge it bends, so edges start straight. At progress 1 it moves
          // to about (1.159 w, 0.119 h).
          float tmpOffsetX = offsetX - fractionOfWidth(progress * 0.25555554f) * 1.7320508f;
          float tmpOffsetY = offsetY - fractionOfHeight(progress * 0.25555554f);
          path.quadTo(fractionOfWidth(1) - tmpOffsetX, tmpOffsetY,
              fractionOfWidth(0.9330127f), fractionOfHeight(0.75f));
          path.quadTo(fractionOfWidth(0.5f),
              fractionOfHeight(progress * 2 * 0.25555554f + 0.75f),
              fractionOfWidth(0.066987306f),
              fractionOfHeight(0.75f));
          path.quadTo(tmpOffsetX, tmpOffsetY, fractionOfWidth(0.5f),
              fractionOfHeight(0f));
          path.close();
          canvas.drawPath(path, paint);
          invalidate();

        } else {
          Path path = new Path();
          paint.setColor(getResources().getColor(R.color.triangle));
          path.moveTo(fractionOfWidth(0.5f), fractionOfHeight(0f));
          path.lineTo(fractionOfWidth(1f), fractionOfHeight(0.866025403784439f));
          path.lineTo(fractionOfWidth(0f), fractionOfHeight(0.866025403784439f));
          // Stored for the triangle morph's starting control points.
          offsetX = fractionOfWidth(0.28349364f);
          offsetY = fractionOfHeight(0.375f);
          progress = 0;
          path.close();
          canvas.drawPath(path, paint);

        }
      }
    }
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    if (visibility == View.VISIBLE) {
      // Redraws so a morph that was pending while hidden continues.
      invalidate();
    }
  }

}
