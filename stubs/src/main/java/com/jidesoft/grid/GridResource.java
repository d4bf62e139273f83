/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.GridResource (commercial, not served by any
 * registry): the resource bundle of the grid classes.
 */
package com.jidesoft.grid;

public class GridResource {
}
