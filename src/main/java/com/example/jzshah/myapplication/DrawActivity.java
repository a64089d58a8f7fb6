/*
 * Landscape, full-screen editor where text, symbols and gallery photos are placed on the
 * draw_layout canvas, moved with MultiTouchListener and styled through dialogs. Toolbar clicks
 * open dialogs that call back into the OnComponentChangedListener methods, which either add views
 * to the canvas or restyle the item held in selectedView. MultiTouchListener reports touches
 * through viewSelected, which sets that field. Text items are always recognised by their
 * LinearLayout wrapper, whose child 0 is the TextView, and any other item is treated as an image.
 * The size SeekBar both shows and changes the selected item's size, and save hands the canvas to
 * the Save task.
 */
package com.example.jzshah.myapplication;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.jzshah.myapplication.collageviews.MultiTouchListener;
import com.example.jzshah.myapplication.interfaces.OnComponentChangedListener;
import com.example.jzshah.myapplication.interfaces.OnViewTouched;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

public class DrawActivity extends Activity implements View.OnClickListener, OnComponentChangedListener, OnViewTouched,SeekBar.OnSeekBarChangeListener {

    /**
     * Item currently highlighted on the canvas, or null. It is always a direct child of
     * draw_layout, because viewSelected re-adds it there, and removeSelectedItem relies on that.
     */
    View selectedView=null;
    InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, hence this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.draw_layout_land);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initDrawLayout();


        initListener();


        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        checkForReadPermission();
    }


    private void initDrawLayout() {

        DisplayMetrics metrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The canvas height leaves one icon size plus 4 px free, and the width below leaves two
        // icon sizes. For example, a 1920x1080 screen with a 96 px icon size gives a 1728x980
        // canvas.
        int heightPx=metrics.heightPixels-(int)getResources().getDimension(R.dimen.icon_size)-4;

        findViewById(R.id.draw_layout).getLayoutParams().width=(metrics.widthPixels-((int)getResources().getDimension(R.dimen.icon_size))*2);
        findViewById(R.id.draw_layout).getLayoutParams().height=heightPx;

        findViewById(R.id.draw_layout).invalidate();

    }


    /**
     * Every toolbar button and the canvas itself route to onClick. The size bar routes to
     * onProgressChanged and is capped at 500, so text sizes or image sides above 500 px can't be
     * set from it.
     */
    protected void initListener() {

        findViewById(R.id.add_text).setOnClickListener(this);
        findViewById(R.id.backgrounds).setOnClickListener(this);
        findViewById(R.id.text_color).setOnClickListener(this);
        findViewById(R.id.gallery).setOnClickListener(this);
        findViewById(R.id.font_style).setOnClickListener(this);
        findViewById(R.id.add_symbol).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.remove).setOnClickListener(this);
        findViewById(R.id.draw_layout).setOnClickListener(this);
        ((SeekBar)findViewById(R.id.size_bar)).setOnSeekBarChangeListener(this);
        ((SeekBar)findViewById(R.id.size_bar)).setMax(500);

        // The interstitial is created here, during onCreate, so save and the exit dialog can use
        // it without a null check.
        loadInterstitialAd();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.draw_layout:
                // Clicking empty canvas removes the selection highlight and drops the selection.
                // Color, font, size and remove then do nothing until another item is touched.
                if(selectedView!=null){
                    selectedView.setBackground(null);
                    selectedView=null;
                }
                break;

            case R.id.add_text:
                // Each dialog gets this activity as its callback, so its result comes back through
                // OnComponentAdded, OnColorSelected, OnFontSelected or onBackGroundAdded.
                Dialogs.AddTextDialog textDialog = new Dialogs.AddTextDialog(this);
                textDialog.setOnComponentAdded(this);
                textDialog.show();
                break;
            case R.id.text_color:
                Dialogs.ColorPickerDialog colorPickerDialog = new Dialogs.ColorPickerDialog(this);
                colorPickerDialog.setOnColorSelectedListener(this);
                colorPickerDialog.show();
                break;
            case R.id.font_style:
                Dialogs.FontSelector fontSelector = new Dialogs.FontSelector(this);
                fontSelector.setOnFontChangeListener(this);
                fontSelector.show();
                break;
            case R.id.save:
                save();
                break;
            case R.id.backgrounds:
                Dialogs.BaseSelectorDialog baseSelectorDialog = new Dialogs.BaseSelectorDialog(this);
                baseSelectorDialog.setOnBaseSelectedListener(this);
                baseSelectorDialog.show();
                break;
            case R.id.add_symbol:
                Dialogs.LogoSelectorDialog logoSelectorDialog = new Dialogs.LogoSelectorDialog(this);
                logoSelectorDialog.setOnLogoAddedListener(this);
                logoSelectorDialog.show();
                break;


            case R.id.remove:
                removeSelectedItem();
                break;

            case R.id.gallery:
                openGallery();
                break;

        }


    }

    /**
     * Asks a picker for an image that is cropped and written as JPEG into the temp file. Request
     * code 1001 is the one onActivityResult handles.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        // The picker writes its result to this file rather than returning it in the Intent, so
        // onActivityResult reads it back from disk.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempFileUri());
        intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 1001);

    }

    private Uri getTempFileUri() {
        return Uri.fromFile(getTempFile());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful picks are handled; a cancelled picker leaves the canvas unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    ImageView imageView=new ImageView(this);
                    RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    // Decodes the temp file at full size, with no sampling.
                    imageView.setImageBitmap(BitmapFactory.decodeFile(getTempFile().getAbsolutePath()));
                    // The photo is inserted at child index 0, beneath every existing item, and
                    // becomes movable and selectable like the other items.
                    imageView.setOnTouchListener(new MultiTouchListener(this));
                    ((ViewGroup)findViewById(R.id.draw_layout)).addView(imageView,0,params);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true below API 23, or when at least one of the two storage permissions is already
     * held. Otherwise it asks for read and write in one request under code 1, and returns
     * false. onCreate ignores the result.
     */
    private boolean checkForReadPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
                Toast.makeText(getApplicationContext(),"Permission Granted",Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;

    }


    /**
     * Uses the same fixed path on every call, so openGallery and onActivityResult meet at one
     * file. createNewFile does nothing if the file already exists. On IOException the error is
     * only printed and the File is still returned.
     */
    private File getTempFile() {
        File file = new File(Environment.getExternalStorageDirectory(), "temp_file.jpeg");
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * Works because selectedView is always a direct child of draw_layout. The field is cleared
     * even when nothing was selected.
     */
    private void removeSelectedItem(){
        if(selectedView!=null)
            ((ViewGroup)findViewById(R.id.draw_layout)).removeView(selectedView);
        selectedView=null;
    }


    /**
     * Save captures the canvas drawing cache in its constructor, on this thread, and then writes
     * it in the background. The ad is shown without waiting for the write to finish.
     */
    private void save(){

        new Save(findViewById(R.id.draw_layout)).execute();
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


    private void loadInterstitialAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(adRequest);

    }


    @Override
    public void onBackPressed() {
        // Back never leaves directly; only Yes in this dialog finishes the activity.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Exit");
        dialog.setMessage("Unsaved Data Will be Lost");
        dialog.setPositiveButton("Yes", new ExitListener());
        dialog.setNegativeButton("No", new CancelListener());
        dialog.show();

    }


    /**
     * Shows the interstitial if one has loaded, then finishes the activity either way.
     */
    class ExitListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            finish();
        }
    }

    class CancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    @Override
    public void OnComponentAdded(View component) {

        RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Text is wrapped in a LinearLayout so later code can tell text from images by type and
        // reach the TextView as child 0. Touches go to the wrapper, not to the TextView. Text
        // starts at 25 sp, centred on the canvas.
        if(component instanceof TextView) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            LinearLayout layout=new LinearLayout(this);

            layout.addView(component,0);
            layout.setOnTouchListener(new MultiTouchListener(this));
            ((TextView)component).setTextSize(25);
            ((ViewGroup)findViewById(R.id.draw_layout)).addView(layout,params);

        }
        else {
            // Any non-text component, such as a symbol, gets a fixed 200x200 px box centred on the
            // canvas.
            params = new RelativeLayout.LayoutParams(200,200);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            component.setOnTouchListener(new MultiTouchListener(this));
            ((ViewGroup)findViewById(R.id.draw_layout)).addView(component,params);

        }
    }

    @Override
    public void OnColorSelected(int color) {


        // A LinearLayout selection is text and gets a new text color. Anything else is cast to
        // ImageView and tinted with a color filter.
        if(selectedView!=null) {
            if(selectedView instanceof LinearLayout){
                ((TextView)((ViewGroup)selectedView).getChildAt(0)).setTextColor(color);
            }
            else
             ((ImageView) selectedView).setColorFilter(color);
        }
    }

    @Override
    public void OnFontSelected(Typeface font) {
        if(selectedView!=null) {
            // Only text items take a font; for images this call does nothing.
            if(selectedView instanceof LinearLayout){
                ((TextView)((ViewGroup)selectedView).getChildAt(0)).setTypeface(font);
            }
        }
    }

    @Override
    public void onBackGroundAdded(int backgroundId) {

        // Replaces the canvas background with the chosen drawable resource; items already on it
        // stay.
        findViewById(R.id.draw_layout).setBackgroundResource(backgroundId);
    }

    @Override
    public void viewSelected(View v) {
        // The previous selection loses its highlight before the new one is taken.
        if(selectedView!=null) {
            selectedView.setBackgroundColor(Color.TRANSPARENT);
        }
        selectedView=v;
        // Removing the item and re-adding it with the same layout params moves it to the end of
        // draw_layout's children, which draws it on top of the others.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        ((ViewGroup) v.getParent()).removeView(v);
        ((ViewGroup)findViewById(R.id.draw_layout)).addView(v, lp);
        v.setBackgroundResource(R.drawable.selected);
        // Syncs the size bar with the item: text size in pixels for text, current width for
        // images. setProgress calls onProgressChanged when the value changes and clamps it to the
        // 500 maximum. So selecting an image applies that value to both sides; for example, a
        // 300x200 image becomes 300x300.
        if(selectedView instanceof  LinearLayout)
        ((SeekBar)findViewById(R.id.size_bar)).setProgress((int)(((TextView)(((ViewGroup)selectedView).getChildAt(0))).getTextSize()));
        else
        ((SeekBar)findViewById(R.id.size_bar)).setProgress(selectedView.getWidth());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Text takes progress as a pixel size, matching the getTextSize value that viewSelected
        // loads. Images take progress as both width and height, so they always come out square.
        if(selectedView!=null) {
            if(selectedView instanceof  LinearLayout)
                ((TextView)((ViewGroup)selectedView).getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX,progress);
            else {
                ViewGroup.LayoutParams params=selectedView.getLayoutParams();
                 params.width=progress;
                 params.height=progress;
                selectedView.setLayoutParams(params);
            }
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
