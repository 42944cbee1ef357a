/*
 * Iterator over an InsertionHashMap's entries, from slot 0 upward and each chain from its head, so
 * within a slot the newest key comes first.
 */
package com.fendarix;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks an InsertionHashMap's entries slot by slot, each chain from its head.
 */
final class InsertionHashMapIterator implements Iterator {
	private HashMapEntry[] table;
	private int slot = 0;
	private HashMapEntry next;
	
	InsertionHashMapIterator(InsertionHashMap map) {
		table = map.table;
		// Moves to the first non-empty slot, so hasNext is correct before the first next.
		skipEmptySlots();
	}
	
	private void skipEmptySlots() {
		// slot always names the next slot to look at, and next stays null once all slots are
		// passed.
		while (next == null && slot < table.length)
			next = table[slot++];
	}
	
	@Override
	public boolean hasNext() {
		return next != null;
	}
	
	@Override
	public Object next() {
		if (next == null)
			throw new NoSuchElementException();
		HashMapEntry e = next;
		next = e.next;
		// After a chain's tail, iteration carries on into the following non-empty slot.
		skipEmptySlots();
		return e;
	}
}
