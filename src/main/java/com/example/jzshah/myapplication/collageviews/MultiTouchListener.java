/*
 * Moves, scales and turns a view from raw touch events, each one copied and mapped into the
 * parent's still frame before the action is read. A first finger down reports the view to
 * OnViewTouched and records its position, and each one-finger move adds its step to the
 * translation. A second finger down takes a snapshot of spread, angle, scale and rotation, and
 * later two-finger moves set scale and rotation against that snapshot rather than step by step.
 */
package com.example.jzshah.myapplication.collageviews;

import android.view.MotionEvent;
import android.view.View;

import com.example.jzshah.myapplication.interfaces.OnViewTouched;

/**
 * Touch handling of one piece on the card. The first finger down selects the piece; one finger
 * then drags it, and two fingers scale it by their spread and rotate it by their turn.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private OnViewTouched onViewTouched;
    private float lastX, lastY;
    /**
     * These are pinch baselines, valid only after ACTION_POINTER_DOWN; spread and angle read
     * pointers 0 and 1 only, so a third finger is ignored.
     */
    private float startSpread, startAngle, startScale, startRotation;

    public MultiTouchListener(OnViewTouched onViewTouched) {
        this.onViewTouched = onViewTouched;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The event comes in the piece's own coordinates, which move with it. Mapped through the
        // piece's matrix, the fingers are measured in its parent's frame, which stays still.
        MotionEvent inParent = MotionEvent.obtain(event);
        inParent.transform(view.getMatrix());
        switch (inParent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onViewTouched.viewSelected(view);
                lastX = inParent.getX();
                lastY = inParent.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpread = spread(inParent);
                startAngle = angle(inParent);
                startScale = view.getScaleX();
                startRotation = view.getRotation();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on dragging from where it is.
                int stays = inParent.getActionIndex() == 0 ? 1 : 0;
                // With two fingers down the lifting one has index 0 or 1, so stays picks the other
                // one.
                lastX = inParent.getX(stays);
                lastY = inParent.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (inParent.getPointerCount() == 1) {
                    view.setTranslationX(view.getTranslationX() + inParent.getX() - lastX);
                    view.setTranslationY(view.getTranslationY() + inParent.getY() - lastY);
                    lastX = inParent.getX();
                    lastY = inParent.getY();
                } else {
                    // Example: fingers 40 px apart at the snapshot with scale 1 and now 80 px
                    // apart give 1 × 80 / 40 = 2, set on both axes to keep the proportions.
                    float scale = startScale * spread(inParent) / startSpread;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    // Angles are in degrees from atan2, so fingers that turn from level to one
                    // directly below the other add 90.
                    view.setRotation(startRotation + angle(inParent) - startAngle);
                }
                break;
        }
        inParent.recycle();
        // Consuming every event keeps the gesture's MOVE and UP events coming to this view.
        return true;
    }

    private static float spread(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
