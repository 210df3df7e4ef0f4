/*
 * Drives MainActivity under Robolectric through its views, options menu, popups and system
 * services, then checks the list rows, star icon, history, toasts, clipboard and keyboard that
 * result. MainActivity.history and MainActivity.mDBHelper are static and outlive a single
 * activity, so each test clears the history first. restart() rebuilds the activity so that only
 * stored data, such as bookmarks, carries over. Rows are read by asking the list's adapter for
 * views, not from the laid-out list.
 */
package com.midatro.synonymsru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The search screen, through MainActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Kept so restart() can walk this instance down its lifecycle before a new one is built.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		// The static history survives earlier tests and activities; without clearing it, exact
		// checks such as a one-word history would pick up words opened elsewhere.
		MainActivity.history.clear();
		startActivity();
	}

	private void startActivity() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private void restart() {
		// Destroying the old instance first matters: the start test shows destroy closes the
		// shared database helper, and the new activity then opens it again.
		controller.pause().stop().destroy();
		startActivity();
	}

	private EditText field() {
		return activity.findViewById(R.id.edSearch);
	}

	private ListView list() {
		return activity.findViewById(R.id.listWords);
	}

	private View row(int i) {
		// A fresh row view from the adapter, with no recycled view, gives the text for position i
		// whether or not the list has been laid out.
		return list().getAdapter().getView(i, null, list());
	}

	private List<String> rows() {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list().getAdapter();
		// After the field is emptied the list has no adapter, and this then yields an empty list
		// instead of failing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			texts.add(((TextView) row(i).findViewById(R.id.txSyn)).getText().toString());
		return texts;
	}

	private void tap(String word) {
		int i = rows().indexOf(word);
		// With a null view, the click goes to the list's item click listener with position and id
		// both i.
		list().performItemClick(null, i, i);
	}

	/** Types the word and taps it among the suggestions. */
	private void open(String word) {
		// Setting the text fills the suggestion list, so the word must be among the suggestions
		// for tap() to find it.
		field().setText(word);
		tap(word);
	}

	private void menu(String title) {
		RoboMenu menu = new RoboMenu(activity);
		// The activity fills the fake menu itself, so items are found by the titles it gives them.
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findMenuItem(title));
	}

	private int star() {
		ImageButton btStar = activity.findViewById(R.id.btStar);
		// The drawable is compared by the resource it was created from, which tells ic_menu_star
		// from ic_menu_star_on.
		return shadowOf(btStar.getDrawable()).getCreatedFromResId();
	}

	private ListView popup() {
		// Popups are found as the latest popup window the application shows, and their content is
		// read as a ListView.
		return (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
	}

	private List<String> popupTitles() {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < popup().getCount(); i++)
			titles.add(popup().getItemAtPosition(i).toString());
		return titles;
	}

	private void pick(String title) {
		int i = popupTitles().indexOf(title);
		popup().performItemClick(null, i, i);
	}

	private ClipboardManager clipboard() {
		return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	@Test
	public void startShowsSearchScreenOnCopiedDatabaseAndClosesIt() {
		for (int id : new int[] { R.id.edSearch, R.id.btStar, R.id.btBack, R.id.btClear, R.id.listWords })
			assertTrue(activity.findViewById(id).isShown());
		// The app's database is expected to be present as a file under Database in the app's files
		// directory.
		assertTrue(new File(activity.getFilesDir(), "Database/synonymsru.db").exists());
		assertTrue(MainActivity.mDBHelper.isWordExists("дом"));

		controller.pause().stop().destroy();
		try {
			MainActivity.mDBHelper.isWordExists("дом");
			// Thrown outside the try's catch, so it fails the test only when the query still
			// returns normally after destroy.
			throw new AssertionError("database still open");
		} catch (IllegalStateException closed) {
		}
	}

	@Test
	public void typingListsDistinctWordsByPrefix() {
		field().setText("к");
		assertEquals(Arrays.asList("кит", "ключ", "кот", "красивый"), rows());
		// An upper-case prefix gives the same suggestions as the lower-case one.
		field().setText("К");
		assertEquals(Arrays.asList("кит", "ключ", "кот", "красивый"), rows());
		field().setText("");
		assertNull(list().getAdapter());
	}

	@Test
	public void tappingWordShowsSynonymsStarHistoryAndHit() {
		open("ключ");
		assertEquals(Arrays.asList("{вода}", "родник", "источник", "отмычка", "шифр"), rows());
		// The first synonym row has a background colour of its own; the second has the other one.
		assertEquals(0xfff0f0f0, ((ColorDrawable) row(0).findViewById(R.id.llItemView).getBackground()).getColor());
		assertEquals(0xffffffff, ((ColorDrawable) row(1).findViewById(R.id.llItemView).getBackground()).getColor());
		assertEquals("ключ", field().getText().toString());
		assertEquals(R.drawable.ic_menu_star, star());
		assertEquals(Arrays.asList("ключ"), MainActivity.history);
		List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("EasyTracker");
		// The newest log entry under this tag records the lookup, with the opened word as its
		// label.
		assertEquals("{category=search, action=synonym, label=ключ}", hits.get(hits.size() - 1).msg);
	}

	@Test
	public void parenthesesInSynonymShowAsAside() {
		open("быстрый");
		assertEquals(Arrays.asList("скорый", "стремительный", "проворный / ловкий", "резвый"), rows());
	}

	@Test
	public void unknownWordShowsNotFound() {
		field().setText("абв");
		// The star and the bookmarks menu are used while an unmatched word is in the field, so
		// tapping that word leads to the not-found view.
		activity.findViewById(R.id.btStar).performClick();
		menu("Закладки");
		tap("абв");
		assertEquals(View.GONE, list().getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imSad).getVisibility());
		TextView txNotFound = activity.findViewById(R.id.txNotFound);
		assertEquals("Нет результатов для:\n\rабв", txNotFound.getText().toString());
	}

	@Test
	public void bookmarkSurvivesRestartAndStarRemovesIt() {
		open("дом");
		activity.findViewById(R.id.btStar).performClick();
		assertEquals(R.drawable.ic_menu_star_on, star());

		restart();
		menu("Закладки");
		assertEquals(Arrays.asList("дом"), rows());
		tap("дом");
		assertEquals(R.drawable.ic_menu_star_on, star());
		activity.findViewById(R.id.btStar).performClick();
		assertEquals(R.drawable.ic_menu_star, star());

		restart();
		menu("Закладки");
		// Once the star is cleared, the bookmark no longer exists after a restart, and the
		// empty-bookmarks toast shows.
		assertEquals("Нет закладок.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyBookmarksAndHistoryGiveToasts() {
		menu("Закладки");
		assertEquals("Нет закладок.", ShadowToast.getTextOfLatestToast());
		menu("История");
		assertEquals("Нет истории.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void historyListsOpenedWordsAndOpensThem() {
		open("дом");
		open("кот");
		menu("История");
		assertEquals(Arrays.asList("дом", "кот"), rows());
		tap("дом");
		assertEquals(Arrays.asList("жилище", "здание", "кров"), rows());
		// Opening a word from the history appends it again, so duplicates stay in opening order.
		assertEquals(Arrays.asList("дом", "кот", "дом"), MainActivity.history);
	}

	@Test
	public void backShowsPreviousWordAndPopupPickCutsHistory() {
		for (String word : new String[] { "дом", "кот", "кит", "друг" })
			open(word);
		// With history дом, кот, кит, друг, back shows the word before the current one, кит.
		activity.findViewById(R.id.btBack).performClick();
		assertEquals("кит", field().getText().toString());
		assertEquals(Arrays.asList("кашалот", "финвал"), rows());

		activity.findViewById(R.id.btBack).performLongClick();
		// The long-press popup lists the earlier words newest first; picking кот leaves the
		// history as дом, кот.
		assertEquals(Arrays.asList("кот", "дом"), popupTitles());
		pick("кот");
		assertEquals("кот", field().getText().toString());
		assertEquals(Arrays.asList("дом", "кот"), MainActivity.history);
	}

	@Test
	public void clearEmptiesFieldAndList() {
		open("дом");
		activity.findViewById(R.id.btClear).performClick();
		assertEquals("", field().getText().toString());
		assertEquals(View.GONE, list().getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.imSad).getVisibility());
	}

	@Test
	public void fieldPopupCopiesAndPastesOnlyText() {
		field().setText("дом");
		field().performLongClick();
		assertEquals(Arrays.asList("Копировать"), popupTitles());
		pick("Копировать");
		assertEquals("дом", clipboard().getText().toString());

		field().setText("");
		field().performLongClick();
		// Paste is offered here once the field is empty and the clipboard holds text from the copy
		// above.
		assertEquals(Arrays.asList("Копировать", "Вставить"), popupTitles());
		pick("Вставить");
		assertEquals("дом", field().getText().toString());
	}

	@Test
	public void longPressOnSuggestionCopiesIt() {
		field().setText("бы");
		assertEquals(Arrays.asList("быстро", "быстрый", "бытие"), rows());
		// The listener is called directly with position 1, which is быстрый in the list above.
		list().getOnItemLongClickListener().onItemLongClick(list(), list(), 1, 1);
		assertEquals(Arrays.asList("Копировать"), popupTitles());
		pick("Копировать");
		assertEquals("быстрый", clipboard().getText().toString());
	}

	@Test
	public void enterHidesKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(field(), 0);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		// A single Enter key-down is enough to hide the soft keyboard.
		field().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}
}
