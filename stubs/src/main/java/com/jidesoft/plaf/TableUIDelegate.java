/*
 * Stand-in for JIDE's com.jidesoft.plaf.TableUIDelegate (commercial, not served by any registry):
 * the type of the program's table UI delegates (BasicNavigableTableUIDelegate); no members.
 */
package com.jidesoft.plaf;

public interface TableUIDelegate {
}
