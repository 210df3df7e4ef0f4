/*
 * Drives a fragment that searches a synonym database and shows either matching headwords or the
 * synonyms of one word in a single shared ListView. Typing in the activity's search field calls
 * showResults, which lists words from MainActivity.mDBHelper.getWordList. Tapping one calls
 * setListView, which appends it to MainActivity.history, queries getSynList, splits the
 * '|'-separated rows with decode and shows them. The activity's buttons toggle bookmarks, step
 * back or jump within history, and clear the view, while showBookmarks and showHistory reuse the
 * same list. All state is static and set in onCreateView, so the static methods rely on it having
 * run first.
 */
package com.midatro.synonymsru;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.PopupMenu.OnMenuItemClickListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;

public class MainList extends Fragment {

	/**
	 * Taken from the root view in onCreateView and cast to Activity to reach views in the hosting
	 * activity's layout; every static method below reads it.
	 */
	static Context context = null;
	static ImageView imSad = null;
	static TextView txSad = null;
	/**
	 * Refilled by decode on each setListView, which then shows the synonym list of its first
	 * element.
	 */
	static ArrayList<Synonym> Synonyms = new ArrayList<Synonym>();
	static ListView mListView = null;
	
    /**
     * Backing list for the MyItemAdapter built in showResults, showBookmarks and showHistory; the
     * latter two clear it and copy bookmarks or history into it.
     */
    private static ArrayList wordList = new ArrayList();
    /**
     * True while the code itself changes the search text; the TextWatcher checks it so that
     * setListView's setText does not start a headword search over the synonyms just shown.
     */
    private static boolean isListClick = false;

	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_main_list, container, false);
        context = rootView.getContext();
        isListClick = false;
        mListView = (ListView) rootView.findViewById(R.id.listWords);
        imSad = (ImageView)rootView.findViewById(R.id.imSad);
        txSad = (TextView)rootView.findViewById(R.id.txNotFound);
        imSad.setVisibility(View.GONE);
        txSad.setVisibility(View.GONE);
        
		// The search field and the buttons below belong to the activity's layout, not rootView, so
		// they are looked up through the activity.
		final EditText edSearch = (EditText) ((Activity)context).findViewById(R.id.edSearch);
		
		edSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only edits made with the flag clear reach showResults; the setText inside
				// setListView happens with isListClick set and is skipped.
				if(!isListClick)
					showResults(edSearch.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}});

		edSearch.setOnEditorActionListener(new OnEditorActionListener() {		
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only a key event carrying the Enter key hides the keyboard and consumes the
				// action; editor actions that arrive with a null event fall through to false.
				if (event != null&& (event.getKeyCode() ==KeyEvent.KEYCODE_ENTER)) {
					InputMethodManager in = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				    in.hideSoftInputFromWindow(edSearch.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
				    // Hide soft keyboard
				    return true;
				}
				return false;
			}
		});

		edSearch.setOnLongClickListener(new OnLongClickListener(){

			@Override
			public boolean onLongClick(View v) {
			      final PopupMenu popupMenu = new PopupMenu(context, v);
			      popupMenu.getMenuInflater().inflate(R.menu.popupmenu, popupMenu.getMenu());
			      // The paste item is hidden when getClipboardText returns an empty string, which
			      // covers both an empty clipboard and one holding no text.
			      if(getClipboardText().equals(""))
			    	  popupMenu.getMenu().findItem(R.id.pmPaste).setVisible(false);
			      popupMenu.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			        @Override
			        public boolean onMenuItemClick(MenuItem item) {
			          switch (item.getItemId()) {
			            case R.id.pmPaste:
			            	// The flag is clear here, so setting the text fires the TextWatcher
			            	// and a paste also runs a headword search.
			            	edSearch.setText(getClipboardText());
			              break;
			            case R.id.pmCopy:
			            	setClipboardText(edSearch.getText().toString());
			            	break;
			          }
			          return false;
			        }
			      });
			      popupMenu.show();			
			      return false;
			}});
		
		final ImageButton btStar = (ImageButton)((Activity)context).findViewById(R.id.btStar);
		btStar.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Toggles the current search text as a bookmark: the first equal entry is removed
				// and the star turned off, otherwise the text is appended and the star turned on;
				// the list is saved after either change.
				boolean isExists = false;
					EditText ed = (EditText) ((Activity)MainList.context).findViewById(R.id.edSearch);
					for(int i = 0; i < MainActivity.bookmarks.size(); i++)
						if(MainActivity.bookmarks.get(i).equals(ed.getText().toString())){
							MainActivity.bookmarks.remove(i);
							btStar.setImageResource(R.drawable.ic_menu_star);
							isExists = true;
							break;
						}
					if(!isExists){
						MainActivity.bookmarks.add(ed.getText().toString());
						btStar.setImageResource(R.drawable.ic_menu_star_on);
					}
					MainActivity.saveBookmarks();
			}});
		
		final ImageButton btBack = (ImageButton)((Activity)context).findViewById(R.id.btBack);
		btBack.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// The last history entry is the word on screen, so Back drops it and shows the new
				// last entry with addw false, so that it is not appended again; with one or no
				// entries nothing happens. Example: [a, b, c] becomes [a, b] and b is shown.
				if(MainActivity.history.size() > 1){
					MainActivity.history.remove(MainActivity.history.size() - 1);
					setListView(MainActivity.history.get(MainActivity.history.size() - 1), false);
				}
				
			}});
		
		btBack.setOnLongClickListener(new OnLongClickListener(){

			@Override
			public boolean onLongClick(View v) {
				if(MainActivity.history.size() > 0){
					final PopupMenu popupMenu = new PopupMenu(context, v);
					// Entries are added newest first, skipping the last one, which is the word on
					// screen; each item id is the entry's index in history.
					if(MainActivity.history.size() > 0)
						for(int i=MainActivity.history.size()-2; i >= 0; i--)
							popupMenu.getMenu().add(0, i, 0, MainActivity.history.get(i));
				      popupMenu.setOnMenuItemClickListener(new OnMenuItemClickListener() {
				        @Override
				        public boolean onMenuItemClick(MenuItem item) {
				        	// Any text from the first '(' on is cut off before the word is looked
				        	// up in history.
				        	String _word = item.getTitle().toString().trim();
				        	if(_word.contains("("))
				    			_word = _word.substring(0, _word.indexOf("(")).trim();
				        	
							// Keeps only the entries before the first one equal to the chosen
							// word, and setListView then appends the word again. Example: history
							// [a, b, c, d] with choice b gives tmp [a], and after setListView
							// history is [a, b]. If no entry matches, history is kept whole.
							boolean found=false;
							ArrayList <String> tmp = new ArrayList<String>();
							for(int i = 0; i < MainActivity.history.size(); i++){
								if(MainActivity.history.get(i).equals(_word))
									found = true;	
								if(!found)
									tmp.add(MainActivity.history.get(i));
							}
							MainActivity.history.clear();
							MainActivity.history.addAll(tmp);
							tmp.clear();
							// An empty word leaves the screen as it is; otherwise the search is
							// sent to the tracker under a category chosen by
							// MainActivity.isblocker, and the word is shown.
							if(!_word.equals("")){
								if(!MainActivity.isblocker)
									MainActivity.easyTracker.send(MapBuilder.createEvent("search",
										    "synonym", _word, null).build());
								else
									MainActivity.easyTracker.send(MapBuilder.createEvent("search_blocked",
										    "synonym", _word, null).build());	
								setListView(_word, true);
							}
				        	return true;
				        }
				      });
				      popupMenu.show();	
				}
				return false;
			}});
			
		
		final ImageButton btClear = (ImageButton)((Activity)context).findViewById(R.id.btClear);
		btClear.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// An empty string with addw false empties the field and the list without touching
				// history, and setListView shows no not-found message for empty text.
				setListView("", false);		
			}});
		
        return rootView;
    }
    
	
	/**
	 * Shows the synonyms of text. It trims the text, optionally appends it to history, writes it
	 * into the search field and sets the star icon from the bookmarks. It then queries the
	 * database and either fills the list or shows the not-found views.
	 */
	public static void setListView(String text, boolean addw){
				
		String trimmed = text.trim();
		if(addw)
			MainActivity.history.add(trimmed);
		// Set before setText so the TextWatcher skips showResults, and cleared at the end of the
		// method.
		isListClick = true;
		EditText ed = (EditText) ((Activity)context).findViewById(R.id.edSearch);
		ed.setText(trimmed);
		final ImageButton btStar = (ImageButton)((Activity)context).findViewById(R.id.btStar);
		
		// The star is turned on only when the field text exactly equals a stored bookmark.
		boolean isExists = false;
		for(int i = 0; i < MainActivity.bookmarks.size(); i++)
			if(MainActivity.bookmarks.get(i).equals(ed.getText().toString())){
				btStar.setImageResource(R.drawable.ic_menu_star_on);
				isExists = true;
				break;
			}
		if(!isExists)
			btStar.setImageResource(R.drawable.ic_menu_star);

		final int textLength = ed.getText().length();
        // Puts the cursor at the end of the new text.
        ed.setSelection(textLength, textLength);
        	
		// The old adapter is dropped before the query, so an empty result leaves no stale rows.
		mListView.setAdapter(null);
		ArrayList <String> tmpList= MainActivity.mDBHelper.getSynList(trimmed);
		if(tmpList.size() > 0){
			mListView.setVisibility(View.VISIBLE);
			imSad.setVisibility(View.GONE);
			txSad.setVisibility(View.GONE);
			decode(trimmed, tmpList);
            // decode puts every row's synonyms into one Synonym instance that is added once per
            // row, so element 0 holds all of them; the size check above guarantees that element
            // exists.
            DetailsAdapter adapter = new DetailsAdapter(context, Synonyms.get(0).getSynonymList());
            mListView.setAdapter(adapter);
		}else{
			mListView.setVisibility(View.GONE);
			// For empty text only the list is hidden; the not-found image and the message "No
			// results for:" followed by the word appear only for a non-empty word.
			if(!trimmed.equals("")){
				txSad.setText("Нет результатов для:\n\r" + trimmed);
				imSad.setVisibility(View.VISIBLE);
				txSad.setVisibility(View.VISIBLE);
			}
			
		}
		isListClick = false;
	}
	
	/**
	 * Runs a headword search for the typed query, and an empty query just clears the list. Matches
	 * are shown with MyItemAdapter and get tap and long-press handlers; with no matches the list
	 * is emptied.
	 */
	public static void showResults(String query){
		
		if(mListView != null){
			if( query.length() == 0){
				mListView.setAdapter(null);
				isListClick = false;
				}
			else{
				
				isListClick = true;
				// A previous setListView may have hidden the list behind the not-found views, so
				// they are swapped back.
				if(mListView.getVisibility() != View.VISIBLE){
					mListView.setVisibility(View.VISIBLE);
					imSad.setVisibility(View.GONE);
					txSad.setVisibility(View.GONE);
					}
				wordList = MainActivity.mDBHelper.getWordList(query);
				
				if(wordList.size() > 0){
		            MyItemAdapter adapter = new MyItemAdapter(context, wordList);
		            mListView.setAdapter(adapter);
					mListView.setOnItemClickListener(new OnItemClickListener() 
		            {
		                @Override
		                public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
		                {
							          				                       		
		                	    String _word = (String)mListView.getItemAtPosition(position);
		                		_word = _word.trim();  
		                		// Entries containing '(' do nothing on tap. Other entries are
		                		// shown with setListView, added to history and reported to the
		                		// tracker.
		                		if(!_word.contains("("))
		                		{
		                			setListView(_word, true);
		        					if(!MainActivity.isblocker)
										MainActivity.easyTracker.send(MapBuilder.createEvent("search",
											    "synonym", _word, null).build());
									else
										MainActivity.easyTracker.send(MapBuilder.createEvent("search_blocked",
											    "synonym", _word, null).build());			                			
		                	
		                	}
		                }
		            });
					// A long press offers copying the entry through ListItemLongClickListener.
					mListView.setOnItemLongClickListener(new ListItemLongClickListener());
					}
				else
					mListView.setAdapter(null);
				
				isListClick = false;
			}

	}}

	/**
	 * Lists the bookmarks in place of search results, and tapping one shows its synonyms and adds
	 * it to history. With no bookmarks a short notice is shown and the list is emptied.
	 */
	public static void showBookmarks(){
		
		if(mListView != null){
			isListClick = true;
	
			if(MainActivity.bookmarks.size() == 0){
	    		 Toast.makeText(context, "Нет закладок.", 1000).show();
				}
			// wordList is reused, so it is emptied before the bookmarks are copied in; the adapter
			// gets this list rather than MainActivity.bookmarks itself.
			wordList.clear();
			wordList.trimToSize();
			wordList.addAll(MainActivity.bookmarks);
			
			if(wordList.size() > 0){
	            MyItemAdapter adapter = new MyItemAdapter(context, wordList);
	            mListView.setAdapter(adapter);
				mListView.setOnItemClickListener(new OnItemClickListener() 
	            {
	                @Override
	                public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	                {
						          				                       		
	                	    String _word = (String)mListView.getItemAtPosition(position);
	                		_word = _word.trim();    		
		        			setListView(_word, true);
		        			if(!MainActivity.isblocker)
								MainActivity.easyTracker.send(MapBuilder.createEvent("search",
								    "synonym", _word, null).build());
							else
								MainActivity.easyTracker.send(MapBuilder.createEvent("search_blocked",
								    "synonym", _word, null).build());						
			               			
	                	
	                }
	            });
			}
			else
				mListView.setAdapter(null);
			
			isListClick = false;
	
	}}

	/**
	 * Works like showBookmarks but over MainActivity.history; unlike the search list, taps here
	 * open entries even when they contain '('.
	 */
	public static void showHistory(){
		
		if(mListView != null){
			isListClick = true;
	
			if(MainActivity.history.size() == 0){
	    		 Toast.makeText(context, "Нет истории.", 1000).show();
				}
			wordList.clear();
			wordList.trimToSize();
			wordList.addAll(MainActivity.history);
			
			if(wordList.size() > 0){
	            MyItemAdapter adapter = new MyItemAdapter(context, wordList);
	            mListView.setAdapter(adapter);
				mListView.setOnItemClickListener(new OnItemClickListener() 
	            {
	                @Override
	                public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	                {
						          				                       		
	                	    String _word = (String)mListView.getItemAtPosition(position);
	                		_word = _word.trim();    		
		        			setListView(_word, true);
		        			if(!MainActivity.isblocker)
								MainActivity.easyTracker.send(MapBuilder.createEvent("search",
								    "synonym", _word, null).build());
							else
								MainActivity.easyTracker.send(MapBuilder.createEvent("search_blocked",
								    "synonym", _word, null).build());	             			
	                	
	                }
	            });
			}
			else
				mListView.setAdapter(null);
			
			isListClick = false;
	
	}}

	
	// Splits each '|'-separated entry into single synonyms
	private static void decode(String word, ArrayList <String> listS){
		
		// One Synonym instance collects segments from every row; counter walks the rows forward
		// while i counts down the rows left.
		int counter = 0;
		Synonym syn = new Synonym();
		int i = listS.size();
		Synonyms.clear();
		int lineNo = 1;
		String sym = "";
		while(i > 0){
			// The sequences "-|" and "()|" are removed whole before splitting, so those segments
			// disappear without leaving an empty field.
			String line = listS.get(counter).replace("-|", "").replace("()|", "");
			int n2 = 0;
			int n1 = line.indexOf("|");
				// Each '|' ends a segment. Tracing "a|b|c": n1=1 gives "a", then n2=2 and n1=3
				// give "b", then n2=4 and n1=-1 end the loop. A row starting with '|' has n1=0 and
				// skips the loop, so the whole row is treated as the last segment.
				while(n1 > 0){
					sym = cleanSynonym(line.substring(n2, n1));
					if(!sym.equals(""))
						syn.addSynonym(sym);
					n2 = n1+1;
					n1 = line.indexOf("|", n2);
				}
				// The text after the last '|' ("c" in the example) is added unless it is empty or
				// equal to sym, the most recently cleaned segment; other repeats are kept.
				String last = cleanSynonym(line.substring(n2));
				if( !last.equals("") && !sym.equals(last))
					syn.addSynonym(last);
			Synonyms.add(syn);		

			i--;
			lineNo++;
			counter++;	
		}
	}

	// Trims a segment and drops '-' and "(generic term)" from it
	private static String cleanSynonym(String segment){
		// '-' is removed anywhere in the segment, so "a-b" becomes "ab". Trimming happens before
		// the removals, so "x (generic term)" becomes "x " with its space kept.
		return segment.trim().replace("-", "").replace("(generic term)", "");
	}

	
	/**
	 * Returns the clipboard text as a string, or an empty string when the clipboard holds no text;
	 * callers compare the result with an empty string to hide the paste item.
	 */
	@SuppressLint("NewApi") public static String getClipboardText(){
		String rez = "";
		// API level 11 and later use android.content.ClipboardManager, and older levels use
		// android.text.ClipboardManager; both come from the same system service.
		if(Build.VERSION.SDK_INT >= 11) {
			ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);	
			rez = "";
			if(clipboard.getText() != null)
				rez = clipboard.getText().toString();
	        }
        else {
        	android.text.ClipboardManager clipboard = (android.text.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        	rez = "";
        	if(clipboard.getText() != null)
        		rez = clipboard.getText().toString();
	        }
		return rez;
	}
	
	/**
	 * Writes plain text to the clipboard, with the same API-level split as getClipboardText.
	 */
	@SuppressLint("NewApi") public static void setClipboardText(String s){
		if(Build.VERSION.SDK_INT >= 11) {
			ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(s);
	        }
        else {
        	android.text.ClipboardManager clipboard = (android.text.ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        	clipboard.setText(s);
	        }
	}

}
