/*
 * Lays out a dialog at fixed pixel positions, with an interface combo box, a Filter button and a
 * read-only text area in a scroll pane; only the no-argument constructor builds these components,
 * while the two-argument one just passes its strings to BaseDialog.
 */
package com.cisco.pdm.monitor;

import com.cisco.ui.help.BaseDialog;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.UiFonts;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class StormControlPanel extends BaseDialog {
  JTextArea textArea = new JTextArea();
  JScrollPane scrollPane = new JScrollPane(textArea);
  JButton filterButton = new JButton("Filter");
  JLabel interfaceLabel = new JLabel("Storm Control Interface");
  public JComboBox interfaceCombo = new JComboBox();

  public StormControlPanel(String paramString1, String paramString2) {
    super(paramString1, paramString2);
  }

  public StormControlPanel() {
    super("Storm control", "");
    try {
      buildLayout();
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }

  private void buildLayout() throws Exception {
    // Overridden by the later setBounds in this method, which moves the scroll pane below the
    // filter row.
    this.scrollPane.setBounds(new Rectangle(22, 30, 510, 320));
    this.textArea.setBackground(AsdmConstants.controlColor);
    this.textArea.setEnabled(true);
    this.textArea.setFont(UiFonts.textFont);
    // Left enabled but not editable, so the text can still be selected and is not greyed out.
    this.textArea.setEditable(false);
    add(this.interfaceLabel, null);
    add(this.interfaceCombo, null);
    add(this.filterButton, null);
    add(this.scrollPane, null);
    this.scrollPane.setBounds(22, 110, 510, 320);
    // The filter row spaces its 120-pixel controls 10 pixels apart: 22+120+10 gives the combo's x
    // of 152, and 152+120+10 gives the button's 282.
    this.interfaceLabel.setBounds(22, 70, 120, 28);
    this.interfaceCombo.setBounds(152, 72, 120, 25);
    this.filterButton.setBounds(282, 74, 100, 22);
  }
}
