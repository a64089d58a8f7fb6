/*
 * Tests MyCards and MyCardsSlider against real PNG files. saveCards writes three cards of
 * different widths into IT_CARD MAKER, and the grid activity is built over them. A tapped cell's
 * intent is then replayed to build the slider, whose pages and share intent are checked against
 * the slider's own files array. The different widths let each shown bitmap be matched to its file.
 */
package com.example.jzshah.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCardsTest {

    /** Saves three cards, 101, 102 and 103 px wide, as Save names them. */
    private void saveCards() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "IT_CARD MAKER");
        // mkdir, not mkdirs, so this relies on the external storage directory already existing.
        folder.mkdir();
        for (int i = 1; i <= 3; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, i + ".png"))) {
                // Card i is 100 + i px wide, from 101 to 103, so a decoded width names its file.
                Bitmap.createBitmap(100 + i, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private void idle() {
        // Runs all posted work without moving the clock, unlike DrawActivityTest's timed idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theGridShowsOneThumbnailPerCard() throws Exception {
        saveCards();
        GridView grid = Robolectric.buildActivity(MyCards.class).setup().get().findViewById(R.id.base_grid);
        idle();
        // getChildCount counts laid-out cell views, so idle must first let the grid lay out.
        assertEquals(3, grid.getChildCount());
    }

    @Test
    public void theGridIsEmptyBeforeAnyCardIsSaved() {
        GridView grid = Robolectric.buildActivity(MyCards.class).setup().get().findViewById(R.id.base_grid);
        // getCount asks the adapter, so no layout is needed for the empty case.
        assertEquals(0, grid.getCount());
    }

    @Test
    public void aTappedCardOpensInThePagerWhichPagesThroughEveryCard() throws Exception {
        saveCards();
        MyCards cards = Robolectric.buildActivity(MyCards.class).setup().get();
        GridView grid = cards.findViewById(R.id.base_grid);
        // Tapping position 1 must start MyCardsSlider with the pager on item 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = shadowOf(cards).getNextStartedActivity();
        assertEquals(MyCardsSlider.class.getName(), open.getComponent().getClassName());
        MyCardsSlider slider = Robolectric.buildActivity(MyCardsSlider.class, open).setup().get();
        ViewPager pager = slider.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        for (int page = 0; page < 3; page++) {
            // There is no smooth scroll, so the idle that follows only has to lay out the jump.
            pager.setCurrentItem(page, false);
            idle();
            // Expected widths come from slider.files, so the check holds whatever order the slider
            // lists the cards in.
            assertEquals(widthOf(slider.files[page]), shownWidth(pager));
        }
    }

    @Test
    public void shareSendsTheCardInView() throws Exception {
        saveCards();
        MyCardsSlider slider = Robolectric.buildActivity(MyCardsSlider.class,
                new Intent().putExtra("EXTRA_ITEM", 2)).setup().get();
        slider.findViewById(R.id.share).performClick();
        Intent share = shadowOf(slider).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The URI is the provider authority, a cards path and the file name of the page in view,
        // here item 2.
        assertEquals(Uri.parse("content://com.example.jzshah.myapplication.provider/cards/" + slider.files[2].getName()),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backClosesThePager() throws Exception {
        saveCards();
        // With no extras, back must still finish the slider without EXTRA_ITEM.
        MyCardsSlider slider = Robolectric.buildActivity(MyCardsSlider.class).setup().get();
        slider.onBackPressed();
        assertTrue(slider.isFinishing());
    }

    private static int widthOf(File card) {
        return android.graphics.BitmapFactory.decodeFile(card.getPath()).getWidth();
    }

    /** The width of the bitmap on the page that the pager has scrolled to. */
    private static int shownWidth(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The shown page is the child whose left edge equals the pager's scroll offset; -1
            // when none matches fails the assertion.
            if (page.getLeft() == pager.getScrollX())
                return ((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap().getWidth();
        }
        return -1;
    }
}
