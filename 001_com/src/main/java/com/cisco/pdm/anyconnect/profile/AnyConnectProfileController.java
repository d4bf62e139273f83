/*
 * Runs the client-profile table page: it loads profile entries from the device, works out each
 * profile's type, shows them in a read-only table, and turns adds, deletes and group assignments
 * into device commands on apply. The constructor clears the shared profile maps, shows a loading
 * dialog and starts a background thread that builds the profile list; onOpen waits for that thread
 * and rebuilds the list before filling the table. The profile-editor plug-in interface is loaded
 * lazily by createAcInterface and kept in a static field shared by every instance, and it supplies
 * the type maps and file extensions that detectType uses. On apply, isValid checks the table,
 * queued uploads are sent, delta commands are generated and applied, and files queued by deletes
 * are removed from the device.
 */
package com.cisco.pdm.anyconnect.profile;

import com.cisco.anyconnect.AnyConnectInterface;
import com.cisco.pdm.pdmdata.CliException;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicy;
import com.cisco.pdm.pdmdata.webvpn.GroupPolicyWebvpn;
import com.cisco.pdm.pdmdata.webvpn.SvcProfileEntry;
import com.cisco.pdm.pdmdata.webvpn.SvcProfilesUtil;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.PreviewCliCommands;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.DbMessage;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.AbstractEntryController;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.MoveableTablePane;
import com.cisco.pdm.panel.SelectionHelper;
import com.cisco.pdm.panel.TabPage;
import com.cisco.pdm.aaa.ui.DapSelectionManager;
import com.cisco.pdm.authentication.ui.TunnelGroupXmlWriter;
import com.cisco.pdm.vpn.ui.AnyConnectProfilesPage;
import com.cisco.pdm.webvpn.bookmark.UrlListManager;
import com.cisco.applet.support.Utils;
import com.cisco.ui.widgets.Captioned;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.ui.widgets.EnterKeyButton;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;

import java.awt.Container;
import java.awt.Cursor;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Table page whose rows are GroupPolicyWebvpn objects kept in the profiles collection; a
 * ProfileTablePanel handles the row actions.
 */
public class AnyConnectProfileController extends BaseTablePane {
	private AnyConnectProfilePanel profilePanel;
	/**
	 * Shared by all instances and set by createAcInterface; once non-null, createAcInterface
	 * returns it at once without touching the loader again.
	 */
	static AnyConnectInterface acInterface;
	private AbstractEntryController entryController;
	private KeyedCollection<GroupPolicyWebvpn> profiles = new KeyedCollection<GroupPolicyWebvpn>();
	KeyedCollection<GroupPolicy> deviceProfiles;
	boolean editLocked = false;
	/**
	 * These static fields hold the same map objects as the SvcProfilesUtil fields they are
	 * assigned from, so the clear() calls in the constructor and onOpen empty those shared maps
	 * too.
	 */
	static HashMap<String, HashSet<String>> profileGroups = SvcProfilesUtil.profileGroups;
	static HashMap<String, Integer> typeCodes = SvcProfilesUtil.alwaysOnSettings;
	static HashMap<String, Boolean> typeFlags = SvcProfilesUtil.alwaysOnEnabled;
	static HashMap<String, String> typeCache = SvcProfilesUtil.profileFileTypes;
	static HashMap<String, HashMap<String, String>> typeAttributes = SvcProfilesUtil.groupPolicyProfiles;
	/**
	 * Filled by deriveProfile with the server-side derived entry for each web-security profile,
	 * keyed by the profile's own name.
	 */
	static HashMap<String, SvcProfileEntry> derivedProfiles = SvcProfilesUtil.getRemoteProfiles();
	static HashMap<String, SvcProfileEntry> profileSources = SvcProfilesUtil.profilesByName;
	/**
	 * Results of the delete dialog: CHOICE_FIRST for the first button, CHOICE_SECOND for the
	 * second, and CHOICE_THIRD when the dialog is closed; -1 means no choice has been made yet.
	 */
	private static final int CHOICE_FIRST = 1;
	private static final int CHOICE_SECOND = 2;
	private static final int CHOICE_THIRD = 3;
	/**
	 * Static, so the last delete's choice is shared by all instances and is still set when the
	 * next delete starts; deleteEntry reads it right after confirmDeleteProfile sets it.
	 */
	private static int deleteChoice = -1;
	ManagerApplet asdmHost;
	boolean profilesModified = false;
	/**
	 * Taken once, when the controller is built, and used by sendPendingCommands as the device
	 * target.
	 */
	Firewall fileSystem = MainFrameController.getInstance2()
			.getCurrentDevice();
	URLClassLoader classLoader;
	Class pluginClass = null;
	/**
	 * Queue that sendPendingCommands sends when it is given null, and that it empties after the
	 * send has started.
	 */
	Vector<ConfigSetting> pendingCommands = new Vector<ConfigSetting>();
	String currentProfile;
	/**
	 * Device paths to remove with "delete /noconfirm" after a successful apply; applyChanges first
	 * drops any path a remaining profile still points at.
	 */
	HashSet<String> filesToDelete = new HashSet<String>();
	/**
	 * Emptied on each onOpen.
	 */
	HashSet<String> protectedNames = new HashSet<String>();
	/**
	 * Cleared on every onUpdate so that group data is read again from the device.
	 */
	HashMap<String, HashSet<String>> profileGroupsCache = new HashMap<String, HashSet<String>>();
	AnyConnectProfileLoader profileLoader = null;
	StatusDialog statusDialog;
	/**
	 * True only when this controller opened its own status dialog; hideLoadingDialog closes the
	 * dialog only in that case, so a dialog owned by someone else stays open.
	 */
	boolean loading = true;
	KeyedCollection<SvcProfileEntry> profileList;
	AsdmSchemaHelper schemaHelper;
	/**
	 * Profile names deleted since the last apply; markAndSave sets the removal flag on matching
	 * profiles, and a successful apply empties the list.
	 */
	ArrayList<String> markedNames = new ArrayList<String>();
	/**
	 * Maps a device location to the local file that will be uploaded there; isValid treats these
	 * locations as existing, and applyChanges uploads each one and then clears the map.
	 */
	HashMap<String, String> uploadedFiles = new HashMap<String, String>();
	/**
	 * Set to the most recently built controller; getInstance returns it.
	 */
	static AnyConnectProfileController instance;

	static final String UNKNOWN_TYPE = "unknown";
	ProfileLoaderThread loaderThread;

	/**
	 * Maps a keyword to a profile type; detectType returns the type of the first keyword found in
	 * the XML, trying keys in HashMap iteration order, which has no defined order.
	 */
	private HashMap<String, String> typeKeywords = SvcProfilesUtil
			.getClosingTagTypes();
	private static HashMap<String, String> typeNames = SvcProfilesUtil.typeDisplayNames;
	private static HashMap<String, String> typeDescriptions = SvcProfilesUtil.typeSchemas;
	/**
	 * Static, so it outlives any one controller; when set, the constructor may refuse to load the
	 * plug-in and createAcInterface may warn about a restart.
	 */
	static boolean pendingChange = false;
	static final String PACKAGE_MISSING_MESSAGE = "Check that you have a proper AnyConnect package installed in the AnyConnect Client Software menu. Also check that your ASDM username have enough privilege (Go to the tree menu Device Management-Users/AAA-User Accounts to see if you have the 'admin' privilege level 15).";
	static final String EDITOR_ERROR_MESSAGE = "Error in opening the profile editor. Please look in the Tools menu - ASDM java console for more details.";

