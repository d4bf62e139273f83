/*
 * Stand-in for JIDE Grids' com.jidesoft.filter.FilterFactory (commercial, not served by any
 * registry): makes the filters a header's filter menu offers. No stand-in filter has one
 * (Filter.getFilterFactory() is null), so it declares nothing.
 */
package com.jidesoft.filter;

public interface FilterFactory {
}
