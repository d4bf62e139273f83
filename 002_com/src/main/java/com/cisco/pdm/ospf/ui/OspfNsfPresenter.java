package com.cisco.pdm.ospf.ui;

import java.awt.event.ItemEvent;

import javax.swing.JPanel;

import com.cisco.pdm.support.AppState;
import com.cisco.pdm.pdmdata.ospf.OspfProcessTable;
import com.cisco.pdm.pdmdata.ospf.OspfProcess;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;

/**
 * Editor for one process's NSF and graceful restart settings. It holds its own OspfProcess until
 * commitChanges copies the values onto the live process.
 */
public class OspfNsfPresenter extends AbstractOspfEditor {

    private final OspfNsfPanel panel;
    private boolean changed;
    private OspfProcess settings;
    private OspfProcess previousSettings;
    private String title;

    public OspfNsfPresenter(JPanel nsfPanel) {

        panel = (OspfNsfPanel)nsfPanel;
        title = "Edit OSPF Process NSF Properties";

        panel.ciscoNsfCheck.addItemListener(this);
        panel.ietfRestartCheck.addItemListener(this);
        panel.ietfHelperCheck.addItemListener(this);

        // Each option box is enabled only while its parent check box is selected. The same rule
        // applies to the interval field.
        updateFieldStates();
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        updateFieldStates();
    }

    private void updateFieldStates() {
        panel.ciscoNsfOptionCheck.setEnabled(panel.ciscoNsfCheck.isSelected());
        panel.restartIntervalField.setEnabled(panel.ietfRestartCheck.isSelected());
        panel.ietfHelperOptionCheck.setEnabled(panel.ietfHelperCheck.isSelected());
    }


    @Override
    public boolean isEditable() {

        return true;
    }

    @Override
    public String getHelpKey() {

        return "edit_ospf_process_nsf_properties";
    }

    @Override
    public boolean validateAndApply() {

        int grace_interval = 0;

        // A blank interval is not range-checked. A non-blank one must be an integer from 1 to
        // 1800.
        if(panel.restartIntervalField.isBlank() == false) {
            if (InputValidator.validateIntRequired(panel, panel.restartIntervalField, 1, 1800) == false) {
                return false;
            }
        }

        // Cisco NSF and IETF Graceful Restart may not both be enabled when graceful restart is supported.
        boolean grace = MainFrameController.currentDevice().getCommandSet().hasGracefulRestart();
        // The restriction is active if either the device command set or the feature flag reports
        // graceful restart.
        grace |= AppState.isGracefulRestartEnabled();
        if( grace && panel.ciscoNsfCheck.isSelected() && panel.ietfRestartCheck.isSelected()) {
            MessageDialogs.showMessage(this, "Cannot enable both Cisco NSF and IETF Graceful Restart.", 2);
            return false;
        }

        // This comparison runs before any setter. If nothing differs, settings are left untouched
        // and the dialog still closes successfully.
        changed = (settings.isCiscoNsfEnabled() != panel.ciscoNsfCheck.isSelected()) ||
                    (settings.isCiscoNsfOption() != panel.ciscoNsfOptionCheck.isSelected()) ||
                    (settings.isNsfCiscoHelper() != panel.helperModeCheck.isSelected()) ||
                    (settings.isNsfIetf() != panel.ietfRestartCheck.isSelected()) ||
                    (settings.getRestartInterval() != panel.restartIntervalField.getIntValue()) ||
                    (settings.isHelperEnabled() != panel.ietfHelperCheck.isSelected()) ||
                    (settings.isStrictLsa() != panel.ietfHelperOptionCheck.isSelected());

        if (!changed) return true;

        settings.setCiscoNsfEnabled(panel.ciscoNsfCheck.isSelected());
        settings.setCiscoNsfOption(panel.ciscoNsfOptionCheck.isSelected());
        settings.setNsfCiscoHelper(panel.helperModeCheck.isSelected());

        settings.setNsfIetf(panel.ietfRestartCheck.isSelected());
        grace_interval = panel.restartIntervalField.getIntValue();
        // A negative field value is stored as 120. The value 120 is also stored whenever IETF
        // restart is unchecked, so a typed 300 with restart off saves 120.
        if(grace_interval < 0)
            grace_interval = 120;
        if(panel.ietfRestartCheck.isSelected() == false)
            grace_interval = 120;
        settings.setRestartInterval(grace_interval);
        settings.setHelperEnabled(panel.ietfHelperCheck.isSelected());
        settings.setStrictLsa(panel.ietfHelperOptionCheck.isSelected());

        return true;
    }

    @Override
    public boolean isChanged() {
        return changed;
    }

    @Override
    public void setProcess(OspfProcess p) {
        settings = p;
        updateFieldStates();
        // In Swing, setSelected fires the item listeners when the state changes, so field
        // enablement follows these values.
        panel.ciscoNsfCheck.setSelected(settings.isCiscoNsfEnabled());

        // Option boxes are loaded only when their parent is on. Otherwise they keep the state they
        // had before.
        if(panel.ciscoNsfCheck.isSelected())
            panel.ciscoNsfOptionCheck.setSelected(settings.isCiscoNsfOption());
        panel.helperModeCheck.setSelected(settings.isNsfCiscoHelper());
        panel.ietfRestartCheck.setSelected(settings.isNsfIetf());
        panel.restartIntervalField.setIntValue(settings.getRestartInterval());
        panel.ietfHelperCheck.setSelected(settings.isHelperEnabled());
        if(panel.ietfHelperCheck.isSelected())
            panel.ietfHelperOptionCheck.setSelected(settings.isStrictLsa());
    }

    @Override
    OspfProcess takeProcess() {
        // settings stays null after this until setProcess is called again.
        previousSettings = settings;
        settings = null;
        return previousSettings;
    }

    @Override
    void commitChanges() {
        OspfProcessTable processList = MainFrameController.currentDevice().getAttributes().getOspfProcesses();

        OspfProcess p = takeProcess();
        // The live process with the same ID must exist in the device's process list. Only the
        // NSF-related fields are copied onto it.
        OspfProcess newp = processList.getProcess(p.getProcessId());

        newp.setCiscoNsfEnabled(p.isCiscoNsfEnabled());
        newp.setCiscoNsfOption(p.isCiscoNsfOption());
        newp.setNsfCiscoHelper(p.isNsfCiscoHelper());
        newp.setNsfIetf(p.isNsfIetf());
        newp.setRestartInterval(p.getRestartInterval());
        newp.setHelperEnabled(p.isHelperEnabled());
        newp.setStrictLsa(p.isStrictLsa());
    }

    @Override
    String getTitle() {
        return title;
    }


}
