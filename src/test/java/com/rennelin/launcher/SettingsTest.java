/*
 * Robolectric tests for Settings. One checks that all eight colour swatches are on screen. The
 * other taps a swatch and waits for its background work to finish. It then checks that the
 * progress dialog closed, the system wallpaper is filled with that colour, an "update" broadcast
 * carries the hex, and the hex is stored under "color"/"code".
 */
package com.rennelin.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;

import com.rennelin.launcher.Activities.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProgressDialog;

import java.util.List;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh Settings.
     */
    private final Settings settings = Robolectric.setupActivity(Settings.class);

    @Test
    public void opensWithEightSwatches() {
        for (int id : new int[]{R.id.imgBlue, R.id.imgCyan, R.id.imgGreen, R.id.imgGray, R.id.imgPink, R.id.imgRed,
                R.id.imgVoilet, R.id.imgYello}) {
            assertTrue(settings.findViewById(id).isShown());
        }
    }

    @Test
    public void swatchSetsWallpaperBroadcastsAndStoresItsColour() throws Exception {
        choose(R.id.imgBlue, "#819FF7");
        // A second choice checks that the newest broadcast and the stored value replace the first
        // ones.
        choose(R.id.imgRed, "#FE2E2E");
    }

    private void choose(int swatch, String hex) throws Exception {
        settings.findViewById(swatch).performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowProgressDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // SERIAL_EXECUTOR runs tasks one at a time in order. Waiting for this empty task therefore
        // means the swatch's background work ahead of it has finished. Idling the main looper then
        // runs the part that closes the dialog.
        FutureTask<Void> queuedAfterTask = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(queuedAfterTask);
        queuedAfterTask.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Sampling one pixel is enough only if the whole bitmap is the chosen colour.
        int pixel = shadowOf(WallpaperManager.getInstance(settings)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0);
        assertEquals(Color.parseColor(hex), pixel);
        // Takes the last broadcast, since an earlier call to choose sent one too.
        List<Intent> sent = shadowOf(settings.getApplication()).getBroadcastIntents();
        assertEquals("update", sent.get(sent.size() - 1).getAction());
        assertEquals(hex, sent.get(sent.size() - 1).getStringExtra("color"));
        assertEquals(hex, settings.getSharedPreferences("color", Settings.MODE_PRIVATE).getString("code", null));
    }
}
