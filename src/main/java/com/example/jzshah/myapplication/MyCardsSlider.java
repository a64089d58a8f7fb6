/*
 * Full-screen pager over the saved card files, opened at the position from EXTRA_ITEM (0 when
 * absent), with a share button, a banner ad and an interstitial ad. The share button sends
 * whichever file the pager currently shows. This works only while files and the pager's adapter
 * keep the same order and length.
 */
package com.example.jzshah.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.jzshah.myapplication.Adapters.SliderPagerAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class MyCardsSlider extends Activity implements View.OnClickListener{

    ViewPager pager;
    File[] files;

    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slider_layout);
        pager=findViewById(R.id.viewPager);
        files=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"IT_CARD MAKER").listFiles();
        pager.setAdapter(new SliderPagerAdapter(this,files));

        // The index is MyCards' grid position, which refers to that activity's own listing of the
        // same folder.
        pager.setCurrentItem(getIntent().getIntExtra("EXTRA_ITEM",0));

        findViewById(R.id.share).setOnClickListener(this);


        loadAd();

        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }


    private void loadAd(){
        AdView adview=findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest.Builder().build();
        adview.loadAd(adRequest);
        adview.setAdListener(new AdLoadedListener(adview));
    }

    @Override
    public void onBackPressed() {

        // Shows the interstitial if it is ready, then lets the default back behaviour close the
        // activity.
        if(interstitialAd.isLoaded())
            interstitialAd.show();

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        shareIntent.setType("image/png");
        // The file is exposed through a FileProvider whose authority is the package name plus
        // ".provider". FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open it. The
        // image/png type matches what Save writes.
        Uri cardUri = FileProvider.getUriForFile( getApplicationContext(),
                getApplicationContext().getPackageName() + ".provider", files[pager.getCurrentItem()]);

        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, cardUri);
        startActivity(shareIntent);

    }

    /**
     * Makes the banner visible only after an ad has actually loaded.
     */
    class AdLoadedListener extends AdListener{
        final AdView adview;
        AdLoadedListener(AdView adView){
            adview=adView;
        }
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            adview.setVisibility(View.VISIBLE);
        }
    }
}
