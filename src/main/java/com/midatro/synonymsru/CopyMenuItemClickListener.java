/*
 * Copies one list word to the clipboard when the copy item of its popup menu is chosen, through
 * MainList.setClipboardText. It returns false for every item, so the click is never reported as
 * consumed.
 */
package com.midatro.synonymsru;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

class CopyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
	final ListItemLongClickListener listener;
	private final String word;
	
	CopyMenuItemClickListener(ListItemLongClickListener listener, String s){
		this.listener = listener;
		word = s;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item){
          switch (item.getItemId()) {
            case R.id.pmCopy:
            	MainList.setClipboardText(word);
            	break;
          }
          return false;	
	}
	
}
