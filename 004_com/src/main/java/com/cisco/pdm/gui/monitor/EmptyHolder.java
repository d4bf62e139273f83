/*
 * Declares a public final class with no members of its own.
 */
package com.cisco.pdm.gui.monitor;

public final class EmptyHolder {
}
