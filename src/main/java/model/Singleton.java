/*
 * Keeps one shared object for the whole process. It holds member details, a branch id and name, a
 * list of RowItem, a Jadwal array and the RowItem chosen for payment upload. CustomListAdapter
 * sets that chosen item before it starts the Payment screen, so the setter must run before that
 * screen reads it.
 */
package model;

import java.util.ArrayList;

public class Singleton {
    /**
     * Stays null until the first getInstance call creates the object.
     */
    private static Singleton publicVar = null;
    String noAnggota;
    String tglLahir;
    String namaAnggota;
    String idCabang;
    String namaCabang;
    RowItem itemUploadBukti;
    /**
     * The row list starts empty rather than null, while jadwal and every String field start null.
     */
    ArrayList<RowItem> rowItem = new ArrayList<>();
    Jadwal[] jadwal;

    private Singleton() {
    }

    /**
     * The first call creates the instance, and every later call returns that same object, so any
     * value set through it is seen by all callers.
     */
    public static Singleton getInstance() {
        if (null == publicVar) {
            publicVar = new Singleton();
        }
        return publicVar;
    }

    public String getNoAnggota() {
        return noAnggota;
    }

    public void setNoAnggota(String noAnggota) {
        this.noAnggota = noAnggota;
    }

    public String getTglLahir() {
        return tglLahir;
    }

    public void setTglLahir(String tglLahir) {
        this.tglLahir = tglLahir;
    }

    public RowItem getItemUploadBukti() {
        return itemUploadBukti;
    }

    public void setItemUploadBukti(RowItem itemUploadBukti) {
        this.itemUploadBukti = itemUploadBukti;
    }

    public String getNamaAnggota() {
        return namaAnggota;
    }

    public void setNamaAnggota(String namaAnggota) {
        this.namaAnggota = namaAnggota;
    }

    /**
     * Returns the held list itself, so a caller who adds or removes items changes the shared
     * state.
     */
    public ArrayList<RowItem> getRowItem() {
        return rowItem;
    }

    /**
     * Replaces the shared reference. Later getRowItem calls return whatever was passed, including
     * null.
     */
    public void setRowItem(ArrayList<RowItem> rowItem) {
        this.rowItem = rowItem;
    }

    public Jadwal[] getJadwal() {
        return jadwal;
    }

    /**
     * Stores the array reference as given, so changes to its elements through the caller's copy
     * show up here too.
     */
    public void setJadwal(Jadwal[] jadwal) {
        this.jadwal = jadwal;
    }

    public String getIdCabang() {
        return idCabang;
    }

    public void setIdCabang(String idCabang) {
        this.idCabang = idCabang;
    }

    public String getNamaCabang() {
        return namaCabang;
    }

    public void setNamaCabang(String namaCabang) {
        this.namaCabang = namaCabang;
    }
}
