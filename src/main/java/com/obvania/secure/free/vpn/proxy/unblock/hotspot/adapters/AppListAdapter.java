/*
 * Fills each row of the add-app list with an AppGridItem's icon and name, using the row_app
 * layout.
 */
package com.obvania.secure.free.vpn.proxy.unblock.hotspot.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvania.secure.free.vpn.proxy.unblock.hotspot.R;
import com.obvania.secure.free.vpn.proxy.unblock.hotspot.models.AppGridItem;

import java.util.ArrayList;

/**
 * The list of apps that can be added to the grid; the dialog showing it handles the clicks.
 */
public class AppListAdapter extends ArrayAdapter<AppGridItem> {

    /**
     * The same row_app id goes to ArrayAdapter, but getView below inflates it itself, so the row's
     * views are bound here rather than by the base class.
     */
    public AppListAdapter(Context context, ArrayList<AppGridItem> apps) {
        super(context, R.layout.row_app, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its icon and name are rebound; a row is inflated only
        // when the list offers none to reuse.
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.row_app, parent, false);
        }
        AppGridItem item = getItem(position);
        ((ImageView) row.findViewById(R.id.app_icon)).setImageDrawable(item.getIcon());
        ((TextView) row.findViewById(R.id.app_name)).setText(item.getName());
        return row;
    }
}
