/*
 * Builds the form used to test one AAA server. It shows an intro text, the group name, the host as
 * a label or as a combo box, a choice between authorization and authentication, and username and
 * password fields. The panel only holds widgets: AaaServerTest fills the labels, reads the
 * package-visible fields and switches the password controls on and off.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class AaaServerPanel
    extends JPanel
{

    private final WrappingLabel descriptionLabel;
    protected final JRadioButton authorizationButton = new JRadioButton("Authorization");
    final JRadioButton authenticationButton = new JRadioButton("Authentication");
    final JTextField usernameField;
    final JPasswordField passwordField;
    protected final JLabel passwordLabel;
    final JLabel groupValueLabel;
    final JLabel hostLabel;
    private final JComboBox groupComboBox = new JComboBox();

    public AaaServerPanel() {
        this(false);
    }

    /**
     * populateComboBox picks the widget for the host row: true places the initially empty
     * groupComboBox, false places hostLabel, and the other widget is created but never shown.
     * getDescriptionText is called from this constructor, so an override runs before the
     * subclass's own field initializers.
     */
    public AaaServerPanel(boolean populateComboBox) {
        usernameField = new JTextField();
        passwordField = new JPasswordField();
        passwordLabel = new JLabel("Password:");
        groupValueLabel = new JLabel();
        hostLabel = new JLabel();
        descriptionLabel = new WrappingLabel(getDescriptionText());
        // The ButtonGroup makes the two radio buttons mutually exclusive; neither is selected
        // here.
        ButtonGroup group = new ButtonGroup();
        group.add(authorizationButton);
        group.add(authenticationButton);
        usernameField.setColumns(10);
        passwordField.setColumns(10);
        passwordField.setEchoChar('*');
        // Four columns: label, gap, field and filler. The description spans all four.
        ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref, lgap, pref, filler", this, false);
        mainBuilder.appendLineWithSpan(descriptionLabel, 4);
        mainBuilder.appendParagraphGap();
        mainBuilder.appendLabelledLine(getGroupLabelText(), groupValueLabel);
        if (populateComboBox) {
            mainBuilder.appendLabelledLine(getHostLabelText(), groupComboBox);
        }
        else {
            mainBuilder.appendLabelledLine(getHostLabelText(), hostLabel);
        }
        mainBuilder.appendLinePair(authorizationButton, authenticationButton);
        mainBuilder.appendLabelledLine("Username:", usernameField);
        mainBuilder.appendLinePair(passwordLabel, passwordField);
    }

    public JComboBox getGroupComboBox() {
        return groupComboBox;
    }

    protected String getHostLabelText() {
        return "Host:";
    }

    protected String getDescriptionText() {
        return "To test the following AAA server, enter a username and password.";
    }
    
    protected String getGroupLabelText() {
        return "AAA Server Group:";
    }
}
