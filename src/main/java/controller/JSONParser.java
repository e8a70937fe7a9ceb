/*
 * Turns server response strings into model objects or single field values with org.json. Each
 * method catches every exception, logs it under "Parser Ex" and returns whatever it holds at that
 * point, so callers get null when the text cannot be parsed at the top level. Numeric fields
 * arrive as JSON strings and go through Integer.parseInt, so a non-numeric value also ends in the
 * catch.
 */
package controller;

import android.util.Log;

import model.Anggota;
import model.Jadwal;
import model.PesanKonfirmasi;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONParser
{
    public Jadwal[] getJadwal(String msg)
    {
        // Stays null if the text is not a JSON array; if one element fails partway, the allocated
        // array is still returned with that slot and all later ones null.
        Jadwal[] jadwal = null;

        try
        {
            JSONArray jArray = new JSONArray(msg);
            jadwal = new Jadwal[jArray.length()];
            for (int i=0; i < jArray.length(); i++)
            {
                JSONObject jObject = jArray.getJSONObject(i);
                jadwal[i] = new Jadwal(jObject.getString("Id"),
                        jObject.getString("Nama"),
                        Integer.parseInt(jObject.getString("Terisi")),
                        Integer.parseInt(jObject.getString("Kapasitas")),
                        jObject.getString("Tanggal"),
                        jObject.getString("Harga"),
                        jObject.getString("NoRekening"));

            }
        }
        catch (Exception e)
        {
            Log.e("Parser Ex",e.toString());
        }
        return jadwal;
    }

    public PesanKonfirmasi getPesanKonfirmasi(String msg)
    {
        PesanKonfirmasi pesanKonfirmasi = null;

        try
        {
            JSONObject jObject = new JSONObject(msg);
            // Expects a single JSON object whose Id is a numeric string; Message is copied as is.
            pesanKonfirmasi = (new PesanKonfirmasi(Integer.parseInt(jObject.getString("Id")), jObject.getString("Message")));

        }
        catch (Exception e)
        {
            Log.e("Parser Ex",e.toString());
        }
        return pesanKonfirmasi;
    }

    public Anggota[] getAnggota(String msg)
    {
        Anggota[] anggota = null;

        try
        {
            JSONArray jArray = new JSONArray(msg);
            // Sized like getJadwal, one slot per element, with NoAnggota and JumlahKursi parsed to
            // int and the rest kept as strings.
            anggota = new Anggota[jArray.length()];
            for (int i=0; i < jArray.length(); i++)
            {
                JSONObject jObject = jArray.getJSONObject(i);
                anggota[i] = new Anggota(jObject.getString("Id"),
                        Integer.parseInt(jObject.getString("NoAnggota")),
                        jObject.getString("Nama"),
                        jObject.getString("Event"),
                        jObject.getString("Tanggal"),
                        Integer.parseInt(jObject.getString("JumlahKursi")),
                        jObject.getString("Harga"),
                        jObject.getString("isPaid"),
                        jObject.getString("SisaHari"));

            }
        }
        catch (Exception e)
        {
            Log.e("Parser Ex",e.toString());
        }
        return anggota;
    }

    public String getNamaAnggota(String msg)
    {
        String nama = null;

        try
        {
            JSONArray jArray = new JSONArray(msg);
            // Every element overwrites nama, so the result is the Nama of the last element, and
            // null for an empty array.
            for (int i=0; i < jArray.length(); i++)
            {
                JSONObject jObject = jArray.getJSONObject(i);
                nama = jObject.getString("Nama");
            }
        }
        catch (Exception e)
        {
            Log.e("Parser Ex",e.toString());
        }
        return nama;
    }

    public String getHasilLogin(String msg)
    {
        String status = null;

        try
        {
            JSONObject jObject = new JSONObject(msg);
            // The login result is the Id field as a string, not parsed to a number; null if the
            // object or the field is absent.
            status = jObject.getString("Id");
        }
        catch (Exception e)
        {
            Log.e("Parser Ex",e.toString());
        }
        return status;
    }

    public String getNamaCabang(String msg)
    {
        String nama = null;

        try
        {
            // Expects one JSON object here rather than an array, unlike getNamaAnggota.
            JSONObject jObject = new JSONObject(msg);
            nama = jObject.getString("Nama");
        }
        catch (Exception e)
        {
            Log.e("Parser Ex",e.toString());
        }
        return nama;
    }
}
