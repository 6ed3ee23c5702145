/*
 * Runs a circular reveal that shows or hides a view and then applies its final visibility. A
 * RevealAnimator comes from createShowReveal or createHideReveal with one radius preset to zero
 * and may be given an end radius. start then works out the center and the missing radius, keeps
 * the view visible while animating, and on end, on failure or on older platforms sets VISIBLE or
 * INVISIBLE and calls the optional RevealEndListener.
 */
package com.youth.weibang.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * 描述: 圆形揭露动画API类
 */

public class CircularReveal {

    private static Long defaultDuration = null;

    public interface RevealEndListener {
        void onRevealEnd();
    }

    /**
     * 获取默认的动画时间
     */
    private static long getDefaultDuration() {
        // With no default set, the duration is Math.round(618.0) = 618 ms.
        return defaultDuration != null ? defaultDuration : Math.round(100 * 6.18);
    }

    /**
     * 设置动画参数
     */
    @SuppressLint("NewApi")
    public static class RevealAnimator {

        private View targetView;
        private View centerView;
        private boolean show;
        private Float startRadius;
        private Float endRadius;
        private RevealEndListener endListener;
        private long duration = getDefaultDuration();

        /**
         * A show grows from radius 0 and a hide shrinks to radius 0; the other radius stays null
         * until start fills it in.
         */
        public RevealAnimator(View view, boolean show) {
            targetView = view;
            this.show = show;
            if (show) {
                startRadius = 0f;
            } else {
                endRadius = 0f;
            }
        }

        public RevealAnimator setEndRadius(float endRadius) {
            this.endRadius = endRadius;

            return this;
        }

        public void start() {
            start(null);
        }

        public void start(RevealEndListener listener) {

            endListener = listener;

            // Below Lollipop there is no ViewAnimationUtils reveal, so the view just takes its
            // final visibility and the listener still fires.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                applyVisibility();
                return;
            }

            int centerX;
            int centerY;
            int endRadiusInt;

            if (centerView != null) {
                int centerLocation[] = new int[2];
                //获取中心视图左上角在窗口中的位置
                centerView.getLocationInWindow(centerLocation);
                //得到中心点的位置
                centerX = centerLocation[0] + centerView.getWidth() / 2;
                centerY = centerLocation[1] + centerView.getHeight() / 2;

                int targetLocation[] = new int[2];
                targetView.getLocationInWindow(targetLocation);
                //获得显示区域的偏移位置
                int targetLeft = targetLocation[0];
                int targetTop = targetLocation[1];
                //将中心点限制在目标视图范围内
                int limitX = Math.min(
                        Math.max(targetLeft, centerX),
                        targetLeft + targetView.getWidth());

                int width = targetView.getWidth();
                int height = targetView.getHeight();

                // The clamped center is shifted into the target's own coordinates, which
                // createCircularReveal expects.
                centerX = limitX - targetLeft;
                centerY = Math.min(Math.max(targetTop, centerY), targetTop + targetView.getHeight()) - targetTop;

                int distX = Math.max(centerX, width - centerX);
                int distY = Math.max(centerY, height - centerY);

                // The radius reaches the corner farthest from the clamped center, plus one for the
                // truncation: a 100 × 200 target with center (30, 50) gives sqrt(70² + 150²) ≈
                // 165.5, so 166.
                endRadiusInt = (int) Math.sqrt(distX * distX + distY * distY) + 1;
            } else {
                //中心在目标中心
                centerX = targetView.getWidth() / 2;
                centerY = targetView.getHeight() / 2;

                int width = targetView.getWidth();
                int height = targetView.getHeight();

                endRadiusInt = (int) Math.sqrt(width * width + height * height) + 1;
            }


            // Only a null radius takes the computed value: a show uses it as the end radius unless
            // setEndRadius gave one, and a hide uses it as the start radius. Since it is stored in
            // the field, a later start on the same animator reuses it.
            if (!show || endRadius != null) {
                if (show || startRadius != null) {
                    ;
                } else {
                    startRadius = 0f + endRadiusInt;
                }
            } else {
                endRadius = 0f + endRadiusInt;
            }

            //创建动画
            try {
                Animator animator = ViewAnimationUtils.createCircularReveal(
                        targetView, centerX, centerY, startRadius, endRadius);
                // The view has to be visible while the circle animates, even when hiding;
                // applyVisibility sets the final state once the animation ends.
                targetView.setVisibility(View.VISIBLE);
                animator.setDuration(duration);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        applyVisibility();
                    }
                });
                animator.start();
            } catch (Exception e) {
                // Any exception falls back to the final visibility and the listener, so callers
                // still get the end callback.
                e.printStackTrace();
                applyVisibility();
            }
        }

        private void applyVisibility() {
            targetView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            if (endListener != null) {
                endListener.onRevealEnd();
            }
        }
    }

    public static RevealAnimator createShowReveal(View view) {
        return new RevealAnimator(view, true);
    }

    public static RevealAnimator createHideReveal(View view) {
        return new RevealAnimator(view, false);
    }


}
