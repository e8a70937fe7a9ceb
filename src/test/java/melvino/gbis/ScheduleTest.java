/*
 * Checks the schedule Spinner on MainActivity. It covers the events the server gives for the
 * branch and how each row writes its time, seats and price. It also covers what shows when there
 * are no events, no server or no network. Each case logs in through openMain first, then opens a
 * new MainActivity under the changed conditions and waits for its progress dialog to close.
 */
package melvino.gbis;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import melvino.gbis.view.MainActivity;

import model.RowItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import webservice.MyAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScheduleTest extends AppTestBase {

    @Test
    public void scheduleShowsTheBranchEventsWithSeatsLeft() {
        MainActivity main = openMain("1001", "1503");
        Spinner listJadwal = main.findViewById(R.id.listJadwal);
        assertEquals(3, listJadwal.getCount());

        View row = listJadwal.getAdapter().getView(0, null, listJadwal);
        assertEquals("Seminar Keluarga", text(row, R.id.jadwalNama));
        assertEquals("Minggu,  17 Jan 2027 Pk. 09:00", text(row, R.id.jadwalWaktu));
        // The row shows the seats left, not the event's terisi count.
        assertEquals("Tiket tersisa: 29", text(row, R.id.jadwalKursi));
        // A price gets a thousands comma after Rp., while a free event shows "Harga: Free"
        // instead, as the next row does.
        assertEquals("Harga: Rp. 150,000", text(row, R.id.jadwalHarga));

        RowItem free = (RowItem) listJadwal.getItemAtPosition(1);
        assertEquals("Ibadah Natal", free.getTitle());
        assertEquals("Jumat,  25 Dec 2026 Pk. 18:00", free.getWaktu());
        assertEquals("Harga: Free", free.getHarga());
        assertEquals("Kelas Pembinaan", ((RowItem) listJadwal.getItemAtPosition(2)).getTitle());
    }

    @Test
    public void noEventsSaysSo() {
        server.events.clear();
        MainActivity main = openMain("1001", "1503");
        // An empty schedule is reported in tvListAcara and leaves the Spinner with no rows.
        assertEquals("Belum Ada Acara yang dibuat oleh Pihak Panitia", text(main, R.id.tvListAcara));
        assertEquals(0, ((Spinner) main.findViewById(R.id.listJadwal)).getCount());
    }

    @Test
    public void unreachableServerShowsTheTimeoutDialogWhoseOkLoadsAgain() {
        openMain("1001", "1503");
        // openMain above logs in against the working server, so only the new MainActivity meets
        // the unreachable address.
        MyAsyncTask.baseUrl = NO_SERVER;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForProgress();
        assertTrue(dialogMessage().startsWith("Terjadi kesalahan saat hendak berkomunikasi dengan server"));

        // Restoring the address before tapping OK lets the reload that OK starts find the three
        // events.
        MyAsyncTask.baseUrl = serverUrl;
        tapOk();
        waitForProgress();
        assertEquals(3, ((Spinner) main.findViewById(R.id.listJadwal)).getCount());
    }

    @Test
    public void offlineShowsThePlaceholderRowAndTheConnectionDialog() {
        openMain("1001", "1503");
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForProgress();
        Spinner listJadwal = main.findViewById(R.id.listJadwal);
        // Offline, the Spinner gets one placeholder row titled "Pesan Error:" rather than staying
        // empty.
        assertEquals(1, listJadwal.getCount());
        assertEquals("Pesan Error:", ((RowItem) listJadwal.getItemAtPosition(0)).getTitle());
        assertEquals(1, connectionDialogs());

        main.findViewById(R.id.cekStatus).performClick();
        // Checking the status while offline shows another connection dialog, so the count goes
        // from 1 to 2.
        assertEquals(2, connectionDialogs());
        waitForProgress();
    }

    /**
     * Counts every shown dialog whose message begins with the connection text; dialogs without a
     * message view are skipped.
     */
    static int connectionDialogs() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (message != null && message.getText().toString().startsWith("Aplikasi ini memerlukan koneksi internet")) {
                count++;
            }
        }
        return count;
    }
}
