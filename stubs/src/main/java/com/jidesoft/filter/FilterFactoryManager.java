/*
 * Stand-in for JIDE Grids' com.jidesoft.filter.FilterFactoryManager (commercial, not served by any
 * registry): the registry of filter factories; type only, named by the first commit's
 * BasicAutoFilterTableHeaderUIDelegate (which does not compile yet), no members.
 */
package com.jidesoft.filter;

public class FilterFactoryManager {
}
