/*
 * Stand-in for JIDE Common Layer (commercial part)'s com.jidesoft.plaf.GroupTableHeaderUIDelegate
 * (commercial, not served by any registry): marks the header delegate of group table headers (the
 * program's BasicGroupTableHeaderUIDelegate implements it); it declares nothing.
 */
package com.jidesoft.plaf;

public interface GroupTableHeaderUIDelegate {
}
