/*
 * Stand-in for JIDE's com.jidesoft.list.DelegateToDualListModelSupport (commercial, not served by any registry):
 * a dual list model that keeps its choice in a DualListModelSupport.
 */
package com.jidesoft.list;

public interface DelegateToDualListModelSupport {
}