	public static final String[][] DEFAULT_TYPE_MAP = SvcProfilesUtil.defaultTypeMap;
	
	static String[] pluginTypes;

	/**
	 * The order matters: the pending-change check decides whether a profile loader exists at all,
	 * the caches are cleared before the panel is built, and the shared maps are emptied before the
	 * loader thread refills them.
	 */
	public AnyConnectProfileController(TabPage tabPage, ManagerApplet asdmHost,
			AnyConnectInterface acIntf) {
		super(tabPage, asdmHost, new AnyConnectProfilePanel());
		this.asdmHost = asdmHost;
		instance = this;
		// set when a client software change is still waiting to be applied
		boolean uncommitted = false;
		// Refuses to load when a change is pending, no images are installed and no restart is
		// flagged; profileLoader then stays null, so createAcInterface and validateRequirements
		// both give up later.
		if (pendingChange && AnyConnectProfilesPage.getInstalledImageCount() == 0
				&& !AnyConnectProfilesPage.isRestartRequired()) {
			JOptionPane.showMessageDialog(DeviceContext.getMainFrame(),
					"A change was recently made to the AnyConnect client software but was not committed yet.\nPlease go to the AnyConnect Client Software panel and press the Apply button before viewing the client profiles.",
					"AnyConnect Client Profile Plugin", JOptionPane.ERROR_MESSAGE);
			uncommitted = true;
		} else {
			profileLoader = new AnyConnectProfileLoader(asdmHost);
		}
		// Drops cached versions and file contents so this view reads everything fresh from the
		// device.
		SvcProfilesUtil.clearVersionCache();
		SvcProfilesUtil.clearFileCache();
		// Calls the superclass builder directly because the createContent override below returns
		// profilePanel, which is still null at this point.
		profilePanel = (AnyConnectProfilePanel) super.createContent();
		profilePanel.setProfileManager(this);
		ActionButtonSet buttonSet = new ActionButtonSet(profilePanel.profileTable,
				profilePanel.addButton, profilePanel.editButton,
				profilePanel.deleteButton);
		// The entry controller shares the panel's table and buttons and uses the page's apply
		// button as its save button.
		entryController = new ProfileTablePanel(buttonSet, getApplyButton(), asdmHost);
		// In read-only mode the editing buttons are hidden rather than disabled, so
		// updateActionStates cannot show them again.
		if (getContext().isReadOnlyMode()) {
			profilePanel.addButton.setVisible(false);
			profilePanel.editButton.setVisible(false);
			profilePanel.changeGroupPolicyButton.setVisible(false);
			profilePanel.deleteButton.setVisible(false);
			profilePanel.importButton.setVisible(false);
			profilePanel.exportButton.setVisible(false);
		}
		// Empties the shared group, type-cache and attribute maps so that types and group
		// assignments from an earlier view are not reused.
		profileGroups.clear();
		typeCache.clear();
		typeAttributes.clear();
		SvcProfilesUtil.clearProfileGroups();
		profileList = refreshProfiles();
		if (!uncommitted) {
			// If a status dialog from elsewhere is already visible, it is reused and no loader
			// thread is started; onOpen still rebuilds the list itself, so the table is filled
			// either way.
			boolean dialogVisible = isStatusDialogVisible();
			showLoadingDialog(dialogVisible);
			if (!dialogVisible) {
				(loaderThread = new ProfileLoaderThread()).start();
			}
			// Loads the newest schema files into a fresh, empty map for the panel; getTypeMap
			// later relies on the loaded schemas when it filters the types.
			schemaHelper = new AsdmSchemaHelper();
			HashMap map = new HashMap();
			schemaHelper.getAllLatestSchemaFiles(profilePanel, map);
		}
	}

	/**
	 * A later call for the same location replaces the earlier local path.
	 */
	public void putUploadedFile(String location, String path) {
		uploadedFiles.put(location, path);
	}
	public String getUploadedFile(String location) {
		return uploadedFiles.get(location);
	}
	/**
	 * Builds a throwaway controller with no tab page and uses it as a picker; the overridden
	 * getApplyButton lazily creates a stand-alone button, because that controller has no page of
	 * its own to supply one. Returns profileName unchanged unless the dialog ends with OK and a
	 * key is selected; for example, passing "p1" and picking "p2" returns "p2", while cancelling
	 * returns "p1".
	 */
	public static String selectGroupProfile(ManagerApplet asdmHost,
			final String profileName) {
		AnyConnectProfileController controller = new AnyConnectProfileController(
				null, asdmHost, null) {
			private EnterKeyButton enterKeyButton;

			@Override
			public EnterKeyButton getApplyButton() {
				if (enterKeyButton == null) {
					enterKeyButton = new EnterKeyButton();
				}
				return enterKeyButton;
			}
		};
		SelectionHelper helper = new SelectionHelper(controller,
				"anyconnect_profile");
		helper.selectKey(profileName);
		int result = FrameDialog.showDialog(
				"Configure Group Policies", helper.getContainer(), helper);
		String profName = profileName;
		if (result == FrameDialog.RESULT_OK) {
			helper.prepare();
			String selected = helper.getSelectedKey();
			if (selected != null) {
				profName = selected;
			}
		}
		return profName;
	}

	/**
	 * True only when a status dialog already exists and is visible; a hidden or absent dialog
	 * gives false.
	 */
	private boolean isStatusDialogVisible() {
		StatusDialog stat = StatusDialog.getExistingInstance();
		if (stat != null && (stat == null || stat.isVisible())) {
			return true;
		}
		return false;
	}

	/**
	 * With flag false it takes a status dialog, sets the wait text and an indeterminate bar, and
	 * marks it as owned; with flag true it only keeps a reference to the existing dialog.
	 */
	private void showLoadingDialog(boolean flag) {
		if (!flag) {
			statusDialog = StatusDialog.getInstance(DeviceContext.getMainFrame());
			statusDialog
					.setPhaseText("Please wait for the AnyConnect Profile plug-in to be loaded...");
			statusDialog.getProgressBar().setIndeterminate(true);
			loading = true;
		} else {
			statusDialog = StatusDialog.getExistingInstance();
			loading = false;
		}
	}

