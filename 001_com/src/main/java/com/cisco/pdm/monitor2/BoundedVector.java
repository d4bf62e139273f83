package com.cisco.pdm.monitor2;

import java.util.Vector;

public class BoundedVector extends Vector {

	private int capacity;
	
	public BoundedVector(int size) {
		super(size);
		this.capacity = size;
	}
	
	/**
	 * removes the first element in the Vector if the Vector size equals
	 * the capacity.
	 * Then adds passed o to this Vector.
	 */
	 public synchronized void addBounded(Object o) {
	 	// Only addBounded keeps the size within capacity; add and addElement do not. With a
	 	// capacity of 0, removeElementAt(0) throws.
	 	if (this.size() == this.capacity) {
	 		this.removeElementAt(0);
	 	}
	 	this.addElement(o);
	 }
}
