/*
 * Collects the device host name, an optional domain name and an optional new privileged mode
 * (enable) password on one wizard page, reading and writing them through the inherited
 * currentConfig. loadSettings fills the two name fields. validateInput checks every field and may
 * show errors, a warning or a Yes/No prompt. saveSettings copies the values back. The
 * change-password checkbox controls two things: the enabled state of the three password rows,
 * through itemStateChanged, and whether saveSettings sets or resets the enable password. Texts
 * containing {0} are passed through FeatureFlags.formatMessage once, right after layout.
 */
package com.cisco.pdm.gui.wizard;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.MessageStrings;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.UiConstants;
import com.cisco.pdm.pdmdata.config.SystemConfig;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Label;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

/**
 * Basic Configuration panel of Startup Wizard.
 */
public final class BasicConfigPage extends ConfigPage implements ItemListener
{
    Label titleLabel = new Label();
    AlignedLabel hostDescription = new AlignedLabel();
    Label hostNameLabel = new Label();
    PairWidget hostNameField = new PairWidget(4);
    Label domainNameLabel = new Label();
    PairWidget domainNameField = new PairWidget(6);
    BorderedPanel privilegedPanel = new BorderedPanel();
    Checkbox changePasswordCheckbox = new Checkbox();
    AlignedLabel privilegedDescription = new AlignedLabel();
    Label oldPasswordLabel = new Label();
    /**
     * The three password fields share one constructor argument. They start disabled and are
     * enabled only while the change-password box is ticked.
     */
    PairWidget oldPasswordField = new PairWidget(7);
    Label newPasswordLabel = new Label();
    PairWidget newPasswordField = new PairWidget(7);
    Label confirmNewPasswordLabel = new Label();
    PairWidget confirmNewPasswordField = new PairWidget(7);

