/*
 * Lays out a key-chain display dialog with absolute pixel positions: a name label, name field and
 * Filter button in one row above a read-only, fixed-width text area in a scroll pane. Only the
 * no-argument constructor performs this layout; the title and help ID constructor adds none of the
 * components.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.BaseDialog;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.UiFonts;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class KeyChainPanel extends BaseDialog {
    JTextArea keyChainText = new JTextArea();
    JScrollPane scrollPane = new JScrollPane(keyChainText);
    JButton filterButton = new JButton("Filter");
    JLabel nameLabel = new JLabel("Key Chain Name");
    JTextField nameField = new JTextField();

    public KeyChainPanel(String title, String helpId) {
        super(title, helpId);
    }

    public KeyChainPanel() {
        super("Key Chain", "");
        try {
            layoutComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void layoutComponents() throws Exception {

        scrollPane.setBounds(new Rectangle(22, 30, 510, 320));

        keyChainText.setBackground(AsdmConstants.controlColor);
        keyChainText.setEnabled(true);
        keyChainText.setFont(UiFonts.FIXED_WIDTH);
        keyChainText.setEditable(false);

        add(nameLabel, null);
        add(nameField, null);
        add(filterButton, null);
        add(scrollPane, null);

        // This second setBounds call overrides the earlier one, so the scroll pane sits at y 110,
        // below the filter row that spans y 70 to 98.
        scrollPane.setBounds(22, 110, 510, 320);
        nameLabel.setBounds(22, 70, 120, 28);
        nameField.setBounds(152, 72, 120, 25);
        filterButton.setBounds(282, 74, 100, 22);

    }

}
