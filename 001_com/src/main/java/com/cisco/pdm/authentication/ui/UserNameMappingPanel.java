/*
 * Binds the secondary user name controls of a tunnel group to its general attributes: the
 * entire-name default, a mapping between two certificate attributes, or a named script.
 * readFromPolicy must run first, because it stores the tunnel group in scriptEntry, and the script
 * methods look up the loader map by that entry's group name. Script choices go into the shared
 * UsernamePrefillLoader map rather than into TunnelGroupConfig. Whenever that map changes,
 * TunnelGroupXmlWriter is enabled.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.vpn2.SecondaryAuthServerGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroupConfig;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

final class UserNameMappingPanel extends UserNameMappingPage {

	UserNameMappingPanel(JRadioButton defaultMappingRadio,
			JRadioButton selectedMappingScriptRadio,
			JRadioButton useDefineCustomMapping,
			JComboBox selectedMappingScriptBox,
			JComboBox primaryUserName, JComboBox secondaryUserName,
			JButton addButton, JButton editButton, JButton deleteButton, JLabel l1,
			JLabel l2, ManagerApplet applet) {
		super(defaultMappingRadio,selectedMappingScriptRadio,useDefineCustomMapping,selectedMappingScriptBox,
				primaryUserName,secondaryUserName,
				addButton,editButton,deleteButton,l1,l2,applet);

	}

	@Override
	public void writeToPolicy(TunnelGroup obj) {
		TunnelGroupConfig config = obj.getGeneralAttributes();
		// The script flag is written on every call. No config setter receives the script name
		// here, so markModified is what flags a script change, compared against the name first
		// captured in refreshScriptSelection.
		config.setSecondaryUseScript(scriptRadio.isSelected());
		if (scriptRadio.isSelected()) {
			if (!scriptBox.getSelectedItem().equals(initialScriptName)) {
				config.markModified();
			}

		}

		if (defaultRadio.isSelected()) {
			config.setSecondaryUseEntireName(true);
		} else if (mappingRadio.isSelected()) {
			// The combo boxes hold display names, which toAttributeCode turns back into the
			// attribute codes the config stores; readFromPolicy does the reverse with
			// toDisplayName.
			config.setSecondaryCertField(toAttributeCode( (String)primaryAttributeBox.getSelectedItem() ));
			config.setSecondaryCertFieldValue(toAttributeCode( (String)secondaryAttributeBox.getSelectedItem() ));
		}
	}

	@Override
	public void readFromPolicy(TunnelGroup obj) {
		// Kept for the later script methods, which key the loader map by its group name and copy
		// description and display name into it.
		scriptEntry = obj;
		TunnelGroupConfig generalAttr = obj.getGeneralAttributes();
		if (generalAttr.isSecondaryUseScript()) {
			setMappingMode(false,true);
			scriptRadio.setSelected(true);
			refreshScriptSelection();
		} else {
			// Mapping mode is requested exactly when the entire name is not used, so a false
			// entire-name flag leads to the attribute boxes being loaded below.
			setMappingMode(!generalAttr.isSecondaryUseEntireName(), true);
			// The secondary label's enabled state decides whether the stored attribute codes are
			// shown, so setMappingMode has to run before this check.
			if (secondaryLabel.isEnabled()) {
				String  fromAttrCode = generalAttr.getSecondaryCertField();
				primaryAttributeBox.setSelectedItem(toDisplayName(fromAttrCode));
				String  toAttrCode = generalAttr.getSecondaryCertFieldValue();
				secondaryAttributeBox.setSelectedItem(toDisplayName(toAttrCode));
			}
		}
		// disable all mapping controls when the secondary server group uses the primary user name
		SecondaryAuthServerGroup settings =
			obj.getGeneralAttributes().getSecondaryAuthServerGroups().getEntry("");
		// A null group name means no secondary server group is set, and the controls keep whatever
		// state the code above gave them.
		if (settings.getGroupName() != null && settings.isUsePrimaryUsername()) {
			scriptRadio.setEnabled(false);
			secondaryAttributeBox.setEnabled(false);
			primaryAttributeBox.setEnabled(false);
			scriptBox.setEnabled(false);
			primaryLabel.setEnabled(false);
			secondaryLabel.setEnabled(false);
			defaultRadio.setEnabled(false);
			mappingRadio.setEnabled(false);
			addButton.setEnabled(false);
			editButton.setEnabled(false);
			deleteButton.setEnabled(false);
		}
		// This runs after the block above, so the script box and its buttons end up disabled
		// whenever the script radio is off, whatever the server group settings are.
		if (!scriptRadio.isSelected()) {
			scriptBox.setEnabled(false);
			addButton.setEnabled(false);
			editButton.setEnabled(false);
			deleteButton.setEnabled(false);
		}
	}

	@Override
	protected void refreshScriptSelection() {
		// When the loader has no map, or no entry for this group, the box shows "-- None --" and
		// scriptEntry is left unchanged.
		if (UsernamePrefillLoader.getInstance().getTunnelGroups() != null) {
			TunnelGroup tg = UsernamePrefillLoader.getInstance().getTunnelGroups().getEntry( scriptEntry.getGroupName() );
			if (tg != null) {
				scriptEntry.setDescription(tg.getDescription());
				String script = tg.getDisplayName();
				// A missing display name is shown as "-- None --" but stored as null, matching how
				// updateScriptEntry treats that item.
				if (script == null) {
					script = "-- None --";
					scriptEntry.setDisplayName(null);
				} else {
					scriptEntry.setDisplayName(script);
				}
				scriptBox.setSelectedItem(script);
				// Captured only on the first successful lookup, so later refreshes do not move the
				// baseline that writeToPolicy compares against.
				if (initialScriptName == null) {
					initialScriptName = script;
				}

			} else {
				scriptBox.setSelectedItem("-- None --");
			}
		} else {
			scriptBox.setSelectedItem("-- None --");
		}
	}

	@Override
	protected String currentScriptName() {
		return UsernamePrefillLoader.getInstance().getTunnelGroups().getEntry(scriptEntry.getGroupName()).getDisplayName();
	}

	@Override
	protected void updateScriptEntry() {
		String selectedItem = (String) scriptBox.getSelectedItem();
		// "-- None --" is matched ignoring case; an unselected script radio has the same effect as
		// choosing none.
		if (selectedItem.equalsIgnoreCase("-- None --") || !scriptRadio.isSelected()) {
			scriptEntry.setDisplayName(null);
			TunnelGroup tg = UsernamePrefillLoader.getInstance().getTunnelGroups().getEntry( scriptEntry.getGroupName() );
			if (tg != null) {
				// An entry with no description is dropped from the map entirely. Otherwise
				// scriptEntry, now with a null display name, replaces it so the description
				// survives. The writer is enabled only when an entry existed.
				if (tg.getDescription() == null) {
					UsernamePrefillLoader.getInstance().getTunnelGroups().removeEntry(scriptEntry.getGroupName());
				} else {
					UsernamePrefillLoader.getInstance().getTunnelGroups().putEntry(scriptEntry.getGroupName(),scriptEntry);
				}
				TunnelGroupXmlWriter.getInstance().setEnabled(true);
			}
		} else if (selectedItem != null && scriptRadio.isSelected()) {
			// Stores the chosen name on scriptEntry and puts scriptEntry itself into the loader
			// map under its group name, replacing any earlier entry.
			scriptEntry.setDisplayName(selectedItem);
			UsernamePrefillLoader.getInstance().getTunnelGroups().putEntry(scriptEntry.getGroupName(),scriptEntry);
			TunnelGroupXmlWriter.getInstance().setEnabled(true);
		}

	}

	@Override
	public String[] getKeywords() {
		return new String[] { "secondary-username-from-certificate",
				"User Name Mapping",
				"no-certificate-fallback cisco-secure-desktop machine-unique-id"};
	}

}
