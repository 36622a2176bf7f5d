/*
 * Starts the server, brings the home search screen up through its lifecycle, waits until the
 * category spinner has its adapter, then prints the visible screen as text.
 */
package com.oblanex.androidapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Runs the app as its host would: the launcher screen, and what it shows (README, "Run"). */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void run() throws Exception {
		Api.start();
		SearchActivity home = Robolectric.buildActivity(SearchActivity.class).setup().get();
		Api.waitFor(() -> home.spinner_category.getAdapter() != null);
		StringBuilder screen = new StringBuilder("\n===== SearchActivity =====\n");
		show(home.getWindow().getDecorView(), screen);
		System.out.println(screen);
	}

	/**
	 * Walks the view tree depth first and skips a hidden view together with its whole subtree.
	 * Spinner is tested before ViewGroup because a Spinner is itself a ViewGroup. Button is told
	 * apart inside the TextView branch for the same reason. A TextView with empty text prints
	 * nothing.
	 */
	static void show(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof Spinner) {
			Spinner spinner = (Spinner) view;
			out.append("[spinner]");
			for (int i = 0; i < spinner.getCount(); i++)
				out.append(i == 0 ? " " : " | ").append(spinner.getItemAtPosition(i));
			out.append('\n');
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(view instanceof android.widget.Button ? "[button] " : "").append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				show(((ViewGroup) view).getChildAt(i), out);
		}
	}
}
