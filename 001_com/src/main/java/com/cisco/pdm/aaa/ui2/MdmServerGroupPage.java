/*
 * Dialog content, behind the EditableItem interface, for creating a new RADIUS server group that
 * holds one server. GroupHolder owns the new AaaServerGroup and the name field. A
 * RadiusServerEditor edits the single server against that group, and GroupFormPanel stacks the
 * name field above the server form. isActive checks the name first and then the server form. reset
 * copies the trimmed name into the group, lets the editor commit, and adds the edited host to the
 * group.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.pdm.aaa.BaseServerPanel;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.aaa.AaaServerHost;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.ui.forms.ExtendedFormBuilder;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTextField;

// as the name suggests this is used by mdm proxy service
public class MdmServerGroupPage implements EditableItem {
	final static String mdmGroupTitle = "Create Radius Server Group for MDM Proxy";

	/**
	 * Field initializers run in declaration order, so the holder must come first: the editor needs
	 * its group, and the form panel needs both the name panel and the editor's component.
	 */
	private GroupHolder groupHolder = new GroupHolder();
	private AaaServerEditor groupPage = new RadiusServerEditor(groupHolder.getGroup());
	private GroupFormPanel groupPanel = new GroupFormPanel(groupHolder.getPanel(), groupPage.getComponent2());

	// ================ EditableItem implementation

	@Override
	public Object getEditedValue() {
		return groupHolder.getGroup();
	}

	@Override
	public String getTitle() {
		return mdmGroupTitle;
	}

	@Override
	public Component getComponent2() {
		return groupPanel;
	}

	@Override
	public boolean isModified3() {
		// we always save
		return true;
	}

	@Override
	public void reset() {
		groupHolder.saveName();
		groupPage.reset();
		// Each call adds the editor's current edited value to the group.
		groupHolder.getGroup().add((AaaServerHost) groupPage.getEditedValue());
	}

	@Override
	public void initialize(int mode, Object originalValue, Object secondValue) {
		// Only originalValue is passed on, as the editor's second value, with mode 0 and no
		// original server. This method's own mode and secondValue are ignored.
		groupPage.initialize(0, null, originalValue);
	}

	@Override
	public boolean isCancelAllowed() {
		return true;
	}

	@Override
	public String getCaption() {
		return "create_mdm_server_group";
	}

	@Override
	public boolean isActive() {
		// Evaluation short-circuits: when the name is taken, the error is shown and the server
		// form is not checked.
		return groupHolder.validateName() && groupPage.isActive();
	}

	// ================= end of EditableItem

	private static class GroupFormPanel extends JPanel {
		/**
		 * groupPanel must be a BaseServerPanel, or the cast below fails.
		 */
		GroupFormPanel(Component header, Component groupPanel) {
			ExtendedFormBuilder builder = new ExtendedFormBuilder("pref:grow", this, true);
			builder.appendLine(header);
			builder.appendSeparator("Server configuration");
			builder.appendLine(groupPanel);
			
			// hide the group name row of the server panel
			ExtendedFormBuilder.setRowVisible(((BaseServerPanel)groupPanel).serverGroupLabel, false); 
		}
		
	}

	private static class GroupHolder {
		private AaaServerGroup group;
		private GroupNamePanel namePanel = new GroupNamePanel();

		GroupHolder() {
			// The name field gets a fresh generateUniqueName() result, which matches the group's
			// name unless the repository changed in between.
			// the group's server limit (AaaServerGroup's third argument), as AuthServerGroups.addServer sizes it
			int id = MainFrameController.getCurrentDevice().getConfiguration().getAuthServerGroups().getMaxEntriesForGroup();
			String name = generateUniqueName();
			group = new AaaServerGroup(name, "radius", id);
			namePanel.nameField.setText(generateUniqueName());
		}
		
		AaaServerGroup getGroup() { return group; }
		JPanel getPanel() { return namePanel; }
		
		void saveName() {
			group.setGroupName(namePanel.nameField.getText().trim());
		}
		
		boolean validateName() {
			if (isNameTaken()) {
				String message = namePanel.nameField.getText() + 
						" is already used, please enter a different string.";
				
				FormValidator.showErrorAndFocus(namePanel, namePanel.nameField, message );
				return false;				
			}			
			return true;
		}
		
		private static KeyedCollection<AaaServerGroup> getExistingGroups() {
			return MainFrameController.getCurrentDevice().getConfiguration().getAuthServerGroups().asCollection();
		}
		
		/**
		 * Tries MDM, then MDM1, MDM2 and so on, and returns the first key missing from the current
		 * groups. For example, with MDM and MDM1 taken it returns MDM2. Each call reads the groups
		 * afresh.
		 */
		private static String generateUniqueName() {
			KeyedCollection<AaaServerGroup> groups = getExistingGroups();
			
			String prefix = "MDM";
			if (!groups.containsKey(prefix)) 
				return prefix;
				
			for (int i = 1; i < Integer.MAX_VALUE; i++) {
				if (! groups.containsKey(prefix + i))
					return prefix + i;
			}
			
			return  null;
		}

		private boolean isNameTaken() {
			// The trimmed text is checked, matching what saveName stores, so surrounding spaces
			// cannot hide a clash with an existing name.
			return getExistingGroups().containsKey(namePanel.nameField.getText().trim());
		}

		
		private static class GroupNamePanel extends JPanel {
			private JTextField nameField = new JTextField(20);

			GroupNamePanel() {
				ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref", this);
				builder.appendLabelledLine("Server Group Name", nameField);
			}
		}
	}

}
