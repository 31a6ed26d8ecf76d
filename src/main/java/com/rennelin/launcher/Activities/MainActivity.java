/*
 * Lists every activity that answers the launcher intent, shows them through AppListAdapter in a
 * four-column grid, and reacts to the adapter's callbacks. The full list in apps is built once in
 * onCreate. The search box always filters from that list and hands the matches to
 * adapter.filterList, so the adapter shows a subset while apps stays whole. The options menu
 * either opens Settings or swaps the adapter's view type and layout manager together. A receiver
 * for "update" broadcasts rebinds the rows, which is how a colour chosen in Settings reaches the
 * icon borders.
 */
package com.rennelin.launcher.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennelin.launcher.Adapter.AppListAdapter;
import com.rennelin.launcher.Model.AppListModel;
import com.rennelin.launcher.R;

import java.util.ArrayList;

/**
 * The home screen: lists the launchable apps through AppListAdapter, acts on its taps, and redraws
 * the icon borders when Settings broadcasts "update".
 */
public class MainActivity extends AppCompatActivity implements AppListAdapter.onItemClickListner {
    RecyclerView recyclerView;
    AppListAdapter adapter;
    /**
     * Unfiltered source for every search, so clearing the query brings back every app.
     */
    ArrayList<AppListModel> apps = new ArrayList<>();
    /**
     * Only asks the adapter to rebind rows; HomeTest shows the borders take the new colour after
     * this fires.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Each matching activity becomes one entry, so a package with two launcher activities
        // would appear twice with the same package name.
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            apps.add(new AppListModel(info.loadLabel(pm).toString(), info.loadIcon(pm), info.activityInfo.packageName));
        }
        adapter = new AppListAdapter(this, apps, this);
        recyclerView = findViewById(R.id.recyclerView);
        // Four columns, the same grid that onOptionsItemSelected restores for the non-list choice.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
        ((EditText) findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both sides are lower-cased, so the match ignores case: "alp" keeps "Alpha". An
                // empty query matches every name, because contains("") is true, which restores the
                // full list.
                String query = s.toString().toLowerCase();
                ArrayList<AppListModel> found = new ArrayList<>();
                for (AppListModel app : apps) {
                    if (app.getName().toLowerCase().contains(query)) {
                        found.add(app);
                    }
                }
                adapter.filterList(found);
            }
        });
        // Registered last, after adapter is assigned, so onReceive never sees a null adapter.
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching it.
        registerReceiver(receiver, new IntentFilter("update"), RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            startActivity(new Intent(this, Settings.class));
        } else {
            // Every item other than settings counts as a layout choice. list gives view type 1
            // with a linear layout; anything else gives 0 with the four-column grid.
            boolean list = item.getItemId() == R.id.list;
            adapter.setVIEW_TYPE(list ? 1 : 0);
            recyclerView.setLayoutManager(list ? new LinearLayoutManager(this) : new GridLayoutManager(this, 4));
        }
        return true;
    }

    @Override
    public void onItemClick(AppListModel item, int position) {
        // Built before the type check because both "open" and "shortcut" use it; "uunn" ignores
        // it.
        Intent launch = getPackageManager().getLaunchIntentForPackage(item.getPackageName());
        // The adapter sets the type on the model just before calling back. A type matching none of
        // the three branches does nothing.
        if (item.getType().equals("open")) {
            startActivity(launch);
        } else if (item.getType().equals("shortcut")) {
            // The package name is the shortcut id, so pinning the same app again reuses one id.
            getSystemService(ShortcutManager.class).requestPinShortcut(new ShortcutInfo.Builder(this, item.getPackageName())
                    .setShortLabel(item.getName()).setIntent(launch).build(), null);
        } else if (item.getType().equals("uunn")) {
            // Builds a "package:<name>" URI, for example "package:com.example.alpha", as HomeTest
            // expects.
            startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", item.getPackageName(), null)));
        }
    }
}
