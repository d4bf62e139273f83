/*
 * Fixed-position panel for the IPsec rule page, with a title bar, a description, encryption and
 * authentication combos, and a PFS check box beside a Diffie-Hellman group combo. Because the
 * layout is null, every child needs explicit bounds, and the preferred size is pinned at 528 by
 * 432. The combos start empty and no listeners are attached here. The constructor builds the
 * layout once and prints any exception.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IpsecRulePanel extends JPanel
{
   public IpsecRulePanel()
   {
      try {
         buildLayout();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   JLabel titleLabel = new JLabel();
   WrappingLabel descriptionText = new WrappingLabel();
   JLabel encryptionLabel = new JLabel();
   JComboBox encryptionCombo = new JComboBox();
   JLabel authLabel = new JLabel();
   JComboBox authCombo = new JComboBox();
   JCheckBox enablePfsCheck = new JCheckBox();
   JLabel dhLabel = new JLabel();
   JComboBox dhGroupCombo = new JComboBox();

   private void buildLayout() throws Exception
   {
      this.setLayout(null);
      this.setSize(new Dimension(528, 432));
      this.setPreferredSize(this.getSize());
      titleLabel.setText("  IPsec Rule");
      this.add(titleLabel);
      // The label must be opaque, as set below, for this background colour to be painted.
      titleLabel.setBackground(new Color(64, 128, 128));
      titleLabel.setForeground(Color.white);
      titleLabel.setFont(UiConstants.BOLD_FONT);
      // Starting at x=2 with width 526, the bar ends at 528, the panel width.
      titleLabel.setBounds(2, 0, 526, 24);
      titleLabel.setOpaque(true);
      descriptionText.setText("Select the encryption and authentication algorithms and configure Perfect Forwarding Secrecy (PFS) for this IPSec VPN tunnel.  Configurations on both sides of the connection must match exactly.");
      this.add(descriptionText);
      descriptionText.setBounds(36, 48, 456, 96);
      encryptionLabel.setText("Encryption:");
      this.add(encryptionLabel);
      encryptionLabel.setBounds(96, 176, 96, 28);
      this.add(encryptionCombo);
      encryptionCombo.setBounds(202, 176, 132, 25);
      authLabel.setText("Authentication:");
      this.add(authLabel);
      authLabel.setBounds(96, 224, 96, 28);
      this.add(authCombo);
      authCombo.setBounds(202, 224, 132, 25);
      enablePfsCheck.setText("Enable Perfect Forwarding Secrecy (PFS)");
      // Bounds set before add still hold, since a null layout never moves children.
      enablePfsCheck.setBounds(new Rectangle(94, 270, 300, 25));
      dhLabel.setText("Diffie-Hellman Group:");
      dhLabel.setBounds(new Rectangle(116, 305, 140, 25));
      dhGroupCombo.setBounds(new Rectangle(252, 305, 80, 25));
      this.add(enablePfsCheck);
      this.add(dhGroupCombo);
      this.add(dhLabel);
      // Passes the description's raw text through formatWithProductName and sets the result back.
      descriptionText.setText(MessageDialogs.formatWithProductName(descriptionText.getRawText()));
   } //buildLayout()
} //class IpsecRulePanel()
