/*
 * Binds a check box and a table of client profiles to a group policy's profile setting.
 * selectState keeps the whole policy in groupConfig and returns its service settings, which the
 * other overrides then receive. loadState may clear the check box from the stored values and shows
 * the policy's own list in the table. While the check box is selected, the table is disabled and
 * emptied, and saveState leaves the list untouched. validateState rejects a list holding two
 * profiles of the same type. One profile interface is created by the first instance and kept in a
 * static field for later ones.
 */
package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.anyconnect.AnyConnectInterface;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.grouppolicy.SvcProfiles;
import com.cisco.pdm.pdmdata.webvpn.AnyConnectProfile;
import com.cisco.pdm.pdmdata.webvpn.SvcProfilesUtil;
import com.cisco.pdm.pdmdata.webvpn.WebVpnPolicy;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.anyconnect.profile.AnyConnectProfileController;
import com.cisco.pdm.b.ab.grouppolicy.widget.AbstractCheckBoxBinding;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.MoveableTablePane;
import com.cisco.pdm.config.widgets.table.TableStoreModel;

import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;

/**
 * Editor for the AnyConnect client profiles of a group policy.
 */
public class ProfileTablePanel extends AbstractCheckBoxBinding
{
	private ProfileTableView tableView;

	/**
	 * Set in loadState from a non-inherited setting and handed to each new profile editor.
	 */
	SvcProfiles groupPolicy;

	/**
	 * Assigned in selectState; loadState and saveState read it, so selectState must run first.
	 */
	WebVpnPolicy groupConfig;

	/**
	 * Shared by all instances; only the first constructor call creates it.
	 */
	static AnyConnectInterface profileCache = null;

	/**
	 * Latest editor made by the table; the model reads its usage and group maps for profiles of
	 * unknown type.
	 */
	AnyConnectProfilePanel profileMapper;

	public ProfileTablePanel(JCheckBox profileTypeMap, EnhancedTable svcReviewManagerPanel, AbstractButton somfgContext,
			AbstractButton clientProfileLocalPrefCheck, AbstractButton snmpGroupPane, ManagerApplet addProfileMappings)
	{
		super(profileTypeMap, addProfileMappings);
		if (profileCache == null)
		{
			profileCache = AnyConnectProfileController.createAcInterfaceForHost(addProfileMappings);
		}
		// One button slot is passed as null; setTableEnabled skips null buttons.
		tableView = new ProfileTableView(svcReviewManagerPanel, somfgContext, null, snmpGroupPane, addProfileMappings);
	}

	@Override
	protected Setting selectState(Object jAnyConnectPolicyPanel)
	{
		groupConfig = getSettings(jAnyConnectPolicyPanel);
		return getSettings(jAnyConnectPolicyPanel).getSvcSettings();
	}

	@Override
	protected void onCheckChanged(boolean enabler)
	{
		// The table is usable only while the check box is cleared.
		tableView.setTableEnabled(!enabler);
	}

	@Override
	protected void loadState(Setting ss)
	{
		super.loadState(ss);
		// The box is cleared when the policy's own profile value is none. If that value is
		// inherited, it is cleared instead when this setting has its own empty list.
		if (groupConfig.getSvcProfiles().isInherited() == false)
		{
			if (groupConfig.getSvcProfiles().getString().equals("none"))
			{
				checkBox.setSelected(false);
			}
		}
		else if (ss.isInherited() == false)
		{
			groupPolicy = (SvcProfiles) ss;
			if (groupPolicy.getCollection().isEmpty())
			{
				checkBox.setSelected(false);
			}
		}

		// Only a setting of this policy's own is shown; an inherited one leaves the table
		// unchanged.
		if (ss.isInherited() == false)
		{
			groupPolicy = (SvcProfiles) ss;
			tableView.showEntry(groupPolicy.getCollection());
		}

		// On a phase-two device whose base value equals Firewall.baseValue, both the check
		// box and the table are locked.
		if (MainFrameController.currentDevice().isPhaseTwo() && MainFrameController.currentDevice().getBaseValue() == Firewall.baseValue)
		{
			// Runs after loading, so it overrides the enabled states set above.
			checkBox.setEnabled(false);
			tableView.setTableEnabled(false);
		}
	}

	@Override
	protected boolean validateState(Setting ss)
	{
		// A selected box means the list is not saved, so nothing needs checking.
		if (checkBox.isSelected())
		{
			return true;
		}

		SvcProfiles svcProfiles = (SvcProfiles) ss;
		// The isInherited value is saved and setPowered(false) is called around getCollection. The
		// saved value is restored before the list is checked.
		boolean saved = svcProfiles.isInherited();
		svcProfiles.setPowered(false);
		try
		{
			ChildList<AnyConnectProfile> data = svcProfiles.getCollection();
			svcProfiles.setPowered(saved);
			if (data == null)
			{
				return true;
			}
			HashMap<String, String> checkList = new HashMap<String, String>();
			// Typeless profiles are skipped. The first repeated type fails: two profiles both
			// typed websecurity show the message and return false.
			for (Enumeration profiles = data.entries(); profiles.hasMoreElements();)
			{
				AnyConnectProfile profile = (AnyConnectProfile) profiles.nextElement();
				String type = profile.getType();
				String name = profile.getName();
				if (type == null || type.length() <= 0)
				{
					continue;
				}
				if (checkList.containsKey(type))
				{
					showMessage("Only one profile of a given type is allowed per group.");
					return false;
				}
				checkList.put(type, name);
			}
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return true;
		}
	}

