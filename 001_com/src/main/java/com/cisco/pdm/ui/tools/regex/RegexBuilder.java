package com.cisco.pdm.ui.tools.regex;

import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Content of the "Build Regular Expression" dialog (the Build... button next to a regular
 * expression): the expression is edited as text and handed back on OK. Same shape as
 * b/ib/regex/RegexTester.
 */
public class RegexBuilder implements ReorderableItems
{
  public static final String TITLE = "Build Regular Expression";

  private final JPanel panel = new JPanel();
  private final JTextArea regexArea = new JTextArea(3, 40);
  ManagerApplet context;

  public RegexBuilder(ManagerApplet context)
  {
    this.context = context;
    regexArea.setLineWrap(true);
    ExtendedFormBuilder form = new ExtendedFormBuilder("pref:grow", panel);
    form.appendLabelLine("Regular Expression:");
    form.appendLine(new JScrollPane(regexArea));
  }

  public String getTitle()
  {
    return TITLE;
  }

  public JPanel getPanel()
  {
    return panel;
  }

  public void setRegex(String regex)
  {
    regexArea.setText(regex);
  }

  public String getRegex()
  {
    // One CLI line, as RegexTester hands it back.
    return regexArea.getText().replace('\n', ' ');
  }

  @Override
  public boolean isActive()
  {
    // The same 98-character limit as RegexTester and RegexEditor.
    if (regexArea.getText().length() > 98)
    {
      FormValidator.showErrorAndFocus(panel, regexArea, ValidationMessages.regexLengthLimit);
      return false;
    }
    return true;
  }

  @Override
  public boolean isCancelAllowed()
  {
    return true;
  }

  @Override
  public String getCaption()
  {
    return "build_regex";
  }
}
