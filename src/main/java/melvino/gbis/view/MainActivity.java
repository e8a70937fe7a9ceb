/*
 * Main member screen: onCreate blocks on two web requests to put the member's name and branch on
 * the shared Singleton, then lets SpinnerValue fill the event spinner. Submitting runs a member
 * lookup, then a confirmation dialog, and its confirm button sends a reservation whose result id
 * picks the outcome message in showHasilPendaftaranDialog. The static dataReservation carries the
 * request fields and is filled before each MyAsyncTask call, while the msg field is reused for
 * each reply in turn, so any step that reads it must run before the next call overwrites it.
 * Closing a result dialog or cancelling the confirmation calls spinnerValue.insert() again.
 */
package melvino.gbis.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import controller.Connection;
import controller.JSONParser;
import controller.PasswordChecker;
import controller.ShowMessage;
import controller.SpinnerValue;
import controller.StatusAnggota;

import java.util.ArrayList;
import java.util.List;

import melvino.gbis.R;

import model.Anggota;
import model.Jadwal;
import model.PesanKonfirmasi;
import model.Reservation;
import model.RowItem;
import model.Singleton;

import webservice.MyAsyncTask;

public class MainActivity extends AppCompatActivity {

    JSONParser parser = new JSONParser();
    /**
     * Holds the raw reservation reply, then the member lookup reply, then the result text,
     * overwritten in that order.
     */
    String msg;
    Dialog dialog;
    Spinner listJadwal;
    Jadwal jadwal[];
    /**
     * Row list handed to SpinnerValue; spinner items are cast back to RowItem when a selection is
     * read.
     */
    List<RowItem> data = new ArrayList<RowItem>();
    Singleton publicVar;
    TextView noAnggota;
    TextView nama;
    TextView cabang;
    TextView version;
    /**
     * Static and shared: filled field by field before each reservation or lookup request and not
     * cleared in this class, so values from an earlier request remain until overwritten.
     */
    public static Reservation dataReservation = new Reservation();
    /**
     * Set to the application context in onCreate so it outlives this activity; null until then.
     */
    public static Context mainAppContext = null;
    StatusAnggota statusAnggota;
    SpinnerValue spinnerValue;
    TextView ketListJadwal;
    EditText passEvent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.publicVar = Singleton.getInstance();

        this.listJadwal = findViewById(R.id.listJadwal);
        Button submit = findViewById(R.id.submit);
        Button cekStatus = findViewById(R.id.cekStatus);
        this.version = findViewById(R.id.version);
        mainAppContext = this.getApplicationContext();
        this.dialog = new Dialog(this);
        this.statusAnggota = new StatusAnggota(getApplicationContext());
        this.ketListJadwal = findViewById(R.id.tvListAcara);
        this.passEvent = findViewById(R.id.passEvent);

        // The event-password input stays visible only when PasswordChecker reports the flag
        // checked at login.
        if(!PasswordChecker.getIsSakti()) {
            this.passEvent.setVisibility(View.GONE);
        }

        this.version.setText(getAppVersion());
        // Blocks until both member requests return; see setDataAnggota.
        this.setDataAnggota();

        this.publicVar.setJadwal(jadwal);

        // SpinnerValue gets this activity, the spinner, its caption view and the row list;
        // insert() is called here and again after each dialog round to refresh the list.
        this.spinnerValue = new SpinnerValue(this, listJadwal, ketListJadwal, data, this);
        this.spinnerValue.insert();

