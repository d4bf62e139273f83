/*
 * Tests a regular expression against a string on the device. setRegex resets the form, the key
 * listeners enable the test field and Test button only when their inputs have text, and the Test
 * button calls runTest. runTest checks lengths, builds a test command and screens it for
 * unsupported characters and an optional preview. It then runs the command on a worker behind a
 * status dialog and reports success when the reply contains the success marker.
 */
package com.cisco.pdm.b.ib.regex;

import com.cisco.applet.support.WorkerTask;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.PreviewCliCommands;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.ReorderableItems;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.text.JTextComponent;

public class RegexTester implements ReorderableItems, ActionListener, KeyListener
{
  public static final String TITLE = "Test Regular Expression";

  private static final String SUCCESS_MARKER = "INFO: Regular expression match succeeded.";
  private static final String FAILURE_MARKER = "INFO: Regular expression match failed.";
  private static final String successResult = "Match succeeded.";
  private static final String failureResult = "Match failed.";

  RegexTestPanel testPanel = new RegexTestPanel();
  ManagerApplet context;

  public RegexTester(ManagerApplet context)
  {
    this.context = context;

    registerListeners();
  }

  private void registerListeners()
  {
    testPanel.regexArea.addKeyListener(this);
    testPanel.testStringField.addKeyListener(this);
    testPanel.testButton.addActionListener(this);
  }

  public String getTitle()
  {
    return TITLE;
  }

  public RegexTestPanel getPanel()
  {
    return testPanel;
  }

  public void setRegex(String regex)
  {
    testPanel.testStringField.setText("");
    testPanel.resultLabel.setText("");

    // The test string was just cleared, so Test stays disabled until the user types one.
    testPanel.testButton.setEnabled(false);

    // A null or empty regex leaves the test string field disabled, since there is nothing to test.
    if (regex != null && regex.length() > 0)
    {
      testPanel.regexArea.setText(regex);
      testPanel.testStringField.setEnabled(true);
      testPanel.testStringField.setEditable(true);
    }
    else
    {
      testPanel.regexArea.setText("");
      testPanel.testStringField.setEnabled(false);
      testPanel.testStringField.setEditable(false);
    }
  }

  public String getRegex()
  {
    return testPanel.regexArea.getText().replace('\n', ' ');
  }

  @Override
  public boolean isActive()
  {
    if (testPanel.regexArea.getText().length() > 98)
    {
      FormValidator.showErrorAndFocus(testPanel, testPanel.regexArea,
          "Regular Expression cannot contain more than 98 characters.");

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
    return "test_regex";
  }

  @Override
  public void keyPressed(KeyEvent e)
  {
  }

  @Override
  public void keyReleased(KeyEvent e)
  {
    // Only the regex area and the test string field register this listener, so the else branch
    // handles the test string field.
    if ((JTextComponent) e.getSource() == testPanel.regexArea)
    {
      boolean hasText = testPanel.regexArea.getText().length() > 0;
      testPanel.testStringField.setEditable(hasText);
      testPanel.testStringField.setEnabled(hasText);

      // Test needs both a regex and a test string; for example, deleting the last regex character
      // disables both the field and the button.
      testPanel.testButton.setEnabled(hasText && testPanel.testStringField.getText().length() > 0);
    }
    else
    {
      testPanel.testButton.setEnabled(testPanel.testStringField.getText().length() > 0);
    }

    // Clear any old test results
    testPanel.resultLabel.setText("");
  }

  @Override
  public void keyTyped(KeyEvent e)
  {
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    runTest();
  }

  private boolean checkCommand(String command)
  {
    // Check for illegal characters in the input. When these are detected we do
    // not display the preview dialog
    Vector vector = new Vector(1);
    // The command goes in a one-element vector because both the character check and the preview
    // take a collection of settings.
    vector.add(new ConfigSetting(command, null, null));
    if (AsdmDeviceUtils.reportUnsupportedCharacters(vector))
      return false;

    // Show preview if desired and bail out if requested.
    PreviewCliCommands preview = new PreviewCliCommands
        (context, MainFrameController.currentDevice(), vector);

    // The preview is shown only when the preview preference is on, and a false result from
    // showPreview cancels the test.
    if (com.cisco.pdm.support.UserPreferences.getBoolean
      ("preview_cli") && !preview.showPreview())
      return false;

    return true;
  }

  public void runTest()
  {
    Object placeholder = null;

    String regex = testPanel.regexArea.getText().replace('\n', ' ');
    String testString = testPanel.testStringField.getText();

    // The test string limit is checked before the regex limit, so when both are too long only the
    // test string error appears.
    if (testString.length() > 198)
    {
      FormValidator.showErrorAndFocus(testPanel, testPanel.testStringField,
          "Test String cannot contain more than 198 characters.");

      return;
    }

    if (regex.length() > 98)
    {
      FormValidator.showErrorAndFocus(testPanel, testPanel.regexArea,
          "Regular Expression cannot contain more than 98 characters.");

      return;
    }

    // Example: test string abc and regex a.c produce the command test regex "abc" "a.c".
    String command = "test regex " + '"' + testString + '"' + ' ' +  '"' + regex + '"';
    if (!checkCommand(command))
      return;

    StatusDialog statusDialog = StatusDialog.getInstance(
      DeviceContext.sessionLabel());
    statusDialog.setTitle("Please wait...");
    statusDialog.setPhaseText("Please wait while the regular expression is tested on the device...");
    statusDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    statusDialog.getProgressBar().setIndeterminate(true);

    RegexTestTask task = new RegexTestTask(statusDialog, command);
    // The worker gets a null argument, which doWork ignores, and the result field is read only
    // after setVisible returns.
    WorkerTask.start(task, placeholder);
    statusDialog.setVisible(true);
    statusDialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    // A null result leaves the label as it was, and any reply without the success marker,
    // including an error text, shows as a failed match.
    if (task.result == null)
      return;
    testPanel.resultLabel.setText(task.result.indexOf(SUCCESS_MARKER) != -1 ? successResult : failureResult);
  }
}
