/*
 * Holds one record of nine values: an event id, a member number, a name, an event, a date, a seat
 * count, a price, a payment status and a remaining-days value. Its members are plain getters and
 * setters, with no validation or conversion, so each value is kept exactly as supplied.
 */
package model;

public class Anggota {
    /**
     * The fields are package-private, so other classes in the model package can read or change
     * them without going through the setters.
     */
    String idEvent;
    int noAnggota;
    String nama;
    String event;
    String tanggal;
    int jumlahKursi;
    String harga;
    String isPaid;
    String sisaHari;

    /**
     * Leaves every String field null and both int fields 0 until setters fill them.
     */
    public Anggota() {
    }

    /**
     * Each argument is stored as given: the seat count stays an int, while the price, payment
     * status and remaining days stay text.
     */
    public Anggota(String idEvent, int noAnggota, String nama, String event, String tanggal, int jumlahKursi, String harga, String isPaid, String sisaHari) {
        this.idEvent = idEvent;
        this.noAnggota = noAnggota;
        this.nama = nama;
        this.event = event;
        this.tanggal = tanggal;
        this.jumlahKursi = jumlahKursi;
        this.harga = harga;
        this.isPaid = isPaid;
        this.sisaHari = sisaHari;
    }

    public String getIdEvent() {
        return idEvent;
    }

    public void setIdEvent(String idEvent) {
        this.idEvent = idEvent;
    }

    public int getNoAnggota() {
        return noAnggota;
    }

    public void setNoAnggota(int noAnggota) {
        this.noAnggota = noAnggota;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getTanggal() {
        return tanggal;
    }

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }

    public int getJumlahKursi() {
        return jumlahKursi;
    }

    public void setJumlahKursi(int jumlahKursi) {
        this.jumlahKursi = jumlahKursi;
    }

    public String getHarga() {
        return harga;
    }

    public void setHarga(String harga) {
        this.harga = harga;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(String isPaid) {
        this.isPaid = isPaid;
    }

    public String getSisaHari() {
        return sisaHari;
    }

    public void setSisaHari(String sisaHari) {
        this.sisaHari = sisaHari;
    }
}
