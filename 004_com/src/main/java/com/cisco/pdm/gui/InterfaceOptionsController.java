package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.config.AddressValidator;
import com.cisco.pdm.pdmdata.config.DhcpOption;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;

/**
 * Binds a DhcpOptionsPanel to an AddressValidator of options. It fills the option chooser, mirrors
 * each entry into the table, and enables only the fields that the chosen option supports.
 */
class InterfaceOptionsController implements Labelled, ItemListener, ActionListener
{
    //~ Static fields/initializers -------------------------------------------------------------------------------------

    public static final int TYPE_ALT = 1;
    /**
     * TYPE_ALT and TYPE_RANGE share the value 1, so either name marks a hex entry. IP-address
     * entries use type 2, the only type that carries a second value.
     */
    public static final int TYPE_PLAIN = 0;
    public static final int TYPE_RANGE = 1;

    //~ Instance fields ------------------------------------------------------------------------------------------------

    private AddressValidator options = null;
    private DhcpOptionsPanel panel = null;

    //~ Constructors ---------------------------------------------------------------------------------------------------

    public InterfaceOptionsController(DhcpOptionsPanel panel)
    {
        this.panel = panel;

        // Set up the panel.
        panel.tftpOption.removeAllItems();
        // The placeholder takes chooser index 0, so chooser index i+1 maps to DhcpOptions index i.
        // Every reader subtracts 1 and treats -1 as "no option chosen".
        panel.tftpOption.addItem("-- Select --");
        for (int i = 0; i < DhcpOptions.getOptionCount(); i++)
        {
            panel.tftpOption.addItem(DhcpOptions.getOptionLabel(i));
        }

        // Add handlers for the components.
        panel.tftpOption.addItemListener(this);
        // itemStateChanged sends chooser changes to refreshDetails and every other item event to
        // updateControlStates.
        panel.optionTable.addItemListener(this);
        panel.addButton.addActionListener(this);
        panel.deleteButton.addActionListener(this);

        panel.ipAddressCheckbox.addItemListener(this);
        panel.asciiCheckbox.addItemListener(this);
        panel.hexCheckbox.addItemListener(this);
    }

    //~ Methods --------------------------------------------------------------------------------------------------------

    public void loadOptions(AddressValidator options)
    {
        // Keeps the given options and rebuilds the table from them. Controls are reset first so
        // input left from an earlier load is not shown.
        this.options = options;

        // The body runs once; the break at its end leaves the loop.
        while (true)
        {
            // Initialize the controls to a known state.
            panel.tftpOption.selectIndex(0);
            panel.asciiDataField.setText("");
            panel.hexDataField.setText("");
            panel.ipAddress1Field.setText("");
            panel.ipAddress2Field.setText("");

            // Clear the table.
            panel.optionTable.setRowCount(0);
            // Rows follow the order of keyEnumerator, and row counts the rows written so far.
            int row = 0;

            for (Enumeration e = options.keyEnumerator(); e.hasMoreElements();)
            {
                DhcpOption t_option = (DhcpOption)options.get((String)e.nextElement());
                int optionIndex = DhcpOptions.indexOfOption(t_option.getCode());

                String optionLabel;

                // A code unknown to DhcpOptions gives a negative index, so its number is shown as
                // the label; code 200 would show as "200".
                if (optionIndex >= 0)
                {
                    optionLabel = DhcpOptions.getOptionLabel(optionIndex);
                }
                else
                {
                    optionLabel = Integer.toString(t_option.getCode());
                }

                String optionValue;

                optionValue = t_option.getValuePart(1);

                // Add the second value if present.
                if (t_option.getTypeId() == 2)
                {
                    if (t_option.getValuePart(2) != null && !t_option.getValuePart(
                                2).equals(""))
                    {
                        optionValue += ";" + t_option.getValuePart(2);
                    }
                }

                // Add the option to the table.
                panel.optionTable.setCell(row, 0, optionLabel, new Integer(t_option.getCode()));
                // Column 0 holds the option code as cell data, which removeSelectedOption reads
                // back. row advances only after both columns of the row are set.
                panel.optionTable.setCell(row++, 1, optionValue);
            }

            // Select the first entry, if there is one.
            if (panel.optionTable.getRowCount() > 0)
            {
                panel.optionTable.selectRow(0);
            }

            // Make sure the display reflects the currently selected option.
            refreshDetails();

            break;
        }
    }

