/*
 * Lays out a fixed 528 by 400 wizard page for choosing a local address pool, using absolute pixel
 * positions. The page has a colored header, a note, a pool name chooser with a New button, and a
 * titled box of labels for range start, range end and subnet mask. The class holds only components
 * and attaches no listeners. Its fields are package-private, so code in the same package can reach
 * them.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.widgets.DMChoice;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AddressPoolPanel extends JPanel
{
    public AddressPoolPanel() {
        // Exceptions from building the components are printed and not rethrown, so the constructor
        // always returns.
        try {
            initComponents();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    JLabel poolHeader = new JLabel();
    WrappingLabel poolNote = new WrappingLabel();
    JLabel poolNameLabel = new JLabel();
    DMChoice poolNameField = new DMChoice(false, false);
    JLabel rangeStartLabel = new JLabel();
    JLabel rangeStartValue = new JLabel();
    JLabel rangeEndLabel = new JLabel();
    JLabel rangeEndValue = new JLabel();
    JLabel tunnelGroupLabel = new JLabel();
    JLabel subnetMaskValue = new JLabel();
    JLabel subnetMaskLabel = new JLabel();
    JButton newPoolButton = new JButton();
    TitledPanel poolSettingsBox = new TitledPanel();
    JLabel placeholderLabel = new JLabel();
    
    private void initComponents() throws Exception {
        // With a null layout, every child needs explicit bounds. The preferred size is pinned to
        // the set size so enclosing containers keep 528 by 400.
        this.setLayout(null);
        this.setSize(new Dimension(528, 400));
        this.setPreferredSize(this.getSize());
        this.poolHeader.setText("  Address Pool");
        this.newPoolButton.setBounds(new Rectangle(388, 188, 92, 24));
        this.newPoolButton.setText("New ...");
        this.placeholderLabel.setText("jLabel1");
        this.placeholderLabel.setBounds(new Rectangle(232, 142, 241, 26));
        this.add(this.poolHeader);
        this.poolHeader.setBackground(new Color(64, 128, 128));
        this.poolHeader.setForeground(Color.white);
        this.poolHeader.setFont(UiConstants.BOLD_FONT);
        this.poolHeader.setOpaque(true);
        this.poolHeader.setBounds(2, 0, 526, 24);
        this.poolNote.setText("Enter a pool of local addresses to be used for assigning dynamic IP addresses to remote VPN clients.");
        this.add(this.poolNote);
        this.poolNote.setBounds(36, 48, 456, 60);
        this.poolNameLabel.setText("Pool Name:");
        this.poolSettingsBox.setTitle("Pool Settings");
        this.poolSettingsBox.setBounds(new Rectangle(96, 230, 385, 124));
        this.poolNameLabel.setBounds(new Rectangle(96, 188, 96, 24));
        this.poolNameField.setBounds(new Rectangle(232, 188, 132, 24));
        this.rangeStartLabel.setText("Range Start Address:");
        // These coordinates are relative to poolSettingsBox, because the range and mask widgets
        // are added to that box rather than to this panel.
        this.rangeStartLabel.setBounds(new Rectangle(24, 21, 132, 24));
        this.poolSettingsBox.add(this.rangeStartLabel);
        this.poolSettingsBox.add(this.rangeStartValue);
        this.poolSettingsBox.add(this.rangeEndLabel);
        this.poolSettingsBox.add(this.rangeEndValue);
        this.poolSettingsBox.add(this.subnetMaskLabel);
        this.poolSettingsBox.add(this.subnetMaskValue);
        this.add(this.newPoolButton, null);
        this.add(this.poolNameLabel);
        this.add(this.poolNameField);
        this.add(this.poolSettingsBox);
        this.add(this.placeholderLabel, null);
        // The value labels get bounds here but no text.
        this.rangeStartValue.setBounds(new Rectangle(168, 19, 132, 28));
        this.rangeEndLabel.setText("Range End Address:");
        this.rangeEndLabel.setBounds(new Rectangle(24, 53, 132, 24));
        this.rangeEndValue.setBounds(new Rectangle(168, 51, 132, 28));
        this.subnetMaskLabel.setText("Subnet Mask:");
        this.subnetMaskLabel.setBounds(new Rectangle(24, 85, 136, 28));
        this.subnetMaskValue.setBounds(new Rectangle(168, 85, 135, 28));
        this.tunnelGroupLabel.setText("Tunnel Group Name :");
        this.add(this.tunnelGroupLabel);
        this.tunnelGroupLabel.setBounds(new Rectangle(96, 144, 124, 24));
        // Must follow the setText call above. The note's raw text is reformatted through
        // formatWithProductName so the product name appears in it.
        this.poolNote.setText(MessageDialogs.formatWithProductName(this.poolNote.getRawText()));
    }
}
