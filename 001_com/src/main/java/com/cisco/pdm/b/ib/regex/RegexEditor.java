/*
 * Edits one RegularExpression through a RegexEntryPanel, either adding a new entry (mode 0) or
 * changing the value of an existing one (any other mode). initialize must run first, because
 * reset, isActive and isModified3 read the mode, store and current entry it sets. isActive
 * validates the form and reset writes it back, either creating an entry and adding it to the store
 * or replacing the existing entry's value. The Build and Test buttons open a regex builder or
 * tester dialog with the current text and copy its regex back on OK.
 */
package com.cisco.pdm.b.ib.regex;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.ui.tools.regex.RegexBuilder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

public class RegexEditor implements EditableItem, ActionListener
{
  public static final String ADD_TITLE = "Add Regular Expression";
  public static final String EDIT_TITLE = "Edit Regular Expression";

  private RegexEntryPanel panel = new RegexEntryPanel();
  private RegexBuilder regexChooser;
  private RegexTester regexTester;

  private RegularExpression current;

  private KeyedCollection store;

  private ManagerApplet context;

  int mode;

  RegexEditor(ManagerApplet context)
  {
    this.context = context;

    registerListeners();
  }

  private void registerListeners()
  {
    panel.buildButton.addActionListener(this);
    panel.testButton.addActionListener(this);
  }

  @Override
  public String getTitle()
  {
    return (mode == 0) ? ADD_TITLE : EDIT_TITLE;
  }

  @Override
  public Component getComponent2()
  {
    return panel;
  }

  @Override
  public void initialize(int operation, Object currentEntry, Object entries)
  {
    mode = operation;
    current = (RegularExpression) currentEntry;
    store = (KeyedCollection) entries;

    // In edit mode the name field is locked so only the value can change, while add mode starts
    // with both fields empty.
    if (operation == 0)
    {
      panel.nameField.setEnabled(true);
      panel.nameField.setEditable(true);
      panel.nameField.setText("");
      panel.valueArea.setText("");
    }
    else
    {
      panel.nameField.setEnabled(false);
      panel.nameField.setEditable(false);
      panel.nameField.setText(current.getName());
      panel.valueArea.setText(current.getValue());
    }
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Only the two panel buttons register this listener, so any source other than the build button
    // is the test button.
    if (e.getSource() == panel.buildButton)
      openRegexPicker();
    else
      openRegexTester();
  }

  private void openRegexPicker()
  {
    // The builder is created on first use and then reused, so later openings get the same dialog
    // object.
    if (regexChooser == null)
      regexChooser = new RegexBuilder(context);

    // Newlines become spaces so text typed over several lines reaches the builder as one line; for
    // example ab, a newline, then cd becomes "ab cd".
    regexChooser.setRegex(panel.valueArea.getText().replace('\n', ' '));

    if (FrameDialog.showOkCancel(panel, regexChooser.getTitle(),
        regexChooser.getPanel(), regexChooser) == FrameDialog.RESULT_OK)
      panel.valueArea.setText(regexChooser.getRegex());
  }

  private void openRegexTester()
  {
    if (regexTester == null)
      regexTester = new RegexTester(context);

    regexTester.setRegex(panel.valueArea.getText().replace('\n', ' '));

    if (FrameDialog.showOkCancel(panel, regexTester.getTitle(),
        regexTester.getPanel(), regexTester) == FrameDialog.RESULT_OK)
      panel.valueArea.setText(regexTester.getRegex());
  }

  @Override
  public void reset()
  {
    if (mode == 0)
    {
      // The name is trimmed here just as isActive trims it, so the stored name is the one that was
      // validated.
      current = new RegularExpression(panel.nameField.getText().trim(),
          panel.valueArea.getText().replace('\n', ' '));
      store.addEntry(current);
    }
    else
      current.setValue(panel.valueArea.getText().replace('\n', ' '));
  }

  @Override
  public Object getEditedValue()
  {
    return current;
  }

  @Override
  public boolean isModified3()
  {
    return current.isModified();
  }

  @Override
  public boolean isActive()
  {
    String name = panel.nameField.getText().trim();
    String value = panel.valueArea.getText().replace('\n', ' ');
    String message = null;

    if (mode == 0)
    {
      // Checks run in order and the first failure wins: "my regex" passes the earlier rules and
      // fails the space rule, and a 41-character name fails the length rule.
      if (name.length() == 0)
        message = "Name cannot be empty.";
      else if (name.startsWith("_default") || name.startsWith("_internal"))
        message = "Name cannot start with \"_default\" or \"_internal\". These prefixes are reserved for internal use.";
      else if (name.length() > 40)
        message = "Name cannot contain more than 40 characters.";
      else if (name.indexOf(' ') > 0)
        message = "Name cannot contain spaces.";
      else if (store.containsName(name))
        message = MessageFormat.format
            ("Regular Expression " + "{0}" + " already exists.", new Object[]
            {
              name
            });

      if (message != null)
      {
        FormValidator.showErrorAndFocus(panel, panel.nameField, message);
        return false;
      }
    }

    // Value rules apply in both modes and are measured after newlines become spaces, so a
    // 99-character value fails.
    if (value.length() == 0)
    {
      FormValidator.showErrorAndFocus(panel, panel.valueArea,
          "Value cannot be empty.");

      return false;
    }
    else if (value.length() > 98)
    {
      FormValidator.showErrorAndFocus(panel, panel.valueArea,
          "Value cannot contain more than 98 characters.");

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
    return "add_regex";
  }
}
