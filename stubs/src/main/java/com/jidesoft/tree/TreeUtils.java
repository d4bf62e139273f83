/*
 * Stand-in for JIDE Grids' com.jidesoft.tree.TreeUtils (commercial, not served by any registry): tree helpers.
 */
package com.jidesoft.tree;

public class TreeUtils {
}
