/*
 * Builds the editor's pick-one dialogs, in code or from base_selector_layout, and reports each
 * pick through one OnComponentChangedListener. New TextViews and ImageViews go to
 * OnComponentAdded, a background id to onBackGroundAdded, a colour int to OnColorSelected and a
 * Typeface to OnFontSelected. The listener must be set through the dialog's setter before the user
 * picks, since every handler calls it without a check. The symbol and background dialogs share
 * DrawableGridDialog, which maps a grid position back to a drawable id and leaves the reaction to
 * onSelected.
 */
package com.example.jzshah.myapplication;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.jzshah.myapplication.Adapters.GridViewAdapter;
import com.example.jzshah.myapplication.Adapters.ListAdapter;
import com.example.jzshah.myapplication.interfaces.OnComponentChangedListener;

/**
 * The editor's dialogs. Each one hands the user's choice to its OnComponentChangedListener, then
 * closes.
 */
public class Dialogs {

    /**
     * A text field and an Add button. The typed text becomes a new TextView; an empty field adds
     * nothing and leaves the dialog open.
     */
    public static class AddTextDialog extends Dialog implements View.OnClickListener {
        private OnComponentChangedListener listener;
        private EditText text;

        public AddTextDialog(Context context) {
            super(context);
            setTitle("Add Text");
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            text = new EditText(context);
            Button add = new Button(context);
            add.setText("Add");
            add.setOnClickListener(this);
            layout.addView(text);
            layout.addView(add);
            setContentView(layout);
        }

        public void setOnComponentAdded(OnComponentChangedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // Only a zero-length field is refused: a field holding just spaces passes and becomes
            // a TextView of spaces.
            if (text.getText().length() == 0)
                return;
            TextView textView = new TextView(getContext());
            textView.setText(text.getText().toString());
            listener.OnComponentAdded(textView);
            dismiss();
        }
    }

    /**
     * base_selector_layout's grid of the given drawables. A tap hands that drawable's id to
     * onSelected.
     */
    abstract static class DrawableGridDialog extends Dialog implements AdapterView.OnItemClickListener {
        /**
         * Package-private so that each subclass's own setter fills this one field, which
         * onSelected then reads.
         */
        OnComponentChangedListener listener;
        private int[] drawables;

        /**
         * The same array backs the grid adapter and onItemClick, so grid position i always stands
         * for drawables[i].
         */
        DrawableGridDialog(Context context, String title, int[] drawables) {
            super(context);
            this.drawables = drawables;
            setTitle(title);
            setContentView(R.layout.base_selector_layout);
            GridView grid = findViewById(R.id.base_grid);
            grid.setAdapter(new GridViewAdapter(context, drawables));
            grid.setOnItemClickListener(this);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onSelected(drawables[position]);
            dismiss();
        }

        abstract void onSelected(int drawable);
    }

    /**
     * The symbols. The chosen one becomes a new ImageView.
     */
    public static class LogoSelectorDialog extends DrawableGridDialog {

        public LogoSelectorDialog(Context context) {
            // Array order is grid order: position 0 is the circle, 1 the triangle and 2 the
            // diamond.
            super(context, "Symbols", new int[]{R.drawable.symbol_circle, R.drawable.symbol_triangle, R.drawable.symbol_diamond});
        }

        public void setOnLogoAddedListener(OnComponentChangedListener listener) {
            this.listener = listener;
        }

        @Override
        void onSelected(int drawable) {
            // A fresh ImageView is made for each pick, so picking the same symbol twice adds two
            // separate pieces.
            ImageView symbol = new ImageView(getContext());
            symbol.setImageResource(drawable);
            listener.OnComponentAdded(symbol);
        }
    }

    /**
     * The backgrounds. The chosen one's id goes to onBackGroundAdded.
     */
    public static class BaseSelectorDialog extends DrawableGridDialog {

        public BaseSelectorDialog(Context context) {
            // Position 0 is yellow, 1 pink and 2 blue; only the id is passed on, not a view.
            super(context, "Backgrounds", new int[]{R.drawable.background_yellow, R.drawable.background_pink, R.drawable.background_blue});
        }

        public void setOnBaseSelectedListener(OnComponentChangedListener listener) {
            this.listener = listener;
        }

        @Override
        void onSelected(int drawable) {
            listener.onBackGroundAdded(drawable);
        }
    }

    /**
     * A row of swatches, one for each colour in R.array.colors.
     */
    public static class ColorPickerDialog extends Dialog implements View.OnClickListener {
        private OnComponentChangedListener listener;

        public ColorPickerDialog(Context context) {
            super(context);
            setTitle("Colours");
            LinearLayout swatches = new LinearLayout(context);
            swatches.setBackgroundColor(Color.DKGRAY);
            swatches.setPadding(8, 8, 8, 8);
            // getDimension gives pixels as a float and the cast drops the fraction, so 48.5 px
            // would become 48.
            int size = (int) context.getResources().getDimension(R.dimen.icon_size);
            for (int color : context.getResources().getIntArray(R.array.colors)) {
                View swatch = new View(context);
                swatch.setBackgroundColor(color);
                // The tag carries the colour int so that the one shared onClick can tell the
                // swatches apart; it comes back as an Integer and unboxes for OnColorSelected.
                swatch.setTag(color);
                swatch.setOnClickListener(this);
                // Width 0 with weight 1 gives every swatch an equal share of the row, however many
                // colours the array holds, and each swatch is icon_size tall.
                swatches.addView(swatch, new LinearLayout.LayoutParams(0, size, 1));
            }
            setContentView(swatches);
        }

        public void setOnColorSelectedListener(OnComponentChangedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.OnColorSelected((Integer) v.getTag());
            dismiss();
        }
    }

    /**
     * The fonts in R.array.fonts, asset paths, each row previewing its font.
     */
    public static class FontSelector extends Dialog implements AdapterView.OnItemClickListener {
        private OnComponentChangedListener listener;
        /**
         * Kept so that a tapped position can be turned back into its asset path; ListAdapter gets
         * the same array, so rows and paths line up.
         */
        private String[] fonts;

        public FontSelector(Context context) {
            super(context);
            setTitle("Fonts");
            fonts = context.getResources().getStringArray(R.array.fonts);
            ListView list = new ListView(context);
            list.setAdapter(new ListAdapter(context, R.layout.font_list, fonts));
            list.setOnItemClickListener(this);
            setContentView(list);
        }

        public void setOnFontChangeListener(OnComponentChangedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The Typeface is built from the asset when the row is tapped, not when the list is
            // shown.
            listener.OnFontSelected(Typeface.createFromAsset(getContext().getAssets(), fonts[position]));
            dismiss();
        }
    }
}
