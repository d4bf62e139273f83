/*
 * A Swing form for choosing how Certificate Revocation Lists are retrieved. It shows an LDAP
 * checkbox with an indented group of LDAP parameters (name, password and confirmation, default
 * server, default port) beneath it, then HTTP and SCEP checkboxes. The panels nest as ldapPanel
 * inside the titled ldapGroup, inside mainPanel, inside this panel. There is no event handling or
 * validation here; the fields are package-visible so the owning page can read and set them.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

class CrlRetrievalPanel extends JPanel {
    JCheckBox enableHttpBox = new JCheckBox("Enable HTTP");
    JPasswordField confirmPasswordField = new JPasswordField();
    JPasswordField passwordField = new JPasswordField();
    JCheckBox ldapBox = new JCheckBox("Enable Lightweight Directory Access Protocol (LDAP)");
    JCheckBox scepBox = new JCheckBox("Enable Simple Certificate Enrollment Protocol (SCEP)");

    WrappingLabel infoLabel = new WrappingLabel("Specify the retrieval methods to be used to retrieve Certificate Revocation List.");

    JTextField defaultServerField = new JTextField();
    JTextField defaultPortField = new JTextField();
    JTextField nameField = new JTextField();
    JPanel ldapPanel = new JPanel();
    TitledPanel ldapGroup = new TitledPanel("LDAP Parameters");
    JPanel contentPanel = new JPanel();
    JPanel mainPanel = new JPanel();

    public CrlRetrievalPanel() {
        try {
            initLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initLayout() throws Exception {
        passwordField.setColumns(20);
        confirmPasswordField.setColumns(20);

        // The first column is an indent and the second grows. Rows that must start at the left
        // edge span both columns.
        ExtendedFormBuilder statBuilder = new ExtendedFormBuilder("indent, pref:grow", this);
        statBuilder.appendLineWithSpan(infoLabel, 2);

        statBuilder.appendLineWithSpan(ldapBox, 2);
        // Indenting here and unindenting after mainPanel means only the LDAP parameter group sits
        // under the LDAP checkbox. The HTTP and SCEP boxes go back to the left edge.
        statBuilder.indent(1);

        ExtendedFormBuilder groupBuilder = new ExtendedFormBuilder("pref:grow", ldapGroup);
        // A seven-entry column spec, laid out the same way as the other forms in this package.
        // Name gets a labelled line of its own, and the four following label and field pairs are
        // placed in the same grid.
        ExtendedFormBuilder ldapBuilder = new ExtendedFormBuilder("pref, lgap, pref, urgap, pref, lgap, pref", ldapPanel, true);

        ldapBuilder.appendLabelledLine("Name:", nameField);
        ldapBuilder.append("Password:", passwordField);
        ldapBuilder.append("Confirm Password:", confirmPasswordField);
        ldapBuilder.append("Default Server:", defaultServerField);
        ldapBuilder.append("Default Port:", defaultPortField);
        ldapBuilder.appendParagraphGap();

        // The order of nesting matters: the parameter panel is wrapped in the titled group, and
        // that group goes into mainPanel, which is the single component placed in the indented
        // row.
        groupBuilder.appendLine(ldapPanel);

        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref:grow", mainPanel);

        mainBuilder.appendLine(ldapGroup);

        statBuilder.appendLine(mainPanel);
        statBuilder.unindent(1);
        statBuilder.appendLineWithSpan(enableHttpBox, 2);
        statBuilder.appendLineWithSpan(scepBox, 2);
        // The dialog border is set on this panel's builder, so it surrounds the whole form.
        statBuilder.setDefaultDialogBorder();
    }
}
