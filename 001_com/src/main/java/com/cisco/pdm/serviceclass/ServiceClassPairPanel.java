/*
 * Builds a Swing form for a service class name and description, plus a matching pair of inbound
 * and outbound interface definitions, under a choice between auto-generate and manual mode. Every
 * widget is a package-visible field created with the object, so code in the same package can fill
 * and read them directly. The constructor calls initComponents. That method sizes the fields and
 * builds three sub-forms with ExtendedFormBuilder: general, inbound and outbound. It then stacks
 * them, together with the mode radios and the checkbox, into this panel. The shown code attaches
 * no listeners or data binding, so values move only through the fields.
 */
package com.cisco.pdm.serviceclass;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.cisco.pdm.wizard.control.TextField;
import com.cisco.ui.forms.ExtendedFormBuilder;

public class ServiceClassPairPanel extends JPanel 
{
    
   /**
    * The two radios become mutually exclusive only once initComponents adds them to modeGroup.
    * Their action commands, "auto" and "manual", let a reader of the group's selection tell them
    * apart.
    */
   JRadioButton autoGenerateRadio = new JRadioButton("Auto-generate service class and interface pairs");
   JRadioButton manualRadio    = new JRadioButton("Manual");   

   ButtonGroup modeGroup       = new ButtonGroup();
   
   JCheckBox   enableBothCheckBox = new JCheckBox("Enable both interfaces");   
   
   JLabel      inboundLabel       = new JLabel("Inbound");
   JLabel      outboundLabel      = new JLabel("Outbound");
   
   JLabel      nameLabel         = new JLabel("Name:");
   TextField   nameField         = new TextField(3, 12);
   JLabel      descriptionLabel  = new JLabel("Description:");
   JTextArea   descriptionArea   = new JTextArea();
   /**
    * The scroll pane wraps the area, so a long description scrolls inside the fixed 335 by 90 box
    * set in initComponents.
    */
   JScrollPane descriptionScroll = new JScrollPane(descriptionArea);   
   
   
   
   JLabel      inboundServiceClassLabel    = new JLabel("Service Class Name:");
   JLabel      inboundInterfaceLabel       = new JLabel("Interface Name:");
   JLabel      inboundInterfaceIdLabel     = new JLabel("Interface ID:");   
   JLabel      inboundStateLabel           = new JLabel("State:");         
   JLabel      inboundMtuLabel             = new JLabel("MTU:");         
   JLabel      inboundDescriptionLabel     = new JLabel("Description:");
   
   
   
   /**
    * The inbound fields mirror the outbound ones one for one, and both groups are laid out in the
    * same order. A field added to one side needs a matching field, label and appendLinePair call
    * on the other.
    */
   TextField   inboundServiceClassField    = new TextField(3, 16);
   TextField   inboundInterfaceField       = new TextField(3, 48);
   TextField   inboundInterfaceIdField     = new TextField(1, 4);   
   TextField   inboundStateField           = new TextField(3, 8);   
   TextField   inboundMtuField             = new TextField(1, 5);   
   
   JTextArea   inboundDescriptionArea      = new JTextArea();
   JScrollPane inboundDescriptionScroll    = new JScrollPane(inboundDescriptionArea);   
   
   
   
   JLabel      outboundServiceClassLabel  = new JLabel("Service class Name:");
   JLabel      outboundInterfaceLabel     = new JLabel("Interface Name:");
   JLabel      outboundInterfaceIdLabel   = new JLabel("Interface ID:");   
   JLabel      outboundStateLabel         = new JLabel("State:");         
   JLabel      outboundMtuLabel           = new JLabel("MTU:");         
   JLabel      outboundDescriptionLabel   = new JLabel("Description:");
   
   
   
   TextField   outboundServiceClassField  = new TextField(3, 16);
   TextField   outboundInterfaceField     = new TextField(3, 48);
   TextField   outboundInterfaceIdField   = new TextField(1, 4);   
   TextField   outboundStateField         = new TextField(3, 8);   
   TextField   outboundMtuField           = new TextField(1, 5);   
   
   JTextArea   outboundDescriptionArea      = new JTextArea();
   JScrollPane outboundDescriptionScroll    = new JScrollPane(outboundDescriptionArea);   
   
   
   
   public ServiceClassPairPanel() 
   {
      // Any exception from initComponents is only printed. Construction still succeeds, but the
      // panel may then be partly laid out or empty.
      try {
         initComponents();
      }
      catch (Exception ex) {
         ex.printStackTrace(); 
      }
   }
   
