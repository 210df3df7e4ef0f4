/*
 * Adapts a list of display strings, such as the "(cm)|synonyms" entries that getSynList builds,
 * into list-view rows. The constructor copies the list into lista, the count, item and id methods
 * expose it by position, and getView reuses or inflates a row, picks its background and turns
 * parentheses into HTML rendered by Html.fromHtml.
 */
package com.midatro.synonymsru;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class DetailsAdapter extends BaseAdapter {

	Context context;
	public ArrayList<String> lista = new ArrayList<String>();
	/**
	 * Static, so each new adapter replaces the inflater used by all instances.
	 */
	private static LayoutInflater inflater = null;
    private int ci = 0;		
	
	public DetailsAdapter(Context c, ArrayList<String> al) {
		context = c;
		// Copies the elements, so later changes to the caller's list do not appear until a new
		// adapter is made.
		lista.clear();
		lista.addAll(al);

		inflater = (LayoutInflater)context.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return lista.size();
	}

	@Override
	public Object getItem(int i) {
		return lista.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is simply the position.
		return i;
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // Reuses the recycled row when the list view passes one, and inflates listitem only
        // otherwise.
        if(convertView==null)
            vi = inflater.inflate(R.layout.listitem, null);		
		
        LinearLayout li = (LinearLayout)vi.findViewById(R.id.llItemView);
		TextView text=(TextView)vi.findViewById(R.id.txSyn);

		String d = lista.get(position);
		
		// Drops empty "()" markers, so "()|a,b" becomes "|a,b" and is drawn in the
		// white-background branch below.
		d = d.replace("()", "");
		
		// zmena farby pozadia ak riadok začína '(' plus vymena zátvoriek za '{' / '}' alebo '/'
		if( d.indexOf("(") == 0 ) {
			// For "(noun)|a,b" the row turns grey and shows "{noun}" as small red italics,
			// followed by "|a,b".
			li.setBackgroundColor(0xfff0f0f0);
			
			String vysl = d;
			if (vysl.equals("()")){
				vysl = "";
			}				
			
			vysl = vysl.replaceAll("\\(", "<font color='#F67876'><small><i>{");
			vysl = vysl.replaceAll("\\)", "}</i></small></font>");
			text.setText(Html.fromHtml(vysl));
        } else {
			// Rows not starting with "(" get a white background; any parentheses later in the
			// string are styled as a " / " suffix.
			li.setBackgroundColor(0xffffffff);
			// pridanie '/'
			String sm = d;
			if( sm.indexOf("(") == 0) {
				// Synonima
				sm = sm.replaceAll("\\(", "<font color='#F67876'><small><i> {");
				sm = sm.replaceAll("\\)", "}</i></small></font>");
			} else {
				// Synonima
				sm = sm.replaceAll("\\(", "<font color='#F67876'><small><i> / ");
				sm = sm.replaceAll("\\)", "</i></small></font>");
			}
			if(!sm.equals("")) {
				text.setText(Html.fromHtml(sm));
			} else {
				text.setText("");
			}
		}
				
        return vi;
    }
}
