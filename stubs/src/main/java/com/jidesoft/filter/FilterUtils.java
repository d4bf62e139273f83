/*
 * Stand-in for JIDE Grids' com.jidesoft.filter.FilterUtils (commercial, not served by any
 * registry): filter helpers.
 */
package com.jidesoft.filter;

public class FilterUtils {
}
