/*
 * Lays out an encoding settings panel with absolute positions. It holds a description, an editable
 * combo for the global encoding type, a table in a scroll pane, and a column of Add, Edit and
 * Delete buttons to the table's right. The class only places widgets. It fills no data and
 * attaches no listeners, and its package-private fields are meant for other code in the package.
 */
package com.cisco.pdm.vpn.ui;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

public class EncodingPanel extends JPanel 
{
    WrappingLabel descriptionText = new WrappingLabel();
    JLabel encodingLabel = new JLabel();
    JComboBox encodingCombo = new JComboBox();
    EnhancedTable encodingTable = new EnhancedTable();
    /**
     * The scroll pane already shows the table here. buildLayout adds the table to the viewport
     * again, and it stays the view.
     */
    JScrollPane encodingScroll = new JScrollPane(encodingTable);
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();

    public EncodingPanel()
    {
        super();
        try
        {
            buildLayout();
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }

    private void buildLayout() throws Exception 
    {
        // With a null layout each child keeps the bounds set below, and the panel's size is fixed
        // at 580 by 400.
        this.setLayout(null);
        this.setSize(new Dimension(580, 400));
        descriptionText.setText(
                "Configure encoding for Clientless SSL VPN and Common Internet File System (CIFS) servers.");
        descriptionText.setBounds(new Rectangle(10, 10, 560, 35));
        encodingLabel.setText("Global Encoding Type:");
        encodingLabel.setBounds(new Rectangle(10, 50, 210, 24));
        encodingCombo.setEditable(true);
        encodingCombo.setBounds(new Rectangle(180, 50, 200, 24));
        encodingScroll.setBorder(null);
        // The table area runs from x 10 to 458. The buttons sit at x 470, starting level with the
        // table top and spaced 38 pixels apart: 110, 148, 186.
        encodingScroll.setBounds(new Rectangle(10, 110, 448, 250));
        addButton.setText("Add");
        addButton.setBounds(new Rectangle(470, 110, 100, 28));
        editButton.setText("Edit");
        editButton.setBounds(new Rectangle(470, 148, 100, 28));
        deleteButton.setText("Delete");
        deleteButton.setBounds(new Rectangle(470, 186, 100, 28));
        this.add(descriptionText, null);
        this.add(encodingLabel, null);
        this.add(encodingCombo, null);
        this.add(encodingScroll, null);
        encodingScroll.getViewport().add(encodingTable, null);
        this.add(addButton, null);
        this.add(editButton, null);
        this.add(deleteButton, null);
    }

}
