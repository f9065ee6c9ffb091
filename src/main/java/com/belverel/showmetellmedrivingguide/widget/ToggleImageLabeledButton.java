/*
 * An ImageView that acts as a two-state toggle, showing one drawable when on and another when off.
 * Both drawables come from XML attributes in two styleables, and the view starts off. Each click
 * flips the state and image before any listener given to setOnClickListener runs, while setState
 * changes state and image without calling that listener.
 */
package com.belverel.showmetellmedrivingguide.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.belverel.showmetellmedrivingguide.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class ToggleImageLabeledButton extends ImageView {

    private int imageOn;

    private int imageOff;

    private AtomicBoolean on = new AtomicBoolean(false);

    public ToggleImageLabeledButton(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        if (attrs != null) {
            TypedArray imageOnAttrs = ctx.obtainStyledAttributes(
                    attrs, R.styleable.image_labeled_button, 0, 0);
            // A missing attribute leaves the id at 0; the same holds for imageOff below.
            imageOn = imageOnAttrs.getResourceId(R.styleable.image_labeled_button_image_on, 0);
            imageOnAttrs.recycle();
            TypedArray imageOffAttrs = ctx.obtainStyledAttributes(
                    attrs, R.styleable.toggle_image_labeled_button, 0, 0);
            imageOff = imageOffAttrs.getResourceId(R.styleable.toggle_image_labeled_button_image_off, 0);
            imageOffAttrs.recycle();

            // Matches the initial false state; when attrs is null no image is set here.
            this.setImageResource(imageOff);
        }
    }

    private void handleNewState(boolean state) {
        if (state) {
            setImageResource(imageOn);
        } else {
            setImageResource(imageOff);
        }
    }

    @Override
    public void setOnClickListener(final View.OnClickListener l) {
        // Flip the toggle state and image before passing the click on
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean newState = !(on.get());
                on.set(newState);
                handleNewState(newState);
                // A null listener still gets the toggle behaviour, because the wrapper is always
                // installed.
                if (l != null) {
                    l.onClick(v);
                }
            }
        };
        super.setOnClickListener(listener);
    }

    public boolean getState() {
        return on.get();
    }

    public void setState(boolean state) {
        on.set(state);
        handleNewState(state);
    }
}
