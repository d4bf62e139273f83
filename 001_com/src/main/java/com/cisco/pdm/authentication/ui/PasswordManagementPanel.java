package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig;
import com.cisco.pdm.ui.DeprecationNotes;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.widgets.ConfirmDialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PasswordManagementPanel extends AbstractComponentRowEditor {

    private JCheckBox    passwordManagementCheckBox;

    private JCheckBox    overrideDisabledCheckBox;

    private JRadioButton daysRadio;

    private JRadioButton neverRadio;

    private JTextField   daysField;

    private JLabel       daysLabel;

    /**
     * A hidden third member of the button group. A ButtonGroup cannot deselect all its buttons, so
     * selecting this one clears both days and never while password management is off. It is not in
     * the list of controls that get enabled or disabled.
     */
    private JRadioButton defaultRadio       = new JRadioButton();

    private JRadioButton lastSelectedRadio;

    // the number of days entered into the days field
    // we keep track of it so that if the user toggles between a valid days #
    // and
    // a blank days field, we can set the days back to the previous number
    // without
    // having to make them re-enter it when re-selecting the days button
    private String       lastDays           = "14";

    /**
     * <p>
     * construct a passwordmanagement panel consisting of the following
     * accessible GUI components.
     * </p>
     * <p/>
     * 
     * @param passwordManagementCheckBox checkbox for whether or not password
     *            management panel is enabled
     * @param overrideDisabledCheckBox checkbox to override account disabled
     *            messages
     * @param daysRadio radio button for days until password expires
     * @param neverRadio radio button for password never expiring
     * @param daysField where you enter days until password expires
     * @param daysLabel label for days field
     * 
     * @param applet A reference to the management applet
     */
    public PasswordManagementPanel( JCheckBox passwordManagementCheckBox,
                    JCheckBox overrideDisabledCheckBox, JRadioButton daysRadio,
                    JRadioButton neverRadio, JTextField daysField,
                    JLabel daysLabel, ManagerApplet applet ) {
        super(applet);
        this.passwordManagementCheckBox = passwordManagementCheckBox;
        this.overrideDisabledCheckBox = overrideDisabledCheckBox;
        this.daysRadio = daysRadio;
        this.neverRadio = neverRadio;
        this.daysField = daysField;
        this.daysLabel = daysLabel;

        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(daysRadio);
        buttonGroup.add(neverRadio);
        buttonGroup.add(defaultRadio);

        // interact with the radio buttons and checkbox before data is read in
        // this allows us to set all the variables needed instead of starting
        // with the panel at initialization
        this.passwordManagementCheckBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged( ItemEvent e ) {
                setDaysControlsEnabled(e.getStateChange() == ItemEvent.SELECTED);
            }
        });
        // This fires on any group change that selects or deselects days, including selecting
        // neverRadio or defaultRadio.
        this.daysRadio.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged( ItemEvent e ) {
                onDaysToggled(e.getStateChange() == ItemEvent.SELECTED);
            }
        });

    }

    @Override
    public String[] getKeywords() {
        return new String[] { "password-management",
                        "override-account-disable", "Password Management" };
    }

    @Override
    public JComponent getAnchor() {
        return overrideDisabledCheckBox;
    }

    /*
     * <p> method to enable/disable days controls; when disabling, remembers
     * the previously selected radio button so that it is selected again when
     * the controls are re-enabled </p> <p/>
     */
    private void setDaysControlsEnabled( boolean enabled ) {
        // enable or disable buttons if passwordManagement is enabled
        JComponent[] components = { daysRadio, neverRadio, daysField,
                        daysLabel, };

        for (int i = 0; i < components.length; i++) {
            components[i].setEnabled(enabled);
        }

        // if password-management is disabled temporarily remember what radio
        // button was selected so that when it is re-enabled, that radio button
        // will be selected again
        if (!enabled) {
            // The choice is captured before defaultRadio is selected, because that selection
            // clears it. When neither radio is selected, days is remembered.
            if (neverRadio.isSelected())
                lastSelectedRadio = neverRadio;
            else
                lastSelectedRadio = daysRadio;
            // If days was selected, this deselects it, and its listener saves the entered days
            // into lastDays and blanks the field.
            defaultRadio.setSelected(true);
        }
        // otherwise remember what the radio button selected was last
        else {
            // Reselecting days fires onDaysToggled, which restores lastDays. lastSelectedRadio
            // stays null until a read or a disable has set it.
            if (lastSelectedRadio != null)
                lastSelectedRadio.setSelected(true);
        }
    }

    /*
     * requesting focus and setting days to previous value if days is selected
     * and setting days to blank value if it's deselected
     */
    private void onDaysToggled( boolean daysMode ) {
        if (daysMode) {
            daysField.requestFocus();
            // remember old input of days so that if days button selected again,
            // the days field remains the same as it was before
            if (lastDays != null) {
                daysField.setText(lastDays);
            }
        } else {
            // The trimmed text is kept, e.g. " 30 " comes back as "30". The blank field is never
            // parsed, because writeToPolicy reads days only while days is selected.
            lastDays = daysField.getText().trim();
            daysField.setText("");
        }
        daysField.setEnabled(daysMode);
    }

    /**
     * takes in the tunnelgroup and fills the panel from its general
     * attributes <p/>
     * 
     * @param entry The data source.
     */
    @Override
    public void readFromPolicy( TunnelGroup entry ) {
        TunnelGroupConfig tunnelGroupConfig = entry
                        .getGeneralAttributes();
        overrideDisabledCheckBox.setSelected(tunnelGroupConfig
                        .isOverrideAccountDisable());
        // A change of this check box runs setDaysControlsEnabled through its listener. The call at
        // the end repeats it for when the state did not change.
        passwordManagementCheckBox.setSelected(tunnelGroupConfig
                        .isPasswordManagement());
        if (tunnelGroupConfig.isPasswordManagement()) {
            int days = tunnelGroupConfig.getPasswordExpireInDays();

            // 0 is the value writeToPolicy stores for a password that never expires.
            daysRadio.setSelected(days != 0);
            if (daysRadio.isSelected())
                lastSelectedRadio = daysRadio;
            else
                lastSelectedRadio = neverRadio;
            // Selecting days above fires onDaysToggled, which puts lastDays into the field. The
            // stored value is set afterwards so that it wins.
            if (days != 0) {
                daysField.setText(days + "");
            }
        }
        setDaysControlsEnabled(tunnelGroupConfig.isPasswordManagement());
    }

    /*
     * if password management is enabled, do save the days value or set it to 0
     * (which means password never expires) depending on which radio button is
     * selected <p/>
     */
    @Override
    public void writeToPolicy( TunnelGroup entry ) {
        TunnelGroupConfig tunnelGroupConfig = entry.getGeneralAttributes();
        tunnelGroupConfig.setOverrideAccountDisable(overrideDisabledCheckBox
                        .isSelected());
        tunnelGroupConfig.setPasswordManagement(passwordManagementCheckBox.isSelected());
        // save days until password expires in ASDM only if the password-mgmt
        // was enabled
        if (passwordManagementCheckBox.isSelected()) {
            // Reached only with password management on; when it is off, the stored expiry is left
            // as it was.
            if (daysRadio.isSelected()) {
                // new Integer throws NumberFormatException on blank or non-numeric text, so this
                // expects a field that validatePolicy has accepted.
                tunnelGroupConfig.setPasswordExpireInDays(new Integer(daysField.getText()));
            } else
                tunnelGroupConfig.setPasswordExpireInDays(0);
        }

    }

    @Override
    public boolean validatePolicy( TunnelGroup entry ) {
        //only validate days if days mode is selected
        boolean daysMode = passwordManagementCheckBox.isSelected() && daysRadio.isSelected();
        String error = null;
        // With management off or never selected, the days value is not checked.
        // Accepted values run from 1 to 180 inclusive: 0, 181 or "30d" get the range message, and
        // an empty field gets its own. The text is not trimmed, so " 30" also fails.
        int min = 1;
        int max = 180;
        if (!daysMode)
            error = null;
        else if (daysField.getText().length() == 0)
            error = "The number of days cannot be empty";
        else {
            try {
                int val = new Integer(daysField.getText());
                if(val < min || val> max)
                   error = "The number of days has to be between " + min + " and " + max + ".";
            }
            catch (Exception e) {
                error = "The number of days has to be between " + min + " and " + max + ".";
            }
        }
        
        // On error the text is selected and focused so the user can retype it.
        if (error != null) {
            StandardDialog2.showMessage(daysField, error, 2);
            daysField.selectAll();
            daysField.requestFocus();
        }
        
        //If override account-disabled is selected request confirmation
        if(overrideDisabledCheckBox.isSelected()) {
            // The confirmation appears even when the days value failed. Any result other than 1
            // rejects; otherwise the outcome follows the days check.
            if (ConfirmDialog
                            .showHelpResult(
                                            "Information",
                                            DeprecationNotes
                                                            .createNotePanel("Override account-disabled indication from AAA Server"),
                                            null, null) != ConfirmDialog.RESULT_OK) {
                return false;
            }
        }
        return error == null;

    }

}