	/**
	 * Errors from hiding the dialog are printed and not passed on, so closing the page never fails
	 * here; the field is cleared so a second call does nothing.
	 */
	void hideLoadingDialog() {
		try {
			if (loading && statusDialog != null && statusDialog.isVisible()) {
				statusDialog.setVisible(false);
				statusDialog = null;
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Names of the profiles deleted since the last apply; markAndSave flags them for removal. */
	public ArrayList<String> getDeletedProfiles() {
		return markedNames;
	}

	public HashSet<String> getProtectedNames() {
		return protectedNames;
	}

	/**
	 * Static, so the flag is seen by every controller made after the call.
	 */
	public static void setPendingChange(boolean flag) {
		pendingChange = flag;
	}

	public static boolean hasPendingChange() {
		return pendingChange;
	}

	/**
	 * Sets editLocked so that updateActionStates stops re-enabling Edit; Add and Delete are not
	 * touched. Does nothing before the panel exists.
	 */
	public void disableEditing() {
		if (profilePanel != null) {
			profilePanel.editButton.setEnabled(false);
			profilePanel.importButton.setEnabled(false);
			profilePanel.validateButton.setEnabled(false);
			editLocked = true;
		}
	}

	/**
	 * Editing is always disabled here, but the banner with the download link is only shown to a
	 * privilege-15 user whose session is connected.
	 */
	void showPackageWarning() {
		String downloadLink = "http://downloads.example/support/downloads/go/ImageList.x?relVer=2.5.0217&mdfid=281278373&sftType=AnyConnect+VPN+Client+Software&optPlat=&nodecount=4&edesignator=null&modelName=Examplesoft+AnyConnect+VPN+Client+v2.x&treeMdfId=268438162&modifmdfid=null&imname=&treeName=Security&hybrid=null&imst=null";
		if (profilePanel != null) {
			disableEditing();
			if (MainFrameController.getInstance2().getDeviceSession().getPrivilegeLevel() == 15
					&& DeviceContext.isConnected()) {
				profilePanel.profileUsagePanel
						.setText("<html><b>AnyConnect package version 2.5 or later is not found on the ASA device. Therefore, some function buttons are not available.<br>The Examplesoft AnyConnect 2.5 Client can be downloaded from this link after log on to CCO: <A href=\""
								+ downloadLink
								+ "\">AnyConnect 2.5 download</A></html>");

			}
		}
	}

	/**
	 * Reverses disableEditing and clears the banner text; editLocked is cleared even when the
	 * panel is not built yet.
	 */
	void enableButtons() {
		if (profilePanel != null) {
			profilePanel.addButton.setEnabled(true);
			profilePanel.editButton.setEnabled(true);
			profilePanel.importButton.setEnabled(true);
			profilePanel.validateButton.setEnabled(true);
			profilePanel.profileUsagePanel.setText("");
		}
		editLocked = false;
	}

	public AnyConnectProfilePanel getProfilePanel() {
		return profilePanel;
	}

	/** The profiles the table shows (rebuilt by each load); ACProfileEntryCtrl adds a new one here. */
	public KeyedCollection<GroupPolicyWebvpn> getProfileRegistry() {
		return profiles;
	}

	/**
	 * Returns the profile list without group data, as buildProfiles expects; the constructor and
	 * onOpen both call it.
	 */
	public static KeyedCollection refreshProfiles() {
		return SvcProfilesUtil.refreshProfileMappings();
	}

	public HashMap<String, HashSet<String>> getProfileGroupsCache() {
		return profileGroupsCache;
	}

	/**
	 * Returns null as soon as at least one cached client version is listed; otherwise the message
	 * links to the client software page so an image can be installed first.
	 */
	public static DbMessage noPackageMessage() {
		Vector vpns = new Vector();
		SvcProfilesUtil.listCacheVersions(vpns);
		if (vpns.size() > 0) {
			return null;
		}
		DbMessage message = new DbMessage();
		message
				.setText("There is no AnyConnect Client package installed. Go to <a href='Context!Configuration!Remote Access VPN!Network (Client) Access!AnyConnect Client Software'> AnyConnect Client Software</a> to install an image before changing any client profile.");
		return message;
	}

	/**
	 * For each entry, the type comes from typeCache by profile name; on a miss the XML file is
	 * fetched into sb, detectType is run and the result is cached, so a later build reuses it.
	 * Web-security profiles also get derived names through toWsoName. The XML text is stored as
	 * the description only when it was fetched in this call, since sb stays empty on a cache hit.
	 */
	public KeyedCollection<GroupPolicyWebvpn> buildProfiles(
			KeyedCollection o1, HashMap<String, HashSet<String>> hm) {
		KeyedCollection result = new KeyedCollection();
		Enumeration profileEnum = o1.getValueEnumeration();
		while (profileEnum.hasMoreElements()) {
			SvcProfileEntry entry = (SvcProfileEntry) profileEnum.nextElement();
			HashSet groups = (HashSet) hm.get(entry.getProfileName());
			String type = typeCache.get(entry.getProfileName());
			StringBuffer sb = new StringBuffer();
			if (type == null) {
				SvcProfilesUtil.fetchFileInto(entry.getProfileFile(), sb);
				String xmlText = sb.toString();
				type = detectType(xmlText, entry.getProfileName(), entry
						.getProfileFile());
				typeCache.put(entry.getProfileName(), type);
			}
			GroupPolicyWebvpn profile = new GroupPolicyWebvpn(entry
					.getProfileName(), entry.getProfileFile(), type, groups);
			if (type.equals("websecurity")) {
				profile.setDerivedName(SvcProfilesUtil.toWsoName(entry
						.getProfileName()));
				profile.setDerivedFile(SvcProfilesUtil.toWsoName(entry
						.getProfileFile()));
			}
			result.put2(entry.getProfileName(), profile);
			if (sb.length() > 0) {
				profile.setDescription(sb.toString());
			}
		}
		return result;
	}

	/**
	 * Uses the stored description as XML when it is non-empty; otherwise it runs a CLI read of the
	 * cached profile, e.g. name "p1" gives "more cache:/stc/profiles/p1.xml", and returns the
	 * resolver's type. Returns "" if the command cannot be sent, and the resolver's default "user"
	 * if the device returns no text.
	 */
	public String loadProfileContent(GroupPolicyWebvpn profile) {
		String result = profile.getDescription();
		if (result != null && result.length() > 0) {
			return detectType(result, profile.getProfileName(), profile
					.getProfileFile());
		}
		String name = profile.getProfileName();
		String cmd = "more cache:/stc/profiles/" + name + ".xml";
		ProfileTypeResolver handler = new ProfileTypeResolver(profile
				.getProfileName(), profile.getProfileFile());
		Vector cmds = new Vector();
		cmds.addElement(new ConfigSetting(cmd, handler, null));
		PreviewCliCommands sender = new PreviewCliCommands(super.getContext(),
				MainFrameController.currentDevice(), cmds, null);
		if (!sender.sendCommands(1)) {
			System.out.println("ACProfileCtrl: Failed to send CLI " + cmd);
			return "";
		}
		return handler.usage;
	}

	/**
	 * Returning false means applyChanges reloads after apply only when hasChanges() is true.
	 */
	@Override
	public boolean isCancelable() {
		return false;
	}

	static KeyedCollection<GroupPolicy> getDeviceProfileList() {
		return SvcProfilesUtil.getDeviceProfiles();
	}

	public static AnyConnectProfileController getInstance() {
		return instance;
	}

	public boolean isProfilesModified() {
		return profilesModified;
	}

	@Override
	public Container createContent() {
		return profilePanel;
	}

	@Override
	public void onOpen() {
		if (loaderThread != null) {
			try {
				loaderThread.join();
			} catch (InterruptedException ex) {
				Thread.currentThread().interrupt();
			}
		}
		// Clears the shared always-on flags map along with the protected names before the group
		// data is loaded again.
		typeFlags.clear();
		protectedNames.clear();
		SvcProfilesUtil.loadProfileGroups(profileGroups);
		profileList = refreshProfiles();
		if (profileList != null) {
			profiles = buildProfiles(profileList, profileGroups);
		} else {
			System.out.println("populateFields list null");
		}
		profilePanel.getTable().getSortableModel().setRows(profiles.getValueEnumeration());
		hideLoadingDialog();
		super.onOpen();
	}

	@Override
	public boolean isValid() {
		Enumeration profileEnum = profiles.getValueEnumeration();

		HashMap nameMap = new HashMap();
		Enumeration groupEnum = getDeviceProfileList().getValueEnumeration();
		ArrayList groupList = new ArrayList();
		ArrayList groupAndType = new ArrayList();
		// Built as a space before each name, e.g. " gp1 gp2", for the error text.
		String availableGroups = "";
		while (groupEnum.hasMoreElements()) {
			GroupPolicy tempGroup = (GroupPolicy) groupEnum.nextElement();
			groupList.add(tempGroup.getName());
			availableGroups += " " + tempGroup.getName();
		}
		while (profileEnum.hasMoreElements()) {
			GroupPolicyWebvpn profile = (GroupPolicyWebvpn) profileEnum
					.nextElement();
			HashSet grouplist = profile.getGroups();
			String itype = profile.getType();
			if (itype == null || itype.length() == 0) {
				itype = loadProfileContent(profile);
				profile.setType(itype);
			}
			Iterator groups = grouplist.iterator();
			while (groups.hasNext()) {
				String tempGroup = (String) groups.next();
				if (tempGroup != null && tempGroup.length() > 0) {
					if (!groupList.contains(tempGroup)) {
						MessageDialogs
								.showErrorAndFocus(
										profilePanel,
										profilePanel.profileTable,
										"Group name " + tempGroup + " is not valid!\n"
												+ "Valid groups are "
												+ availableGroups);
						return false;
					}
					// Keys look like "gp1/vpn"; a second profile of type vpn that also lists gp1
					// fails here.
					if (groupAndType.contains(tempGroup + "/" + itype)) {
						MessageDialogs
								.showErrorAndFocus(
										profilePanel,
										profilePanel.profileTable,
										"Group policy "
												+ tempGroup
												+ " has multiple profiles for same the type!\n"
												+ "Please assign only one profile per type to each group policy.");
						return false;
					}
					groupAndType.add(tempGroup + "/" + itype);
				}
			}

			String plocal = profile.getProfileFile();
			String pname = profile.getProfileName();
			if (pname == null || pname.trim().length() == 0) {
				MessageDialogs.showErrorAndFocus(profilePanel,
						profilePanel.profileTable,
						"Profile name can not be empty.");
				return false;
			}
			if (plocal == null || plocal.trim().length() == 0) {
				MessageDialogs.showErrorAndFocus(profilePanel,
						profilePanel.profileTable,
						"Profile location can not be empty.");
				return false;
			}
			// A location that is queued for delete or for upload passes without a device check;
			// the device file is fetched only for other locations.
			if (!filesToDelete.contains(plocal.trim())
					&& !uploadedFiles.containsKey(plocal.trim())
					&& !SvcProfilesUtil.fetchFile(plocal.trim())) {
				MessageDialogs.showErrorAndFocus(profilePanel,
						profilePanel.profileTable,
						"Profile location " + plocal.trim()
								+ " does not exist.");
				return false;
			}
			// Compares trimmed names exactly, so "P1" and "p1" both pass here even though
			// hasProfileNamed treats them as equal.
			if (nameMap.containsKey(pname.trim())) {
				MessageDialogs
						.showErrorAndFocus(profilePanel,
								profilePanel.profileTable,
								"Profile name " + pname + " has duplicate entry.");
				return false;
			}
			nameMap.put(pname.trim(), new Boolean(true));
		}
		nameMap.clear();
		return true;
	}

	/**
	 * Flags each profile whose name is in markedNames and then hands the whole collection, flagged
	 * rows included, to the device's webvpn configuration for delta generation.
	 */
	void markAndSave(KeyedCollection<GroupPolicyWebvpn> groups) {
		Enumeration profileEnum = groups.getValueEnumeration();
		while (profileEnum.hasMoreElements()) {
			GroupPolicyWebvpn profile = (GroupPolicyWebvpn) profileEnum
					.nextElement();
			if (markedNames.contains(profile.getProfileName())) {
				profile.setMarkedForRemoval(true);
			}
		}
		MainFrameController.currentDevice().getWebvpnConfig()
				.setFirstSettings(groups);
	}

	/**
	 * Does nothing if either collection is null; otherwise the target ends up holding exactly the
	 * new collection's values.
	 */
	void replaceProfiles(KeyedCollection<GroupPolicyWebvpn> profileCollection,
			KeyedCollection<GroupPolicyWebvpn> newProfiles) {
		if (profileCollection != null && newProfiles != null) {
			profileCollection.clear4();
			Enumeration profileEnum = newProfiles.getValueEnumeration();
			while (profileEnum.hasMoreElements()) {
				profileCollection.add2((GroupPolicyWebvpn) profileEnum
						.nextElement());
			}
		}
	}

	@Override
	public boolean isApplicable() {
		onUpdate();
		Vector cmds = new Vector();
		switch (mode) {
		case 2:
			MainFrameController.currentDevice().generateDeltaCommands(cmds);
			break;
		case 3:
			context.getConfig().generateDeltaForSystem(cmds);
			break;
		case 4:
			MainFrameController.getInstance2().cscConfig.generateDeltaFromSnapshot(cmds);
			break;
		default:
			break;
		}
		if (cmds.size() > 0) {
			// A first command of "exit" is treated as the device being busy, and nothing is sent.
			if (((ConfigSetting) cmds.get(0)).getPlainValue().trim().equals(
					"exit")) {
				MessageDialogs
						.showErrorAndFocus(
								profilePanel,
								profilePanel.profileTable,
								"Device is currently busy. Please wait a few seconds and hit the Apply button to try again.");
				return false;
			}
			switch (mode) {
			case 2:
				return MainFrameController.getInstance().applyAndRefresh(cmds, false);
			case 3:
				return MainFrameController.getInstance().applyAndRefresh(cmds, false);
			case 4:
				return MainFrameController.getInstance().applyAndRefresh(cmds, false);
			default:
				break;
			}
		}
		// Reached only when no delta command was sent: either the tunnel-group XML is uploaded,
		// or, if that writer is off, pending selection-manager changes are previewed; then the
		// data is reloaded in the background.
		if (TunnelGroupXmlWriter.getInstance().isEnabled()) {
			TunnelGroupXmlWriter.getInstance().previewThenUpload();
		} else {
			if (DapSelectionManager.getInstance(this.context)
					.hasPendingChanges()) {
				DapSelectionManager.getInstance(this.context).previewChanges();
			}
		}
		reloadAsync();
		return true;
	}

	@Override
	public boolean applyChanges() {
		if (isValid()) {
			Iterator fileSet = this.uploadedFiles.keySet().iterator();
			while (fileSet.hasNext()) {
				String filename = (String) fileSet.next();
				DeviceContext.log("upload file " + filename + " from " + this.uploadedFiles.get(filename));
				UrlListManager.uploadFile(profilePanel, filename, this.uploadedFiles.get(filename));
			}
			if (isApplicable()) {
				if (isCancelable() || hasChanges()) {
					onOpen();
				}
				Enumeration profileEnum = profiles.getValueEnumeration();
				while (profileEnum.hasMoreElements()) {
					GroupPolicyWebvpn profile = (GroupPolicyWebvpn) profileEnum
							.nextElement();
					if (filesToDelete.contains(profile.getProfileFile())) {
						filesToDelete.remove(profile.getProfileFile());
					}
				}
				Iterator fileNames = filesToDelete.iterator();
				while (fileNames.hasNext()) {
					runCliCommand("delete /noconfirm "
							+ (String) fileNames.next());
				}
				filesToDelete.clear();
				markedNames.clear();
				uploadedFiles.clear();
				SvcProfilesUtil.flushPendingProfiles();
				MainFrameController.getInstance2().runConfigTask(true, true, true, false);
				return true;
			}

			// When the apply did not go through but a config apply is still pending, focus goes
			// back to the panel.
			if (MainFrameController.getInstance2().isConfigApplyPending()) {
				Utils.requestFocusLater(getPanel());
			}
		}
		uploadedFiles.clear();
		return false;
	}

	@Override
	public void onUpdate() {
		markAndSave(profiles);
		profileGroupsCache.clear();
		SvcProfilesUtil.setGroupPolicyConfig(runCliCommand(
				"show run group-policy | include attributes|profiles"));
	}

	@Override
	protected KeyedCollection getModelData() {
		return profiles;
	}

	@Override
	protected EditableItem createEntryController() {
		if (SvcProfilesUtil.isAc3OrLater()) {
			boolean testOnly = profilePanel.editButton.isSelected();
			if (!validateRequirements(testOnly)) {
				if (testOnly) {
					return null;
				}
			} else {
				enableButtons();
			}
		}
		try {
			String highest = SvcProfilesUtil.getCachedHighestVersion();
			if (highest == null) {
				MessageDialogs.showException(PACKAGE_MISSING_MESSAGE, null);
				return null;
			}
			StringTokenizer tk = new StringTokenizer(highest, ".");
			String maj = tk.nextToken();
			String min = tk.nextToken();
			int majVersionInt = Integer.parseInt(maj);
			int minVersionInt = Integer.parseInt(min);
			if (majVersionInt >= 3 || (majVersionInt == 2 && minVersionInt >= 5)) {
				try {
					acInterface = createAcInterface();
				} catch (RuntimeException ex) {
					MessageDialogs.showException(EDITOR_ERROR_MESSAGE, ex);
					ex.printStackTrace();
					return null;
				}
			}
			return new ACProfileEntryCtrl(super.getContext(),
					acInterface, profilePanel);
		} catch (Exception e1) {
			MessageDialogs.showException(EDITOR_ERROR_MESSAGE, e1);
			e1.printStackTrace();
		}

		return null;
	}

	@Override
	protected BoundTableModel createBoundModel() {
		BoundTableModel model = new ProfileTableModel();
		getTable().setFixedWidth(8);
		if (profiles != null) {
			model.setData(profiles);
		}
		return model;
	}

	/**
	 * Confirmation body for deleting a profile whose file exists; it is passed to the dialog both
	 * as the content and as the check that runs on the first button.
	 */
	class DeleteProfileConfirmPanel extends JPanel implements Captioned {
		GroupPolicyWebvpn profile;
		boolean xmlDeleteConfirmed = false;

		/**
		 * The derived file, when there is one, is queued for deletion as soon as the panel is
		 * built, whatever the user chooses later.
		 */
		DeleteProfileConfirmPanel(ManagerApplet asdmHost,
				GroupPolicyWebvpn profile) {
			this.profile = profile;
			WrappingLabel messageLabel = new WrappingLabel();
			messageLabel
					.setText("After deleting the profile, do you also want ASDM to delete the XML file "
							+ profile.getProfileFile()
							+ " on the device?\nPressing the Close control on the top right corner of this dialog will delete the profile only.");
			this.add(messageLabel);
			if (profile.getDerivedFile() != null) {
				filesToDelete.add(profile.getDerivedFile());
			}
		}

		@Override
		public boolean isActive() {
			String location = profile.getProfileFile();
			filesToDelete.add(location);
			return true;
		}

		@Override
		public boolean isCancelAllowed() {
			return true;
		}

		@Override
		public String getCaption() {
			return "";
		}

	}

	/**
	 * Parser for the output of a profile read; usage stays "user" when the output is null or
	 * empty, and is otherwise set by detectType.
	 */
	class ProfileTypeResolver implements ResponseParser {
		String usage = "user";
		String name = "";
		String location = "";

		public ProfileTypeResolver(String pname, String plocal) {
			name = pname;
			location = plocal;
		}

		@Override
		public String filter(String input) throws CliException {
			if (input == null || input.length() == 0)
				return null;
			usage = detectType(input, name, location);
			return null;
		}

	}

	/**
	 * Fills deviceProfiles, the group map and profiles off the event thread, then asks the panel
	 * to invalidate on the event thread; onOpen joins it before using these fields.
	 */
	class ProfileLoaderThread extends Thread {
		public ProfileLoaderThread() {
		}

		@Override
		public void run() {
			// A failure in loading is printed and the list is still built, with whatever group
			// data was loaded.
			try {
				deviceProfiles = getDeviceProfileList();
				SvcProfilesUtil.loadProfileGroups(profileGroups);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (profileList != null) {
				profiles = buildProfiles(profileList,
						profileGroups);
			} else {
				System.out
						.println("ACProfileCtrl profileListWithoutGroup is null");
			}
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					profilePanel.invalidate();
				}
			});
		}
	}

	/**
	 * Read-only four-column model over GroupPolicyWebvpn rows; edits go through the entry dialogs,
	 * not the cells.
	 */
	class ProfileTableModel extends BoundTableModel {
		static final int COLUMN_NAME = 0;
		static final int COLUMN_USAGE = 1;
		static final int COLUMN_GROUP = 2;
		static final int COLUMN_LOCATION = 3;
		/**
		 * Decided when the model is built; without a 3.x or later package the usage column reads
		 * "VPN" for every row.
		 */
		boolean hasEditRights = SvcProfilesUtil.isAc3OrLaterInstalled();
		final String columnNames6[] = { "Profile Name", "Profile Usage",
				"Group Policy", "Profile Location" };

		ProfileTableModel() {
			setColumnNames(columnNames6);
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			GroupPolicyWebvpn profile = null;
			try {
				profile = (GroupPolicyWebvpn) getRowAt(rowIndex);
			} catch (Exception ex1) {
				return "";
			}
			switch (columnIndex) {
			case COLUMN_NAME:
				return profile.getProfileName();

			case COLUMN_GROUP:
				return profile.getGroupsString();
			case COLUMN_USAGE:
				if (!hasEditRights) {
					return "VPN";
				}
				return AnyConnectProfileController.this
						.getTypeDisplayName(profile.getType());
			case COLUMN_LOCATION:
				return profile.getProfileFile();
			default:
				return "";
			}
		}

		@Override
		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			GroupPolicyWebvpn profile = (GroupPolicyWebvpn) getRowAt(rowIndex);
			AnyConnectProfileController.this.updateSaveButton();
			profilesModified = true;
			switch (columnIndex) {
			case COLUMN_NAME:
				profile.setProfileName((String) value);
				break;
			case COLUMN_LOCATION:
				profile.setProfileFile((String) value);
				break;
			}
		}
	}

