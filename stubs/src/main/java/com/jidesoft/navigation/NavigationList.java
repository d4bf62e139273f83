/*
 * Stand-in for JIDE Components' com.jidesoft.navigation.NavigationList (commercial, not served
 * by any registry): a list styled for navigation.
 */
package com.jidesoft.navigation;

public class NavigationList extends javax.swing.JList {
}
