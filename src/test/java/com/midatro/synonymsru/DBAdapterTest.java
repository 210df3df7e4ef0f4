/*
 * Checks DBAdapter's word lookups against the bundled word list, and how open keeps or remakes the
 * private copy of the database under the app's files directory.
 */
package com.midatro.synonymsru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DBAdapter opened as MainActivity opens it, on the bundled database. */
@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void exactWordsAndHelperPatterns() {
		DBAdapter db = new DBAdapter(context).open();
		assertTrue(db.isWordExists("дом"));
		// Lookup ignores case, and a mere prefix such as до is not a word.
		assertTrue(db.isWordExists("Дом"));
		assertFalse(db.isWordExists("до"));
		// Patterns return matching words in alphabetical order: * stands between letters and %
		// matches any ending.
		assertEquals(Arrays.asList("кит", "кот"), db.getHelperList("к*т"));
		assertEquals(Arrays.asList("быстро", "быстрый", "бытие"), db.getHelperList("бы%"));
		db.close();
	}

	@Test
	public void copyIsKeptWhileItOpensAndMadeAgainWhenMissing() {
		// Makes sure the copy exists, so the delete below succeeds.
		new DBAdapter(context).open().close();
		File copy = new File(context.getFilesDir(), "Database/synonymsru.db");
		assertTrue(copy.delete());
		SQLiteDatabase other = SQLiteDatabase.openOrCreateDatabase(copy, null);
		// The replacement copy has only the columns the lookups need and a single word. open must
		// use it as found rather than copy the bundle over it.
		other.execSQL("CREATE TABLE words (status INTEGER, word TEXT, synonyms TEXT, cm TEXT)");
		other.execSQL("INSERT INTO words VALUES (1, 'тест', 'проба', '')");
		other.close();

		DBAdapter db = new DBAdapter(context).open();
		assertTrue(db.isWordExists("тест"));
		assertFalse(db.isWordExists("дом"));
		db.close();

		assertTrue(copy.delete());
		db = new DBAdapter(context).open();
		assertTrue(db.isWordExists("дом"));
		db.close();
	}
}
