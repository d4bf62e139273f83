/*
 * Lays out the controls for automatic trustpool import from a URL: an enable check box; a protocol
 * box followed by a "://" label, the URL field and a Default button; and a download time field
 * with its own Default button. Three builders are nested: two build detached panels, and the outer
 * one, bound to this panel, places them under the check box. No listeners are attached here.
 */
package com.cisco.pdm.trustpool.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.wizard.control.TextField;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class ImportUrlPanel extends JPanel {
    TitledPanel fetchStatus = new TitledPanel();

    JComboBox protocolBox = new JComboBox();

    JCheckBox autoImportCheck = new JCheckBox("Enable Automatic Import");

    JLabel urlLabel = new JLabel("Import from a Url:");

    TextField urlField = new TextField();

    JButton urlDefaultButton = new JButton("Default");

    JLabel timeLabel = new JLabel("DownLoad Time:  ");

    JTextField timeField = new JTextField();

    JButton timeDefaultButton = new JButton("Default");

    JLabel schemeSeparatorLabel = new JLabel("://");

    public static final String HTTP = "http";

    public static final String HTTPS = "https";

    public static final String FTP = "ftp";

    public static final String SCP = "scp";

    public static final String SMB = "smb";

    public static final String TFTP = "tftp";

    public ImportUrlPanel() {
        urlField.setColumns(35);
        timeField.setColumns(6);
        // The time row spec has fifteen entries. The time label, the time field, and then the
        // format hint with the Default button are appended in that order.
        ExtendedFormBuilder tFF = new ExtendedFormBuilder(
            "pref,lgap, pref, 3px, pref, 3px, pref, 3px," +
            " pref, 3px, pref, lgap, pref ,lgap, pref");
        tFF.append(timeLabel);
        tFF.append(timeField);
        tFF.append("hh:mm:ss (24-hour)", timeDefaultButton);
        ExtendedFormBuilder eFF = new ExtendedFormBuilder(
            "pref, lgap, pref, lgap, pref, lgap, pref, lgap, pref, lgap, pref");

        // Items are added in this order, so http is the first item and, in a fresh combo box, the
        // one selected at start.
        protocolBox.addItem(HTTP);
        protocolBox.addItem(HTTPS);
        protocolBox.addItem(FTP);
        protocolBox.addItem(SCP);
        protocolBox.addItem(SMB);
        protocolBox.addItem(TFTP);
        eFF.append(urlLabel,
                   FormValidator.groupHorizontally(protocolBox, schemeSeparatorLabel)
            );
        eFF.append(FormValidator.wrapInPanel(urlField));
        eFF.appendLine(urlDefaultButton);
        // The outer builder is bound to this panel. The check box spans both spec entries, and the
        // calls between indent and unindent place the two sub-panels indented beneath it.
        ExtendedFormBuilder fFF = new ExtendedFormBuilder(
            "indent, pref:grow", this, true);
        fFF.appendLineWithSpan(autoImportCheck, 2);

        fFF.indent();
        fFF.appendLine(eFF.getPanel());
        fFF.appendLine(tFF.getPanel());
        fFF.unindent();

    }
}
