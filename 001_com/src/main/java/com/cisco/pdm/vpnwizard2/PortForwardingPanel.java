/*
 * Lays out the port forwarding list step. Below a banner and a wrapped description, one row
 * creates a new list by name and another picks an existing one. A titled section follows with the
 * entries table and its Add, Edit and Delete buttons. The panel has no behavior of its own;
 * PortForwardingListEditor listens to the radios and combo and fills the table through these
 * package-private fields.
 */
package com.cisco.pdm.vpnwizard2;

import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class PortForwardingPanel extends JPanel {
   private static final String DESCRIPTION =
         "This provides a remote client that downloads a small Java-based applet and allows secure access for TCP and UDP applications.\n\n" +
   		"Port forwarding enabled clientless SSL VPN users to run client applications on their PCs and connect to "+
   		" corporate network.  For example, client could run an email client application on a public PC that connects to an e-mail" +
   		"(IMAP, SMTP) server on the corporate network." ;
   JLabel titleLabel = new JLabel();

   WrappingLabel descriptionPane = new WrappingLabel(); 
   /**
    * The entries table the editor's rule controller fills with the working list.
    */
   EnhancedTable entryTable = new EnhancedTable();
   JScrollPane tableScroll = new JScrollPane(entryTable);
   JButton addButton = new JButton("Add");
   JButton editButton = new JButton("Edit");
   JButton deleteButton = new JButton("Delete");
   
   JTextField listNameField = new JTextField();
   JRadioButton useExistingRadio = new JRadioButton("Use existing port forwarding list:");
   JRadioButton createNewRadio = new JRadioButton("Create new port forwarding list:");
   ButtonGroup listRadioGroup = new ButtonGroup();
   JComboBox existingListCombo = new JComboBox();
   /**
    * Read once while building the layout, so changing it afterwards does not retitle the
    * separator.
    */
   String entriesTitle = "Port Forwarding List Entries";
   
   public PortForwardingPanel() {

      try {
         buildLayout();
      } catch(Exception ex) {
         ex.printStackTrace();
      }
      // Grouping happens after buildLayout and outside its try block, so the two radios stay
      // mutually exclusive even if the layout fails.
      listRadioGroup.add(useExistingRadio);
      listRadioGroup.add(createNewRadio);
   }
   
   private void buildLayout() throws Exception{

      descriptionPane.setText(DESCRIPTION);
      titleLabel.setText("  Port Forwarding List");
      titleLabel.setBackground(new Color(64, 128, 128));
      titleLabel.setForeground(Color.white);
      titleLabel.setFont(UiConstants.BOLD_FONT);
      // Opaque so the banner's background color is painted behind its text.
      titleLabel.setOpaque(true);
      
      ExtendedFormBuilder outerForm = new ExtendedFormBuilder(
         "indent, default:grow", this);
      outerForm.appendLineWithSpan(titleLabel, 2);
      
      outerForm.indent();
      outerForm.appendLine(descriptionPane);
      // Gives the table a 100 by 200 preferred area so it stays visible while empty.
      tableScroll.setPreferredSize(new Dimension(100, 200));
      // Edit starts disabled; nothing in this class enables it.
      editButton.setEnabled(false);
      
      // Combines the scrolled table with the three buttons into one block, and setGrowRow is
      // applied to that block before it is placed.
      ScrollPaneFormBuilder buttonForm = new ScrollPaneFormBuilder(
         tableScroll, new JButton[] {addButton, editButton, deleteButton});
      buttonForm.setGrowRow();
      
      // Columns: indent, radio, gap, a field at least 100 wide or its preferred width, then a
      // growing filler; the label and the table block span the four columns after the indent.
      ExtendedFormBuilder listForm = new ExtendedFormBuilder(
         "indent, pref, lgap, max(100;pref), pref:grow");
      listForm.indent();
      listForm.appendLinePair(createNewRadio, listNameField);
      listForm.appendLinePair(useExistingRadio, existingListCombo);
      listForm.appendSeparator(entriesTitle);
      listForm.appendLabel ("Configure entries to the selected port forwarding list.",4);
      listForm.appendLineWithSpan(buttonForm.getPanel(), 4);
            
      outerForm.appendLine(listForm.getPanel());
   }
}
