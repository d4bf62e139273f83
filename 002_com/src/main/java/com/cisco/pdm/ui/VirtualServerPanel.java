/*
 * Lays out a form for three virtual servers, Telnet, SSH and HTTP. Each section is a separator
 * followed by a nested sub-form holding an enable check box and a port field. The HTTP section
 * also has a host field and a redirection-warning check box. Everything is built once in the
 * constructor, and any failure while building is printed and swallowed.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class VirtualServerPanel
    extends JPanel
{
    BoundedTextField telnetPortField = new BoundedTextField();
    BoundedTextField httpPortField = new BoundedTextField();
    BoundedTextField sshPortField = new BoundedTextField();

    JCheckBox redirectWarningBox = new JCheckBox("Display redirection warning");
    BoundedTextField hostField = new BoundedTextField();
    JCheckBox telnetBox = new JCheckBox("Enable Telnet Server");
    JCheckBox sshBox = new JCheckBox("Enable SSH Server");
    JCheckBox httpBox = new JCheckBox("Enable HTTP Server");

    FormBuilder telnetLayout;
    FormBuilder sshLayout;
    FormBuilder httpLayout;

    /**
     * Labels and separators returned while building are kept in these fields, so they outlive
     * buildLayout.
     */
    JLabel telnetLabel;
    JLabel sshLabel;
    JLabel httpLabel;
    JLabel hostLabel;
    JComponent telnetSeparator;
    JComponent sshSeparator;
    JComponent httpSeparator;
    JLabel spareLabel;

    public VirtualServerPanel()
    {
        super();

        try
        {
            buildLayout();
        }
        catch( Exception e)
        {
            e.printStackTrace();
        }
    }


    void
    buildLayout() throws Exception
    {
        // A single growing column that is added to this panel, with indent applied before any
        // section is appended.
        FormBuilder builder = new FormBuilder( "pref:grow", this, true);

        builder.appendDescription( "Configure virtual servers.");

        builder.indent();

        telnetPortField.setColumns( 15);

        telnetSeparator = builder.appendSeparator( "Virtual Telnet Server");
        // Four columns: a leading indent column, then label, gap and field; the enable check box
        // spans all four.
        telnetLayout = new FormBuilder( "indent, pref, lgap, pref");



        telnetLayout.appendSpanning( telnetBox, 4);
        // An offset of 1 makes the labeled rows start in the second column, past the indent.
        telnetLayout.setColumnOffset( 1);
        telnetLabel = telnetLayout.appendLabeled( "Virtual Telnet Server:", telnetPortField);
        builder.appendFullWidth( telnetLayout.getPanel());

        sshSeparator = builder.appendSeparator( "Virtual SSH Server");
        sshPortField.setColumns( 15);
        sshLayout = new FormBuilder( "indent, pref, lgap, pref");

        sshLayout.appendSpanning( sshBox, 4);
        sshLayout.setColumnOffset( 1);
        sshLabel = sshLayout.appendLabeled( "Virtual SSH Server:", sshPortField);
        builder.appendFullWidth( sshLayout.getPanel());

        httpSeparator = builder.appendSeparator( "Virtual HTTP Server");

        httpPortField.setColumns( 15);
        hostField.setColumns( 15);

        httpLayout = new FormBuilder( "indent, pref, lgap, pref");


        httpLayout.appendSpanning( httpBox, 4);
        httpLayout.setColumnOffset( 1);
        httpLabel = httpLayout.appendLabeled( "Virtual HTTP Server:", httpPortField);
        hostLabel = httpLayout.appendLabeled( "Host:", hostField);

        // An empty label places the warning check box in the field column, under the port and host
        // fields.
        httpLayout.appendLabeled( "", redirectWarningBox);

        builder.appendFullWidth( httpLayout.getPanel());
    }
}
