/*
 * Handles long presses on the shared word list. It reads the entry at the pressed position and
 * ignores entries containing "(". For any other entry it shows the popup menu with its paste item
 * hidden. A CopyMenuItemClickListener bound to that entry means choosing copy puts the entry on
 * the clipboard. Returning false leaves the long press unconsumed.
 */
package com.midatro.synonymsru;

import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.AdapterView;

class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {

	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, final View v, int pos, long id) {
        final String _word = (String) MainList.mListView.getItemAtPosition(pos);
        if(_word.contains("("))
        	return false;
        
	    final PopupMenu popupMenu = new PopupMenu(MainList.context, v);
	    popupMenu.getMenuInflater().inflate(R.menu.popupmenu, popupMenu.getMenu());
	    popupMenu.getMenu().findItem(R.id.pmPaste).setVisible(false);
	    if(MainList.getClipboardText().equals(""))
	    	popupMenu.getMenu().findItem(R.id.pmPaste).setVisible(false);
	    
	    popupMenu.setOnMenuItemClickListener(new CopyMenuItemClickListener(this,_word));
	    popupMenu.show();			
		
		return false;
	}
			
}
