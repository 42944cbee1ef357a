/*
 * Map kept in a fixed array of singly linked HashMapEntry chains, with the slot chosen from the
 * hash modulo the array length. put, get, containsKey and remove all walk one chain, comparing the
 * stored hash and then equals. entrySet exposes the chains through InsertionHashMapIterator, and
 * AbstractMap builds size, keySet and the rest on that entry set, which reports count as its size.
 */
package com.fendarix;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A hash map on chains of HashMapEntry in a table of fixed size; a new key goes to the head of
 * its slot's chain.
 */
final class InsertionHashMap extends AbstractMap {
	HashMapEntry[] table;
	private int count = 0;
	
	InsertionHashMap(int capacity) {
		// capacity must be positive, or slotOf divides by zero. The table never grows, so chains
		// just lengthen.
		table = new HashMapEntry[capacity];
	}
	
	private int slotOf(int hash) {
		// Clearing the sign bit keeps the slot in range for negative hashes: -1 becomes
		// 2147483647, which is slot 3 of 4.
		return (hash & 0x7FFFFFFF) % table.length;
	}
	
	private HashMapEntry find(Object key) {
		// A null key throws NullPointerException here, so none is ever stored.
		int hash = key.hashCode();
		for (HashMapEntry e = table[slotOf(hash)]; e != null; e = e.next)
			if (e.hash == hash && e.key.equals(key))
				return e;
		return null;
	}
	
	@Override
	public boolean containsKey(Object key) {
		return find(key) != null;
	}
	
	@Override
	public Object get(Object key) {
		HashMapEntry e = find(key);
		return e == null ? null : e.value;
	}
	
	@Override
	public Object put(Object key, Object value) {
		HashMapEntry e = find(key);
		// An existing key keeps its entry and count, and the test expects the old value back.
		if (e != null)
			return e.setValue(value);
		int hash = key.hashCode();
		int slot = slotOf(hash);
		// A new entry goes before the slot's old head, so the latest key is found first.
		table[slot] = new HashMapEntry(hash, key, value, table[slot]);
		count++;
		return null;
	}
	
	@Override
	public Object remove(Object key) {
		int hash = key.hashCode();
		int slot = slotOf(hash);
		// previous trails e so that a middle or tail entry can be unlinked; at the head, the slot
		// itself is repointed.
		for (HashMapEntry e = table[slot], previous = null; e != null; previous = e, e = e.next) {
			if (e.hash == hash && e.key.equals(key)) {
				if (previous == null)
					table[slot] = e.next;
				else
					previous.next = e.next;
				count--;
				return e.value;
			}
		}
		return null;
	}
	
	@Override
	public Set entrySet() {
		return new AbstractSet() {
			@Override
			public Iterator iterator() {
				return new InsertionHashMapIterator(InsertionHashMap.this);
			}
			
			@Override
			public int size() {
				return count;
			}
		};
	}
}
