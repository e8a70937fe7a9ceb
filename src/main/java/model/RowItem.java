package model;

/**
 * One row of the schedule Spinner or of the Status list. kursi holds the seats text of the
 * schedule or the seat count of a registration.
 */
public class RowItem {
    String id;
    String title;
    String waktu;
    String kursi;
    String harga;
    String isPaid;
    String sisaHari;

    public RowItem(String id, String title, String waktu, String kursi, String harga, String isPaid, String sisaHari) {
        this.id = id;
        this.title = title;
        this.waktu = waktu;
        this.kursi = kursi;
        this.harga = harga;
        this.isPaid = isPaid;
        this.sisaHari = sisaHari;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getWaktu() {
        return waktu;
    }

    public String getKursi() {
        return kursi;
    }

    public String getHarga() {
        return harga;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public String getSisaHari() {
        return sisaHari;
    }
}
