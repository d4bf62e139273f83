/*
 * Opens, creates, validates and saves one client profile row in the profile table, serving as the
 * table's EditableItem editor. The host calls initialize first, then getComponent2 to get the
 * panel it shows, then isActive when the user confirms or isCancelAllowed when they cancel, and
 * finally getEditedValue. In edit mode the XML text is fetched (locally uploaded copy, device
 * cache, device over HTTP, or a CLI copy from the device cache) and handed to the plug-in editor.
 * In add mode the entry panel's name and location are checked and a starter XML file is prepared.
 * The profile manager's uploaded-file map, the file cache in SvcProfilesUtil and the Apply button
 * are shared state that this editor updates.
 */
package com.cisco.pdm.anyconnect.profile;

import com.cisco.anyconnect.AnyConnectInterface;
import com.cisco.assistant.AssistantLogger;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.pdmdata.webvpn.GroupPolicyWebvpn;
import com.cisco.pdm.pdmdata.webvpn.SvcProfilesUtil;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.applet.support.ClientEnvironment;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutionException;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

/**
 * Holds two copies of the profile: savedProfile is the state when editing began and profile is the
 * working copy. Every user-visible outcome is either a panel returned from getComponent2 or a
 * boolean from isActive/isCancelAllowed.
 */
public class ACProfileEntryCtrl implements EditableItem, PropertyChangeListener {
    private ManagerApplet owner = null;
    /**
     * Plug-in interface that renders the editor panel and saves the XML. When null, it is looked
     * up or created lazily, and a created one is published to both SvcProfilesUtil and
     * AnyConnectProfileController.
     */
    AnyConnectInterface acInterface;
    URLClassLoader pluginClassLoader;
    GroupPolicyWebvpn profile = null;
    /**
     * Profile as loaded in initialize. Its description holds the full original XML text, and
     * isModified3 compares the working copy against it.
     */
    GroupPolicyWebvpn savedProfile = null;
    /**
     * Set by propertyChange when the plug-in reports an edit and cleared by reset and by an
     * accepted cancel. While true, isModified3 reports a change even if the two profile copies are
     * equal.
     */
    boolean profileChanged = false;
    /**
     * Apply button state captured at construction, so a cancel can put the button back the way it
     * was.
     */
    boolean wasEnabledAtStart = false;
    private boolean adding = true;
    /**
     * Records whether the last plug-in save in isActive failed.
     */
    private boolean saveFailed = false;
    boolean profileFound = false;
    /**
     * Set whenever getComponent2 returns an error panel instead of an editor. From then on,
     * isModified3 returns false and isActive returns true, so the dialog closes without saving.
     */
    boolean errorShown = false;
    ProfileAddPanel entryPanel = null;
    /**
     * Error text returned by openProfileEditor, or null on success. A value beginning with "ASDM:"
     * is shown with that prefix removed; any other value gets a file-name header added.
     */
    String xmlError = null;
    AnyConnectProfilePanel asdmWindow;
    JPanel errorPanel = null;
    boolean contentPreset = false;
    /**
     * When true, an add keeps the XML text already held by the entry panel and does not create or
     * reuse a device file.
     */
    boolean useExistingContent = false;
    boolean pending = false;
    String profileType = "user";
    /**
     * Maps a profile type to its schema file name. Only "user" and "nam" have entries.
     */
    HashMap<String, String> schemaNames;
    /**
     * Static, so the type table is built once by the first instance to run and then shared by all
     * later instances.
     */
    static String[][] schemaTable;
    /**
     * Local file holding uploaded content. resolveDeviceFile uses it only for a websecurity
     * profile when useExistingContent is true.
     */
    String uploadedPath;

    static final String DEFAULT_HELP_KEY = "anyconnect_profile";
    static final String SCHEMA_LANGUAGE_PROPERTY = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";
    static final String XML_SCHEMA_URI = "http://www.w3.org/2001/XMLSchema";
    static final String SCHEMA_SOURCE_PROPERTY = "http://java.sun.com/xml/jaxp/properties/schemaSource";

    /**
     * Shows a wait cursor until getComponent2 resets it. It resolves the plug-in interface in the
     * order: argument, shared SvcProfilesUtil instance, then a new one created for the host.
     */
    public ACProfileEntryCtrl(ManagerApplet owner, AnyConnectInterface acInterface, AnyConnectProfilePanel asdmWindow) {
        this.owner = owner;
        asdmWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.acInterface = acInterface;
        if (this.acInterface == null) {
            this.acInterface = SvcProfilesUtil.getAcInterface();
            if (this.acInterface == null) {
                this.acInterface = asdmWindow.profileManager.createAcInterfaceForHost(owner);
                SvcProfilesUtil.setAcInterface(this.acInterface);
                AnyConnectProfileController.acInterface = this.acInterface;
            }
        }
        schemaNames = new HashMap<String, String>();
        schemaNames.put("user", "AnyConnectProfile.xsd");
        schemaNames.put("nam", "configuration.xsd");
        if (schemaTable == null) {
            // Built only once per class load. Later instances reuse the table even if they receive
            // a different interface.
            schemaTable = AnyConnectProfileController.getTypeMap(asdmWindow, this.acInterface);
        }
        this.asdmWindow = asdmWindow;

        if (this.acInterface != null)
            this.acInterface.addListener(this);

        wasEnabledAtStart = asdmWindow.profileManager.getApplyButton().isEnabled();
    }