    /**
     * Returns the object given to loadOptions, with every add and delete made since applied to it.
     */
    public AddressValidator getOptions()
    {
        return options;
    }

    // Called when the dialog is OK-ed.
    public boolean pdmValidate()
    {
        // OK always succeeds; values are checked when Add is pressed.
        return true;
    }

    // Called when the dialog is cancelled.
    public boolean pdmCancel()
    {
        return true;
    }

    public String pdmGetHelpURL()
    {
        return null;
    }

    /**
     * Starts from the default labels and overrides them only when an option is chosen. It must run
     * before updateControlStates, which reads the radio state set here.
     */
    private void refreshDetails()
    {
        // Local variable declarations.
        String ip1 = DhcpOptions.primaryIpLabel;
        String ip2 = DhcpOptions.secondaryIpLabel;
        String hex = DhcpOptions.dataLabelAlt;
        String ascii = DhcpOptions.dataLabel;

        // Get the index of the selected option.
        int selectedIndex = panel.tftpOption.getSelectedIndex() - 1;

        // Enable the Add button if the user selects an option.
        panel.addButton.setEnabled(selectedIndex >= 0);

        // Enable the Delete button if a table row is selected.
        panel.deleteButton.setEnabled(panel.optionTable.getSelectedRow() >= 0);

        // Load the rest of the dialog as needed.
        if (selectedIndex >= 0)
        {
            // Select the correct radio button for the current option.
            switch (DhcpOptions.getValueKind(selectedIndex))
            {
            // Value kind 0 selects ASCII, 1 hex, and any other kind the IP-address button.
            case 0:
                panel.asciiCheckbox.setState(true);

                break;
            case 1:
                panel.hexCheckbox.setState(true);

                break;
            default:
                panel.ipAddressCheckbox.setState(true);

                break;
            }

            // Update the labels.
            ip1 = DhcpOptions.getIp1Label(selectedIndex);
            ip2 = DhcpOptions.getIp2Label(selectedIndex);
            hex = DhcpOptions.getHexLabel(selectedIndex);
            ascii = DhcpOptions.getAsciiLabel(selectedIndex);
        }

        // Update all the labels.

        // IP address 1 label
        try
        {
            // A vetoed change leaves the old label text; only the second IP label prints the
            // trace.
            panel.ipAddress1Label.setText(ip1 + ":");
        }
        catch (PropertyVetoException e1)
        {
        }

        // IP address 2 label
        try
        {
            panel.ipAddress2Label.setText(ip2 + ":");
        }
        catch (PropertyVetoException e1)
        {
            e1.printStackTrace();
        }

        // Hex data label
        try
        {
            panel.hexDataLabel.setText(hex + ":");
        }
        catch (PropertyVetoException e1)
        {
        }

        // ASCII data label
        try
        {
            panel.asciiDataLabel.setText(ascii + ":");
        }
        catch (PropertyVetoException e1)
        {
        }

        // Pick the correct sections of the dialog to enable.
        updateControlStates();
    }

