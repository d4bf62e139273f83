/*
 * A Hashtable that drops its oldest key when it grows past its capacity, keeping a Vector of keys
 * in insertion order beside the table; put, remove and clear update both together.
 */
package com.cisco.assistant.html;

import java.util.Hashtable;
import java.util.Vector;

class BoundedCache extends Hashtable<Object, Object> {
	
	static final long serialVersionUID = 0x01;
	final int CAPACITY = 20;
	Vector<Object> insertionOrder = new Vector<Object>();

  	@Override
  	public Object put(Object key, Object object) {
  		insertionOrder.removeElement(key);
  		// A re-put key is first moved to the newest position; eviction runs only when 21 keys are
  		// already tracked, so the table holds up to 21 entries (20 after eviction plus the new
  		// key).
  		if (insertionOrder.size() > CAPACITY) {
  			Object evictionMarker = insertionOrder.elementAt(0);
  			insertionOrder.removeElementAt(0);
  			super.remove(evictionMarker);
  		}
  		insertionOrder.addElement(key);
  		return super.put(key, object);
  }
  
  @Override
  public Object remove(Object key) {
	  insertionOrder.removeElement(key);
	  return super.remove(key);
  }
  
  @Override
  public void clear() {
	super.clear();
	insertionOrder.clear();
  }
  
}