    @Override
    public String getTitle() {
        // In edit mode the title reads the profile name, so profile must be non-null here.
        if (!adding) {
            return "AnyConnect Client Profile Editor - " + profile.getProfileName();
        } else {
            return "Add AnyConnect Client Profile";
        }
    }

    @Override
    public Component getComponent2() {
        if (acInterface == null) {
            acInterface = SvcProfilesUtil.getAcInterface();
            if (acInterface == null) {
                acInterface = asdmWindow.profileManager.createAcInterfaceForHost(owner);
                SvcProfilesUtil.setAcInterface(acInterface);
                AnyConnectProfileController.acInterface = acInterface;
            }
        }
        // Add mode: turns on Apply, creates a placeholder profile named "ProfileName" with an
        // empty file, and returns the entry form. isActive later validates what is typed into that
        // form.
        if (adding) {
            asdmWindow.profileManager.getApplyButton().setEnabled(true);
            profile = new GroupPolicyWebvpn("ProfileName", "", new HashSet<String>());
            entryPanel = new ProfileAddPanel(owner, this.schemaTable, this.asdmWindow.profileManager, this);
            asdmWindow.setCursor(Cursor.getDefaultCursor());
            return entryPanel;
        }

        // Skipped when initialize already loaded the file. Otherwise it checks the device for the
        // file.
        if (!profileFound) {
            profileFound = SvcProfilesUtil.fetchFile(profile.getProfileFile().trim());
            DeviceContext.logMessage("ACProfileEntryCtrl:  flashCheck is " + profileFound);
        }
        errorPanel = null;
        // Each error branch below sets errorShown and restores the cursor, so the dialog can still
        // be closed without any save attempt.
        if (profile == null || profile.getProfileFile() == null || profile.getProfileName() == null
                || profile.getProfileFile().trim().length() == 0 || profile.getProfileName().trim().length() == 0) {
            JPanel errorPanel = new JPanel();
            JLabel errorLabel;
            errorPanel.add(errorLabel = new JLabel("Profile name and location cannot be empty."));
            errorLabel.setIcon(ImageResources.fatalErrorIcon);
            errorShown = true;
            asdmWindow.setCursor(Cursor.getDefaultCursor());
            return errorPanel;
        }
        if (acInterface == null) {
            JPanel errorPanel = new JPanel();
            errorPanel.setPreferredSize(new Dimension(360, 200));
            errorPanel.setLayout(new BoxLayout(errorPanel, BoxLayout.Y_AXIS));
            WrappingLabel errorLabel;
            errorLabel = new WrappingLabel("The AnyConnect profile plug-in can not be accessed. Please press the Refresh button on the ASDM tool bar. If this issue persists, please restart ASDM.");
            errorLabel.setIcon(ImageResources.fatalErrorIcon);
            errorPanel.add(errorLabel);
            errorShown = true;
            asdmWindow.setCursor(Cursor.getDefaultCursor());
            return errorPanel;
        }

        // getUploadedFile returns the local path of a file added earlier in this session, so such
        // profiles open even before they exist on the device.
        if (!profileFound) {
            String path = asdmWindow.profileManager.getUploadedFile(profile.getProfileFile());
            if (path == null) {
                JPanel errorPanel = new JPanel();
                errorPanel.setPreferredSize(new Dimension(360, 200));
                errorPanel.setLayout(new BoxLayout(errorPanel, BoxLayout.Y_AXIS));
                WrappingLabel errorLabel;
                errorLabel = new WrappingLabel("Profile file " + profile.getProfileFile() + " cannot be found on device. Please use the 'Add' button to create a new profile.");
                errorLabel.setIcon(ImageResources.fatalErrorIcon);
                errorPanel.add(errorLabel);
                errorShown = true;
                asdmWindow.setCursor(Cursor.getDefaultCursor());
                return errorPanel;
            }
        }

        if (xmlError == null) {
            asdmWindow.setCursor(Cursor.getDefaultCursor());
            // The normal editor panel is built by the plug-in and is also kept in the errorPanel
            // field.
            return errorPanel = acInterface.createPanel("AnyConnect Client Profile");
        } else {
            JPanel errorPanel = new JPanel();
            errorPanel.setLayout(new BoxLayout(errorPanel, BoxLayout.Y_AXIS));
            errorPanel.setPreferredSize(new Dimension(360, 200));
            String message;
            if (this.xmlError.startsWith("ASDM:")) {
                message = this.xmlError.substring(5);
            } else {
                message = "Error in opening the profile file " + profile.getProfileFile() + ":\n" + xmlError;
            }

            WrappingLabel errorLabel;
            errorLabel = new WrappingLabel(message);
            errorLabel.setIcon(ImageResources.fatalErrorIcon);
            errorPanel.add(errorLabel);
            errorShown = true;
            asdmWindow.setCursor(Cursor.getDefaultCursor());
            return errorPanel;
        }
    }

