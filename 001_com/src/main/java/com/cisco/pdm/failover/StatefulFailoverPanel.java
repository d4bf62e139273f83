/*
 * Builds the stateful failover page: an explanatory note, a row for the unsupported notice, three
 * radio choices and the failover IP panel. The choices and the panel sit in an inner form beside
 * an illustration, which is picked by whether the device is in the ASA family. The radio buttons
 * share one group, so only one can be selected at a time.
 */
package com.cisco.pdm.failover;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class StatefulFailoverPanel extends JPanel {

    WrappingLabel noteBox = new WrappingLabel();

    FailoverIpPanel interfacePanel;

    JRadioButton disableRadio = new JRadioButton("Disable stateful failover");
    JRadioButton useLanRadio = new JRadioButton("Use the LAN link as the State link");
    JRadioButton separateRadio = new JRadioButton("Configure separate stateful failover interface");
    JLabel notSupportedLabel = new JLabel();
    JLabel iconLabel = new JLabel();
    ButtonGroup radioGroup = new ButtonGroup();

    /**
     * The interface panel is created before layoutPanel runs because the layout adds it to the
     * inner form.
     */
    public StatefulFailoverPanel(HaScalabilityWizard wizard) {
    	interfacePanel = new FailoverIpPanel(wizard, "State Interface:");
        // Any exception from the layout or from loading the icon is caught and printed, so
        // construction still finishes even if the page is only partly built.
        try {
            layoutPanel();
            iconLabel.setText("");
            if (MainFrameController.currentDevice().isAsaFamily()) {
                iconLabel.setIcon(new ImageIcon(ImageResources.hasStateLinkAsaImage));
            } else {
                iconLabel.setIcon(new ImageIcon(ImageResources.hasStateLinkPixImage));
            }

            // Grouping makes the three choices mutually exclusive; none of them is selected here.
            radioGroup.add(disableRadio);
            radioGroup.add(useLanRadio);
            radioGroup.add(separateRadio);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void layoutPanel() throws Exception {

        noteBox.setText("Configure State link interface for communication between"
                + " this device and its failover peer.\n"
                + "Dedicate one of the unused Ethernet interfaces to the state link."
                + "  If you are using LAN-based failover, you can reuse the failover link interface.");

        ExtendedFormBuilder layout = new ExtendedFormBuilder("pref, 30dlu, filler", this);
        layout.appendLineWithSpan(noteBox, 3);
        layout.appendParagraphGap();

        layout.appendLineWithSpan(notSupportedLabel, 3);
        layout.appendParagraphGap();

        // The inner form's indent column makes the interface panel sit under the radio buttons
        // after indent is called.
        ExtendedFormBuilder rightLayout = new ExtendedFormBuilder("indent, pref");
        rightLayout.appendLineWithSpan(disableRadio, 2);
        rightLayout.appendLineWithSpan(useLanRadio, 2);
        rightLayout.appendLineWithSpan(separateRadio, 2);
        rightLayout.indent();
        rightLayout.appendLine(interfacePanel);
        layout.appendLinePair(rightLayout.getPanel(), iconLabel);
    }

    /**
     * True puts an informational icon and message on the notice label; false hides the notice row
     * instead. A true call does not itself change the row's visibility.
     */
    public void showUnsupported(boolean isUnsupported) {
        if (isUnsupported) {
            notSupportedLabel.setIcon(ImageResources.informationalIcon);
            notSupportedLabel.setText(("asa5505".toUpperCase()
                      + " does not support stateful failover."));
        }
        else
            ExtendedFormBuilder.setRowVisible(notSupportedLabel, false);
    }

}
