/*
 * Drives a panel for editing the DHCP options held by a device object. The constructor fills the
 * option-code combo with a placeholder at index 0, then one entry per known option, and registers
 * this object as the listener for the combo, radios, buttons and table selection. setDevice binds
 * the table model to the device and clears the inputs. Picking a code runs updateLabels, which
 * chooses the default value-kind radio and the field labels and then calls updateEnablement to
 * unlock only the inputs that code allows. Add runs validateEntry, builds a DhcpOption and appends
 * it as a table row; Delete removes the selected row. Every combo index is reduced by one to get
 * the option index, so the placeholder must stay first.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.pdmdata.config.DhcpOption;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//
// This class controls the dialog used to configure advanced DHCP options.
//
public class AdvancedOptionsDialog implements ReorderableItems, ItemListener, ActionListener, ListSelectionListener {

    /**
     * Panel owned by this controller; every widget is reached through it.
     */
    private DhcpOptionPanel form = null;
    /**
     * Set only by setDevice; validateEntry calls device.getOption, so setDevice must run before
     * any Add.
     */
    private com.cisco.pdm.pdmdata.config.DhcpOptions device = null;
    /**
     * Created once in the constructor and rebound to each new device in setDevice.
     */
    private OptionTableModel bindingModel = null;

    public final static int OPTION_NONE = 0;
    public final static int OPTION_PORT = 1;
    public final static int OPTION_HOST = 1;

    public AdvancedOptionsDialog()
    {
        form = new DhcpOptionPanel();

        // Populate the option code list from the code table.
        form.optionCodeField.removeAllItems();
        // Placeholder item; with it selected the option index works out to -1, which disables Add
        // and every input.
        form.optionCodeField.addChoice("-- Select --");
        // Option i of the code table lands at combo index i + 1, e.g. option 0 at index 1.
        for(int i = 0; i < DhcpOptions.getOptionCount(); i++)
            form.optionCodeField.addChoice(DhcpOptions.getName(i));

        // The combo and the three radios share one ItemListener; itemStateChanged tells them apart
        // by event source.
        form.optionCodeField.addItemListener(this);
        form.addButton.addActionListener(this);
        form.deleteButton.addActionListener(this);
        form.ipAddressRadio.addItemListener(this);
        form.asciiRadio.addItemListener(this);
        form.hexRadio.addItemListener(this);
        // Selection changes drive the Delete button through valueChanged.
        form.optionTable.getSelectionModel().addListSelectionListener(this);

        bindingModel = new OptionTableModel();
        form.optionTable.setModel(bindingModel);
        form.optionTable.setColumnWidths (130, 175);
    }

    public Container getView()
    {
        return form;
    }

    /**
     * Returns the combo to the placeholder, blanks all inputs, loads the device's options into the
     * table, selects the first row if there is one and refreshes labels.
     */
    public void setDevice(com.cisco.pdm.pdmdata.config.DhcpOptions device)
    {
        this.device = device;

        form.optionCodeField.setSelectedIndex(0);
        form.asciiDataField.setText("");
        form.hexDataField.setText("");
        form.ipAddress1Field.setText("");
        form.ipAddress2Field.setText("");

        bindingModel.setData(device);

        // On an empty table nothing is selected, so valueChanged leaves Delete disabled.
        if (form.optionTable.getRowCount() > 0)
            form.optionTable.selectRow(0);
        updateLabels();
    }

    public com.cisco.pdm.pdmdata.config.DhcpOptions getDevice() {
        return device;
    }

    /**
     * No dialog-level validation; entries are checked one at a time when Add is pressed.
     */
    @Override
    public boolean isActive()
    {
        return true;
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return null;
    }

    /**
     * Example: combo index 3 gives option index 2; if its value kind is 0 the ASCII radio is
     * selected, 1 selects hex, and any other value selects IP address. With the placeholder the
     * default labels are kept. Each label gets a trailing colon.
     */
    private void updateLabels()
    {
        String ip1 = DhcpOptions.defaultIp1Label;
        String ip2 = DhcpOptions.defaultIp2Label;
        String hexLabel = DhcpOptions.defaultHexLabel;
        String asciiLabel = DhcpOptions.defaultAsciiLabel;

        // Subtract one because of the sentinel text we've put in the combo.
        int i = form.optionCodeField.getSelectedIndex() - 1;

        // Add is enabled only while a real option code is selected, which is what lets
        // validateEntry and addEntry assume index >= 0.
        form.addButton.setEnabled(i >= 0);
        if (i >= 0)
        {
            // The kinds 0 = ASCII, 1 = hex, other = IP match the kind values validateEntry and
            // addEntry pass on.
            switch (DhcpOptions.getValueKind(i))
            {
                case 0:
                    form.asciiRadio.setSelected(true);
                    break;
                case 1:
                    form.hexRadio.setSelected(true);
                    break;
                default:
                    form.ipAddressRadio.setSelected(true);
                    break;
            }
            
            ip1 = DhcpOptions.getIp1Label(i);
            ip2 = DhcpOptions.getIp2Label(i);
            hexLabel = DhcpOptions.getHexLabel(i);
            asciiLabel = DhcpOptions.getAsciiLabel(i);
        }

        form.ipAddress1Label.setText(ip1 + ":");
        form.ipAddress2Label.setText(ip2 + ":");
        form.hexDataLabel.setText(hexLabel + ":");
        form.asciiDataLabel.setText(asciiLabel + ":");

        // Runs last so enablement reflects the radio just selected above.
        updateEnablement();
    }

    /**
     * A field, its label and its editability are on only when the code allows that value kind and
     * its radio is selected; the IP radio is enabled if either address is allowed. With the
     * placeholder all four flags stay false, so every input is disabled.
     */
    private void updateEnablement()
    {
        int index = form.optionCodeField.getSelectedIndex() - 1;

        boolean allow_ip1 = false;
        boolean allow_ip2 = false;
        boolean allow_ascii = false;
        boolean allow_hex = false;

        if (index >= 0) {
            allow_ip1 = DhcpOptions.isIp1Allowed(index);
            allow_ip2 = DhcpOptions.isIp2Allowed(index);
            allow_ascii = DhcpOptions.isAsciiAllowed(index);
            allow_hex = DhcpOptions.isHexAllowed(index);
        }

        form.asciiRadio.setEnabled(allow_ascii);
        form.hexRadio.setEnabled(allow_hex);
        form.ipAddressRadio.setEnabled(allow_ip1 || allow_ip2);

        form.asciiDataField.setEnabled(allow_ascii && form.asciiRadio.isSelected());
        form.asciiDataField.setEditable(allow_ascii && form.asciiRadio.isSelected());
        form.asciiDataLabel.setEnabled(allow_ascii && form.asciiRadio.isSelected());

        form.hexDataField.setEnabled(allow_hex && form.hexRadio.isSelected());
        form.hexDataField.setEditable(allow_hex && form.hexRadio.isSelected());
        form.hexDataLabel.setEnabled(allow_hex && form.hexRadio.isSelected());

        form.ipAddress1Field.setEnabled(allow_ip1 && form.ipAddressRadio.isSelected());
        form.ipAddress1Field.setEditable(allow_ip1 && form.ipAddressRadio.isSelected());
        form.ipAddress1Label.setEnabled(allow_ip1 && form.ipAddressRadio.isSelected());

        form.ipAddress2Field.setEnabled(allow_ip2 && form.ipAddressRadio.isSelected());
        form.ipAddress2Field.setEditable(allow_ip2 && form.ipAddressRadio.isSelected());
        form.ipAddress2Label.setEnabled(allow_ip2 && form.ipAddressRadio.isSelected());
    }

    /**
     * Returns false after showing a message if the code is already present or the value is
     * rejected; returns false silently if no radio is selected. Assumes a real code is selected
     * and device is set.
     */
    private boolean validateEntry()
    {
        String value;
        int kind = -1;
        String ip2 = "";

        // Subtract one because of the sentinel text we've put in the combo.
        int index = form.optionCodeField.getSelectedIndex() - 1;

        int code = DhcpOptions.getCode(index);

        // Only one entry per option code; an existing code is refused before the value is looked
        // at.
        DhcpOption option = device.getOption(code);
        if (option != null) {
            StandardDialog2.showMessage(
                this, "Option " + code + " already exists.", 2);
            return false;
        }

        // Kind numbers here match those used by updateLabels and DhcpOption.create.
        if (form.hexRadio.isSelected()) {
            kind = 1;
            value = form.hexDataField.getText();
        } else if (form.asciiRadio.isSelected()) {
            kind = 0;
            value = form.asciiDataField.getText();
        } else if (form.ipAddressRadio.isSelected()) {
            kind = 2;
            value = form.ipAddress1Field.getText();
            ip2 = form.ipAddress2Field.getText();
        } else
            return false;

        // validateValue returns null when the value is acceptable, otherwise the message to show.
        String error = DhcpOptions.validateValue(index, kind, value, ip2);
        if (null != error)
        {
            StandardDialog2.showMessage(this, error, 2);
            // Focus returns only to the hex or ASCII field; for IP errors focus is left where it
            // is.
            if (form.hexRadio.isSelected())
            {
                form.hexDataField.selectAll();
                form.hexDataField.requestFocus();
            } else if (form.asciiRadio.isSelected())
            {
                form.asciiDataField.selectAll();
                form.asciiDataField.requestFocus();
            }
            return false;
        }

        return true;
    }

    /**
     * Builds the option from the selected kind, appends it as the last table row, selects it and
     * resets the inputs; does nothing if validation fails.
     */
    private void addEntry()
    {
        DhcpOption option;

        if (validateEntry())
        {
            // Subtract one because of the sentinel text we've put in the combo.
            int index = -1;
            int code = DhcpOptions.getCode(form.optionCodeField.getSelectedIndex() - 1);

            if (form.hexRadio.isSelected())
            {
                // Dots split the hex text into groups; each odd-length group gets a leading zero
                // and the dots are dropped. Example: "a.bc.123" becomes "0a" + "bc" + "0123" =
                // "0abc0123". An empty group between two dots adds nothing.
                String hexValueToCoerce = form.hexDataField.getText();
                String coercedHexValue = "";
                int next = -1;
                while ((next = hexValueToCoerce.indexOf('.')) != -1)
                {
                    String grouping = hexValueToCoerce.substring(0, next);
                    // pad an odd-length group with a leading zero, e.g. "3" becomes "03"
                    if (grouping.length() % 2 != 0)
                    {
                        coercedHexValue += ('0' + grouping);
                    }
                    else
                    {
                        coercedHexValue += grouping;
                    }
                    // Drops the group and its dot so the loop advances to the next group.
                    hexValueToCoerce = hexValueToCoerce.substring(next + 1);
                }
                // pad the last group the same way
                if (hexValueToCoerce.length() % 2 != 0)
                {
                    hexValueToCoerce = '0' + hexValueToCoerce;
                }
                coercedHexValue += hexValueToCoerce;
                // The second value is only used for the IP kind, so it is null here.
                option = DhcpOption.create(
                            1, code, coercedHexValue, null);
            }
            else if (form.asciiRadio.isSelected())
                option = DhcpOption.create(
                            0, code, form.asciiDataField.getText(), null);
            else if (form.ipAddressRadio.isSelected())
                option = DhcpOption.create(
                                2, code, 
                                form.ipAddress1Field.getText(), form.ipAddress2Field.getText());
            else
                throw new IllegalAccessError("you cannot touch this.");

            // Appending at the row count puts the entry last; selecting it enables Delete through
            // valueChanged.
            int row = form.optionTable.getRowCount();
            form.optionTable.getRowModel().insertRowAt(row, option);
            form.optionTable.selectRow (row);

            /*
             * Clear all of the fields and reset the control.
             */
            form.optionCodeField.setSelectedIndex(0);
            form.asciiDataField.setText("");
            form.hexDataField.setText("");
            form.ipAddress1Field.setText("");
            form.ipAddress2Field.setText("");
        }
    }
    
    /**
     * After removal the same row index is reselected, which now holds the following entry, or the
     * previous row if the last one was deleted. Example: three rows, delete row 2, two remain, 2
     * is not below 2, so row 1 is selected. An empty table is left with no selection.
     */
    private void removeEntry()
    {
        int row = form.optionTable.getSelectedRow();
        if (row < 0)
            return;

        form.optionTable.getRowModel().deleteRowAt(row);

        // Update the selection.
        if (form.optionTable.getRowCount() > 0)
            if (row < form.optionTable.getRowCount())
                form.optionTable.selectRow(row);
            else
                form.optionTable.selectRow(row - 1);
    }

    /**
     * A code change reloads labels and the default radio; a radio change only needs the enablement
     * refreshed.
     */
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        if (e.getSource() == form.optionCodeField)
            updateLabels();
        else
            updateEnablement();
    }
    
    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        // Delete is usable only while a row is selected.
        form.deleteButton.setEnabled(form.optionTable.getSelectedRow() >= 0);
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Runs updateEnablement after either button so the inputs match the state addEntry or
        // removeEntry left.
        Object source = e.getSource();
        if (source == form.addButton)
            addEntry();
        else if (source == form.deleteButton)
            removeEntry();

        updateEnablement();
    }
}
