package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallConfig;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;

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
 * AddMenu provides a JPopupMenu instance that contains menu items for each
 * type of tunnel group, and attaches suitable listeners to them.  The menu
 * items are exposed, and any listener that must receive notifications when
 * menu items are invoked may be added to the items.
 */
class AddMenu extends JPopupMenu
{
        /** Commands constants for menu items for different tunneling protocols.  */
        static final String ipsecRemoteAccessCommand = TunnelGroup.TYPE_NAMES[1];

        /**
         * TYPE_NAMES is indexed out of menu order: remote access uses 1, LAN to LAN 3, L2TP 2 and
         * WebVPN 4. Index 0 is not used by this menu.
         */
        static final String ipsecLanToLanCommand = TunnelGroup.TYPE_NAMES[3];

        static final String l2tpOverIpsecCommand =
            TunnelGroup.TYPE_NAMES[2];

        static final String webVpnAccessCommand = TunnelGroup.TYPE_NAMES[4];

        /**
         * Creates a new <code>AddMenu</code> instance, with <i>button</i>
         * being assigned a drop-down arrow icon, and with a new menu item added
         * for each tunnel group type.  <i>listener</i> is removed from
         * <i>button</i> and added to each menu item; <i>button</i> shows this
         * menu when pressed.
         *
         * @param listener  Listener for menu item events
         * @param button    Button that invoked menu
         */
        AddMenu(ActionListener listener, JButton button)
        {
                // The arrow icon, with the text placed before it (LEADING), marks the button as
                // one that opens a menu.
                button.setIcon(new ImageIcon(PDMImages.downArrow));
                button.setHorizontalTextPosition(SwingConstants.LEADING);
                // Items must exist before attachListeners runs. It reaches only the components
                // present at that moment, so an item added later gets no listener.
                addMenuItems(this);
                attachListeners(listener, button);
        }

        /**
         * Adds new menu items to <i>component</i>.
         *
         * @param component Component in which to create menu items
         */
        static void addMenuItems(JComponent component)
        {
            // The device is read once per call. The item set reflects the features reported when
            // the menu is built.
            FirewallConfig	device = AppContext.getDevice();
                JMenuItem item;

                // The two IPSec items are always present. The listener tells the chosen type apart
                // by the action command, not by the label.
                item = new JMenuItem("IPSec for Remote Access...");
                item.setActionCommand(ipsecRemoteAccessCommand);
                component.add(item);
                item = new JMenuItem("IPSec for LAN to LAN Access...");
                item.setActionCommand(ipsecLanToLanCommand);
                component.add(item);
                // The L2TP and WebVPN items appear only when the device reports the matching
                // feature, so a listener may never receive those commands.
                if (device.supportsFeature(66)) {
                    item = new JMenuItem("L2TP over IPSec for Remote Access...");
                    item.setActionCommand(l2tpOverIpsecCommand);
                    component.add(item);
                }
                if (device.supportsFeature(45)) {
                    item = new JMenuItem("WebVPN Access...");
                    item.setActionCommand(webVpnAccessCommand);
                    component.add(item);
                }
        }

        /**
         * Adds <i>listener</i> to the invoking Add button and to this
         * JPopupMenu's sub-components.
         *
         * @param listener  Listener to attach
         * @param button    Button that invoked this pop-up menu
         */
        protected void attachListeners(ActionListener listener, JButton button)
        {
                // Removing the listener from the button means a press only opens this menu. The
                // listener then fires only from the menu items.
                button.removeActionListener(listener);
                button.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent e)
                        {
                                // The menu opens directly under the pressed component, left edges
                                // aligned, at y = source height.
                                Component source = (Component)e.getSource();
                                AddMenu.this.show(source, 0, source.getHeight());
                        }
                });
                // Only JMenuItem children get the listener; any other child component is skipped.
                Component[] components = getComponents();
                for (int i = 0; i < components.length; i++)
                {
                        if (components[i] instanceof JMenuItem)
                        {
                                ((JMenuItem)components[i]).addActionListener(listener);
                        }
                }
        }
}
