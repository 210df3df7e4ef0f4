package com.midatro.synonymsru;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Word list adapter: each row shows one word String in the listitem layout.
 */
public class MyItemAdapter extends ArrayAdapter<String> {

	public MyItemAdapter(Context context, ArrayList<String> words) {
		super(context, R.layout.listitem, R.id.txSyn, words);
	}
}
