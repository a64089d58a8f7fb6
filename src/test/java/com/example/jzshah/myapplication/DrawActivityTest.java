/*
 * Drives DrawActivity end to end under Robolectric, with a fresh activity for each test. A test
 * opens a dialog by clicking its button, acts on the dialog's views, runs the main looper, and
 * checks the canvas's children: their size, place, colour and font, the selection, the saved PNG
 * and the back prompt. Touches are built by touch and dispatched to the canvas, so they reach the
 * pieces as the platform routes them, to the child under the finger.
 */
package com.example.jzshah.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * The fixed mdpi screen makes one dp one pixel on a 640 by 360 display, so the expected sizes
 * below are plain pixels; native graphics make bitmaps and image files hold real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class DrawActivityTest {

    private DrawActivity activity;
    private RelativeLayout canvas;
    private SeekBar sizeBar;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(DrawActivity.class).setup().get();
        canvas = activity.findViewById(R.id.draw_layout);
        sizeBar = activity.findViewById(R.id.size_bar);
    }

    @Test
    public void opensWithTheCanvasSizedFromTheScreen() {
        // The expected size is 512 by 292 px: 640 less 128, and 360 less 68.
        assertEquals(640 - 2 * 64, canvas.getWidth());
        assertEquals(360 - 64 - 4, canvas.getHeight());
        // Opening the activity asks for both storage permissions under request code 1.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
    }

    @Test
    public void typedTextStandsCentredOnTheCanvas() {
        Dialog dialog = open(R.id.add_text);
        ViewGroup piece = (ViewGroup) addText(dialog, "Hello");
        // The added piece is a ViewGroup that wraps the TextView, not the TextView itself.
        TextView text = (TextView) piece.getChildAt(0);
        assertEquals("Hello", text.getText().toString());
        assertEquals(25, text.getTextSize(), 0.01);
        // Centred means the left edge sits at half the leftover width, rounded down by integer
        // division.
        assertEquals((canvas.getWidth() - piece.getWidth()) / 2, piece.getLeft());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anEmptyFieldAddsNothing() {
        Dialog dialog = open(R.id.add_text);
        addText(dialog, "");
        assertEquals(0, canvas.getChildCount());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aSymbolIs200PxSquare() {
        ImageView symbol = (ImageView) addSymbol(1);
        // Drawables are compared by ConstantState because each getDrawable call returns a new
        // object, while loads of one resource share that state; grid position 1 is the triangle.
        assertSame(drawable(R.drawable.symbol_triangle), symbol.getDrawable().getConstantState());
        assertEquals(200, symbol.getWidth());
        assertEquals(200, symbol.getHeight());
    }

    @Test
    public void aBackgroundCoversTheCanvas() {
        ((GridView) open(R.id.backgrounds).findViewById(R.id.base_grid)).performItemClick(null, 1, 0);
        assertSame(drawable(R.drawable.background_pink), canvas.getBackground().getConstantState());
    }

    @Test
    public void aColourGoesToTheSelectedTextOrSymbol() {
        ImageView symbol = (ImageView) addSymbol(0);
        ViewGroup text = (ViewGroup) addText(open(R.id.add_text), "Hi");
        int[] colors = activity.getResources().getIntArray(R.array.colors);
        // A tap selects a piece, and the colour dialog applies to whichever piece is selected:
        // swatch 2 becomes the text's colour, and swatch 6 goes on the symbol as an SRC_ATOP
        // filter.
        tap(text);
        ((ViewGroup) content(open(R.id.text_color))).getChildAt(2).performClick();
        assertEquals(colors[2], ((TextView) text.getChildAt(0)).getCurrentTextColor());
        tap(symbol);
        ((ViewGroup) content(open(R.id.text_color))).getChildAt(6).performClick();
        assertEquals(new PorterDuffColorFilter(colors[6], PorterDuff.Mode.SRC_ATOP), symbol.getColorFilter());
    }

    @Test
    public void aFontGoesToTheSelectedText() {
        TextView text = (TextView) ((ViewGroup) addText(open(R.id.add_text), "Hi")).getChildAt(0);
        tap((View) text.getParent());
        ListView fonts = (ListView) content(open(R.id.font_style));
        fonts.performItemClick(null, 1, 0);
        // fonts/DejaVuSansMono-Bold.ttf: every glyph is as wide as any other.
        assertEquals(text.getPaint().measureText("iiii"), text.getPaint().measureText("MMMM"), 0.01);
    }

    /**
     * The symbol is child 0 until it is touched; the down brings it to index 1, frames it with the
     * selected drawable and sets the size bar to its 200 px. Two moves add 15,10 and then 15,10
     * more, 30,20 in all. The second finger goes down 40 px right of the first, and the moves
     * widen the gap on one level to 60 and then 80 px, so scale becomes 80 / 40 = 2 and rotation
     * stays 0.
     */
    @Test
    public void touchSelectsAPieceThenDragsAndPinchesIt() {
        View symbol = addSymbol(0);
        addText(open(R.id.add_text), "Hi");
        float x = symbol.getLeft() + 10, y = symbol.getTop() + 10;
        touch(MotionEvent.ACTION_DOWN, x, y);
        assertSame(symbol, canvas.getChildAt(1));
        assertSame(drawable(R.drawable.selected), symbol.getBackground().getConstantState());
        assertEquals(200, sizeBar.getProgress());
        touch(MotionEvent.ACTION_MOVE, x + 15, y + 10);
        touch(MotionEvent.ACTION_MOVE, x + 30, y + 20);
        touch(MotionEvent.ACTION_UP, x + 30, y + 20);
        assertEquals(30, symbol.getTranslationX(), 0.01);
        assertEquals(20, symbol.getTranslationY(), 0.01);
        // A down at +40,+30 still lands on the symbol, which now stands 30,20 further along.
        touch(MotionEvent.ACTION_DOWN, x + 40, y + 30);
        // Index 1 shifted into the action marks the second finger as the new one.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x + 40, y + 30, x + 80, y + 30);
        touch(MotionEvent.ACTION_MOVE, x + 30, y + 30, x + 90, y + 30);
        touch(MotionEvent.ACTION_MOVE, x + 20, y + 30, x + 100, y + 30);
        assertEquals(2, symbol.getScaleX(), 0.01);
        assertEquals(0, symbol.getRotation(), 0.01);
    }

    @Test
    public void aPickedPhotoLiesCentredBeneathThePieces() throws Exception {
        View text = addText(open(R.id.add_text), "Hi");
        // The result intent below carries no data, so the 120 by 80 photo on the canvas can only
        // come from this file.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp_file.jpeg"))) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        activity.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, pick.requestCode);
        // Request code 1001 ties this result to the gallery pick.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, null);
        idle();
        View photo = canvas.getChildAt(0);
        assertEquals(120, photo.getWidth());
        // The photo is centred on both axes, each offset by half the leftover space.
        assertEquals((canvas.getWidth() - 120) / 2, photo.getLeft());
        assertEquals((canvas.getHeight() - 80) / 2, photo.getTop());
        // Index 0 puts the photo beneath the text that was added earlier.
        assertSame(text, canvas.getChildAt(1));
    }

    @Test
    public void theSizeBarSizesTheSelectedPiece() {
        View symbol = addSymbol(0);
        ViewGroup text = (ViewGroup) addText(open(R.id.add_text), "Hi");
        tap(text);
        sizeBar.setProgress(40);
        // Size bar progress sets the text size in pixels for text, and the width and height for a
        // symbol, so 120 makes the symbol 120 px square.
        assertEquals(40, ((TextView) text.getChildAt(0)).getTextSize(), 0.01);
        tap(symbol);
        sizeBar.setProgress(120);
        assertEquals(120, symbol.getLayoutParams().width);
        assertEquals(120, symbol.getLayoutParams().height);
    }

    @Test
    public void tappingTheEmptyCanvasClearsTheSelection() {
        View symbol = addSymbol(0);
        tap(symbol);
        // After the canvas click nothing is selected, so Remove has nothing to delete and the
        // symbol stays.
        canvas.performClick();
        assertNull(symbol.getBackground());
        activity.findViewById(R.id.remove).performClick();
        assertSame(symbol, canvas.getChildAt(0));
    }

    @Test
    public void removeDeletesTheSelectedPiece() {
        View symbol = addSymbol(0);
        View text = addText(open(R.id.add_text), "Hi");
        tap(text);
        activity.findViewById(R.id.remove).performClick();
        assertNull(text.getParent());
        assertSame(symbol, canvas.getChildAt(0));
    }

    @Test
    public void saveWritesTheCardAsAPng() throws Exception {
        addText(open(R.id.add_text), "Hi");
        activity.findViewById(R.id.save).performClick();
        // Polls up to 500 times, sleeping 10 ms and then running due main-looper work each time,
        // about 5 s of sleep in all; the assertion after the loop fails the test if the toast
        // never shows.
        for (int i = 0; i < 500 && !"Image Saved Successfully".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("Image Saved Successfully", ShadowToast.getTextOfLatestToast());
        File[] cards = new File(Environment.getExternalStorageDirectory(), "IT_CARD MAKER").listFiles();
        Bitmap card = BitmapFactory.decodeFile(cards[0].getPath());
        // The PNG has exactly the canvas's pixel size.
        assertEquals(canvas.getWidth(), card.getWidth());
        assertEquals(canvas.getHeight(), card.getHeight());
    }

    @Test
    public void backAsksBeforeClosing() {
        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // Negative keeps the activity open; positive, below, finishes it.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    private void idle() {
        // Advances the paused main looper's clock by 100 ms and runs everything due by then,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private Drawable.ConstantState drawable(int id) {
        return activity.getDrawable(id).getConstantState();
    }

    private Dialog open(int button) {
        activity.findViewById(button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private View content(Dialog dialog) {
        // Child 0 of the dialog's content frame is the view given to setContentView.
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private View addText(Dialog dialog, String typed) {
        // Child 0 is the EditText and child 1 the Add button, in the order AddTextDialog adds
        // them.
        ViewGroup form = (ViewGroup) content(dialog);
        ((EditText) form.getChildAt(0)).setText(typed);
        form.getChildAt(1).performClick();
        idle();
        // The newest piece is taken to be the last child, which holds only while new pieces are
        // appended at the end.
        return canvas.getChildAt(canvas.getChildCount() - 1);
    }

    private View addSymbol(int position) {
        ((GridView) open(R.id.add_symbol).findViewById(R.id.base_grid)).performItemClick(null, position, 0);
        idle();
        return canvas.getChildAt(canvas.getChildCount() - 1);
    }

    private void tap(View piece) {
        // Touches 5 px inside the top-left corner, so the down lands on the piece and selects it.
        touch(MotionEvent.ACTION_DOWN, piece.getLeft() + 5, piece.getTop() + 5);
        touch(MotionEvent.ACTION_UP, piece.getLeft() + 5, piece.getTop() + 5);
    }

    /** Sends the canvas a touch with one finger at each given x, y pair. */
    private void touch(int action, float... xy) {
        // xy holds x, y pairs; a trailing odd value is dropped by the integer halving.
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < fingers.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // Pointer ids run from 0. Zero times, meta and button state, precision 1 and a touchscreen
        // source make a minimal event that the canvas routes to the child under the first finger.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, fingers.length, fingers, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }
}
