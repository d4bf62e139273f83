/*
 * Lays out a form for a single regular expression: a name field, a four-row wrapping text area for
 * its value, and Build and Test buttons stacked beside that area. The components are
 * package-private so code in the same package can read them and attach actions; layout errors are
 * printed and ignored.
 */
package com.cisco.pdm.b.ib.regex;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.TextOrLabelPanel;
import com.jgoodies.forms.builder.ButtonStackBuilder;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class RegexEntryPanel extends JPanel {
  JLabel nameLabel = new JLabel();
  TextOrLabelPanel nameField = new TextOrLabelPanel();
  JLabel valueLabel = new JLabel();
  JTextArea valueArea = new JTextArea();
  JScrollPane valueScroll = new JScrollPane(valueArea);
  JButton buildButton = new JButton("Build...");
  JButton testButton = new JButton("Test...");
  public RegexEntryPanel() {
    try {
      layoutComponents();
    }catch (Exception e) {
      e.printStackTrace();
    }
  }
  private void layoutComponents() throws Exception {
    nameField.setColumns(30);
    valueArea.setRows(4);
    valueArea.setLineWrap(true);
    ButtonStackBuilder rightBuilder = new ButtonStackBuilder();
    rightBuilder.addButtons(new JButton[] {buildButton, testButton});
    ExtendedFormBuilder builder =
      new ExtendedFormBuilder("pref, lgap, pref:grow, rgap, pref", this);
    builder.appendLabelledLine("Name:", nameField);
    // The value row puts the scroll pane in the growing middle column and the button stack in the
    // last column.
    builder.appendLabelledLinePair("Value:", valueScroll, rightBuilder.getPanel());
    builder.appendParagraphGap();
  }
}
