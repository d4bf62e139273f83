/*
 * Provides the shared fixed-position layout for the AAA server host forms: a top block with server
 * group, interface, server address and timeout rows, and below it a titled box that each subclass
 * fills with its own controls. The constructor runs buildLayout, which subclasses override and
 * chain through super.buildLayout. The box height comes from the abstract getContentHeight, and
 * the panel size is derived from it, so both run while the subclass is still being constructed.
 */
package com.cisco.pdm.gui.aaa;

import com.cisco.dmcommon.gui.widgets.TitledGroupBox;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Base class for the AAA server host panels.
 */
abstract class AaaServerPanel2 extends JPanel {
   
   /**
    * Panel width in pixels; the content box starts at x 10 and is 400 wide, leaving 10 pixels on
    * each side.
    */
   protected static final int WIDTH = 420;
   
   /** The y pixel at which the content panel begins. */
   protected static final int CONTENT_TOP = 130;
   
   // Generic top part:
   //
   //   ----------------------------------------------------------------- 
   //   | Server Group:                                                 |
   //   | Interface Name:                                    [v]        |
   //   | Server Name or IP Address:  [______________]                   |
   //   | Timeout:    [__] seconds                                      |
   //   |                                                               |
   //   |        .........                                              |
   //   |       .         .                                             |
   //   |      .  subclass.                                             |
   //   |      . specifics.                                             |
   //   |       .         .                                             |
   //   |        .........                                              |
   //   |                                                               |
   //   -----------------------------------------------------------------
   //     
   JLabel groupNameLabel = new JLabel("<Server Group Name>");
   JLabel serverGroupLabel = new JLabel();
   JLabel interfaceNameLabel = new JLabel();
   JTextField serverAddressField = new JTextField();
   JLabel secondsLabel = new JLabel();
   JComboBox interfaceCombo = new JComboBox();
   JLabel timeoutLabel = new JLabel();
   JTextField timeoutField = new JTextField();
   JLabel serverAddressLabel = new JLabel();
   
   /** The content area used by subclasses. */
   protected TitledGroupBox contentPanel = new TitledGroupBox();
   
   AaaServerPanel2() {
      try {
         // buildLayout is overridable and runs here, before any subclass field initializers or
         // constructor body, so overrides must not depend on subclass state set there. An
         // exception is only printed, leaving the panel with whatever was added before it.
         buildLayout();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }
      
   protected TitledGroupBox getContentPanel() { return contentPanel; }
   
   /**
    * Called from buildLayout during construction, so implementations should return a value that
    * needs no instance state, such as a constant.
    */
   protected abstract int getContentHeight();
   
   protected void buildLayout() throws Exception {

      groupNameLabel.setBounds(new Rectangle(196, 7, 200, 24));

      serverGroupLabel.setText("Server Group:");
      serverGroupLabel.setBounds(new Rectangle(20, 7, 150, 24));

      interfaceNameLabel.setText("Interface Name:");
      interfaceNameLabel.setBounds(new Rectangle(20, 36, 150, 24));
  
      serverAddressField.setBounds(new Rectangle(196, 66, 150, 24));
  
      secondsLabel.setText("seconds");
      secondsLabel.setBounds(new Rectangle(306, 95, 90, 24));
  
      interfaceCombo.setBounds(new Rectangle(196, 36, 200, 24));
   
      timeoutLabel.setText("Timeout:");
      timeoutLabel.setBounds(new Rectangle(20, 95, 150, 24));
  
      timeoutField.setBounds(new Rectangle(196, 95, 100, 24));
      timeoutField.setName(labelText(timeoutLabel));
  
      serverAddressLabel.setText("Server Name or IP Address:");
      serverAddressLabel.setBounds(new Rectangle(20, 66, 172, 24));
 
      add(serverGroupLabel);
      add(groupNameLabel);
      add(interfaceNameLabel);
      add(interfaceCombo);
      add(serverAddressLabel);
      add(serverAddressField);
      add(timeoutLabel);
      add(timeoutField);
      add(secondsLabel);

      contentPanel.setBounds(new Rectangle(10, CONTENT_TOP, 400, getContentHeight()));
      add(contentPanel);
 
      // With a null layout, the setBounds values above are the final positions; a layout manager
      // would recompute them.
      setLayout(null);
      // Height is the content top plus the box height, e.g. 130 + 400 = 530 for the LDAP form; the
      // preferred size is set to match so enclosing layouts keep it.
      setSize(new Dimension(WIDTH, 
            CONTENT_TOP + contentPanel.getHeight()));
      setPreferredSize(getSize());
   }

   /**
    * Get the text of a label with any colon replaced by a space and trimmed.
    * This is used to name fields after their associated label.
    */
   protected static String labelText(JLabel label) {
      // Example: "Server Port:" becomes "Server Port"; trim removes the space left where a
      // trailing colon was.
      return label.getText().replace(':', ' ').trim();
   }      
}
