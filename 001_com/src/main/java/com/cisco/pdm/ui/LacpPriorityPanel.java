/*
 * Lays out a single labelled LACP system priority number field below a paragraph gap; nothing is
 * loaded, saved or validated here.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.NumberField;

import javax.swing.JPanel;

public class LacpPriorityPanel extends JPanel {

    NumberField portField = new NumberField(5, 5);

    public LacpPriorityPanel() {

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, left:pref, filler", this);
        builder.appendParagraphGap();
        builder.appendLabelledLine("LACP System Priority:", portField);

    }
}
