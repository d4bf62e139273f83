/*
 * Configures the REST API agent through an image path field and a check box that turns the agent
 * on. The check box is usable only while the path is non-blank, and saveSettings stores the agent
 * as on only when the box is both checked and enabled. The path can be typed, chosen in a browser
 * dialog or taken from an upload, and each route enables Apply. validateInput asks before an empty
 * path disables a checked agent.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.RestApiSetup;
import com.cisco.pdm.ui.config.ConfigPanel;
import com.cisco.pdm.ui.config.PageHost;
import com.cisco.pdm.widgets.ConfigDialog;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.ui.widgets.ConfirmDialog;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class RestApiPanel extends ConfigPanel implements ActionListener {
  private RestAgentPanel restAgentPanel = new RestAgentPanel();
  private ImageUploadDialog imageUploadDialog;
  private ImageUpgradePanel imageUpgradePanel;

  public RestApiPanel(PageHost pageHost, ManagerApplet context) {
    super(pageHost, context);
    setSystemContext(AsdmMainWindow.getMainWindow().isSystemContext());
    addListeners();
    // In a restricted context the upload and browse buttons are hidden, so the path can only be
    // typed.
    if (context.isRestricted()) {
      restAgentPanel.uploadButton.setVisible(false);
      restAgentPanel.browseButton.setVisible(false);
    }
  }

  protected void addListeners() {
    restAgentPanel.uploadButton.addActionListener(this);
    restAgentPanel.browseButton.addActionListener(this);
    restAgentPanel.enableCheckBox.addActionListener(this);
    // Any text change, including setText from loadSettings, browseImage or uploadImage, runs
    // updateButtonState.
    restAgentPanel.locationField.getDocument().addDocumentListener(new DocumentListener() {
      @Override
      public void insertUpdate(DocumentEvent e) {
        updateButtonState();
      }
      @Override
      public void removeUpdate(DocumentEvent e) {
        updateButtonState();
      }
      @Override
      public void changedUpdate(DocumentEvent e) {
        updateButtonState();
      }
    });
  }

  public void updateButtonState() {
    // The test uses the trimmed length, so a path of only spaces disables the check box.
    if (restAgentPanel.locationField.getText().trim().length() > 0) {
      restAgentPanel.enableCheckBox.setEnabled(true);
    } else {
      restAgentPanel.enableCheckBox.setEnabled(false);
    }
    getApplyButton().setEnabled(true);
  }

  @Override
  public Container getContent() {
    return restAgentPanel;
  }

  @Override
  public void loadSettings() {
    RestApiSetup restApiSetup = AsdmMainWindow.getFirePowerDevice().getRestApiSetup();
    restAgentPanel.locationField.setText(restApiSetup.getRestImage());
    restAgentPanel.enableCheckBox.setSelected(restApiSetup.isRestAgent());
    // Tests the trimmed length here, as updateButtonState does.
    restAgentPanel.enableCheckBox.setEnabled(restApiSetup.getRestImage().trim().length() > 0);
  }

  @Override
  public void saveSettings() {
    RestApiSetup restApiSetup = AsdmMainWindow.getFirePowerDevice().getRestApiSetup();
    // A box that is checked but disabled, as with a blank path, stores the agent as off.
    restApiSetup.setRestAgent(restAgentPanel.enableCheckBox.isSelected() && restAgentPanel.enableCheckBox.isEnabled());
    restApiSetup.setRestImage(restAgentPanel.locationField.getText());
  }

  @Override
  public boolean validateInput() {
    // The test uses the untrimmed text, so a path of spaces passes, but its disabled box still
    // makes saveSettings store the agent as off. A result of 1 unchecks the box; the method
    // returns true either way.
    if (restAgentPanel.locationField.getText().isEmpty()) {
      if (restAgentPanel.enableCheckBox.isSelected()) {
        if(ConfirmDialog.confirm(restAgentPanel, "Warning", " Uninstalling the image disables rest-api agent  \n" +
          "Do you want to proceed?", 0)==1) {
          restAgentPanel.enableCheckBox.setSelected(false);
          getApplyButton().setEnabled(true);
        }
      }
    }
    return true;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source == restAgentPanel.browseButton) {
      browseImage();
    } else if (source == restAgentPanel.uploadButton) {
      uploadImage();
    } else if(source == restAgentPanel.enableCheckBox) {
      getApplyButton().setEnabled(true);
    }

  }

  public void uploadImage() {
    // The dialog and its panel are built on first use and reused for later uploads.
    if (imageUploadDialog == null) {
      imageUpgradePanel = new ImageUpgradePanel();
      imageUploadDialog = new ImageUploadDialog(imageUpgradePanel, getOwner());
    }

    DialogHelper.showPanelDialog(restAgentPanel, "Upload Image", true, imageUpgradePanel,
      "Upload File", "Close", "Help", imageUploadDialog, "upload_rest_image");
    // After the modal dialog closes, a successful upload whose destination differs from the
    // trimmed current path is offered as the new path; a result of 1 accepts it.
    if (imageUploadDialog.isUploadSucceeded()) {
      String dest = imageUploadDialog.getDestinationPath();
      if (!dest.equals(restAgentPanel.locationField.getText().trim())) {
        int rtn = DialogHelper.showYesNoDialog(restAgentPanel, "Use Uploaded Image",
          MessageFormat.format("Use {0} as your new current image?", dest), 0);
        if (rtn == 1) {
          restAgentPanel.locationField.setText(dest);
          getApplyButton().setEnabled(true);
        }
      }
    }
  }

  public void browseImage() {
    // A new browser opens each time at the trimmed current path; when showDialog returns 1, the
    // chosen path replaces the field only if it differs.
    ConfigDialog imageBrowser = new ConfigDialog(restAgentPanel, getOwner());
    imageBrowser.setPath(restAgentPanel.locationField.getText().trim());
    imageBrowser.setMode(0);
    if (imageBrowser.showDialog(restAgentPanel) == 1) {
      String result = imageBrowser.getPath();
      if (!result.equals(restAgentPanel.locationField.getText().trim())) {
        restAgentPanel.locationField.setText(result);
        getApplyButton().setEnabled(true);
      }
    }
  }

}
