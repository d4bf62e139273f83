/*
 * Swing panel that lists AnyConnect client profiles in a single-selection table, with a toolbar
 * for add, edit, change group policy, delete, import, export and validate. Selecting a row reads
 * its type from column 1, maps it through the controller and enables or disables the edit and
 * change-group-policy buttons. Import, export and validate go through actionPerformed. Change
 * group policy opens a dual-list dialog whose listener writes the chosen groups back into the
 * profile, the table model and the controller's model data, then enables Apply. The controller
 * must be set through setProfileManager before any selection or button press, because the listener
 * and every handler read it.
 */
package com.cisco.pdm.anyconnect.profile;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.dnd.DelegatingSortableTableModel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.ui.widgets.Captioned;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.pdmdata.webvpn.GroupPolicyWebvpn;
import com.cisco.pdm.pdmdata.webvpn.SvcProfilesUtil;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.webvpn.bookmark.UrlListManager;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.ui.db.DbMessage;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.HostScanPanel;
import com.cisco.pdm.ui.MessageDialogs;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Also acts as the action listener for the import, export, validate and delete buttons, and
 * exposes the table and buttons through ToolbarButtons.
 */
public class AnyConnectProfilePanel extends javax.swing.JPanel
implements ToolbarButtons, ActionListener
{

    /**
     * Columns read by this class are 0 for the profile name, 1 for the type code and 3 for the
     * device location of the profile file.
     */
    EnhancedTable 	profileTable = new EnhancedTable();

    // creation of panel
    JideButton	addButton = new JideButton("Add");
    JideButton	editButton	 = new JideButton("Edit");
    JideButton	changeGroupPolicyButton	 = new JideButton("Change Group Policy");
    JideButton	deleteButton = new JideButton("Delete");
    JideButton	importButton	 = new JideButton("Import");
    JideButton	exportButton	 = new JideButton("Export");
    JideButton	validateButton	 = new JideButton("Validate");

    /**
     * Null until setProfileManager is called. It supplies model data keyed by profile name, type
     * descriptions, the usage cache, the Apply button and the AnyConnect interface.
     */
    AnyConnectProfileController profileManager;

    // temporary flag to indicate if in export mode or import mode ;
    boolean importing = false;

    /**
     * A new import panel is created on each import and kept here, so the error dialogs can focus
     * its local path field.
     */
    ProfileImportPanel 	importDialog;
    ProfileExportPanel 	exportDialog;

    DbMessage profileUsagePanel = new DbMessage();
    /**
     * Usage description of the row last selected, starting as "user", and returned by
     * getSelectedProfileType.
     */
    String selectedProfileType = "user";

    /**
     * Read once when the panel is built. When false, nam, websecurity and telemetry profiles
     * cannot be edited or reassigned from this panel.
     */
    boolean mobilityEnabled = SvcProfilesUtil.isAc3OrLaterInstalled();

    /**
     * Help identifiers passed to ConfirmDialog for the Help button of the import and export
     * dialogs.
     */
    static final String importHelpId = "anyconnect_profile_import";
    static final String exportHelpId = "anyconnect_profile_export";

    public AnyConnectProfilePanel(){

        try {
            // Any exception thrown while building the layout is only printed, so the panel can be
            // left partly built.
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    // initialize components
    private void initComponents() throws Exception {

        profileTable.setMultiColumnSortable(true);
        // Single selection means the listener's loop finds at most one selected row.
        profileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        profileTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener(){
                    @Override
                    public void valueChanged(ListSelectionEvent evt){

                        ListSelectionModel lsm = (ListSelectionModel)evt.getSource();
                        // An empty selection returns early, so the buttons keep whatever state the
                        // previous selection gave them.
                        if (lsm.isSelectionEmpty()){
                            return;
                        }
                        // Intermediate events during a drag are skipped, so the buttons are
                        // updated once for the final selection.
                        if (evt.getValueIsAdjusting())
                            return;

                        // Find out which indexes are selected.
                        int minIndex = lsm.getMinSelectionIndex();
                        int maxIndex = lsm.getMaxSelectionIndex();
                        for (int i = minIndex; i <= maxIndex; i++) {
                            if (lsm.isSelectedIndex(i)) {
                                // The selected index is passed straight to the table's getValueAt,
                                // so the type comes from the row as currently shown.
                                String type = (String )profileTable.getValueAt(i, 1);
                                selectedProfileType = profileManager.getTypeDescription(type);
                                // A type the controller cannot describe blocks both edit and group
                                // reassignment.
                                if (selectedProfileType.equals("unknown")) {
                                    editButton.setEnabled(false);
                                    changeGroupPolicyButton.setEnabled(false);
                                } else  if (!mobilityEnabled && (selectedProfileType.equals("nam") || selectedProfileType.equals("websecurity") ||
                                        selectedProfileType.equals("telemetry"))) {
                                    editButton.setEnabled(false);
                                    changeGroupPolicyButton.setEnabled(false);
                                } else {
                                    // The edit lock is read from the controller's static instance;
                                    // if there is no instance, the panel counts as unlocked.
                                    boolean lockDialog = (AnyConnectProfileController.instance == null)? false : AnyConnectProfileController.instance.editLocked ;
                                    editButton.setEnabled(! lockDialog);
                                    changeGroupPolicyButton.setEnabled(! lockDialog);
                                }
                                // Stops after the first selected row. Under single selection that
                                // is the only one.
                                return;
                            }
                        }

                    }
                }
        );

        final ButtonToolBar buttonTB = new ButtonToolBar( new JButton[] {
                addButton,
                editButton,
                changeGroupPolicyButton,
                deleteButton,
                importButton,
                exportButton,
                validateButton,
        });


        ExtendedFormBuilder fb =
            new ExtendedFormBuilder("default:grow", this, true);

        fb.appendLabelLine(" ");
        String msg = "This panel is used to manage AnyConnect Client Profiles and perform group assignment for AnyConnect version 2.5 or later." +
        "You can select a profile to edit, change group or to delete. You can select the 'Add' button to add a new profile. "+
        "Pressing the Import or Export button is for upload and download of client profiles between local machine and device.\n"+
        "The profile Usage field is introduced with the Secure Mobility Solution. This field contains different profile usage "+
        "in AnyConnect version 3.0 and later.";
        WrappingLabel tl = new WrappingLabel(msg);
        fb.appendLine(tl);
        // Caution or Info label
        DbMessage msgPanel = AnyConnectProfileController.noPackageMessage();
        if ( msgPanel != null)
            fb.appendLine(msgPanel);
        else {
            JComponent cau = HostScanPanel.createInfoLabel(this);
            if ( cau != null)
                fb.appendLine(cau);
        }
        // The usage panel is added to the layout here while still empty.
        fb.appendLine(profileUsagePanel);
        fb.appendLabelLine(" ");

        fb.appendLine(buttonTB);

        JScrollPane jsp = new JScrollPane(profileTable);
        fb.appendLine(jsp);
        jsp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        jsp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Sets the viewport's preferred size so the table has room even when it has few rows.
        jsp.getViewport().setPreferredSize(new Dimension(400,330));

        addButton.setIcon(new ImageIcon(ImageResources.newImage));
        editButton.setIcon(new ImageIcon(ImageResources.editImage));
        deleteButton.setIcon(new ImageIcon(ImageResources.deleteImage));
        importButton.setIcon(ImageResources.importIcon);
        exportButton.setIcon(new ImageIcon(ImageResources.portForwardImage));
        validateButton.setIcon(new ImageIcon(ImageResources.transformSetsImage));

        deleteButton.addActionListener(this);

        changeGroupPolicyButton.setIcon(new ImageIcon(ImageResources.asrGroupImage));
        changeGroupPolicyButton.addActionListener(new java.awt.event.ActionListener(){
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt){
                // getSelectedRow returns -1 when nothing is selected, so the dialog opens only for
                // a real row.
                int row = profileTable.getSelectedRow();
                if (row > -1)
                    openChangeGroupPolicy(row);
            }
        }
        );
        importButton.addActionListener(this);
        exportButton.addActionListener(this);
        validateButton.addActionListener(this);


    }

    public String getSelectedProfileType() {
        return selectedProfileType;
    }

    
    public void openChangeGroupPolicy (int row)
    {
        // The profile is looked up in the controller's model data by the name in column 0.
        String name = (String) profileTable.getValueAt(row, 0);
        GroupPolicyWebvpn profile = (GroupPolicyWebvpn ) profileManager.getModelData().get(name);
        // Usage per profile name is cached. On a miss the profile content is loaded, and null
        // falls back to "user". The result is stored so later openings skip the load.
        String fileUsage = profileManager.typeCache.get(name);
        if (fileUsage == null) {
            fileUsage = profileManager.loadProfileContent(profile);
            if (fileUsage == null)
                fileUsage = "user";
            profileManager.typeCache.put(name,fileUsage);
        }
        // Only "user" profiles may be assigned on devices older than 8.4. For example, a nam
        // profile on an 8.3 device shows this error and the dialog does not open.
        if (com.cisco.pdm.pdmdata.Firewall.getSoftwareVersionFloat() < 8.4f && !fileUsage.equals("user")){
            MessageDialogs.showErrorAndFocus(this, profileTable, "To use this type of profile for group policies, it is required that the ASA device have version 8.4 or later.");
            return;
        }

        DualListPanel groupPanel = new DualListPanel(name);
        // The usage label is shown only when AnyConnect 3.0 or later is installed. This is checked
        // afresh here rather than through mobilityEnabled.
        if (SvcProfilesUtil.isAc3OrLaterInstalled()) {
            String typeNames = profileManager.getTypeDisplayName(fileUsage);
            groupPanel.setProfileUsage(typeNames);
        }
        // groups currently assigned to the profile
        HashSet groupNames = profile.getGroups();

        // Both lists and the always-on state are cleared before filling, so the dialog shows only
        // this profile's data.
        groupPanel.clearSelected();
        groupPanel.clearAlwaysOn();
        groupPanel.addSelectedItems(groupNames.toArray());

        // get all profiles and create the unselected list
        Iterator profiles = profileManager.getUnassignedGroups(null, fileUsage).iterator();
        ArrayList unassignedGroups = new ArrayList();
        while (profiles.hasNext()){
            String aGroup = (String)profiles.next();

            if (!groupNames.contains(aGroup)){
                 unassignedGroups.add(aGroup);
            }

        }
        groupPanel.clearAvailable();
        groupPanel.addAvailableItems(unassignedGroups.toArray());
        groupPanel.setPreferredSize(new Dimension(500,400));
        // Modal dialog; the listener passed here writes the result back to the profile.
        ConfirmDialog.showResultMessage(DeviceContext.getFrame(),
                "Change Group Policy for Profile " + name,
                true,
                groupPanel,
                "OK",
                "Close",
                null,
                new GroupPolicyDialogListener(groupPanel,profile,row),
                ""
        );
        return;
    }
    public void setProfileManager(AnyConnectProfileController p)
    {
        profileManager = p;
    }


    /**
     * Holds the dual list, the profile being edited and its table row, so the chosen groups can be
     * written back after the dialog.
     */
    class GroupPolicyDialogListener implements Captioned {
        DualListPanel dialog;
        GroupPolicyWebvpn profile;
        int row ;
        GroupPolicyDialogListener(DualListPanel dialog, GroupPolicyWebvpn p, int row){
            this.dialog = dialog;
            profile = p;
            this.row = row;
        }



        @Override
        public boolean isActive()
        {
            // An unchanged dialog leaves the profile and Apply as they were. A changed one
            // replaces the whole group set rather than merging into it.
            if (dialog.changed){
                // for now, clear all groups and assign
                profile.clearGroups();
                Iterator i=dialog.selectedIterator();
                while (i.hasNext()){
                    String name = (String )i.next();
                    profile.addGroup(name);

                    // The always-on flag is stored for each selected group. The profile's excluded
                    // flag is set to the same value on each pass, so it is changed only when at
                    // least one group is selected.
                    SvcProfilesUtil.setAlwaysOn(name,dialog.alwaysOnSelected);
                    profile.setExcluded(dialog.alwaysOnSelected);
                }

                // force update by setting the value
                ((DelegatingSortableTableModel) profileTable.getModel()).setValue(row, profile);
                // The model data is keyed by profile name, so this replaces the existing entry
                // rather than adding one.
                profileManager.getModelData().put(profile.getProfileName(),profile);
                // Enabling Apply and setting the modified flag tell the controller there are
                // unsaved profile changes.
                profileManager.getApplyButton().setEnabled(true);
                profileManager.profilesModified = true;

            }
            // Returns true whether or not anything changed.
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
            return "";
        }
    }

    /**
     * These getters give ToolbarButtons callers the panel's own buttons and table.
     */
    @Override
    public AbstractButton getAddButton() {
        return addButton;
    }

    @Override
    public AbstractButton getEditButton() {
        return editButton;
    }

    @Override
    public AbstractButton getDeleteButton() {
        return deleteButton;
    }

    @Override
    public EnhancedTable getTable() {
        return profileTable;
    }


    void importProfile()
    {
        try {
            // Import needs the AnyConnect plug-in interface. A null result returns silently, while
            // a runtime failure is reported.
            if (profileManager.createAcInterface() == null)
                return ;

        } catch (RuntimeException e) {
            MessageDialogs.showException("Error in initializing AnyConnect plug-in interface",e);
            return ;
        }

        importing = true;
        
        // for now, only allow one profile to be selected
        int row = profileTable.getSelectedRow();
        GroupPolicyWebvpn policy = null;
        
        String type = "user"; // default in case originial not present
        // Import only replaces the file of an existing profile, so with no row selected it shows
        // an error and does nothing else.
        if (row < 0) {
            MessageDialogs.showErrorAndFocus(this, profileTable,
            "Import can only be used by selecting an existing profile. "+
            "Please use 'Add' to create a new profile.");
        } else {
            // existing policy that may have a uploaded file to remove
            String groupName = (String) profileTable.getValueAt(row, 0);
            type = (String) profileTable.getValueAt(row, 1);
            // The type code from column 1 is turned into a usage description. That description
            // selects the websecurity handling below and is passed to the import panel.
            String usage = profileManager.getTypeDescription(type);
            importDialog = new ProfileImportPanel(profileManager, groupName, usage);
            // Nothing after this is done unless the user confirms with Import.
            if (ConfirmDialog.showResultMessage(this,"Import AnyConnect Client Profile", true,
                    importDialog,"Import", "Cancel", "Help", importDialog,
                    AnyConnectProfilePanel.importHelpId)
                    == ConfirmDialog.RESULT_OK){
                // fire the file interface
                String deviceName = importDialog.getDevicePath();
                String clientName = importDialog.getLocalPath();

                try {
                    // A false result and an exception lead to the same error and return before any
                    // model change, so the profile keeps its old file and description.
                    if (! UrlListManager.uploadFile(this,deviceName, clientName) ){
                        MessageDialogs.showErrorAndFocus(importDialog, importDialog.localPathField,
                            "Import failed! Check your device path "+deviceName+" and make sure\n"+
                            "it refers to a good directory and file on the ASA.");
                        return;
                    }
                } catch (Exception e) {
                    MessageDialogs.showErrorAndFocus(importDialog, importDialog.localPathField,
                            "Import failed! Check your device path "+deviceName+" and make sure\n"+
                            "it refers to a good directory and file on the ASA.");
                    return ;
                }
                // modify the cache
                policy = ((GroupPolicyWebvpn )profileManager.getModelData().get(groupName));
                // read the file into a buffer and set as description
                StringBuffer sbuff = SvcProfilesUtil.readFileToBuffer(clientName);
                // For a websecurity profile whose local file could be read, the profile is derived
                // from its content. If that yields a source name, a companion .wso file is
                // uploaded as well.
                if (usage.equals("websecurity") && sbuff != null) {
                    profileManager.deriveProfile(policy, sbuff.toString(), clientName, profileManager.acInterface);
                    // upload the corresponding .wso file also as a parsed file.
                    if (policy.getSourceName() != null) {
                        // convert the name to .wso and upload
                        UrlListManager.uploadFile(this, SvcProfilesUtil.toWsoName(policy.getProfileFile()), policy.getSourceName());
                    }
                }
                // The device path is recorded even when the local file could not be read back. The
                // description and file cache are updated only when content was read.
                policy.setProfileFile(deviceName);
                if (sbuff != null)
                    policy.setDescription(sbuff.toString().trim());
                policy.setMarkedForRemoval(true);
                if (sbuff != null)
                    SvcProfilesUtil.cacheFile(deviceName, sbuff);

                JOptionPane.showMessageDialog(this, "Import was successful.",
                        "Import",
                        JOptionPane.INFORMATION_MESSAGE);
                // Column 3 is updated so the table shows the new device location.
                profileTable.setValueAt(deviceName, row, 3);

            }
        }
        
        

    }

    void exportProfile()
    {
        importing=false;

        try {

            // Export also needs the plug-in interface and returns in the same way as import when
            // it cannot be created.
            if (profileManager.createAcInterface() == null)
                return ;

        } catch (RuntimeException e) {
            MessageDialogs.showException("Error in initializing AnyConnect plug-in interface",e);
            return ;
        }
        // for now, only allow one profile to be selected
        int row = profileTable.getSelectedRow();
        if (row < 0) {
            // no selection
            MessageDialogs.showErrorAndFocus(this, profileTable,
            "Please select a profile and try again.");
            return ;

        }
        String location = (String) profileTable.getValueAt(row, 3);
        String type = (String)profileTable.getValueAt(row, 1);
        // A null or empty location is rejected before the device is contacted.
        if (location == null || location.length() == 0){
            MessageDialogs.showErrorAndFocus(this, profileTable, "Profile location is empty");
            return;
        }

        String profileName = (String) profileTable.getValueAt(row, 0);
        // check to see if the file exists on the device
        if (! SvcProfilesUtil.fetchFile(location)){
            MessageDialogs.showErrorAndFocus(this, profileTable, "Profile XML file doesnot exist on device!");
            return;
        }
        

        exportDialog = new ProfileExportPanel(profileManager.asdmHost,location, profileName, type);
        if (ConfirmDialog.showResultMessage(this,"Export AnyConnect Client Profile",true,
                                       exportDialog,"Export","Cancel","Help",exportDialog,
                                       AnyConnectProfilePanel.exportHelpId)
            == ConfirmDialog.RESULT_OK) {
            // call the export service
            String clientPath = exportDialog.getLocalPath();

            // The location is trimmed before use as the flash source path.
            String src = location.trim();
            UrlListManager.downloadFromFlash(src, clientPath );
            File localFile = new File(clientPath);
            // The download's result is judged by the local file. It must be a readable regular
            // file of at least one byte, so a zero-length file counts as a failure.
            if (localFile.canRead() && localFile.isFile() && localFile.length() > 0){
                JOptionPane.showMessageDialog(this, "Successful export of profile "+profileName+" to\n"+
                    localFile.getAbsolutePath(),
                    "Export Profile",JOptionPane.INFORMATION_MESSAGE);
            } else {
                MessageDialogs.showErrorAndFocus(this, profileTable, "Failed to export of profile to "+clientPath);
            }

        }
    }
    void validateProfile()
    {
        try {

            // Validation needs AnyConnect 3 or later. For example, "2.5.1" yields major 2 and
            // stops here, while "3.0.1" goes on.
            String version = SvcProfilesUtil.getCachedHighestVersion();
            StringTokenizer stk = new StringTokenizer(version, ".");
            String major = stk.nextToken();
            if (Integer.parseInt(major) < 3 ) {
                JOptionPane.showMessageDialog(this, "The profile validation function is only available in AnyConnect version 3.0 or later.",
                              "Validate Profile",
                              JOptionPane.INFORMATION_MESSAGE);
                return;
            }
        } catch (Exception e) {
            // Treat as not installed   
            JOptionPane.showMessageDialog(this, "The profile validation function is only available in AnyConnect version 3.0 or later.",
                              "Validate Profile",
                              JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // The panel is passed both as the dialog's content and as its listener.
        ProfileValidationPanel valiPanel= new ProfileValidationPanel(profileManager);
             
        if (ConfirmDialog.showResultMessage(this,"Validate AnyConnect Client Profile",true,
                                       valiPanel,"Validate","Close", null,valiPanel,
                                       null  )
            == ConfirmDialog.RESULT_OK) {
        }

    }
    @Override
    public void actionPerformed(ActionEvent ae) {
        // Dispatches by source identity. Sources other than these three buttons are ignored by
        // this method.
        if (ae.getSource() == importButton) {
            importProfile();
        } else if (ae.getSource() == exportButton) {
            exportProfile();
        }else if (ae.getSource() == validateButton) {
            validateProfile();
        }

    }

}
