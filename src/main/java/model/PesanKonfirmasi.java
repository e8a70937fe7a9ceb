package model;

/**
 * The answer of a registration (command 2): its result code and message.
 */
public class PesanKonfirmasi {
    int id;
    String pesan;

    public PesanKonfirmasi(int id, String pesan) {
        this.id = id;
        this.pesan = pesan;
    }

    public int getId() {
        return id;
    }

    public String getPesan() {
        return pesan;
    }
}