    /**
     * Constructor
     * @param pageTitle the title of the panel
     */
    public BasicConfigPage(String pageTitle)
    {
        super(pageTitle);
        try
        {
            // Layout must run first, because it assigns the raw texts with {0} placeholders that
            // the formatMessage calls below replace. Any exception is printed and swallowed,
            // leaving the page as far as it was built.
            initComponents();

            // The host name field is switched to a different field type only for strict-hostname
            // configurations; otherwise it keeps the type given at construction.
            if (currentConfig.isStrictHostname())
            {
                hostNameField.setFieldType(5,63);
            }

            hostDescription.setText(
                FeatureFlags.formatMessage(hostDescription.getText()));
            hostNameLabel.setText(
                FeatureFlags.formatMessage(hostNameLabel.getText()));
            privilegedDescription.setText(
                FeatureFlags.formatMessage(privilegedDescription.getText()));
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Create and layout the GUI components.
     */
    void initComponents() throws Exception
    {
        // With a null layout, every component is placed by the absolute setBounds values below,
        // inside a 480 by 450 page.
        this.setLayout(null);
        this.setSize(480,450);

        titleLabel.setBounds(2,0,478,24);
        titleLabel.setBackground(new Color(64,128,128));
        titleLabel.setForeground(Color.white);
        titleLabel.setFont(UiConstants.labelFont);
        titleLabel.setText("  Basic Configuration");
        this.add(titleLabel);

        hostDescription.setBounds(20,35,440,60);
        hostDescription.setText("Enter the host name and the domain name of the {0}.  If your Internet Service  Provider (ISP) requires that your host uses DHCP, you may need to use the device name supplied by the ISP as the host name of the {0}.");
        this.add(hostDescription);

        hostNameLabel.setBounds(20,105,120,28);
        hostNameLabel.setText("{0} Host Name:");
        this.add(hostNameLabel);

        hostNameField.setBounds(150,105,180,28);
        this.add(hostNameField);

        domainNameLabel.setBounds(20,145,120,28);
        domainNameLabel.setText("Domain Name:");
        this.add(domainNameLabel);

        domainNameField.setBounds(150,145,180,28);
        this.add(domainNameField);

        // The password controls are added to this panel, so their bounds are measured from the
        // panel's corner, not the page's.
        privilegedPanel.setBounds(20,190,440,250);
        privilegedPanel.setLayout(null);
        privilegedPanel.setOption(0);
        privilegedPanel.setTitle("Privileged Mode (Enable) Password");
        this.add(privilegedPanel);

        privilegedDescription.setBounds(20,0,395,38);
        privilegedDescription.setText("The privileged mode (enable) password is required to administer the {0} using "
            + FirewallUtils.getProductName()+" or the Command Line Interface (CLI).");
        privilegedPanel.add(privilegedDescription);

        changePasswordCheckbox.setBounds(20,45,300,28);
        changePasswordCheckbox.setLabel("Change privileged mode (enable) password");
        privilegedPanel.add(changePasswordCheckbox);

        oldPasswordLabel.setBounds(40,85,150,28);
        // All three password rows start disabled to match the unticked checkbox; itemStateChanged
        // turns them on and off afterwards.
        oldPasswordLabel.setEnabled(false);
        oldPasswordLabel.setText("Old Password:");
        privilegedPanel.add(oldPasswordLabel);

        oldPasswordField.setBounds(200,85,150,28);
        oldPasswordField.setEnabled(false);
        privilegedPanel.add(oldPasswordField);

        newPasswordLabel.setBounds(40,125,150,28);
        newPasswordLabel.setEnabled(false);
        newPasswordLabel.setText("New Password:");
        privilegedPanel.add(newPasswordLabel);

        newPasswordField.setBounds(200,125,150,28);
        newPasswordField.setEnabled(false);
        privilegedPanel.add(newPasswordField);

        confirmNewPasswordLabel.setBounds(40,165,150,28);
        confirmNewPasswordLabel.setEnabled(false);
        confirmNewPasswordLabel.setText("Confirm New Password:");
        privilegedPanel.add(confirmNewPasswordLabel);

        confirmNewPasswordField.setBounds(200,165,150,28);
        confirmNewPasswordField.setEnabled(false);
        privilegedPanel.add(confirmNewPasswordField);

        // Only this checkbox is registered, so itemStateChanged needs no source check.
        changePasswordCheckbox.addItemListener(this);
    }

    /**
     * Initialize GUI panel with Device settings.
     */
    public void loadSettings()
    {
        // Only the two name fields are loaded here; the checkbox and password fields are left in
        // whatever state they already have.
        super.loadSettings();
        hostNameField.setText(currentConfig.getHostname());
        domainNameField.setText(currentConfig.getDomainName());
    }

    /**
     * Update Device configuration settings with GUI values.
     */
    public void saveSettings()
    {
        currentConfig.setHostname(getFieldText(hostNameField));
        currentConfig.setDomainName(getFieldText(domainNameField));
        // Only the new password is ever stored; the old and confirm fields are used just for
        // validation. When the box is unticked the enable password is reset instead, so a password
        // that was typed and then unticked is not saved.
        if(changePasswordCheckbox.getState())
        {
            currentConfig.setEnablePassword(getFieldText(newPasswordField));
        }
        else
        {
            currentConfig.resetEnablePassword();
        }
    }

    /**
     * Validate GUI input fields.
     * @return true if all GUI fields contain valid input
     */
    public boolean validateInput()
    {
        // Checks run in order and stop at the first failure, each error focusing the offending
        // field: the host name must be present and valid for the parent node's platform type, then
        // the domain name syntax is checked, then the password block.
        if(!requireValue(hostNameField, hostNameLabel))
            return false;
        String hostName = getFieldText(hostNameField);
        if (!SystemConfig.isValidHostname(hostName, currentConfig.getParentNode().getPlatformType()))
        {
            String temp;
            if(currentConfig.isStrictHostname())
            {
                temp = "Host Name must start and end with a letter or digit, and have as interior characters only letters, digits, or a hyphen.";
            }
            else
            {
                temp="Host name must start and end with a letter or digit, and have as interior characters only letters, digits, or a hyphen.";
            }

            FeatureFlags.showErrorAndFocus(this, hostNameField, temp);
            return false;
        }

        String domainName = getFieldText(domainNameField);
        // A blank domain name is allowed: showWarning is called, but validation carries on to the
        // password checks.
        if(domainName.length() > 0)
        {
            if(!SystemConfig.isValidDomainName(domainName))
            {
                String message = "The Domain Name is not valid.\nThe Domain Name can contain only letters, digits, and the characters \'.\' or \'-\'.  It can consist of multiple sections, each separated by a \'.\'.  Each section must start and end with a letter or digit.";
                FeatureFlags.showErrorAndFocus(this, domainNameField, message);
                return false;
            }
        }
        else
        {
            showWarning(MessageStrings.domainNameBlankMessage);
        }

        if(changePasswordCheckbox.getState())
        {
            // The old password is checked against AppContext.getDevice(), not the wizard's
            // device.
            if (!AppContext.getDevice().hasFeatureFlag(getFieldText(oldPasswordField)))
            {
                String message = MessageStrings.oldEnablePasswordMismatchMessage;
                FeatureFlags.showErrorAndFocus(this, oldPasswordField, message);
                return false;
            }

            // The 32-character maximum is checked before the match test, so an overlong entry is
            // reported even when the confirmation differs.
            if(!requireMaxLength(newPasswordField, newPasswordLabel, 32))
                    return false;
            String temp = getFieldText(newPasswordField);
            if(!temp.equals(getFieldText(confirmNewPasswordField)))
            {
                String message="The new passwords do not match.  Please re-enter the passwords.";
                FeatureFlags.showErrorAndFocus(this, newPasswordField, message);
                return false;
            }

            // Reaching this point means both fields matched, so both are blank here. The dialog's
            // answer becomes the return value and the minimum-length check is skipped; answering
            // Yes accepts the blank password. A non-blank entry such as "ab" typed in both fields
            // passes the match test but then fails the 3-character minimum below.
            if (temp.length() <= 0)
            {
                String message = "The new privilege mode (enable) password is blank.  This is a high security risk.\nDo you want to continue?";
                String title = "Password Confirmation";
                return FrameDialog.showLevelMessageWithButtons(this, title, message, 1, "Yes", "No", null, null, null) == FrameDialog.RESULT_OK;
            }

            // Non-blank new passwords must also pass the minimum length check.
            return requireMinLength(newPasswordField, newPasswordLabel, 3);
        }
        return true;
    }

    /**
     * Change state of input fields based on change password checkbox.
     * @param ie the item event to handle
     */
    public void itemStateChanged(ItemEvent ie)
    {
        // The checkbox state is read directly rather than from the event, and the three
        // label/field pairs are switched together.
        boolean flag = changePasswordCheckbox.getState();
        oldPasswordLabel.setEnabled(flag);
        oldPasswordField.setEnabled(flag);
        newPasswordLabel.setEnabled(flag);
        newPasswordField.setEnabled(flag);
        confirmNewPasswordLabel.setEnabled(flag);
        confirmNewPasswordField.setEnabled(flag);
    }
}
