/*
 * Lays out an AWT form for a host's RSA key: an IP address input with a retrieve button beside it,
 * then integer fields for modulus length and public exponent, and a text area for the public
 * modulus. A three-column GridBagLayout puts labels in column 0 and inputs in column 1, and the
 * button sits alone in column 2 of row 0. Every field starts empty.
 */
package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.gui.widgets.DialogButton;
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

public class RSAKeyRetrievePanel extends Panel
{
    Label ipLabel = new Label();
    InputField ipField = new InputField();
    DialogButton retrieveButton = new DialogButton();
    Label modulusLengthLabel = new Label();
    IntegerField modulusLengthField = new IntegerField();
    Label exponentLabel = new Label();
    IntegerField exponentField = new IntegerField();
    Label modulusLabel = new Label();
    /**
     * Zero rows and columns leave sizing to the layout. With only a vertical scrollbar, AWT wraps
     * long lines, so a long modulus stays within the width of the area.
     */
    TextArea modulusArea = 
        new TextArea("", 0, 0, TextArea.SCROLLBARS_VERTICAL_ONLY);
    GridBagLayout layout = new GridBagLayout();
    
    public RSAKeyRetrievePanel()
    {
        // Any exception during layout is printed and swallowed, so construction does not fail but
        // the panel may be only partly built.
        try
        {
            layoutComponents();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    private void layoutComponents() throws Exception
    {
        ipLabel.setText("IP Address:");
        this.setLayout(layout);
        this.setLocale(Locale.getDefault());
        this.setSize(new Dimension(294, 199));
        ipField.setText("");
        modulusLengthLabel.setText("Modulus Length:");
        modulusLengthField.setText("");
        exponentLabel.setText("Public Exponent:");
        exponentField.setText("");
        modulusLabel.setText("Public Modulus:");
        modulusArea.setText("");
        retrieveButton.setLabel("Retrieve Host Key");
        this.add(modulusLengthLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
            new Insets(21, 5, 13, 0), 0, 0));
        this.add(exponentLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
            new Insets(22, 5, 10, 22), 0, 0));
        this.add(modulusLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
            new Insets(25, 5, 28, 27), 0, -2));
        this.add(ipLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, 
            new Insets(9, 5, 12, 45), 0, 0));
        // Weights of 1.0 in both directions with BOTH fill make the modulus area take all spare
        // width and height. Its ipadx of -5 and ipady of 10 change its minimum size by those pixel
        // counts.
        this.add(modulusArea, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(27, 14, 8, 0), -5, 10));
        // The three single-line inputs each have weightx 1.0 and horizontal fill, so they stretch
        // together across column 1. Their height stays natural plus the ipady of 6.
        this.add(modulusLengthField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
            new Insets(21, 14, 0, 0), 10, 6));
        this.add(exponentField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
            new Insets(19, 14, 0, 0), 5, 6));
        this.add(ipField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
            new Insets(9, 13, 0, 0), 14, 6));
        this.add(retrieveButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, 
            new Insets(9, 13, 0, 13), 21, 1));
    }
    
}