	/**
	 * Row-action handler for the table; its constructor points the panel's table at this handler's
	 * model.
	 */
	class ProfileTablePanel extends MoveableTablePane {
		ProfileTablePanel(ActionButtonSet buttonList, JButton applyButton,
				ManagerApplet sess) {
			super(buttonList, sess);
			this.setSaveButton(applyButton);
			profilePanel.getTable().setModel(tableModel);
		}

		@Override
		protected VectorTableModel createTableModel() {
			BoundTableModel model = new ProfileTableModel();
			((EnhancedTable) this.getTable()).setFixedWidth(3);
			if (profiles != null) {
				model.setData(profiles);
			}
			return model;
		}

		@Override
		protected void bindEntry(Object item) {
			((ProfileTableModel) tableModel)
					.setData((KeyedCollection) item);
		}

		@Override
		protected EditableItem createEntryController() {
			if (SvcProfilesUtil.isAc3OrLater()) {
				boolean testOnly = profilePanel.editButton.isSelected();
				if (!validateRequirements(testOnly)) {
					if (testOnly) {
						return null;
					}
				} else {
					enableButtons();
				}
			}
			try {
				String highest = SvcProfilesUtil.getCachedHighestVersion();
				if (highest == null) {
					MessageDialogs.showException(PACKAGE_MISSING_MESSAGE, null);
					return null;
				}
				StringTokenizer tk = new StringTokenizer(highest, ".");
				String maj = tk.nextToken();
				String min = tk.nextToken();
				int majVersionInt = Integer.parseInt(maj);
				int minVersionInt = Integer.parseInt(min);
				// Same version rule as createEntryController: 2.5 or later, or any major version of 3
				// or more, loads the plug-in interface.
				if (majVersionInt >= 3
						|| (majVersionInt == 2 && minVersionInt >= 5)) {
					try {
						acInterface = createAcInterface();
					} catch (RuntimeException ex) {
						MessageDialogs.showException(EDITOR_ERROR_MESSAGE, ex);
						ex.printStackTrace();
						return null;
					}
				}
				return new ACProfileEntryCtrl(getContext(),
						acInterface, profilePanel);
			} catch (Exception e1) {
				MessageDialogs.showException(EDITOR_ERROR_MESSAGE, e1);
				e1.printStackTrace();
			}
			return null;
		}

