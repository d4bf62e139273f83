/*
 * Stand-in for JIDE's com.jidesoft.plaf.TableUIDelegate
 * (commercial, not served by any registry): paints a table for its look.
 */
package com.jidesoft.plaf;

public interface TableUIDelegate {
}
