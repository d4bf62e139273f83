package com.cisco.pdm.gui.webvpn;

import com.cisco.pdm.images.PDMImages;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

/**
 * <p>The popup menu does not show or hide its own items (e.g., a context menu)
 * Instead the application decides when the popup menu appears and disappears.
 * For a popup menu button, these operations are bound to the button's
 * action.</p>
 *
 */
class ApcfProfileMenu extends JPopupMenu {

    /**
     * Action commands the listener receives, telling which menu item was chosen.
     */
    static final String SELECTED_PROFILE_COMMAND = "Selected APCF Profile";
    static final String ALL_PROFILES_COMMAND = "All APCF Profiles";

    ApcfProfileMenu(ActionListener listener, JButton menuButton) {
        menuButton.setIcon(new ImageIcon(PDMImages.downArrow));
        menuButton.setHorizontalTextPosition(SwingConstants.LEADING);
        // Items must exist before bindButton, which wires the listener only to components present
        // at that moment.
        addMenuItems(this);
        bindButton(listener, menuButton);
    }

    void addMenuItems(JComponent parent) {
        JMenuItem menuItem;

        menuItem = new JMenuItem("Selected");
        menuItem.setActionCommand(SELECTED_PROFILE_COMMAND);
        parent.add(menuItem);

        menuItem = new JMenuItem("All");
        menuItem.setActionCommand(ALL_PROFILES_COMMAND);
        parent.add(menuItem);
    }

    protected void bindButton(ActionListener listener, JButton menuButton) {

        // dissociate the action from the component
        menuButton.removeActionListener(listener);

        // show the popup menu below the button when it is pressed
        menuButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {

                    Component src = (Component)ae.getSource();
                    // A y offset of the button height opens the menu just below the button.
                    show(src, 0, src.getHeight());
               }
        });

        // bind menu items to the same action listener that was bound to the button
        Component[] menuItems = getComponents();

        for (int i = 0; i < menuItems.length; i++) {
            // Children that are not menu items get no listener.
            if (menuItems[i] instanceof JMenuItem) {
                ((JMenuItem)menuItems[i]).addActionListener(listener);
            }
        }
    }
}
