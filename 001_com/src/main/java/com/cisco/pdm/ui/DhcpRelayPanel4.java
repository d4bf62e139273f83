/*
 * A form for adding a DHCP relay server: a hint line, a server field and an interface choice. The
 * constructor creates all three components before layoutForm places them; an exception thrown
 * during layout is printed and the panel keeps whatever was added before it.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.address.editor.ServiceEditor;
import com.cisco.toolkit.swing.component.MultiLineLabel;
import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class DhcpRelayPanel4 extends JPanel {
    private MultiLineLabel hint;
    ServiceEditor serverField;
    JComboBox interfaceCombo;


    public DhcpRelayPanel4(ManagerApplet context) {
        hint
                =
                new MultiLineLabel
                        ("Add a server to which DHCP requests will be relayed.");
        interfaceCombo = new JComboBox();
        serverField = new ServiceEditor(context);

        try {
            layoutForm();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    void layoutForm() throws Exception {
        serverField.setColumns(15);
        // Labels go in the first column and fields in the third, which takes the spare width; the
        // hint spans all three columns.
        FormBuilder formutil =
                new FormBuilder("pref, lgap, pref:grow", this, true);
        formutil.appendLineWithSpan(hint, 3);
        formutil.appendParagraphGap();
        formutil.appendLabelledLine("DHCP Server:", serverField);
        formutil.appendLabelledLine("Interface:", interfaceCombo);
    }

}
