/*
 * Drives the ASA software downgrade dialog. It wires the DowngradeForm buttons to file browsers,
 * and commit validates the image and configuration, asks for confirmation and builds a "downgrade
 * /noconfirm" command. commit stores the command in a field, runInBackground sends it through
 * AsdmMainWindow.sendCommand, and the trimmed reply is kept for finished. While that runs, a
 * non-modal WaitPanel dialog with an indeterminate progress bar is shown. finished closes it and,
 * unless the reply is "USER_CANCEL", tells the user the device will reload and exits ASDM.
 */
package com.cisco.pdm.downgrade;

import com.cisco.common.swing.components.EditorCallback;
import com.cisco.common.task.Activatable;
import com.cisco.common.task.CommandRunner;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.filebrowser.FileBrowserModel;
import com.cisco.pdm.ui.filebrowser.FileBrowserPanel;
import com.cisco.pdm.widgets.ConfigDialog;
import com.cisco.pdm.widgets.DialogHelper;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.widgets.OrderableListListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class DowngradeController
  implements ActionListener, Activatable, OrderableListListener
{
  private DowngradeForm form = null;
  private ManagerApplet context = null;
  /**
   * Browser for the Browse Flash button; created once in initListeners with mode 0 and reused on
   * every click.
   */
  private ConfigDialog fileInfoModel = null;
  private String selectedPath = "";
  private String selectedImagePath = "";
  private boolean firewallImage = false;
  /**
   * Same object as this; the Runnable in commit hands it to CommandRunner.
   */
  private DowngradeController self;
  /**
   * Built by commit and read by runInBackground, so commit must have run before the command is
   * sent.
   */
  private String downgradeCommand;
  /**
   * Trimmed device reply written by runInBackground; finished compares it with "USER_CANCEL".
   */
  private String downgradeResult;
  /**
   * Created by showProgressDialog; finished hides and disposes its dialog only when both the panel
   * and the dialog are non-null.
   */
  private WaitPanel waitPanel;
  private String message = "";
  
  public DowngradeController(DowngradeForm form, ManagerApplet context)
  {
    this.form = form;
    this.context = context;
    this.self = this;
    initListeners();
  }
  
  private void initListeners()
  {
    this.fileInfoModel = new ConfigDialog(this.form, this.context);
    this.fileInfoModel.setMode(0);
    this.form.selectImageButton.addActionListener(this);
    this.form.imageField.addActionListener(this);
    this.form.browseFlashButton.addActionListener(this);
  }
  
  @Override
  public boolean commit()
  {
    // Checks run in this order: image field syntax, firewall image on local storage,
    // remote-downgrade restriction, configuration field, then user confirmation. Each failure
    // returns false so the dialog stays open.
    if (!InputValidator.validateInputField(this.form, this.form.imageField, 0, 2))
    {
      InputValidator.focusAndSelect(this.form.imageField);
      return false;
    }
    String imageFilePathName = 
      this.form.imageField.getText().trim();
    // An image on local storage is only accepted when it is a firewall image
    if (((imageFilePathName.startsWith("disk0:")) || 
      (imageFilePathName.startsWith("disk1:")) || 
      (imageFilePathName.startsWith("flash:"))) && 
      (!isFirewallImage(imageFilePathName)))
    {
      MessageDialogs.showMessage(this.form, 
        "Invalid image file for this device. Please select another image file.", 2);
      InputValidator.focusAndSelect(this.form.imageField);
      return false;
    }
    // A path starting with "tftp:" is refused only when the device reports remote downgrade as
    // restricted; other prefixes pass this check.
    if ((AsdmMainWindow.getFirePowerDevice().isRemoteDowngradeRestricted()) && 
      (imageFilePathName.startsWith("tftp:")))
    {
      MessageDialogs.showMessage(this.form, 
        "Downgrade using remote server is not supported in this platform", 
        2);
      return false;
    }
    if (!InputValidator.validateInputField(this.form, this.form.configField, 0, 2)) {
      return false;
    }
    JPanel panel = new JPanel();
    panel.add(new JLabel(
      "Are you sure you want to downgrade the ASA software to an older version?"));
    
    // The confirmation dialog needs a callback; this one accepts unconditionally and has no help
    // key, so only the button pressed decides the outcome.
    EditorCallback callback = 
      new EditorCallback()
      {
        @Override
        public boolean commit()
        {
          return true;
        }
        
        @Override
        public boolean isValid()
        {
          return true;
        }
        
        @Override
        public String getHelpKey()
        {
          return null;
        }
      };
    int retVal = 
      DialogHelper.showDialog(this.form, "Confirm Downgrade", true, 
      panel, "Downgrade", "Cancel", null, callback, null);
    // Any return other than 1, including Cancel, aborts before any command is built or sent.
    if (retVal != 1) {
      return false;
    }
    String configFilePathName = this.form.configField.getText();
    String activationKey = this.form.activationKeyField.getText();
    // Example: image "disk0:/asa.bin", configuration "disk0:/old.cfg" and key "K1" give "downgrade
    // /noconfirm disk0:/asa.bin disk0:/old.cfg activation-key K1"; an empty key leaves the
    // activation-key part off.
    this.downgradeCommand = ("downgrade /noconfirm " + imageFilePathName + 
      " " + configFilePathName);
    if ((activationKey != null) && (activationKey.length() > 0)) {
      this.downgradeCommand = (this.downgradeCommand + " activation-key " + activationKey);
    }
    // Starting the runner on a later event-dispatch turn lets showProgressDialog below open the
    // wait dialog first. The dialog is non-modal, so commit still returns true right after.
    SwingUtilities.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        CommandRunner.start(DowngradeController.this.self, null);
      }
    });
    showProgressDialog();
    return true;
  }
  
  @Override
  public boolean isValid()
  {
    return true;
  }
  
  private void showProgressDialog()
  {
    this.waitPanel = new WaitPanel();
    this.waitPanel.setOpaque(true);
    // Modal flag false, so setVisible returns at once instead of blocking commit.
    this.waitPanel.dialog = new JDialog(Log.getFrame(), 
      "Software Downgrade In Progress", false);
    
    // 0 is WindowConstants.DO_NOTHING_ON_CLOSE, so the user cannot close the wait dialog; it is
    // removed in finished.
    this.waitPanel.dialog.setDefaultCloseOperation(0);
    this.waitPanel.dialog.setContentPane(this.waitPanel);
    this.waitPanel.dialog.setSize(300, 100);
    this.waitPanel.dialog.setLocation(350, 300);
    
    this.waitPanel.dialog.setVisible(true);
  }
  
  @Override
  public String getHelpKey()
  {
    return "downgrade_asa";
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    // The two source checks are independent ifs; a source matching neither does nothing.
    if (event.getSource() == this.form.browseFlashButton)
    {
      // Seeds the flash browser with the image field's current text and writes the chosen path
      // into the configuration field; OK with an empty selection changes nothing.
      this.fileInfoModel.setInitialPath(this.form.imageField.
        getText().trim());
      if ((this.fileInfoModel.showDialog(this.form) == 1) && 
        (this.fileInfoModel.getSelectedPath().length() > 0))
      {
        this.selectedPath = this.fileInfoModel.getSelectedPath().trim();
        this.form.configField.setText(this.selectedPath);
      }
    }
    if (event.getSource() == this.form.selectImageButton)
    {
      FileBrowserModel browseModel = new FileBrowserModel();
      FileBrowserPanel browsePanel = new FileBrowserPanel(browseModel, 
        new ConfigDialog(browseModel, this.context), 0, false);
      
      // The browser is built fresh on each click and shows locations only, not files; a null
      // selection after OK leaves the image field as it was.
      browsePanel.setShowFiles(false);
      if (DialogHelper.showDialog(this.form, "Browse File Locations", 
        true, browsePanel.getContentPanel(), "OK", 
        "Close", "Help", browsePanel, "downgrade_select_image") == 1)
      {
        this.selectedImagePath = browsePanel.getSelectedFile();
        if (this.selectedImagePath != null) {
          this.form.imageField.setText(this.selectedImagePath);
        }
      }
    }
  }
  
  @Override
  public void runInBackground(Object data)
    throws Exception
  {
    // Blocking call to the device; trimming lets finished match "USER_CANCEL" even when the reply
    // has surrounding whitespace.
    this.downgradeResult = AsdmMainWindow.sendCommand(this.downgradeCommand, true);
    this.downgradeResult = this.downgradeResult.trim();
  }
  
  /**
   * Neither flag is consulted. Every result closes the wait dialog; every result except exactly
   * "USER_CANCEL" then shows the reload notice and exits ASDM.
   */
  @Override
  public void finished(boolean success, boolean cancelled)
  {
    if ((this.waitPanel != null) && (this.waitPanel.dialog != null))
    {
      this.waitPanel.dialog.setVisible(false);
      this.waitPanel.dialog.dispose();
    }
    if ("USER_CANCEL".equals(this.downgradeResult)) {
      return;
    }
    this.message = "Your device will be updated and reloaded to use the downgrade image. ASDM will now exit.\n";
    
    MessageDialogs.showMessage(this.form, this.message, 0);
    AsdmMainWindow.instance.exitApplication();
  }
  
  /**
   * Legacy platforms qualify only when compareVersion against 8.3F, 1, 0 is non-negative; other
   * platforms defer to supportsDowngrade. Any exception is printed and reported as not supported.
   */
  public static boolean isDowngradeSupported()
  {
    boolean res = false;
    try
    {
      if (AsdmMainWindow.getFirePowerDevice().isLegacyPlatform())
      {
        if (AsdmMainWindow.getFirePowerDevice().compareVersion(8.3F, 
          1, 0) >= 0) {
          res = true;
        }
      }
      else if (AsdmMainWindow.getFirePowerDevice().supportsDowngrade()) {
        res = true;
      }
      return res;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
  
  /**
   * Runs "show file information <path>", e.g. "show file information disk0:/asa.bin", and returns
   * true when the output contains the platform image keyword or "firewall"; both matches are
   * case-sensitive. The result is also kept in firewallImage.
   */
  private boolean isFirewallImage(String imgFileName)
  {
    StringBuffer command = null;
    this.firewallImage = false;
    command = new StringBuffer("show file information ").append(
      imgFileName);
    String res = AsdmMainWindow.getCliRunner().runCommand(
      command.toString());
    if ((res.indexOf(AsdmDeviceUtils.getImageKeyword()) != -1) || 
      (res.indexOf("firewall") != -1)) {
      this.firewallImage = true;
    }
    return this.firewallImage;
  }
  
  /**
   * Content of the wait dialog; showProgressDialog assigns dialog after constructing the panel.
   */
  static class WaitPanel
    extends JPanel
  {
    JDialog dialog;
    JProgressBar progressBar = new JProgressBar();
    
    WaitPanel()
    {
      super(new BorderLayout());
      this.progressBar.setSize(200, 20);
      this.progressBar.setPreferredSize(new Dimension(200, 20));
      this.progressBar.setIndeterminate(true);
      JPanel panel = new JPanel();
      // Axis 1 is BoxLayout.Y_AXIS, stacking strut, label, strut and bar vertically; "First"
      // places that column at the top of the BorderLayout.
      panel.setLayout(new BoxLayout(panel, 1));
      panel.add(Box.createVerticalStrut(10));
      panel.add(new JLabel(
        "Please wait while ASDM is sending command to the device..."));
      panel.add(Box.createVerticalStrut(10));
      panel.add(this.progressBar);
      add(panel, "First");
    }
  }
}
