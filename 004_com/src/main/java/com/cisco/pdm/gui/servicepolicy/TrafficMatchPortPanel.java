/*
 * Builds a bordered "Match on Destination Port" form: a TCP/UDP radio pair, an operator choice
 * holding "=" and "range", and port entry widgets. Three widgets, a start field, a dash and an end
 * field, are added hidden, and the start field shares x 76 with the visible value field, which
 * shows "any" next to a browse button. The constructor runs initComponents, then selects TCP and
 * the first operator; nothing here switches between the hidden and visible widgets.
 */
package com.cisco.pdm.gui.servicepolicy;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

import symantec.itools.widgets.BorderedPanel;
import symantec.itools.widgets.shapes.Separator;

public class TrafficMatchPortPanel extends Panel
{
   BorderedPanel portPanel = new BorderedPanel();
   
   Checkbox tcpCheckbox = new Checkbox();
   Checkbox udpCheckbox = new Checkbox();
   CheckboxGroup protocolGroup = new CheckboxGroup();
   Choice operatorChoice = new Choice();

   TextField portField = new TextField();
   /**
    * Drawn as a 12 by 2 px dash at y 48, roughly centred on the 28 px row starting at y 36,
    * between the start and end fields.
    */
   Separator portRangeDash = new Separator();
   TextField portRangeEndField = new TextField();
   
   TextField portValueField = new TextField();
   Button browseButton = new Button();


  /**
   *  Constructor
   */
   public TrafficMatchPortPanel()
   {
      try  
      {
         initComponents();
      } 
      catch (Exception e) 
      {
         e.printStackTrace();
      }

      // initialize default values/items
      tcpCheckbox.setState(true);
      // Index 0 is "=", the first item added in initComponents.
      operatorChoice.select(0);
   }


  /**
   *  Initializes panel's components.
   */ 
   void initComponents() throws Exception
   {
      setLayout(null);

      portPanel.setTitle("Match on Destination Port");
      portPanel.setOption(0);

      tcpCheckbox.setLabel("TCP");
      tcpCheckbox.setCheckboxGroup(protocolGroup);
      tcpCheckbox.setBounds(new Rectangle(8, 0, 60, 28));
      
      udpCheckbox.setLabel("UDP");
      udpCheckbox.setCheckboxGroup(protocolGroup);
      udpCheckbox.setBounds(new Rectangle(76, 0, 60, 28));

      portPanel.add(tcpCheckbox);
      portPanel.add(udpCheckbox);
      
      operatorChoice.addItem("=");
      operatorChoice.addItem("range");
      operatorChoice.select(0);
      portPanel.add(operatorChoice);
      operatorChoice.setBounds(new Rectangle(8, 36, 60, 28));

      portPanel.add(portField);
      portField.setBounds(76, 36, 60, 28);
      // Hidden at start; shares the value field's x position.
      portField.setVisible(false);


      portPanel.add(portRangeDash);
      portRangeDash.setBounds(140, 48, 12, 2);
      portRangeDash.setVisible(false);
      
      portPanel.add(portRangeEndField);
      portRangeEndField.setBounds(156, 36, 60, 28);
      portRangeEndField.setVisible(false);

      portValueField.setText("any");
      portPanel.add(portValueField);
      portValueField.setBounds(new Rectangle(76, 36, 100, 28));

      browseButton.setLabel("...");
      portPanel.add(browseButton);
      browseButton.setBounds(new Rectangle(184, 36, 24, 28));

      // Bounds for the bordered panel are set last, after its children are placed; 264 px wide
      // fits the browse button, which ends at x 208.
      portPanel.setBounds(24, 24, 264, 126);

      add(portPanel);
   }
}
