/*
 * Animates a view's height between zero and the height held in its layout params: type 0 grows it
 * from zero, type 1 shrinks it and then hides it. The view is laid out again on every frame.
 */
package com.belverel.showmetellmedrivingguide;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ExpandCollapseAnimation extends Animation {

    private View animatedView;

    private int endHeight;

    // Type 0 expands the view, type 1 collapses it
    private int type;

    public ExpandCollapseAnimation(View view, int duration, int type) {

        setDuration(duration);

        animatedView = view;

        // The full height, set in the layout params before the animation starts
        endHeight = animatedView.getLayoutParams().height;

        this.type = type;

        if (type == 0) {

            animatedView.getLayoutParams().height = 0;
            animatedView.setVisibility(View.VISIBLE);

        }

    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        super.applyTransformation(interpolatedTime, t);

        // Example: with endHeight 100 at time 0.3 the height is 30, so expand sets 30 and collapse
        // sets 70.
        if (interpolatedTime < 1.0f) {

            int height = (int) (endHeight * interpolatedTime);
            animatedView.getLayoutParams().height = type == 0 ? height : endHeight - height;

        } else {

            // Collapse also ends at full height, so the next expand reads that height back, while
            // GONE keeps the view hidden.
            animatedView.getLayoutParams().height = endHeight;

            if (type == 1) {
                animatedView.setVisibility(View.GONE);
            }

        }

        animatedView.requestLayout();

    }

}
