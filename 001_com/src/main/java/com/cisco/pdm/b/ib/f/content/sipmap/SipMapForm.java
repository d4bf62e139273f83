/*
 * Lays out the SIP map dialog with absolute positions: a name label, an editable name field and a
 * read-only name label placed over it, and an IP address privacy check box. SipMapEditor decides
 * which name control is visible and reads these fields directly.
 */
package com.cisco.pdm.b.ib.f.content.sipmap;

import com.cisco.timezone.DialogConstants;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.wizard.control.TextField;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SipMapForm
    extends JPanel
{
    JLabel nameLabel = new JLabel();
    TextField nameField = new TextField();
    JLabel nameDisplay = new JLabel();
    EnhancedTable table = new EnhancedTable();
    JCheckBox privacyBox = new JCheckBox();
    
    public SipMapForm()
    {
        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This runs after initComponents, so the label text it copies, "SIP Map Name:", has
        // already been set.
        this.nameField.setLabel(this.nameLabel.getText());
        this.nameDisplay.setFont(DialogConstants.BOLD_FONT);
    }
    
    private void initComponents() throws Exception
    {
        setSize(new Dimension(337, 105));
        setPreferredSize(getSize());
        setLayout(null);
        this.nameLabel.setText("SIP Map Name:");
        this.nameLabel.setBounds(new Rectangle(16, 16, 100, 28));
        this.nameField.setBounds(new Rectangle(124, 16, 175, 28));
        // The label takes the field's bounds, (124, 16, 175, 28), so toggling visibility swaps one
        // for the other in place.
        this.nameDisplay.setBounds(this.nameField.getBounds());
        this.privacyBox.setText("IP Address Privacy");
        this.privacyBox.setBounds(new Rectangle(16, 52, 260, 28));
        add(nameLabel, null);
        add(nameField, null);
        add(nameDisplay, null);
        add(privacyBox, null);
    }
}