		/**
		 * When the file is not on the device, any pending upload to that path is dropped and the
		 * delete goes ahead at once with no dialog. Otherwise the dialog is shown only when no
		 * other profile name uses the same file, and its result sets deleteChoice; a shared file
		 * gives CHOICE_SECOND, so the file is not queued.
		 */
		public void confirmDeleteProfile(GroupPolicyWebvpn profile) {
			String location = profile.getProfileFile();
			if (!SvcProfilesUtil.fetchFile(location)) {
				if (uploadedFiles.containsKey(location)) {
					uploadedFiles.remove(location);
				}
				deleteChoice = CHOICE_FIRST;
				this.getSaveButton().setEnabled(true);
				return;
			} else {
				String name = profile.getProfileName();
				profilesModified = true;
				// If another profile (different name) points at the same file, no dialog is shown
				// and only the profile is deleted, so the shared file is kept.
				boolean reused = false;
				Enumeration profileEnum = AnyConnectProfileController.this
						.getModelData().getValueEnumeration();
				while (profileEnum.hasMoreElements()) {
					GroupPolicyWebvpn otherProfile = (GroupPolicyWebvpn) profileEnum
							.nextElement();
					if (!otherProfile.getProfileName().equals(name)
							&& otherProfile.getProfileFile().equals(location)) {
						reused = true;
					}
				}
				if (!reused) {
					DeleteProfileConfirmPanel confirmPanel = new DeleteProfileConfirmPanel(
							asdmHost, profile);
					int confirm = ConfirmDialog
							.showResultMessage(
									profilePanel,
									"Delete AnyConnect Client Profile",
									true,
									confirmPanel,
									"Delete Profile and XML File",
									"Delete Profile but Keep XML File",
									null, confirmPanel, "");
					if (confirm == ConfirmDialog.RESULT_OK) {
						deleteChoice = CHOICE_FIRST;
					} else if (confirm == ConfirmDialog.RESULT_CLOSED) {
						deleteChoice = CHOICE_THIRD;
					} else if (confirm == ConfirmDialog.RESULT_CANCEL) {
						deleteChoice = CHOICE_SECOND;
					}
					// The save button is enabled only for the two button choices; a closed dialog
					// leaves it unchanged.
					if (deleteChoice != CHOICE_THIRD
							&& deleteChoice != -1) {
						this.getSaveButton().setEnabled(true);
					}
				} else {
					deleteChoice = CHOICE_SECOND;
					this.getSaveButton().setEnabled(true);
				}
			}
		}

