package com.cisco.pdm.graph;

import java.util.Vector;

/**
 * 
 * A dynamic array with knowledge of its maximum capacity that drops its
 * "oldest" elements when adding beyond capacity.
 * 
 */
public class BoundedVector extends Vector {

    private int capacity;
    
    public BoundedVector(int capacity) {
        super(capacity);
        this.capacity = capacity;
    }

    /**
     * Only this method keeps the bound; inherited add methods can grow past capacity.
     */
    public synchronized void addDropOldest(Object obj) {
        if (size() == capacity) {
            removeElementAt(0);
        } 
        
        addElement(obj);
    }
}
