/*
 * A singly linked hash table entry holding a cached hash, a key, a value and the next entry in its
 * chain, exposed as a Map.Entry and serialized through Externalizable. Equality compares only key
 * and value, while hashCode returns the stored hash.
 */
package com.fendarix;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Map;

//Basic hash table entry.
final class HashMapEntry implements Externalizable, Map.Entry
{
	transient int hash;
	transient Object key;
	transient Object value;
	transient HashMapEntry next;
	
	// Deserialization makes the entry with this constructor, then readExternal fills it in.
	public HashMapEntry() {
	}
	
	public HashMapEntry(int h, Object k, Object v, HashMapEntry n) {
	    hash = h;
	    key = k;
	    value = v;
	    next = n;
	}
	
	public boolean equals(Object o) {
	    if (this == o)
		return true;
	    if (!(o instanceof HashMapEntry))
		return false;
	    HashMapEntry e = (HashMapEntry)o;
	    return (key != null ? key.equals(e.key) : e.key == null)
	    	&& (value != null ? value.equals(e.value) : e.value == null);
	}
	
	public Object getKey() {
	    return key;
	}
	
	public Object getValue() {
	    return value;
	}

	public int hashCode() {
	    return hash;
	}
	
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
	   this.hash = in.readInt();
	   this.key = in.readObject();
	   this.value = in.readObject();
	   // Fields must be read in the order writeExternal writes them. Reading next reads the rest
	   // of the chain from the same stream, rebuilding it in its written order.
	   this.next = (HashMapEntry)in.readObject();
	}
	
	/**
	 * Returns the previous value.
	 */
	public Object setValue(Object newValue) {
	    Object old = value;
	    value = newValue;
	    return old; 
	}

	public String toString() {
	    return getKey() + "=" + getValue();
	} 
	
	public void writeExternal(ObjectOutput out) throws IOException
	{
	   out.writeInt(this.hash);
	   out.writeObject(this.key);
	   out.writeObject(this.value);
	   out.writeObject(this.next);
	} 
}
