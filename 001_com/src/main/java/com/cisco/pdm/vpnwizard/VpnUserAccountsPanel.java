/*
 * Builds the user accounts page with absolute bounds: a title bar and description across the top,
 * then three columns, namely a titled group with the name and two password fields, the Add and
 * Delete buttons, and a scrolled list. The constructor only places widgets; entering, checking and
 * listing users is done by code reading the package-visible fields. addLabelled stacks each
 * caption above its field inside the group.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * User accounts page of the VPN wizard: a user to be added (name, password, confirmation), Add and
 * Delete, and the list of users. LocalUserController wires the buttons and fills the list.
 */
public class VpnUserAccountsPanel extends JPanel
{
   JLabel titleLabel = new JLabel("  User Accounts");
   WrappingLabel descriptionText = new WrappingLabel();
   /**
    * Has its own null layout, so the bounds that addLabelled sets are relative to this group, not
    * to the page.
    */
   JPanel userGroup = new JPanel(null);
   JTextField usernameField = new JTextField();
   JPasswordField passwordField = new JPasswordField();
   JPasswordField confirmPasswordField = new JPasswordField();
   JButton addButton = new JButton("Add >>");
   JButton deleteButton = new JButton("Delete");
   JList userList = new JList();

   /**
    * Fixed pixel bounds inside 528 x 432, like the other wizard pages.
    */
   public VpnUserAccountsPanel()
   {
      setLayout(null);
      setSize(new Dimension(528, 432));
      setPreferredSize(getSize());
      titleLabel.setBackground(new Color(64, 128, 128));
      titleLabel.setForeground(Color.white);
      titleLabel.setOpaque(true);
      titleLabel.setFont(UiConstants.BOLD_FONT);
      titleLabel.setBounds(2, 0, 526, 24);
      add(titleLabel);
      descriptionText.setText("Enter a new username/password into the user authentication database.  To edit "
            + "existing entries in the database or to remove them from the database, go to Configuration > "
            + "Properties > Device Administration > User Accounts in the main "
            + AsdmDeviceUtils.getProductName() + " window.");
      descriptionText.setBounds(36, 43, 456, 72);
      add(descriptionText);
      userGroup.setBorder(BorderFactory.createTitledBorder("User to Be Added"));
      userGroup.setBounds(30, 130, 210, 260);
      add(userGroup);
      // Labels sit at y 20, 90 and 160, each field 26 below its label: the last field ends at 160
      // + 26 + 28 = 214, inside the group's height of 260.
      addLabelled(userGroup, "Username:", usernameField, 20);
      addLabelled(userGroup, "Password (optional):", passwordField, 90);
      addLabelled(userGroup, "Confirm Password (optional):", confirmPasswordField, 160);
      // The buttons fit between the group's right edge at x 240 and the list at x 336: 248 + 80 =
      // 328.
      addButton.setBounds(248, 187, 80, 24);
      add(addButton);
      deleteButton.setBounds(248, 235, 80, 24);
      add(deleteButton);
      // The scroll pane, not the list, gets the bounds and is added to the page.
      JScrollPane listScroller = new JScrollPane(userList);
      listScroller.setBounds(336, 152, 160, 220);
      add(listScroller);
   }

   /**
    * Takes a JTextField, which JPasswordField extends, so this one helper places all three rows.
    */
   private static void addLabelled(JPanel group, String text, JTextField field, int y)
   {
      JLabel label = new JLabel(text);
      label.setBounds(10, y, 190, 24);
      group.add(label);
      field.setBounds(12, y + 26, 140, 28);
      group.add(field);
   }
}
