/*
 * Lays out graceful restart options in two sections. The restart section has an enable box and an
 * indented, optional restart interval. The helper section has a helper box and an indented LSA
 * checking box. The restart section is added only when the current device's route config reports
 * failover enabled, or when AppState is in mode one. The helper section is added in every case.
 * The check runs once, at construction, so a panel built for one device does not change if the
 * device changes later.
 */
package com.cisco.pdm.ospfv3;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.support.AppState;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.swing.field.NumberField;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Panel for configuring graceful restart.
 */
public class GracefulRestartPanel extends JPanel {
    /**
     * The limit is the digit count of 900 * 2 = 1800, which is four digits.
     */
    final NumberField restartInterval = new NumberField
            (FormValidator.digitCount(900 * 2));
    final JCheckBox gracefulRestartBox = new JCheckBox("Enable Graceful Restart");

    final JCheckBox helperBox = new JCheckBox("Enable Graceful Restart Helper");
    final JCheckBox lsaCheckBox = new JCheckBox("Enable LSA Checking");

    GracefulRestartPanel() {
        // The indent column together with indent() shifts the LSA box to the right, under the
        // helper box.
        ExtendedFormBuilder lsaBuilder = new ExtendedFormBuilder("indent, default:grow");
        lsaBuilder.indent();
        lsaBuilder.appendLine(FormValidator.wrap(lsaCheckBox));

        ExtendedFormBuilder helperBuilder = new ExtendedFormBuilder("default:grow");
        helperBuilder.appendSeparator("Configuring Graceful Restart Helper");
    	helperBuilder.appendLine(FormValidator.wrap(helperBox));
        helperBuilder.appendLine(FormValidator.wrap(lsaBuilder.getPanel()));

        ExtendedFormBuilder intervalBuilder = new ExtendedFormBuilder("indent, pref, rgap, default");
        intervalBuilder.indent();
        intervalBuilder.appendLabelledLine("Restart Interval(optional):",
                FormValidator.wrap(restartInterval));

        ExtendedFormBuilder restartBuilder = new ExtendedFormBuilder("default:grow");
        restartBuilder.appendSeparator("Configuring Graceful Restart");
    	restartBuilder.appendLine(FormValidator.wrap(gracefulRestartBox));
        restartBuilder.appendLine(intervalBuilder.getPanel());

        // The device is read once here and not checked again after construction.
        Firewall device = MainFrameController.currentDevice();
        boolean gracefulRestartSupported = device.getRouteConfig().isFailoverEnabled();
        boolean modeOne = AppState.isModeOne();
        final boolean visible = gracefulRestartSupported || modeOne;

        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("default:grow", this);
        mainBuilder.appendLineGap();
        // When the section is hidden, the restart fields still exist as fields but are not added
        // to the layout.
        if(visible) {
            mainBuilder.appendLine(restartBuilder.getPanel());
            mainBuilder.appendParagraphGap();
        }
        mainBuilder.appendLine(helperBuilder.getPanel());
        mainBuilder.appendLineGap();
    }
}
