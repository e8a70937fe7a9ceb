/*
 * Turns a list of RowItem into rows built from the list_status layout, each showing a title, a
 * time and a payment button. The button's look and click action depend on the item's isPaid code.
 * A click on an upload button stores that item in the shared Singleton, then starts the Payment
 * screen with a "reupload" extra: true for status "1" and false for status "2".
 */
package model;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import melvino.gbis.R;
import melvino.gbis.view.Payment;

public class CustomListAdapter extends BaseAdapter implements ListAdapter {
    /**
     * The empty list made here is replaced by the constructor argument, which is kept by
     * reference, not copied.
     */
    private ArrayList<RowItem> rowItem = new ArrayList<RowItem>();
    /**
     * Fetches the shared instance once, so every click listener writes to the same object that the
     * Payment screen can read.
     */
    private Singleton publicVar = Singleton.getInstance();
    private Context context;

    public CustomListAdapter(ArrayList<RowItem> rowItem, Context context) {
        this.rowItem = rowItem;
        this.context = context;
    }

    public int getCount() {
        return rowItem.size();
    }

    public Object getItem(int pos) {
        return rowItem.get(pos);
    }

    /**
     * Returns the index of the first element equal to the item at pos, which matches pos unless an
     * equal item appears earlier in the list.
     */
    public long getItemId(int pos) {
        return rowItem.indexOf(getItem(pos));
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {

        // A recycled view arrives with whatever the previous row left on it. The button's own
        // background, kept in its tag, its visibility and its listener are restored first.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.list_status, null);
            // Saves the button's original background in its tag only when the row is first
            // inflated. Later calls can then undo the "done" drawable that status "0" puts on a
            // reused row.
            view.findViewById(R.id.btnPayment).setTag(view.findViewById(R.id.btnPayment).getBackground());
        }

        TextView listNamaAcara = view.findViewById(R.id.namaAcara);
        listNamaAcara.setText(rowItem.get(position).getTitle());

        TextView listJadwalAcara = view.findViewById(R.id.jadwalAcara);
        listJadwalAcara.setText(rowItem.get(position).getWaktu());

        Button paymentBtn = view.findViewById(R.id.btnPayment);
        paymentBtn.setBackground((Drawable) paymentBtn.getTag());
        paymentBtn.setVisibility(View.VISIBLE);
        paymentBtn.setOnClickListener(null);
        // Status codes are compared as strings, so a null isPaid value throws here.
        if (rowItem.get(position).getIsPaid().equals("0")) {
            // Status "0" shows only the done drawable, with empty text. No listener is attached,
            // because the one from a reused row was cleared above.
            paymentBtn.setBackgroundResource(R.drawable.done);
            paymentBtn.setText("");
        } else if (rowItem.get(position).getIsPaid().equals("1")) {
            paymentBtn.setText("Menunggu Konfirmasi");
            paymentBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The listener reads the item at click time through the captured position and
                    // hands it to Payment through the Singleton, not the intent.
                    publicVar.setItemUploadBukti(rowItem.get(position));
                    Intent i = new Intent(context, Payment.class);
                    i.putExtra("reupload", true);
                    // A new-task flag is added because the stored context need not be an Activity,
                    // and Android requires this flag to start an activity from a non-Activity
                    // context.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            });
        } else if (rowItem.get(position).getIsPaid().equals("2")) {
            // A remaining-days value of "0" gets a last-day label instead of a day count.
            if (rowItem.get(position).getSisaHari().equalsIgnoreCase("0")) {
                paymentBtn.setText("Upload Pembayaran\nHari Terakhir");
            } else {
                // With sisaHari "3" this reads "Upload Pembayaran\nWaktu: 3 hari".
                paymentBtn.setText("Upload Pembayaran\nWaktu: " + rowItem.get(position).getSisaHari() + " hari");
            }
            paymentBtn.setTextSize(10);
            paymentBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    publicVar.setItemUploadBukti(rowItem.get(position));
                    Intent i = new Intent(context, Payment.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("reupload", false);
                    context.startActivity(i);
                }
            });
        } else {
            // Any other code, including an unknown one, hides the button. The VISIBLE call above
            // brings it back when the view is reused for a row that has a known code.
            paymentBtn.setVisibility(View.GONE);
        }

        return view;
    }

}
