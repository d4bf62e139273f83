package com.cisco.metric.tree;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

//
// SortedHashtable class
// specialized method of storing objects sorted by key
//
public class SortedHashtable extends Hashtable {

    //
    // Data members
    //
    private Vector sortedKeys = null;


    //
    // method: keys
    // fetch all keys in sorted order
    //
    @Override
    public synchronized Enumeration keys() {
    
        // allocate vector to apply sorting
        sortedKeys = new Vector();
        
        // add to vector from super class
        for( Enumeration e = super.keys(); e.hasMoreElements(); ) 
            sortedKeys.addElement( e.nextElement() );

        // sort the keys in ascending order   
        for( int i = 0; i < sortedKeys.size() - 1; i++ ) {
            // Exchange sort into ascending order, redone on every keys() call; elements() still
            // returns Hashtable order.
            for( int j = i + 1; j < sortedKeys.size(); j++ ) {
                if( !(compareKeys( sortedKeys.elementAt( i ).toString(),sortedKeys.elementAt( j ).toString() ))) {                
                    Object temp = sortedKeys.elementAt( i );
                    sortedKeys.setElementAt( sortedKeys.elementAt( j ), i );
                    sortedKeys.setElementAt( temp, j );
                }
            }
        }
        
        // return vector enumeration
        return sortedKeys.elements();
    }


    //
    // Method: compareKeys
    // Description: default comparison method for
    // string keys. This used for ascending order.
    //
    protected boolean compareKeys( Object k1, Object k2 ) {

        // Both arguments must be Strings; keys() passes toString results.
        String key1 = (String) k1;
        String key2 = (String) k2;

        // String.compareTo is case-sensitive and character based, so "Z" sorts before "a" and "10"
        // before "9".
        if( key1.compareTo( key2 ) <= 0 )
            return( true );
        return( false );
    }
}
