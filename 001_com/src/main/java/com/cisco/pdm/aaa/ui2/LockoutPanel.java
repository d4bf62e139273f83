/*
 * Form section for the local user lockout setting: a description, an enable check box and an
 * indented Maximum Attempts field. The fields are package-visible so code in this package can read
 * and set them; the class builds the layout only and holds no values or rules of its own.
 */
package com.cisco.pdm.aaa.ui2;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

class LockoutPanel extends JPanel {
    JCheckBox enableLockoutCheck;
    WrappingLabel descriptionText;
    JLabel maxAttemptsLabel;
    TextField maxAttemptsField;

    LockoutPanel() {
        enableLockoutCheck = new JCheckBox("Enable Local User Lockout");
        descriptionText = new WrappingLabel(
            "This feature allows you to specify the maximum number of failed "
            + "attempts to allow before locking out and denying access to the user. "
            + "This limit is applicable only when the local database is used for authentication.");
        maxAttemptsLabel = new JLabel("Maximum Attempts:");
        maxAttemptsField = new TextField();

        // A layout failure is printed and swallowed, so the constructor still returns with
        // whatever rows were added before the exception.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception {
        maxAttemptsField.setColumns(10);

        // The inner form is built first so that its panel can become the row below the check box,
        // and its indent column shifts the label and field to the right.
        ExtendedFormBuilder innerBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref, filler", false);

        innerBuilder.indent();
        innerBuilder.appendLinePair(maxAttemptsLabel, maxAttemptsField);

        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this, false);

        builder.appendLine(descriptionText);
        builder.appendLine(enableLockoutCheck);
        builder.appendLine(innerBuilder.getPanel());
    }

}
