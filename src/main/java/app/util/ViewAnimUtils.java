/*
 * Animates views: a one-shot alpha fade, plus expand and collapse effects that drive the layout
 * height with a ValueAnimator. Both height effects take their duration from the view's height in
 * dp, at one millisecond per dp, and share the interpolator curve. expand ends by restoring
 * WRAP_CONTENT, while collapse ends by hiding the view with GONE.
 */
package app.util;

import androidx.core.view.animation.PathInterpolatorCompat;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Interpolator;

import logging.core.ErrorLogger;

public class ViewAnimUtils {

    /**
     * Attaches the animation with setAnimation and starts it at once. startOffset delays it by
     * that many milliseconds, and the returned animation lets the caller cancel it.
     */
    public static AlphaAnimation startAlphaAnimation(final View view, float fromAlpha, float toAlpha, int startOffset, int duration) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setStartOffset(startOffset);
        alphaAnimation.setDuration(duration);
        view.setAnimation(alphaAnimation);
        alphaAnimation.start();
        return alphaAnimation;
    }

    /**
     * Converts the last measured height from px to dp, so 300 px at density 2.0 gives 150. expand
     * and collapse use the result as a duration in milliseconds.
     */
    public static int getHeightDp(View view) {
        DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
        return (int) (view.getMeasuredHeight() / dm.density);
    }

    //渐开动画
    public static void expand(final View view) {
        // Measures at the parent's current width with unconstrained height to find the height the
        // content needs. The parent must be a View that has already been laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = view.getMeasuredHeight();
        // Setting the height to 1 px before making the view visible makes it appear at 1 px and
        // grow from there.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        ValueAnimator heightAnimation = ValueAnimator.ofInt(1, height);
        heightAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                view.requestLayout();
            }
        });
        heightAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Switching to WRAP_CONTENT afterwards lets the view resize with its content
                // instead of staying at the last animated pixel height.
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        heightAnimation.setDuration(getHeightDp(view));
        heightAnimation.setInterpolator(interpolator);
        heightAnimation.start();
    }

    //渐闭动画
    public static void collapse(final View view) {
        // Starts from the last measured height, so the view must already have been measured; a
        // height of 0 also gives a zero duration. When the animation ends the layout height stays
        // 0 and the view is GONE, a state that expand resets.
        int heightIn = view.getMeasuredHeight();
        ErrorLogger.e("duration" + getHeightDp(view) + "height" + view.getMeasuredHeight());
        ValueAnimator heightAnimation = ValueAnimator.ofInt(heightIn, 0);
        heightAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                view.requestLayout();
            }
        });
        heightAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        heightAnimation.setDuration(getHeightDp(view));
        heightAnimation.setInterpolator(interpolator);
        heightAnimation.start();
    }

    /**
     * Cubic Bezier with control points (0.77, 0) and (0.175, 1), giving a slow start, a fast
     * middle and a slow end.
     */
    public static Interpolator interpolator = PathInterpolatorCompat.create(0.77f, 0f, 0.175f, 1f);
}