    @Override
    public void initialize(int isEdit, Object originalValue, Object isReadOnly) {
        adding = false;
        profileFound = false;
        profile = (GroupPolicyWebvpn) originalValue;
        if (originalValue == null) {
            adding = true;
            savedProfile = null;
            return;
        }
        // Without an interface nothing is loaded. getComponent2 later shows the plug-in error
        // panel.
        if (acInterface == null) {
            return;
        }
        String location = profile.getProfileFile().trim();
        String profileName = profile.getProfileName().trim();
        this.profileType = profile.getType();
        // The panel reads selectedProfileType, so it must be set before the editor is opened
        // below.
        asdmWindow.selectedProfileType = this.profileType;

        // An empty location returns before any progress dialog is shown. getComponent2 then shows
        // the "cannot be empty" error.
        if (location == null || location.length() == 0) {
            return;
        }
        StatusDialog progress = StatusDialog.getInstance(asdmWindow);
        progress.getProgressBar().setIndeterminate(true);
        progress.setStatusText("Please wait");
        progress.setPhaseText("Opening profile editor...");
        progress.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        StringBuffer buffer = new StringBuffer();
        // An uploaded local copy takes priority over the device, so a profile added in this
        // session but not yet applied still opens.
        String localPath = asdmWindow.profileManager.getUploadedFile(location);
        if (localPath != null) {
            buffer = SvcProfilesUtil.readFileToBuffer(localPath); // was uploaded
        } else {
            localPath = location;
            // useCache is true, so a buffer cached earlier in the session is copied in and no HTTP
            // request is made.
            ProfileDownloader downloader = new ProfileDownloader(progress, true, localPath, buffer);
            downloader.execute();
            if (progress != null) {
                progress.setVisible(true);
            }
            if (asdmWindow != null) {
                asdmWindow.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            DeviceContext.getMainWindow().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            try {
                // Waits for the background download to finish. Failures are only printed, and the
                // result is read from isLoaded, not from the worker's return value.
                downloader.get();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            } catch (ExecutionException e1) {
                e1.printStackTrace();
            }
            profileFound = downloader.isLoaded();
            if (!profileFound) {
                try {
                    // Example: profile "vpn" at "disk0:/vpn.xml" runs "copy /noconfirm
                    // cache:/stc/profiles/vpn.xml disk0:/vpn.xml" and then reads the file back
                    // into the same buffer.
                    String command = "copy /noconfirm cache:/stc/profiles/" + profileName + ".xml " + location;
                    System.out.println("Recreate profile file " + profileName + " from cache using CLI:\n" + command);
                    MainFrameController.runSingleCommand(command, false);
                    profileFound = SvcProfilesUtil.fetchFileInto(location, buffer);
                    // If the file is still missing after the copy, an error is shown and the
                    // method returns with xmlError unset and profileFound false. getComponent2
                    // then checks the device and uploaded files again.
                    if (!profileFound) {
                        MessageDialogs.showErrorAndFocus(asdmWindow, this.asdmWindow.profileTable,
                                "Profile file " + location + " has been deleted outside of ASDM. You need to delete this profile object and recreate one.");
                        progress.setVisible(false);
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    MessageDialogs.showErrorAndFocus(asdmWindow, this.asdmWindow.profileTable,
                            "Profile file " + location + " could not be recovered from the device cache.");
                    progress.setVisible(false);
                    return;
                }
            }
        }
        if (profileName != null && profileName.length() != 0) {
            acInterface.selectProfile(profileName);
        }
        // The description holds the full XML text; isCancelAllowed compares it with the editor's file
        // to detect changes.
        profile.setDescription(buffer.toString());
        // savedProfile keeps the original together with its XML. The working copy is a clone, so
        // edits never reach the saved state until getEditedValue.
        savedProfile = profile;
        profile = (GroupPolicyWebvpn) savedProfile.clone();
        DeviceContext.logMessage("ACProfileEntryCtrl:  filePath " + localPath + " type " + profileType);
        // Opens the plug-in editor on localPath, which is either the uploaded local file or the
        // device location.
        xmlError = SvcProfilesUtil.openProfileEditor(acInterface, localPath, profileType);
        DeviceContext.logMessage("ACProfileEntryCtrl:  xmlError  " + xmlError);
        progress.setVisible(false);
    }

    @Override
    public void reset() {
        // Clears only the plug-in change flag. The profile copies are left as they are.
        profileChanged = false;
    }

    @Override
    public Object getEditedValue() {
        // Hands the working copy to the caller and clears profile. After this, isModified3 returns
        // true and isActive returns true immediately.
        savedProfile = profile;
        profile = null;
        return savedProfile;
    }

    @Override
    public boolean isModified3() {
        // When an error panel was shown, nothing was loaded, so nothing counts as modified.
        if (errorShown) {
            return false;
        }
        // Reports a change when the working copy was already handed out, the plug-in reported an
        // edit, or the clone no longer equals the original.
        return profile == null || profileChanged || !profile.equals(savedProfile);
    }

    /**
     * Calls the plug-in's save through reflection. A non-null doSave selects save(boolean) when it
     * exists and otherwise falls back to save(); a null doSave always uses save(). Returns the
     * Boolean result, true for a void or non-Boolean result, and false if the interface is missing
     * or any reflective step throws.
     */
    private boolean invokeSave(AnyConnectInterface acInterface, Boolean doSave) {
        if (acInterface == null) {
            acInterface = SvcProfilesUtil.getAcInterface();
            if (acInterface == null) {
                acInterface = asdmWindow.profileManager.createAcInterfaceForHost(owner);
                SvcProfilesUtil.setAcInterface(acInterface);
                AnyConnectProfileController.acInterface = acInterface;
            }
        }
        if (acInterface == null) {
            JOptionPane.showMessageDialog(null,
                    "The AnyConnect profile plug-in can not be accessed. Please press the Refresh button on the ASDM tool bar. If this issue persists, please restart ASDM.",
                    "AnyConnect Profile Plug-in", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        boolean success = false;
        boolean doParam = false;
        // The raw Class[] is needed because getMethod takes a parameter-type array.
        Class[] paramType = null;
        Method saveMethod = null;
        try {
            if (doSave != null) {
                paramType = new Class[] { boolean.class };
                try {
                    saveMethod = acInterface.getClass().getMethod("save", paramType);
                    doParam = true;
                } catch (Exception ex) {
                    saveMethod = acInterface.getClass().getMethod("save");
                    System.out.println("No method 'save(boolean)' in AC PE, use 'save()'");
                }
            } else {
                saveMethod = acInterface.getClass().getMethod("save");
            }
            if (saveMethod != null) {
                // args stays null for save(), and invoke treats a null argument array as no
                // arguments.
                Object[] args = null;
                if (doSave != null && doParam) {
                    args = new Object[1];
                    args[0] = doSave.booleanValue();
                }
                try {
                    Object ob = saveMethod.invoke(acInterface, args);
                    // A void save() returns null from invoke, which counts as success here.
                    if (ob != null && ob instanceof Boolean) {
                        success = ((Boolean) ob).booleanValue();
                    } else {
                        success = true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                System.out.println("No save() method in AnyConnect plugin");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return success;
    }

    @Override
    public boolean isActive() {
        // Error panels and an already-returned profile pass straight through, so the dialog can
        // close.
        if (errorShown || profile == null) {
            return true;
        }
        // Records the profile name in the manager's markedNames set, adding each name once.
        if (!asdmWindow.profileManager.markedNames.contains(profile.getProfileName())) {
            asdmWindow.profileManager.markedNames.add(profile.getProfileName());
        }
        if (!adding) {
            // Edit mode: the plug-in must save first. A failed save keeps the dialog open.
            boolean saved = invokeSave(acInterface, null);
            if (!saved) {
                saveFailed = true;
                return false;
            }
            saveFailed = false;
            // A null path means the editor has no file to compare, so the edit is accepted as is.
            String ePath = acInterface.getProfileFilePath();
            if (ePath == null) {
                return true;
            }
            StringBuffer deviceBuffer = new StringBuffer();
            SvcProfilesUtil.fetchFileInto(profile.getProfileFile(), deviceBuffer);
            StringBuffer editorBuffer = SvcProfilesUtil.readFileToBuffer(ePath);
            // Whitespace-insensitive comparison of the device copy with the editor's file. Only
            // real content changes register the editor file as the uploaded version, update the
            // cache and enable Apply.
            if (!contentsEqual(deviceBuffer.toString(), editorBuffer.toString())) { // editor content has changed
                this.asdmWindow.profileManager.putUploadedFile(profile.getProfileFile(), ePath);
                SvcProfilesUtil.cacheFile(profile.getProfileFile(), editorBuffer);
                // websecurity profiles also derive a second file. Its source is registered under
                // the name from toWsoName so it is uploaded along with the profile.
                if (profile.getType().equals("websecurity")) {
                    asdmWindow.profileManager.deriveProfile(profile, editorBuffer.toString(), ePath, acInterface);
                    if (profile.getSourceName() != null) {
                        String wsoName = SvcProfilesUtil.toWsoName(profile.getProfileFile());
                        asdmWindow.profileManager.putUploadedFile(wsoName, profile.getSourceName());
                    }
                }
                profile.setMarkedForRemoval(true);
                asdmWindow.profileManager.getApplyButton().setEnabled(true);
            }
        } else { // adding
            // Add mode: checks run in order, and the first failure focuses the field at fault and
            // keeps the dialog open. The order is non-empty name, non-empty location, no spaces in
            // either, name not already used, location not already used.
            if (entryPanel.getProfileName() == null || entryPanel.getProfileName().trim().length() == 0) {
                MessageDialogs.showErrorAndFocus(entryPanel, entryPanel.nameField, "Profile name can not be empty.");
                return false;
            }
            if (entryPanel.getFilePath() == null || entryPanel.getFilePath().trim().length() == 0) {
                MessageDialogs.showErrorAndFocus(entryPanel, entryPanel.locationField, "Profile location can not be empty.");
                return false;
            }
            String location = entryPanel.getFilePath().trim();
            String profileName = entryPanel.getProfileName().trim();
            if (profileName.indexOf(' ') >= 0) {
                MessageDialogs.showErrorAndFocus(entryPanel, entryPanel.nameField, "Profile name can not contain space character.");
                return false;
            }
            if (location.indexOf(' ') >= 0) {
                MessageDialogs.showErrorAndFocus(entryPanel, entryPanel.locationField, "Profile location can not contain space character.");
                return false;
            }
            if (asdmWindow.profileManager.hasProfileNamed(profileName)) {
                MessageDialogs.showErrorAndFocus(entryPanel, entryPanel.nameField, "Profile name " + profileName
                        + " is already used by another existing profile.");
                return false;
            }
            String ex = asdmWindow.profileManager.findNameByLocation(location);
            if (ex != null) {
                MessageDialogs.showErrorAndFocus(entryPanel, entryPanel.locationField,"Profile location '" + location +
                        "' (case-insensitive) is already used\nby an existing profile " + ex +
                        ". Please use another device location.");
                return false;
            }
            // A group chosen on the form is attached to the profile, and the always-on setting is
            // applied only when checked. Otherwise an empty group name is added.
            if (entryPanel.getSelectedGroup() != null) {
                profile.addGroup(entryPanel.getSelectedGroup());
                boolean alwaysOn = entryPanel.isAlwaysOnChecked();
                if (alwaysOn) {
                    SvcProfilesUtil.setAlwaysOn(entryPanel.getSelectedGroup(), alwaysOn);
                }
            } else {
                profile.addGroup("");
            }
            profile.setProfileName(profileName);
            // Locations without one of the three device prefixes are placed under disk0:. Example:
            // "vpn.xml" becomes "disk0:/vpn.xml".
            if (!location.startsWith("disk0:") && !location.startsWith("flash:") && !location.startsWith("disk1:")) {
                location = "disk0:/" + location;
            }
            // The usage chosen on the form sets the profile type, which decides the required file
            // extension below.
            profileType = entryPanel.getSelectedUsage();
            profile.setType(profileType);
            if (useExistingContent) {
                profile.setDescription(entryPanel.profileText);
            }
            String ext = AnyConnectProfileController.fileExtensionOf(profileType);
            // A location with no dot gets the extension appended. Example with ext ".xml":
            // "disk0:/vpn" becomes "disk0:/vpn.xml". A location with any other dot-suffix, such as
            // "disk0:/vpn.txt", is rejected. The test is case-insensitive.
            if (!location.toLowerCase().endsWith(ext.toLowerCase())) {
                if (location.lastIndexOf(".") >= 0) {
                    MessageDialogs.showErrorAndFocus(entryPanel, entryPanel.locationField,"Profile location '" + location +
                    "' must have the extension '" + ext + "'.");
                    return false;
                } else {
                    location += ext;
                }
            }
            profile.setProfileFile(location);
            // Prepares the XML content, either a new skeleton or an existing device file, before
            // the profile is registered. On failure the dialog stays open.
            if (!resolveDeviceFile(profile, location)) {
                return false;
            }
            // The profile is registered by name and Apply is enabled.
            asdmWindow.profileManager.getProfileRegistry().putEntry(profileName, profile);
            asdmWindow.profileManager.getApplyButton().setEnabled(true);
        }
        return true;
    }

    /**
     * Turns every whitespace run into one space and trims both ends before comparing. Example:
     * "<a>\n  <b/>\n</a>" equals "<a> <b/> </a>". Any exception, such as a null argument, yields
     * false.
     */
    boolean contentsEqual(String s1, String s2) {
        try {
            String n1 = s1.replaceAll("\\s+", " ").trim();
            String n2 = s2.replaceAll("\\s+", " ").trim();
            boolean rValue = n1.equals(n2);
            return rValue;
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public boolean isCancelAllowed() {
        // Add mode and a missing plug-in can always cancel, because there is no editor content to
        // lose.
        if (adding) {
            return true;
        }
        if (acInterface == null) {
            return true;
        }
        // Passes false to save(boolean) when the plug-in has it. A false result means the profile
        // could not be saved.
        if (!invokeSave(acInterface, new Boolean(false))) {
            // When the shared ConfirmDialog's last result is anything other than RESULT_CANCEL,
            // cancel goes ahead with no question.
            if (ConfirmDialog.getInstance().getResult() != ConfirmDialog.RESULT_CANCEL)
                return true;
            int response = JOptionPane.showConfirmDialog(acInterface.createPanel("AnyConnect Client Profile"),
                    "You are exiting an incomplete profile that may contain changes.  Are you sure you want to cancel and lose any possible changes?",
                    "Confirm Cancel", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

            // Answering No keeps the editor open and puts the Apply button back to its state when
            // editing began.
            if (response == JOptionPane.NO_OPTION) {
                asdmWindow.profileManager.getApplyButton().setEnabled(wasEnabledAtStart);
                return false;
            }
            return true;
        } else {
            String filePath = acInterface.getProfileFilePath();
            StringBuffer profileBuffer = SvcProfilesUtil.readFileToBuffer(filePath);
            // The description still holds the XML loaded in initialize, so equal content means
            // nothing would be lost.
            if (contentsEqual(profile.getDescription(), profileBuffer.toString())) {
                return true;
            }
            if (ConfirmDialog.getInstance().getResult() != ConfirmDialog.RESULT_CANCEL) {
                profileChanged = false;
                return true;
            }
            int response = JOptionPane.showConfirmDialog(acInterface.createPanel("AnyConnect Client Profile"),
                    "You are canceling out of a profile that contains changes. Are you sure you want to cancel and lose these changes?",
                    "Confirm Cancel", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

            if (response == JOptionPane.NO_OPTION) {
                asdmWindow.profileManager.getApplyButton().setEnabled(wasEnabledAtStart);
                return false;
            }
            // A confirmed cancel drops the change flag and detaches from plug-in events before the
            // dialog closes.
            profileChanged = false;
            if (acInterface != null) {
                acInterface.removeListener(this);
            }
            asdmWindow.profileManager.getApplyButton().setEnabled(wasEnabledAtStart);
            return true;
        }
    }

    @Override
    public String getCaption() {
        // Add mode uses its own help topic. In edit mode the plug-in's key is used when it is
        // non-empty, and otherwise the default key.
        String helpTopic = DEFAULT_HELP_KEY;
        if (adding)
            helpTopic = "anyconnect_profile_add";
        else if (acInterface != null) {
            String s = acInterface.getHelpKey();
            if (s == null || s.length() == 0)
                helpTopic = DEFAULT_HELP_KEY;
            else
                helpTopic = s;
        }
        return helpTopic;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Only "acprofileChanged" events with a non-null old value mark the profile as changed.
        if (evt.getPropertyName().equals("acprofileChanged")) {
            if (evt.getOldValue() != null) {
                profileChanged = true;
            }
        }
    }

    /**
     * Writes a starter XML for the profile type to a local temp file and records it as the
     * uploaded copy of deviceFile. Returns false after showing an error if any step fails.
     */
    boolean createDeviceProfile(GroupPolicyWebvpn profile, String deviceFile) {
        File tempFile = null;
        // Example: "disk0:/vpn.xml" gives slash index 6 and dot index 10, so the temp file is
        // named "vpn_acprof" plus random digits plus ".xml". If the parts do not fit, substring
        // throws and the first catch reports the error.
        int suffixLoc = deviceFile.lastIndexOf('/');
        int suffixLoc2 = deviceFile.lastIndexOf('.');
        String prefixName = null, transformedSuffixName = null;
        try {
            // Create temp file.
            prefixName = deviceFile.substring(suffixLoc + 1, suffixLoc2) + "_acprof";
            transformedSuffixName = deviceFile.substring(suffixLoc2);
            tempFile = File.createTempFile(prefixName, transformedSuffixName);
            // The temp file stays registered as the uploaded copy until the JVM exits and is
            // removed then.
            tempFile.deleteOnExit();
        } catch (Exception ex) {
            String text = "Fail to create temporary file " + prefixName + "_acprof" + transformedSuffixName
                    + " on local machine ";
            MessageDialogs.showErrorAndFocus(entryPanel,entryPanel.locationField, text);
            return false;
        }
        if (tempFile != null) {
            PrintWriter out = null;
            try {
                // Write temp file.
                out = new PrintWriter(new FileWriter(tempFile));
                String type = profile.getType();
                // A missing or "unknown" type is stored as "user" on the profile before the
                // skeleton is requested.
                if (type == null || type.equals("unknown"))  {
                    type = "user";
                    profile.setType(type);
                }
                asdmWindow.selectedProfileType = type;
                String skeletonXml = null;
                // Newer packages with an available plug-in supply the skeleton. If the plug-in
                // throws, the add is aborted. Otherwise AsdmSchemaHelper provides it.
                if (SvcProfilesUtil.isAc3OrLater() && acInterface != null) {
                    try {
                        skeletonXml = this.acInterface.createBasicProfile(profile.getType()).trim();
                    } catch (Throwable t) {
                        out.close();
                        t.printStackTrace();
                        String text = "Unable to create a basic profile. Verify your installed AnyConnect package(s) on ASA. Exit and restart ASDM.";
                        MessageDialogs.showErrorAndFocus(entryPanel,entryPanel.locationField, text);
                        return false;
                    }
                } else {
                    skeletonXml = AsdmSchemaHelper.getSkeletonXml(profile.getType());
                }
                out.println(skeletonXml);
                out.close();
                // Registering the temp path and caching the text lets getComponent2 and initialize
                // open the profile before it exists on the device.
                asdmWindow.profileManager.putUploadedFile(deviceFile, tempFile.getAbsolutePath());
                SvcProfilesUtil.cacheFile(deviceFile, new StringBuffer(skeletonXml));
                if (profile.getType().equals("websecurity")) {
                    asdmWindow.profileManager.deriveProfile(profile, skeletonXml.toString(),
                            tempFile.getAbsolutePath(), this.acInterface);
                    if (this.profile.getSourceName() != null) {
                        String wsoName = SvcProfilesUtil.toWsoName(profile.getProfileFile());
                        asdmWindow.profileManager.putUploadedFile(wsoName, profile.getSourceName());
                    }
                }
                // The skeleton becomes the description, so a later change check compares against
                // it.
                profile.setDescription(skeletonXml);
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
                String text = "Unable to create file on device " + deviceFile
                        + ". Please check your device and the file path.";
                MessageDialogs.showErrorAndFocus(entryPanel,entryPanel.locationField, text);
                return false;
            } finally {
                // Closing again in finally covers early returns and exceptions. Closing a
                // PrintWriter twice is harmless.
                try {
                    if (out != null)
                        out.close();
                } catch (Exception ex) {
                }
            }
        }
        String text = "Fail to create temporary file " + prefixName + "_acprof" + transformedSuffixName
                + " on local machine ";
        MessageDialogs.showErrorAndFocus(entryPanel,entryPanel.locationField, text);
        return false;
    }

    /**
     * Decides the XML content for a new profile. It creates a skeleton when the device has no
     * file, asks whether to overwrite or reuse when one exists, and skips the device entirely when
     * uploaded content is in use. Returns false only when content could not be prepared.
     */
    boolean resolveDeviceFile(GroupPolicyWebvpn profile2, String location) {
        if (!useExistingContent) {
            StringBuffer devBuffer = new StringBuffer();
            // On success devBuffer holds the device file's current text, which is kept if the user
            // chooses to reuse it.
            if (SvcProfilesUtil.fetchFileImpl(location, devBuffer, false)) {
                int choice = FrameDialog.showOptionDialog(this.entryPanel, "Device File Location Exist",
                        "The file " + location + " already exists on the device. You can overwrite it with a new default file or re-use the existing file. If you re-use the existing file, make sure that the file has the proper content for a '"
                                + SvcProfilesUtil.getDisplayName(profile2.getType()) + "' profile.",
                        JOptionPane.INFORMATION_MESSAGE, "Overwrite File", "Use Existing File", null, null, null);
                // RESULT_OK is the "Overwrite File" button. Any other result, including closing
                // the dialog, reuses the existing file.
                if (choice == FrameDialog.RESULT_OK) { // overwrite
                    return createDeviceProfile(profile2, location);
                } else { // use existing file
                    profile2.setDescription(devBuffer.toString());
                    if (profile2.getType().equals("websecurity")) {
                        // Deriving the websecurity file needs a local path, so the device text is
                        // first written to a temp file.
                        String temp = writeTempProfile(profile2, location, devBuffer);
                        if (temp != null) {
                            asdmWindow.profileManager.deriveProfile(profile2, profile2.getDescription(),
                                    temp, this.acInterface);
                            if (profile2.getSourceName() != null) {
                                asdmWindow.profileManager.putUploadedFile(SvcProfilesUtil.toWsoName(profile2.getProfileFile()), profile2.getSourceName());
                            }
                        } else {
                            MessageDialogs.showErrorAndFocus(entryPanel,entryPanel.locationField,
                                    "Unable to derive existing profile for Web Security.");
                            return false;
                        }
                    }
                    return true;
                }
            } else {
                return createDeviceProfile(profile2, location);
            }
        } else { // use uploaded content, only resolve the derived WSO file
            // Here the description was already set from the entry panel in isActive. Only the
            // derived websecurity file is registered, under the profile file name plus ".wso".
            if (profile2.getType().equals("websecurity")) {
                asdmWindow.profileManager.deriveProfile(profile2, profile2.getDescription(),
                        uploadedPath, this.acInterface);
                if (profile2.getSourceName() != null) {
                    System.out.println("Derived scansafe for uploaded " + profile2.getSourceName() + " to "
                            + profile2.getProfileFile() + "." + "wso");
                    asdmWindow.profileManager.putUploadedFile(profile2.getProfileFile() + "." + "wso",
                            profile2.getSourceName());
                }
            }
            return true;
        }
    }

    /**
     * Copies devBuffer into a temp file named the same way as in createDeviceProfile and returns
     * its absolute path. It returns null when creation fails (showing an error) or writing fails
     * (without a message).
     */
    String writeTempProfile(GroupPolicyWebvpn profile, String deviceFile, StringBuffer devBuffer) {
        File tempFile = null;
        int suffixLoc = deviceFile.lastIndexOf('/');
        int suffixLoc2 = deviceFile.lastIndexOf('.');
        String prefixName = null, transformedSuffixName = null;
        try {
            // Create temp file.
            prefixName = deviceFile.substring(suffixLoc + 1, suffixLoc2) + "_acprof";
            transformedSuffixName = deviceFile.substring(suffixLoc2);
            tempFile = File.createTempFile(prefixName, transformedSuffixName);
            tempFile.deleteOnExit();
        } catch (Exception ex) {
            String text = "Fail to create temporary file " + prefixName + "_acprof" + transformedSuffixName
                    + " on local machine ";
            MessageDialogs.showErrorAndFocus(entryPanel, entryPanel.locationField, text);
            return null;
        }
        if (tempFile != null) {
            PrintWriter out = null;
            try {
                // Write temp file.
                out = new PrintWriter(new FileWriter(tempFile));
                out.println(devBuffer.toString());
                // Flushing before returning the path ensures the text is on disk before
                // deriveProfile reads it. The finally block then closes the writer.
                out.flush();
                return tempFile.getAbsolutePath();
            } catch (Exception ex) {
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception ex) {
                    }
                }
            }
        }
        return null;
    }

    /**
     * Fetches one device file off the event thread into the caller's StringBuffer. The caller
     * reads the text from that same buffer object and success from isLoaded after get(), since
     * doInBackground does not return a usable value.
     */
    public class ProfileDownloader extends SwingWorker<Boolean, Boolean> {
        StatusDialog progressDialog;
        boolean useCache;
        String path;
        /**
         * Shared with the caller, so the background thread fills it in place and the caller must
         * not read it until get() returns.
         */
        StringBuffer buffer;
        boolean loaded = false;

        public void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }

        public boolean isLoaded() {
            return this.loaded;
        }

        public ProfileDownloader(StatusDialog progressDialog, boolean useCache, String path, StringBuffer buffer) {
            super();
            this.progressDialog = progressDialog;
            this.useCache = useCache;
            this.path = path;
            this.buffer = buffer;
        }

        @Override
        protected void done() {
            setLoaded(loaded);
            progressDialog.setVisible(false);
        }

        @Override
        protected Boolean doInBackground() throws Exception {
            // A cached copy is copied into the caller's buffer, so later edits to the caller's
            // buffer do not change the cached one.
            if (useCache) {
                StringBuffer buf = SvcProfilesUtil.cachedFiles.get(path);
                if (buf != null && buffer != null) { // can use cached buffer
                    buffer.delete(0, buffer.length());
                    buffer.append(buf);
                    loaded = true;
                    return true;
                }
            }
            boolean doLocal = false;
            // Every file URL is built on the current device session's base URL, which is given a
            // trailing slash.
            String urlBase = MainFrameController.getCurrentDevice().getDatabase().getBaseUrl(); // the device session's base URL
            if (!urlBase.endsWith("/")) {
                urlBase += "/";
            }
            // Example: "disk0:/profiles/my prof.xml" becomes "disk0/profiles/my prof.xml". Only
            // "my prof.xml" is URL-encoded, to "my+prof.xml", so the directory slashes are kept.
            path = path.replaceFirst(":", "");
            String base = path;
            int pathSep = path.lastIndexOf('/');
            if (pathSep >= 0) {
                try { // only encode the filepart
                    base = path.substring(pathSep + 1);
                    urlBase += (path.substring(0, pathSep) + '/' + URLEncoder.encode(path.substring(pathSep + 1),
                            "UTF-8"));
                } catch (Exception ex) {
                    loaded = false;
                }
            } else {
                try {
                    urlBase += URLEncoder.encode(path, "UTF-8");
                } catch (Exception ex) {
                    loaded = false;
                }
            }
            InputStream in = null;
            FileOutputStream outStream = null;
            BufferedReader reader = null;
            try {
                URL remoteFileURL = new URL(urlBase);
                HttpURLConnection urlConn = (HttpURLConnection) remoteFileURL.openConnection();
                urlConn.setDoOutput(true);
                urlConn.setDoInput(true);
                urlConn.setAllowUserInteraction(true);
                urlConn.setUseCaches(false);
                urlConn.setRequestMethod("GET");
                // Sends the session's basic authorization header when one is available.
                if (DeviceContext.getBasicAuthHeader() != null) {
                    urlConn.setRequestProperty("Authorization", DeviceContext.getBasicAuthHeader());
                }
                in = urlConn.getInputStream();
                if (in == null) {
                    AssistantLogger.log("Connection failed while reading " + urlBase);
                    System.out.println("Connection failed while reading " + urlBase);
                    loaded = false;
                }
                if (buffer != null) {
                    File outFile = null;
                    if (doLocal) {
                        String localDirStr = ClientEnvironment.getHomeDirectory() + "/data/profiles";
                        File localDir = new File(localDirStr);
                        if (!localDir.exists()) {
                            try {
                                localDir.mkdir();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        outFile = new File(localDirStr + "/" + base);
                        outFile.deleteOnExit();
                        outStream = new FileOutputStream(outFile);
                    }
                    // The buffer is cleared before reading, so a failed earlier attempt leaves no
                    // stale text behind.
                    buffer.delete(0, buffer.length());
                    reader = new BufferedReader(new InputStreamReader(in));
                    String s = null;
                    // Reads line by line and ends each line with "\n", so a file without a final
                    // newline gains one and CRLF endings become LF.
                    while ((s = reader.readLine()) != null) {
                        buffer.append(s + "\n");
                        if (doLocal) {
                            outStream.write(s.getBytes());
                            outStream.write("\n".getBytes());
                        }
                    }
                    if (doLocal) {
                        outStream.close();
                        System.out.println("Write local profile to " + outFile.getAbsolutePath());
                    }
                    // Caches the same buffer object the caller holds, so the text read here is
                    // what later cached lookups return.
                    SvcProfilesUtil.cachedFiles.put(path, buffer);
                }
                loaded = true;
            } catch (IOException ex) {
                loaded = false;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ex) {
                    }
                }
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (Exception ex) {
                    }
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ex) {
                    }
                }
            }
            // null is returned on both success and failure, and the outcome is carried by loaded
            // and the filled buffer.
            return null;
        }
    }
}
