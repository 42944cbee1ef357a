/*
 * Tests InsertionHashMap with small tables that force keys to share chains. They cover replacing,
 * removing at a chain's head, middle and tail, iterating what remains, and serializing one chain.
 */
package com.fendarix;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class InsertionHashMapTest {
	@Test
	public void keysThatShareSlots() {
		// Integer keys hash to themselves: with 4 slots, 1, 5 and 9 share a chain.
		InsertionHashMap map = new InsertionHashMap(4);
		for (int key = 0; key < 10; key++)
			assertNull(map.put(key, "v" + key));
		assertEquals(10, map.size());
		for (int key = 0; key < 10; key++)
			assertEquals("v" + key, map.get(key));
		assertFalse(map.containsKey(10));

		// Replacing a value returns the old one and leaves the size at 10.
		assertEquals("v5", map.put(5, "five"));
		assertEquals("five", map.get(5));
		assertEquals(10, map.size());

		assertEquals("five", map.remove(5)); // inside a chain
		assertEquals("v9", map.remove(9)); // at its head
		assertEquals("v1", map.remove(1)); // the last of its chain
		// A second remove of the same key finds nothing and returns null.
		assertNull(map.remove(1));
		assertFalse(map.containsKey(5));
		assertEquals(7, map.size());

		Set<Object> seen = new HashSet<Object>();
		// Iterates directly: every remaining key must appear once, with its own value.
		Iterator entries = new InsertionHashMapIterator(map);
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry) entries.next();
			assertEquals("v" + entry.getKey(), entry.getValue());
			assertTrue(seen.add(entry.getKey()));
		}
		assertEquals(Set.of(0, 2, 3, 4, 6, 7, 8), seen);
		// keySet, which AbstractMap builds on entrySet, must match the iterator's keys.
		assertEquals(seen, new HashSet<Object>(map.keySet()));
	}

	@Test
	public void chainsSurviveSerialization() throws Exception {
		// One slot puts both keys in a single chain, with b, the later one, at its head.
		InsertionHashMap map = new InsertionHashMap(1);
		map.put("a", "1");
		map.put("b", "2");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		// Writing only the head entry must carry the entry linked behind it.
		out.writeObject(map.table[0]);
		out.close();
		HashMapEntry chain = (HashMapEntry) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("b=2", chain.toString());
		assertEquals("a=1", chain.next.toString());
	}
}
