/*
 * Builds a Swing form with 20-column FQDN, e-mail and IP address fields and a serial-number
 * checkbox. The fields are laid out on an inner panel, and that panel is then added to this one.
 * The constructor runs the layout and prints any exception instead of throwing it.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CertificateParametersPanel extends JPanel
{
    JTextField fqdnField = new JTextField();
    JTextField emailField = new JTextField();
    JTextField ipAddressField = new JTextField();
    JTextField serialField = new JTextField();

    JCheckBox serialNumberCheckBox = new JCheckBox("Include serial number of the device");

    public CertificateParametersPanel()
    {
        try
        {
            buildLayout();
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
    }

    void buildLayout() throws Exception
    {
        fqdnField.setColumns(20);
        emailField.setColumns(20);
        ipAddressField.setColumns(20);
        FormBuilder fb = new FormBuilder("pref:grow", this, true);
        JPanel orSpecify = new JPanel();
        FormBuilder fb1 = new FormBuilder("pref, lgap, pref:grow", orSpecify);
        fb1.start();
        fb1.addLabeledField("FQDN:", fqdnField);
        fb1.addLabeledField("E-mail:", emailField);
        fb1.addLabeledField("IP Address:", ipAddressField);
        // The checkbox spans all 3 layout columns (label, gap, field), so it sits under the
        // labeled rows rather than in the field column.
        fb1.addFieldSpan(serialNumberCheckBox, 3);
        fb.add(orSpecify);
        fb.start();
    }
}
