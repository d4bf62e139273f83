/*
 * Builds a DHCP options form with absolute positions. On the left, a bordered panel holds the
 * option code choice and three encodings, each with its own data fields. In the middle are the Add
 * and Delete buttons, and on the right a table lists option codes and data. The class only creates
 * and places components and attaches no listeners, so the code that holds it works through the
 * package-private fields.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.ChoicePanel;
import com.cisco.pdm.gui.widgets.SimpleWidget;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

/**
 * Fields indented deeper are the per-encoding data fields and their labels, all placed inside
 * optionList.
 */
public final class DhcpOptionsPanel extends Panel {

    AlignedLabel description = new AlignedLabel();
    Button okButton = new Button();
    Button newButton = new Button();
    Button closeButton = new Button();
    ChoicePanel tftpOption = new ChoicePanel();
    Label optionCodeLabel = new Label();
    BorderedPanel optionList = new BorderedPanel();
    CheckboxGroup encodingGroup = new CheckboxGroup();
    Checkbox asciiCheckbox = new Checkbox();
    Checkbox hexCheckbox = new Checkbox();
    Checkbox ipAddressCheckbox = new Checkbox();
        TextField asciiDataField = new TextField();
    SimpleWidget optionTable = new SimpleWidget();
    Button addButton = new Button();
    Button deleteButton = new Button();
        TextField hexDataField = new TextField();
        TextField ipAddress1Field = new TextField();
    Label optionDataLabel = new Label();
        TextField ipAddress2Field = new TextField();
        AlignedLabel ipAddress1Label = new AlignedLabel();
        AlignedLabel ipAddress2Label = new AlignedLabel();
        AlignedLabel hexDataLabel = new AlignedLabel();
        AlignedLabel asciiDataLabel = new AlignedLabel();

    /**
     * Any exception from initComponents is printed and swallowed, so a failure leaves a partly
     * built panel instead of failing the constructor.
     */
    public DhcpOptionsPanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initComponents() throws Exception {

        // With no layout manager, every child must get explicit bounds in pixels or it is not
        // shown properly.
        this.setLayout(null);
        this.setSize(new Dimension(737, 398));
        description.setText("Configure DHCP options.  Each option consists of an option code "
                    + "and option data.");
        tftpOption.setEditable(false);
        // The code choice cannot be typed into and starts on the TFTP entry.
        tftpOption.setSelectedItem("TFTP (60)");
        tftpOption.setBounds(new Rectangle(83, 9, 207, 24));
        optionCodeLabel.setText("Option Code:");
        optionCodeLabel.setBounds(new Rectangle(-1, 8, 80, 25));
        optionList.setTitle("Option to be Added");
        optionList.setOption(0);
        optionList.setTopMargin(2);
        optionList.setBottomMargin(5);
        optionList.setRightMargin(6);
        optionList.setLeftMargin(6);
        // Children added through getContentPanel are positioned relative to that content panel,
        // not to this panel, which is why their coordinates are small.
        optionList.setBounds(new Rectangle(5, 33, 315, 356));
        // The three encodings share encodingGroup, so AWT draws them as radio buttons and at most
        // one is selected at a time.
        asciiCheckbox.setCheckboxGroup(encodingGroup);
        asciiCheckbox.setLabel("ASCII");
        asciiCheckbox.setBounds(new Rectangle(19, 202, 90, 27));
        hexCheckbox.setCheckboxGroup(encodingGroup);
        hexCheckbox.setLabel("Hex");
        hexCheckbox.setBounds(new Rectangle(19, 259, 90, 21));
        ipAddressCheckbox.setCheckboxGroup(encodingGroup);
        ipAddressCheckbox.setLabel("IP address");
        ipAddressCheckbox.setBounds(new Rectangle(19, 88, 122, 28));
                asciiDataField.setText("");
                asciiDataField.setBounds(new Rectangle(151, 230, 139, 27));
        optionTable.setHeaders(new String[] {
                "Option Code", "Option Data"
            });
        // Both the headers and these strings list one entry per column, in the order code then
        // data.
        optionTable.setColumnNames(new String[] {
                "130", "175"
            });
        optionTable.setColumnAlignments(new String[] {
                "Left", "Left"
            });
        optionTable.setBounds(new Rectangle(418, 39, 307, 348));
        addButton.setLabel("Add >>");
        addButton.setBounds(new Rectangle(323, 175, 87, 30));
        deleteButton.setLabel("Delete");
        deleteButton.setBounds(new Rectangle(324, 217, 85, 30));
                hexDataField.setText("");
                hexDataField.setBounds(new Rectangle(151, 281, 139, 27));
                ipAddress1Field.setBounds(new Rectangle(151, 122, 139, 29));
        optionDataLabel.setText("Option Data:");
        optionDataLabel.setBounds(new Rectangle(-1, 65, 243, 22));
                ipAddress2Field.setText("");
                ipAddress2Field.setBounds(new Rectangle(151, 160, 139, 29));
                ipAddress1Label.setLocale(java.util.Locale.getDefault());
                ipAddress1Label.setText("IP Address 1:");
                ipAddress1Label.setBounds(new Rectangle(43, 124, 102, 24));
                ipAddress2Label.setText("IP Address 2 (Optional):");
                ipAddress2Label.setBounds(new Rectangle(43, 160, 103, 41));
                hexDataLabel.setText("Data:");
                hexDataLabel.setBounds(new Rectangle(43, 284, 97, 34));
                asciiDataLabel.setText("Data:");
                asciiDataLabel.setVisible(true);
                asciiDataLabel.setBounds(new Rectangle(43, 231, 101, 24));
        this.add(description);
        this.add(optionList, null);
        this.add(optionTable, null);
        this.add(addButton, null);
        this.add(deleteButton, null);
        // Adding to the content panel keeps these controls inside the titled border.
        optionList.getContentPanel().add(asciiCheckbox, null);
        optionList.getContentPanel().add(hexCheckbox, null);
        optionList.getContentPanel().add(ipAddressCheckbox, null);
                optionList.getContentPanel().add(hexDataLabel, null);
                optionList.getContentPanel().add(ipAddress1Label, null);
                optionList.getContentPanel().add(ipAddress2Label, null);
                optionList.getContentPanel().add(asciiDataLabel, null);
        optionList.getContentPanel().add(tftpOption, null);
        optionList.getContentPanel().add(hexDataField, null);
                optionList.getContentPanel().add(asciiDataField, null);
        optionList.getContentPanel().add(optionCodeLabel, null);
        optionList.getContentPanel().add(optionDataLabel, null);
                optionList.getContentPanel().add(ipAddress1Field, null);
                optionList.getContentPanel().add(ipAddress2Field, null);
                // Bounds may be set after add because the null layout uses whatever bounds a child
                // has when the panel is shown.
                description.setBounds(new Rectangle(13, 12, 685, 24));
    }
}
