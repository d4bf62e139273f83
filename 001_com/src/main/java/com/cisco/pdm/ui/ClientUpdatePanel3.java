/*
 * Builds a fixed 450 by 190 pixel form for client update settings: a wrapped description, a
 * label-only client type, and text fields for VPN client revisions and an image URL, all placed by
 * absolute bounds. The widgets are package-private fields, so other code in the package fills and
 * reads them; this class keeps no values of its own.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ClientUpdatePanel3 extends JPanel
{
  WrappingLabel descriptionArea = new WrappingLabel();
  JLabel clientTypeLabel = new JLabel();
  JLabel imageUrlLabel = new JLabel();
  JLabel vpnRevisionLabel = new JLabel();
  JTextField imageUrlField = new JTextField();
  JTextField vpnRevisionField = new JTextField();
  JLabel clientTypeField = new JLabel();

  /**
   * A layout failure is only printed, so construction still succeeds but leaves a partly built
   * panel.
   */
  public ClientUpdatePanel3()
  {
    try
    {
      buildLayout();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  void buildLayout() throws Exception
  {
    setPreferredSize(new Dimension(450, 190));
    // With no layout manager each setBounds is final; the widest field ends at x 431 and the
    // lowest at y 159, both inside the preferred size set above.
    setLayout(null);
    descriptionArea.setText("Configure client update parameters.  The clients must be running one of the revisions specified below.  If not, the clients are notified that an upgrade is required.");
    descriptionArea.setBounds(new Rectangle(15, 3, 416, 50));
    clientTypeLabel.setText("Client Type:");
    clientTypeLabel.setBounds(new Rectangle(15, 62, 130, 28));
    imageUrlLabel.setText("Image URL:");
    imageUrlLabel.setVisible(true);
    imageUrlLabel.setBounds(new Rectangle(15, 138, 130, 28));
    vpnRevisionLabel.setText("VPN Client Revisions:");
    vpnRevisionLabel.setBounds(new Rectangle(15, 100, 130, 28));
    imageUrlField.setBounds(new Rectangle(165, 136, 266, 23));
    vpnRevisionField.setText("");
    vpnRevisionField.setBounds(new Rectangle(165, 100, 266, 25));
    clientTypeField.setText("");
    clientTypeField.setBounds(new Rectangle(165, 62, 266, 28));
    add(vpnRevisionLabel, null);
    add(imageUrlLabel, null);
    add(clientTypeLabel, null);
    add(descriptionArea, null);
    add(vpnRevisionField, null);
    add(clientTypeField, null);
    add(imageUrlField, null);
  }
}
