/*
 * Marker type narrowing ObjectComparator to what FileSorter accepts.
 */
package com.cisco.pdm.filesystem;

import com.cisco.common.util.compare.ObjectComparator;

public interface FileComparator extends ObjectComparator
{

}