    /**
     * A field is enabled only when the chosen option supports it and its radio button is checked.
     * With no option chosen, every field is disabled. The IP button is offered if either address
     * is supported.
     */
    private void updateControlStates()
    {
        // Local variable declarations.
        int selectedIndex = panel.tftpOption.getSelectedIndex() - 1;
        boolean ip1 = false;
        boolean ip2 = false;
        boolean ascii = false;
        boolean hex = false;

        // Show the detail parts of the dialog as needed.
        if (selectedIndex >= 0)
        {
            // Show fields as necessary.
            ip1 = DhcpOptions.supportsIp1(selectedIndex);
            ip2 = DhcpOptions.supportsIp2(selectedIndex);
            ascii = DhcpOptions.supportsAscii(selectedIndex);
            hex = DhcpOptions.supportsHex(selectedIndex);
        }

        // ASCII radio button and fields.
        panel.asciiCheckbox.setEnabled(ascii);
        panel.hexCheckbox.setEnabled(hex);
        panel.ipAddressCheckbox.setEnabled(ip1 || ip2);
        panel.asciiDataField.setEnabled(ascii && panel.asciiCheckbox.getState());
        panel.asciiDataField.setEditable(ascii && panel.asciiCheckbox.getState());
        panel.asciiDataLabel.setEnabled(ascii && panel.asciiCheckbox.getState());

        // Hex radio button and fields.
        panel.hexDataField.setEnabled(hex && panel.hexCheckbox.getState());
        panel.hexDataField.setEditable(hex && panel.hexCheckbox.getState());
        panel.hexDataLabel.setEnabled(hex && panel.hexCheckbox.getState());

        // IP address radio button and fields.
        panel.ipAddress1Field.setEnabled(ip1 && panel.ipAddressCheckbox.getState());
        panel.ipAddress1Field.setEditable(ip1 && panel.ipAddressCheckbox.getState());
        panel.ipAddress1Label.setEnabled(ip1 && panel.ipAddressCheckbox.getState());

        panel.ipAddress2Field.setEnabled(ip2 && panel.ipAddressCheckbox.getState());
        panel.ipAddress2Field.setEditable(ip2 && panel.ipAddressCheckbox.getState());
        panel.ipAddress2Label.setEnabled(ip2 && panel.ipAddressCheckbox.getState());
    }

    /**
     * Returns false and shows a message on a duplicate code or a value that DhcpOptions rejects.
     * It returns false without a message when no radio button is checked. Add is enabled only when
     * an option is chosen, so selectedIndex is expected to be 0 or more here.
     */
    private boolean validateInput()
    {
        // Local variable declarations.
        String value1 = "";
        String value2 = "";
        int selectedIndex = -1;
        int optionCode = -1;
        int addressType = -1;

        while (true)
        {
            // Get the index of the selected option.
            selectedIndex = panel.tftpOption.getSelectedIndex() - 1;
            // A code may appear only once in options; an existing code is refused, not replaced.
            optionCode = DhcpOptions.getOptionCode(selectedIndex);

            // Check for duplicate option.
            if (options.getEntry(optionCode) != null)
            {
                PromptDialog.displayMessage(this,
                    "Option " + optionCode + " already exists.",
                    2);

                return false;
            }

            // The checked radio button sets the type: hex gives TYPE_ALT, ASCII gives TYPE_PLAIN,
            // and IP gives 2 with both address fields.
            if (panel.hexCheckbox.getState())
            {
                addressType = TYPE_ALT;
                value1 = panel.hexDataField.getText();
            }
            else if (panel.asciiCheckbox.getState())
            {
                addressType = TYPE_PLAIN;
                value1 = panel.asciiDataField.getText();
            }
            else if (panel.ipAddressCheckbox.getState())
            {
                addressType = 2;
                value1 = panel.ipAddress1Field.getText();
                value2 = panel.ipAddress2Field.getText();
            }
            else
            {
                // No radio button is set, so the input is not valid.
                return false;
            }

            // Validate the value.
            String message = DhcpOptions.validateOptionValue(selectedIndex, addressType, value1, value2);

            if (null != message)
            {
                PromptDialog.displayMessage(this, message, 2);

                // Focus goes back only to the hex or ASCII field; for IP input no field is
                // selected.
                if (panel.hexCheckbox.getState())
                {
                    panel.hexDataField.selectAll();
                    panel.hexDataField.requestFocus();
                }
                else if (panel.asciiCheckbox.getState())
                {
                    panel.asciiDataField.selectAll();
                    panel.asciiDataField.requestFocus();
                }

                return false;
            }

            // The input is valid.
            break;
        }

        return true;
    }

