/*
 * Lays out the input fields for one custom AVP as a vertical labelled form; AvpMapEditor fills and
 * reads these package-private fields directly. The code and vendor ID fields each sit in a small
 * sub-panel beside a label showing the range the editor enforces.
 */
package com.cisco.pdm.inspect.avpmap;

import com.cisco.pdm.pdmdata.gateway.DiameterAvp;
import com.cisco.pdm.ui.db.MappedListCellRenderer;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.NumberField;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AvpMapForm extends JPanel
{
    //========================================================================
    // Fields

    JTextField nameField;
    NumberField customCodeField;
    JLabel customCodeLabel;
    JComboBox dataTypeCombo;
    NumberField vendorIdField;
    JLabel vendorIdLabel;
    JTextField descriptionField;

    //========================================================================
    // Constructors

    public AvpMapForm()
    {
        super();
        try
        {
            // These range texts mirror the checks in AvpMapEditor.isActive, so both must change
            // together.
            customCodeLabel = new JLabel("(256 - 4294967295)");
            vendorIdLabel = new JLabel("(1 - 4294967295)");
            nameField = new JTextField(15);
            customCodeField = new NumberField(10, 10);
            customCodeField.setLabel("Custom Code");
            dataTypeCombo = new JComboBox<>();
            // Items are the raw DATA_TYPES values; the mapped renderer shows each one through
            // DATA_TYPE_NAMES, the same lookup the table's data-type column uses, while
            // getSelectedItem still returns the raw value the editor stores.
            dataTypeCombo = new JComboBox<>(DiameterAvp.DATA_TYPES);
            dataTypeCombo.setRenderer(new MappedListCellRenderer(dataTypeCombo.getRenderer(), DiameterAvp.DATA_TYPE_NAMES));
            vendorIdField = new NumberField(10, 10);
            vendorIdField.setLabel("Vendor ID");
            descriptionField = new JTextField(15);
            
            // The field and its range label are joined in their own panel so that together they
            // fill a single labelled row of the outer form.
            ExtendedFormBuilder codeEfb = new ExtendedFormBuilder("pref, lgap, pref");
            codeEfb.appendLinePair(customCodeField, customCodeLabel);
            
            ExtendedFormBuilder efb = new ExtendedFormBuilder("pref, lgap, pref", this);
            // Rows appear top to bottom in the order of these appendLabelledLine calls.
            efb.appendLabelledLine("Name:", nameField);
            efb.appendLabelledLine("Custom Code:", codeEfb.getPanel());
            efb.appendLabelledLine("Data type:", dataTypeCombo);
            
            ExtendedFormBuilder vendorEfb = new ExtendedFormBuilder("pref, lgap, pref");
            vendorEfb.appendLinePair(vendorIdField, vendorIdLabel);
            efb.appendLabelledLine("Vendor ID:", vendorEfb.getPanel());            
            efb.appendLabelledLine("Description:", descriptionField);
        }
        catch (Exception ex)
        {
          // A failure is only printed; the constructor still returns, possibly with some fields
          // null or not placed.
          ex.printStackTrace();
        }
    }
}
