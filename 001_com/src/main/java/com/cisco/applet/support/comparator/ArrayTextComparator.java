/*
 * Orders ListItem arrays by joining each element's text and comparing the joined strings
 * lexicographically, so element boundaries are ignored.
 */
package com.cisco.applet.support.comparator;

import com.cisco.dnd.ListItem;

import java.util.Comparator;

public class ArrayTextComparator implements Comparator {

	public ArrayTextComparator()
	{
		super();
	}

    public int compare(Object o1, Object o2) {

        // Null on either side counts as equal to anything.
        if( null == o1 || null == o2 ) return 0;
        
		ListItem[] leftItems = (ListItem[])o1;
		ListItem[] rightItems = (ListItem[])o2;
        
		StringBuffer left = new StringBuffer();
		StringBuffer right = new StringBuffer();
		
		for ( int i = 0 ; i < leftItems.length ; i++ )
		{
			left.append( leftItems[i].getText() );
		}
		for ( int i = 0 ; i < rightItems.length ; i++ )
		{
			right.append( rightItems[i].getText() );
		}
		
		// For example, texts "ab","c" against "a","bd" give "abc" and "abd", so the first sorts
		// first.
		return left.toString().compareTo(right.toString());
    }
}
