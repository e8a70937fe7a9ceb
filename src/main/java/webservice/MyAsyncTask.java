/*
 * Sends one request per task and returns the reply body as the task's result. doInBackground picks
 * the form fields for the command number in params[0], URL-encodes them into one body, POSTs it to
 * baseUrl plus that command's path and reads the whole reply. The second parameter is not read.
 * The field values come from Singleton and MainActivity.dataReservation, which must be filled
 * before execute. readAll is also used by callers to load bytes, as Payment does for its image.
 */
package webservice;

import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import melvino.gbis.view.MainActivity;

import model.Reservation;
import model.Singleton;

/**
 * Talks to the web service: execute(command, 0).get() POSTs the command's form fields, read from
 * Singleton and MainActivity.dataReservation, and gives the answer's body, or "disconnect" when
 * the server can't be reached or times out.
 * 1 schedule, 2 register, 3 status, 4 member name, 5 log in, 6 branch name, 7 proof of payment.
 */
public class MyAsyncTask extends AsyncTask<Integer, Void, String> {
    /** Base address of the web service: this machine, where the stand-in of stubs/ listens. */
    public static String baseUrl = "http://127.0.0.1:8181/";
    /**
     * Indexed by command number. A number past the end throws, which the catch turns into
     * "disconnect".
     */
    static final String[] PATHS = {"", "jadwal", "reservasi", "status", "anggota", "login", "cabang", "upload"};
    /**
     * Only command 7 reads it; with the no-argument constructor it stays null.
     */
    byte[] bukti;

    public MyAsyncTask() {
    }

    /** For command 7: the image of the proof of payment. */
    public MyAsyncTask(byte[] bukti) {
        this.bukti = bukti;
    }

    @Override
    protected String doInBackground(Integer... params) {
        Singleton publicVar = Singleton.getInstance();
        Reservation reservation = MainActivity.dataReservation;
        StringBuilder form = new StringBuilder();
        try {
            // A command with no case here still sends its request, with an empty form.
            switch (params[0]) {
                case 1:
                case 6:
                    field(form, "idCabang", publicVar.getIdCabang());
                    break;
                case 2:
                    field(form, "idEvent", reservation.getIdEvent());
                    field(form, "noAnggota", reservation.getNoAnggota());
                    field(form, "jumlahKursi", reservation.getJumlahKursi());
                    field(form, "tglLahir", reservation.getTanggalBulanLahir());
                    field(form, "harga", reservation.getHarga());
                    field(form, "passEvent", reservation.getPassEvent());
                    break;
                case 3:
                    field(form, "noAnggota", reservation.getNoAnggota());
                    break;
                case 4:
                    field(form, "noAnggota", publicVar.getNoAnggota());
                    break;
                case 5:
                    field(form, "noAnggota", publicVar.getNoAnggota());
                    field(form, "tglLahir", publicVar.getTglLahir());
                    break;
                case 7:
                    field(form, "noAnggota", publicVar.getNoAnggota());
                    field(form, "idEvent", publicVar.getItemUploadBukti().getId());
                    // NO_WRAP keeps the Base64 text on one line, and URLEncoder then escapes its
                    // +, / and = characters for the form body.
                    field(form, "bukti", Base64.encodeToString(bukti, Base64.NO_WRAP));
                    break;
            }

            HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + PATHS[params[0]]).openConnection();
            // Connecting may wait up to 10 s and each read up to 15 s; either timeout throws, and
            // the task answers "disconnect".
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            // Written as UTF-8, the same charset URLEncoder used for each value.
            out.write(form.toString().getBytes("UTF-8"));
            out.close();

            // getInputStream throws for an HTTP error status, so error replies also come back as
            // "disconnect" rather than as their body.
            String body = new String(readAll(conn.getInputStream()), "UTF-8");
            conn.disconnect();
            return body;
        } catch (Exception e) {
            Log.e("MyAsyncTask", e.toString());
            return "disconnect";
        }
    }

    /** Reads the stream to its end and closes it. */
    public static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 only at the end of the stream. Each pass copies just the n bytes it
        // filled, so a short final read adds no stale bytes.
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    static void field(StringBuilder form, String name, String value) throws Exception {
        // The first field gets no leading &, so fields join as a=1&b=2. A null value is sent
        // empty, for example noAnggota=.
        form.append(form.length() == 0 ? "" : "&").append(name).append('=')
                .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
    }
}
