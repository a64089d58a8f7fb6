/*
 * Background task that writes a View's rendered content to a timestamped PNG in the "IT_CARD
 * MAKER" folder on external storage. The constructor captures the drawing cache on the calling
 * thread, and onPreExecute shows a progress dialog. doInBackground then does only file I/O.
 * Finally, onPostExecute reports the result, asks the media scanner to index the file and turns
 * the drawing cache off again.
 */
package com.example.jzshah.myapplication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Save extends AsyncTask<Void,Void,String> {

        private View imageView;
        private Bitmap imageToSave;
        private ProgressDialog progressDialog;
        private File fileToSave;

        public Save(View imageView) {
            this.imageView = imageView;
            this.imageView.setDrawingCacheEnabled(true);
            // The bitmap is captured at construction, on the UI thread, so the background step
            // never touches the View.
            imageToSave= this.imageView.getDrawingCache();
        }

        @Override
        protected void onPreExecute() {
            progressDialog=new ProgressDialog(imageView.getContext());

            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setMessage("Saving........");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            String message;
            File cardsDirectory=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"IT_CARD MAKER");
            // mkdir creates only the last folder level and its result is not checked. A failure
            // surfaces as an IOException from the stream below.
            if(!cardsDirectory.exists())
                cardsDirectory.mkdir();
            fileToSave=new File(cardsDirectory, System.currentTimeMillis()+".png");

            try (FileOutputStream out=new FileOutputStream(fileToSave)) {
                // PNG is lossless, so the quality value 100 has no effect. compress returns false
                // rather than throwing when it can't encode, which gives "Image Not Saved".
                boolean saved=imageToSave.compress(Bitmap.CompressFormat.PNG,100,out);
                out.flush();
                message=saved ? "Image Saved Successfully" : "Image Not Saved";
            } catch (IOException e) {
                // On IOException the exception's message becomes the toast text.
                message=e.getMessage();
            }
            return message;
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            Toast.makeText(imageView.getContext(),s,Toast.LENGTH_LONG).show();
            // The scan broadcast goes out for fileToSave whether or not the write succeeded.
            imageView.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(fileToSave)));
            imageView.setDrawingCacheEnabled(false);
        }
    }
