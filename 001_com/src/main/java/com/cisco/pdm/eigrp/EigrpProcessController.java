/*
 * Runs the EIGRP process page. onOpen shows the device's process in the form; isValid and onUpdate
 * write the entered id back, so at most that one process remains; the Advanced button edits a copy
 * of that process in a dialog. The checkbox turns the id field and the Advanced button on or off
 * and, like an accepted dialog change, enables Apply.
 */
package com.cisco.pdm.eigrp;

import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.pdmdata.eigrp.EigrpProcess;
import com.cisco.pdm.pdmdata.routing.EigrpManager;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.FrameDialog;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * EIGRP Process Instances page (first tab of EigrpConfigPanel): enables the one EIGRP process the
 * device may hold (EigrpProcessPanel2) and opens its advanced settings (EigrpSettingsPanel through
 * AdvancedProcessController). Same shape as ospf/OspfProcessController.
 */
public final class EigrpProcessController extends PanelController implements ItemListener, ActionListener
{
    final EigrpProcessPanel2 form = new EigrpProcessPanel2();
    private EigrpSettingsPanel advancedPanel;
    /**
     * Created on first use of Advanced and reused afterwards, together with advancedPanel.
     */
    private AdvancedProcessController advancedDialog;

    public EigrpProcessController(TabPage page, ManagerApplet applet)
    {
        super(page, applet);
        form.enableProcessBox.addItemListener(this);
        form.advancedButton.addActionListener(this);
    }

    @Override
    public Container createContent()
    {
        return form;
    }

    @Override
    public void onOpen()
    {
        EigrpProcess[] processes = MainFrameController.currentDevice().getEigrpManager().getAll();
        // Only the first process is shown; with none the field is empty and the box is cleared.
        form.processIdField.setText(processes.length > 0 ? Integer.toString(processes[0].getProcessId()) : "");
        form.enableProcessBox.setSelected(processes.length > 0);
        setProcessEnabled(processes.length > 0);
        // Done after setSelected, which may fire itemStateChanged and enable Apply, so loading the
        // page leaves Apply disabled.
        if (getApplyButton() != null)
            getApplyButton().setEnabled(false);
    }

    private void setProcessEnabled(boolean enabled)
    {
        form.processIdField.setEnabled(enabled);
        form.advancedButton.setEnabled(enabled);
    }

    @Override
    public boolean isValid()
    {
        if (form.enableProcessBox.isSelected()
            && EigrpProcess.parseProcessId(form.processIdField.getText().trim()) != 0) {
            MessageDialogs.showErrorAndFocus(form, form.processIdField,
                                             "EIGRP Process must be in the range from 1 to 65535.");
            return false;
        }
        return true;
    }

    /**
     * Keeps only the process whose id is entered (none when the checkbox is cleared).
     */
    @Override
    public void onUpdate()
    {
        EigrpManager processes = MainFrameController.currentDevice().getEigrpManager();
        // The id is 0 when the box is cleared. With process 100 stored and 200 entered, 100 is
        // removed and 200 added; entering 100 again keeps it and adds nothing.
        int id = form.enableProcessBox.isSelected() ? Integer.parseInt(form.processIdField.getText().trim()) : 0;
        for (EigrpProcess process : processes.getAll()) {
            if (process.getProcessId() != id)
                processes.removeObject(process);
        }
        if (id != 0)
            processes.addIfAbsent(new EigrpProcess(id));
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        setProcessEnabled(form.enableProcessBox.isSelected());
        if (getApplyButton() != null)
            getApplyButton().setEnabled(true);
    }

    /**
     * Advanced...: the entered process is written first, then a copy is edited and put back when
     * the dialog changed it.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Validation and onUpdate come first, so the entered process exists in the manager before
        // getByProcessId looks it up.
        if (!isValid())
            return;
        onUpdate();
        EigrpManager processes = MainFrameController.currentDevice().getEigrpManager();
        EigrpProcess process = processes.getByProcessId(Integer.parseInt(form.processIdField.getText().trim()));
        if (advancedDialog == null) {
            advancedPanel = new EigrpSettingsPanel(getContext());
            advancedDialog = new AdvancedProcessController(advancedPanel);
        }
        // The dialog edits a clone, so Cancel leaves the stored process unchanged.
        advancedDialog.loadProcess((EigrpProcess) process.clone());
        int opt = FrameDialog.showDialog(form, "Edit EIGRP Process Advanced Properties", advancedPanel, advancedDialog);
        if (opt == FrameDialog.RESULT_OK && advancedDialog.isModified()) {
            // The old process is removed before addIfAbsent, so the edited copy takes its place.
            processes.removeObject(process);
            processes.addIfAbsent(advancedDialog.takeProcess());
            if (getApplyButton() != null)
                getApplyButton().setEnabled(true);
        }
    }
}
