/*
 * Holds one schedule event as JSONParser builds it from the answer to command 1. The constructor
 * sets every field and the getters only read them. getDate returns tanggal unchanged, so callers
 * parse and format it themselves.
 */
package model;

/**
 * One event of the schedule as command 1 answers it; tanggal is "yyyy-MM-dd HH:mm:ss".
 */
public class Jadwal {
    String id;
    String nama;
    int terisi;
    int kapasitas;
    String tanggal;
    String harga;
    String noRekening;

    public Jadwal(String id, String nama, int terisi, int kapasitas, String tanggal, String harga, String noRekening) {
        this.id = id;
        this.nama = nama;
        this.terisi = terisi;
        this.kapasitas = kapasitas;
        this.tanggal = tanggal;
        this.harga = harga;
        this.noRekening = noRekening;
    }

    public String getId() {
        return id;
    }

    public String getNama() {
        return nama;
    }

    public int getTerisi() {
        return terisi;
    }

    public int getKapasitas() {
        return kapasitas;
    }

    public String getDate() {
        return tanggal;
    }

    public String getHarga() {
        return harga;
    }
}
