/*
 * Builds the form for editing a DN attribute list, placing three parts side by side: an attribute
 * combo and value field in a titled box, a stack with Add and Delete buttons, and a table for the
 * list. The display labels for the attribute choices are public constants, and the panel itself
 * only lays out the widgets.
 */
package com.cisco.pdm.certificate.ui;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.gui.swing.forms.FormBuilder;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class DnAttributePanel extends JPanel
{    
    public static final String DEFAULT_ATTRIBUTE_ITEM = "-- Select Attribute --";
    public static final String CN_ATTRIBUTE = "Common Name (CN)";
    public static final String OU_ATTRIBUTE = "Department (OU)";
    public static final String O_ATTRIBUTE = "Company Name (O)";
    public static final String C_ATTRIBUTE = "Country (C)";
    public static final String ST_ATTRIBUTE = "State (St)";
    public static final String L_ATTRIBUTE = "Location (L)";
    public static final String EA_ATTRIBUTE = "Email Address (EA)";

    JButton addButton = new JButton("Add>>");
    JButton deleteButton = new JButton("Delete");
    ListTable attributeTable = new ListTable();
    JScrollPane tableScroll = new JScrollPane(attributeTable);
    TitledPanel attributeInput = new TitledPanel("DN Attribute to be Added");
    JTextField valueField = new JTextField();
    JComboBox attributeCombo = new JComboBox();

    public DnAttributePanel()
    {
        // The seven labels are added in a fixed order, so combo index 0 is CN_ATTRIBUTE and index
        // 6 is EA_ATTRIBUTE.
        attributeCombo.addItem(CN_ATTRIBUTE);
        attributeCombo.addItem(OU_ATTRIBUTE);
        attributeCombo.addItem(O_ATTRIBUTE);
        attributeCombo.addItem(C_ATTRIBUTE);
        attributeCombo.addItem(ST_ATTRIBUTE);
        attributeCombo.addItem(L_ATTRIBUTE);
        attributeCombo.addItem(EA_ATTRIBUTE);

        // Layout errors are printed, not rethrown, so the constructor does not fail on them.
        try {
            buildLayout();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    void buildLayout() throws Exception
    {
        tableScroll.setPreferredSize(new Dimension(200, 150));
        // Adds a blank eighth entry after the seven labels; DEFAULT_ATTRIBUTE_ITEM is not one of
        // the combo items here.
        attributeCombo.addItem("");

        ButtonStackBuilder bsb = new ButtonStackBuilder();
        bsb.addButtons(new JButton[] {addButton, deleteButton});

        // This first builder fills the titled attributeInput box, which the second builder then
        // places as the left column.
        FormBuilder fp = new FormBuilder("pref, lgap, pref", attributeInput, true);
        fp.appendLabeled("Attribute:", attributeCombo);
        fp.appendLabeled("Value:", valueField);
        
        fp.nextLine();
        
        // Reassigned to a builder for this panel, with three columns: input box, button stack and
        // a growing table.
        fp = new FormBuilder("pref, urgap, pref, urgap, pref:grow", this, true);
                
        fp.appendColumns(attributeInput, bsb.getPanel(), tableScroll);
        fp.nextLine();
        fp.setDefaultDialogBorder();   
    }
}
