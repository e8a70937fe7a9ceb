/*
 * Drives the Status and Payment screens under Robolectric against the test web service. It checks
 * how each registration's payment state appears in the status list and which toasts report a
 * member without registrations, an unknown member or an unreachable server. It also checks that
 * recycled list rows are rebound correctly and walks the full proof-of-payment upload. The static
 * helpers cekStatus and row are shared by the tests: cekStatus turns a click on the main screen
 * into a running Status activity, and row reads one bound list row from it.
 */
package melvino.gbis;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import melvino.gbis.view.MainActivity;
import melvino.gbis.view.Payment;
import melvino.gbis.view.Status;

import model.RowItem;
import model.Singleton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import webservice.MyAsyncTask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StatusPaymentTest extends AppTestBase {

    /** Taps "Cek Status" and opens the Status screen that it starts. */
    static ActivityController<Status> cekStatus(MainActivity main) {
        main.findViewById(R.id.cekStatus).performClick();
        // The click only records the intent for Status; Robolectric does not launch it, so the
        // screen is built by hand below from this intent, carrying whatever extras the click put
        // on it.
        Intent started = shadowOf(main).getNextStartedActivity();
        waitForProgress();
        return Robolectric.buildActivity(Status.class, started).setup();
    }

    /**
     * Passing null as the convert view makes the adapter inflate and bind a fresh row, so nothing
     * left over from another position can leak into the result.
     */
    static View row(Status status, int position) {
        ListView list = status.findViewById(R.id.listStatus);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void statusShowsEachRegistrationWithItsPaymentState() {
        Status status = cekStatus(openMain("1002", "2208")).get();
        View confirmed = row(status, 0);
        assertEquals("Seminar Keluarga", text(confirmed, R.id.namaAcara));
        assertEquals("17-Januari-2027, Pk. 09:00", text(confirmed, R.id.jadwalAcara));
        // A confirmed registration's button shows no text and is told apart only by its
        // background, compared through the resource id the drawable was created from.
        assertEquals("", text(confirmed, R.id.btnPayment));
        assertEquals(R.drawable.done, shadowOf(confirmed.findViewById(R.id.btnPayment).getBackground()).getCreatedFromResId());
        // The second registration is on its last day to pay, so its button shows that wording
        // instead of a day count.
        assertEquals("Upload Pembayaran\nHari Terakhir", text(row(status, 1), R.id.btnPayment));
    }

    @Test
    public void statusWithoutRegistrationsOrMemberSaysSo() {
        MainActivity main = openMain("1001", "1503");
        // The same main activity is reused for all three calls; only the shared member number and
        // the service URL change between them.
        cekStatus(main);
        assertEquals("No. Anggota 1001 belum melakukan pendaftaran event apapun", ShadowToast.getTextOfLatestToast());
        Singleton.getInstance().setNoAnggota("9999");
        cekStatus(main);
        assertEquals("No. Anggota tidak diketemukan", ShadowToast.getTextOfLatestToast());
        // baseUrl is a static field, so this change is not tied to the activity and applies to
        // every request made after it.
        MyAsyncTask.baseUrl = NO_SERVER;
        cekStatus(main);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Koneksi Ke Jaringan Server Gagal"));
        // Besides the toast, a failed request must leave the shared row list empty.
        assertTrue(Singleton.getInstance().getRowItem().isEmpty());
    }

    @Test
    public void recycledRowsShowTheirOwnPaymentState() {
        // The rows are put into the singleton directly, and Status is built without an intent, so
        // the list shows exactly these three entries.
        Singleton.getInstance().setRowItem(new ArrayList<>(Arrays.asList(
                new RowItem("1", "Lunas", "", "1", "0", "0", "0"),
                new RowItem("3", "Belum", "", "1", "0", "2", "3"),
                new RowItem("5", "Lain", "", "1", "0", "7", "0"))));
        Status status = Robolectric.buildActivity(Status.class).setup().get();
        ListView list = status.findViewById(R.id.listStatus);
        View view = list.getAdapter().getView(0, null, list);
        // Row 0's view is handed back to bind row 1, and then row 1 again. The confirmed look of
        // row 0 must be fully replaced: the day-count text appears and the done background is
        // gone.
        view = list.getAdapter().getView(1, view, list);
        view = list.getAdapter().getView(1, view, list);
        Button button = view.findViewById(R.id.btnPayment);
        assertEquals("Upload Pembayaran\nWaktu: 3 hari", button.getText().toString());
        assertNotEquals(R.drawable.done, shadowOf(button.getBackground()).getCreatedFromResId());

        // The view is bound to row 2 first and then back to row 1, so anything row 2 changes, such
        // as visibility, must be undone on rebinding. The button reference stays valid only
        // because the adapter reuses the view it is given.
        list.getAdapter().getView(1, list.getAdapter().getView(2, view, list), list);
        assertEquals(View.VISIBLE, button.getVisibility());

        // Once the view is rebound to the confirmed row, clicking its button must start no
        // activity.
        list.getAdapter().getView(0, view, list);
        button.performClick();
        assertNull(shadowOf(status).getNextStartedActivity());
    }

    @Test
    public void uploadingTheProofWaitsForConfirmation() {
        MainActivity main = openMain("1001", "1503");
        RegisterTest.submit(main).findViewById(R.id.submitKonfirmasi).performClick();
        ActivityController<Status> statusController = cekStatus(main);
        Status status = statusController.get();
        View row = row(status, 0);
        assertEquals("Upload Pembayaran\nWaktu: 3 hari", text(row, R.id.btnPayment));

        row.findViewById(R.id.btnPayment).performClick();
        Intent started = shadowOf(status).getNextStartedActivity();
        // The default passed here is true, so the check passes only if the extra is present and
        // false.
        assertEquals(false, started.getBooleanExtra("reupload", true));
        Payment payment = Robolectric.buildActivity(Payment.class, started).setup().get();
        assertEquals("Seminar Keluarga", text(payment, R.id.paymentEvent));
        assertEquals("17-Januari-2027, Pk. 09:00", text(payment, R.id.paymentWaktu));
        assertEquals("Harga: Rp. 150000", text(payment, R.id.paymentHarga));

        // Uploading before any image is chosen must stop with a toast.
        payment.findViewById(R.id.uploadBukti).performClick();
        assertEquals("Pilih gambar bukti pembayaran terlebih dahulu", ShadowToast.getTextOfLatestToast());

        byte[] image = "bukti transfer".getBytes(StandardCharsets.UTF_8);
        Uri uri = Uri.parse("content://melvino.gbis.test/bukti.png");
        // Any read of this URI through the Payment screen's content resolver now gets these bytes,
        // so the upload can be compared byte for byte on the server.
        shadowOf(payment.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(image));
        payment.findViewById(R.id.pilihBukti).performClick();
        Intent pick = shadowOf(payment).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Delivers the picker's result with the registered URI, as if the user had chosen that
        // image.
        shadowOf(payment).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        payment.findViewById(R.id.uploadBukti).performClick();
        assertEquals("Bukti pembayaran berhasil diupload", ShadowToast.getTextOfLatestToast());
        // The server must hold exactly the picked bytes and mark registration 1 of member 1001 as
        // waiting for confirmation.
        assertArrayEquals(image, server.registration("1001", "1").bukti);
        assertEquals("1", server.registration("1001", "1").isPaid);
        assertTrue(payment.isFinishing());

        // The row is read again only after the Status controller is paused and resumed, which
        // exercises returning to the status screen after the upload.
        statusController.pause().resume();
        assertEquals("Menunggu Konfirmasi", text(row(status, 0), R.id.btnPayment));
    }
}
