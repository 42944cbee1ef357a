/*
 * Orders score rows, each a HashMap of strings, by their "score" entries. The entries are compared
 * as text with the given Collator, not as numbers.
 */
package com.fendarix;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;

final class ScoreComparator implements Comparator
{
	private Collator collator;
	
	ScoreComparator(Collator collator)
	{
		this.collator = collator;
	}
	
	@Override
	public int compare(Object obj1, Object obj2)
	{
		HashMap<String, String> itemMap1 = (HashMap<String, String>) obj1;
		HashMap<String, String> itemMap2 = (HashMap<String, String>) obj2;
		
		return collator.compare(itemMap1.get("score"), itemMap2.get("score"));
	}
}
