/*
 * Shows a modal OK/Cancel dialog for renaming an ACL and returns the accepted name, or null on
 * cancel. showRenameDialog builds the name panel, fills it through initFields and passes this
 * object to Dialogs.showOkCancelNoParent. isActive checks the typed name against the current
 * device's AccessListManager, stores it in newName on success and reports errors in a message box.
 * getNewName is read only when the dialog result is RESULT_OK.
 */
package com.cisco.pdm.nat;

import com.cisco.ui.widgets.Captioned;
import com.cisco.pdm.ui.Dialogs;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.accesslist.AccessListManager;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Component;

public class AclRenameDialog implements Captioned
{


    public AclRenameDialog()
    {
    }

    /**
     * Remembers the starting name so that isActive can let an unchanged name through without the
     * validity and duplicate checks.
     */
    void initFields(String fileName, String originalName)
    {
        dialogPanel.setValues(fileName, originalName);
        this.originalName = originalName;
    }

    Component getDialogComponent()
    {
        return dialogPanel;
    }

    public boolean isCancelAllowed()
    {
        return true;
    }

    public String getCaption()
    {
        return null;
    }

    public String getNewName()
    {
        return newName;
    }

    /**
     * Accepts the name when it is non-empty and, if it differs from originalName, both passes
     * AccessListManager.isValidName and is not already found by the manager. For example, if the
     * original is "acl1" and "acl1" is typed back, it is accepted without a lookup. A lookup would
     * find the ACL being renamed and reject it as a duplicate. Returns false after showing the
     * error text.
     */
    public boolean isActive()
    {
        String fileName0 = dialogPanel.getAclName();
        boolean nameOK = false;
        try
        {
            if(fileName0 == null || fileName0.length() == 0)
            {
                throw new InvalidNameException("You must supply a non-empty name for the ACL.");
            }

            AccessListManager manager = MainFrameController.currentDevice()
                    .getAccessListManager();

            // Only a changed name is checked for characters and duplicates.
            if(!fileName0.equals(originalName))
            {
                if(!AccessListManager.isValidName(fileName0))
                {
                    throw new InvalidNameException("The ACL name " + fileName0 + " contains characters that are not valid for an ACL name.");
                }

                else if(manager.findObject(fileName0) != null)
                {
                    throw new InvalidNameException("The ACL name " + fileName0 + " is already in use by another ACL, please choose another name.");
                }
            }

            // newName is set only on success, so a rejected attempt leaves the previously accepted
            // value in place.
            newName = fileName0;
            nameOK = true;
        }
        catch(InvalidNameException invalidnameexception)
        {
            StandardDialog2.showMessage(dialogPanel, invalidnameexception.getMessage(), 2);
        }

        return nameOK;
    }

    public static String showRenameDialog(String existing, String original)
    {
        String fileName = null;
        AclRenameDialog renamer = new AclRenameDialog();
        // The panel must exist before initFields runs, because initFields writes into it. It is
        // built with a flag that is true when an existing name was supplied.
        renamer.dialogPanel = new AclNamePanel2(existing != null);
        renamer.initFields(existing, original);

        int response = Dialogs.showOkCancelNoParent("Rename ACL", renamer.getDialogComponent(), renamer);
        if(response == Dialogs.RESULT_OK)
        {
            fileName = renamer.getNewName();
        }

        return fileName;
    }

    AclNamePanel2 dialogPanel;
    FirewallInterface unusedMetadata;
    ExtendedAccessList unusedObject;
    String originalName;
    String newName;

    /**
     * Carries the user-facing error text from each failed check to the single catch in isActive.
     */
    class InvalidNameException extends Exception
    {

        InvalidNameException(String s)
        {
            super(s);
        }
    }
}
