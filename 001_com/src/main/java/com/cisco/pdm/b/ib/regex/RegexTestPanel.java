/*
 * Lays out the regex test form: a description spanning all three columns, a four-row wrapping
 * regex area, the test string field, the Test button under an empty label, and a result label. The
 * fields are package-private so RegexTester can read and update them.
 */
package com.cisco.pdm.b.ib.regex;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class RegexTestPanel extends JPanel
{
  JTextField testStringField = new JTextField();
  WrappingLabel descriptionLabel = new WrappingLabel();
  JButton testButton = new JButton("Test");
  JTextArea regexArea = new JTextArea();
  JScrollPane regexScroll = new JScrollPane(regexArea);
  JLabel resultLabel = new JLabel();

  public RegexTestPanel()
  {
    try
    {
      // Any exception from layout is printed and the panel is still created.
      buildLayout();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void buildLayout() throws Exception
  {
    descriptionLabel.setText("Test the regular expression to see whether it matches a string of your choice.");
    regexArea.setRows(4);
    regexArea.setLineWrap(true);

    // The columns are a label column, a gap, then a field column that takes the spare width.
    ExtendedFormBuilder builder = new ExtendedFormBuilder(
        "pref, lgap, pref:grow", this);
    builder.appendLineWithSpan(descriptionLabel, 3);
    builder.appendParagraphGap();
    builder.appendLabelledLine("Regular Expression:", regexScroll);
    builder.appendLabelledLine("Test String:", testStringField);
    builder.appendLabelledLine("", testButton);
    builder.appendParagraphGap();
    builder.appendLabelledLine("Test Result:", resultLabel);
    builder.appendParagraphGap();
  }
}
