/*
 * Holds a word, a comment and an ordered list of synonym strings that may repeat. getSynonyms
 * joins them with "\n\r" after each one, and getSynonymList returns the backing list itself, so
 * later addSynonym calls show through it.
 */
package com.midatro.synonymsru;

import java.util.ArrayList;

public class Synonym {
	
	private String word="";
	private ArrayList <String> synonyms = new ArrayList <String>();
	private String comment="";

	Synonym(){}
	public void setWord(String str){
		word = str;

	}
	public void addSynonym(String s){

		synonyms.add(s);	
	}
	public void setCM(String s){
		comment=s;
	}
	
	public String getWord(){
		return word;
	}
	public String getSynonyms(){
		String str = "";
for(int i = 0; i < synonyms.size(); i++)
	str += synonyms.get(i) + "\n\r";	
		
		return str;
	}
	
	public String getCM(){
		return comment;
	}
	
public ArrayList <String> getSynonymList() {
	return synonyms;
	}
}
