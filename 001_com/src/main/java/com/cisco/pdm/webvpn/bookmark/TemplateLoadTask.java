/*
 * Runs a device command in the background and, if its output does not begin with "error" in any
 * letter case, downloads the named file over HTTP from the device's base URL and then deletes it
 * on the device. doWork stores the command output and the file text in fields that onComplete
 * reads afterwards, so onComplete depends on doWork having run first. On completion it either
 * shows an error dialog or hides the status dialog and loads the text into the panel's text area.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.assistant.AssistantLogger;
import com.cisco.applet.support.WorkerCallback;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.widgets.StatusDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.swing.JOptionPane;

class TemplateLoadTask implements WorkerCallback {
  String checkCommand;
  private StatusDialog statusDialog;
  /**
   * Set by doWork and tested again by onComplete with the same prefix check.
   */
  private String checkOutput;
  private TranslationDomainPanel panel;
  private String fileName;
  private String content;

  public TemplateLoadTask(StatusDialog dlg, TranslationDomainPanel panel,
      String check, String templateFileName) {
    if (dlg == null) {
      throw new IllegalArgumentException("Status dialog cannot be null");
    }
    statusDialog = dlg;
    this.panel = panel;
    fileName = templateFileName;
    checkCommand = check;
  }

  @Override
  public void doWork(Object arg0) throws Exception {
    checkOutput = MainFrameController.getConfigHelper().handle(
        checkCommand);
    // Output such as "ERROR: ..." skips both the download and the delete, leaving content null.
    if (!checkOutput.toLowerCase().startsWith("error")) {
      content = readFlashFile(fileName);
      // The delete follows the read, and readFlashFile swallows its own exceptions, so the delete
      // runs even when the download failed.
      String deleteCommand = "delete /noconfirm " + fileName;
      MainFrameController.getConfigHelper().handle(deleteCommand);
    }
  }

  @Override
  public void onComplete(boolean bcancel, boolean bsucc) {
    MessageDialogs.setBusyState(true);
    if (bcancel) {
      MessageDialogs.setBusyState(true);
      return;
    }

    if (checkOutput.toLowerCase().startsWith("error")) {
      JOptionPane
          .showMessageDialog(
              panel,
              "The language template you requested for was not loaded successfully. Please try again.",
              "Error", JOptionPane.ERROR_MESSAGE);

      return;
    }

    statusDialog.setVisible(false);
    panel.textArea.setText(content);
    panel.textArea.setCaretPosition(0);

  }

  private static String readFlashFile(String fileName) {
    StringBuffer content = new StringBuffer();

    String flashPath = MainFrameController.currentDevice().getDatabase().getBaseUrl(); // the device session's base URL

    if (!flashPath.endsWith("/")) {
      flashPath += "/";
    }

    fileName = fileName.replaceFirst(":", "");
    flashPath += fileName;

    AssistantLogger.log("Read flash file " + flashPath);

    InputStream is = null;
    InputStreamReader reader = null;

    try {
      URL url = new URL(flashPath);
      HttpURLConnection cn = (HttpURLConnection) url.openConnection();
      cn.setDoOutput(true);
      cn.setDoInput(true);
      cn.setAllowUserInteraction(true);
      cn.setUseCaches(false);
      cn.setRequestMethod("GET");
      if (DeviceContext.getBasicAuthHeader() != null) {
        cn.setRequestProperty("Authorization", DeviceContext.getBasicAuthHeader());
      }

      is = cn.getInputStream();
      if (is == null) {
        AssistantLogger.log("Connection failed while reading " + flashPath);
        return null;
      }

      reader = new InputStreamReader(is, "UTF-8");
      int ch;
      while (( ch = reader.read()) > -1)
        content.append((char)ch);
      AssistantLogger.log("Finished reading " + flashPath);
    } catch (Exception ex) {
      AssistantLogger.log("Exception in reading " + flashPath);
      ex.printStackTrace();
    } finally {
      try {
        if (reader != null) reader.close();
        if (is != null) is.close();
      } catch (IOException ex) {}
      reader = null;
      is = null;
    }

    return content.toString();
  }
}
