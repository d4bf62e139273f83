/*
 * Builds a one-column form holding only the Hello Padding check box, wrapped by FormValidator and
 * left package-visible so code in the same package can reach it.
 */
package com.cisco.pdm.isis;

import com.cisco.pdm.ui.FormValidator;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class HelloPaddingPanel extends JPanel {

    JCheckBox helloCheckBox = new JCheckBox("Hello Padding");

    public HelloPaddingPanel() {
        ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);
        builder.appendLine(FormValidator.wrapCheckBox(helloCheckBox));
    }
}
