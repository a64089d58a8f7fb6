/*
 * Lists font asset paths, inflating R.layout.font_list for each row and drawing its sample_text in
 * that row's font so the row previews it.
 */
package com.example.jzshah.myapplication.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.jzshah.myapplication.R;

public class ListAdapter extends ArrayAdapter{


    private String[] fonts;
    public ListAdapter(Context context, int resource,String [] fonts) {

        // The superclass is given no data, so getCount is overridden to report the length of the
        // fonts array instead.
        super(context, resource);
        this.fonts=fonts;
    }

    @Override
    public int getCount() {
        return fonts!=null?fonts.length:0;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row=convertView;
        // A recycled row is reused, and a new one is inflated only when none is offered.
        if(row==null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.font_list, parent, false);
        }
        // Preview the font by applying it to the row's sample text
        TextView textView=row.findViewById(R.id.sample_text);
        // Each position loads its typeface from assets again through Typeface.createFromAsset.
        if(fonts!=null)
        textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), fonts[position]));

        return row;
    }
}
