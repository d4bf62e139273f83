/*
 * Manages the page that lists client profile entries, with a cache-size field and a set of client
 * image buttons that ClientSoftwarePanel drives. The constructor builds the images panel, groups
 * its buttons with the image table and records how many images are installed. onOpen reloads the
 * cache size and image list, compares the highest client version with the one seen on the previous
 * open, and may advise a restart when a selected image carries a profile plug-in. applyChanges
 * validates the page, reopens it, sends a delete command for each image queued in
 * ClientSoftwarePanel and then clears that queue; onCancel and every failed apply also clear it.
 * installedImageCount and restartRequired are static, so all instances share them.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.applet.support.Utils;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.webvpn.SvcEnableCollection;
import com.cisco.pdm.pdmdata.webvpn.SvcImage;
import com.cisco.pdm.pdmdata.webvpn.SvcProfileEntry;
import com.cisco.pdm.pdmdata.webvpn.SvcProfilesUtil;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.anyconnect.profile.AnyConnectProfileController;
import com.cisco.pdm.vpn.grouppolicy.ui.ClientSettingsPanel;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class AnyConnectProfilesPage extends BaseTablePane {
    private AnyConnectImagesPanel   panel;
    private AbstractEntryController profileTable;
    /**
     * Row indexes passed to ClientSoftwarePanel; onOpen checks each one with
     * SvcProfilesUtil.checkPluginBinary and then empties the list.
     */
    private ArrayList<Integer> selectedRows = new ArrayList<Integer>();
    /**
     * Highest client version recorded by the previous onOpen; it stays unchanged if the comparison
     * throws.
     */
    String lastSignature = "";

    /**
     * Stays -1 until a constructor reads the image count from the host scan policy; read through
     * getInstalledImageCount.
     */
    static int installedImageCount = -1;
    /**
     * Set to true in onOpen when a pending plug-in change is reported; no code in this class sets
     * it back to false.
     */
    static boolean restartRequired = false;

    public AnyConnectProfilesPage(TabPage tabPage, ManagerApplet context) {
        super(tabPage, context, new AnyConnectImagesPanel());
	// Clears the controller's pending-change flag, so onOpen reports only plug-in changes made
	// after this page was built.
	AnyConnectProfileController.setPendingChange(false);
	installedImageCount = MainFrameController.currentDevice().getWebvpnConfig()
	.getHostScanPolicy().getImageCount();
        panel = (AnyConnectImagesPanel)super.createContent();

        panel.cacheSizeField.bindButton(getApplyButton());

        // The five image buttons are grouped with the image table, and ClientSoftwarePanel
        // receives the group to act on the image list.
        ActionButtonSet abs = new ActionButtonSet(panel.imageTable,
                                 panel.addImageButton,
                                 panel.replaceImageButton,
                                 panel.deleteImageButton,
                                 panel.moveUpButton,
                                 panel.moveDownButton);
        profileTable = new ClientSoftwarePanel(abs, context, selectedRows);

	if (getContext().isEditable()) {
	    panel.addImageButton.setVisible(false);
	    panel.replaceImageButton.setVisible(false);
	    panel.deleteImageButton.setVisible(false);
	    panel.moveUpButton.setVisible(false);
	    panel.moveDownButton.setVisible(false);
	    panel.editEntryButton.setVisible(false);
	}

        enableOnCompletion();
    }

    @Override
    public Container createContent() {
        return panel;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    public static boolean isRestartRequired() {
	return restartRequired;
    }

    public static int getInstalledImageCount() {
	return installedImageCount;
    }

    @Override
    public void onOpen() {
        WebvpnConfig config = MainFrameController.currentDevice().getWebvpnConfig();
        SvcEnableCollection collection = config.getHostScanPolicy();

	// Determine whether the user needs to restart ASDM due to the 
	// appearance of a new AC profile plug-in
	if(AnyConnectProfileController.hasPendingChange()) {
	    restartRequired = true;
	    installedImageCount = collection.getImageCount();
	}

        panel.cacheSizeField.setText(""+config.getCacheFsLimit());
        // Loads the image collection into ClientSoftwarePanel before the version check below reads
        // selectedRows.
        profileTable.showEntry(collection);

	// If the AC image changes to one that has a new version of the 
	// AC profile plug-in, we must prompt the user to restart ASDM
	String signature = SvcProfilesUtil.getHighestAcVersion();
	// The version check runs only when the collection has at least one entry; otherwise the new
	// signature is stored without comparison.
	if(collection.getEntries().size() > 0) {
	    try {
		if(SvcProfilesUtil.compareVersions(signature,
							lastSignature)!=0) {
		    Iterator iterator = selectedRows.iterator();
		    boolean testPluginVersions = false;
		    while(iterator.hasNext()) {
			Integer r = ((Integer)iterator.next());
			// ORs the results across the selected rows; once one row returns true, the
			// short-circuit skips checkPluginBinary for the rest.
			testPluginVersions = (testPluginVersions
			|| SvcProfilesUtil.checkPluginBinary(r.intValue()));
		    }
		    if(testPluginVersions) {
			JOptionPane.showMessageDialog(null,
				    "It is recommended that you restart ASDM" +
				    " in order to refresh the AnyConnect" +
						" Client Profile Plug-in",
					"New AnyConnect Package With" +
							" Profile Plug-in",
					JOptionPane.INFORMATION_MESSAGE);
		    }
		    // The module list is reloaded for any version change, whether or not the dialog was
		    // shown.
		    ClientSettingsPanel.loadModuleListForVersion(signature);
		}
	    } catch(Exception ne) {
		ne.printStackTrace();
		// On any exception the signature falls back to lastSignature, so the next open repeats the
		// comparison.
		signature = lastSignature;
	    }
	}
	lastSignature = signature;
	// Emptied after every open, so the next version check sees only rows selected after this one.
	selectedRows.clear();

        super.onOpen();

	// This runs after super.onOpen and disables the five image buttons only when the device has
	// the firewall base value, is in phase two and the current context is not the device.
	if (MainFrameController.currentDevice().getBaseValue() ==
                                       Firewall.baseValue &&
	 MainFrameController.currentDevice().isPhaseTwo() &&
	  !MainFrameController.getInstance().isCurrentContextDevice()) {
            panel.addImageButton.setEnabled(false);
            panel.replaceImageButton.setEnabled(false);
            panel.deleteImageButton.setEnabled(false);
            panel.moveUpButton.setEnabled(false);
            panel.moveDownButton.setEnabled(false);
        }
    }

    @Override
    public boolean isValid() {
        // Accepts only whole numbers from 1 through 64, so 0, 65 or non-numeric text make the page
        // invalid.
        if (!FormValidator.validateIntRange(panel, panel.cacheSizeField, 1, 64, 20)) {
            return false;
        }

        return true;
    }

    @Override
    public void onUpdate() {
        // Depends on isValid having accepted the field first; parseInt throws
        // NumberFormatException on text that is not a number.
        String cacheSize = panel.cacheSizeField.getText().trim();
        MainFrameController.currentDevice().getWebvpnConfig().setCacheFsLimit(
					    Integer.parseInt(cacheSize));

    }

    @Override
    protected KeyedCollection getModelData() {
        WebvpnConfig config = MainFrameController.currentDevice().getWebvpnConfig();
        return config.getFirstSettings();
    }

    @Override
    protected EditableItem createEntryController() {
        return new ClientProfileEditor(getContext());
    }

    @Override
    protected BoundTableModel createBoundModel() {
        AnyConnectPackageTableModel model = 
				new AnyConnectPackageTableModel();
        // The value 3 is JTable.AUTO_RESIZE_LAST_COLUMN, so only the last column absorbs width
        // changes.
        getTable().setAutoResizeMode(3);
        return model;
    }
    
    @Override
    protected void addEntry() {
	// A new profile is refused when no image is installed or when the image collection differs
	// from the backup copy, meaning image changes have not been applied yet; only when neither
	// holds does the editor open.
	if (MainFrameController.currentDevice().getWebvpnConfig().getHostScanPolicy()
		.getImageCount() == 0) {

	    FormValidator.showErrorAndFocus(panel, 
		panel.addEntryButton, "There is no AnyConnect Client image "
		+"installed in the device.  Please install at least one image "
		+"to configure profiles in the device.");
	} else if (!MainFrameController.currentDevice().getWebvpnConfig().getHostScanPolicy()
		.equals(MainFrameController.currentDevice().getBackup().getWebvpnConfig()
			.getHostScanPolicy())) {
	    // getBackup() is the copy of the loaded configuration (as BootConfigPanel compares).
	    FormValidator.showErrorAndFocus(panel, 
		panel.addEntryButton, "You have AnyConnect Client images to "
		+"be installed in the device.  Please apply those changes first "
		+"then configure the profiles, because this image might be "
		+"used to validate the profile.");
	} else {
	    // A null item opens the editor in add mode.
	    super.editEntry(null);
	}
    }
    
    /**
     * Each row is a SvcProfileEntry; column 0 shows its profile name, column 1 its file, and any
     * other index shows an empty string.
     */
    private static class AnyConnectPackageTableModel extends BoundTableModel{
        private static final int nameColumn = 0;
        private static final int packageColumn = 1;
        
        private static final String[] columnNames = {
            "Name",
            "Package"
        };

        AnyConnectPackageTableModel() {
            super();
            setColumnNames(columnNames);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            SvcProfileEntry rule = 
		    (SvcProfileEntry) getRowAt(rowIndex);
            switch(columnIndex) {
                case nameColumn:
                    return rule.getProfileName();
                case packageColumn:
                    return rule.getProfileFile();
            }
            return "";
        }
    }

    @Override
    public void onCancel() {
	// Drops queued image deletions, so a cancelled delete is not sent on a later apply.
	ClientSoftwarePanel.clearDeletedEntries();
        super. onCancel();
    }

    @Override
    public boolean applyChanges() {
        // Each early return also clears the deletion queue, so deletions never carry over to the
        // next apply attempt.
        if (!isValid()) {
	    ClientSoftwarePanel.clearDeletedEntries();
            return false;
        }
        
        if (!isApplicable()) {
	    // Focus goes back to the page only while a configuration apply is pending.
	    if (MainFrameController.getInstance().isConfigApplyPending()) {
		Utils.requestFocusLater(getPanel());
	    }
	    ClientSoftwarePanel.clearDeletedEntries();
            return false;
        }

        // isCancelable always returns true here, so onOpen runs on every apply that passes the
        // checks, before the delete commands are sent.
        if (isCancelable() || hasChanges()) {
            onOpen();
        }

	for (SvcImage deletedImage : ClientSoftwarePanel.getDeletedEntries()) {
	    String cachefs = deletedImage.getImageName();
	    // Phase-one devices run the delete directly; otherwise the command is prefixed with
	    // "changeto system".
	    if (MainFrameController.currentDevice().isPhaseOne()) {
		runCommand("delete /noconfirm "
		    +cachefs);
	    } else {
		runCommandWithContext("delete /noconfirm "
		 +cachefs, true);
	    }
	}
	ClientSoftwarePanel.clearDeletedEntries();

        return true;
    }

    protected static String runCommand(String command) {
        return runCommandWithContext(command, false);
    }

    /**
     * Returns null when the response is empty, starts with "No" or contains "%Error"; returns an
     * empty string if the helper throws; otherwise returns the raw output. applyChanges ignores
     * the result.
     */
    protected static String runCommandWithContext(String command, 
			boolean newtool) {
        try {
            String result = "";
	    if (newtool) {
		result = MainFrameController.getConfigHelper().
		executeWithPrefix("changeto system", command, 
				false, null, null);
	    } else {
		result = MainFrameController.getConfigHelper().
				handle(command);
	    }
            if ((result.equalsIgnoreCase("")) || (result.startsWith("No")) ||
                 (-1 != result.indexOf("%Error"))) {
                return null;
            } else {
                return result;
            }
        } catch (Exception ne) {
            return "";
        }
    }
}
