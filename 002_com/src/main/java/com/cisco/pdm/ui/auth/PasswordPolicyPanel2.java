/*
 * Builds a Swing panel for editing a password policy: numeric fields for minimum length, lifetime,
 * counts of each character class and characters changed from the previous password, plus
 * checkboxes and a reset button. The constructor lays everything out through a FormBuilder bound
 * to this panel. Each numeric field is wrapped by InputValidator and sits beside a label showing
 * its range as plain text. The reuse-interval and username-match controls are added to the form
 * but then hidden. No listeners or value handling are set up here, so other code must read and
 * write the public-package fields directly.
 */
package com.cisco.pdm.ui.auth;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.widgets.fields.NumericField;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PasswordPolicyPanel2 extends JPanel {
    public PasswordPolicyPanel2() {
        // An exception during layout is printed and swallowed, so construction always succeeds,
        // even if the panel ends up only partly built.
        try { buildLayout(); } catch(Exception e) { e.printStackTrace(); }
    }
    /**
     * Runs from the constructor after the field initializers below, so every widget it uses
     * already exists even though the fields are declared after this method. Rows appear in the
     * order of the add calls.
     */
    void buildLayout() throws Exception {
        minLengthField.setName("Minimum Length");
        changedCharsField.setName("Minimum Number Of Changed Characters");
        lifetimeField.setName("Life Time");
        // The builder is bound to this panel. Later calls span 5 or 2 columns of the grid defined
        // by this spec string.
        layout=new FormBuilder("indent, pref, lgap, pref, pref, filler", this);
        layout.addParagraph("Enter the attributes for the password policy of all users", 5);
        layout.addGap();
        // Each beginGroup in this method is closed by an endGroup before the next section starts.
        layout.beginGroup();
        layout.addLabeledRow("Minimum Password Length:", InputValidator.wrapComponent(minLengthField),minLengthRangeLabel);
        layout.addLabeledRow("Lifetime:", InputValidator.wrapComponent(lifetimeField),new JLabel("(days, range 0-65535, 0 for unlimited)"));
        layout.addGap();
        layout.endGroup();
        layout.addSeparator("Minimum Number Of", 2);
        layout.addText("");
        layout.beginGroup();
        layout.addLabeledRow("   Numeric Characters:", InputValidator.wrapComponent(numericField), numericRangeLabel);
        layout.addLabeledRow("   Lower Case Characters:", InputValidator.wrapComponent(lowerCaseField), lowerCaseRangeLabel);
        layout.addLabeledRow("   Upper Case Characters:", InputValidator.wrapComponent(upperCaseField), upperCaseRangeLabel);
        layout.addLabeledRow("   Special Characters:", InputValidator.wrapComponent(specialField), specialRangeLabel);
        FormBuilder b2;
        // This one-column builder gets no content. Its empty panel is placed across five columns
        // under the special-character list.
        b2 = new FormBuilder("pref:grow");
        layout.addLabeledComponent("   Special Characters include: ", new JLabel("('!', '@', '#', '$', '%', '^', '&', '*', '(' and ')' )"));
        layout.addSpanning(b2.getPanel(), 5);
        layout.addText("");
        layout.addLabeledRow("   Different Characters From Previous Password:", InputValidator.wrapComponent(changedCharsField), changedCharsRangeLabel);
        layout.endGroup();
        layout.addGap();
        layout.beginGroup();
        reuseCountField.setName("Reuse Interval");
        // The reuse row and the username-match checkbox are laid out like the other controls and
        // then hidden at the end of this method.
        layout.addRow(reuseIntervalBox, InputValidator.wrapComponent(reuseCountField), reuseRangeLabel);
        layout.addSpanning(matchUsernameBox,5);
        matchUsernameBox.setToolTipText("If selected, ASA will compares new password with username and if password and username or matched then it will show error.");
        layout.addSpanning(enableProtectionBox, 5);
        layout.addParagraph("    If selected, ASA will not allow users to change their own password or delete their own account", 5);
        layout.addGap();
        layout.addGap();
        layout.addPair(new JLabel(""), InputValidator.wrapComponent(resetButton));
        layout.getPanel().setFocusable(true);

        // Besides being hidden, the reuse count field is made non-editable and disabled, so it
        // takes no input even if another caller makes it visible again.
        reuseCountField.setVisible(false);
        reuseIntervalBox.setVisible(false);
        matchUsernameBox.setVisible(false);
        reuseRangeLabel.setVisible(false);
        reuseCountField.setEditable(false);
        reuseCountField.setEnabled(false);
    }

    FormBuilder layout;
    /**
     * All seven numeric fields and the reuse field are built with the same argument, 5. The range
     * labels below are display text only. This class does not check any bounds.
     */
    NumericField minLengthField = new NumericField(5);
    NumericField changedCharsField = new NumericField(5);
    NumericField lowerCaseField = new NumericField(5);
    NumericField upperCaseField = new NumericField(5);
    NumericField numericField = new NumericField(5);
    NumericField specialField = new NumericField(5);
    NumericField lifetimeField = new NumericField(5);
    JCheckBox enableProtectionBox = new JCheckBox("Enable Password and Account Protection");
    JCheckBox reuseIntervalBox = new JCheckBox("Enable Reuse Interval");
    JCheckBox matchUsernameBox = new JCheckBox("Prevent passwords from Matching Usernames");
    NumericField reuseCountField = new NumericField(5);
    JButton resetButton = new JButton("Reset To Default Policy");
    JLabel reuseRangeLabel = new JLabel("(2-7) Unique passwords.");
    JLabel minLengthRangeLabel=new JLabel("(3-32)");
    JLabel changedCharsRangeLabel=new JLabel("(0-32)");
    JLabel numericRangeLabel=new JLabel("(0-32)");
    JLabel lowerCaseRangeLabel=new JLabel("(0-32)");
    JLabel upperCaseRangeLabel=new JLabel("(0-32)");
    JLabel specialRangeLabel=new JLabel("(0-32)");
}
