/*
 * Lays out a single-column form with a blank line, a short description of the general ISIS
 * parameters, a paragraph gap and the Enable ISIS check box, which FormValidator wraps before it
 * is added.
 */
package com.cisco.pdm.isis;

import com.cisco.pdm.ui.FormValidator;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class EnableIsisPanel extends JPanel {

    final JCheckBox enableCheckBox = new JCheckBox("Enable ISIS");

    public EnableIsisPanel() {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);
        builder.appendLineGap();
        builder.appendLine(new MultilineLabel("Configure the general ISIS parameters."));
        builder.appendParagraphGap();
        builder.appendLine(FormValidator.wrapCheckBox(enableCheckBox));
    }
}
