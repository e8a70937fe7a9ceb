/*
 * Lets the member pick an image on the device and send it as proof of payment for the registration
 * held in Singleton. The pick button opens a content chooser, and its result under request code
 * PILIH_BUKTI sets the Uri bukti and the preview. The upload button reads that image into bytes,
 * sends them with MyAsyncTask command 7 and parses the answer with JSONParser. On success the
 * member's rows are fetched again through StatusAnggota and the screen closes.
 */
package melvino.gbis.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import controller.JSONParser;
import controller.ShowMessage;
import controller.StatusAnggota;

import melvino.gbis.R;

import model.PesanKonfirmasi;
import model.RowItem;
import model.Singleton;

import webservice.MyAsyncTask;

/**
 * Uploads the proof of payment of the registration in Singleton itemUploadBukti; the extra
 * "reupload" says that it replaces a proof sent before.
 */
public class Payment extends AppCompatActivity {
    static final int PILIH_BUKTI = 1;
    Uri bukti;
    ImageView preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        RowItem item = Singleton.getInstance().getItemUploadBukti();
        this.preview = findViewById(R.id.paymentBukti);

        ((TextView) findViewById(R.id.paymentJudul)).setText(getIntent().getBooleanExtra("reupload", false)
                ? "Upload Ulang Bukti Pembayaran" : "Upload Bukti Pembayaran");
        ((TextView) findViewById(R.id.paymentEvent)).setText(item.getTitle());
        ((TextView) findViewById(R.id.paymentWaktu)).setText(item.getWaktu());
        ((TextView) findViewById(R.id.paymentHarga)).setText("Harga: Rp. " + item.getHarga());

        findViewById(R.id.pilihBukti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                startActivityForResult(i, PILIH_BUKTI);
            }
        });
        findViewById(R.id.uploadBukti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK answer to this screen's own request replaces bukti; a cancelled chooser keeps
        // the earlier choice.
        if (requestCode == PILIH_BUKTI && resultCode == RESULT_OK && data != null) {
            bukti = data.getData();
            preview.setImageURI(bukti);
        }
    }

    public void upload() {
        if (bukti == null) {
            Toast.makeText(this, "Pilih gambar bukti pembayaran terlebih dahulu", Toast.LENGTH_LONG).show();
            return;
        }
        // Stays "disconnect" if opening the image or the request throws, so those failures also
        // take the connection-error path below.
        String msg = "disconnect";
        try {
            byte[] gambar = MyAsyncTask.readAll(getContentResolver().openInputStream(bukti));
            // get() blocks until the background request ends and returns the reply body, or
            // "disconnect" when the server can't be reached.
            msg = new MyAsyncTask(gambar).execute(7, 0).get();
        } catch (Exception e) {
            Log.e("Exc - Upload", e.toString());
        }

        if (msg.equalsIgnoreCase("disconnect")) {
            new ShowMessage(this).errorConnection();
            return;
        }
        PesanKonfirmasi pesan = new JSONParser().getPesanKonfirmasi(msg);
        // Result code 1 means the upload was accepted. A null parse or any other code is reported
        // as a failure, and the screen stays open for another try.
        if (pesan != null && pesan.getId() == 1) {
            Toast.makeText(getApplicationContext(), "Bukti pembayaran berhasil diupload", Toast.LENGTH_LONG).show();
            // Refreshes the stored registration rows, so Status, which rereads Singleton in
            // onResume, shows the new payment state.
            new StatusAnggota(getApplicationContext()).getStatusAnggota();
            finish();
        } else {
            Toast.makeText(this, "Upload gagal, silakan coba lagi", Toast.LENGTH_LONG).show();
        }
    }
}
