/*
 * Warns that some commands in the device's running configuration were not recognised, showing an
 * information icon and explanatory text above a read-only scrolling list of those commands. All
 * components are placed with absolute pixel bounds, and the preferred size is fixed at 589 by 481.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.ui.widgets.ScrollTextArea;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class UnparsedCommandsPanel extends JPanel {
    JLabel iconLabel = new JLabel();
    WrappingLabel warningText = new WrappingLabel();
    ScrollTextArea commandList = new ScrollTextArea();

    public UnparsedCommandsPanel() {
        try {
            layoutComponents();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        iconLabel.setIcon(ImageResources.informationalLargeIcon);
    }

    void layoutComponents() throws Exception {
        // With a null layout, nothing is resized with the panel; each child keeps the bounds set
        // here, and the preferred size copies the fixed size.
        this.setLayout(null);
        this.setSize(new Dimension(589, 481));
        this.setPreferredSize(getSize());
        iconLabel.setBounds(24, 36, 32, 32);
        add(iconLabel);
        // The product name comes from AsdmDeviceUtils at layout time and appears twice in the
        // message.
        warningText.setText("The Cisco " + AsdmDeviceUtils.getProductName() + " did not recognize some commands while parsing the running configuration of your device.  " + AsdmDeviceUtils.getProductName() + " does not support the complete device command set.  Commands(s) which appear below will be ignored.  They will not be removed from or changed in the running device configuration.");
        add(warningText);
        warningText.setBounds(65, 24, 492, 84);
        commandList.setEditable(false);
        add(commandList);
        commandList.setBounds(24, 120, 531, 336);
    }

    public void setCommands(String commands) {
        // Command text is handed to the area's append2 call; this class never trims or splits it.
        commandList.append2(commands);
    }

    public void clearCommands() {
        commandList.resetCaret();
    }
}
