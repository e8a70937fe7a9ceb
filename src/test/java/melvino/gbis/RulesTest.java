/*
 * Checks the rules behind the screens without a server. It covers how JSONParser handles bad
 * answers, the names DateTranslator gives, how StatusAnggota turns Anggota records into the rows
 * kept in Singleton, and which password PasswordChecker marks as sakti.
 */
package melvino.gbis;

import controller.DateTranslator;
import controller.JSONParser;
import controller.PasswordChecker;
import controller.StatusAnggota;

import model.Anggota;
import model.Jadwal;
import model.RowItem;
import model.Singleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void parserGivesNullForMalformedAnswers() {
        JSONParser parser = new JSONParser();
        // Each parser returns null rather than throwing on text that is not the JSON it expects,
        // including "disconnect", "[]" and null.
        assertNull(parser.getJadwal("disconnect"));
        assertNull(parser.getAnggota("{}"));
        assertNull(parser.getPesanKonfirmasi("[]"));
        assertNull(parser.getHasilLogin("-1"));
        assertNull(parser.getNamaCabang(null));
        assertNull(parser.getNamaAnggota("[]"));

        Jadwal[] jadwal = parser.getJadwal("[{\"Id\":\"1\",\"Nama\":\"A\",\"Terisi\":\"1\",\"Kapasitas\":\"2\","
                + "\"Tanggal\":\"2027-01-17 09:00:00\",\"Harga\":\"0\",\"NoRekening\":\"\"},{\"Id\":\"2\"}]");
        assertEquals(2, jadwal.length);
        assertEquals("A", jadwal[0].getNama());
        // An element missing its fields becomes a null entry, while the rest of the array still
        // parses.
        assertNull(jadwal[1]);
    }

    @Test
    public void datesTranslateToIndonesian() {
        assertEquals("Senin", DateTranslator.translateDay("Monday"));
        assertEquals("Jumat", DateTranslator.translateDay("Friday"));
        assertEquals("Minggu", DateTranslator.translateDay("Sunday"));
        assertEquals("Januari", DateTranslator.translateMonth("01"));
        assertEquals("Agustus", DateTranslator.translateMonth("08"));
        assertEquals("Desember", DateTranslator.translateMonth("12"));
    }

    static Anggota anggota(int noAnggota) {
        // Every record is the same apart from the member number, which the test below also sets to
        // negative marker values.
        return new Anggota("4", noAnggota, "Siti", "Kelas", "2027-03-05 10:30:00", 1, "50000", "2", "1");
    }

    @Test
    public void statusRowsStopAtTheMarkerRows() {
        Singleton.getInstance().setNoAnggota("1002");
        StatusAnggota status = new StatusAnggota(RuntimeEnvironment.getApplication());

        // Rows stop at the -3 record, which also shows the no-registration toast; the third record
        // is never stored.
        status.storeStatusAnggotaRows(new Anggota[]{anggota(1002), anggota(-3), anggota(1002)});
        assertEquals(1, Singleton.getInstance().getRowItem().size());
        RowItem row = Singleton.getInstance().getRowItem().get(0);
        // The stored date "2027-03-05 10:30:00" is rewritten with the Indonesian month as
        // 05-Maret-2027, Pk. 10:30.
        assertEquals("05-Maret-2027, Pk. 10:30", row.getWaktu());
        assertEquals("4", row.getId());
        assertEquals("No. Anggota 1002 belum melakukan pendaftaran event apapun", ShadowToast.getTextOfLatestToast());

        // A list that starts with -2 stores no rows and reports the member as not found.
        status.storeStatusAnggotaRows(new Anggota[]{anggota(-2)});
        assertTrue(Singleton.getInstance().getRowItem().isEmpty());
        assertEquals("No. Anggota tidak diketemukan", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyTheStaffPasswordIsSakti() {
        // getIsSakti reports the result of the latest isPassSakti call, so the second check must
        // turn it off again.
        PasswordChecker.isPassSakti("4587");
        assertTrue(PasswordChecker.getIsSakti());
        PasswordChecker.isPassSakti("2208");
        assertFalse(PasswordChecker.getIsSakti());
    }
}
