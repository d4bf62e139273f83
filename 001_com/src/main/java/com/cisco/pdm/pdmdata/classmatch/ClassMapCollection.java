/*
 * Holds class maps in a SortedCollection, adding no behaviour of its own.
 */
package com.cisco.pdm.pdmdata.classmatch;

import com.cisco.pdm.pdmdata.model.SortedCollection;

public class ClassMapCollection extends SortedCollection<ClassMap>
{
}
