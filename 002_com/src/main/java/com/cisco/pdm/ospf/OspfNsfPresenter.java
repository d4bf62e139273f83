/*
 * Presenter for the NSF and graceful-restart options of one OSPF process, binding the check boxes
 * and grace-period field of an NsfPanel to an OspfProcess. load copies the process into the
 * controls. isActive validates the form, writes changed values back into that same process object
 * and records whether anything changed, which isValid then reports. buildEntry hands back the
 * process and clears the held reference, so load must run again before the next isActive or reset.
 * reset copies the held values onto the process with the same id in the device's process table.
 */
package com.cisco.pdm.ospf;

import java.awt.event.ItemEvent;

import javax.swing.JPanel;

import com.cisco.pdm.support.AppState;
import com.cisco.pdm.pdmdata.ospf.OspfProcessTable;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MessageDialogs;

public class OspfNsfPresenter extends OspfOptionPanel {

    private final NsfPanel panel;
    /**
     * Set only by isActive; it stays false until isActive runs and finds a control that differs
     * from the stored value.
     */
    private boolean changed;
    private OspfProcess settings;
    private OspfProcess previousSettings;
    private String title;

    public OspfNsfPresenter(JPanel nsfPanel) {

        // The JPanel passed in must be an NsfPanel, or this cast throws ClassCastException.
        panel = (NsfPanel)nsfPanel;
        title = "Edit OSPF Process NSF Properties";

        panel.nsfEnable.addItemListener(this);
        panel.ietfNsfEnable.addItemListener(this);
        panel.ietfHelperMode.addItemListener(this);

        updateFieldStates();
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        updateFieldStates();
    }

    /**
     * Each dependent control is enabled only while its controlling option is selected: the cancel
     * option under nsfEnable, the grace period under ietfNsfEnable, the strict LSA check under
     * ietfHelperMode.
     */
    private void updateFieldStates() {
        panel.nsfCancelOption.setEnabled(panel.nsfEnable.isSelected());
        panel.gracePeriodField.setEnabled(panel.ietfNsfEnable.isSelected());
        panel.strictLsaCheck.setEnabled(panel.ietfHelperMode.isSelected());
    }


    @Override
    public boolean isCancelAllowed() {

        return true;
    }

    @Override
    public String getCaption() {

        return "edit_ospf_process_nsf_properties";
    }

    @Override
    public boolean isActive() {

        int grace_interval = 0;

        // A blank grace period skips validation; a filled one must be an integer from 1 to 1800,
        // otherwise isActive returns false.
        if(panel.gracePeriodField.isBlank() == false) {
            if (FormValidator.validateIntegerFieldWithDefault(panel, panel.gracePeriodField, 1, 1800) == false) {
                return false;
            }
        }

        // Cisco NSF and IETF Graceful Restart may not both be enabled when graceful restart is supported.
        boolean grace = MainFrameController.currentDevice().getCommandSet().isFailoverEnabled();
        // The conflict check also applies whenever AppState.isModeOne() is true, even with
        // failover off.
        grace |= AppState.isModeOne();
        if( grace && panel.nsfEnable.isSelected() && panel.ietfNsfEnable.isSelected()) {
            MessageDialogs.showMessage(this, "Cannot enable both Cisco NSF and IETF Graceful Restart.", 2);
            return false;
        }

        // Compares every control with the stored value; if nothing differs, the process is left
        // untouched and isValid will report false.
        changed = (settings.isCiscoCompat() != panel.nsfEnable.isSelected()) ||
                    (settings.isEnforceGlobal() != panel.nsfCancelOption.isSelected()) ||
                    (settings.isNsfCiscoHelper() != panel.nsfHelperMode.isSelected()) ||
                    (settings.isNsfIetf() != panel.ietfNsfEnable.isSelected()) ||
                    (settings.getRestartInterval() != panel.gracePeriodField.getIntValue()) ||
                    (settings.isHelperEnabled() != panel.ietfHelperMode.isSelected()) ||
                    (settings.isStrictLsa() != panel.strictLsaCheck.isSelected());

        if (!changed) return true;

        settings.setCiscoCompat(panel.nsfEnable.isSelected());
        settings.setEnforceGlobal(panel.nsfCancelOption.isSelected());
        settings.setNsfCiscoHelper(panel.nsfHelperMode.isSelected());

        settings.setNsfIetf(panel.ietfNsfEnable.isSelected());
        grace_interval = panel.gracePeriodField.getIntValue();
        // A negative field value, or IETF restart being off, stores 120 instead; for example,
        // clearing ietfNsfEnable with 300 in the field still saves 120.
        if(grace_interval < 0)
            grace_interval = 120;
        if(panel.ietfNsfEnable.isSelected() == false)
            grace_interval = 120;
        settings.setRestartInterval(grace_interval);
        settings.setHelperEnabled(panel.ietfHelperMode.isSelected());
        settings.setStrictLsa(panel.strictLsaCheck.isSelected());

        return true;
    }

    @Override
    public boolean isValid() {
        return changed;
    }

    @Override
    public void load(OspfProcess p) {
        // Keeps a reference, not a copy, so isActive later edits this same OspfProcess.
        settings = p;
        updateFieldStates();
        panel.nsfEnable.setSelected(settings.isCiscoCompat());

        // The cancel option and strict LSA box are loaded only when their controlling box is
        // selected; otherwise they keep whatever state they had.
        if(panel.nsfEnable.isSelected())
            panel.nsfCancelOption.setSelected(settings.isEnforceGlobal());
        panel.nsfHelperMode.setSelected(settings.isNsfCiscoHelper());
        panel.ietfNsfEnable.setSelected(settings.isNsfIetf());
        panel.gracePeriodField.setIntValue(settings.getRestartInterval());
        panel.ietfHelperMode.setSelected(settings.isHelperEnabled());
        if(panel.ietfHelperMode.isSelected())
            panel.strictLsaCheck.setSelected(settings.isStrictLsa());
    }

    @Override
    OspfProcess buildEntry() {
        // Clears settings after handing it over; isActive or reset called before the next load
        // dereferences null and throws NullPointerException.
        previousSettings = settings;
        settings = null;
        return previousSettings;
    }

    @Override
    void reset() {
        OspfProcessTable processList = MainFrameController.currentDevice().getAttributes().getOspfProcesses();

        // Because buildEntry empties settings, reset works once per load; the values are then
        // copied field by field onto the process with the same id from the device's process table.
        OspfProcess p = buildEntry();
        OspfProcess newp = processList.getProcess(p.getProcessId());

        newp.setCiscoCompat(p.isCiscoCompat());
        newp.setEnforceGlobal(p.isEnforceGlobal());
        newp.setNsfCiscoHelper(p.isNsfCiscoHelper());
        newp.setNsfIetf(p.isNsfIetf());
        newp.setRestartInterval(p.getRestartInterval());
        newp.setHelperEnabled(p.isHelperEnabled());
        newp.setStrictLsa(p.isStrictLsa());
    }

    @Override
    String getLabel() {
        return title;
    }


}
