/*
 * This class only lays out the WCCP service-group form on a six-column grid; it sets no values and
 * attaches no listeners. The fields are package-private so another class in the package can read
 * and set them directly.
 */
package com.cisco.pdm.ui;

import com.cisco.swing.field.MaskedPasswordField;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Form of the WCCP service group editor (ServiceGroupEditor): the service (web-cache or a dynamic
 * service number), the redirect and group lists, and the password. ServiceGroupEditor fills and
 * reads the fields.
 */
class WebCachePanel extends JPanel {

    JRadioButton webCacheButton = new JRadioButton("Web Cache Service");
    JRadioButton dynamicServiceButton = new JRadioButton("Dynamic Service Number (0 - 254):");
    /**
     * The field is three columns wide, enough for a service number up to 254; the range shown in
     * the label isn't enforced here.
     */
    NumberField dsnField = new NumberField(3);
    JComboBox redirectCombo = new JComboBox();
    JButton redirectManageButton = new JButton("Manage...");
    JComboBox groupCombo = new JComboBox();
    JButton groupManageButton = new JButton("Manage...");
    MaskedPasswordField passwordField = new MaskedPasswordField();
    MaskedPasswordField confirmPasswordField = new MaskedPasswordField();

    WebCachePanel() {
        // Putting both radio buttons in one group makes the two service choices exclusive; neither
        // is selected until a value is set.
        ButtonGroup serviceGroup = new ButtonGroup();
        serviceGroup.add(webCacheButton);
        serviceGroup.add(dynamicServiceButton);

        ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, filler", this);
        builder.setDefaultDialogBorder();
        builder.appendSeparator("Service");
        builder.appendLineWithSpan(webCacheButton, 5);
        builder.appendLinePair(dynamicServiceButton, dsnField);
        builder.appendSeparator("Options");
        builder.appendLabelledLinePair("Redirect List:", redirectCombo, redirectManageButton);
        builder.appendLabelledLinePair("Group List:", groupCombo, groupManageButton);
        builder.appendLabelledLine("Password:", passwordField);
        builder.appendLabelledLine("Confirm Password:", confirmPasswordField);
    }
}
