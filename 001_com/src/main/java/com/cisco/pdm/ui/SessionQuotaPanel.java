/*
 * Edits the management session quota through a PanelController that wraps a
 * ManagementSessionQuotaPanel form, where a quota of 0 means unlimited. onOpen reads the quota
 * from the context's device config in context mode, or from the current device's SystemSettings
 * otherwise, fills the field, remembers that text in lastQuota and sets the unlimited checkbox
 * when the value is 0. Typing in the field or toggling the checkbox enables Apply. isValid accepts
 * only 0 to 10000 unless unlimited is ticked. onUpdate writes the value back to the same source
 * and refreshes lastQuota. onUpdate parses the field with Integer.parseInt, which throws
 * NumberFormatException on empty or non-numeric text, so it depends on the text having passed
 * isValid.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.text.event.DocumentChangeAdapter;
import com.cisco.pdm.pdmdata.config.SystemSettings;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

public class SessionQuotaPanel extends PanelController
{
    /**
     * Holds the text to restore when unlimited is unticked. It starts empty, so unticking before
     * onOpen has run clears the field.
     */
    private String lastQuota = "";
    ManagementSessionQuotaPanel quotaForm = new ManagementSessionQuotaPanel();

    public SessionQuotaPanel(final TabPage page, final ManagerApplet context)
    {
        super(page, context);
        // The panel runs standalone only when the main frame is showing the system view.
        this.setStandalone(MainFrameController.getInstance2().isSystemView());
        
        final JButton applyButton = getApplyButton();
            
        DocumentChangeAdapter dirtyListener = new DocumentChangeAdapter() {
            @Override
            public void documentChanged( DocumentEvent event) {applyButton.setEnabled( true );}
        };
        quotaForm.quotaField.addDocumentListener(dirtyListener);
        quotaForm.unlimitedCheckBox.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                quotaForm.quotaField.setEnabled(!quotaForm.unlimitedCheckBox.isSelected());
                // Ticking the box writes "0", unticking restores lastQuota. For example, after
                // loading 50, ticking shows a disabled "0" and unticking shows "50" again. Each
                // setText also fires dirtyListener.
                quotaForm.quotaField.setText(quotaForm.unlimitedCheckBox.isSelected()? "0" : lastQuota);
                applyButton.setEnabled(true);
            }
        });
    }

    @Override
    public Container createContent()
    {
        return quotaForm;
    }

    @Override
    public void onUpdate()
    {
        // In context mode the checkbox is not consulted. The field already holds "0" whenever the
        // box was ticked through the listener or onOpen loaded 0, so the parsed value is still 0.
        if (MainFrameController.isContextMode())
            getContext().getDeviceConfig().setSessionQuota(Integer.parseInt(quotaForm.quotaField.getText().trim()));
        else{
            SystemSettings asdmContextUtils = MainFrameController.currentDevice().getExtraSettings();
            if (quotaForm.unlimitedCheckBox.isSelected())
                asdmContextUtils.setSessionQuota(0);
            else
                asdmContextUtils.setSessionQuota(Integer.parseInt(quotaForm.quotaField.getText().trim()));
            
        }
        // After applying with unlimited ticked, lastQuota becomes "0", so a later untick restores
        // "0" rather than the earlier limit.
        lastQuota = quotaForm.quotaField.getText().trim();
    }
    
    @Override
    public boolean isValid(){
        // When unlimited is ticked the field is not checked at all. Otherwise, empty text or a
        // value outside 0 to 10000 shows the dialog and blocks the update.
        if(quotaForm.unlimitedCheckBox.isSelected() == false && isQuotaValid(quotaForm.quotaField) == false) {
            MessageDialogs.showLevelOwned(this, "Management Session Quota must be in the range of 0 to 10000.", 2);
            return false;
        }
        return true;
    }
    
    @Override
    public boolean isCancelable() {
        // Returns false for this panel.
        return false;
    }
    
    @Override
    public void onOpen() {
        int sessionQuota = -1;
        if (MainFrameController.isContextMode()) {
            sessionQuota = getContext().getDeviceConfig().getSessionQuota();
            quotaForm.quotaField.setText(Integer.toString(sessionQuota));
        } else {
            SystemSettings asdmContextUtils = MainFrameController.currentDevice().getExtraSettings();
            sessionQuota = asdmContextUtils.getSessionQuota();
            quotaForm.quotaField.setText(Integer.toString(sessionQuota));
        }
        
        lastQuota = quotaForm.quotaField.getText();
        
        // lastQuota is set first because changing the checkbox state here fires the item listener.
        // That listener rewrites the field from lastQuota or "0", and it also enables Apply.
        if(sessionQuota == 0) {
            quotaForm.unlimitedCheckBox.setSelected(true);
            quotaForm.quotaField.setEnabled(false);
        } else {
            quotaForm.unlimitedCheckBox.setSelected(false);
            quotaForm.quotaField.setEnabled(true);
        }
        
    }
    
    private boolean isQuotaValid(JTextField field) {
        // Empty text fails this check. Other text is checked against 0 to 10000.
        if(field.getText().trim().isEmpty()) {
            return false;
        } 
        // The range is inclusive at both ends: 0 and 10000 pass, 10001 fails.
        return FormValidator.validateInputFieldRange(quotaForm, field, 0, 10000);
    }

}
