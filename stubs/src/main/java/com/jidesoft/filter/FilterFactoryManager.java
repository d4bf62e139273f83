/*
 * Stand-in for JIDE Grids' com.jidesoft.filter.FilterFactoryManager (commercial, not served by
 * any registry): the registry of filter factories.
 */
package com.jidesoft.filter;

public class FilterFactoryManager {
}
