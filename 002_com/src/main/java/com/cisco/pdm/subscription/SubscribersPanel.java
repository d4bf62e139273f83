/*
 * Lays out a subscribers field, a message format box and, only when asked, a reference identity
 * box with a Manage button. The widgets are package-visible fields and are created even when the
 * reference identity row is left out.
 */
package com.cisco.pdm.subscription;

import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SubscribersPanel extends JPanel {

    JTextField subscriberField = new JTextField(10);
    JButton manageButton = new JButton("Manage");

    JComboBox<String> referenceIdentityBox = new JComboBox<String>();
    JComboBox<String> messageFormatBox = new JComboBox<String>();

    public SubscribersPanel(boolean showReferenceIdentity) {

        FormBuilder builder = new FormBuilder("pref, lgap, pref, urgap, pref, filler", this);
        // The field spans all but two of the builder's columns, as reported by getColumnCount.
        builder.appendLabeledSpanning("Subscribers:", subscriberField, builder.getColumnCount() - 2);
        builder.appendRow("Message format:", messageFormatBox);
        if (showReferenceIdentity){
            builder.appendRowWithTrailing("Reference identity:", referenceIdentityBox,
                manageButton);
        }
    }

}
