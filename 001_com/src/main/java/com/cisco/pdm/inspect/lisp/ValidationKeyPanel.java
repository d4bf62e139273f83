/*
 * Form for the LISP inspect settings: an allowed-EID access-list combo with a Manage button beside
 * it, and two password fields for the validation key and its confirmation. LispInspectEditor fills
 * the combo and reads all four controls.
 */
package com.cisco.pdm.inspect.lisp;

import com.cisco.pdm.ui.FormValidator;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class ValidationKeyPanel extends JPanel {
    JPasswordField validationKey = new JPasswordField();
    /**
     * Confirmation field; LispInspectEditor compares it with validationKey but never stores it.
     */
    JPasswordField reenterKey = new JPasswordField();
    JComboBox<String> accessList = new JComboBox<String>();
    JButton manageButton = new JButton("Manage");

    public ValidationKeyPanel() {
        // Indent column, label, growing field column, then the Manage button column and a filler.
        ExtendedFormBuilder builder = new ExtendedFormBuilder(
                "indent, pref, lgap, default:grow, urgap, pref, filler", this);
        
        builder.indent();
        // The combo and the wrapped Manage button share one labelled row.
        builder.appendLabelledLinePair("Allowed-EID access-list:", accessList, FormValidator.wrapButton(manageButton));
        builder.appendLabelledLine("Validation Key:", validationKey);
        builder.appendLabelledLine("Re-enter Validation Key:", reenterKey);
    }

}
