/*
 * Builds a dialog-style panel holding a read-only text area in a scroll pane and a pair of radio
 * buttons for the MAC address table and VLAN views, with the VLAN choice selected at start.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.BaseDialog;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.UiFonts;

import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Panel displays L2 Switching features
 */
public class L2SwitchingPanel extends BaseDialog  {
  JTextArea outputArea = new JTextArea();
  JScrollPane outputScroll = new JScrollPane(outputArea);
  JButton filterButton = new JButton("Filter");
  JLabel titleLabel = new JLabel("L2 Switching :");
  JRadioButton macRadio = new JRadioButton("MAC Address Table");
  JRadioButton vlanRadio = new JRadioButton("Vlan");

  /**
   * Only passes the name and stamp to the base class; unlike the no-argument constructor it builds
   * no components.
   */
  public L2SwitchingPanel(String panelName, String stamp) {
    super(panelName, stamp);
  }

  public L2SwitchingPanel() {
    super("L2 Switching", "");
    // Layout errors are printed and swallowed, so construction still succeeds with a partly built
    // panel.
    try {
      buildLayout();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Create the panel's GUI components
   * @throws Exception
   */
  private void buildLayout()
          throws Exception {
    outputScroll.setBounds(new Rectangle(22, 30, 510, 320));
    outputArea.setBackground(AsdmConstants.controlColor);
    outputArea.setEnabled(true);
    outputArea.setFont(UiFonts.textFont);
    outputArea.setEditable(false);

    // The group keeps the two radio buttons mutually exclusive.
    ButtonGroup group = new ButtonGroup();
    group.add(macRadio);
    group.add(vlanRadio);
    vlanRadio.setSelected(true);
    add(macRadio, null);
    add(vlanRadio, null);
    add(outputScroll, null);
    // These bounds replace the ones set at the top of the method, so the scroll pane sits below
    // the radio buttons at y 110.
    outputScroll.setBounds(22, 110, 510, 320);

    titleLabel.setBounds(22, 40, 120, 28);
    macRadio.setBounds(22, 72, 130, 20);
    vlanRadio.setBounds(150, 70, 50, 20);
  }

}
