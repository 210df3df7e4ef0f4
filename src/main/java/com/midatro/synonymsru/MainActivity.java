/*
 * Sets up the search screen, opens the synonyms database and loads the saved bookmarks into static
 * lists that other classes of the package share with it, then adds MainList once. Bookmarks go
 * back to preferences through saveBookmarks as one newline-joined string, while nothing here ever
 * resets history. The options menu hands Bookmarks and History to static MainList methods.
 * onDestroy closes the database, so later queries through mDBHelper fail.
 */
package com.midatro.synonymsru;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Search screen: the field and buttons of activity_main above the MainList fragment. Holds the
 * bookmarks (saved in preferences), the history (kept for the life of the process) and the open
 * database.
 */
public class MainActivity extends AppCompatActivity {

	static ArrayList<String> bookmarks = new ArrayList<String>();
	static ArrayList<String> history = new ArrayList<String>();
	static DBAdapter mDBHelper = null;
	static EasyTracker easyTracker = null;
	static boolean isblocker = false;
	private static SharedPreferences settings = null;

	private static final String KEY_BOOKMARKS = "bookmarks";
	private static final int MENU_BOOKMARKS = 1;
	private static final int MENU_HISTORY = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		easyTracker = EasyTracker.getInstance(this);
		mDBHelper = new DBAdapter(this).open();

		// One bookmark per line, in the order they were added.
		settings = getSharedPreferences("synonymsru", Context.MODE_PRIVATE);
		// The lists are static and outlive this instance, so without the clear a recreated
		// activity would append every bookmark a second time.
		bookmarks.clear();
		bookmarks.addAll(Arrays.asList(TextUtils.split(settings.getString(KEY_BOOKMARKS, ""), "\n")));

		// On recreation the fragment manager restores the existing MainList, so adding another
		// here would stack two of them.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.container, new MainList()).commit();
	}

	/**
	 * Uses the settings assigned in onCreate, so it must only run after an activity has been
	 * created.
	 */
	static void saveBookmarks() {
		settings.edit().putString(KEY_BOOKMARKS, TextUtils.join("\n", bookmarks)).apply();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_BOOKMARKS, 0, "Закладки");
		menu.add(0, MENU_HISTORY, 0, "История");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case MENU_BOOKMARKS:
				MainList.showBookmarks();
				return true;
			case MENU_HISTORY:
				MainList.showHistory();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		mDBHelper.close();
		super.onDestroy();
	}
}
