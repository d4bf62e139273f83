/*
 * Lays out a fixed-position form for a sub-interface: hardware port label and value, a hidden port
 * combo box, a button for hardware properties, an enable checkbox, VLAN and sub-interface ID
 * fields and a description area. The constructor builds the layout first and then sets both ID
 * fields to a numeric type; components are package-visible so other code in the package can fill
 * and read them.
 */
package com.cisco.pdm.gui.context;

import com.cisco.pdm.gui.m.widget.SizedWidget;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;

import javax.swing.JComboBox;

public final class SubInterfacePanel extends Panel {

    Label hardwarePortLabel = new Label();
    Label hardwarePortValue = new Label();
    Button hardwareButton = new Button();
    SizedWidget vlanIdField = new SizedWidget(4);
    JComboBox hardwarePortChoice = new JComboBox();
    Checkbox enableCheckbox = new Checkbox();
    CheckboxGroup enableGroup = new CheckboxGroup();
    Checkbox modeCheckbox = new Checkbox();
    CheckboxGroup modeGroup = new CheckboxGroup();
    Label subInterfaceLabel = new Label();
    SizedWidget subInterfaceIdField = new SizedWidget(10);
    Label vlanLabel = new Label();
    TextArea descriptionArea = new TextArea();
    Label descriptionLabel = new Label();

    //Construct the panel
    public SubInterfacePanel() {
        // Layout exceptions are printed and swallowed, and the field types below are still set
        // even if layout stopped partway.
        try  {
            buildLayout();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        // Both ID fields get SizedWidget.TYPE_NUMERIC only after buildLayout has placed them.
        vlanIdField.setFieldType(SizedWidget.TYPE_NUMERIC);
        subInterfaceIdField.setFieldType(SizedWidget.TYPE_NUMERIC);
    }

    //Component initialization
    void buildLayout() throws Exception {
        // With a null layout every component keeps the bounds given here inside the 558 by 241
        // panel.
        this.setLayout(null);
        this.setSize(new Dimension(558, 241));

        hardwarePortLabel.setText("Hardware Port:");
        subInterfaceLabel.setText("Sub-interface ID:");
        subInterfaceLabel.setBounds(new Rectangle(275, 87, 113, 29));
        subInterfaceIdField.setVisible(true);
        subInterfaceIdField.setBounds(new Rectangle(418, 87, 91, 28));
        hardwarePortLabel.setFont(UiConstants.labelFont);
        hardwarePortLabel.setBounds(new Rectangle(18, 12, 120, 28));
        hardwarePortValue.setFont(UiConstants.labelFont);
        hardwarePortValue.setBounds(new Rectangle(150, 12, 200, 28));
        hardwareButton.setLabel("Configure Hardware Properties...");
        hardwareButton.setBounds(new Rectangle(350, 12, 200, 24));
        vlanLabel.setText("VLAN ID:");
        vlanLabel.setBounds(new Rectangle(18, 87, 86, 29));
        descriptionArea.setBounds(new Rectangle(143, 201, 349, 61));
        descriptionLabel.setBounds(new Rectangle(18, 151, 113, 29));
        descriptionLabel.setText("Description:");
        descriptionArea.setBounds(new Rectangle(152, 151, 357, 63));
        this.add(hardwarePortChoice);
        // The combo box overlaps the port value label at nearly the same place and starts hidden,
        // so the value label is what shows at first.
        hardwarePortChoice.setBounds(152, 12, 241, 24);
        hardwarePortChoice.setFont(UiConstants.labelFont);
        hardwarePortChoice.setVisible(false);
        vlanIdField.setBounds(new Rectangle(152, 87, 91, 28));
        vlanIdField.setVisible(true);
        enableCheckbox.setLabel("Enable Interface");
        enableCheckbox.setBounds(new Rectangle(18, 51, 124, 28));
        this.add(hardwarePortValue);
        this.add(hardwareButton);
        this.add(hardwarePortLabel);
        this.add(enableCheckbox);
        // Adding with a null constraint places the component the same way as a plain add.
        this.add(vlanLabel, null);
        this.add(vlanIdField);
        this.add(subInterfaceLabel, null);
        this.add(subInterfaceIdField, null);
        this.add(descriptionArea);                    
        this.add(descriptionLabel);

    }
}
