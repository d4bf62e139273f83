/*
 * Binds the connection profile name text field to a TunnelGroup. readFromPolicy shows the group's
 * name, writeToPolicy stores the trimmed text, and validatePolicy rejects an empty name, one
 * longer than 65 characters, or one already in use. When built with a holder editor that reports
 * isModified2, the field is read-only: it is made non-editable, nothing is written and validation
 * passes. Name clashes are checked against the holder's settings, or without a holder against the
 * device's authentication settings, where DefaultRAGroup is exempt.
 */
package com.cisco.pdm.ikev2.wizard;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.authentication.ui.AbstractGroupEditor;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class ProfileNameField extends AbstractComponentRowEditor
{
    protected JTextField profileNameField;
    /**
     * Null when the first constructor is used; it then neither makes the field read-only nor
     * supplies the set of existing names.
     */
    protected AbstractGroupEditor profileHolder;

    public ProfileNameField(JTextField profileName, ManagerApplet context)
    {
        super(context);
        profileNameField = profileName;
    }

    public ProfileNameField(JTextField profileName, AbstractGroupEditor profileHolder)
    {
        // Reuses the first constructor with the holder's context, then keeps the holder for the
        // read-only and existence checks.
        this(profileName, profileHolder.getContext2());
        this.profileHolder = profileHolder;
    }

    @Override
    public void readFromPolicy(TunnelGroup tunneldata)
    {
        profileNameField.setText(tunneldata.getGroupName());
        // The field is only ever made non-editable here; nothing in this class makes it editable
        // again.
        if (isReadOnly())
        {
            profileNameField.setEditable(false);
        }
    }

    @Override
    public void writeToPolicy(TunnelGroup tunneldata)
    {
        if (isReadOnly())
        {
            return;
        }

        tunneldata.setGroupName(profileNameField.getText().trim());
    }

    @Override
    public boolean validatePolicy(TunnelGroup ignore)
    {
        if (isReadOnly())
        {
            return true;
        }

        String nameText = profileNameField.getText().trim();
        // The field's component name serves as the label in error messages and as its only search
        // keyword.
        String nameLabel = profileNameField.getName();
        String errorMessage = null;

        // Checks run on the trimmed text in order, so a whitespace-only name reports empty and a
        // 70-character name fails on length before any existence lookup.
        if (nameText.length() == 0)
        {
            errorMessage = nameLabel + " field cannot be empty.";
        }
        else if (nameText.length() > 65)
        {
            errorMessage = nameLabel + " field cannot contain more than " + 65 + " characters";
        }
        else if (profileExists(nameText))
        {
            errorMessage = "The specified connection profile already exists, please enter a different name.";
        }

        if (errorMessage != null)
        {
            // After the message the text is selected and focused so the user can type over it.
            StandardDialog2.showMessage(profileNameField,
                errorMessage,
                2);
            profileNameField.selectAll();
            profileNameField.requestFocus();
            return false;
        }

        return true;
    }

    protected boolean isReadOnly()
    {
        return profileHolder != null && profileHolder.isModified2();
    }

    @Override
    public String[] getKeywords()
    {
        return new String[]{profileNameField.getName()};
    }

    @Override
    protected JComponent getAnchor()
    {
        return profileNameField;
    }

    private boolean profileExists(String name)
    {
        if (profileHolder != null)
        {
            return profileHolder.getSettings().containsKey(name);
        }
        // DefaultRAGroup counts as free even when present in the device's settings, so it may be
        // reused.
        return MainFrameController.currentDevice().getFeatureConfig().getAuthSettings().containsKey(name) && !name.equals("DefaultRAGroup");
    }

}