	/**
	 * Saves state of panel to the Settings
	 * 
	 * @param ss
	 *            Settings to be set from panel values
	 */
	@Override
	protected void saveState(Setting ss)
	{
		super.saveState(ss);
		// The table's list is written only when the box is cleared. An empty list also calls
		// createCollection on the policy's service settings.
		if (checkBox.isSelected() == false)
		{
			((SvcProfiles) ss).setCollection(tableView.getProfiles());
			if (tableView.getProfiles().isEmpty())
			{
				groupConfig.getSvcSettings().createCollection();
			}
		}
	}

	class ProfileTableView extends MoveableTablePane
	{
		private AbstractButton[] buttons;

		/**
		 * List shown before the table was last disabled, shown again when it is re-enabled.
		 */
		private ChildList savedProfiles = new ChildList();

		public ProfileTableView(EnhancedTable bde, AbstractButton validator, AbstractButton somfgContext, AbstractButton clientProfileLocalPrefCheck,
				ManagerApplet addProfileMappings)
		{
			super(new ActionButtonSet(bde, validator, somfgContext, clientProfileLocalPrefCheck), addProfileMappings);
			bde.setColumnWidths(100, 80);
			bde.setFitHeader(true);
			bde.setVisibleRows(5);
			bde.setFixedWidth(5);
			bde.setAutoResort(true);
			buttons = new AbstractButton[] { validator, somfgContext, clientProfileLocalPrefCheck };
		}

		ChildList getProfiles()
		{
			// The list currently shown, which is empty while the table is disabled.
			return (ChildList) currentEntry;
		}

		@Override
		protected VectorTableModel createTableModel()
		{
			return new ProfileTableModel();
		}

		@Override
		protected EditableItem createEntryController()
		{
			// Each new editor replaces profileMapper and receives the last loaded groupPolicy.
			profileMapper = new AnyConnectProfilePanel(getContext(), groupPolicy);
			return profileMapper;
		}

		@Override
		public void setTableEnabled(boolean enabler)
		{
			super.setTableEnabled(enabler);
			// Disabling turns off the non-null action buttons and keeps the shown list in
			// savedProfiles. It then shows an empty list instead.
			if (enabler == false)
			{
				for (int i = 0; i < buttons.length; i++)
				{
					if (buttons[i] != null)
					{
						buttons[i].setEnabled(false);
					}
				}
				if (currentEntry != null)
				{
					savedProfiles = (ChildList) currentEntry;
				}
				//set list to empty and disable
				ChildList profileList = new ChildList();
				showEntry(profileList);
			}
			else
			{
				showEntry(savedProfiles);
			}
		}
	}

	class ProfileTableModel extends TableStoreModel
	{
		private static final int NAME_COLUMN = 0;

		private static final int USAGE_COLUMN = 1;

		private final String[] columnNames = new String[]
		{ "Profile Name", "Profile Usage/Type" };

		public ProfileTableModel()
		{
			setColumnNames(columnNames);
		}

		@Override
		public Object getValueAt(int row, int col)
		{
			AnyConnectProfile _profile = (AnyConnectProfile) getRowAt(row);

			String retVal = "";
			switch (col)
			{
				case NAME_COLUMN:
				{
					String profileName = _profile.getName();
					// Names of websecurity profiles pass through fromWsoName for display; other
					// names show as stored.
					if (_profile.getType().equals("websecurity"))
					{
						profileName = SvcProfilesUtil.fromWsoName(profileName);
						retVal = profileName;
					}
					else
					{
						retVal = profileName;
					}
					break;
				}
				case USAGE_COLUMN:
				{
					//show the usage/type of the profile; for profiles of unknown type
					//the usage and group name come from the profile editor

					String name = null;
					// setType changes the profile object itself, so later reads see the looked-up
					// usage.
					if (_profile.getType().equalsIgnoreCase("unknown") && profileMapper != null)
					{
						//get profile Usage
						_profile.setType(profileMapper.profileUsages.get(_profile.getName()));
						//get profile Group
						name = profileMapper.profileGroupNames.get(_profile.getName());
					}
					if (name == null)
					{
						name = SvcProfilesUtil.getDisplayName(_profile.getType());
					}
					// A display name of Default is replaced by the raw type string.
					if (name.equalsIgnoreCase("Default"))
					{
						name = _profile.getType();
						retVal = name;
					}
					else
					{
						retVal = name;
					}

					break;
				}
			}
			return retVal;
		}
	}
}
