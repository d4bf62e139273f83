package com.cisco.pdm.widgets;

/**
 * Declares no members: a marker for the panels and dialog contents that implement it.
 */
public interface OrderableListListener {
}
