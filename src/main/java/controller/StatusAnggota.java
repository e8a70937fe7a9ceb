/*
 * Fetches the registration status for the member number held in the Singleton and stores it there
 * as display rows. getStatusAnggota first writes the event id and a seat count of "1" into
 * MainActivity's static reservation, then blocks on the async request and passes the parsed
 * members to storeStatusAnggotaRows, which formats them and calls setRowItem.
 */
package controller;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import melvino.gbis.view.MainActivity;

import model.Anggota;
import model.RowItem;
import model.Singleton;

import webservice.MyAsyncTask;

public class StatusAnggota
{
    String msg, idEvent;
    Context context;
    Singleton publicVar;
    JSONParser parser;

    public StatusAnggota(Context context, String idEvent)
    {
        this.context = context;
        this.publicVar = Singleton.getInstance();
        this.parser = new JSONParser();
        this.idEvent = idEvent;
    }

    /**
     * Leaves idEvent null, which getStatusAnggota then writes into the reservation.
     */
    public StatusAnggota(Context context)
    {
        this.context = context;
        this.publicVar = Singleton.getInstance();
        this.parser = new JSONParser();
    }

    public void getStatusAnggota()
    {
        MyAsyncTask asyncTask = new MyAsyncTask();
        try
        {
            MainActivity.dataReservation.setIdEvent(idEvent);
            MainActivity.dataReservation.setJumlahKursi("1");
        }
        catch (Exception e)
        {
            Log.e("Exp getStatusAnggota", e.toString());
        }

        // An empty member number stops here with a toast; nothing is requested and the stored rows
        // stay unchanged.
        if (!publicVar.getNoAnggota().equalsIgnoreCase(""))
        {
            MainActivity.dataReservation.setNoAnggota(publicVar.getNoAnggota());

            msg = "";
            try
            {
                // Blocks the calling thread until the request returns; on failure msg stays "" so
                // the parser below yields null.
                msg = asyncTask.execute(new Integer[]{3, 0}).get();
            }
            catch (Exception e)
            {
                Log.e("Exc - Param 3", e.toString());
            }
            Log.e("StatusANggota", msg);

            Anggota[] anggota = parser.getAnggota(msg);
            // A null parse is treated as a connection failure and replaced by an empty array, so
            // an empty row list is still stored.
            if (anggota == null)
            {
                Toast.makeText(context, "Koneksi Ke Jaringan Server Gagal \n\n Periksa kembali ketersediaan internet.", Toast.LENGTH_LONG).show();
                anggota = new Anggota[0];
            }

            this.storeStatusAnggotaRows(anggota);
        }
        else
        {
            Toast.makeText(context, "No. Anggota harus terisi", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Converts the answer into rows and stores them with setRowItem, even when the list is empty.
     */
    public void storeStatusAnggotaRows(Anggota[] anggota)
    {
        ArrayList<RowItem> rowItem = new ArrayList<>();

        for (int i = 0; i < anggota.length; i++)
        {
            // The server marks an unknown member with NoAnggota -2 and no registrations with -3;
            // either shows a toast and ends the loop, keeping rows already built.
            if (anggota[i].getNoAnggota() == -2)
            {
                Toast.makeText(context, "No. Anggota tidak diketemukan", Toast.LENGTH_LONG).show();
                break;
            }
            else if (anggota[i].getNoAnggota() == -3)
            {
                Toast.makeText(context, "No. Anggota " + publicVar.getNoAnggota() + " belum melakukan pendaftaran event apapun", Toast.LENGTH_LONG).show();
                break;
            }


            // Tanggal is read as yyyy-MM-dd, a space and a time; the row shows day, translated
            // month and year, then "Pk." with the first five time characters.
            String[] formatWaktu = anggota[i].getTanggal().split(" ");
            String[] formatBulan = formatWaktu[0].split("-");
            String bulan = DateTranslator.translateMonth(formatBulan[1]);
            String harga = anggota[i].getHarga();
            String formatJam = formatWaktu[1].substring(0, 5);

            // The fourth column is the fixed seat count "1", matching what was set on the
            // reservation above.
            RowItem item = new RowItem(anggota[i].getIdEvent(), anggota[i].getEvent(), (formatBulan[2] + "-" + bulan + "-" + formatBulan[0] + ", Pk. " + formatJam), "1", harga, anggota[i].getIsPaid(), anggota[i].getSisaHari());
            rowItem.add(item);

        }
        publicVar.setRowItem(rowItem);
    }
}
