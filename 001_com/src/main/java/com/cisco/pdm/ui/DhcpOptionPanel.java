/*
 * Lays out a DHCP option editor using absolute pixel positions. A titled box on the left holds the
 * option code and its data, a table on the right lists added options, and Add and Delete buttons
 * sit between them. The data can be entered as IP addresses, ASCII or hex. The three radio buttons
 * share one group so only one mode can be ticked, and each sits just above the fields it goes
 * with. The panel only builds widgets and sets no listeners, so enabling fields for the chosen
 * mode is left to the code that uses it.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.widgets.DMChoice;
import com.cisco.pdm.wizard.control.TextField;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public final class DhcpOptionPanel extends JPanel
{
    /**
     * description label
     */
    WrappingLabel  descriptionLabel = new WrappingLabel();

    /**
     * cancel button
     */
    JButton        cancelButton     = new JButton();

    /**
     * help button
     */
    JButton        helpButton       = new JButton();

    /**
     * apply button
     */
    JButton        applyButton      = new JButton();

    /**
     * option code text field
     */
    DMChoice    optionCodeField  = new DMChoice();

    /**
     * options code label
     */
    JLabel         optionCodeLabel  = new JLabel();

    /**
     * options titled panel
     */
    TitledPanel    optionPanel      = new TitledPanel();

    /**
     * button group for mutually exclusive choices of configuring option data
     */
    ButtonGroup    encodingGroup    = new ButtonGroup();

    /**
     * ASCII encoding radio button
     */
    JRadioButton   asciiRadio       = new JRadioButton();

    /**
     * hex encoding radio button
     */
    JRadioButton   hexRadio         = new JRadioButton();

    /**
     * ip address encoding radio button
     */
    JRadioButton   ipAddressRadio   = new JRadioButton();

    /**
     * ascii data text field
     */
    JTextField     asciiDataField   = new JTextField();

    /**
     * option table
     */
    EnhancedTable  optionTable      = new EnhancedTable();

    /**
     * option table scroll pane
     */
    JScrollPane    optionTableScroll= new JScrollPane(optionTable);

    /**
     * add button
     */
    JButton        addButton        = new JButton();

    /**
     * delete button
     */
    JButton        deleteButton     = new JButton();

    /**
     * hex data text field
     */
    TextField      hexDataField     = new TextField(4);

    /**
     * first ip address text field
     */
    JTextField     ipAddress1Field  = new JTextField();

    /**
     * option data label
     */
    JLabel         optionDataLabel  = new JLabel();

    /**
     * second ip address text field
     */
    JTextField     ipAddress2Field  = new JTextField();

    /**
     * first ip address label 
     */
    WrappingLabel  ipAddress1Label = new WrappingLabel();
    
    /**
     * second ip address label
     */
    WrappingLabel  ipAddress2Label = new WrappingLabel();

    /**
     * hex data text label
     */
    WrappingLabel  hexDataLabel    = new WrappingLabel();

    /**
     * ASCII data text label  
     */
    WrappingLabel  asciiDataLabel   = new WrappingLabel();

    /**
     * dhcp option panel default constructor
     */
    public DhcpOptionPanel()
    {
        // Layout failures are printed and swallowed, so the panel is still created, possibly only
        // partly built.
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Set layout for the dhcp option panel
     * 
     * @exception Exception
     */
    void buildLayout() throws Exception
    {
        // With a null layout, every child needs explicit bounds or it will not show.
        this.setLayout(null);
        // The preferred size is pinned to 737 by 398 so that a parent layout manager reserves the
        // full absolute area.
        this.setSize(new Dimension(737, 398));
        this.setPreferredSize(getSize());
        descriptionLabel.setText("Configure DHCP options.  Each option should have an option code and option info.");
        // This second setText replaces the first, so only this text is shown.
        descriptionLabel.setText("Configure DHCP options.  Each option consists of an option code and option data.");
        // The option code box is read-only and starts out displaying "TFTP (60)".
        optionCodeField.setEditable(false);
        optionCodeField.setDisplayText("TFTP (60)");
        // Bounds of controls inside optionPanel are relative to that box, not to this panel.
        optionCodeField.setBounds(new Rectangle(97, 22, 207, 24));
        optionCodeLabel.setText("Option Code:");
        optionCodeLabel.setBounds(new Rectangle(13, 21, 80, 25));
    optionPanel.setTitle("Option to be Added");
        optionPanel.setBounds(new Rectangle(5, 33, 315, 356));
	// Grouped buttons exclude each other. None is selected here, so no mode is ticked at start.
	encodingGroup.add(asciiRadio);
    asciiRadio.setText("ASCII");
        asciiRadio.setBounds(new Rectangle(33, 215, 90, 27));
	encodingGroup.add(hexRadio);
    hexRadio.setText("Hex");
        hexRadio.setBounds(new Rectangle(33, 272, 90, 21));
	encodingGroup.add(ipAddressRadio);
    ipAddressRadio.setText("IP address");
        // The vertical order in the box is: IP address at y 101 with its fields at 135 and 173,
        // ASCII at 215 with its field at 243, then hex at 272 with its field at 294.
        ipAddressRadio.setBounds(new Rectangle(33, 101, 122, 28));
        asciiDataField.setText("");
        asciiDataField.setBounds(new Rectangle(165, 243, 139, 27));
        // The table sits to the right of the box (x 418, while the box ends at 320), with Add at x
        // 323 and Delete at x 324 in the gap.
        optionTableScroll.setBounds(new Rectangle(418, 39, 307, 348));
        addButton.setText("Add >>");
        addButton.setBounds(new Rectangle(323, 175, 87, 30));
        deleteButton.setText("Delete");
        deleteButton.setBounds(new Rectangle(324, 217, 85, 30));
        hexDataField.setText("");
        hexDataField.setBounds(new Rectangle(165, 294, 139, 27));
        ipAddress1Field.setBounds(new Rectangle(165, 135, 139, 29));
        optionDataLabel.setText("Option Data:");
        optionDataLabel.setBounds(new Rectangle(13, 78, 243, 22));
        ipAddress2Field.setText("");
        ipAddress2Field.setBounds(new Rectangle(165, 173, 139, 29));
        ipAddress1Label.setLocale(Locale.getDefault());
        ipAddress1Label.setText("IP Address 1:");
        ipAddress1Label.setBounds(new Rectangle(57, 137, 102, 24));
        ipAddress2Label.setText("IP Address 2 (Optional):");
        // This label is taller than the others (41 against 24) so its longer text has room to wrap
        // onto two lines.
        ipAddress2Label.setBounds(new Rectangle(57, 173, 103, 41));
        hexDataLabel.setText("Data:");
        hexDataLabel.setBounds(new Rectangle(57, 297, 97, 34));
        asciiDataLabel.setText("Data:");
        asciiDataLabel.setVisible(true);
        asciiDataLabel.setBounds(new Rectangle(57, 244, 101, 24));
        // Top-level children go on this panel itself, and the remaining controls go inside the
        // titled box.
        this.add(descriptionLabel);
        this.add(optionPanel, null);
        this.add(optionTableScroll, null);
        this.add(addButton, null);
        this.add(deleteButton, null);
        optionPanel.add(ipAddress1Field, null);
        optionPanel.add(optionCodeLabel, null);
        optionPanel.add(optionCodeField, null);
        optionPanel.add(optionDataLabel, null);
        optionPanel.add(ipAddressRadio, null);
        optionPanel.add(ipAddress1Label, null);
        optionPanel.add(ipAddress2Label, null);
        optionPanel.add(asciiRadio, null);
        optionPanel.add(asciiDataLabel, null);
        optionPanel.add(hexRadio, null);
        optionPanel.add(hexDataLabel, null);
        optionPanel.add(hexDataField, null);
        optionPanel.add(asciiDataField, null);
        optionPanel.add(ipAddress2Field, null);
        // Set last, after the label was added; under the null layout this still places it before
        // the panel is displayed.
        descriptionLabel.setBounds(new Rectangle(13, 12, 685, 24));
    }
}
