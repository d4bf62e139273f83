/*
 * Drives the Host Scan setup tab, which lets the user install, update, enable or uninstall the
 * device's Host Scan image. onOpen loads the stored image path and enable flag into the form, the
 * buttons open a flash browser, an upload dialog or the uninstall flow, and isValid, onUpdate and
 * applyChanges check the path, write it back and report follow-up steps. originalImagePath records
 * the path last loaded or saved, and the uninstall and auto-enable rules compare the current field
 * against it. Several static helpers check image versions, availability and device version, build
 * configuration commands and run CLI commands that back up the data file.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.db.FlashFileBrowser;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.panel.PanelController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.ui.db.FrameDialog;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class HostScanPanel extends PanelController implements ActionListener
{
   private static final String useUploadedTitle = "Use Uploaded Image";
   private static final String useImageMessage = "Use {0} as your new current image?";
   public static final String uploadImageTitle = "Upload Image";
   public static final String uploadFileLabel = "Upload File";
   public static final String uploadImageHelpTopic = "upload_hostscan_image";
   private static final String uninstallTitle = "Uninstall";
   private static final String uninstallPathModifiedMsg = "The Hostscan image path was modified. Uninstallation will not continue.";
   private static final String notInstalledMsg = "The Hostscan is not installed on the device.";
   private static final String dataBackupMsg = "The host scan data file '/sdesktop/data.xml' on the ASA device has been copied to 'data-bkp.xml'.";
   public static final String hostScanPathTitle = "Hostscan Image Path";
   public static final String invalidImagePrefix = "This is not a valid Hostscan Image: ";
   private static final String installLabel = "Install Hostscan image.";
   private static final String updateLabel = "Update Hostscan image.";
   /**
    * Shown by applyChanges after the first image is saved on a device that had neither a Host Scan
    * nor a CSD image.
    */
   private String restartNeededMsg = "You may need to restart ASDM to see the new host scan " +
                                 "configuration under 'Secure Desktop Manager/Host Scan'.";

   private HostScanPanel2 form;
   /**
    * Created on the first upload and reused, together with flashUploadPanel, for every later
    * upload.
    */
   private UploadDialog uploadDialog;
   private FlashUploadPanel flashUploadPanel;
   /**
    * Path held by the device when the panel last opened or saved; uninstall refuses to run and
    * isValid auto-enables whenever the field differs from it.
    */
   private String originalImagePath;

   /**
    * Set in the constructor when the device version is below 8.4; onOpen then shows a notice and
    * loads nothing.
    */
   boolean unsupportedAsa = false;

   public HostScanPanel(TabPage nav, ManagerApplet applet)
   {
      super(nav, applet);
      form = new HostScanPanel2();
      setStandalone(MainFrameController.getInstance2().isSystemView());
      registerListeners();
      
      // When the applet reports itself editable, the upload, uninstall and browse buttons are
      // hidden.
      if (applet.isEditable())
      {
         form.uploadButton.setVisible(false);
         form.uninstallButton.setVisible(false);
         form.browseButton.setVisible(false);
      }
      
      if (!isAsa84OrLater(MainFrameController.currentDevice()))
      {
         form.setControlsEnabled();
         unsupportedAsa = true;
      }
   }

   @Override
   public Container createContent()
   {
      return form;
   }
   
   @Override
   public boolean isCancelable()
   {
      return true;
   }

   /** 
    * {@inheritDoc}
    */
   @Override
   public void onOpen()
   {
      if (unsupportedAsa)
      {
         JOptionPane.showMessageDialog(form, "Host Scan Setup is only available on ASA 8.4 or later.");
         return;
      }
      WebvpnConfig extra = MainFrameController.currentDevice().getWebvpnConfig();
      form.locationField.setText(extra.getHostScanImage());
      // The label offers an update when a path is already configured and an install otherwise.
      form.infoLabel.setText(form.locationField.getText().length() > 0 ? updateLabel : installLabel);
      form.enableHostScanCheckBox.setSelected(extra.getHostScanEnabled());
      form.enableHostScanCheckBox.setEnabled(extra.getCsdImage().length() > 0 || extra.getHostScanImage().length() > 0);
      
      originalImagePath = extra.getHostScanImage();
      
      // An empty path disables the enable box even when a CSD image would have allowed it on the
      // previous line.
      if (form.locationField.getText().length() <= 0)
         form.enableHostScanCheckBox.setEnabled(false);
   }
   
   public static boolean isHostScanInstalled()
   {
      // installed means a host scan image name is configured
      WebvpnConfig extra = MainFrameController.currentDevice().getWebvpnConfig();
      String hostScanImage = extra.getHostScanImage();
      return hostScanImage != null && hostScanImage.length() > 0;
   }
   
   /**
    * Splits on dots and parses each piece as a long. "3.2.1" gives {3, 2, 1}, any non-numeric
    * piece such as "3x" makes the whole result null, and a null input returns null.
    */
   private static long[] parseVersion(String s)
   {
      if (s == null)
         return null;
      StringTokenizer tok = new StringTokenizer(s, ".");
      long[] versionNumbers = new long[tok.countTokens()];
      int n = 0;

      while (tok.hasMoreTokens())
      {
         String digit = tok.nextToken();
         try
         {
            versionNumbers[n] = Long.parseLong(digit);
            ++n;
         }
         catch (Exception ex)
         {
            return null;
         }
      }
      return versionNumbers;
   }

   /**
    * True only when the configured image name contains one of two marker words and some token,
    * split on '-' and '_', starts with a digit and parses to at least two numbers with major 3 and
    * minor 2 or more, or major 4 or more. Token "3.2.1" gives {3, 2, 1} and matches; "3.1.5" does
    * not; "k9.pkg" is skipped because it does not start with a digit.
    */
   public static boolean hasAnyConnect32OrLater()
   {
      WebvpnConfig extra = MainFrameController.currentDevice().getWebvpnConfig();
      String hostScanImage = extra.getHostScanImage();
      
      if (hostScanImage == null)
      {
         return false;
      }
      if (!hostScanImage.contains("anyconnect") && !hostScanImage.contains("hostscan"))
      {
         return false;
      }

      boolean found = false;
      StringTokenizer st = new StringTokenizer(hostScanImage, "-_");
      try
      {
         while (st.hasMoreTokens())
         {
            String tok = st.nextToken();
            // StringTokenizer never yields empty tokens, so charAt(0) always has a character to
            // read.
            if (Character.isDigit(tok.charAt(0)))
            {
               long [] version = parseVersion(tok);
               if (version != null && (version.length >= 2))
               {
                  if ((version[0] == 3 && version[1] >= 2) || version[0] >= 4)
                  {
                     found = true;
                     break;
                  }
               }
            }
         }
      }
      catch (Exception ex)
      {
         DeviceContext.logWarning("Fail to check AnyConnect version 3.2 or later package presence in Host Scan setup.");
         found = false;
      }

      return found;
   }
   
   /* (non-Javadoc)
    * @see com.cisco.pdm.panel.PanelController#onUpdate()
    */
   @Override
   public void onUpdate()
   {
      WebvpnConfig extra = MainFrameController.currentDevice().getWebvpnConfig();
      extra.setHostScanImage(form.locationField.getText().trim());
      // Turning the box on is always saved. Turning it off is saved directly only when no CSD
      // image exists; otherwise the user must confirm, and on cancel the stored flag keeps its old
      // value while the new path is still saved.
      boolean enable = form.enableHostScanCheckBox.isSelected();
      if (enable)
         extra.setHostScanEnabled(enable);
      else if (extra.getCsdImage() == null || extra.getCsdImage().length() == 0)
         extra.setHostScanEnabled(enable);
      else
      {
         String info = "Disabling host scan will also disable all Secure Desktop functions. Do you want to proceed?";
         String title = "Disable Host Scan and CSD"; 
         boolean confirm = JOptionPane.showConfirmDialog(null, info, title, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
         if (confirm)
            extra.setHostScanEnabled(enable);
      }

      // Refreshed after saving so that later uninstall and auto-enable checks compare against the
      // saved path.
      originalImagePath = extra.getHostScanImage();
   }
   
   /**
    * Asks the device for file information on the path. The first marker string anywhere in the
    * output makes it valid. Failing that, the second marker must be found: the line after the
    * marker line has commas turned into dots and its last dot-separated piece dropped, and the
    * rest must parse to 3.0 or more. For example "3,1,05" becomes "3.1.05", then "3.1", which is
    * valid. A null response, a missing line or an unparsable version gives false.
    */
   public static boolean isValidImage(String hostScanPath)
   {
      // get the package info by the file path
      String outString = MainFrameController.getConfigHelper().handle("show file information " + hostScanPath);
      if(outString == null)
      {
         System.out.println("Unable to get Pkg Info for: " + hostScanPath);
         return false;
      }

      int i = -1;
      int j = -1;
      boolean validImage = false;

      if ((i = outString.indexOf("CISCO HOSTSCAN")) < 0)
      {
         if ((j = outString.indexOf("CISCO STC")) >= 0)
         {
            StringTokenizer tokenizer = new StringTokenizer(outString.substring(j), "\n");
            try
            {
               tokenizer.nextToken();
               String versionStr = tokenizer.nextToken().replace(',', '.');
               versionStr = versionStr.substring(0, versionStr.lastIndexOf('.'));
               float f = Float.parseFloat(versionStr);
               validImage = (f >= 3.0f);
            }
            catch (Exception ex)
            {
               System.out.println("Unreadable AnyConnect Pkg Info: " + outString);
            }
         }
      }
      else
      {
         validImage = true;
      }

      return validImage;
   }
   
   @Override
   public boolean isValid()
   {
      // Validate image path.
      String imagePath = form.locationField.getText();
      // A non-empty path is checked against the device, which runs a command each time isValid is
      // called.
      if (imagePath.length() > 0)
      {
         if (!isValidImage(imagePath))
         {
            StandardDialog2.showTitledMessage(form, hostScanPathTitle, invalidImagePrefix + imagePath, JOptionPane.WARNING_MESSAGE);
            form.locationField.requestFocus();
            form.locationField.selectAll();
            return false;
         }
         // else: good; continue
         if (!form.enableHostScanCheckBox.isSelected() && !originalImagePath.equals(imagePath))
         {
            // Rule: a host scan image path (new or replaced image) entered alone will auto-enabled, but no messages if it is already enabled.
            form.enableHostScanCheckBox.setSelected(true);

            String title = "Enable Host Scan";
            String info = "Host scan is auto-enabled in order for the host scan image to be functional.";
            StandardDialog2.showTitledMessage(form, title, info, JOptionPane.INFORMATION_MESSAGE);
         }
      }
      // else: an empty path is valid

      return true;
   }
   
   protected void registerListeners()
   {
      form.uploadButton.addActionListener(this);
      form.uninstallButton.addActionListener(this);
      form.browseButton.addActionListener(this);
      form.enableHostScanCheckBox.addActionListener(this);
      // Every edit to the path field, including programmatic setText calls, reruns
      // updateInstallState, which enables Apply.
      form.locationField.getDocument().addDocumentListener(new DocumentListener()
      {
         public void insertUpdate(DocumentEvent e)
         {
            updateInstallState();
         }

         public void removeUpdate(DocumentEvent e)
         {
            updateInstallState();
         }

         public void changedUpdate(DocumentEvent e)
         {
            updateInstallState();
         }
      });
   }

   /**
    * The enable box can be used only while the path field has text; Apply is enabled on every
    * call.
    */
   public void updateInstallState()
   {
      if (form.locationField.getText().length() <= 0)
         form.enableHostScanCheckBox.setEnabled(false);
      else
         form.enableHostScanCheckBox.setEnabled(true);
      
      getApplyButton().setEnabled(true);
   }

   /**
    * {@inheritDoc}
    */
   public void actionPerformed(ActionEvent e)
   {
      Object source = e.getSource();
      if (source == form.browseButton)
      {
         // Browse and upload both stop when the user keeps the Essentials setting on, since Host
         // Scan and that setting cannot be used together.
         if (!checkAnyConnectEssentials())
            return;
         chooseImageFromServer();
      }
      else if (source == form.uploadButton)
      {
         if (!checkAnyConnectEssentials())
            return;
         
         uploadImage();
      }
      else if (source == form.uninstallButton)
      {
         uninstallHostScan();
      }
      else if (source == form.enableHostScanCheckBox)
      {
         // Only checking the box asks about the Essentials setting; if the user keeps it, this
         // returns before Apply is enabled.
         if (form.enableHostScanCheckBox.isSelected())
         {
            if (!checkAnyConnectEssentials())
               return;
         }
         getApplyButton().setEnabled(true);
      }
   }
   
   /**
    * Returns true when the Essentials flag is off or the user agrees to turn it off, in which case
    * the flag is cleared in the webvpn config. Returns false when the user keeps it.
    */
   boolean checkAnyConnectEssentials()
   {
      // ACEssentials and HostScan are mutually exclusive
      WebvpnConfig extra = MainFrameController.currentDevice().getWebvpnConfig();
      if (extra.getAnyConnectEssentials())
      {
         int yesno = FrameDialog.showConfirm(form, "Host Scan and AnyConnect Essentials",
                                                      "AnyConnect Essentials is enabled on this" +
                                                      " device.  Host Scan will not work while " +
                                                      "AnyConnect Essentials is enabled.\n" + 
                                                      "Do you want to disable AnyConnect " +
                                                      "Essentials?", "Disable AnyConnect Essentials",
                                                      "Keep AnyConnect Essentials Active", 1);
         if (yesno == FrameDialog.RESULT_OK)
         {
            extra.setAnyConnectEssentials(false);
         }
         else
         {
            return false;
         }
      }
      
      return true;
   }
   
   /**
    * Uninstall needs a stored image path and an unchanged path field; it then clears the field and
    * saves through applyChanges.
    */
   public void uninstallHostScan()
   {
      String hsMsg = notInstalledMsg;
      String msgTitle = uninstallTitle;
      String path = form.locationField.getText();
      if (originalImagePath.length() <= 0)
      {
         StandardDialog2.showTitledMessage(this, msgTitle, hsMsg, JOptionPane.WARNING_MESSAGE);
         return;
      }
      
      if (!path.equals(originalImagePath) || path.length() <= 0)
      {
         StandardDialog2.showTitledMessage(this, msgTitle, uninstallPathModifiedMsg, JOptionPane.WARNING_MESSAGE);
         return;
      }

      form.locationField.setText("");
      // Everything after the save depends on it succeeding; on failure the field stays empty and
      // nothing else changes.
      if (applyChanges())
      {
         form.enableHostScanCheckBox.setEnabled(false);
         String csdImage = MainFrameController.currentDevice().getWebvpnConfig().getCsdImage();
         // After uninstall the box stays checked only while a CSD image remains configured.
         form.enableHostScanCheckBox.setSelected(csdImage.length() > 0);
         
         getApplyButton().setEnabled(false);
         // With no CSD image left, the navigation entry is updated and the device data file is
         // backed up and removed, with a notice shown only when the copy succeeded.
         if (csdImage.length() == 0)
         {
            MainFrameController.getInstance2().getConfigPage().showVpnItem("Host Scan Image");
            if (backupAndDeleteData())
               StandardDialog2.showTitledMessage(this, msgTitle, dataBackupMsg, JOptionPane.INFORMATION_MESSAGE);
         }
      }
   }
   
   public void uploadImage()
   {
      if (uploadDialog == null)
      {
         flashUploadPanel = new FlashUploadPanel();
         uploadDialog = new UploadDialog(flashUploadPanel, getContext());
      }
      FrameDialog.showPanelDialog(this.form, uploadImageTitle, true, flashUploadPanel, uploadFileLabel, "Close", "Help", uploadDialog, uploadImageHelpTopic);
      // The uploaded file is offered as the new path only when the upload succeeded and the file
      // differs from the current field text, and it is used only if the user confirms.
      if (uploadDialog.isUploadSuccessful())
      {
         String uploadedFile = uploadDialog.getFlashPath();
         if (!uploadedFile.equals(form.locationField.getText().trim()))
         {
            String message = MessageFormat.format(useImageMessage, new Object[]
                  { uploadedFile });
            int answer = FrameDialog.showConfirm(this.form, useUploadedTitle, message, 0);
            if (answer == FrameDialog.RESULT_OK)
            {
               form.locationField.setText(uploadedFile);
               getApplyButton().setEnabled(true);
            }
         }
      }
   }
   
   public void chooseImageFromServer()
   {
      FlashFileBrowser ffb = new FlashFileBrowser(form, getContext());
      ffb.setSelectedPath(form.locationField.getText().trim());
      ffb.setMode(JFileChooser.FILES_ONLY);
      // The selected path is taken only when showDialog returns 1, and the field and Apply change
      // only when that path differs from the current field text.
      if (ffb.showDialog(form) == 1)
      {
         String flashPath = ffb.getSelectedPath();
         if (!flashPath.equals(form.locationField.getText().trim()))
         {
            form.locationField.setText(flashPath);
            getApplyButton().setEnabled(true);
         }
      }
   }
   
   @Override
   public boolean applyChanges()
   {
      // Old paths are read before the superclass save so the restart check below compares against
      // the values held before this apply.
      WebvpnConfig config = MainFrameController.currentDevice().getWebvpnConfig();
      String oldHostScanPath = config.getHostScanImage();
      String oldCsdPath = config.getCsdImage();
      boolean succeeds = super.applyChanges();
      if (succeeds)
      {
         getApplyButton().setEnabled(false);

         String hostScanPath = form.locationField.getText();
         // The restart notice and the navigation change happen only when neither a Host Scan nor a
         // CSD image existed before and a path has now been saved.
         if (oldHostScanPath == null || oldHostScanPath.length() == 0)
         {
            if (hostScanPath.length() > 0 && (oldCsdPath == null || oldCsdPath.length() == 0))
            {
               FrameDialog.showConfirm(form, "ASDM Restart Needed", restartNeededMsg, JOptionPane.INFORMATION_MESSAGE, "OK", null, null, null, null);
               MainFrameController.getInstance2().getConfigPage().selectVpnItem("Host Scan Image");
            }
         }
      }
      
      return succeeds;
   }
   
   public static void addWebvpnCommand(Vector<ConfigSetting> commandVector)
   {
      // Adds a command that enters webvpn configuration mode, using the default response parser.
      commandVector.addElement(new ConfigSetting("config term", "webvpn", ResponseParser.DEFAULT_PARSER, null));
   }
   
   public static void addConfigCommand(Vector<ConfigSetting> commandVector, String line,  ResponseParser parser)
   {
      // A null parser is replaced by the default parser, so each added setting always has one.
      if (parser != null)
         commandVector.addElement(new ConfigSetting(line, parser, null));
      else
         commandVector.addElement(new ConfigSetting(line, ResponseParser.DEFAULT_PARSER, null));
   }
   
   static boolean backupAndDeleteData()
   {
      // The copy runs before the delete, and the original is removed only when the copy
      // succeeded.
      boolean copied = runCliCommand("copy /noconfirm disk0:/sdesktop/data.xml disk0:/sdesktop/data-bkp.xml");
      if (copied)
         runCliCommand("delete /noconfirm disk0:/sdesktop/data.xml");
      return copied;
   }
   
   /**
    * Counts a command as failed when the response starts with either of the two error prefixes, is
    * empty, starts with "No", or contains "%Error" or "%ERROR". Any exception, including one from
    * a null response, also returns false.
    */
   static boolean runCliCommand(String command)
   {
      try
      {
         String tmpResponse = MainFrameController.getConfigHelper().handle(command);
         if (tmpResponse.startsWith("ASDM received an error") ||
             tmpResponse.startsWith("ASDM did not get a response"))
         {
            return false;
         }
         if (tmpResponse.equalsIgnoreCase("") ||
             tmpResponse.startsWith("No") ||
             (-1 != tmpResponse.indexOf("%Error")) ||
             (-1 != tmpResponse.indexOf("%ERROR")))
         {
            return false;
         }
         return true;
      }
      catch (Exception ex)
      {
         return false;
      }
   }
   
   public static boolean isHostScanAvailable(Object origin)
   {
      // The archive check runs only when no image is configured and the data file check passes,
      // because the operators short-circuit.
      return isHostScanInstalled() ||
         (FeatureGate.isDataXmlValid() && FeatureGate.loadArchive(origin));
   }
   
   /**
    * Create a label that explains where to configure Host Scan
    * @return A label that explains where to configure Host Scan,
    * or null if Host Scan is not available
    */
   public static JComponent createInfoLabel(Object origin)
   {
      if (!isHostScanAvailable(origin))
         return null;
      
      WrappingLabel info = new WrappingLabel();
      String infoString = "Host Scan configuration can be performed by going to " +
                          "Secure Desktop Manager/Host Scan. If 'Host Scan' is not " +
                          "visible under 'Secure Desktop Manager', you will need to " +
                          "restart ASDM.";
      info.setText(infoString);

      return info;
   }

   public static boolean isAsa84OrLater(Firewall config)
   {
      // Compares the device version as a float, so 8.4 or higher passes and 8.3 fails.
      return (config.getVersionFloat() >= 8.4f);
   }

}
