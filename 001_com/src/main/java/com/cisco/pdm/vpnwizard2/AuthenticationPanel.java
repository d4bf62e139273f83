/*
 * Builds the user authentication step of the wizard as a static Swing form. It shows a colored
 * banner and a wrapped description, then a radio choice between a AAA server group and the local
 * user database. Under that sit a group combo with a New button and a user entry form placed
 * beside Add/Delete buttons and the user list. No listeners are attached here; the widgets are
 * package-private fields so other classes in the package can read and wire them. The constructor
 * runs buildLayout once and only prints an exception, which leaves a partly built panel.
 */
package com.cisco.pdm.vpnwizard2;

import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class AuthenticationPanel extends JPanel {
   private static final String DESCRIPTION =
         "The security appliance supports authentication of users by an external AAA server or local user accounts.  " +
         "Specify how the security appliance authenticates users when they login.";
   JLabel titleLabel = new JLabel();

   WrappingLabel descriptionPane = new WrappingLabel(); 
   JRadioButton localDbRadio = new JRadioButton("Authenticate using the local user database");
   JRadioButton aaaServerRadio = new JRadioButton("Authenticate using a AAA server group");
   JButton newGroupButton = new JButton("New...");
   /**
    * Putting both radios in one group makes selecting one clear the other; neither starts
    * selected, so other code must choose the initial state.
    */
   ButtonGroup authRadioGroup = new ButtonGroup();
   JComboBox aaaGroupCombo = new JComboBox();   
   JButton addUserButton = new JButton("Add >>");
   JButton deleteUserButton = new JButton("Delete");
   JList userTable = new JList();
   JScrollPane userTableScroll = new JScrollPane(userTable);
   JPanel userFormPanel = new JPanel();
   JTextField usernameField = new JTextField();
   JPasswordField passwordField = new JPasswordField();
   JPasswordField confirmPasswordField = new JPasswordField();
   
   public AuthenticationPanel() {
      try {
         buildLayout();
      } catch(Exception ex) {
         ex.printStackTrace();
      }
   }
   
   private void buildLayout() throws Exception{
      authRadioGroup.add(localDbRadio);
      authRadioGroup.add(aaaServerRadio);
      descriptionPane.setText(DESCRIPTION);
      titleLabel.setText("  User Authentication");
      titleLabel.setBackground(new Color(64, 128, 128));
      titleLabel.setForeground(Color.white);
      titleLabel.setFont(UiConstants.BOLD_FONT);
      // A JLabel paints no background by default, so without setOpaque(true) the teal color set
      // above would not show behind the white text.
      titleLabel.setOpaque(true);
      
      // The first column is an indent and the second grows; the banner spans both, while lines
      // added after indent() start in the growing column.
      ExtendedFormBuilder mainForm = new ExtendedFormBuilder(
         "indent, default:grow", this);
      mainForm.appendLineWithSpan(titleLabel, 2);
      
      mainForm.indent();
      mainForm.appendLine(descriptionPane);
      mainForm.appendLine(aaaServerRadio);
      
      // The nested form gives the combo a column that is the larger of 120 and its preferred
      // width, so an empty combo still has usable width next to its label and button.
      ExtendedFormBuilder groupForm = 
         new ExtendedFormBuilder("indent, pref, lgap, max(120;pref), rgap, pref");
      groupForm.indent();
      groupForm.appendLabelledLinePair("AAA Server Group Name:", aaaGroupCombo, newGroupButton);
      
      mainForm.appendLine(groupForm.getPanel());
      mainForm.appendLine(localDbRadio);
      
      ExtendedFormBuilder userDetailsForm = new ExtendedFormBuilder(
         "max(120;pref)", userFormPanel, true);
      userFormPanel.setBorder(new TitledBorder("User to be Added"));
      userDetailsForm.appendLabelLine("Username:");
      userDetailsForm.appendLine(usernameField);
      userDetailsForm.appendLabelLine("Password:");
      userDetailsForm.appendLine(passwordField);
      userDetailsForm.appendLabelLine("Confirm Password:");
      userDetailsForm.appendLine(confirmPasswordField);
      userTable.setName("userTable");
      
      // JGoodies stacks the buttons vertically; addGridded gives Add and Delete the same size,
      // with a related gap between them.
      ButtonStackBuilder builder = new ButtonStackBuilder();
      builder.addGridded(addUserButton);
      builder.addRelatedGap();
      builder.addGridded(deleteUserButton);
      
      // A fixed preferred size keeps the list at a visible 100 by 160 area even while it holds no
      // users.
      userTableScroll.setPreferredSize(new Dimension(100, 160));
      
      // Three columns hold the user form, the button stack and the scrolled list in that order;
      // only the last grows, so extra width goes to the list.
      ExtendedFormBuilder listForm = new ExtendedFormBuilder(
         "pref, rgap, pref, rgap, pref:grow", true);
      listForm.append(userDetailsForm.getPanel(), 
         builder.getPanel(), userTableScroll);
      mainForm.appendLine(listForm.getPanel());
   }
}
