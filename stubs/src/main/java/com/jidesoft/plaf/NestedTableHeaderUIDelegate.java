/*
 * Stand-in for JIDE Common Layer (commercial part)'s com.jidesoft.plaf.NestedTableHeaderUIDelegate
 * (commercial, not served by any registry): marks the header delegate of nested table headers (the
 * first commit's BasicNestedTableHeaderUIDelegate implements it); it declares nothing (NestedTableHeader
 * paints its groups itself).
 */
package com.jidesoft.plaf;

public interface NestedTableHeaderUIDelegate {
}
