/*
 * Holds one launchable app: the label, icon and package name are fixed at construction. The type
 * is the only mutable field. It stays null until set, and MainActivity.onItemClick compares it to
 * choose which action to run.
 */
package com.rennelin.launcher.Model;

import android.graphics.drawable.Drawable;

/**
 * One launchable app. The adapter sets its type ("open", "shortcut" or "uunn") before handing it to
 * its listener.
 */
public class AppListModel {
    private String name;
    private Drawable icon;
    private String packageName;
    private String type;

    public AppListModel(String name, Drawable icon, String packageName) {
        this.name = name;
        this.icon = icon;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
