/*
 * Stand-in for JIDE Common Layer (commercial part)'s
 * com.jidesoft.plaf.GroupTableHeaderUIDelegate (commercial, not served by any registry):
 * paints a GroupTableHeader.
 */
package com.jidesoft.plaf;

public class GroupTableHeaderUIDelegate extends NestedTableHeaderUIDelegate {
}