    private void addOption()
    {
        // The entry is added to options before its row is appended, and the row text matches what
        // loadOptions builds. Afterwards the chooser returns to the placeholder and all inputs are
        // emptied.
        if (validateInput())
        {
            // Local variable declarations.
            int selectedIndex = -1;
            int optionCode = -1;
            String optionValue = "";

            selectedIndex = panel.tftpOption.getSelectedIndex() - 1;
            optionCode = DhcpOptions.getOptionCode(selectedIndex);

            // Add the entry to the data structure.
            if (panel.hexCheckbox.getState())
            {
                options.addRangeEntry(TYPE_ALT, optionCode, panel.hexDataField.getText(), null);
                optionValue = panel.hexDataField.getText();
            }
            else if (panel.asciiCheckbox.getState())
            {
                options.addRangeEntry(TYPE_PLAIN, optionCode, panel.asciiDataField.getText(), null);
                optionValue = panel.asciiDataField.getText();
            }
            else if (panel.ipAddressCheckbox.getState())
            {
                options.addRangeEntry(2,
                    optionCode,
                    panel.ipAddress1Field.getText(),
                    panel.ipAddress2Field.getText());

                // The second address is appended after ";" only when it is not empty, the same
                // format loadOptions uses.
                optionValue = panel.ipAddress1Field.getText();

                // Add the secondary IP, if necessary.
                if (panel.ipAddress2Field.getText() != null && !panel.ipAddress2Field.getText().equals(""))
                {
                    optionValue += ";" + panel.ipAddress2Field.getText();
                }
            }

            // Add the entry to the table.
            int tableRow = panel.optionTable.getRowCount();
            panel.optionTable.setCell(tableRow, 0, DhcpOptions.getOptionLabel(selectedIndex), new Integer(optionCode));
            panel.optionTable.setCell(tableRow, 1, optionValue);

            // Select the new row.
            panel.optionTable.selectRow(tableRow);

            // Clear the input.
            panel.tftpOption.selectIndex(0);
            panel.asciiDataField.setText("");
            panel.hexDataField.setText("");
            panel.ipAddress1Field.setText("");
            panel.ipAddress2Field.setText("");
        }
    }

    /**
     * Deletes by the code stored in the row, not by the label. With rows 0 to 2, deleting row 1
     * selects the former row 2, now row 1; deleting row 2 selects row 1.
     */
    private void removeSelectedOption()
    {
        // Get the selected option.
        int selectedIndex = panel.optionTable.getSelectedRow();

        if (selectedIndex < 0)
        {
            // Nothing is selected.
            return;
        }

        // Remove the entry from the data structure.
        int optionCode = ((Integer)panel.optionTable.cellValue(selectedIndex, 0)).intValue();
        // The entry is removed before the row, while getCellData can still read it.
        options.removeEntry(optionCode);

        // Remove the entry from the display.
        panel.optionTable.removeRow(selectedIndex);

        // Select the appropriate row in the table - if there's anything to select.
        if (panel.optionTable.getRowCount() > 0)
        {
            if (selectedIndex < panel.optionTable.getRowCount())
            {
                // Select the row that took the place of the deleted one.
                panel.optionTable.selectRow(selectedIndex);
            }
            else
            {
                // The last row was deleted, so select the new last row.
                panel.optionTable.selectRow(selectedIndex - 1);
            }
        }
    }

    public void itemStateChanged(ItemEvent e)
    {
        // Only the option chooser changes labels and radio buttons. Table and radio events only
        // need the enabled states rechecked.
        if (e.getSource() == panel.tftpOption)
        {
            refreshDetails();
        }
        else
        {
            updateControlStates();
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        // Every button press ends in updateControlStates, so fields follow the radio state after
        // an add or delete.
        Object action = e.getSource();

        if (action == panel.addButton)
        {
            addOption();
        }

        // Delete option.
        else if (action == panel.deleteButton)
        {
            removeSelectedOption();
        }

        // Make all the fields enabled as necessary.
        updateControlStates();
    }
}
