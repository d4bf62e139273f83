package com.cisco.pdm.filesystem;

import com.cisco.util.sort.Sorter;

/**
 * Sorter that takes only a FileComparator. The sorting itself is inherited.
 */
public class FileSorter extends Sorter
{
    public FileSorter(FileComparator c)
    {
        super(c);
    }
}
