/*
 * Sign-in screen for a member: it prefills the member number and the ddmm birth-date password from
 * default SharedPreferences, checks both fields on tap, and stores them on the shared Singleton
 * before a blocking web request decides the outcome. login() runs MyAsyncTask with selector 5 and
 * hands the reply to JSONParser.getHasilLogin. A status other than -1 or -2 is kept as the branch
 * id and MainActivity is opened. The remember-me box decides whether the typed values or empty
 * strings are saved for the next launch.
 */
package melvino.gbis.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import controller.Connection;
import controller.JSONParser;
import controller.PasswordChecker;

import melvino.gbis.R;

import model.Singleton;

import webservice.MyAsyncTask;

public class Login extends AppCompatActivity {
    EditText username;
    EditText password;
    Button login;
    TextView version;
    JSONParser parser;
    Singleton publicVar;
    SharedPreferences prefs;
    CheckBox rememberMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        this.publicVar = Singleton.getInstance();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        this.version = findViewById(R.id.versionLogin);
        this.username = findViewById(R.id.username);
        this.password = findViewById(R.id.password);
        this.login = findViewById(R.id.login);
        rememberMe = findViewById(R.id.rememberMe);
        this.parser = new JSONParser();

        // Prefill must come after the views are bound above, since loadPreference writes straight
        // into them.
        loadPreference();
        version.setText(getAppVersion());

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String usernm = username.getText().toString();
                String passwd = password.getText().toString();
                if(TextUtils.isEmpty(usernm)) {
                    username.setError("Harap isi dengan No.Anggota Anda");
                } else {
                    // The member number reaches the Singleton even when the password check below
                    // then fails.
                    publicVar.setNoAnggota(usernm);
                    if(TextUtils.isEmpty(passwd)) {
                        password.setError("Harap isi Tanggal&Bulan Lahir Anda (ddmm)");
                    } else {
                        publicVar.setTglLahir(passwd);

                        // Unchecked overwrites the saved values with empty strings instead of
                        // removing the keys, so loadPreference then fills both fields with
                        // nothing; commit() writes synchronously.
                        if(rememberMe.isChecked()) {
                            prefs.edit().putString("username",username.getText().toString()).commit();
                            prefs.edit().putString("password",password.getText().toString()).commit();
                        } else {
                            prefs.edit().putString("username","").commit();
                            prefs.edit().putString("password","").commit();
                        }

                        if(new Connection(Login.this).isNetworkConnected()) {
                            // login() blocks this click handler until the web request returns.
                            String statusLogin = login();
                            try {
                                // A null status makes equalsIgnoreCase throw, which the catch
                                // below turns into the generic error toast.
                                if(statusLogin.equalsIgnoreCase("-1")) {
                                    Toast.makeText(Login.this, "Password Salah", Toast.LENGTH_SHORT).show();
                                } else if(statusLogin.equalsIgnoreCase("-2")) {
                                    Toast.makeText(Login.this, "No.Anggota tidak diketemukan", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The return value is discarded; MainActivity later reads
                                    // PasswordChecker.getIsSakti() to decide whether its
                                    // event-password field is shown.
                                    PasswordChecker.isPassSakti(password.getText().toString());
                                    // Any other status, e.g. "3", is stored as the branch id
                                    // before the main screen opens.
                                    publicVar.setIdCabang(statusLogin);
                                    Intent i = new Intent(Login.this, MainActivity.class);
                                    startActivity(i);
                                }
                            } catch (Exception e) {
                                Log.e("Login Exc", e.toString());
                                Toast.makeText(Login.this, "Maaf, terjadi kesalahan saat proses Login", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(Login.this, "Pastikan Anda terhubung ke Internet", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the keys "username" and "password" written by the click handler, with an empty string
     * when a key has never been saved.
     */
    public void loadPreference() {
        username.setText(prefs.getString("username", ""));
        password.setText(prefs.getString("password", ""));
    }
/*
List of LOGIN STATUS
-2 : No Anggota Not Found
-1 : Password false
0-n : idCabang
 */
    public String login() {
        String msg = "";
        try {
            // get() waits for the AsyncTask, so the request runs synchronously for the caller; on
            // failure msg stays empty and is still handed to the parser.
            msg = new MyAsyncTask().execute(5, 0).get();
        } catch (Exception e) {
            Log.e("Exception GetAnggota", e.toString());
        }
        return parser.getHasilLogin(msg);
    }

    /**
     * Builds "version: " plus the package's versionName; returns an empty string if the package
     * lookup throws.
     */
    public String getAppVersion() {
        String s = "";
        try {
            String packageName = getPackageName();
            PackageInfo pInfo = getPackageManager().getPackageInfo(packageName, 0);
            s += "version: " + pInfo.versionName;
        } catch (Exception e) {
            Log.e("Version Ex", e.toString());
        }
        return s;
    }

    @Override
    public void onBackPressed() {
        // Ends the whole process instead of finishing the activity, so pressing back here leaves
        // the app.
        System.exit(0);
    }
}
