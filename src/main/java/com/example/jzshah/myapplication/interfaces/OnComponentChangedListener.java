/*
 * Callbacks that report an added view, a chosen color, a background drawable id or a selected
 * typeface.
 */
package com.example.jzshah.myapplication.interfaces;

import android.graphics.Typeface;
import android.view.View;

public interface OnComponentChangedListener {
    void OnComponentAdded(View newView);
    void OnColorSelected(int color);
    void onBackGroundAdded(int drawable);
    void OnFontSelected(Typeface typeface);
}
