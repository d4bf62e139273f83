/*
 * Stand-in for JIDE Common Layer (commercial part)' com.jidesoft.swing.PersistenceUtils (commercial, not served by any registry): reads and writes the XML documents layouts are saved in.
 */
package com.jidesoft.swing;

public class PersistenceUtils {
}
