/*
 * Gives read-only access to a bundled SQLite word list that maps words to their synonyms. The
 * constructor sets a shared static folder path under the app's files directory. open() copies the
 * database file out of the app assets when it cannot already be opened there, then opens it
 * read-only into the static db handle. Every query method reads that handle, so queries must run
 * after open() and before close(). Each query method binds the caller's text as a parameter to a
 * query on the words table and returns the matching rows as strings.
 */
package com.midatro.synonymsru;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DBAdapter {
	
	// database
	private static String DB_PATH = "";	
	/**
	 * Serves as the asset name, the file name under DB_PATH and the name handed to
	 * SQLiteOpenHelper.
	 */
	private static final String DB_NAME = "synonymsru.db";
		
	// words table
	private static final String DB_WORDS_TABLE = "words";
	
    // Definování vlastností Entity Synonyma (tzn. sloupce v SQLite tabulce)
    public static final String KEY_WORD = "word";
    public static final String KEY_SYNONYMS = "synonyms";
    public static final String KEY_CM = "cm";
    public static final String KEY_STATUS = "status";	
    
    // indexy sloupců
    public static final int STATUS_COLUMN = 0;
    public static final int WORD_COLUMN = 1;    
    public static final int SYNONYMS_COLUMN = 3;
    public static final int CM_COLUMN = 4;	
    
	// database settings	
	private static final int    DB_VERSION = 1;
	
	private DatabaseHelper dbHelper;
	/**
	 * Static, so it is shared by every DBAdapter instance: openDataBase assigns it,
	 * DatabaseHelper.close closes it, and each query method reads it.
	 */
	static SQLiteDatabase db;
	private Context context = null;	
	
	private static final String DROP_WORDS_TABLE =
		"DROP TABLE IF EXISTS " + DB_WORDS_TABLE;	

	public DBAdapter(Context ctx) {
		this.context = ctx;
		ContextWrapper cw = new ContextWrapper(ctx.getApplicationContext());
        // Static and rebuilt by each constructor; the trailing slash matters because paths are
        // joined by plain concatenation, giving <files dir>/Database/synonymsru.db.
        DB_PATH = cw.getFilesDir().getAbsolutePath() + "/Database/";			
	} // constructor	
	
	// Otevře puvodní nebo nově vytvorenou databázi
    public DBAdapter open() {
    	// The first helper only makes sure the asset copy exists and is closed again. The second
    	// helper below opens it and is the one kept for close().
    	try {
			DatabaseHelper dbHelper = new DatabaseHelper(context);
			dbHelper.createDataBase();
			// Because db is static, closing this throwaway helper also closes any handle left from
			// an earlier open() before the new one is assigned below.
			dbHelper.close();
    	} catch (IOException ioe) {
    		// A failed copy surfaces as an Error rather than an exception, so callers catching
    		// Exception will not intercept it.
    		throw new Error("Unable to create database");
    	}
    	
	  	try {	  		
			dbHelper = new DatabaseHelper(context);
			// Opens the copied file read-only and stores it in the static db; an SQLException is
			// rethrown unchanged.
			dbHelper.openDataBase();
			return this;
	  	} catch (SQLException sqle) {
	  		throw sqle;
	  	}       
    } // open()
    
	public void close() {
		// dbHelper is set only by open(), so close() needs a prior open().
		dbHelper.close();
	}
	
	/**
	 * Prefix search: "Ab" becomes the bound pattern "ab%", matching every word that starts with
	 * "ab", without duplicates and in sorted order. An empty string returns an empty list without
	 * querying; a '%' or '_' typed by the user still acts as a LIKE wildcard.
	 */
	public ArrayList<String> getWordList(String w) {
		ArrayList<String> al = new ArrayList<String>();
		if (!w.equals("")) {
			
			int cislo_medzera = 5231;
			int cislo_a = 8570;
			int cislo_b = 14567;
			int cislo_c = 18258;
			int cislo_d = 20719;
			int cislo_e = 23187;
			int cislo_f = 25171;
			int cislo_g = 26504;
			int cislo_h = 28981;
			int cislo_i = 29544;
			int cislo_j = 29660;
			int cislo_k = 31244;
			int cislo_l = 34427;
			int cislo_m = 35293;
			int cislo_n = 36384;
			int cislo_o = 41616;
			int cislo_p = 41839;
			int cislo_q = 45098;
			int cislo_r = 47402;
			int cislo_s = 50072;
			int cislo_t = 50329;
			int cislo_u = 51616;
			int cislo_v = 51679;
			int cislo_w = 51701;
			int cislo_x = 51730;
			int cislo_y = 51841;
			int cislo_z = 53314;
			
			int[] znaky_ab = new int[28];
			znaky_ab[1] = cislo_medzera;
			znaky_ab[2] = cislo_a;
			znaky_ab[3] = cislo_b;
			znaky_ab[4] = cislo_c;
			znaky_ab[5] = cislo_d;
			znaky_ab[6] = cislo_e;
			znaky_ab[7] = cislo_f;
			znaky_ab[8] = cislo_g;
			znaky_ab[9] = cislo_h;
			znaky_ab[10] = cislo_i;
			znaky_ab[11] = cislo_j;
			znaky_ab[12] = cislo_k;
			znaky_ab[13] = cislo_l;
			znaky_ab[14] = cislo_m;
			znaky_ab[15] = cislo_n;
			znaky_ab[16] = cislo_o;
			znaky_ab[17] = cislo_p;
			znaky_ab[18] = cislo_q;
			znaky_ab[19] = cislo_r;
			znaky_ab[20] = cislo_s;
			znaky_ab[21] = cislo_t;
			znaky_ab[22] = cislo_u;
			znaky_ab[23] = cislo_v;
			znaky_ab[24] = cislo_w;
			znaky_ab[25] = cislo_x;
			znaky_ab[26] = cislo_y;
			znaky_ab[27] = cislo_z;		
						
			String q = "";
			String szak = w.substring(0,1);
			
			if(szak.equals("a") || szak.equals("A")) {			
				
			} else if( szak.equals("b") || szak.equals("B") ){		
				
			} else if( szak.equals("c") || szak.equals("C") ){
		
			} else if( szak.equals("d") || szak.equals("D") ){
		
			} else if( szak.equals("e") || szak.equals("E") ){
		
			} else if( szak.equals("f") || szak.equals("F") ){
		
			} else if( szak.equals("g") || szak.equals("G") ){			
		
			} else if( szak.equals("h") || szak.equals("H") ){
		
			} else if( szak.equals("i") || szak.equals("I") ){
		
			} else if( szak.equals("j") || szak.equals("J") ){
		
			} else if( szak.equals("k") || szak.equals("K") ){
		
			} else if( szak.equals("l") || szak.equals("L") ){
		
			} else if( szak.equals("m") || szak.equals("M") ){
		
			} else if( szak.equals("n") || szak.equals("N") ){							
		
			} else if( szak.equals("o") || szak.equals("O") ){
		
			} else if( szak.equals("p") || szak.equals("P") ){
		
			} else if( szak.equals("q") || szak.equals("Q") ){
		
			} else if( szak.equals("r") || szak.equals("R") ){		
		
			} else if( szak.equals("s") || szak.equals("S") ){
		
			} else if( szak.equals("t") || szak.equals("T") ){
		
			} else if( szak.equals("u") || szak.equals("U") ){
		
			} else if( szak.equals("v") || szak.equals("V") ){
		
			} else if( szak.equals("w") || szak.equals("W") ){
		
			} else if( szak.equals("x") || szak.equals("X") ){
		
			} else if( szak.equals("y") || szak.equals("Y") ){
		
			} else if( szak.equals("z") || szak.equals("Z") ){
		
			}
			
		    q = "SELECT DISTINCT word FROM words WHERE  word LIKE ? ORDER BY word";		
			
			// The word goes in as a bound argument, so quotes in it cannot alter the SQL text.
			Cursor cursor = db.rawQuery(q, new String[] { w.toLowerCase() + "%" });
			cursor.moveToFirst();
			
			// The count check means an empty result skips the loop and leaves the list empty;
			// otherwise the cursor walks from the first row until it passes the last.
			if( cursor.getCount() > 0) {
				while(!cursor.isAfterLast() ) {
					String _word = cursor.getString(0);
					al.add(_word);
					cursor.moveToNext();
				}
			}			
			cursor.close();
		}
		return al;
	} // getWordList()	
	
	/**
	 * Exact, lowercased lookup; each matching row becomes the cm value in parentheses, a '|' and
	 * the synonyms value, so cm C and synonyms S give "(C)|S". Callers can split on the first '|'.
	 */
	public ArrayList<String> getSynList(String w) {

		String q = "SELECT synonyms,cm FROM words WHERE word = ?";
		
		Cursor cursor = db.rawQuery(q, new String[] { w.toLowerCase() });
		cursor.moveToFirst();
		ArrayList<String> al = new ArrayList<String>();		
		if( cursor.getCount() > 0) {
			while(!cursor.isAfterLast() ) {
				String _word = cursor.getString(0);
				String _cm = cursor.getString(1);
				// Column 0 is synonyms and column 1 is cm, following the order of this SELECT list
				// rather than the class's column-index constants.
				al.add("(" + _cm + ")|" + _word);
				cursor.moveToNext();
			}
		}
		cursor.close();
		
		return al;
	}	
	
	/**
	 * Returns true when at least one row has exactly the lowercased word. An empty string makes
	 * substring(0,1) throw StringIndexOutOfBoundsException before any query runs, unlike
	 * getWordList, which checks for empty input first.
	 */
	public boolean isWordExists(String w) {		
		
		int cislo_medzera = 5231;
		int cislo_a = 8570;
		int cislo_b = 14567;
		int cislo_c = 18258;
		int cislo_d = 20719;
		int cislo_e = 23187;
		int cislo_f = 25171;
		int cislo_g = 26504;
		int cislo_h = 28981;
		int cislo_i = 29544;
		int cislo_j = 29660;
		int cislo_k = 31244;
		int cislo_l = 34427;
		int cislo_m = 35293;
		int cislo_n = 36384;
		int cislo_o = 41616;
		int cislo_p = 41839;
		int cislo_q = 45098;
		int cislo_r = 47402;
		int cislo_s = 50072;
		int cislo_t = 50329;
		int cislo_u = 51616;
		int cislo_v = 51679;
		int cislo_w = 51701;
		int cislo_x = 51730;
		int cislo_y = 51841;
		int cislo_z = 53314;
		
		int[] znaky_ab = new int[28];
		znaky_ab[1] = cislo_medzera;
		znaky_ab[2] = cislo_a;
		znaky_ab[3] = cislo_b;
		znaky_ab[4] = cislo_c;
		znaky_ab[5] = cislo_d;
		znaky_ab[6] = cislo_e;
		znaky_ab[7] = cislo_f;
		znaky_ab[8] = cislo_g;
		znaky_ab[9] = cislo_h;
		znaky_ab[10] = cislo_i;
		znaky_ab[11] = cislo_j;
		znaky_ab[12] = cislo_k;
		znaky_ab[13] = cislo_l;
		znaky_ab[14] = cislo_m;
		znaky_ab[15] = cislo_n;
		znaky_ab[16] = cislo_o;
		znaky_ab[17] = cislo_p;
		znaky_ab[18] = cislo_q;
		znaky_ab[19] = cislo_r;
		znaky_ab[20] = cislo_s;
		znaky_ab[21] = cislo_t;
		znaky_ab[22] = cislo_u;
		znaky_ab[23] = cislo_v;
		znaky_ab[24] = cislo_w;
		znaky_ab[25] = cislo_x;
		znaky_ab[26] = cislo_y;
		znaky_ab[27] = cislo_z;		
					
		String q = "";
		String szak = w.substring(0,1);
		
		if(szak.equals("a") || szak.equals("A")) {			
			
		} else if( szak.equals("b") || szak.equals("B") ){		
			
		} else if( szak.equals("c") || szak.equals("C") ){
	
		} else if( szak.equals("d") || szak.equals("D") ){
	
		} else if( szak.equals("e") || szak.equals("E") ){
	
		} else if( szak.equals("f") || szak.equals("F") ){
	
		} else if( szak.equals("g") || szak.equals("G") ){			
	
		} else if( szak.equals("h") || szak.equals("H") ){
	
		} else if( szak.equals("i") || szak.equals("I") ){
	
		} else if( szak.equals("j") || szak.equals("J") ){
	
		} else if( szak.equals("k") || szak.equals("K") ){
	
		} else if( szak.equals("l") || szak.equals("L") ){
	
		} else if( szak.equals("m") || szak.equals("M") ){
	
		} else if( szak.equals("n") || szak.equals("N") ){							
	
		} else if( szak.equals("o") || szak.equals("O") ){
	
		} else if( szak.equals("p") || szak.equals("P") ){
	
		} else if( szak.equals("q") || szak.equals("Q") ){
	
		} else if( szak.equals("r") || szak.equals("R") ){		
	
		} else if( szak.equals("s") || szak.equals("S") ){
	
		} else if( szak.equals("t") || szak.equals("T") ){
	
		} else if( szak.equals("u") || szak.equals("U") ){
	
		} else if( szak.equals("v") || szak.equals("V") ){
	
		} else if( szak.equals("w") || szak.equals("W") ){
	
		} else if( szak.equals("x") || szak.equals("X") ){
	
		} else if( szak.equals("y") || szak.equals("Y") ){
	
		} else if( szak.equals("z") || szak.equals("Z") ){
	
		}
		
	    q = "SELECT DISTINCT word FROM words WHERE word = ?";
		
		Cursor cursor = db.rawQuery(q, new String[] { w.toLowerCase() });
		cursor.moveToFirst();
		
		boolean b = false;
		
		if( cursor.getCount() > 0) {
			b = true;
		}			
		cursor.close();
		
        return b;		
    }	
	
	/**
	 * Pattern search over whole words: no '%' is appended, so "k*t" becomes "k_t" and matches only
	 * three-letter words that start with k and end with t. The input is not lowercased, and
	 * without DISTINCT duplicate rows are kept.
	 */
	public ArrayList<String> getHelperList(String w) {
		// '*' zastupuje jeden libovolný znak
		String sw = w.replace("*","_");
		
	    String q = "SELECT word FROM words WHERE word LIKE ? ORDER BY word";		
		
		// SQLite's LIKE ignores ASCII letter case by default, so the missing lowercase step does
		// not matter for those letters.
		Cursor cursor = db.rawQuery(q, new String[] { sw });
		cursor.moveToFirst();
		ArrayList<String> al = new ArrayList<String>();
		if( cursor.getCount() > 0) {
			while(!cursor.isAfterLast() ) {
				String _word = cursor.getString(0);
				al.add(_word);
				cursor.moveToNext();
			}
		}			
		cursor.close();
		return al;
	}
		
	/**
	 * Subclasses SQLiteOpenHelper, but the database that gets queried is opened directly by path
	 * in openDataBase, not through the helper's own getters.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

        private String DEBUG_TAG = "DBHelper";
		private Context myContext;
	
		/** Konstruktor nemá povinnost kromě nutného volaní konstruktoru předka dělat cokoli */
	    public DatabaseHelper(Context context) {
	            // Gives the base class only a name and version; the base class resolves that name
	            // to its own database location, which is separate from DB_PATH.
	            super(context, DB_NAME, null, DB_VERSION);
	            this.myContext = context;
	    }

	    public void createDataBase() throws IOException { 
	    	boolean dbExist = checkDataBase();

	    	if(!dbExist){
	            // Opens, creating if needed, the helper-managed database named DB_NAME in the
	            // app's default database folder; the copy that follows writes to DB_PATH instead.
	            this.getReadableDatabase();
	            try {
	    			copyDataBase();
	    		} catch (IOException e) {
	        		// An IOException from the copy becomes an Error here, so it is not the
	        		// IOException that open() catches.
	        		throw new Error("Error copying database");
	        	}
	    	}        	
	    }
		/**
	       * Copies the database from the assets folder into DB_PATH,
	       * replacing any file already there.
	       * */

	    private void copyDataBase() throws IOException{

	    	//Open your local db as the input stream
	    	InputStream myInput = myContext.getAssets().open(DB_NAME);

	    	// Path of the target file
	    	String outFileName = DB_PATH + DB_NAME;

	    	// mkdir() creates just the last folder level.
	    	File file = new File(DB_PATH);
	    	if (file.exists()) {
	    	} else {
	    		file.mkdir();
	    	}
	    	OutputStream myOutput = new FileOutputStream(outFileName);
	    	try {
		    	//transfer bytes from the inputfile to the outputfile
		    	byte[] buffer = new byte[1024];
		    	int length;
		    	// read returns -1 at end of stream, which ends the loop; each pass writes exactly
		    	// the bytes just read, at most 1024.
		    	while ((length = myInput.read(buffer))>0){
		    		myOutput.write(buffer, 0, length);
		    	}

		    	myOutput.flush();
	    	} finally {
		    	//Close the streams
		    	myOutput.close();
		    	myInput.close();
	    	}

	    }

	    /**
	     * Presence is tested by trying to open the file: any SQLiteException, whether the file is
	     * missing or unreadable, counts as absent and leads to a fresh copy over that path.
	     */
	    private boolean checkDataBase(){

	    	SQLiteDatabase checkDB = null;

	    	try{
	    		String myPath = DB_PATH + DB_NAME;
	    		// NO_LOCALIZED_COLLATORS lets Android open a file that has no android_metadata
	    		// locale table.
	    		checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

	    	}catch(SQLiteException e){
	    		//database does't exist yet.
	    	}

	    	if(checkDB != null){

	    		checkDB.close();
	    	}

	    	return checkDB != null;
	    }

	    /** Otevře databázi pouze pro čtení */
	    public void openDataBase() throws SQLException{

	    	//Open the database
	        String myPath = DB_PATH + DB_NAME;
	    	// Assigns the outer class's static handle, which every query method then uses.
	    	db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);

	    }

	    @Override
	    public synchronized void close() {

	    	    // Closes the shared query handle first, then lets the base class close any
	    	    // database it opened itself, such as the one from getReadableDatabase.
	    	    if(db != null)
	    		    db.close();

	    	    super.close();

	    }

		/**
		 * Left empty because the tables that get queried come from the copied asset at DB_PATH.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		/**
		 * Empty, and the copied file is only checked for presence, so a changed asset is not
		 * copied over a file that already opens.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}

	}
}
