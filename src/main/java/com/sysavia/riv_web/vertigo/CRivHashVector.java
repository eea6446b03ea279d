/*
 * A Hashtable that also records key insertion order in a parallel Vector, so entries can be read
 * by position as well as by key. The mutating methods update both structures together, and lookups
 * go through get and containsKey, which scan the keys linearly with equals. put never overwrites
 * an existing key, forcePut replaces the value in place, and rhvPutAt inserts or moves a key to a
 * chosen position.
 */
package com.sysavia.riv_web.vertigo;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;


@SuppressWarnings("all")
public class CRivHashVector extends Hashtable {

	/**
	 * Keys in insertion order; must hold the same keys as the table, since position i here is
	 * position i for the positional getters.
	 */
	private Vector m_Keys;

	public CRivHashVector() {
		super();
		m_Keys = new Vector();
	}


	public CRivHashVector(int initialCapacity) {
		super(initialCapacity);
		m_Keys = new Vector(initialCapacity);
	}



	/**
	 * For an existing key the table is unchanged and its current value is returned; a new key is
	 * added at the end and null is returned.
	 */
	public synchronized Object put(Object key, Object value) {

		boolean inTable = containsKey(key);
		Object retVal = get(key);

		if (m_Keys == null)
			m_Keys = new Vector();
		if (!inTable) {
			super.put(key, value);
			m_Keys.addElement(key);
		}

		return retVal;
	}



	/**
	 * Overwrites an existing key's value without moving its position; a new key is appended.
	 */
	public synchronized Object forcePut( Object key, Object value) {

		boolean inTable = containsKey(key);
		Object retVal = null;

		if (inTable) {
			Enumeration enumer = keys();
			 retVal = null;

			while (enumer.hasMoreElements()) {
				Object hashtableKey = enumer.nextElement();
				if (hashtableKey.equals(key)) {
					retVal = super.put(hashtableKey, value);
					break;
				}
			}


		}
		else {
			retVal = super.put(key, value);
		}

		if (!inTable)
			m_Keys.addElement(key);

		return retVal;
	}




	/**
	 * A new key may go at index 0..size, so index size appends; an existing key needs an index
	 * below size and is moved, e.g. keys a,b,c with b put at 0 become b,a,c.
	 */
	public synchronized Object rhvPutAt(Object key, Object value, int index) {
		Object retVal;
		boolean inTable = containsKey(key);

		if (!inTable) {
			if (index > size())
				throw new ArrayIndexOutOfBoundsException((index) + " >= " + size());
		}
		else {
			if (index >= size())
				throw new ArrayIndexOutOfBoundsException((index) + " >= " + size());
		}


		retVal = super.put(key, value);
		if (!inTable) {
			m_Keys.insertElementAt(key, index);
		}
		else {
			m_Keys.removeElement(key);
			m_Keys.insertElementAt(key, index);
		}




		return retVal;
	}



	/**
	 * Goes through put, so keys already present keep their values.
	 */
	public synchronized void putAll(Map map) {
		Iterator i = map.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry e = (Map.Entry) i.next();
			put(e.getKey(), e.getValue());
		}
	}




	public synchronized void clear() {
		super.clear();
		m_Keys.removeAllElements();
		return;
	}


	public synchronized Object remove(Object key) {
		boolean inTable;
		inTable = containsKey(key);

		if (inTable) {
			m_Keys.removeElement(key);
		}

		Object retVal = null;

		Enumeration enumer = keys();

		while (enumer.hasMoreElements()) {
			Object hashtableKey = enumer.nextElement();
			if (hashtableKey.equals(key)) {
				retVal = super.remove(hashtableKey);
			}
		}

		return retVal;
	}




	/**
	 * The key vector is cloned too, so reordering one copy does not reorder the other.
	 */
	public synchronized Object clone() {

		CRivHashVector copy = (CRivHashVector)super.clone();
		copy.m_Keys = (Vector)m_Keys.clone();
		return copy;
	}



	/**
	 * A null key returns null here instead of reaching Hashtable's lookup.
	 */
	public synchronized Object get(Object key) {
		if (key == null) return null;
		Enumeration enumer = keys();
		while (enumer.hasMoreElements()) {
			Object entryKey = enumer.nextElement();
			if (entryKey.equals(key)) {
				return super.get(entryKey);
			}

		}

		return null;
	}


	public synchronized boolean containsKey(Object key) {
		if (key == null) return false;
		Enumeration enumer = keys();
		while (enumer.hasMoreElements()) {
			Object entryKey = enumer.nextElement();
			if (entryKey.equals(key)) {
				return true;
			}

		}
		return false;
	}


	public synchronized Object getRHVValueAt(int index) {

		if(index >= size()) {
			throw new ArrayIndexOutOfBoundsException((index) + " >= " + size());
		}

		// Vector throws for a negative index; it is rethrown with a message naming that case.
		try {
			Object key = m_Keys.elementAt(index);
			return get(key);
		}
		catch (ArrayIndexOutOfBoundsException e) {
			throw new ArrayIndexOutOfBoundsException((index) + " < 0");
		}

	}


	public synchronized Object getRHVKeyAt(int index) {

		if(index >= size()) {
			throw new ArrayIndexOutOfBoundsException((index) + " >= " + size());
		}

		try {
			return m_Keys.elementAt(index);
		}
		catch (ArrayIndexOutOfBoundsException e) {
			throw new ArrayIndexOutOfBoundsException((index) + " < 0");
		}

	}


	public int getRHVIndexOfKey(Object key) {
		return m_Keys.indexOf(key);
	}



	/**
	 * Scans values in key order and returns the first position whose value equals the argument, or
	 * -1.
	 */
	public int getRHVFirstIndexOfValue(Object value) {
		int retVal = -1;
		for(int i=0; i<m_Keys.size();i++) {
			Object obj = getRHVValueAt(i);

			if (obj.equals(value)) {
				retVal = i;
				break;
			}
		}


		return retVal;
	}

	public synchronized String toString() {
		StringBuffer strBuff = new StringBuffer("{");
		int max = size() - 1;

		for (int i = 0; i <= max; i++) {
			Object key = m_Keys.elementAt(i);
			Object value = getRHVValueAt(i);
			strBuff.append(key + "=" + value);
			if (i < max)
				strBuff.append(", ");
		}
		strBuff.append("}");

		return strBuff.toString();
	}

}
