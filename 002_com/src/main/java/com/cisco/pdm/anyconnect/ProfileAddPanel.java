/*
 * Collects the settings for a new client profile: a name, a device file location, an optional
 * usage type, a group policy and, when licensed, an Always-On flag. Typing a name rewrites the
 * location from that name plus the file suffix of the chosen usage. Picking a usage refills the
 * group combo through PluginRegistry and rewrites the location again. The upload button runs an
 * upload dialog that can replace the location with the uploaded file, load its text into
 * profileContent and set flags in ProfileSettings. Callers read the results through the getters.
 */
package com.cisco.pdm.anyconnect;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.pdm.pdmdata.webvpn.SvcProfileUtil;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.ImageUpgradePanel;
import com.cisco.pdm.ui.ImageUploadDialog;
import com.cisco.pdm.widgets.ConfigDialog;
import com.cisco.pdm.widgets.DialogHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ProfileAddPanel extends JPanel implements ActionListener, ItemListener {
   JTextField profileNameField;
   JTextField locationField;
   JComboBox groupCombo;
   JComboBox usageCombo;
   JCheckBox alwaysOnCheckBox;
   JButton browseButton = new JButton("Browse Flash...");
   JButton uploadButton = new JButton("Upload...");
   ConfigDialog browser;
   /**
    * Set only by check box clicks while the box is enabled, and cleared whenever the group
    * selection disables the box.
    */
   private boolean alwaysOnSelected = false;
   private ManagerApplet host = null;
   private ImageUpgradePanel uploadModel;
   private ImageUploadDialog uploadPanel;
   PluginRegistry profileHelper;
   /**
    * Stays null unless an uploaded local file was accepted and read successfully.
    */
   String profileContent = null;
   boolean uploaded = false;
   ProfileSettings profileSettings;
   /**
    * getSelectedGroup reports this combo entry as an empty string.
    */
   static String unassignedLabel = "<Unassigned>";
   /**
    * Static rows: column 0 is the usage key and column 1 its display label. Each constructor
    * overwrites it, so every instance sees the rows of the latest one.
    */
   static String[][] groupData;
   /**
    * Static map from usage key to file suffix, filled in the constructor loop and read by
    * updateLocation.
    */
   static HashMap<String, String> usageKeys = new HashMap<>();
   /**
    * Fetched by the first constructor and reused by every later panel.
    */
   static String acVersion;

   public ProfileAddPanel(ManagerApplet context, String[][] grp, PluginRegistry helper, ProfileSettings localPref) {
      this.host = context;
      this.profileNameField = new JTextField(20);
      this.groupCombo = new JComboBox();
      this.profileSettings = localPref;
      this.profileHelper = helper;
      groupData = grp;
      // Reset for each new panel so that an upload accepted in an earlier panel does not carry
      // over.
      this.profileSettings.useUploadedFile = false;
      this.locationField = new JTextField(40);
      // Context mode with device mode 2 or higher starts from the flash directory; every other
      // case starts from disk0:/.
      if (AsdmMainWindow.getFirePowerDevice().isContextMode() && AsdmMainWindow.getFirePowerDevice().getDeviceMode() >= 2) {
         this.locationField.setText(SvcProfileUtil.getFlashDirectory());
      } else {
         this.locationField.setText("disk0:/");
      }

      this.browser = new ConfigDialog(this, context);
      this.browseButton.addActionListener(this);
      this.uploadButton.addActionListener(this);
      FormBuilder builder = new FormBuilder("pref, lgap, pref:grow, lgap, pref:grow, lgap", this, true);
      builder.addLabeled("Profile Name", this.profileNameField);
      boolean alwaysOnSupported = AsdmMainWindow.getFirePowerDevice().getPlatform().getLicenseInfo().isAlwaysOnSupported();
      if (acVersion == null) {
         acVersion = SvcProfileUtil.getCurrentVersion();
         System.out.println("AC version " + acVersion);
      }

      if (alwaysOnSupported) {
         // Any exception here is printed and skipped. If parseInt fails, usageCombo stays null and
         // getUsage falls back to "user".
         try {
            // Profile usage selection is only offered for client major version 3 and later.
            StringTokenizer t = new StringTokenizer(acVersion, ".");
            if (t.hasMoreTokens() && Integer.parseInt(t.nextToken()) >= 3) {
               this.usageCombo = new JComboBox();
               String lastUsage = "";
               // Falls back to the default service types when the passed table is empty or its
               // first key is null.
               if (groupData.length == 0 || groupData[0][0] == null) {
                  groupData = SvcProfileUtil.defaultServiceTypes;
               }

               // Only adjacent rows with the same label (ignoring case) collapse. For labels A, A,
               // B, A the combo gets A, B, A.
               for(int i = 0; i < groupData.length; ++i) {
                  String thisUsage = groupData[i][1];
                  if (!lastUsage.equalsIgnoreCase(thisUsage)) {
                     this.usageCombo.addItem(thisUsage);
                     lastUsage = thisUsage;
                  }

                  // The last combo item is the one for this row, so it is selected for the
                  // "user" row.
                  if (groupData[i][0].equals("user") && this.usageCombo.getItemCount() > 0) {
                     this.usageCombo.setSelectedIndex(this.usageCombo.getItemCount() - 1);
                  }

                  // Each usage key keeps the suffix the registry gives it; a repeated key
                  // overwrites the earlier entry.
                  String sufx = PluginRegistry.getFileSuffix(groupData[i][0]);
                  usageKeys.put(groupData[i][0], sufx);
               }

               builder.addLabeled("Profile Usage", this.usageCombo);
               // Added after the items and selection are set, so building the list does not run
               // the usage branch of actionPerformed.
               this.usageCombo.addActionListener(this);
            }
         } catch (Exception ex) {
            ex.printStackTrace();
         }
      }

      // Filled for key "user", which matches the usage row selected in the loop above.
      helper.fillGroupCombo(this.groupCombo, "user");
      this.groupCombo.addItemListener(this);
      WrappedLabel instructions = new WrappedLabel("Enter a device file path for an xml file, ie. disk0:/ac_profile. The file will be automatically created if it does not exist.");
      builder.addText(" ");
      builder.addSpanning(instructions, 4);
      builder.addLabeledWithButton("Profile Location", this.locationField, this.browseButton);
      builder.addLabeledWithButton(" ", new JLabel(" "), this.uploadButton);
      builder.addText(" ");
      builder.addLabeled("Group Policy", this.groupCombo);
      if (alwaysOnSupported) {
         this.alwaysOnCheckBox = new JCheckBox("Enable 'Always On VPN' for selected group");
         builder.addPair(new JLabel(" "), this.alwaysOnCheckBox);
         // Disabled until itemStateChanged sees a group at an index above 0.
         this.alwaysOnCheckBox.setEnabled(false);
         this.alwaysOnCheckBox.addActionListener(this);
      }

      builder.addText(" ");
      builder.addText(" ");
      // Every insert or removal in the name field recomputes the location, replacing any browsed
      // or uploaded path.
      this.profileNameField.getDocument().addDocumentListener(new DocumentListener() {
         @Override
         public void insertUpdate(DocumentEvent e) {
            ProfileAddPanel.this.updateLocation();
         }

         @Override
         public void removeUpdate(DocumentEvent e) {
            ProfileAddPanel.this.updateLocation();
         }

         @Override
         public void changedUpdate(DocumentEvent e) {
            ProfileAddPanel.this.updateLocation();
         }
      });
   }

   // Derives the profile file path from the profile name and the file suffix of the selected usage.
   private void updateLocation() {
      // ".xml" applies only when there is no usage combo or nothing is selected; otherwise the
      // suffix comes from usageKeys.
      String defaultExtension = ".xml";
      String usage = null;
      if (this.usageCombo != null) {
         usage = (String)this.usageCombo.getSelectedItem();
         if (usage != null) {
            String uType = this.profileHelper.getUsageType(usage);
            defaultExtension = usageKeys.get(uType);
         }
      }

      // Example: name "MyProf" with suffix ".xml" becomes "disk0:/myprof.xml" outside context
      // mode. In context mode the flash directory is the prefix, and without one the name stands
      // alone.
      if (AsdmMainWindow.getFirePowerDevice().isContextMode()) {
         String context_path = SvcProfileUtil.getFlashDirectory();
         if (context_path != null) {
            this.locationField.setText(context_path + this.profileNameField.getText().toLowerCase() + defaultExtension);
         } else {
            this.locationField.setText(this.profileNameField.getText().toLowerCase() + defaultExtension);
         }
      } else {
         this.locationField.setText("disk0:/" + this.profileNameField.getText().toLowerCase() + defaultExtension);
      }

      // For this usage the location is blanked after being computed.
      if (usage != null && usage.equals("Umbrella Roaming Security Profile")) {
         this.locationField.setText("");
      }

   }

   @Override
   public void itemStateChanged(ItemEvent event) {
      // Index 0 counts as no group: it disables the check box and clears both the box and the
      // stored flag.
      if (event.getSource() == this.groupCombo && this.alwaysOnCheckBox != null) {
         this.alwaysOnCheckBox.setEnabled(this.groupCombo.getSelectedIndex() > 0);
         if (!this.alwaysOnCheckBox.isEnabled()) {
            this.alwaysOnCheckBox.setSelected(false);
            this.alwaysOnSelected = false;
         }
      }

   }

   @Override
   public void actionPerformed(ActionEvent event) {
      Object source = event.getSource();
      if (source == this.browseButton) {
         // The dialog opens at the current location; only a return value of 1 copies the chosen
         // path back.
         this.browser.setCurrentPath(this.locationField.getText());
         this.browser.setSelectionMode(0);
         if (this.browser.showBrowseDialog(this) == 1) {
            this.locationField.setText(this.browser.getSelectedPath());
         }
      } else if (source == this.uploadButton) {
         this.uploadProfile();
      } else if (source == this.usageCombo) {
         // A null selection is ignored. Otherwise the groups are refilled for the new usage key
         // and the location suffix follows it.
         String usage = (String)this.usageCombo.getSelectedItem();
         if (usage != null) {
            String uType = this.profileHelper.getUsageType(usage);
            this.groupCombo.removeAllItems();
            this.profileHelper.fillGroupCombo(this.groupCombo, uType);
            this.updateLocation();
         }
      } else if (source == this.alwaysOnCheckBox && this.alwaysOnCheckBox.isEnabled()) {
         // The enabled check skips events while the box is disabled.
         this.alwaysOnSelected = this.alwaysOnCheckBox.isSelected();
      }

   }

   /**
    * The upload model and dialog are created on first use and reused by later calls.
    */
   public void uploadProfile() {
      if (this.uploadPanel == null) {
         this.uploadModel = new ImageUpgradePanel();
         this.uploadPanel = new ImageUploadDialog(this.uploadModel, this.host);
      }

      DialogHelper.showPanelDialog(this, "Upload Profile", true, this.uploadModel, "Upload File", "Close", "Help", this.uploadPanel, "upload_svc_profile");
      // The location is offered only after a successful upload, and only a confirm result of 1
      // applies it.
      if (this.uploadPanel.isUploadSucceeded()) {
         System.out.println("Upload success");
         String profileFileName = this.uploadPanel.getDestinationFile();
         int result = DialogHelper.showConfirmDialog(this, "Use Uploaded File", MessageFormat.format("Use {0} as your new client profile file?", profileFileName), 0);
         if (result == 1) {
            this.locationField.setText(profileFileName);
            this.profileSettings.useUploadedFile = true;
            this.profileSettings.uploadedLocalFile = this.uploadPanel.getLocalFile();

            try {
               // If the file cannot be read, profileContent is cleared and the upload flag is
               // reset; the location above stays applied.
               this.profileContent = SvcProfileUtil.readLocalFile(this.uploadPanel.getLocalFile()).toString().trim();
            } catch (Exception ex) {
               System.out.println("ACProfileAddPanel showUploadDialog Can not read profile " + this.uploadPanel.getLocalFile());
               this.profileContent = null;
               this.profileSettings.useUploadedFile = false;
            }
         }
      }

   }

   public String getProfileName() {
      return this.profileNameField.getText();
   }

   /**
    * A null selection throws inside the try and is returned as "", the same as the unassigned
    * entry.
    */
   public String getSelectedGroup() {
      try {
         String group = (String)this.groupCombo.getSelectedItem();
         return !group.equals(unassignedLabel) ? group : "";
      } catch (Exception ex) {
         return "";
      }
   }

   public String getProfileLocation() {
      return this.locationField.getText();
   }

   /**
    * Falls back to "user" when there is no usage combo or no selection; otherwise the displayed
    * label is mapped to its key through the registry.
    */
   public String getUsage() {
      if (this.usageCombo == null) {
         return "user";
      } else {
         String usage = (String)this.usageCombo.getSelectedItem();
         return usage == null ? "user" : this.profileHelper.getUsageType(usage);
      }
   }

   public boolean isAlwaysOn() {
      return this.alwaysOnSelected;
   }
}
