/*
 * Drives registration from MainActivity's Submit button through its confirmation dialog. It checks
 * the messages shown and the server's state afterwards: the seats taken on the event and the
 * member's registration record. Each test logs in through openMain first. It then changes the
 * server, the address or the shared member number between taps to reach each failure branch.
 */
package melvino.gbis;

import android.app.Dialog;
import android.widget.Spinner;
import android.widget.TextView;

import melvino.gbis.view.MainActivity;
import melvino.gbis.view.Status;

import model.Singleton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import webservice.MyAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTestBase {

    /** Taps Submit on the chosen event and returns the confirmation dialog. */
    static Dialog submit(MainActivity main) {
        main.findViewById(R.id.submit).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void registeringTakesASeatAndOkOpensTheStatus() {
        MainActivity main = openMain("1001", "1503");
        Dialog konfirmasi = submit(main);
        assertEquals("1001", text(konfirmasi, R.id.konfirmasiNoAnggota));
        assertEquals("Budi Santoso", text(konfirmasi, R.id.konfirmasiNama));
        assertEquals("1503", text(konfirmasi, R.id.konfirmasiTglLahir));
        assertEquals("Seminar Keluarga", text(konfirmasi, R.id.konfirmasiEvent));
        // The weekday is in Indonesian while the month stays an English abbreviation, with two
        // spaces after the comma.
        assertEquals("Minggu,  17 Jan 2027 Pk. 09:00", text(konfirmasi, R.id.konfirmasiWaktu));

        konfirmasi.findViewById(R.id.submitKonfirmasi).performClick();
        assertTrue(dialogMessage().startsWith("No. Anggota 1001 (Budi Santoso) telah telah berhasil melakukan pendaftaran pada:\n\nSeminar Keluarga"));
        // One registration leaves the seat count at 12; the repeat below must leave it unchanged.
        assertEquals(12, server.events.get("1").terisi);
        // A new registration is stored on the server with isPaid "2".
        assertEquals("2", server.registration("1001", "1").isPaid);

        // OK starts Status, and the member's rows are already in Singleton by then. The wait that
        // follows lets the progress dialog close before the next tap.
        tapOk();
        assertEquals(Status.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Seminar Keluarga", Singleton.getInstance().getRowItem().get(0).getTitle());
        waitForProgress();

        // Registering for the same event again is answered with the earlier registration, naming
        // the event and its date, and takes no second seat.
        submit(main).findViewById(R.id.submitKonfirmasi).performClick();
        assertTrue(dialogMessage().contains("sudah pernah melakukan pendaftaran pada:\n\n Seminar Keluarga (2027-01-17 09:00:00)"));
        assertEquals(12, server.events.get("1").terisi);
    }

    @Test
    public void eventPasswordMustMatch() {
        MainActivity main = openMain("1001", "4587");
        ((Spinner) main.findViewById(R.id.listJadwal)).setSelection(2);
        ((TextView) main.findViewById(R.id.passEvent)).setText("salah");
        submit(main).findViewById(R.id.submitKonfirmasi).performClick();
        assertEquals("Password Event yang Anda masukkan Salah", dialogMessage());
        // A wrong event password leaves no registration for member 1001 on event 4.
        assertNull(server.registration("1001", "4"));

        ((TextView) main.findViewById(R.id.passEvent)).setText("pembinaan");
        submit(main).findViewById(R.id.submitKonfirmasi).performClick();
        assertTrue(dialogMessage().contains("berhasil melakukan pendaftaran pada:\n\nKelas Pembinaan"));
    }

    @Test
    public void seatsGoneOrAnUnreachableServerShowNoRawAnswer() {
        MainActivity main = openMain("1001", "1503");
        Dialog konfirmasi = submit(main);
        // Changing the event after the dialog opened makes the server, not the dialog, turn the
        // request down for lack of seats.
        server.events.get("1").terisi = 40;
        konfirmasi.findViewById(R.id.submitKonfirmasi).performClick();
        assertTrue(dialogMessage().startsWith("Maaf, sisa kursi untuk:\n\nSeminar Keluarga"));

        main = openMain("1002", "2208");
        konfirmasi = submit(main);
        server.events.get("3").terisi = 100;
        konfirmasi.findViewById(R.id.submitKonfirmasi).performClick();
        // No new dialog appears, because the confirmation is still the latest one, so the raw
        // answer is never displayed.
        assertSame(konfirmasi, ShadowDialog.getLatestDialog());

        konfirmasi = submit(main);
        // Switching the address after the dialog opened makes only this tap meet an unreachable
        // server, which gives the connection dialog.
        MyAsyncTask.baseUrl = NO_SERVER;
        konfirmasi.findViewById(R.id.submitKonfirmasi).performClick();
        assertTrue(dialogMessage().startsWith("Aplikasi ini memerlukan koneksi internet"));
    }

    @Test
    public void cancelReloadsTheSchedule() {
        MainActivity main = openMain("1001", "1503");
        // Cancelling shows a toast and reloads the schedule, which waitForProgress then waits out;
        // no registration is made.
        submit(main).findViewById(R.id.cancelKonfimasi).performClick();
        assertEquals("Pesanan dibatalkan", ShadowToast.getTextOfLatestToast());
        waitForProgress();
        assertNull(server.registration("1001", "1"));
    }

    @Test
    public void submitNeedsAKnownMemberAndAnEvent() {
        MainActivity main = openMain("1001", "1503");
        // Replacing the member number after login makes Submit meet an unknown member.
        Singleton.getInstance().setNoAnggota("9999");
        main.findViewById(R.id.submit).performClick();
        assertEquals("No. Anggota Tidak Ditemukan", ShadowToast.getTextOfLatestToast());

        // With no events, the new MainActivity's Spinner is empty, so Submit has no selected
        // event.
        server.events.clear();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForProgress();
        main.findViewById(R.id.submit).performClick();
        assertEquals("Pilih 1 Event terlebih dahulu", ShadowToast.getTextOfLatestToast());
    }
}
