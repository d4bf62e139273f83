/*
 * Builds the fixed-position form that ProfileFormController drives: a profile name row, a username
 * row, then two titled groups, one for the login password and one for the enable password. Each
 * group holds a change checkbox above a new-password row and a confirm row. The panel only creates
 * and places widgets; the controller in the same package reads the fields, toggles their enabled
 * state, hides the checkboxes and moves the password rows to fit the checkboxes.
 */
package com.cisco.idscommon.gui.blocking;

import com.cisco.dmcommon.gui.widgets.LayoutPanel;
import com.cisco.dmcommon.gui.widgets.TextOrLabelPanel;
import com.cisco.dmcommon.gui.widgets.textfield.InputField;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Locale;

/** This panel shows an editable form for one blocking profile.  The form specifies a profile name, username, and optional passwords. */
public class ProfilePasswordPanel extends Panel {

    /**
     * Package-private so ProfileFormController can reach each widget directly; renaming or hiding
     * one breaks that controller.
     */
    Label profileNameLabel;
    TextOrLabelPanel profileNameField;
    Label usernameLabel;
    InputField usernameField;
    LayoutPanel loginPasswordPanel;
    Checkbox changeLoginCheckbox;
    Label newLoginPasswordLabel;
    InputField newLoginPasswordField;
    Label confirmLoginPasswordLabel;
    InputField confirmLoginPasswordField;
    LayoutPanel enablePasswordPanel;
    Checkbox changeEnableCheckbox;
    Label newEnablePasswordLabel;
    InputField newEnablePasswordField;
    Label confirmEnablePasswordLabel;
    InputField confirmEnablePasswordField;

    /**
     * Every component is created first because buildLayout only configures and positions existing
     * objects and would fail on a null field.
     */
    public ProfilePasswordPanel() {
        profileNameLabel = new Label();
        profileNameField = new TextOrLabelPanel();
        usernameLabel = new Label();
        usernameField = new InputField();
        loginPasswordPanel = new LayoutPanel();
        changeLoginCheckbox = new Checkbox();
        newLoginPasswordLabel = new Label();
        newLoginPasswordField = new InputField();
        confirmLoginPasswordLabel = new Label();
        confirmLoginPasswordField = new InputField();
        enablePasswordPanel = new LayoutPanel();
        changeEnableCheckbox = new Checkbox();
        newEnablePasswordLabel = new Label();
        newEnablePasswordField = new InputField();
        confirmEnablePasswordLabel = new Label();
        confirmEnablePasswordField = new InputField();
        // A failure inside buildLayout is only printed, so the constructor still returns a panel;
        // any components after the failing step stay unplaced.
        try {
            buildLayout();
        } catch(Exception e) { e.printStackTrace(); }
    }

    private void buildLayout() throws Exception {
        // With a null layout nothing is resized or repositioned automatically, so every child
        // needs explicit bounds and the overall size is set by hand.
        this.setLayout(null);
        this.setSize(new Dimension(378, 401));
        profileNameLabel.setText("Profile Name:");
        // Rows are 28 px high and start 38 px apart (10, 48, 86), leaving a 10 px gap; labels sit
        // at x 10 and inputs at x 194.
        profileNameLabel.setBounds(new Rectangle(10, 10, 150, 28));
        profileNameField.setText("");
        profileNameField.setBounds(new Rectangle(194, 10, 150, 28));
        usernameLabel.setText("Username (optional):");
        usernameLabel.setBounds(new Rectangle(10, 48, 150, 28));
        usernameField.setText("");
        usernameField.setBounds(new Rectangle(194, 48, 150, 28));
        loginPasswordPanel.setTitle("Login Password (optional)");
        loginPasswordPanel.setOption(0);
        loginPasswordPanel.setMode(4);
        loginPasswordPanel.setBounds(new Rectangle(10, 86, 354, 144));
        // The group's content panel also uses a null layout, so the bounds below are relative to
        // that content panel, not to this form.
        loginPasswordPanel.getContentPanel().setLayout(null);
        changeLoginCheckbox.setLabel("Change the login password");
        changeLoginCheckbox.setBounds(new Rectangle(10, 10, 200, 28));
        newLoginPasswordLabel.setText("New Password:");
        // Password rows start at y 48, just below the checkbox at y 10. For a new profile the
        // controller hides the checkbox and shifts these rows up by 24 px; it shifts them back
        // down for an existing profile.
        newLoginPasswordLabel.setBounds(new Rectangle(20, 48, 150, 28));
        newLoginPasswordField.setText("");
        newLoginPasswordField.setBounds(new Rectangle(184, 48, 150, 28));
        confirmLoginPasswordLabel.setText("Confirm New Password:");
        confirmLoginPasswordLabel.setBounds(new Rectangle(20, 86, 150, 28));
        confirmLoginPasswordField.setText("");
        confirmLoginPasswordField.setBounds(new Rectangle(184, 86, 150, 28));
        loginPasswordPanel.getContentPanel().add(changeLoginCheckbox, null);
        loginPasswordPanel.getContentPanel().add(newLoginPasswordLabel, null);
        loginPasswordPanel.getContentPanel().add(newLoginPasswordField, null);
        loginPasswordPanel.getContentPanel().add(confirmLoginPasswordLabel, null);
        loginPasswordPanel.getContentPanel().add(confirmLoginPasswordField, null);
        enablePasswordPanel.setTitle("Enable Password (optional)");
        enablePasswordPanel.setOption(0);
        enablePasswordPanel.setMode(4);
        // 240 is the login group's top (86) plus its height (144) plus a 10 px gap. Any change to
        // the login group's height must move this group too.
        enablePasswordPanel.setBounds(new Rectangle(10, 240, 354, 144));
        enablePasswordPanel.getContentPanel().setLayout(null);
        changeEnableCheckbox.setLabel("Change the enable password");
        changeEnableCheckbox.setBounds(new Rectangle(10, 10, 200, 28));
        newEnablePasswordLabel.setLocale(Locale.getDefault());
        newEnablePasswordLabel.setText("New Password:");
        newEnablePasswordLabel.setBounds(new Rectangle(20, 48, 150, 28));
        newEnablePasswordField.setText("");
        newEnablePasswordField.setBounds(new Rectangle(184, 48, 150, 28));
        confirmEnablePasswordLabel.setText("Confirm New Password:");
        confirmEnablePasswordLabel.setBounds(new Rectangle(20, 86, 150, 28));
        confirmEnablePasswordField.setText("");
        confirmEnablePasswordField.setBounds(new Rectangle(184, 86, 150, 28));
        enablePasswordPanel.getContentPanel().add(changeEnableCheckbox, null);
        enablePasswordPanel.getContentPanel().add(newEnablePasswordLabel, null);
        enablePasswordPanel.getContentPanel().add(newEnablePasswordField, null);
        enablePasswordPanel.getContentPanel().add(confirmEnablePasswordLabel, null);
        enablePasswordPanel.getContentPanel().add(confirmEnablePasswordField, null);
        // Adding to a null-layout panel only sets the parent. Each position comes from its bounds,
        // not from this order.
        this.add(profileNameLabel, null);
        this.add(profileNameField, null);
        this.add(usernameField, null);
        this.add(usernameLabel, null);
        this.add(loginPasswordPanel, null);
        this.add(enablePasswordPanel, null);
    }
}
