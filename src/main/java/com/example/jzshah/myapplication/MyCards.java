/*
 * Shows a grid of saved cards read from the "IT_CARD MAKER" folder on external storage, the folder
 * Save writes into. Tapping a cell opens MyCardsSlider with the cell's position as EXTRA_ITEM. The
 * slider lists the same folder again and relies on listFiles giving the same order, so that the
 * position picks the same card.
 */
package com.example.jzshah.myapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.jzshah.myapplication.Adapters.GridViewAdapter;

import java.io.File;

public class MyCards extends Activity implements AdapterView.OnItemClickListener {


    File[] totalFiles;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_selector_layout);

        GridView gridView=findViewById(R.id.base_grid);

        // listFiles returns null when the folder doesn't exist yet, for example before the first
        // save, and that null is passed to the adapter as is.
        totalFiles =new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"IT_CARD MAKER").listFiles();
        gridView.setAdapter(new GridViewAdapter(this, totalFiles));
        gridView.setOnItemClickListener(this);



    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent=new Intent(this,MyCardsSlider.class);
        intent.putExtra("EXTRA_ITEM",position);
        startActivity(intent);

    }
}
