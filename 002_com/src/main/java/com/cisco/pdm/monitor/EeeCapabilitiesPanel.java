/*
 * Lays out a dialog with a "Select Interface" label, an interface combo box and a Filter button
 * above a read-only output text area, all at fixed coordinates. Only the combo box is public, and
 * no listeners or items are added here.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.BaseDialog;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.UiFonts;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class EeeCapabilitiesPanel
    extends BaseDialog
{
    JTextArea outputArea  = new JTextArea();
    JScrollPane outputScroll = new JScrollPane(outputArea);
    JButton filterButton = new JButton("Filter");
    JLabel interfaceLabel = new JLabel("Select Interface");
    public JComboBox<String> interfaceCombo= new JComboBox<String>();

    /**
     * Passes both strings to the superclass and skips initComponents, so none of the widgets are
     * added.
     */
    public EeeCapabilitiesPanel(String s1, String s)
    {
        super(s1, s);
    }

    public EeeCapabilitiesPanel()
    {
        super("Displays EEE Capabilities", "");
        // A layout failure is printed and the dialog is still constructed.
        try
        {
            initComponents();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initComponents()
        throws Exception
    {
        // These bounds are replaced by the later setBounds call, which moves the scroll pane down
        // to y 110, below the filter row at y 70 to 98.
        outputScroll.setBounds(new Rectangle(22, 30, 510, 320));
        outputArea.setBackground(AsdmConstants.controlColor);
        outputArea.setEnabled(true);
        outputArea.setFont(UiFonts.outputFont);
        // The area is enabled but not editable, so its text can be selected but not typed into.
        outputArea.setEditable(false);
        this.add(interfaceLabel, null);
        this.add(interfaceCombo, null);
        this.add(filterButton, null);
        this.add(outputScroll, null);
        outputScroll.setBounds(22, 110, 510, 320);
        interfaceLabel.setBounds(22, 70, 120, 28);
        interfaceCombo.setBounds(152,72,120,25);
        filterButton.setBounds(282,74,100,22);
    }
}
