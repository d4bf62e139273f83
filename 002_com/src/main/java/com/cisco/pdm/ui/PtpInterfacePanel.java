/*
 * Configuration page for PTP: a domain number, the end-to-end transparent clock flag, and a table
 * of usable interfaces with a per-row PTP on/off state. reload reads the device's PTP settings and
 * interfaces into the widgets, and it must run before isApplicable or onHide, which use ptpConfig.
 * The Enable and Disable buttons and table row actions all toggle the selected row, writing
 * straight to the FirewallInterface through the inner model. onHide copies the domain and clock
 * flag back into ptpConfig. The button states track the selected row's value.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.interfaces.InterfacesPanel;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PtpInterfacePanel extends ConfigPanel implements ItemListener, ActionListener, ListSelectionListener {

    private PrecisionTimePanel timePanel = new PrecisionTimePanel();

    private PtpDomainSettings ptpConfig;

    public PtpInterfacePanel(PageHost host, ManagerApplet context)
    {
        super(host, context);
        timePanel.domainValueField.attachApplyButton(getApplyButton());
        timePanel.transparentClockCheckBox.addItemListener(this);
        timePanel.timeTable.setModel(new InterfaceTableModel());
        registerListeners();
        // On a read-only host the Enable and Disable buttons are hidden.
        if (getHost().isReadOnly()) {
            timePanel.enableButton.setVisible(false);
            timePanel.disableButton.setVisible(false);
        }
    }

    private void registerListeners()
    {
        timePanel.enableButton.addActionListener(this);
        timePanel.disableButton.addActionListener(this);
        timePanel.timeTable.addRowActionListener(this);
        timePanel.timeTable.getSelectionModel().addListSelectionListener(this);
    }

    @Override
    public Container getView()
    {
        return timePanel;
    }

    @Override
    public void reload()
    {
        ptpConfig = MainFrameController.currentDevice().getPtpSettings();
        // A domain of 0 is written as the text "0" instead of through setIntValue.
        if(ptpConfig.getDomain() != 0)
            timePanel.domainValueField.setIntValue(ptpConfig.getDomain());
        else
            timePanel.domainValueField.setText("0");
        timePanel.transparentClockCheckBox.setSelected(ptpConfig.isE2eTransparent());
        FirewallInterface interfaces[] = MainFrameController.currentDevice().getUsableInterfaces();
        // The ROW_COMPARATOR-ordered set sorts the rows and drops null slots. Interfaces that
        // the comparator reports as equal collapse to one row.
        TreeSet vector = new TreeSet(InterfacesPanel.ROW_COMPARATOR);
        for(int i = 0; i < interfaces.length; i++)
            if(interfaces[i] != null)
                vector.add(interfaces[i]);
        // Copying the set into a Vector hands replaceRows the rows in comparator order.
        Vector vector1 = new Vector(vector.size());
        vector1.addAll(vector);
        timePanel.timeTable.getEntryModel().replaceRows(vector1);
        updateButtonStates();
    }

    @Override
    public boolean isApplicable()
    {
        // Checks run in order: empty domain, then the forwarding-mode warning, then the 0 to 255
        // range, so the warning can appear before a range error.
        if(timePanel.domainValueField.isEmptyText()){
            InputValidator.showErrorAndFocus(timePanel, timePanel.domainValueField, "Domain Name cannot be empty.");
            return false;
        }
        // The warning shows only when the stored settings had the clock on and the box is now
        // unchecked; any answer but OK cancels the apply.
        if(!timePanel.transparentClockCheckBox.isSelected() && ptpConfig.isE2eTransparent() && ConfirmDialog.showConfirm(timePanel, "Warning", "PTP is now in forwarding mode. \nAll PTP packets will pass through unmodified independent of PTP interface configuration.", 1) != ConfirmDialog.RESULT_OK)
            return false;
        if(!InputValidator.validateIntRequired(timePanel, timePanel.domainValueField, 0, 255))
            return false;
        return true;
    }

    @Override
    public void onHide()
    {
        // Writes into the settings object fetched by the last reload; interface PTP states were
        // already written as rows were toggled.
        ptpConfig.setDomain(timePanel.domainValueField.getIntValue());
        ptpConfig.setE2eTransparent(timePanel.transparentClockCheckBox.isSelected());
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Enable, Disable and row actions all land here and toggle the selected row; with no
        // selection nothing happens.
        int row = timePanel.timeTable.getSelectedRow();
        if (row == -1)
            return;
        toggleRow(row);
    }

    void toggleRow(int index)
    {
        // The row's displayed text is flipped, e.g. "No" becomes "Yes", then passed to setRowValue
        // as a Boolean.
        String ptpEnabled = ((String) timePanel.timeTable.getEntryModel().getValueAt(index, 1)).equals("Yes") ? "No"
            : "Yes";
        timePanel.timeTable.getEntryModel().setRowValue(index, new Boolean(ptpEnabled.equals("Yes")));
        // The hint appears only when turning PTP on while the transparent clock is off both in the
        // checkbox and in the stored settings.
        if(!timePanel.transparentClockCheckBox.isSelected() && !ptpConfig.isE2eTransparent() && ptpEnabled.equals("Yes"))
            MessageDialogs.showMessage(this, "For PTP interface configuration to take effect, please enable End-to-End Transparent Clock Mode.", 0);
        // The row is reselected before the button states are recomputed from it.
        timePanel.timeTable.selectRow(index);
        updateButtonStates();
        getApplyButton().setEnabled(true);
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        updateButtonStates();
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        getApplyButton().setEnabled(true);
    }

    private void updateButtonStates()
    {
        // With no rows both buttons are disabled; with rows but no selection the buttons keep
        // their previous states.
        if (timePanel.timeTable.getRowCount() == 0) {
            timePanel.enableButton.setEnabled(false);
            timePanel.disableButton.setEnabled(false);
        }
        int row = timePanel.timeTable.getSelectedRow();
        if (row == -1) {
            return;
        }
        // Exactly one button ends up enabled: Disable when the row shows "Yes", Enable when it
        // shows "No".
        boolean isEnable = ((String) timePanel.timeTable.getEntryModel().getValueAt(row, 1)).equals("Yes");
        timePanel.enableButton.setEnabled(!isEnable);
        timePanel.disableButton.setEnabled(isEnable);
    }

    class InterfaceTableModel extends EntryTableModel {

        static final int COLUMN_NAME = 0;

        static final int COLUMN_ENABLED = 1;

        InterfaceTableModel()
        {
            setColumnNames("Hardware Interface", "PTP Enabled");
            // Column 1 is drawn in the yes/no style.
            setColumnStyle(1, EntryTableModel.YES_NO_STYLE);
        }

        @Override
        public Object getValueAt(int row, int col)
        {
            FirewallInterface fwIf = (FirewallInterface) getEntry(row);
            switch (col) {
                case COLUMN_NAME:
                    return fwIf.getDisplayName();

                case COLUMN_ENABLED:
                    return fwIf.isPtpEnabled() ? "Yes" : "No";
            }
            return "";
        }

        @Override
        public void setEntryValue(int row, Object value)
        {
            FirewallInterface fwIf = (FirewallInterface) getEntry(row);
            // The Boolean is applied to the interface object itself before the base class stores
            // the row.
            fwIf.setPtpEnabled(((Boolean)value).booleanValue() ? true : false);
            super.setEntryValue(row, fwIf);
        }
    }

}
