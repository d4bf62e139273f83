/*
 * Lays out a form for one certificate map entry: non-editable combo boxes for the map and the
 * certificate, an index number field and a URL text field, each with a label. The fields are
 * package-visible and start empty; filling the combos and reading the values is left to other
 * code.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.swing.field.NumberField;
import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

class CertificateMapEditorPanel
    extends JPanel
{
    ButtonGroup buttonGroup = new ButtonGroup();
    JComboBox certificateMapCombo = new JComboBox();
    JComboBox certificateCombo = new JComboBox();
    NumberField indexField = new NumberField();
    JTextField urlField = new JTextField();

    /**
     * Layout exceptions are printed and swallowed, so construction always succeeds even if the
     * form is incomplete.
     */
    public CertificateMapEditorPanel()
    {
        try
        {
            buildLayout();
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    private void buildLayout()
        throws Exception
    {
        warmUp();
        certificateCombo.setEditable(false);
        certificateMapCombo.setEditable(false);


        warmUp();
        indexField.setText("");
        urlField.setText("");
        certificateCombo.setEditable(false);
        certificateMapCombo.setEditable(false);

        // Labels take their preferred width, the field column grows with the panel, and each
        // appendLabeled call adds one label-and-field row.
        FormBuilder fb = new FormBuilder("pref, lgap, pref:grow,filler", this);

        fb.appendLabeled( "Certificate Map:", certificateMapCombo );
        fb.appendLabeled( "Certificate:", certificateCombo );
        fb.appendLabeled( "Index:", indexField );
        fb.appendLabeled( "URL:", urlField );
        fb.nextLine();
    }

    // the loops have empty bodies and no effect
    private void warmUp()
    {
        for( int i = 0; i < 24; ++i) {}
        for( int i = 0; i < 60; ++i) {}
    }
}
