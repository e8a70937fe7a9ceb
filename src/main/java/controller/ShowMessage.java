/*
 * Shows modal error dialogs on the given Context, each with a single OK button. The
 * connection-error dialog only closes itself, while the timeout dialog's OK also starts a fresh
 * SpinnerValue load with the spinner, label, row list and activity this object was built with, so
 * it relies on the five-argument constructor.
 */
package controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import melvino.gbis.R;

import model.RowItem;

public class ShowMessage extends Application
{
    Context context;
    Spinner listJadwal;
    List<RowItem> data;
    Activity activity;
    TextView ketListJadwal;

    /**
     * Enough for errorConnection, which uses only the context.
     */
    public ShowMessage(Context context)
    {
        this.context = context;
    }

    /**
     * Keeps the schedule spinner state so timeoutException can hand it to SpinnerValue for another
     * load.
     */
    public ShowMessage(Context context, Spinner listJadwal, TextView ketListJadwal, List<RowItem> data, Activity activity)
    {
        this.context = context;
        this.listJadwal = listJadwal;
        this.data = data;
        this.activity = activity;
        this.ketListJadwal = ketListJadwal;
    }

    public void errorConnection()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("Pesan Error");
        alertDialog.setIcon(R.drawable.failed);
        alertDialog.setMessage("Aplikasi ini memerlukan koneksi internet.\n Pastikan perangkat Anda terhubung dengan internet.");
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * SpinnerValue calls this on the UI thread when its request returns "disconnect".
     */
    public void timeoutException()
    {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("Pesan Error");
        alertDialog.setIcon(R.drawable.failed);
        alertDialog.setMessage("Terjadi kesalahan saat hendak berkomunikasi dengan server\n\n" +
                "Pastikan perangkat anda terhubung dengan Internet.\n\n" +
                "Tunggu beberapa saat lagi untuk melakukan proses pendaftaran");
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // Retries by building a new loader from the saved fields; insert shows its
                        // own progress dialog and reloads the spinner in the background.
                        SpinnerValue sv =new SpinnerValue(context, listJadwal, ketListJadwal, data, activity);
                        sv.insert();
                    }
                });
        alertDialog.show();
    }
}
