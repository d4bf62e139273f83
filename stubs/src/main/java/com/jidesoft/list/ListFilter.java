/*
 * Stand-in for JIDE Grids' com.jidesoft.list.ListFilter (commercial, not served by any
 * registry): a filter of list values.
 */
package com.jidesoft.list;

public interface ListFilter<T> extends com.jidesoft.filter.Filter<T> {
}
