package melvino.gbis.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import melvino.gbis.R;

import model.CustomListAdapter;
import model.Singleton;

/**
 * The member's registrations, as StatusAnggota stored them in Singleton, one row each with its
 * payment button.
 */
public class Status extends AppCompatActivity {
    ListView listStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        this.listStatus = findViewById(R.id.listStatus);
    }

    /**
     * StatusAnggota replaces the rows after an upload, so they are read again on every return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        listStatus.setAdapter(new CustomListAdapter(Singleton.getInstance().getRowItem(), this));
    }
}
