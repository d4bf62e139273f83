/*
 * Controls a dialog for choosing an AnyConnect client profile to add to a group policy. initialize
 * fills the view's name combo from the device's profile settings, skipping names the group already
 * holds. Picking a name reads that profile's cached XML to work out its usage, and the view button
 * then opens either the AnyConnect editor panel or a plain read-only text view. The profileUsages
 * map is shared by profile loading, manual usage choice and the usage-mismatch check before
 * editing. initialize must run first, because it adds the placeholder at index 0 that every "index
 * > 0" check relies on.
 */
package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.anyconnect.AnyConnectInterface;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.pdmdata.grouppolicy.SvcProfiles;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.webvpn.AnyConnectProfile;
import com.cisco.pdm.pdmdata.webvpn.SvcProfileEntry;
import com.cisco.pdm.pdmdata.webvpn.SvcProfilesUtil;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.Captioned;
import com.cisco.ui.widgets.ConfirmDialog;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Controller class for the AnyConnect Profile List Panel. Validates and
 * instruments the quasi-model, which is displayed in the view with the same
 * name.
 * 
 */

public class AnyConnectProfilePanel implements EditableItem,
		ReorderableItems, ActionListener {
	/**
	 * Built lazily by the first getEditedValue or reset call and then reused, so isModified3
	 * reports true from that point on.
	 */
	private AnyConnectProfile selectedProfile = null;
	private SvcProfiles groupData;
	/**
	 * Passed to SvcProfilesUtil.getProfileType when the usage of a cached profile is parsed.
	 */
	private ManagerApplet connectionContext = null; // manager applet connection
	// context
	HashMap<String, String> profileUsages = new HashMap<String, String>();
	/**
	 * Maps a profile name to the display usage found in view.profiles; written only when a loaded
	 * profile's type matches a row.
	 */
	HashMap<String, String> profileGroupNames = new HashMap<String, String>();
	/**
	 * Internal usage of the current profile, "unknown" until one is loaded; getEditedValue stores
	 * it in the new AnyConnectProfile.
	 */
	String profileUsage = "unknown";
	/**
	 * Display text of the usage, set when the usage is found automatically or chosen by hand.
	 */
	String selectedUsage = "Default";
	String selectedProfileName;

	/**
	 * Shared AnyConnect service taken from ProfileTablePanel.profileCache; the view and the editor
	 * calls both use it.
	 */
	AnyConnectInterface serviceConnection = null;

	private AnyConnectProfilePanel2 view = null;

	/**
	 * Registers this object on three view controls, so actionPerformed has to route events by
	 * their source.
	 */
	public AnyConnectProfilePanel(ManagerApplet connContext, SvcProfiles data) {
		connectionContext = connContext;
		this.serviceConnection = ProfileTablePanel.profileCache;
		view = new AnyConnectProfilePanel2(serviceConnection);

		view.profileNameCombo.addActionListener(this);
		view.viewProfileButton.addActionListener(this);
		view.profileUsageCombo.addActionListener(this);

		this.groupData = data;
	}

	/**
	 * Validates that a profile usage is selected and that the selected
	 * profile is not yet assigned to the group.
	 * 
	 */
	@Override
	public boolean isActive() {
		// Index -1 is the state loadSelectedProfile leaves when it cannot work out the usage, so
		// the user must pick one by hand before confirming.
		if (view.profileUsageCombo.getSelectedIndex() == -1) {
			JOptionPane.showMessageDialog(view,
					"Please select a profile usage entry.",
					"Empty Profile Usage", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Make sure profiles in the same group is unique
		String nameText = (String) view.profileNameCombo
				.getSelectedItem();
		// Rejects a name already present in the group's profile collection by comparing names
		// exactly.
		if(nameText != null && groupData!=null){
				Enumeration e = groupData.getCollection().elements3();
				while(e.hasMoreElements()){
					AnyConnectProfile data = (AnyConnectProfile)e.nextElement();
					if(data.getName().equals(nameText)){
						JOptionPane.showMessageDialog(view, "Profile " + nameText + " is already assigned to group.",
								"Duplicate profile",JOptionPane.ERROR_MESSAGE);
						return false;
					}				
				}
		}
		
		return true;
	}

	public String getProfileUsage() {
		return profileUsage;
	}
	public String getSelectedUsage() {
		return selectedUsage;
	}
	public String getSelectedProfileName() {
		return selectedProfileName;
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		return "ae_add_ssl_vpn_client_profile";
	}

	@Override
	public String getTitle() {
		return "Select AnyConnect Client Profiles";
	}

	/**
	 * Index 0 is the placeholder added by initialize, so only a real profile name reaches the
	 * usage lookup.
	 */
	private void loadSelectedProfile() {
		if (view.profileNameCombo.getSelectedIndex() > 0) {
			view.profileUsageCombo.setEnabled(false);
			view.viewProfileButton.setEnabled(true);
			view.viewProfileButton.setSelected(false);
			view.setUsageEnabled(false);
			String sName = (String) view.profileNameCombo
					.getSelectedItem();
			selectedProfileName = sName;
			// The cache path is built from the name, e.g. "sales" gives
			// "cache:/stc/profiles/sales.xml"; ProfileContentPanel reads the same path.
			String profileURL = "cache:/stc/profiles/" + sName + ".xml";
			// Determine the profile usage from the cached profile content
			StringBuffer profileData = new StringBuffer();
			SvcProfilesUtil.fetchFileInto(profileURL, profileData);
			try {
				profileUsage = SvcProfilesUtil.getProfileType(
						profileData.toString(), profileURL, connectionContext);
				if (profileUsage != null && profileUsage.length() > 0) {
					// Records "unknown" first, so a type that matches no row of view.profiles
					// still leaves an entry for the mismatch check.
					profileUsages.put(sName, "unknown");			
					String currentSelectedUsage = "Default";					
					// Each row of view.profiles pairs an internal type (column 0) with its display
					// label (column 1); when several rows match, the last one wins.
					for (int u = 0; u < view.profiles.length; u++) {
						if(view.profiles[u][0].equals(profileUsage)){
							currentSelectedUsage = view.profiles[u][1];							
							profileUsages.put(sName, profileUsage);
							profileGroupNames.put(sName, currentSelectedUsage);	
						}
					}
					// When no row matched, the usage combo is cleared and enabled so the user must
					// choose a usage.
					if(currentSelectedUsage.equals("Default")){
						view.profileUsageCombo.setSelectedIndex(-1);
						view.profileUsageCombo.setEnabled(true);						
					}else{
						view.profileUsageCombo.setSelectedItem(currentSelectedUsage);											
						selectedUsage = currentSelectedUsage;
					}
				}else{
					view.profileUsageCombo.setSelectedIndex(-1);
					view.profileUsageCombo.setEnabled(true);
				}
			}catch (Exception e) {
				e.printStackTrace();
				view.profileUsageCombo.setSelectedIndex(-1);
				view.profileUsageCombo.setEnabled(true);
			}
		}
		else {
			// The placeholder is selected, so the usage combo and the view button stay disabled.
			view.profileUsageCombo.setSelectedIndex(-1);
			view.profileUsageCombo.setEnabled(false);
			view.viewProfileButton.setEnabled(false);
		}
	}
	/**
	 * Decides how to show the selected profile: as read-only text, in the AnyConnect editor, or as
	 * read-only text when the editor cannot open that type.
	 */
	private void editSelectedProfile() {
		if (view.profileNameCombo.getSelectedIndex() > 0) {
			String sName = (String) view.profileNameCombo
					.getSelectedItem();
			SvcProfileEntry entry = (SvcProfileEntry) MainFrameController
					.currentDevice().getSvcModel().getFirstSettings().get3(sName);
			String usageText = (String) view.profileUsageCombo
					.getSelectedItem();
			// With no usage chosen, the button reads "View XML Content" (see actionPerformed) and
			// shows the raw file.
			if(view.profileUsageCombo.getSelectedIndex() == -1){
				showProfileReadOnly(entry);
				return;
			}
			String profileType = SvcProfilesUtil.getInternalType(usageText);
			// Types other than "user" open in the editor only if isAc3OrLaterInstalled is true,
			// after selectProfile has told the service which profile to load.
			if(!profileType.equals("user")) {
				if(SvcProfilesUtil.isAc3OrLaterInstalled()){
					serviceConnection.selectProfile(sName);    
					showProfileContent(serviceConnection, profileType, entry);		
				}else{
					showProfileReadOnly(entry);
				}				
			}else{
				showProfileContent(serviceConnection,profileType,entry);								
			}			
		}
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == view.profileNameCombo) {
			loadSelectedProfile();
		}else if (e.getSource() == view.viewProfileButton) {
			editSelectedProfile();
		}		
		else if (e.getSource() == view.profileUsageCombo) {
			// The button text follows the usage combo: a chosen usage gives "View Profile", and
			// none gives "View XML Content".
			String usageText = (String) view.profileUsageCombo
				.getSelectedItem();			
			if(usageText != null){
				view.setViewButtonText("View Profile");
				// A usage picked by hand (the combo is enabled only then) is the profile's usage.
				if(view.profileUsageCombo.isEnabled() && view.profileNameCombo.getSelectedIndex() > 0){
					profileUsage = SvcProfilesUtil.getInternalType(usageText);
					selectedUsage = usageText;
					profileUsages.put(selectedProfileName, profileUsage);
				}
			}else{
				view.setViewButtonText("View XML Content");								
			}
		}
	}

	/**
	 * pop up AnyConnect profile editor
	 * @param serviceConnection -- AnyConnect service interface
	 * @param profileType -- profile usage
	 * @param entry -- selected entry
	 */
	private void showProfileContent(AnyConnectInterface serviceConnection,String profileType,SvcProfileEntry entry) {
		String sName = entry.getProfileName();
		JPanel xmlEditor = null;
		String error = null;
		if(entry != null){
			String profileUsage = profileUsages.get(entry.getProfileName());			
			// Blocks opening a profile with a usage that differs from the one recorded for it; a
			// missing or "unknown" record is let through.
			if(profileUsage != null && !profileUsage.equals(profileType) && !profileUsage.equals("unknown")){
				String message = "The profile usage is " + SvcProfilesUtil.getDisplayName(profileUsage) + 
				                  " while you are trying to open it as usage " + SvcProfilesUtil.getDisplayName(profileType);
				JOptionPane.showMessageDialog(view, message, "Profile View",JOptionPane.ERROR_MESSAGE);
				return;
			}
			try{				
				// The wait cursor is reset on both the normal and the exception path.
				view.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// openProfileEditor returns error text; non-empty text is shown instead of the
				// editor panel.
				error = SvcProfilesUtil.openProfileEditor(serviceConnection, entry.getProfileFile(), profileType);				
				view.setCursor(Cursor.getDefaultCursor());
			}catch (Exception e) {
				view.setCursor(Cursor.getDefaultCursor());
				showProfileReadOnly(entry);
				return;
			}

			if(error != null && error.length() > 0){
				JOptionPane.showMessageDialog(view, error, "Profile View",JOptionPane.ERROR_MESSAGE);									
			}else{
				xmlEditor = serviceConnection.createPanel("AnyConnect Client Profile");
				// Callback that always allows confirm and cancel and gives an empty caption to the
				// result dialog.
				Captioned captionCallback = new Captioned() { 				
					@Override
					public boolean isActive() { return true; } 
					@Override
					public boolean isCancelAllowed() { return true; }
					@Override
					public String getCaption() { return "";}
				};
				FrameDialog.showResultMessage(view,
					"View Only - Profile " + sName, true,  
					xmlEditor, "Cancel",null,null,
					captionCallback, null);					
			}	 	
		}
	}

	/**
	 * ProfileContentPanel is passed both as the content and as the dialog callback, since it
	 * implements ReorderableItems.
	 */
	private void showProfileReadOnly(SvcProfileEntry entry){
		ProfileContentPanel xmlEditor = 
			new ProfileContentPanel(entry.getProfileName());	
		ConfirmDialog.showResultMessage(DeviceContext.sessionLabel(), 
				"View Profile " + entry.getProfileName(), true,  
				xmlEditor, "Close", null,null,
				xmlEditor, "");		
	}

	@Override
	public Component getComponent2() {
		return view;
	}

	@Override
	public Object getEditedValue() {
		// Returns null while the placeholder is selected or the combo holds only the placeholder.
		if (view.profileNameCombo.getSelectedIndex() <= 0
				|| view.profileNameCombo.getItemCount() == 1) {
			return null;
		}

		// Once created, the profile is reused, so later selection changes do not change the
		// returned value.
		if (selectedProfile == null) {
			selectedProfile = new AnyConnectProfile(
					(String) view.profileNameCombo
							.getSelectedItem(), profileUsage);

		}
		return selectedProfile;
	}

	@Override
	public boolean isModified3() {
		return selectedProfile != null;
	}

	@Override
	public void reset() {
		String profileType = "user";
		// Builds the profile from the usage recorded in profileUsages; that value is null for a
		// name that was never loaded.
		if (selectedProfile == null) {
			String type = profileUsages.get(view.profileNameCombo
					.getSelectedItem());
			selectedProfile = new AnyConnectProfile(
					(String) view.profileNameCombo
							.getSelectedItem(), type);
		}
	}

	@Override
	public void initialize(int what, Object value, Object context) {

		// The arguments are not read; the list comes from the key names of the device's first
		// profile settings.
		Enumeration profileList = MainFrameController.currentDevice()
				.getSvcModel().getFirstSettings().getKeyEnumeration();
		// The placeholder takes index 0, which the rest of the class treats as "no profile".
		view.profileNameCombo.addItem("------ Select------");
		if (groupData != null) {
			ChildList groupProfiles = groupData.getCollection();
			while (profileList.hasMoreElements()) {
				String profile = (String) profileList.nextElement();
				// Names already assigned to the group are left out of the combo.
				if (groupProfiles != null && groupProfiles.containsKey(profile))
					continue;
				else
					view.profileNameCombo.addItem(profile);
			}
		} else {
			while (profileList.hasMoreElements())
				view.profileNameCombo.addItem(profileList.nextElement());
		}
		if (view.profileNameCombo.getItemCount() > 0)
			view.profileNameCombo.setSelectedIndex(0);
	}
	/**
	 * Read-only view of a profile's cached XML in a scrolling text area with a 600x500 preferred
	 * viewport; it allows confirm and cancel and gives an empty caption.
	 */
	class ProfileContentPanel extends JPanel implements ReorderableItems{
		
		public ProfileContentPanel(String profile){
			ExtendedFormBuilder xmlForm = new ExtendedFormBuilder(
					"pref:grow, lgap, pref", this, false);
			
			JTextArea profileText = new JTextArea();
			profileText.setEditable(false);			
			String profileURL = "cache:/stc/profiles/" + profile + ".xml";
			StringBuffer profileData = new StringBuffer();
			SvcProfilesUtil.fetchFileInto(profileURL, profileData);
			profileText.append(profileData.toString());		
			JScrollPane scrollPane = new JScrollPane(profileText);
			scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			scrollPane.getViewport().setPreferredSize( new Dimension( 600, 500 ));
			xmlForm.appendLabelLine("Content of profile " + profile + ":");
			xmlForm.appendParagraphGap();
			xmlForm.appendLine(scrollPane);			
		}	
		@Override
		public boolean isActive() {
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
}
