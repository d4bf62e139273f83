/*
 * Lays out four labelled rows in one GridBagLayout: ID, modulus length, public exponent and public
 * modulus. Labels go in column 0 and inputs in column 1. buildLayout places the widgets once and
 * sets only empty text.
 */
package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.gui.widgets.textfield.InputField;
import com.cisco.dmcommon.gui.widgets.textfield.IntegerField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.util.Locale;

public class KeyInfoPanel extends Panel {
    Label idLabel = new Label();
    InputField idField = new InputField();
    Label modulusLengthLabel = new Label();
    IntegerField modulusLengthField = new IntegerField();
    Label exponentLabel = new Label();
    IntegerField exponentField = new IntegerField();
    Label modulusLabel = new Label();
    /**
     * The fourth argument is TextArea.SCROLLBARS_VERTICAL_ONLY. Zero rows and columns leave the
     * area's size to its grid constraints.
     */
    TextArea modulusArea = new TextArea( "", 0, 0, 1 );
    GridBagLayout layout = new GridBagLayout();

    /**
     * An exception while building is printed and swallowed, which leaves the panel partly laid
     * out.
     */
    public KeyInfoPanel() {
        try {
            buildLayout();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        idLabel.setText("ID:");
        this.setLayout(layout);
        this.setLocale(Locale.getDefault());
        this.setSize(new Dimension(179, 195));
        idField.setText("");
        modulusLengthLabel.setText("Modulus Length:");
        modulusLengthField.setText("");
        exponentLabel.setText("Public Exponent:");
        exponentField.setText("");
        modulusLabel.setText("Public Modulus:");
        modulusArea.setText("");
        // Placement comes from gridx and gridy, not from add order, so idField and idLabel, added
        // last, still sit in row 0. Input cells have weightx 1.0, so spare width goes to column 1,
        // and an ipadx of 4 widens each field's minimum by 4 pixels.
        this.add(modulusLengthLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(23, 5, 7, 0), 0, 0));
        this.add(modulusLengthField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(23, 8, 0, 53), 4, 0));
        this.add(exponentLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(28, 5, 7, 22), 0, 0));
        this.add(exponentField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(28, 8, 0, 53), 4, 0));
        this.add(modulusLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(28, 5, 30, 27), 0, 0));
        // Only this cell has weighty 1.0, so spare height goes to row 3 and the area fills it in
        // both directions. The negative ipadx and ipady shrink its minimum size by 10 and 12
        // pixels.
        this.add(modulusArea, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(28, 10, 20, 53), -10, -12));
        this.add(idField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 8, 0, 53), 4, 0));
        this.add(idLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(13, 5, 0, 89), 0, 0));
    }

}