		@Override
		protected void executeEntryAction(Object item, int command) {
			try {
				super.executeEntryAction(item, command);
			} catch (Throwable ex) {
			}
		}

		@Override
		protected void updateActionStates() {
			if (!view.getTable().isEnabled()) {
				Action a;
				for (Iterator<Action> it = actions.values().iterator(); it
						.hasNext(); a.setEnabled(false)) {
					a = it.next();
				}
			} else {
				boolean rowSelected = view.getTable().getSelectedRow() != -1;
				setActionEnabled(getAction("Add"), true);
				setActionEnabled(getAction("Insert"), rowSelected);
				if (!editLocked) {
					setActionEnabled(getAction("Edit"), rowSelected);
				}
				setActionEnabled(getAction("Delete"), rowSelected);
				setActionEnabled(getAction("Cut"), rowSelected);
				setActionEnabled(getAction("Copy"), rowSelected);
				setActionEnabled(getAction("Paste"), canPasteEntries());
			}
		}

		@Override
		protected void deleteEntry() {
			int row = view.getTable().getSelectedRow();
			if (row == -1)
				return;
			GroupPolicyWebvpn profile = null;
			if (view.getTable().isSortable()) {
				profile = (GroupPolicyWebvpn) view.getTable()
						.getSortableModel().getValue(row);
				HashSet groups = profile.getGroups();
				if (groups != null && groups.size() > 0) {
					int ans = JOptionPane
							.showConfirmDialog(
									profilePanel,
									"ASDM will unassign the group policies and delete this profile. Are you sure to continue?",
									"Profile Delete Confirmation",
									JOptionPane.OK_CANCEL_OPTION,
									JOptionPane.QUESTION_MESSAGE);
					if (ans != 0)
						return;
				}
			} else {
				profile = (GroupPolicyWebvpn) ((VectorTableModel) view.getTable()
						.getModel()).getRowAt(row);
				HashSet groups = profile.getGroups();
				if (groups != null && groups.size() > 0) {
					int ans = JOptionPane
							.showConfirmDialog(
									profilePanel,
									"ASDM will unassign the group policies and delete this profile. Are you sure to continue?",
									"Profile Delete Confirmation",
									JOptionPane.OK_CANCEL_OPTION,
									JOptionPane.QUESTION_MESSAGE);
					if (ans != 0)
						return;
				}
			}
			// deleteChoice is read right after this call, so the dialog result must be stored
			// before the row is touched.
			confirmDeleteProfile(profile);
			if (deleteChoice != CHOICE_THIRD && deleteChoice != -1) {
				if (view.getTable().isSortable()) {
					profiles.removeObject(profile);
					view.getTable().getSortableModel().removeRowAt(row);
				} else {
					((VectorTableModel) view.getTable().getModel()).removeRow(row);
				}
			}
			if (view.getTable().getRowCount() > 0) {
				if (row + 1 > view.getTable().getRowCount()) {
					view.getTable().scrollToRow(row - 1);
				} else {
					view.getTable().scrollToRow(row);
				}
			}
			view.getTable().requestFocus();
			// The file cache entry is dropped even when the row was kept.
			SvcProfilesUtil.uncacheFile(profile.getProfileFile());
			if (deleteChoice != CHOICE_THIRD && deleteChoice != -1) {
				updateSaveButton();
			}
		}
	}

