package com.cisco.pdm.support;

import com.cisco.applet.support.ValueComparer;

/**
 * Common parent for all custom types of the comparators
 */
public interface MdComparator extends ValueComparer
{
}
