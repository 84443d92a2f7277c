/*
 * Fills a list widget with rows built from a list of maps, one row per map. Each row is inflated
 * from item_custom once and then recycled through a ViewHolder stored as the view's tag. getView
 * fills the row's two text views from the map at that position.
 */
package com.renvovia.video.test;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvovia.video.R;

import java.util.List;
import java.util.Map;

public class CustomAdapter extends BaseAdapter {

    private List<Map<String, Object>> data;
    private Context mContext = null;
    private LayoutInflater mInflater;

    public CustomAdapter(Context context, List<Map<String, Object>> data) {
        this.data = data;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the map, so a caller of getItem gets an Integer and
        // must look up the data on its own.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the parent does not apply layout params from the item
            // layout's root.
            convertView = mInflater.inflate(R.layout.item_custom, null);
            holder.tvItemMenu = convertView.findViewById(R.id.menu_text_id);
            holder.tvSpinner = convertView.findViewById(R.id.spinner_text_id);
            // Keeping the holder as a tag lets a recycled convertView skip findViewById on later
            // calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A map without an itemName key sets null text, and a non-String value under that key
        // throws ClassCastException.
        holder.tvItemMenu.setText((String) data.get(position).get("itemName"));
        // Row 0 reads "item_0", row 1 "item_1" and row 2 "item_2". From row 3 on, tvSpinner is
        // cleared, so a recycled view drops its earlier text.
        switch (position) {
            case 0:
                holder.tvSpinner.setText((CharSequence) data.get(position).get("item_0"));
                break;
            case 1:
                holder.tvSpinner.setText((CharSequence) data.get(position).get("item_1"));
                break;
            case 2:
                holder.tvSpinner.setText((CharSequence) data.get(position).get("item_2"));
                break;
            default:
                holder.tvSpinner.setText("");
                break;
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView tvItemMenu;
        private TextView tvSpinner;
    }
}
