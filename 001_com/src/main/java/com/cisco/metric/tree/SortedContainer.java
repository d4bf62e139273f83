package com.cisco.metric.tree;

import java.util.Enumeration;
import java.util.Vector;

//
// SortedContainer class
// specialized method of storing objects sorted by key
//
public abstract class SortedContainer extends ObjectContainer {

    //
    // Data members
    //
    private Vector sorted = null;


    //
    // method: SortedContainer
    // class constructor 1
    //
    public SortedContainer() {
    }


    //
    // method: SortedContainer
    // class constructor 2
    //
    public SortedContainer( ManagedObject owner ) {
        
        // call superclass
        super( owner );
    }


    //
    // method: compareEntries
    // compares two entries in the child table
    // to determine ordering
    //
    protected abstract boolean compareEntries( Object v1, Object v2 );
        

    //
    // method: keys
    // fetch all subobjects keys in tree
    //
    @Override
    public synchronized Enumeration keys() {
    
        // allocate vector to apply sorting
        sorted = new Vector();
        
        // add to vector from super class
        for( Enumeration e = super.keys(); e.hasMoreElements(); ) 
            sorted.addElement( e.nextElement() );

        // sort the objects
        for( int i = 0; i < sorted.size() - 1; i++ )
            for( int j = i + 1; j < sorted.size(); j++ ) {
                // Swaps whenever compareEntries(earlier, later) is false, so subclasses must
                // return true when v1 may stay ahead of v2. This exchange sort is O(n^2) and is
                // redone on every keys() call.
                if( !(compareEntries( sorted.elementAt( i ),sorted.elementAt( j ) ))) {                
                    Object temp = sorted.elementAt( i );
                    sorted.setElementAt( sorted.elementAt( j ), i );
                    sorted.setElementAt( temp, j );
                }
            }
        
        // return vector enumeration
        return sorted.elements();
    }
}
