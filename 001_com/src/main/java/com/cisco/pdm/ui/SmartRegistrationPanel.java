/*
 * Form for smart license registration. The panel holds an ID token field and a force registration
 * checkbox; isActive checks the token and stores it in the device's LicenseSettings, and applyForm
 * stores the checkbox state there as the enabled flag. resetForm clears only the checkbox.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.LicenseSettings;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class SmartRegistrationPanel implements ReorderableItems{

    IdTokenPanel panel = new IdTokenPanel();

    public void resetForm() {
        panel.forceCheckBox.setSelected(false);
    }

    public void applyForm() {

        LicenseSettings licenseSetting  = MainFrameController.currentDevice().getLogConfig();

        licenseSetting.setEnabledFlag(panel.forceCheckBox.isSelected());
    }

    public Component getPanel() {
        return panel;
    }
    class IdTokenPanel extends JPanel {

        TextField idTokenField = new TextField();
        JCheckBox forceCheckBox = new JCheckBox("Force registration");
        IdTokenPanel() {
            
            idTokenField.setColumns(50);
            ExtendedFormBuilder builder = new ExtendedFormBuilder(
                     "pref,lgap,pref,lgap,pref", this, true);

            builder.appendLabelledLine("ID Token:", idTokenField);
            builder.appendLine(forceCheckBox);

        }
        
    }

    /**
     * The token is limited to 255 characters and saved trimmed before the retry check, so it is
     * stored even when the method then returns false.
     */
    @Override
    public boolean isActive() {
        LicenseSettings licenseSetting = MainFrameController.currentDevice().getLogConfig();
        if(!MessageDialogs.validateInputFieldMaxLength(panel,
                panel.idTokenField,
                255)) {
                    return false;
                }
        licenseSetting.setModeName(panel.idTokenField.getText().trim());
        // When a retry is already in progress and force is not checked, the user is asked; an OK
        // result checks force before continuing, a cancel result stops here, and any other result
        // continues without forcing.
        if (!panel.forceCheckBox.isSelected()
                && ("Retry In Progress.").equalsIgnoreCase(licenseSetting.getLicenseStatus())){
                     int value = FrameDialog.showOptionDialog(panel,
                    		 "Retry is in progress"
                    		 ,"Smart license registration Retry is already in progress. Would like to forcibly register with the new ID Token?"
                    		 , 1,"Yes","No" ,null,null,null);
                     if(value == FrameDialog.RESULT_OK){
                         panel.forceCheckBox.setSelected(true);
                     }
                     if(value == FrameDialog.RESULT_CANCEL)
                         return false;
        }
        return true;
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return null;
    }
}
