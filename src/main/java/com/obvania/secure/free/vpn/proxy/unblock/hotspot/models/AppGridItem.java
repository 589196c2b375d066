package com.obvania.secure.free.vpn.proxy.unblock.hotspot.models;

import android.graphics.drawable.Drawable;

/**
 * An app shortcut in the grid; a null package name marks the "add app" tile.
 */
public class AppGridItem {
    private final Drawable icon;
    private final String name;
    private final String packageName;

    /**
     * All fields are final, so an item never changes once made; packageName may be null for the
     * "add app" tile.
     */
    public AppGridItem(Drawable icon, String name, String packageName) {
        this.icon = icon;
        this.name = name;
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }
}
