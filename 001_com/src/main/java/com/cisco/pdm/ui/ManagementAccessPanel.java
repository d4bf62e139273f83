/*
 * Builds a small form with a wrapping explanation of the management-access feature and a labelled
 * combo box for choosing an interface. The combo box is created empty and is not filled here.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class ManagementAccessPanel extends JPanel {
    JComboBox interfaceCombo = new JComboBox();
    /**
     * The {0} placeholder is filled by formatWithProductName, while the later mention of the
     * product name is concatenated directly.
     */
    WrappingLabel description = new WrappingLabel(MessageDialogs.formatWithProductName(
            "Enable or disable the Management Access feature for an interface.  " +
                    "Once you enable this feature on an internal interface, you will be able to perform {0} management functions," +
                    " such as running "+AsdmDeviceUtils.getProductName()+", on this interface using an IPsec VPN client, " +
                    "SSL VPN client, or a site-to-site tunnel."));


    /**
     * Constructor.
     */
    public ManagementAccessPanel() {
        // A layout failure is only printed, so the panel may be left partly built.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        interfaceCombo.setPreferredSize(new Dimension(200,20));


        // Four columns are declared, which is why the description below spans 4 to cover the full
        // width.
        ExtendedFormBuilder builder =
                new ExtendedFormBuilder("pref, lgap, pref, filler", this, true);

        builder.appendLineWithSpan(description, 4);
        builder.appendParagraphGap();
        builder.appendLabelledLine("Management Access Interface:", interfaceCombo);

    }
}