        assert submit != null;
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a selection no request is made.
                if(listJadwal.getSelectedItem() != null) {
                    String getAnggota = "";
                    dataReservation.setNoAnggota(publicVar.getNoAnggota());

                    try {
                        // The lookup runs before the empty-field checks below, so an empty member
                        // number still triggers a request; a failed call leaves getAnggota empty,
                        // which passes the not-found test.
                        getAnggota = new MyAsyncTask().execute(3, 0).get();
                    } catch (Exception e) {
                        Log.e("Exception GetAnggota", e.toString());
                    }

                    if (!publicVar.getNoAnggota().equalsIgnoreCase("")) {
                        if (!publicVar.getTglLahir().equalsIgnoreCase("")) {
                            // The reply is matched on the literal text "No Anggota Not Found"; any
                            // other reply opens the confirmation dialog.
                            if (!getAnggota.contains("No Anggota Not Found")) {
                                konfirmasiPendaftaran();
                            } else
                                Toast.makeText(getApplicationContext(), "No. Anggota Tidak Ditemukan", Toast.LENGTH_LONG).show();
                        } else
                            Toast.makeText(getApplicationContext(), "Tgl & Bulan Lahir harus terisi", Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(getApplicationContext(), "No. Anggota harus terisi", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Pilih 1 Event terlebih dahulu", Toast.LENGTH_LONG).show();
                }
            }
        });
        assert cekStatus != null;
        cekStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is fetched only when online, but the Status screen opens either way and
                // insert() runs right after startActivity returns.
                if(new Connection(MainActivity.this).isNetworkConnected()) {
                    new StatusAnggota(getApplicationContext()).getStatusAnggota();
                } else {
                    new ShowMessage(MainActivity.this).errorConnection();
                }
                Intent i = new Intent(MainActivity.this, Status.class);
                startActivity(i);
                spinnerValue.insert();
            }
        });
    }

    /**
     * Shows a confirmation dialog for the selected spinner row, only when a network connection is
     * reported; the dialog's confirm button sends the reservation and passes its outcome on to
     * getStatusPendaftaran.
     */
    public void konfirmasiPendaftaran() {
        if (new Connection(this).isNetworkConnected()) {
            dialog.setContentView(R.layout.dialog);
            dialog.setTitle("Konfirmasi Pendaftaran");
            RowItem rowItem;
            TextView konfirmasiNoAnggota;
            TextView konfirmasiNama;
            TextView konfirmasiTglLahir;
            TextView konfirmasiEvent;
            TextView konfirmasiWaktu;
            try {
                // Spinner items are expected to be RowItem objects; a cast or lookup failure is
                // caught below and logged.
                rowItem = (RowItem) listJadwal.getSelectedItem();
                konfirmasiNoAnggota = dialog.findViewById(R.id.konfirmasiNoAnggota);
                konfirmasiNama = dialog.findViewById(R.id.konfirmasiNama);
                konfirmasiTglLahir = dialog.findViewById(R.id.konfirmasiTglLahir);
                konfirmasiEvent = dialog.findViewById(R.id.konfirmasiEvent);
                konfirmasiWaktu = dialog.findViewById(R.id.konfirmasiWaktu);

                konfirmasiNoAnggota.setText(publicVar.getNoAnggota());
                konfirmasiNama.setText(publicVar.getNamaAnggota());
                konfirmasiTglLahir.setText(publicVar.getTglLahir());
                konfirmasiWaktu.setText(rowItem.getWaktu());
                konfirmasiEvent.setText(rowItem.getTitle());

                Button ya = dialog.findViewById(R.id.submitKonfirmasi);
                ya.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyAsyncTask asyncTask = new MyAsyncTask();
                        String id = "0";

                        // The spinner position indexes the Singleton's schedule array, so the
                        // spinner rows and that array must be in the same order; e.g. position 2
                        // takes the id and price of getJadwal()[2].
                        dataReservation.setIdEvent("" + publicVar.getJadwal()[listJadwal.getSelectedItemPosition()].getId());
                        // Each reservation is for exactly one seat.
                        dataReservation.setJumlahKursi("1");
                        dataReservation.setNoAnggota(publicVar.getNoAnggota());
                        dataReservation.setTanggalBulanLahir(publicVar.getTglLahir());
                        dataReservation.setHarga(publicVar.getJadwal()[listJadwal.getSelectedItemPosition()].getHarga());
                        dataReservation.setPassEvent(passEvent.getText().toString());

                        msg = "";
                        try {
                            // Blocking send of the reservation; if it throws, id stays "0", which
                            // matches none of the ids showHasilPendaftaranDialog handles, so no
                            // result dialog appears.
                            msg = asyncTask.execute(2,0).get();
                            id = "" + parser.getPesanKonfirmasi(msg).getId();
                            Log.e("2, 0", msg);
                        } catch (Exception e) {
                            Log.e("Exc - Reservasi", e.toString());
                        }

                        // This test reads msg before getStatusPendaftaran overwrites it. For an Id
                        // 4 reply the message text is split on the literal "#**#" and shown as
                        // "first (second)"; e.g. "Event A#**#Sunday" becomes "Event A (Sunday)".
                        if(msg.contains("\"Id\":4")) {
                            PesanKonfirmasi hasilPemesanan = parser.getPesanKonfirmasi(msg);
                            String arrPesanan[] = hasilPemesanan.getPesan().split("#\\*\\*#");
                            getStatusPendaftaran(id, (RowItem) listJadwal.getSelectedItem(), arrPesanan[0] + " ("+ arrPesanan[1] + ")");
                        } else {
                            getStatusPendaftaran(id, (RowItem) listJadwal.getSelectedItem(), "");
                        }

                        dialog.dismiss();
                    }
                });
                Button batal = dialog.findViewById(R.id.cancelKonfimasi);
                batal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Pesanan dibatalkan", Toast.LENGTH_LONG).show();
                        // Cancelling calls insert() again, as the result dialogs do.
                        spinnerValue.insert();
                    }
                });
            } catch (Exception e) {
                Log.e("konfirmasiPendaftaran", e.toString());
            }
            // Runs even if filling the dialog threw above, showing whatever was set before the
            // failure.
            dialog.show();
        } else {
            Toast.makeText(getApplicationContext(), "Koneksi Ke Jaringan Server Gagal \n\n Periksa kembali ketersediaan internet.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Re-fetches the member with selector 3 after a reservation attempt and passes the parsed
     * Anggota array, the reservation id, the row and infoExtra to showHasilPendaftaranDialog; a
     * null parse result or no connection shows the connection error instead.
     */
    public void getStatusPendaftaran(String id, RowItem item, String infoExtra) {
        if (new Connection(this).isNetworkConnected()) {
            Anggota anggota[];
            MyAsyncTask asyncTask = new MyAsyncTask();

            // Event id and seat count are set again from the current selection, overwriting what
            // the confirm handler stored.
            dataReservation.setIdEvent("" + publicVar.getJadwal()[listJadwal.getSelectedItemPosition()].getId());
            dataReservation.setJumlahKursi("1");

            if(!publicVar.getNoAnggota().equalsIgnoreCase("")) {
                dataReservation.setNoAnggota(publicVar.getNoAnggota());

                msg = "";
                try {
                    // Overwrites msg, so the reservation reply is no longer available after this.
                    msg = asyncTask.execute(3,0).get();
                } catch (Exception e) {
                    Log.e("Exc - Param 3", e.toString());
                }
                anggota = parser.getAnggota(msg);
                if (anggota != null)
                    showHasilPendaftaranDialog(anggota, id, item, infoExtra);
                else
                    new ShowMessage(MainActivity.this).errorConnection();
            } else {
                Toast.makeText(getApplicationContext(), "No. Anggota Tidak Boleh Kosong", Toast.LENGTH_LONG).show();
            }
        } else {
            new ShowMessage(MainActivity.this).errorConnection();
        }
    }

    /**
     * Maps the reservation id to a message: "1" success, "2" only when the first Anggota's number
     * is -3 (seats gone), "4" already registered with infoExtra, "8" wrong event password. Any
     * other id, or "2" with another number, leaves msg empty and no dialog is shown. Only on
     * success does the OK button also refresh the member status and open the Status screen.
     */
    public void showHasilPendaftaranDialog(Anggota[] anggota, String id, RowItem item, String infoExtra) {
        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
        alertDialog.setTitle("Konfirmasi Pendaftaran");
        boolean suksesTotal = false;
        msg = "";

        if(id.equalsIgnoreCase("2")) {
            // Here and in the branches below only the first array element is read, so the array
            // must hold at least one entry.
            if(anggota[0].getNoAnggota() == -3) {
                alertDialog.setIcon(R.drawable.failed);
                msg = "Maaf, sisa kursi untuk:\n\n" + item.getTitle() + " (" + item.getWaktu() + ")\n\ntelah habis dipesan. \n\nAnda dapat memilih pada lain waktu.";
            }
        } else if (id.equalsIgnoreCase("1")) {
            alertDialog.setIcon(R.drawable.success);
            msg = "No. Anggota " + anggota[0].getNoAnggota() + " (" + anggota[0].getNama() + ") telah telah berhasil melakukan pendaftaran pada:\n\n";
            msg += item.getTitle() + " (" + item.getWaktu() + ")\n";
            suksesTotal = true;
        } else if(id.equalsIgnoreCase("4")) {
            alertDialog.setIcon(R.drawable.failed);
            msg = "No. Anggota " + anggota[0].getNoAnggota() + " (" + anggota[0].getNama() + ") sudah pernah melakukan pendaftaran pada:\n\n " + infoExtra + "\n\n";
            msg += "Harap menghubungi petugas administrasi jika ingin melakukan perubahan jadwal.";
        } else if (id.equalsIgnoreCase("8")) {
            alertDialog.setIcon(R.drawable.failed);
            msg = "Password Event yang Anda masukkan Salah";
        }

        if(!msg.equalsIgnoreCase("")) {
            alertDialog.setMessage(msg);

            if (suksesTotal) {
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if(new Connection(MainActivity.this).isNetworkConnected()) {
                                    new StatusAnggota(getApplicationContext()).getStatusAnggota();
                                } else {
                                    new ShowMessage(MainActivity.this).errorConnection();
                                }
                                Intent i = new Intent(MainActivity.this, Status.class);
                                startActivity(i);
                                dialog.dismiss();
                                spinnerValue.insert();
                            }
                        });
            } else {
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                spinnerValue.insert();
                            }
                        });
            }
            // The dialog's message view is looked up after show(), once the dialog's content
            // exists, to set the text to 14sp.
            alertDialog.show();
            ((TextView) alertDialog.findViewById(android.R.id.message)).setTextSize(14);
        }
    }

    /**
     * Runs selectors 4 and 6 one after the other, each blocking, stores the parsed name and branch
     * name on the Singleton, then writes number, name and branch into the labels. Any exception
     * skips the remaining steps, so the labels keep their layout text.
     */
    public void setDataAnggota() {
        try {
            publicVar.setNamaAnggota(parser.getNamaAnggota(new MyAsyncTask().execute(4, 0).get()));
            publicVar.setNamaCabang(parser.getNamaCabang(new MyAsyncTask().execute(6, 0).get()));

            noAnggota = findViewById(R.id.tvNoAnggota);
            nama = findViewById(R.id.tvNama);
            cabang = findViewById(R.id.mainCabang);

            noAnggota.setText(publicVar.getNoAnggota());
            nama.setText(publicVar.getNamaAnggota());
            cabang.setText(publicVar.getNamaCabang());
        } catch (Exception e) {
            Log.e("Exc setDataAnggota", e.toString());
        }
    }

    /**
     * Same as in Login: "version: " plus versionName, or an empty string if the lookup fails.
     */
    public String getAppVersion() {
        String s = "";
        try {
            String packageName = getPackageName();
            PackageInfo pInfo = getPackageManager().getPackageInfo(packageName, 0);
            s += "version: " + pInfo.versionName;
        } catch (Exception e) {
            Log.e("Version Ex", e.toString());
        }
        return s;
    }

    @Override
    public void onBackPressed() {
        // Back returns to a new Login screen, which reloads the remembered credentials; finishing
        // removes this instance so it is not kept behind Login.
        Intent i = new Intent(MainActivity.this, Login.class);
        MainActivity.this.finish();
        startActivity(i);
    }
}
