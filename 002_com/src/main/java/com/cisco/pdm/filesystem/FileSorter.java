/*
 * ObjectSorter restricted to FileComparator, handing over its compare method.
 */
package com.cisco.pdm.filesystem;

import com.cisco.applet.support.ObjectSorter;

public class FileSorter extends ObjectSorter
{
    public FileSorter(FileComparator c)
    {
        super(c::compare);
    }
}
