/*
 * Lets the user pick one of eight color swatches, and each tap does three things: it sets a
 * matching drawable as the device wallpaper on a background task, broadcasts the hex color under
 * the action "update", and saves it under the key "code" in the "color" preferences. onCreate sets
 * the layout before findIDs looks up the swatches and attaches their listeners. All listeners
 * share one preferences editor. AppListAdapter reads the saved code to draw icon borders.
 */
package com.rennelin.launcher.Activities;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.rennelin.launcher.R;

import java.io.IOException;

public class Settings extends AppCompatActivity {
    ImageView imgBlue, imgCyan, imgGreen, imgPink, imgGray, imgRed, imgVoilet, imgYello;
    /**
     * Editor for the "color" preferences. It is created once in findIDs and reused by every swatch
     * listener.
     */
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findIDs();
    }

    /**
     * Must run after setContentView, because findViewById returns null until the layout is
     * inflated, and clickListner would then be given null views.
     */
    public void findIDs() {

        editor = getSharedPreferences("color", MODE_PRIVATE).edit();
        imgBlue = findViewById(R.id.imgBlue);
        imgCyan = findViewById(R.id.imgCyan);
        imgGreen = findViewById(R.id.imgGreen);
        imgGray = findViewById(R.id.imgGray);
        imgPink = findViewById(R.id.imgPink);
        imgRed = findViewById(R.id.imgRed);
        imgVoilet = findViewById(R.id.imgVoilet);
        imgYello = findViewById(R.id.imgYello);
        clickListner();
    }

    /**
     * Every listener repeats the same steps with its own drawable and hex literal. The broadcast
     * extra and the stored value are written separately, so both copies of a swatch's hex string
     * must be changed together.
     */
    public void clickListner() {
        imgBlue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the wallpaper change off the UI thread. The broadcast and the preference
                // write below run at once and do not wait for it to finish.
                new Task().execute(R.drawable.background);
                broadcast("#819FF7");
                editor.putString("code", "#819FF7");
                editor.apply();
                editor.commit();
            }
        });
        imgCyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Task().execute(R.drawable.cyan_bg);
                broadcast("#81F7D8");
                editor.putString("code", "#81F7D8");
                editor.apply();
                editor.commit();
            }
        });
        imgGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Task().execute(R.drawable.green_bg);
                broadcast("#58FA58");
                editor.putString("code", "#58FA58");
                editor.apply();
                editor.commit();
            }
        });
        imgGray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Task().execute(R.drawable.gray_bg);
                broadcast("#848484");
                editor.putString("code", "#848484");
                editor.apply();
                editor.commit();
            }
        });
        imgPink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Task().execute(R.drawable.pink_bg);
                broadcast("#FE2EF7");
                editor.putString("code", "#FE2EF7");
                editor.apply();
                editor.commit();
            }
        });

        imgRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Task().execute(R.drawable.red_bg);
                broadcast("#FE2E2E");
                editor.putString("code", "#FE2E2E");
                editor.apply();
                editor.commit();
            }
        });

        imgVoilet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Task().execute(R.drawable.voilet_bg);
                broadcast("#8000FF");
                editor.putString("code", "#8000FF");
                editor.apply();
                editor.commit();

            }
        });

        imgYello.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Task().execute(R.drawable.yellow_bg);
                broadcast("#BFFF00");
                editor.putString("code", "#BFFF00");
                editor.apply();
                editor.commit();
            }
        });
    }

    /**
     * Sends an implicit broadcast with no component or package set. Any receiver registered for
     * action "update" gets the hex string as the extra "color".
     */
    public void broadcast(String color) {
        Intent intent = new Intent();
        intent.setAction("update");
        intent.putExtra("color", color);
        sendBroadcast(intent);
    }

    /**
     * An inner class so it can reach Settings.this for the WallpaperManager, the resources and the
     * dialog. Each click creates a new instance because an AsyncTask can be executed only once.
     */
    public class Task extends AsyncTask<Integer, Void, Void> {
        /**
         * Created in onPreExecute on the UI thread and dismissed in onPostExecute, so it covers
         * the whole wallpaper change.
         */
        private ProgressDialog dialog;

        @Override
        protected Void doInBackground(Integer... integers) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(Settings.this);
            try {
                // Only the first argument is used, and its drawable must be a BitmapDrawable for
                // the cast to succeed. An IOException from setBitmap is only printed, and
                // onPostExecute still closes the dialog.
                wallpaperManager.setBitmap(((BitmapDrawable) getResources().getDrawable(integers[0])).getBitmap());
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(Settings.this);
            dialog.setMessage("Updating color, please wait.");
            // Not cancelable, so the back key cannot dismiss it before the task ends.
            dialog.setCancelable(false);
            dialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Dismisses the dialog only if it is still showing.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            super.onPostExecute(aVoid);
        }
    }

}
