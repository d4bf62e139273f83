/*
 * Stand-in for JIDE Grids' com.jidesoft.filter.ObjectGrouperSupport (commercial, not served by
 * any registry): a component grouping values.
 */
package com.jidesoft.filter;

public interface ObjectGrouperSupport {
}