   void initComponents() throws Exception 
   {
      
      // setColumns(30) replaces the width from each constructor, so these nine fields share one
      // width. The two MTU fields are not in this list and keep the width their constructors gave
      // them.
      nameField.setColumns(30);
      inboundServiceClassField.setColumns(30);
      outboundServiceClassField.setColumns(30);     
      inboundInterfaceField.setColumns(30);
      outboundInterfaceField.setColumns(30);  
      inboundInterfaceIdField.setColumns(30);
      outboundInterfaceIdField.setColumns(30);    
      inboundStateField.setColumns(30);
      outboundStateField.setColumns(30);              
            
      
      // Word wrapping keeps long text inside the area's width. Lines break at word boundaries
      // instead of scrolling sideways.
      descriptionArea.setLineWrap(true);            
      descriptionArea.setWrapStyleWord(true);
      
      inboundDescriptionArea.setLineWrap(true);            
      inboundDescriptionArea.setWrapStyleWord(true);     
      
      outboundDescriptionArea.setLineWrap(true);            
      outboundDescriptionArea.setWrapStyleWord(true);     
      
      
      // Fixed preferred sizes keep the three description boxes the same size, so they do not grow
      // with their text.
      descriptionScroll.setPreferredSize(new Dimension(335, 90));      
      inboundDescriptionScroll.setPreferredSize(new Dimension(335, 90));     
      outboundDescriptionScroll.setPreferredSize(new Dimension(335, 90));     
      
      ExtendedFormBuilder nameBuilder = new ExtendedFormBuilder("pref, lgap, pref", false);    
      // The interface sub-forms start with an extra indent column, so their rows sit under the
      // Inbound and Outbound headings.
      ExtendedFormBuilder inboundIntfBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref", false);
      ExtendedFormBuilder outboundIntfBuilder = new ExtendedFormBuilder("indent, pref, lgap, pref", false);
      
      
      //general (name & description)
      nameBuilder.appendLinePair(this.nameLabel, this.nameField);
      nameBuilder.appendLinePair(this.descriptionLabel, this.descriptionScroll);
            
      
      
     //inbound
      {
         // Each group of rows is appended between indent() and unindent(), which bracket the
         // indented block for this builder.
         inboundIntfBuilder.indent();
         inboundIntfBuilder.appendLinePair(this.inboundServiceClassLabel, this.inboundServiceClassField);
         inboundIntfBuilder.appendLinePair(this.inboundInterfaceLabel, this.inboundInterfaceField);
         inboundIntfBuilder.appendLinePair(this.inboundInterfaceIdLabel, this.inboundInterfaceIdField);
         inboundIntfBuilder.appendLinePair(this.inboundStateLabel, this.inboundStateField);
         inboundIntfBuilder.appendLinePair(this.inboundMtuLabel, this.inboundMtuField);
         inboundIntfBuilder.appendLinePair(this.inboundDescriptionLabel, this.inboundDescriptionScroll);        
         inboundIntfBuilder.unindent();
      }      
            
      
      //outbound
      {   
         outboundIntfBuilder.indent();
         outboundIntfBuilder.appendLinePair(this.outboundServiceClassLabel, this.outboundServiceClassField);
         outboundIntfBuilder.appendLinePair(this.outboundInterfaceLabel, this.outboundInterfaceField);
         outboundIntfBuilder.appendLinePair(this.outboundInterfaceIdLabel, this.outboundInterfaceIdField);
         outboundIntfBuilder.appendLinePair(this.outboundStateLabel, this.outboundStateField);
         outboundIntfBuilder.appendLinePair(this.outboundMtuLabel, this.outboundMtuField);
         outboundIntfBuilder.appendLinePair(this.outboundDescriptionLabel, this.outboundDescriptionScroll);        
                
         outboundIntfBuilder.unindent();
      }
      
      
      
      //main panel
       ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);
       builder.appendLine(this.autoGenerateRadio);
       builder.appendLine(this.manualRadio);
       // Adding both radios to one group makes selecting one clear the other.
       this.modeGroup.add(this.autoGenerateRadio);
       this.modeGroup.add(this.manualRadio);
       this.autoGenerateRadio.setActionCommand("auto");
       this.manualRadio.setActionCommand("manual");
       // Auto-generate is preselected, so the group never starts with no choice made.
       this.autoGenerateRadio.setSelected(true);
      
       builder.appendLine(this.enableBothCheckBox);
       // The paragraph gap separates the mode controls from the name section.
       builder.appendParagraphGap();
       // Each sub-builder's finished panel is nested as one line of the main form.
       builder.appendLine(nameBuilder.getPanel());
       builder.appendLine(this.inboundLabel);
       builder.appendLine(inboundIntfBuilder.getPanel());
       builder.appendParagraphGap();
       
       builder.appendLine(this.outboundLabel);
       builder.appendLine(outboundIntfBuilder.getPanel());       
   }
   

   }
