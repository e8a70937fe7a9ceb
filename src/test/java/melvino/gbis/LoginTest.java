/*
 * Checks the login screen end to end against the server that AppTestBase starts. It covers which
 * activity the launcher opens, what a good login shows on MainActivity, the message each kind of
 * failed login gives, the remember-me preference, and going back from MainActivity. Member 1002
 * with 2208 is a good login, 1001 with 4587 shows the event password, and 9999 is an unknown
 * member.
 */
package melvino.gbis;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import controller.AppVersion;

import melvino.gbis.view.Login;
import melvino.gbis.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import webservice.MyAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    @Test
    public void loginStartsFromTheManifestAndShowsTheVersion() {
        // The launcher intent comes from the manifest, so this also checks that Login is the
        // declared entry activity.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("melvino.gbis");
        assertEquals(Login.class.getName(), launcher.getComponent().getClassName());
        Login login = Robolectric.buildActivity(Login.class, launcher).setup().get();
        assertEquals("version: 1.0", text(login, R.id.versionLogin));
        assertEquals("version: 1.0", ((AppVersion) login.getApplication()).getAppVersion());
    }

    @Test
    public void goodLoginOpensMainWithTheMemberHeader() {
        MainActivity main = openMain("1002", "2208");
        assertEquals("1002", text(main, R.id.tvNoAnggota));
        assertEquals("Siti Rahayu", text(main, R.id.tvNama));
        assertEquals("Cabang Pusat", text(main, R.id.mainCabang));
        assertEquals("version: 1.0", text(main, R.id.version));
        // The event password field is hidden after an ordinary password and visible after 4587,
        // the password PasswordChecker treats as sakti.
        assertEquals(View.GONE, main.findViewById(R.id.passEvent).getVisibility());
    }

    @Test
    public void staffPasswordShowsTheEventPassword() {
        MainActivity main = openMain("1001", "4587");
        assertEquals(View.VISIBLE, main.findViewById(R.id.passEvent).getVisibility());
    }

    @Test
    public void badLoginsSayWhy() {
        // logIn returns null when no activity was started, so each failure must also leave a
        // latest toast naming its cause.
        assertNull(logIn("1002", "0101"));
        assertEquals("Password Salah", ShadowToast.getTextOfLatestToast());
        assertNull(logIn("9999", "0101"));
        assertEquals("No.Anggota tidak diketemukan", ShadowToast.getTextOfLatestToast());

        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // An empty form sets an error on the username field rather than showing a toast.
        login.findViewById(R.id.login).performClick();
        assertEquals("Harap isi dengan No.Anggota Anda", ((TextView) login.findViewById(R.id.username)).getError());

        // With nothing listening at this address, MyAsyncTask answers "disconnect", which Login
        // reports as a login failure.
        MyAsyncTask.baseUrl = NO_SERVER;
        assertNull(logIn("1002", "2208"));
        assertEquals("Maaf, terjadi kesalahan saat proses Login", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineLoginSaysToConnect() {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the active network makes Connection.isNetworkConnected false, so Login asks the
        // user to connect.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(logIn("1002", "2208"));
        assertEquals("Pastikan Anda terhubung ke Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rememberMeFillsTheNextStart() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((TextView) login.findViewById(R.id.username)).setText("1002");
        ((TextView) login.findViewById(R.id.password)).setText("2208");
        ((CheckBox) login.findViewById(R.id.rememberMe)).setChecked(true);
        login.findViewById(R.id.login).performClick();

        // A fresh Login reads the saved credentials back, so they outlive the first activity.
        Login next = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals("1002", text(next, R.id.username));
        assertEquals("2208", text(next, R.id.password));

        logIn("1002", "2208");
        // Logging in again with remember-me unchecked stores an empty username. The default "x"
        // would show only if the key were missing.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(login).getString("username", "x"));
    }

    @Test
    public void backOnMainReturnsToLogin() {
        MainActivity main = openMain("1002", "2208");
        // Back starts Login and also finishes MainActivity, rather than only closing it.
        main.onBackPressed();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
