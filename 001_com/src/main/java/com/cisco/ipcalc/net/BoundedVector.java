package com.cisco.ipcalc.net;

import java.util.Vector;

/**
 * <p>
 * A BoundedVector is exactly like a Vector except that addEvicting keeps it at a fixed
 * maximum size by removing the oldest element first.
 * This class provides no method of manipulating the size of the bounded vector.
 * </p>
 */
public class BoundedVector extends Vector
{
	/** the fixed maximum size of the Vector */
	private int capacity;
	
	/**
	 * Construct a bounded vector with the given maximum size.
	 * @param makeCapacity the maximum size of the vector
	 */
	public BoundedVector(int makeCapacity)
	{
		// The initial storage is sized to the bound.
		super(makeCapacity);
		capacity = makeCapacity;
	}

	public synchronized void addEvicting(Object o)
	{
		// Only this method keeps the bound. Plain Vector adds can still grow past capacity.
		if (this.size() == capacity)
		{
			this.removeElementAt(0);
		}
		this.addElement(o);
	}
}
