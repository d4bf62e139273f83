/*
 * Swing panel holding one "Advertise Packet" check box, laid out by an ExtendedFormBuilder in a
 * single growing column after being wrapped by MessageDialogs.wrapCheckBox.
 */
package com.cisco.pdm.isis;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.MessageDialogs;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class AdvertisePacketPanel extends JPanel {

    JCheckBox advertiseCheckBox = new JCheckBox("Advertise Packet");

    public AdvertisePacketPanel() {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);
        builder.appendLine(MessageDialogs.wrapCheckBox(advertiseCheckBox));
    }
}
