/*
 * Shows saved card images as ViewPager pages. instantiateItem decodes the file at a position into
 * a new ImageView, adds it to the container and returns that view as the page's key.
 * isViewFromObject then matches pages by identity, and destroyItem removes them again. The page
 * count is the array's length.
 */
package com.example.jzshah.myapplication.Adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

/**
 * One page per saved card, each an image of that card's PNG, in the order of the given array.
 */
public class SliderPagerAdapter extends PagerAdapter {

    private Context context;
    private File[] files;

    public SliderPagerAdapter(Context context, File[] files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        // A file that BitmapFactory cannot decode gives null, which leaves that page blank.
        page.setImageBitmap(BitmapFactory.decodeFile(files[position].getAbsolutePath()));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