	/**
	 * Throws on a null xml or nm. The path fl is matched first against the plug-in's extension
	 * rows, where row[0] is an extension and row[1] its type, and a match returns without reading
	 * the XML. Otherwise the first keyword found in the XML gives the type, and "unknown" is
	 * returned when none matches, with at most the first 100 characters logged.
	 */
	public String detectType(String xml, String nm, String fl) {
		if (xml == null || nm == null) {
			throw new IllegalArgumentException(
					"getTypeBaseOnXML(String Xml, String profName) null arguments");
		}
		String result = UNKNOWN_TYPE;
		String[][] map = SvcProfilesUtil.getFileExtensions(acInterface);
		for (int i1 = 0; i1 < map.length; i1++) {
			if (fl.toLowerCase().endsWith(map[i1][0])) {
				return map[i1][1];
			}
		}
		try {
			boolean matched = false;
			Iterator it = typeKeywords.keySet().iterator();
			while (it.hasNext()) {
				String keyword = (String) it.next();
				if (xml.lastIndexOf(keyword) > -1) {
					result = typeKeywords.get(keyword);
					matched = true;
					break;
				}
			}
			if (!matched) {
				if (xml.length() > 100) {
					System.out.println("Unable to match the type for " + nm
							+ "\n" + xml.substring(0, 100));
				} else {
					System.out.println("Unable to match the type for " + nm
							+ "\n" + xml);
				}
			}
		} catch (Exception ex) {
			System.out.println("Unable to match the type for " + nm + "\n"
					+ xml);
		}
		return result;
	}
	
