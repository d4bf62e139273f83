/*
 * Lays out the Identity form of a user account: username, password with confirmation, a
 * change-password check, an MSCHAP check, and a nested section of four access options, one of
 * which holds the privilege level. The constructor sets the section title from hasPrivilege before
 * buildLayout runs, because buildLayout uses it as the separator text. The widgets are
 * package-private fields so code in the same package can read and fill them.
 */
package com.cisco.pdm.useraccount;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class IdentityPanel extends JPanel {
    JLabel passwordLabel = new JLabel();
    JLabel usernameLabel = new JLabel();
    JTextField usernameField = new JTextField();
    JPasswordField passwordField = new JPasswordField();
    JLabel confirmPasswordLabel = new JLabel();
    JPasswordField confirmPasswordField = new JPasswordField();
    JLabel privilegeLevelLabel = new JLabel();
    JCheckBox changePasswordCheck = new JCheckBox();
    JComboBox privilegeLevelCombo = new JComboBox();
    JLabel privilegeNoteLabel = new JLabel();
    JCheckBox mschapCheck = new JCheckBox();
    JLabel accessLabel = new JLabel();
    JRadioButton asdmOnlyRadio = new JRadioButton();
    JRadioButton fullAccessRadio = new JRadioButton();
    JRadioButton cliPromptRadio = new JRadioButton();
    JRadioButton noAccessRadio = new JRadioButton();
    JComboBox unusedCombo = new JComboBox();
    JLabel restrictLabel = new JLabel();
    JLabel networkNoteLabel = new JLabel();
    ButtonGroup accessButtonGroup = new ButtonGroup();
    WrappingLabel aaaConsoleNote = new WrappingLabel();
    WrappingLabel aaaAuthorizationNote = new WrappingLabel();
    ExtendedFormBuilder layoutBuilder;
    /**
     * Must be set before buildLayout, which passes it to appendSeparator.
     */
    String title = "";

    public IdentityPanel(boolean hasPrivilege) {
        super();

        if (hasPrivilege) {
            title = "Privilege Level";
        } else {
            title = "Access Restriction";
        }

        // A layout failure is printed and swallowed, so construction still succeeds and the panel
        // may be only partly built.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        // The group makes the four access radios mutually exclusive, so selecting one clears the
        // others.
        accessButtonGroup.add(asdmOnlyRadio);
        accessButtonGroup.add(fullAccessRadio);
        accessButtonGroup.add(cliPromptRadio);
        accessButtonGroup.add(noAccessRadio);
        passwordField.setEchoChar('*');
        confirmPasswordField.setEchoChar('*');
        // An editable combo lets the user type a level that is not in its list, and nothing adds
        // items to it here.
        privilegeLevelCombo.setEditable(true);

        setName("Identity");
        changePasswordCheck.setText("Change user password");
        mschapCheck.setText("User authenticated using MSCHAP");
        privilegeNoteLabel.setText(
            "Privilege level is used with command authorization.");
        restrictLabel.setText(
            "Select one of the options below to restrict ASDM, SSH, Telnet and Console access.");
        networkNoteLabel.setText(
            "Note: All users have network access, regardless of these settings.");
        aaaConsoleNote.setText(
            "This setting is effective only if " +
            "\"aaa authentication http console LOCAL\" command is configured.");
        aaaAuthorizationNote.setText(
            "This setting is effective only if \"aaa authentication http console LOCAL\" and " +
            "\"aaa authorization exec\" commands are configured.");
        usernameField.setColumns(20);

        // Columns are an indent, a label column, a label gap, the field column and a growing
        // filler.
        ExtendedFormBuilder builder = new ExtendedFormBuilder(
                "indent, pref, lgap, pref, pref:grow", this);
        builder.indent();

        // Four empty label lines add vertical padding above the username row.
        builder.appendLabelLine("");
        builder.appendLabelLine("");
        builder.appendLabelLine("");
        builder.appendLabelLine("");
        // appendLabelledLine returns the label it creates, and that label replaces the one made at
        // declaration, so the label fields point at the labels actually shown.
        usernameLabel = builder.appendLabelledLine("Username:", usernameField);
        builder.appendLineWithSpan(changePasswordCheck, 3);
        passwordLabel = builder.appendLabelledLine("Password:", passwordField);
        confirmPasswordLabel = builder.appendLabelledLine("Confirm Password:",
                confirmPasswordField);
        builder.appendLineWithSpan(mschapCheck, 3);
        // Two labelled lines with empty labels and text act as spacing before the access section.
        builder.appendLabelledLine("", new JLabel());
        builder.appendLabelledLine("", new JLabel());

        // The access options go into a separate nested form, which is added to the outer form as a
        // single row at the end.
        layoutBuilder = new ExtendedFormBuilder(
                "20dlu, pref, lgap, 80dlu, pref:grow", true);
        layoutBuilder.appendSeparator(title);
        // Full access is the default selection until other code changes it.
        fullAccessRadio.setSelected(true);
        asdmOnlyRadio.setText("ASDM Access Only");
        fullAccessRadio.setText(
            "Full access(ASDM, SSH, Telnet and Console)");
        cliPromptRadio.setText(
            "CLI login prompt for SSH, Telnet and console (no ASDM access)");
        noAccessRadio.setText("No ASDM, SSH, Telnet or Console access");
        layoutBuilder.appendLineWithSpan(restrictLabel, 5);
        layoutBuilder.appendLineWithSpan(networkNoteLabel, 5);
        layoutBuilder.appendLineWithSpan(fullAccessRadio, 5);
        // Indenting by one column nests the note and privilege combo under the full-access radio.
        // Indented rows span 4 columns against 5 for the radio rows.
        layoutBuilder.indentBy(1);
        layoutBuilder.appendLineWithSpan(privilegeNoteLabel, 4);
        privilegeLevelLabel = layoutBuilder.appendLabelledLine(
                "Privilege Level:", privilegeLevelCombo);
        // Each indentBy is matched by an unindentBy, so the next radio starts back at the outer
        // column.
        layoutBuilder.unindentBy(1);
        layoutBuilder.appendLineWithSpan(cliPromptRadio, 5);
        layoutBuilder.indentBy(1);
        layoutBuilder.appendLineWithSpan(aaaConsoleNote, 4);
        layoutBuilder.unindentBy(1);
        layoutBuilder.appendLineWithSpan(noAccessRadio, 5);
        layoutBuilder.indentBy(1);
        layoutBuilder.appendLineWithSpan(aaaAuthorizationNote, 4);
        layoutBuilder.unindentBy(1);

        // The nested panel spans 4 columns of the outer form and becomes its last row.
        builder.appendLineWithSpan(layoutBuilder.getPanel(), 4);
    }
}
