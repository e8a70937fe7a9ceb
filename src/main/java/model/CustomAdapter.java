/*
 * Binds a caller's list of RowItem, kept by reference and not copied, into list_jadwal views.
 * getCount and getItem read that list directly, and getView fills the four text fields of a
 * recycled or newly inflated row.
 */
package model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import melvino.gbis.R;

/**
 * Adapter of the schedule Spinner: each row, closed or dropped down, shows an event's title, time,
 * seats left and price.
 */
public class CustomAdapter extends BaseAdapter {
    private Context context;
    private List<RowItem> rowItem;

    public CustomAdapter(Context context, List<RowItem> rowItem) {
        this.context = context;
        this.rowItem = rowItem;
    }

    public int getCount() {
        return rowItem.size();
    }

    public Object getItem(int pos) {
        return rowItem.get(pos);
    }

    public long getItemId(int pos) {
        // Positions serve as ids, so an id names the same row only while the list order is
        // unchanged.
        return pos;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled view already has the layout; every field is rewritten on each call, so no
        // text from an earlier row is left behind.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_jadwal, viewGroup, false);
        }
        RowItem item = rowItem.get(position);
        ((TextView) view.findViewById(R.id.jadwalNama)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.jadwalWaktu)).setText(item.getWaktu());
        ((TextView) view.findViewById(R.id.jadwalKursi)).setText(item.getKursi());
        ((TextView) view.findViewById(R.id.jadwalHarga)).setText(item.getHarga());
        return view;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup viewGroup) {
        return getView(position, view, viewGroup);
    }
}
