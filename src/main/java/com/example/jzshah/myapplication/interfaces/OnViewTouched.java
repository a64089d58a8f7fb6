/*
 * Single callback that hands over the view reported as selected.
 */
package com.example.jzshah.myapplication.interfaces;

import android.view.View;

public interface OnViewTouched {
     void viewSelected(View selectedView);
}
