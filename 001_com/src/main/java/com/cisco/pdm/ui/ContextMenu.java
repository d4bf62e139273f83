/*
 * Popup menu with items bound to the panel's cifsAction and ftpAction; the static helper fills any
 * other component the same way.
 */
package com.cisco.pdm.ui;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class ContextMenu extends JPopupMenu {
   ContextMenu(MountPointPanel pnl) {
      addMenuItems(this, pnl);
   }

   static void addMenuItems(JComponent menu, MountPointPanel pnl) {
      menu.add(new JMenuItem(pnl.cifsAction));
      menu.add(new JMenuItem(pnl.ftpAction));
   }
}
