/*
 * Shows a secure-desktop choice for group URLs in one of two forms, picked once at construction.
 * If the device reports feature 244, the panel shows three mutually exclusive radios; otherwise it
 * shows a single skip check box. Each accessor first tells the two forms apart by checking whether
 * skipCsdCheckBox has a parent, and then reads or writes the matching widgets.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.ui.MainFrameController;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingCheckBox;
import com.cisco.ui.widgets.WrappingLabel;

public class CsdPanel extends JPanel {
    WrappingCheckBox skipCsdCheckBox =
            new WrappingCheckBox("Do not run  Cisco Secure Desktop (CSD) on client machine when using group URLs defined above to access the ASA. (If a client connects using a connection alias, this setting is ignored.)");
    JRadioButton alwaysRunCsdRadio = new JRadioButton("Always run CSD");
    JRadioButton disableCsdBothRadio = new JRadioButton("Disable CSD for both AnyConnect and Clientless SSL VPN");
    JRadioButton disableCsdAnyConnectRadio = new JRadioButton("Disable CSD for AnyConnect only");

    public CsdPanel() {
        ExtendedFormBuilder form = new ExtendedFormBuilder("pref:grow", this);
        // In the radio form the check box is never added to this panel, so its parent stays null,
        // and the accessors below rely on that.
        if(MainFrameController.getCurrentDevice().isFeatureEnabled(244)) {
            form.appendLine(
                    new WrappingLabel("You can chose not to run  Cisco Secure Desktop (CSD) on client machine when using group URLs defined above to access the ASA. (If a client connects using a connection alias, this setting is ignored)"));
            form.appendLine(alwaysRunCsdRadio);
            form.appendLine(disableCsdBothRadio);
            form.appendLine(disableCsdAnyConnectRadio);
            ButtonGroup csdButtons = new ButtonGroup();
            JRadioButton[] buttons = new JRadioButton[]{alwaysRunCsdRadio, disableCsdBothRadio, disableCsdAnyConnectRadio};
            for(JRadioButton button : buttons) {
               csdButtons.add(button);
            }
                // The radio form starts with alwaysRunCsdRadio selected.
                alwaysRunCsdRadio.setSelected(true);
        } else {
            form.appendLine(skipCsdCheckBox);
        }
    }

    public boolean isCsdEnabled() {
        // Within this class, the check box gets a parent only in the constructor's else branch.
        if(skipCsdCheckBox.getParent() != null) {
            return skipCsdCheckBox.isSelected();
        }
        // In the radio form, true means either disable radio is selected. This matches the check
        // box form, where true means skip. For example, selecting disableCsdAnyConnectRadio
        // returns true.
        return !alwaysRunCsdRadio.isSelected();
    }

    /**
     * true selects the skip box, or disableCsdBothRadio in the radio form. false clears the box,
     * or selects alwaysRunCsdRadio. This method never selects disableCsdAnyConnectRadio.
     */
    public void setCsdEnabled(boolean isDisabled) {
        if(skipCsdCheckBox.getParent() != null) {
            skipCsdCheckBox.setSelected(isDisabled);
        } else {
           if(isDisabled) {
               disableCsdBothRadio.setSelected(true);
           } else {
               alwaysRunCsdRadio.setSelected(true);
           }
        }
    }

    public boolean isDisableCsdAnyConnectOnly() {
                // In the check box form this radio is never shown, and it stays unselected unless
                // selectDisableCsdAnyConnectOnly is called.
                return disableCsdAnyConnectRadio.isSelected();
    }

    public void selectDisableCsdAnyConnectOnly() {
        // In the radio form the ButtonGroup deselects the other two radios. In the check box form
        // this radio is in no group and not on screen.
        disableCsdAnyConnectRadio.setSelected(true);
    }
}
