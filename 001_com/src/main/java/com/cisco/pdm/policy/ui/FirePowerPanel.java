/*
 * Lays out the options for sending a traffic flow to ASA FirePOWER: an enable checkbox, then,
 * indented below it, a card-failure section with a permit/close radio pair and a promiscuous-mode
 * section. The promiscuous section holds a monitor-only checkbox beside an info overlay button
 * that shows an HTML note. Nested form builders fill cardFailPanel and promiscuousPanel, which the
 * main builder then stacks into this panel. No listeners are attached here, so reading and setting
 * the package-visible widgets is left to other code.
 */
package com.cisco.pdm.policy.ui;

import com.cisco.pdm.ui.db.InfoOverlayButton;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class FirePowerPanel extends JPanel {
    public FirePowerPanel() {

        // Layout errors are printed and swallowed, so construction completes even if part of the
        // form was not built.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {

        // Grouping makes the two radios mutually exclusive; neither is selected initially.
        actionGroup.add(permitRadio);
        actionGroup.add(closeRadio);

        ExtendedFormBuilder cardFailBuilder = new ExtendedFormBuilder("pref, filler", cardFailPanel, true);

        cardFailBuilder.appendSeparator("If ASA FirePOWER Card Fails");
        cardFailBuilder.appendLine(permitRadio);
        cardFailBuilder.appendLine(closeRadio);

        JPanel overlayPanel = new JPanel();
        overlayPanel.setLayout(new BoxLayout(overlayPanel, BoxLayout.X_AXIS));
        overlayPanel.add(new InfoOverlayButton(monitorOnlyNote, 4));

        // Built without a target container; getPanel supplies the panel that is then placed in the
        // promiscuous section.
        ExtendedFormBuilder monitorBuilder = new ExtendedFormBuilder("pref, lgap, pref, filler");
        monitorBuilder.append(monitorOnlyCheck);
        monitorBuilder.appendLine(overlayPanel);

        ExtendedFormBuilder promiscuousBuilder = new ExtendedFormBuilder("pref, filler", promiscuousPanel, true);
        promiscuousBuilder.appendSeparator("Promiscuous Mode");
        promiscuousBuilder.appendLine(monitorBuilder.getPanel());

        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("indent, default:grow", this);
        mainBuilder.setDefaultDialogBorder();
        mainBuilder.appendLineWithSpan(enableFirePowerCheck, 2);
        mainBuilder.indent();
        mainBuilder.appendLine(cardFailPanel);
        mainBuilder.appendLine(promiscuousPanel);

    }

    ButtonGroup actionGroup = new ButtonGroup();
    JCheckBox enableFirePowerCheck = new JCheckBox("Enable ASA FirePOWER for this traffic flow");
    JRadioButton permitRadio = new JRadioButton("Permit traffic");
    JRadioButton closeRadio = new JRadioButton("Close traffic");
    JCheckBox monitorOnlyCheck = new JCheckBox("Enable Monitor Only");

    JPanel cardFailPanel = new JPanel();
    JPanel promiscuousPanel = new JPanel();
    JPanel monitorPanel = new JPanel();

    String monitorOnlyNote = new String("<html><font color = \"black\">Monitor Only mode should be used for<br>demonstrations and evaluations only.<br>This mode prevents Firepower from denying <br>or altering traffic.</font></html>");
}
