/*
 * Logs in through the form reached from the home screen's login button. For a right password, a
 * wrong one, an empty field and no network, it checks the toast, the stored member and where the
 * app goes next.
 */
package com.oblanex.androidapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@BeforeClass
	public static void server() throws Exception {
		Api.restart();
	}

	/** From the home screen's button, as a user logs in. */
	Login open() throws InterruptedException {
		SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
		home.findViewById(R.id.login).performClick();
		return Api.next(home, Login.class);
	}

	String submit(Login login, String user, String password) throws InterruptedException {
		((EditText) login.findViewById(R.id.usernamelogin)).setText(user);
		((EditText) login.findViewById(R.id.passwordlogin)).setText(password);
		login.findViewById(R.id.loginboth).performClick();
		// The toast is the only sign that the login attempt has finished, so the test waits for
		// it.
		Api.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void rightPasswordStoresTheMemberAndOpensHome() throws InterruptedException {
		Login login = open();
		assertEquals("Anmeldung erfolgreich", submit(login, "jonas@example.com", "felgen456"));
		// Jonas is member 2; his id, his mail and a registration flag of 1 are stored in the
		// default shared preferences.
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(login).getInt("member_id", 0));
		assertEquals("jonas@example.com", PreferenceManager.getDefaultSharedPreferences(login).getString("mail_id", ""));
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(login).getInt("registration", 0));
		Api.started(login, SearchActivity.class);
	}

	@Test
	public void wrongPasswordEmptyFieldAndOfflineEachSaySo() throws InterruptedException {
		Login login = open();
		// Anna's password with Jonas's mail makes the server answer 0, and member_id keeps its
		// default.
		assertEquals("Mail-ID of wachtwoord verkeerd", submit(login, "jonas@example.com", "reifen123"));
		assertEquals(0, PreferenceManager.getDefaultSharedPreferences(login).getInt("member_id", 0));
		// The last toast is cleared before each attempt, or submit would return the previous one
		// at once.
		ShadowToast.reset();
		assertEquals("Alle velden zijn verplicht", submit(login, "jonas@example.com", ""));
		ShadowToast.reset();
		// With no active network, the app reports the missing connection instead of sending the
		// form.
		shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("Geen internet verbinding", submit(login, "jonas@example.com", "felgen456"));
	}
}
