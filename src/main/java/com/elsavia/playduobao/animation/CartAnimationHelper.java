/*
 * Builds cart view animations. flyToCart lays a copy of an image over that image inside a
 * RelativeLayout, moves it along a parabola toward a target view while fading and shrinking it,
 * and removes the copy when the combined animation ends. The path comes from the window positions
 * of the container, the source and the target, so all three must already be laid out. playPulse
 * only builds a scale-up-and-back set, which the caller starts.
 */
package com.elsavia.playduobao.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 动画的集合
 */

public class CartAnimationHelper {
    /**
     * Not used by playPulse or flyToCart: each builds its own local set.
     */
    public static AnimatorSet animatorSet;
    /**
     * 加入购物车动画
     *
     * @param seconds 动画时长系数（每单位 500 毫秒）
     */
    public static void flyToCart(final ImageView startView, final View endView, Context context, final RelativeLayout container , final int seconds) {

        // The copy has startView's size and drawable, so the original view stays where it is while
        // the copy flies.
        final ImageView flyView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(startView.getWidth() , startView.getHeight());
        flyView.setImageDrawable(startView.getDrawable());
        final int[] parentLocation = new int[2];
        container.getLocationInWindow(parentLocation);

        final int[] startLocation = new int[2];
        startView.getLocationInWindow(startLocation);

        final int[] endLocation = new int[2];
        endView.getLocationInWindow(endLocation);
        // Raises the landing point by three fifths of the target's height, using integer math; a
        // 50 px tall target moves it up 30 px.
        endLocation[1] -= endView.getHeight() * 3 / 5;

        // The window position minus the container's window position and padding gives margins that
        // put the copy exactly over startView.
        layoutParams.leftMargin = startLocation[0] - parentLocation[0] - container.getPaddingLeft();
        layoutParams.topMargin = startLocation[1] - parentLocation[1] - container.getPaddingTop();
        container.addView(flyView, layoutParams);
        // This is the horizontal distance between the two centres per time unit. It is computed in
        // integer math before becoming a float, so seconds must be at least 1. With start x 100
        // and width 80, end x 500 and width 40, and seconds 2, it is (500-100+20-40)/2 = 190.
        final float velocityX = ((endLocation[0] - startLocation[0] + endView.getWidth() / 2 - startView.getWidth() / 2) / seconds);
        final int velocityY = (endLocation[1] - startLocation[1]);
        // a is chosen so that y(T) = a·T²/2 − |velocityX|·T equals velocityY at T = seconds. The
        // copy rises as fast as it moves sideways and lands on the target. With velocityY 200: a =
        // (200+380)/2/2*2 = 290, y(1) = −45 and y(2) = 580 − 380 = 200.
        final float a;
        if(velocityX > 0){
            a = ((velocityY + (seconds*velocityX)) / seconds / seconds)*2;
        }else{
            a = ((velocityY - (seconds*velocityX)) / seconds / seconds)*2;
        }
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(500*seconds);
        valueAnimator.setObjectValues(new PointF(0, 0));
        valueAnimator.setEvaluator(new TypeEvaluator<PointF>() {

            // startValue and endValue are ignored. The point is an offset from the placed copy and
            // depends on fraction alone.
            public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
                return evaluateArc(fraction, startValue, endValue);
            }

            /**
             * a 抛物线所在开口的形状 大于0 ：向上抛物线
             * 小于0：向下抛物线
             */
             public PointF evaluateArc(float fraction, PointF startValue, PointF endValue) {
                // fraction runs from 0 to 1, so T = fraction*seconds runs from 0 to seconds.
                PointF pointF = new PointF();
                 pointF.x = velocityX * fraction * seconds;
                 if(velocityX > 0){
                     pointF.y = a * (fraction*seconds) * (fraction*seconds) / 2 - velocityX * fraction * seconds;
                 }else{
                     pointF.y = a * (fraction*seconds) * (fraction*seconds) / 2 + velocityX * fraction * seconds;
                 }
                 return pointF;
            }

        });

        // Lasts as long as the path animator, so both end together. The listener applies the
        // value, going from 1.0 to 0.1, to alpha and both scales.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(flyView,"scale",1.0f,0.1f).setDuration(seconds*500);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                flyView.setAlpha(f);
                flyView.setScaleX(f);
                flyView.setScaleY(f);
            }
        });

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                flyView.setTranslationX(pointF.x);
                flyView.setTranslationY(pointF.y);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                container.removeView(flyView);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animatorSet.playTogether(valueAnimator,alphaAnimator);
        animatorSet.start();
    }

    /**
     * Doubles the view's size on both axes and returns it to normal. A new set is returned each
     * call, unstarted, so the caller must start it.
     */
    public static AnimatorSet playPulse(View view){
        AnimatorSet animatorSet = new AnimatorSet();

        // No duration is set here, so the animator default applies unless the caller sets one.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view,"scaleY",1.0f,2.0f , 1.0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 2.0f, 1.0f);
        animatorSet.playTogether(scaleY , scaleX);
        return animatorSet;
    }
}
