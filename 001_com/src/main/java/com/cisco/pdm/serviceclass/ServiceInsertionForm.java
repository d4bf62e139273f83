/*
 * Lays out the service insertion settings form: an enable checkbox, service name and type, an IP
 * address, two interface pickers, a key entered twice and a description, all under a fixed message
 * line. The fields are package-visible, so the page controller in the same package fills and reads
 * them directly. initComponents sizes the widgets and builds an indented, labelled sub-form. It
 * then stacks the message row and that sub-form into this panel.
 */
package com.cisco.pdm.serviceclass;

import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.swing.field.MaskedPasswordField;

public class ServiceInsertionForm extends JPanel
{
   /**
    * This text is shown in messageLabel at the top of the form.
    */
   private static final String CONFIGURE_MESSAGE =
         "Configure ASA to register with the Service Virtualization Endpoint.";


   
   JLabel     messageLabel          = new JLabel();
   JCheckBox  enableCheckBox        = new JCheckBox("Enable Service Insertion");
   
   TextField    serviceNameField        = new TextField();
   TextField    serviceTypeField        = new TextField();   
   InterfaceComboBox controlPlaneInterfaceField = new InterfaceComboBox();
   InterfaceComboBox dataPlaneInterfaceField    = new InterfaceComboBox();
   TextField    sveIpField              = new TextField();
   
   /**
    * The key is typed twice into two masked fields so the page can compare them.
    */
   MaskedPasswordField  md5KeyField             = new MaskedPasswordField();  
   MaskedPasswordField  md5ConfirmField         = new MaskedPasswordField();   
   
   JTextArea     descriptionArea      = new JTextArea();
   JScrollPane   descriptionScroll    = new JScrollPane(descriptionArea);   
   
   public ServiceInsertionForm() 
   {
      try {
         initComponents();
      }
      catch (Exception ex) {
         ex.printStackTrace(); 
      }
   }
   
   void initComponents() throws Exception
   {
      this.serviceNameField.setColumns(30);
      this.serviceTypeField.setColumns(30);   
      // The combo boxes take a pixel size because they have no column count. 335 matches the width
      // of the description scroll pane.
      this.controlPlaneInterfaceField.setPreferredSize(new Dimension(335, 23));      
      this.dataPlaneInterfaceField.setPreferredSize(new Dimension(335, 23));      
      this.sveIpField.setColumns(30);
      this.md5KeyField.setColumns(30);               
      this.md5ConfirmField.setColumns(30);   
      // 80 columns matches the 80-character description limit that the page checks.
      this.descriptionArea.setColumns(80);
      this.descriptionArea.setLineWrap(true);


      
      this.descriptionScroll.setPreferredSize(new Dimension(335, 60));      
      
      this.messageLabel.setText(CONFIGURE_MESSAGE);
      
      // The message label is wrapped in a horizontal BoxLayout panel so it fills a single line of
      // the outer form.
      JPanel temp = new JPanel();
      temp.setLayout(new javax.swing.BoxLayout(temp, javax.swing.BoxLayout.X_AXIS));
      temp.add(this.messageLabel);
      
      // "left:pref" left-aligns each field in its column instead of stretching it.
      ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref, lgap, left:pref", false);

      
      builder.appendParagraphGap();
      // indent() comes before the entries so every labelled row sits in the indented block.
      builder.indent();
      builder.appendLine(enableCheckBox);
      builder.appendLabelledLine("Service Name:", serviceNameField);
      builder.appendLabelledLine("Service Type", serviceTypeField);
      builder.appendLabelledLine("SVE IP Address:", sveIpField);
      builder.appendLabelledLine("Control Plane Interface:", controlPlaneInterfaceField);
      builder.appendLabelledLine("Data Plane Interface:", dataPlaneInterfaceField);
      builder.appendLabelledLine("MD5 Authentication Key:", md5KeyField);
      builder.appendLabelledLine("Confirm MD5 Key:", md5ConfirmField);      
      builder.appendLabelledLine("Description:", descriptionScroll);                  
      
      
      // The outer builder lays out into this panel. The message row goes first, then the settings
      // sub-form.
      ExtendedFormBuilder form = new ExtendedFormBuilder("default:grow", this);   
      form.appendLine(temp);
      form.appendLine(builder.getPanel());
      
   }
}
