/*
 * Backs a grid with images taken either from drawable resource ids or from image files, depending
 * on which constructor built it. Each cell is a new RelativeLayout holding a centered ImageView
 * whose bitmap comes from UtilitiesFunction.getScaledBitmap.
 */
package com.example.jzshah.myapplication.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.jzshah.myapplication.UtilitiesFunction;

import java.io.File;

public class GridViewAdapter extends BaseAdapter
{
    /**
     * Only one of items and fileItems is set and the other stays null; getView uses that null to
     * pick its image source.
     */
    private int [] items;
    private Context context;
    private File[] fileItems;
    public GridViewAdapter(Context context,int[] items) {
        this.context = context;
        this.items = items;
    }

    public GridViewAdapter(Context context,File[] files)
    {
        this.context=context;
        this.fileItems=files;
    }

    @Override
    public int getCount() {
       // Exactly one array is set, depending on the constructor used. A null items means the File
       // constructor was used; a null fileItems (a folder with no listing) gives an empty grid.
       return items!=null?items.length:fileItems!=null?fileItems.length:0;
    }

    @Override
    public Object getItem(int i) {
        // This returns null and getItemId returns 0, so callers can't look up a cell's item or id
        // through the adapter.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

       // A fresh view is built for every position, and convertView is never reused.
       final ImageView img=new ImageView(context);
        RelativeLayout view=new RelativeLayout(context);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(400,250);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        view.addView(img,params);
        if(items==null)
            img.setImageBitmap(UtilitiesFunction.getScaledBitmap(fileItems[position]));
        else
            img.setImageBitmap(UtilitiesFunction.getScaledBitmap(context.getResources(), items[position]));
        return view;
    }

}
