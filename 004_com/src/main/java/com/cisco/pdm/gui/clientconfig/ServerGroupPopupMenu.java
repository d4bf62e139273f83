/*
 * Builds a popup menu with two items that ask an ExternalGroupPolicyDialog to add a server group,
 * passing "radius" or "ldap" to addServerGroup. The constructor fills the menu and then attaches
 * it to a button, so pressing the button shows the menu. addMenuItems is static and takes any
 * JComponent, so the same two items can also be added to another container.
 */
package com.cisco.pdm.gui.clientconfig;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class ServerGroupPopupMenu extends JPopupMenu
{
  static final String radiusGroupLabel = "New RADIUS Server Group...";
  static final String ldapGroupLabel = "New LDAP Server Group...";

  ServerGroupPopupMenu(ExternalGroupPolicyDialog ctrl, JButton button)
  {
    addMenuItems(this, ctrl);
    bindButton(button);
  }

  static void addMenuItems(JComponent menu,
    final ExternalGroupPolicyDialog ctrl)
  {
    AbstractAction radiusGroupAction = new AbstractAction(radiusGroupLabel)
    {
      public void actionPerformed(ActionEvent e)
      {
        ctrl.addServerGroup("radius");
      }
    };
    AbstractAction ldapGroupAction = new AbstractAction(ldapGroupLabel)
    {
      public void actionPerformed(ActionEvent e)
      {
        ctrl.addServerGroup("ldap");
      }
    };
    // setAction gives each item its text from the action's name, which is one of the label
    // constants above.
    JMenuItem radiusItem = new JMenuItem();
    radiusItem.setAction(radiusGroupAction);
    menu.add(radiusItem);
    JMenuItem ldapItem = new JMenuItem();
    ldapItem.setAction(ldapGroupAction);
    menu.add(ldapItem);
  }

  /**
   * Each call adds another listener, so binding the same button twice would show the menu twice
   * per press.
   */
  protected void bindButton(JButton button)
  {
    // Opens this menu just below the pressed button
    ActionListener showPopup = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The menu is placed from the event source, not the constructor argument. This local name
        // hides the method's parameter.
        Component button = (Component) e.getSource();
        show(button, 0, button.getHeight());
      }
    };
    button.addActionListener(showPopup);
  }
}
