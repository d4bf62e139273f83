/*
 * Fits the inherited status renderer to interface status: it picks an up, down or unknown icon and
 * adds its own tooltip only in the "Some Down" state.
 */
package com.cisco.pdm.cluster.monitor;

import com.cisco.pdm.icon.ImageResources;

import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;

class InterfaceStatusRenderer extends StatusCellRenderer {

    private static final Icon allUpIcon          = new ImageIcon(ImageResources.statusUpImage);
    private static final Icon someDownIcon        = new ImageIcon(ImageResources.statusDownImage);

    @Override
    @SuppressWarnings("ReferenceEquality")
    protected Icon iconFor(String value) {
        return value == "Some Down" ? someDownIcon
                               : value == "All Up"  ? allUpIcon
                               : UNKNOWN_ICON;
    }
    @Override
    public String getToolTipText(MouseEvent e) {
        @SuppressWarnings("ReferenceEquality")
        boolean editPass = getText() == "Some Down";

        if (editPass)
            return "One or more interfaces or modules are down.  " + loginHint;
        else return super.getToolTipText(e);
    }

}
