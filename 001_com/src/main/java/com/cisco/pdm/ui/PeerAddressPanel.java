/*
 * Panel with fixed pixel positions: a wrapped description in a 375 by 225 area at the top, then a
 * row below it with a Peer IP Address label and a ServiceEditor field.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.address.editor.ServiceEditor;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

class PeerAddressPanel extends JPanel {

  public ServiceEditor peerAddressField;
  public WrappingLabel descriptionText;

  public PeerAddressPanel(String text, ManagerApplet owner) {
    // With no layout manager, every child needs explicit bounds, and the panel sets its own
    // preferred size because nothing else computes one.
    setLayout(null);
    descriptionText = new WrappingLabel(text);
    descriptionText.setBounds(25, 10, 375, 225);
    add(descriptionText);

    JLabel peerLabel = new JLabel("Peer IP Address:");
    peerLabel.setBounds(50, 250, 150, 28);
    add(peerLabel);

    peerAddressField = new ServiceEditor(owner);
    peerAddressField.setBounds(210, 250, 100, 28);
    add(peerAddressField);

    setPreferredSize(new Dimension(450, 300));
  }
}
