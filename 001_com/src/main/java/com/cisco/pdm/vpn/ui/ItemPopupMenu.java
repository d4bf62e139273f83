/*
 * Popup menu offering the page's selectedAction and allAction; addMenuItems can add the same two
 * items to any other component.
 */
package com.cisco.pdm.vpn.ui;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class ItemPopupMenu extends JPopupMenu
{
    ItemPopupMenu(ApcfProfilePage page)
    {
	addMenuItems(this, page);
    }
    
    void addMenuItems(JComponent menu, ApcfProfilePage page)
    {
	menu.add(new JMenuItem(page.selectedAction));
	menu.add(new JMenuItem(page.allAction));
    }
}
