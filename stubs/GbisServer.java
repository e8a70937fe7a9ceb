/*
 * Stand-in for the app's real web service, which can't be had here. A small HTTP server on the JDK's
 * com.sun.net.httpserver: it keeps branches, members, events, registrations and proofs of payment in
 * memory, seeded with a few of each, and answers the seven commands that webservice.MyAsyncTask POSTs,
 * each computed from that state.
 *
 * Start it with:  java stubs/GbisServer.java [port]   (default 8181, the port of MyAsyncTask.baseUrl)
 * Tests start it in-process: new GbisServer().start(0) gives the port it listens on.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class GbisServer {
    /** The staff password that controller.PasswordChecker knows; it logs in any member. */
    static final String STAFF_PASSWORD = "4587";
    /** Days a member has to upload the proof of payment after registering. */
    static final int PAYMENT_DAYS = 3;

    public static class Member {
        public String no, nama, tglLahir, cabang;

        Member(String no, String nama, String tglLahir, String cabang) {
            this.no = no;
            this.nama = nama;
            this.tglLahir = tglLahir;
            this.cabang = cabang;
        }
    }

    public static class Event {
        public String id, nama, cabang, tanggal, harga, noRekening, password;
        public int terisi, kapasitas;

        Event(String id, String nama, String cabang, String tanggal, int terisi, int kapasitas, String harga,
              String noRekening, String password) {
            this.id = id;
            this.nama = nama;
            this.cabang = cabang;
            this.tanggal = tanggal;
            this.terisi = terisi;
            this.kapasitas = kapasitas;
            this.harga = harga;
            this.noRekening = noRekening;
            this.password = password;
        }
    }

    public static class Registration {
        public Event event;
        public Member member;
        public int kursi;
        /** "2" waits for a proof, "1" waits for confirmation, "0" confirmed or free. */
        public String isPaid;
        public LocalDate registered;
        public byte[] bukti;
    }

    public final Map<String, String> branches = new LinkedHashMap<>();
    public final Map<String, Member> members = new LinkedHashMap<>();
    public final Map<String, Event> events = new LinkedHashMap<>();
    public final List<Registration> registrations = new ArrayList<>();
    HttpServer server;

    public GbisServer() {
        branches.put("1", "Cabang Pusat");
        branches.put("2", "Cabang Timur");
        member(new Member("1001", "Budi Santoso", "1503", "1"));
        member(new Member("1002", "Siti Rahayu", "2208", "1"));
        member(new Member("1003", "Andi Wijaya", "0101", "2"));
        event(new Event("1", "Seminar Keluarga", "1", "2027-01-17 09:00:00", 10, 40, "150000", "123-456-7890", null));
        event(new Event("2", "Retret Pemuda", "1", "2027-02-05 08:00:00", 30, 30, "250000", "123-456-7890", null));
        event(new Event("3", "Ibadah Natal", "1", "2026-12-25 18:00:00", 0, 100, "0", "", null));
        event(new Event("4", "Kelas Pembinaan", "1", "2027-01-20 10:00:00", 4, 20, "50000", "123-456-7890", "pembinaan"));
        event(new Event("5", "Persekutuan Doa", "2", "2027-01-09 19:00:00", 0, 50, "0", "", null));
        // Siti: one registration confirmed, one still waiting for its proof on its last day.
        register(members.get("1002"), events.get("1"), 1).isPaid = "0";
        register(members.get("1002"), events.get("4"), 1).registered = LocalDate.now().minusDays(PAYMENT_DAYS);
    }

    void member(Member m) {
        members.put(m.no, m);
    }

    void event(Event e) {
        events.put(e.id, e);
    }

    Registration register(Member m, Event e, int kursi) {
        Registration r = new Registration();
        r.member = m;
        r.event = e;
        r.kursi = kursi;
        r.isPaid = "0".equals(e.harga) ? "0" : "2";
        r.registered = LocalDate.now();
        e.terisi += kursi;
        registrations.add(r);
        return r;
    }

    public Registration registration(String noAnggota, String idEvent) {
        for (Registration r : registrations) {
            if (r.member.no.equals(noAnggota) && r.event.id.equals(idEvent)) {
                return r;
            }
        }
        return null;
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = new GbisServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8181);
        System.out.println("Web service stand-in listening on http://127.0.0.1:" + port + "/");
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(kv[0], URLDecoder.decode(kv[1], UTF_8));
            }
        }
        String answer = answer(exchange.getRequestURI().getPath().substring(1), form);
        byte[] body = (answer == null ? "" : answer).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    String answer(String command, Map<String, String> form) {
        Member member = members.get(form.getOrDefault("noAnggota", ""));
        Event event = events.get(form.getOrDefault("idEvent", ""));
        switch (command) {
            case "jadwal":
                List<String> jadwal = new ArrayList<>();
                for (Event e : events.values()) {
                    if (e.cabang.equals(form.get("idCabang"))) {
                        jadwal.add(object("Id", e.id, "Nama", e.nama, "Terisi", "" + e.terisi, "Kapasitas", "" + e.kapasitas,
                                "Tanggal", e.tanggal, "Harga", e.harga, "NoRekening", e.noRekening));
                    }
                }
                return "[" + String.join(",", jadwal) + "]";
            case "reservasi":
                return reservasi(member, event, form);
            case "status":
                return status(member);
            case "anggota":
                return member == null ? "[]" : "[" + object("Nama", member.nama) + "]";
            case "login":
                String tglLahir = form.getOrDefault("tglLahir", "");
                return object("Id", member == null ? "-2"
                        : tglLahir.equals(member.tglLahir) || tglLahir.equals(STAFF_PASSWORD) ? member.cabang : "-1");
            case "cabang":
                return object("Nama", branches.getOrDefault(form.getOrDefault("idCabang", ""), ""));
            case "upload":
                Registration r = member == null || event == null ? null : registration(member.no, event.id);
                if (r == null) {
                    return result(0, "Pendaftaran tidak ditemukan");
                }
                r.bukti = Base64.getDecoder().decode(form.getOrDefault("bukti", ""));
                r.isPaid = "1";
                return result(1, "Bukti pembayaran diterima");
            default:
                return null;
        }
    }

    String reservasi(Member member, Event event, Map<String, String> form) {
        if (member == null || event == null) {
            return result(0, "No. Anggota atau acara tidak ditemukan");
        }
        if (registration(member.no, event.id) != null) {
            return result(4, event.nama + "#**#" + event.tanggal);
        }
        if (event.password != null && !event.password.equals(form.get("passEvent"))) {
            return result(8, "Password event salah");
        }
        int kursi = Integer.parseInt(form.getOrDefault("jumlahKursi", "1"));
        if (event.terisi + kursi > event.kapasitas) {
            return result(2, "Kursi habis");
        }
        register(member, event, kursi);
        return result(1, "Pendaftaran berhasil");
    }

    String status(Member member) {
        List<String> rows = new ArrayList<>();
        for (Registration r : registrations) {
            if (r.member == member) {
                long sisaHari = Math.max(0, PAYMENT_DAYS - ChronoUnit.DAYS.between(r.registered, LocalDate.now()));
                rows.add(statusRow(r.event.id, member.no, member.nama, r.event.nama, r.event.tanggal, "" + r.kursi,
                        r.event.harga, r.isPaid, "2".equals(r.isPaid) ? "" + sisaHari : "0"));
            }
        }
        if (member == null) {
            rows.add(statusRow("0", "-2", "No Anggota Not Found", "", "", "0", "0", "", "0"));
        } else if (rows.isEmpty()) {
            rows.add(statusRow("0", "-3", member.nama, "", "", "0", "0", "", "0"));
        }
        return "[" + String.join(",", rows) + "]";
    }

    static String statusRow(String... values) {
        return object("Id", values[0], "NoAnggota", values[1], "Nama", values[2], "Event", values[3], "Tanggal", values[4],
                "JumlahKursi", values[5], "Harga", values[6], "isPaid", values[7], "SisaHari", values[8]);
    }

    /** The answer of commands 2 and 7: Id is a number, as the app looks for "\"Id\":4". */
    static String result(int id, String message) {
        return "{\"Id\":" + id + ",\"Message\":" + string(message) + "}";
    }

    static String object(String... keysAndValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append(string(keysAndValues[i])).append(':').append(string(keysAndValues[i + 1]));
        }
        return json.append('}').toString();
    }

    static String string(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
