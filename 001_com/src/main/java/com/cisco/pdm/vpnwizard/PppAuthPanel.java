/*
 * Fixed-position page of five check boxes for PPP authentication protocols, under a title bar and
 * a description. Check boxes are independent, so any combination may be checked, and CHAP and
 * MS-CHAP-V1 start checked. With a null layout, each child carries explicit bounds inside a 528 by
 * 432 panel, and no listeners are attached here. The constructor builds the layout once and prints
 * any exception.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * ppp auth protocol panel
 */
public class PppAuthPanel extends JPanel
{
   public PppAuthPanel()
   {
      try {
         buildLayout();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   JLabel titleLabel = new JLabel();
   WrappingLabel descriptionText = new WrappingLabel();
   JCheckBox papCheck = new JCheckBox();
   JCheckBox chapCheck = new JCheckBox();
   JCheckBox msChapV1Check = new JCheckBox();
   JCheckBox eapCheck = new JCheckBox();
   WrappingLabel protocolDescription = new WrappingLabel();
   JLabel protocolLabel = new JLabel();
   JCheckBox msChapV2Check = new JCheckBox();

   private void buildLayout() throws Exception
   {
      this.setLayout(null);
      this.setSize(new Dimension(528, 432));
      this.setPreferredSize(this.getSize());
      titleLabel.setText("  PPP Authentication Protocol");
      // These bounds are overwritten later by the call that sets a width of 150.
      msChapV1Check.setBounds(new Rectangle(96, 260, 103, 24));
      this.add(titleLabel);
      titleLabel.setBackground(new Color(64, 128, 128));
      titleLabel.setForeground(Color.white);
      titleLabel.setOpaque(true);
      titleLabel.setFont(UiConstants.BOLD_FONT);
      titleLabel.setBounds(2, 0, 526, 24);
      descriptionText.setText("Specify the PPP authentication protocol.  If a protocol is not specified on the remote client, do not specify it.");
      this.add(descriptionText);
      descriptionText.setBounds(36, 48, 456, 36);
      protocolLabel.setText("PPP Authentication Protocol:");
      this.add(protocolLabel);
      protocolLabel.setBounds(36, 130, 200, 24);
      papCheck.setText("PAP");
      this.add(papCheck);
      papCheck.setBounds(96, 180, 60, 24);
      chapCheck.setText("CHAP");
      this.add(chapCheck);
      chapCheck.setBounds(96, 220, 90, 24);
      msChapV1Check.setText("MS-CHAP-V1");
      this.add(msChapV1Check);
      msChapV1Check.setBounds(96, 260, 150, 24);
      eapCheck.setText("EAP");
      this.add(eapCheck);
      // The rows are 40 pixels apart from y=180, so EAP at 340 sits below MS-CHAP-V2 at 300, even
      // though it is added first.
      eapCheck.setBounds(96, 340, 60, 24);
      msChapV2Check.setText("MS-CHAP-V2");
      this.add(msChapV2Check);
      msChapV2Check.setBounds(96, 300, 150, 24);
      chapCheck.setSelected(true);
      msChapV1Check.setSelected(true);
      descriptionText.setText(MessageDialogs.formatWithProductName(descriptionText.getRawText()));
   } //buildLayout()
} //class PppAuthPanel
