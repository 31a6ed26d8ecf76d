/*
 * Robolectric tests that drive MainActivity through its views and menus. Before each test, two
 * fake launcher activities and a stored border colour are registered. Setup must happen before the
 * activity starts, because onCreate queries the package manager only once. The row and border
 * helpers locate an app's row by its label text and read its icon stroke. The tests then check
 * launching, the long-press menu, layout switching, search, and the colour sent back from
 * Settings.
 */
package com.rennelin.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennelin.launcher.Activities.MainActivity;
import com.rennelin.launcher.Activities.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity home;
    private RecyclerView apps;

    @Before
    public void installAppsAndOpenHome() {
        Application app = RuntimeEnvironment.getApplication();
        // Each name gives package "com.example.<lowercased name>" with activity "Main". It also
        // gets a MAIN/LAUNCHER filter, so queryIntentActivities returns it.
        for (String name : new String[]{"Alpha", "Beta"}) {
            ComponentName component = new ComponentName("com.example." + name.toLowerCase(), "Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = name;
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        }
        // Uses the same file "color" and key "code" that SettingsTest sees Settings write. commit
        // stores the value synchronously, before the activity starts.
        app.getSharedPreferences("color", 0).edit().putString("code", "#58FA58").commit();
        // Runs the activity through create, start, resume and visible, so the RecyclerView has
        // laid out its rows.
        home = Robolectric.setupActivity(MainActivity.class);
        apps = home.findViewById(R.id.recyclerView);
    }

    /**
     * Treats the parent of the matching label view as the row. The assertion requires exactly one
     * match, so a label shared by two rows fails here.
     */
    private View row(String name) {
        ArrayList<View> found = new ArrayList<>();
        apps.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return (View) found.get(0).getParent();
    }

    /**
     * Requires the icon's background to be a GradientDrawable and reads its stroke colour from the
     * shadow.
     */
    private int border(String name) {
        return shadowOf((GradientDrawable) row(name).findViewById(R.id.imgIcon).getBackground()).getStrokeColor();
    }

    @Test
    public void listsLaunchableAppsWithStoredBorder() {
        assertTrue(apps.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(Color.parseColor("#58FA58"), border("Alpha"));
        assertEquals(Color.parseColor("#58FA58"), border("Beta"));
    }

    @Test
    public void tapOpensTheApp() {
        // A plain tap takes the "open" path and starts the app's launch intent.
        row("Beta").performClick();
        assertEquals("com.example.beta", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
    }

    /**
     * Simulates a long press on the row, then picks a popup entry by index: 0 pins a shortcut and
     * 1 opens app details, per the tests below.
     */
    private void longPressChoose(String name, int item) {
        View row = row(name);
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advancing the main looper one second passes the long-press timeout, so the long click
        // fires before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The release after a long press must not also count as a tap that starts the app.
        assertNull(shadowOf(home).getNextStartedActivity());
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(item));
    }

    @Test
    public void createShortcutPinsIt() {
        longPressChoose("Alpha", 0);
        // The pinned shortcut carries the launch intent, so its component names Alpha's package.
        assertEquals("com.example.alpha", home.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0)
                .getIntent().getComponent().getPackageName());
    }

    @Test
    public void appInfoOpensDetails() {
        longPressChoose("Alpha", 1);
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.alpha", details.getDataString());
    }

    @Test
    public void switchesBetweenGridAndList() {
        // clickMenuItem goes through onOptionsItemSelected. Idling lets the RecyclerView lay out
        // again under the new layout manager.
        shadowOf(home).clickMenuItem(R.id.list);
        shadowOf(Looper.getMainLooper()).idle();
        View icon = row("Alpha").findViewById(R.id.imgIcon);
        // In list mode the label sits to the right of the icon.
        assertTrue(row("Alpha").findViewById(R.id.txtAppName).getLeft() >= icon.getRight());
        shadowOf(home).clickMenuItem(R.id.grid);
        shadowOf(Looper.getMainLooper()).idle();
        // The icon is fetched again because the layout change rebinds the rows. In grid mode the
        // label sits below the icon.
        icon = row("Alpha").findViewById(R.id.imgIcon);
        assertTrue(row("Alpha").findViewById(R.id.txtAppName).getTop() >= icon.getBottom());
    }

    @Test
    public void searchFiltersByName() {
        // setText runs afterTextChanged synchronously. "alp" leaves only Alpha, and an empty text
        // brings back the starting count.
        int all = apps.getAdapter().getItemCount();
        EditText search = home.findViewById(R.id.search);
        search.setText("alp");
        assertEquals(1, apps.getAdapter().getItemCount());
        search.setText("");
        assertEquals(all, apps.getAdapter().getItemCount());
    }

    @Test
    public void settingsColourRedrawsBorders() {
        // Opens Settings from the intent MainActivity started. Tapping the red swatch broadcasts
        // "update". Idling delivers that broadcast to MainActivity's receiver, which rebinds the
        // rows to the new colour.
        shadowOf(home).clickMenuItem(R.id.settings);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.class.getName(), open.getComponent().getClassName());
        Settings settings = Robolectric.buildActivity(Settings.class, open).setup().get();
        settings.findViewById(R.id.imgRed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.parseColor("#FE2E2E"), border("Alpha"));
    }
}
