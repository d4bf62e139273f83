/*
 * Builds a fixed 580 by 380 Swing panel with absolute positions: a message label, an interface
 * table shown in a scroll pane, and Enable and Disable buttons. The constructor runs the layout
 * once and prints any exception instead of throwing it. No listeners are attached here, and the
 * fields are package-visible.
 */
package com.cisco.pdm.multicast;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.dnd.EnhancedTable;

/** <p>
 * Title: MulticastForwardingPanel
 * </p>
 * 
 * <p>
 * GUI Builder panel
 * </p>
 */
public class MulticastForwardingPanel extends JPanel {
  JLabel messageLabel = new JLabel();
  EnhancedTable interfaceTable = new EnhancedTable();
  JScrollPane tableScroll = new JScrollPane(interfaceTable);
  JButton enableButton = new JButton();
  JButton disableButton = new JButton();

  /**
   * Constructor MulticastForwardingPanel
   */
  public MulticastForwardingPanel() {
    try {
      initLayout();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void initLayout() throws Exception {
    // With a null layout, no child is sized automatically, so each one shows only after its own
    // setBounds call.
    setLayout(null);
    setSize(new Dimension(580, 380));
    add(tableScroll);
    tableScroll.setBounds(140, 60, 300, 245);

    messageLabel.setText("Configure Multicast Forwarding option on  specific interfaces.");
    add(messageLabel);
    messageLabel.setBounds(70, 20, 510, 30);

    enableButton.setText("Enable");
    add(enableButton);
    enableButton.setBounds(450, 60, 80, 25);

    disableButton.setText("Disable");
    add(disableButton);
    disableButton.setBounds(450, 96, 80, 25);
  }
}
