/*
 * Lays out a fixed-position failover state view inside the refresh panel's content panel. It holds
 * a caption, a bold text area in a scroll pane that shows scroll bars only when needed, and three
 * buttons labelled Make Active, Make standby and Reset Failover. All the components are created
 * with the fields and placed once by the constructor.
 */
package com.cisco.pdm.gui.context;

import com.cisco.dmcommon.gui.refresh.RefreshPanel;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Button;
import java.awt.Label;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class FailoverStatePanel extends RefreshPanel
{
  Label stateLabel = new Label();
  JTextArea stateTextArea = new JTextArea();
  JScrollPane stateScrollPane = 
      new JScrollPane (stateTextArea,
          ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, 
          ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  Button makeActiveButton = new Button();
  Button makeStandbyButton = new Button();
  Button resetFailoverButton = new Button();
    
  public FailoverStatePanel()
  {
    // Any exception from building the components is printed and swallowed, so the panel is still
    // constructed, possibly without some of its parts.
    try
    {
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
   
  private void initComponents() throws Exception
  {
    stateLabel.setText("Failover state of Group");
    stateLabel.setBounds(new Rectangle(10, 9, 283, 22));
    stateTextArea.setText("");
    stateTextArea.setFont(UiConstants.boldFont);
    stateTextArea.setBackground(UiConstants.controlColor);
    stateScrollPane.setBounds(new Rectangle(7, 41, 560, 240));
    
    makeActiveButton.setLabel("Make Active");
    makeActiveButton.setBounds(new Rectangle(17, 314, 107, 28));
    makeStandbyButton.setLabel("Make standby");
    makeStandbyButton.setBounds(new Rectangle(210, 314, 107, 28));
    resetFailoverButton.setLabel("Reset Failover");
    resetFailoverButton.setBounds(new Rectangle(387, 314, 107, 28));
    // Components go into getContentPanel() rather than into this panel itself; each is placed with
    // setBounds, so its position holds only if that panel does not lay it out again with a layout
    // manager.
    getContentPanel().add(stateLabel, null);
    getContentPanel().add(stateScrollPane, null);
    getContentPanel().add(makeActiveButton, null);
    getContentPanel().add(makeStandbyButton, null);
    getContentPanel().add(resetFailoverButton, null);
  }
}