	/**
	 * Returns null for an empty reply, a reply starting with "No" or one containing "%Error", and
	 * "" when the helper throws, so callers must handle both.
	 */
	protected static String runCliCommand(String cmd) {
		try {
			String val = MainFrameController.getConfigHelper().handle(cmd);
			if (val
					.equalsIgnoreCase("") || val.startsWith("No") || -1 != val.indexOf("%Error")) {
				return null;
			}
			return val;
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * Returns the batch output, or null if the helper throws.
	 */
	protected static String runConfigCommands(
			Vector commands) {
		try {
			String val = MainFrameController.getConfigHelper().executeBatch(commands);
			return val;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * A null argument sends the controller's own queue; the given vector is cleared after the send
	 * thread has been started.
	 */
	protected void sendPendingCommands(Vector cmds) {
		if (cmds == null) {
			cmds = pendingCommands;
		}
		PreviewCliCommands sender = new PreviewCliCommands(asdmHost,
				fileSystem, cmds, null);
		sender.startSendThread(
				StatusDialog.getInstance(DeviceContext.getMainFrame()),
				true, true, true, 0, 1, true);
		cmds.clear();
	}

	
	/**
	 * Only web-security profiles are handled; other types return at once, and for web-security a
	 * null interface or null path throws. The derived path swaps the part after the last dot for
	 * the plug-in's extension, "wso" by default, e.g. "c:/p/ws.xml" gives "c:/p/ws.wso". With
	 * result 1 the contents are written only if that file is missing; any other result always
	 * writes them. The derived names are then stored and recorded in derivedProfiles.
	 */
	void deriveProfile(GroupPolicyWebvpn profile, String contents,
			String plocal, AnyConnectInterface ACIntf) {
		if (!profile.getType().equals("websecurity")) {
			return;
		}
		FileOutputStream outStr = null;
		if (ACIntf != null && plocal != null) {
			try {
				int result = ACIntf.processProfile(plocal);
				int lastDotIdx = plocal.lastIndexOf('.');
				String extension = "wso";
				try {
					extension = ACIntf.getServiceTypeDerivedExtension(profile.getType());
					if (extension == null
							|| extension.equalsIgnoreCase(UNKNOWN_TYPE)) {
						extension = "wso";
					}
				} catch (Throwable ex5) {
					System.out.println("deriveProfile ACintf.getServiceTypeDerivedExtension: "
									+ ex5);
				}
				String derivedName = plocal.substring(0, lastDotIdx) + "."
						+ extension;
				if (result == 1) {
					File wsoFile = new File(derivedName);
					if (!wsoFile.exists()) {
						System.out.println("deriveProfile: PE return not exists "
										+ derivedName);
						byte[] bytes = contents.getBytes();
						outStr = new FileOutputStream(derivedName);
						outStr.write(bytes);
						outStr.close();
					} else {
						System.out.println("deriveProfile: PE returns OK "
										+ derivedName);
					}
				} else {
					byte[] bytes = contents.getBytes();
					outStr = new FileOutputStream(derivedName);
					outStr.write(bytes);
					outStr.close();
					System.out.println("deriveProfile: PE return "
							+ result);
				}
				profile.setSourceName(derivedName);
				String serverName = SvcProfilesUtil.toWsoName(profile
						.getProfileName());
				String serverFile = SvcProfilesUtil.toWsoName(profile
						.getProfileFile());
				profile.setDerivedName(serverName);
				profile.setDerivedFile(serverFile);
				SvcProfileEntry pend = new SvcProfileEntry(serverName,
						serverFile);
				derivedProfiles.put(profile.getProfileName(), pend);
			} catch (Throwable out) {
				out.printStackTrace();
			} finally {
				if (outStr != null) {
					try {
						outStr.close();
					} catch (Exception ex) {
					}
				}
			}
		} else {
			throw new IllegalArgumentException("deriveProfile() argument error");
		}
	}

	/**
	 * Compares names ignoring case, so "P1" matches "p1".
	 */
	public boolean hasProfileNamed(String name) {
		for (GroupPolicyWebvpn next : profiles) {
			if (next.getProfileName().equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Returns the first profile at the location, ignoring case, or null.
	 */
	public String findNameByLocation(String location) {
		for (GroupPolicyWebvpn next : profiles) {
			if (next.getProfileFile().equalsIgnoreCase(location)) {
				return next.getProfileName();
			}
		}
		return null;
	}
	/**
	 * Like findNameByLocation but skips the profile called name, so it finds another profile
	 * sharing the same file.
	 */
	public String findOtherNameByLocation(String location, String name) {
		for (GroupPolicyWebvpn next : profiles) {
			if (!next.getProfileName().equalsIgnoreCase(name)
					&& next.getProfileFile().equalsIgnoreCase(location)) {
				return next.getProfileName();
			}
		}
		return null;
	}

	public static String fileExtensionOf(String pathName) {
		return SvcProfilesUtil.getFileExtension(pathName, acInterface);
	}

	/**
	 * Returns the value untouched when its trimmed form has no space, comma or semicolon;
	 * otherwise the trimmed value is wrapped in double quotes, e.g. "my file.xml" gives "\"my
	 * file.xml\"".
	 */
	public static String quoteIfNeeded(String value) {
		if (value.trim().indexOf(' ') < 0 && value.trim().indexOf(',') < 0
				&& value.trim().indexOf(';') < 0) {
			return value;
		}
		return "\"" + value.trim() + "\"";
	}

	/**
	 * Returns the cached interface at once if set, and null when no loader exists. Otherwise it
	 * warns when a pending change left the loader's count different from the image count, loads
	 * the editor under a wait cursor (type 3) if needed, and sets the edit buttons from the
	 * outcome. The service-type map falls back to DEFAULT_TYPE_MAP when the plug-in gives no types
	 * or no interface is loaded. The loader's editor is returned, which may still be null.
	 */
	public AnyConnectInterface createAcInterface() {
		if (acInterface != null) {
			return acInterface;
		}
		if (profileLoader == null) {
			return null;
		}
		int packageCount = MainFrameController.currentDevice()
				.getWebvpnConfig().getHostScanPolicy().getImageCount();
		if (pendingChange && profileLoader.profileCount != packageCount
				&& profileLoader.profileCount >= 1) {
			JOptionPane.showMessageDialog(DeviceContext.getMainFrame(),
					"A change was recently made to the AnyConnect packages. Please exit and restart ASDM to refresh the AnyConnect profile plug-in.",
					"AnyConnect Client Profile Plugin", JOptionPane.WARNING_MESSAGE);
		}
		if (profileLoader.getProfileEditor() == null) {
			this.container.setCursor(Cursor.getPredefinedCursor(3));
			boolean loaded = profileLoader.validateInput();
			this.container.setCursor(Cursor.getDefaultCursor());
			if (!loaded) {
				showPackageWarning();
			} else {
				enableButtons();
			}
		} else {
			if (profileLoader.loadFailed) {
				showPackageWarning();
			} else {
				enableButtons();
			}
		}
		if (profileLoader.getProfileEditor() != null) {
			pluginTypes = SvcProfilesUtil
					.loadServiceTypes(profileLoader.getProfileEditor());
			if (pluginTypes == null || pluginTypes.length <= 0) {
				SvcProfilesUtil.serviceTypeMap = DEFAULT_TYPE_MAP;
			} else {
				System.out.println("createACInterface() get plug-in type map size "
								+ pluginTypes.length);
			}
			enableButtons();
			acInterface = profileLoader.getProfileEditor();
		}
		if (acInterface == null) {
			SvcProfilesUtil.serviceTypeMap = DEFAULT_TYPE_MAP;
		}
		return profileLoader.getProfileEditor();
	}

	/**
	 * Makes sure the schemas are loaded, takes the plug-in's type map when b1 is non-null (the
	 * default map otherwise or when it is empty), and keeps only types with a loaded schema, a
	 * display name and a description. Each returned row holds the type, its display name and its
	 * description.
	 */
	public static String[][] getTypeMap(JPanel container,
			AnyConnectInterface b1) {
		ArrayList list = new ArrayList();
		SchemaLoader.setAcInterface(b1);
		if (SchemaLoader.instance == null) {
			HashMap hmap = new HashMap();
			AsdmSchemaHelper helper = new AsdmSchemaHelper();
			helper.getAllLatestSchemaFiles(container, hmap);
		}
		String[][] result = DEFAULT_TYPE_MAP;
		if (b1 != null) {
			result = SvcProfilesUtil.getTypeMap(b1);
			if (result.length == 0) {
				result = DEFAULT_TYPE_MAP;
				System.out.println("SVCProfilesUtil.getTypeMap() size 0");
			}
		}
		// Only types whose schema is loaded and that have a display name and description are kept.
		for (int i1 = 0; i1 < result.length; i1++) {
			String dispName = typeNames.get(result[i1][0]);
			String desc = typeDescriptions.get(result[i1][0]);
			if (SchemaLoader.isSchemaPresent(result[i1][0])
					&& dispName != null && dispName.trim().length() > 0
					&& desc != null && desc.trim().length() > 0) {
				list.add(result[i1][0]);
			}
		}
		String[][] typeMap2 = new String[list.size()][3];
		for (int i1 = 0; i1 < list.size(); i1++) {
			String type = typeNames.get(list.get(i1));
			String description = typeDescriptions.get(list.get(i1));
			// Every kept type has a display name and a description, so each row is filled.
			if (type != null && type.trim().length() > 0) {
				if (description != null && description.trim().length() > 0) {
					typeMap2[i1][0] = (String) list.get(i1);
					typeMap2[i1][1] = typeNames.get(list.get(i1));
					typeMap2[i1][2] = typeDescriptions
							.get(list.get(i1));
				}
			}
		}
		return typeMap2;
	}

	/**
	 * Lists each device group policy that no profile of the given type already lists; e.g. if a
	 * "vpn" profile lists gp1, a call for "vpn" omits gp1 while one for another type keeps it.
	 * When a box is given, it is rebuilt with the unassigned entry first and that entry selected.
	 */
	public ArrayList getUnassignedGroups(JComboBox box, String type) {
		ArrayList result = new ArrayList();
		if (box != null) {
			box.removeAllItems();
			box.addItem(ProfileAddPanel.UNASSIGNED_GROUP);
		}
		Enumeration genum = getDeviceProfileList().getValueEnumeration();
		while (genum.hasMoreElements()) {
			boolean used = false;
			GroupPolicy gpolicy = (GroupPolicy) genum.nextElement();
			Enumeration eProfiles = profiles.getValueEnumeration();
			while (eProfiles.hasMoreElements()) {
				GroupPolicyWebvpn next = (GroupPolicyWebvpn) eProfiles
						.nextElement();
				if (next.getType().equals(type)) {
					if (next.getGroups().contains(gpolicy.getName())) {
						used = true;
						break;
					}
				}
			}
			if (!used) {
				result.add(gpolicy.getName());
				if (box != null) {
					box.addItem(gpolicy.getName());
				}
			}
		}
		if (box != null) {
			box.setSelectedIndex(0);
		}
		return result;
	}
	/**
	 * Builds a separate loader for the host, runs its requirement check without feedback if no
	 * editor is loaded yet, and registers the editor with SvcProfilesUtil; with no editor, the
	 * default type map is used.
	 */
	public static AnyConnectInterface createAcInterfaceForHost(ManagerApplet host) {
		AnyConnectProfileLoader loader = new AnyConnectProfileLoader(host, false);
		if (loader.getProfileEditor() == null) {
			loader.checkRequirements(false);
		}
		if (loader.profileEditor != null) {
			String[] type_map = SvcProfilesUtil.loadServiceTypes(loader.profileEditor);
			if (type_map == null || type_map.length <= 0) {
				SvcProfilesUtil.serviceTypeMap = DEFAULT_TYPE_MAP;
				System.out.println("createACInterface(AsdmHost host) use default type map");
			} else {
				System.out
						.println("createACInterface(AsdmHost host) get plug-in type map");
			}
			SvcProfilesUtil.setAcInterface(loader.profileEditor);
		} else {
			SvcProfilesUtil.serviceTypeMap = DEFAULT_TYPE_MAP;
			System.out.println("createACInterface(AsdmHost host) use default type map");
		}
		return loader.getProfileEditor();
	}
	/**
	 * Before looking up the display name, it makes sure SvcProfilesUtil has an interface, taking
	 * the loader's editor or creating one; the lock on the loader keeps two callers from creating
	 * it at once.
	 */
	public synchronized String getTypeDisplayName(String type) {
		if (SvcProfilesUtil.getAcInterface() == null) {
			if (profileLoader != null) {
				synchronized (profileLoader) {
					if (profileLoader.getProfileEditor() != null) {
						SvcProfilesUtil.setAcInterface(profileLoader
								.getProfileEditor());
					} else {
						AnyConnectInterface acInterface = createAcInterface();
						profileLoader.setProfileEditor(acInterface);
						SvcProfilesUtil.setAcInterface(acInterface);
					}
				}
			} else {
				SvcProfilesUtil.setAcInterface(createAcInterface());
			}
		}
		return SvcProfilesUtil.getDisplayName(type);
	}
	/**
	 * Maps a display name back to its internal type.
	 */
	public String getTypeDescription(String displayName) {
		return SvcProfilesUtil.getInternalType(displayName);
	}

	/**
	 * False when no loader was created, e.g. when the constructor stopped for an uncommitted
	 * change.
	 */
	private boolean validateRequirements(boolean hasFeedback) {
		return profileLoader != null && profileLoader.checkRequirements(hasFeedback);
	}

}
