/*
 * Holds the six text values of one reservation: event id, member number, seat count, birth day and
 * month, price and event pass. Every value, including the seat count and price, is a String that
 * stays null until its setter runs. Nothing is checked or converted.
 */
package model;

public class Reservation {
    /**
     * The fields are package-private, so classes in the model package can access them directly.
     */
    String idEvent;
    String noAnggota;
    String jumlahKursi;
    String tanggalBulanLahir;
    String harga;
    String passEvent;

    public String getNoAnggota() {
        return noAnggota;
    }

    public void setNoAnggota(String noAnggota) {
        this.noAnggota = noAnggota;
    }

    public String getIdEvent() {
        return idEvent;
    }

    public void setIdEvent(String idEvent) {
        this.idEvent = idEvent;
    }

    public String getJumlahKursi() {
        return jumlahKursi;
    }

    public void setJumlahKursi(String jumlahKursi) {
        this.jumlahKursi = jumlahKursi;
    }

    public String getTanggalBulanLahir() {
        return tanggalBulanLahir;
    }

    public void setTanggalBulanLahir(String tanggalBulanLahir) {
        this.tanggalBulanLahir = tanggalBulanLahir;
    }

    public String getHarga() {
        return harga;
    }

    public void setHarga(String harga) {
        this.harga = harga;
    }

    public String getPassEvent() {
        return passEvent;
    }

    public void setPassEvent(String passEvent) {
        this.passEvent = passEvent;
    }
}
