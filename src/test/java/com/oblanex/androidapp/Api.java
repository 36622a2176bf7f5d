/*
 * Test helper for Robolectric tests. It starts, stops and probes the local API server in stubs/ on
 * port 80, and drives the main looper until background loads have posted their results. It also
 * takes the screens that activities start. Tests call restart so each begins with only the seeded
 * data, then chain next, list and waitFor to move through the screens.
 */
package com.oblanex.androidapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Test helper: the stand-in API server of stubs/, and waiting on the app's loads. */
class Api {
	/**
	 * Same text as SearchActivity.api_url, for requests the tests make themselves.
	 */
	static final String URL = "http://marketplace.example/api/";

	/** Starts stubs/ApiServer when nothing answers on port 80. */
	static void start() throws Exception {
		if (open())
			return;
		// Runs the server's source file with this JVM's own java launcher; its output goes to
		// target/api-server.log.
		Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "stubs/ApiServer.java")
				.redirectErrorStream(true).redirectOutput(new File("target/api-server.log")).start();
		// Ends the server when the test JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// Polls up to 300 times at 100 ms, about 30 seconds, and returns even if the port never
		// opens.
		for (int i = 0; i < 300 && !open(); i++)
			Thread.sleep(100);
	}

	/** A server with only its seeded data: the one this JVM started is stopped first. */
	static void restart() throws Exception {
		stop();
		start();
	}

	static void stop() throws Exception {
		// Stops only this JVM's child processes whose command line mentions ApiServer; a server
		// started elsewhere keeps running, and start then reuses it.
		for (ProcessHandle child : ProcessHandle.current().children().toList())
			if (child.info().commandLine().orElse("").contains("ApiServer")) {
				child.destroy();
				// Waits for the exit so the port is released before start probes it.
				child.onExit().get();
			}
		for (int i = 0; i < 100 && open(); i++)
			Thread.sleep(50);
	}

	static boolean open() {
		try (Socket s = new Socket()) {
			// 200 ms connect timeout; any failure counts as closed.
			s.connect(new InetSocketAddress("127.0.0.1", 80), 200);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Runs the main looper until the condition holds (background loads post their results there). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 rounds of idling plus a 20 ms sleep, about 10 seconds, before failing.
		for (int i = 0; i < 500; i++) {
			// Runs whatever background threads have posted so far, such as onPostExecute, before
			// checking.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** Lets Picasso deliver: it posts its results 200 ms late. */
	static void images() {
		for (int i = 0; i < 5; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
	}

	/** The screen that the activity started last, created and resumed. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		// setup creates, starts and resumes the screen from the intent that was started.
		return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
	}

	/**
	 * The intent of the screen that the activity started last, not created: a test ends with no
	 * load under way, as one cut off by the next test's server restart would end with nothing loaded.
	 */
	static Intent started(Activity from, Class<? extends Activity> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A null intent and another class both fail, naming what was started.
		if (intent == null || !intent.getComponent().getClassName().equals(screen.getName()))
			throw new AssertionError("expected " + screen.getSimpleName() + ", started " + intent);
		return intent;
	}

	/** Waits for a list screen's load and gives its list. */
	static ListView list(Activity screen) throws InterruptedException {
		ListView list = (ListView) screen.findViewById(R.id.list);
		// A set adapter means the list screen's onPostExecute has run.
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	static void login(int member) {
		// commit writes at once, so a screen clicked or created next reads the id.
		android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
				.edit().putInt("member_id", member).commit();
	}
}
