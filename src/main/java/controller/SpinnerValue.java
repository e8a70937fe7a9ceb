/*
 * Loads the event schedule list into a spinner without blocking the UI thread. insert shows a
 * progress dialog, fetches schedules on a worker thread, keeps those with seats left in the shared
 * Singleton, turns them into display rows, then swaps a new adapter into the spinner on the UI
 * thread. That last step runs after the try and catch, restoring the prior selection and
 * dismissing the dialog; a "disconnect" reply also shows a timeout dialog whose OK runs insert
 * again.
 */
package controller;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import model.CustomAdapter;
import model.Jadwal;
import model.RowItem;
import model.Singleton;

import webservice.MyAsyncTask;

public class SpinnerValue extends Application
{
    ProgressDialog progress;

    JSONParser parser = new JSONParser();
    Context context;
    Spinner listJadwal;
    List<RowItem> data;
    Activity activity;
    Singleton publicVar;
    TextView ketListJadwal;

    public SpinnerValue(Context context, Spinner listJadwal, TextView ketListJadwal, List<RowItem> data, Activity activity)
    {
        this.context = context;
        this.listJadwal = listJadwal;
        this.data = data;
        this.activity = activity;
        publicVar = Singleton.getInstance();
        this.ketListJadwal = ketListJadwal;
    }

    public void insert()
    {
        progress = ProgressDialog.show(context, "Loading", "Menunggu Data Jadwal\n\nPastikan Internet Anda Tersedia\n", true);
        Thread thread = new Thread(new Runnable()
        {
            // Initialized when the Runnable is created, on the thread calling insert, so it
            // records the selection from before the reload.
            int position = listJadwal.getSelectedItemPosition();
            @Override
            public void run()
            {
                try
                {
                    MyAsyncTask asyncTask = new MyAsyncTask();
                    // Replaces the list passed to the constructor; the final UI step reads this
                    // field, so the adapter gets the rows built in this run.
                    data = new ArrayList<RowItem>();

                    // Blocks this worker thread until the async task returns its result text.
                    String msg = asyncTask.execute(new Integer[]{1, 0}).get();

                    if (msg.equalsIgnoreCase("disconnect"))
                    {
                        ShowMessage showMessage = new ShowMessage(context, listJadwal, ketListJadwal, data, activity);
                        activity.runOnUiThread(showMessage::timeoutException);
                    }
                    else
                    {
                        // A null result from the parser makes the length check throw, which lands
                        // in the catch and leaves the spinner with an empty list.
                        Jadwal[] tempJadwal = parser.getJadwal(msg);

                        if (tempJadwal.length <= 0)
                        {
                            activity.runOnUiThread(() -> {
                                ketListJadwal.setText("Belum Ada Acara yang dibuat oleh Pihak Panitia");
                                ketListJadwal.setTextSize(18);
                            });
                        }

                        // Two passes size the Singleton array exactly: the first counts entries
                        // whose capacity minus filled is non-zero, the second copies them in
                        // order. For example capacity 40 with 40 filled is dropped, while 40 with
                        // 38 filled is kept and shows 2 tickets left.
                        int counter = 0;
                        for (int i = 0; i < tempJadwal.length; i++)
                        {
                            if (tempJadwal[i].getKapasitas() - tempJadwal[i].getTerisi() != 0)
                                counter++;
                        }

                        publicVar.setJadwal(new Jadwal[counter]);

                        int count = 0;
                        for (int i = 0; i < tempJadwal.length; i++)
                        {
                            if (tempJadwal[i].getKapasitas() - tempJadwal[i].getTerisi() != 0)
                            {
                                publicVar.getJadwal()[count] = tempJadwal[i];
                                count++;
                            }
                        }

                        Connection c = new Connection(context);

                        // When connected, each kept schedule becomes a row; otherwise the list
                        // gets a single error row and an error dialog is shown.
                        if (c.isNetworkConnected())
                            for (Jadwal temp : publicVar.getJadwal())
                            {
                                SimpleDateFormat newDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                // The date text must be yyyy-MM-dd, a space, then a time of at
                                // least five characters, whose first five are shown after "Pk.".
                                String[] splitDateAndHour = temp.getDate().split(" ");
                                Date MyDate = newDateFormat.parse(splitDateAndHour[0]);
                                // The English weekday name before the comma is replaced by
                                // DateTranslator's version, and the text after the comma keeps its
                                // leading space.
                                newDateFormat.applyPattern("EEEE, d MMM yyyy");
                                String result = newDateFormat.format(MyDate);

                                String[] splitWeekDay = result.split(",");

                                result = DateTranslator.translateDay(splitWeekDay[0]) + ", " + splitWeekDay[1];

                                int kursiTersisa = temp.getKapasitas() - temp.getTerisi();

                                String harga;
                                // The strings "0" and "null" mean no charge; any other value must
                                // parse as an int and is grouped by the default locale, e.g. 15000
                                // becomes "Rp. 15,000" under an English locale.
                                if (temp.getHarga().equalsIgnoreCase("0") ||
                                        temp.getHarga().equalsIgnoreCase("null") ||
                                        temp.getHarga() == null)
                                    harga = "Free";
                                else
                                    harga =
                                            "Rp. " + String.format("%,d", Integer.parseInt(temp.getHarga()));

                                RowItem item = new RowItem(temp.getId(), temp.getNama(),
                                        result + " Pk. " + splitDateAndHour[1].substring(0, 5),
                                        "Tiket tersisa: " + kursiTersisa, "Harga: " + harga, "", "");
                                data.add(item);
                            }
                        else
                        {
                            RowItem item = new RowItem("0", "Pesan Error:", "Tidak ada koneksi",
                                    "Pastikan perangkat terhubung internet.", "0", "", "");
                            data.add(item);
                            ShowMessage showMessage = new ShowMessage(context);
                            activity.runOnUiThread(showMessage::errorConnection);
                        }
                    }
                    // Holds the progress dialog two more seconds once the try body finishes; an
                    // exception skips this wait.
                    Thread.sleep(2000);
                }
                catch (Exception e)
                {
                    e.printStackTrace();

                }

                activity.runOnUiThread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        CustomAdapter adapter = new CustomAdapter(context, data);
                        adapter.notifyDataSetChanged();
                        listJadwal.setAdapter(adapter);
                        try
                        {
                            listJadwal.setSelection(position);
                        }
                        catch (Exception e)
                        {
                            // If restoring the old position throws, the first row is selected
                            // instead, but only when the new adapter has rows.
                            if (listJadwal.getAdapter().getCount() != 0)
                                listJadwal.setSelection(0);

                            Log.e("Position Exception", "Position Not Found");
                        }
                        progress.dismiss();
                    }
                });
            }
        });

        thread.start();
    }

}
