/*
 * Binds each AppGridItem to one grid cell, inflating the layout given to the constructor and
 * setting its icon and label.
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
 * The app grid: each cell shows an app's icon and name.
 */
public class CustomGridViewAdapter extends ArrayAdapter<AppGridItem> {
    /**
     * Kept because getView inflates cells itself; whatever layout is passed must contain views
     * with the ids item_image and item_text.
     */
    private final int layoutResourceId;

    public CustomGridViewAdapter(Context context, int layoutResourceId, ArrayList<AppGridItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is rebound in place; a new cell is inflated only when the grid passes
        // none to reuse.
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        AppGridItem item = getItem(position);
        ((ImageView) row.findViewById(R.id.item_image)).setImageDrawable(item.getIcon());
        ((TextView) row.findViewById(R.id.item_text)).setText(item.getName());
        return row;
    }
}
