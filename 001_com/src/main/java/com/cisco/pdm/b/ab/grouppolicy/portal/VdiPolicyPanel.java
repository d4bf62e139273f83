/*
 * Builds the group policy page that lists VDI brokers. It pairs an Inherit checkbox with a table
 * edited through add, edit, delete and move buttons. The constructor creates the Swing panel, then
 * wraps its controls in one VdiBrokerPolicy binding. That binding reads and writes the policy's
 * VDI setting, and its table binding creates the row model and the per-entry editor. The Type
 * column is hidden on devices that lack feature 3.
 */
package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.b.ab.grouppolicy.widget.AbstractRadioBinding;
import com.cisco.pdm.b.ab.grouppolicy.widget.BindingItem;
import com.cisco.pdm.b.ab.grouppolicy.widget.ValidatorGroup;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableStoreModel;
import com.cisco.pdm.panel.TreePanel;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.pdmdata.webvpn.VdiConfig;
import com.cisco.pdm.pdmdata.webvpn.WebvpnConfig;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideScrollPane;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * VDI Broker
 * 
 *
 */
public class VdiPolicyPanel extends ValidatorGroup {
	
	/**
	 * Holds only widgets and layout. Its package-visible fields are read by the outer constructor
	 * to build the binding.
	 */
	private static class VdiBrokerEditorPanel extends JPanel {
		JCheckBox inheritBox = new JCheckBox("Inherit");
		EnhancedTable brokerList = new EnhancedTable();
		
		JideButton addButton;
		JideButton editButton;
		JideButton deleteButton;
		JideButton moveUpButton;
		JideButton moveDownButton;
		
		VdiBrokerEditorPanel() {
			addButton = new JideButton("Add");
			editButton = new JideButton("Edit");
			deleteButton = new JideButton("Delete");
			moveUpButton = new JideButton("Move up");
			moveDownButton = new JideButton("Move down");
			ButtonToolBar buttonBar = new ButtonToolBar(addButton, editButton, deleteButton,
					moveUpButton, moveDownButton);
			JScrollPane scrollPane = new JideScrollPane(brokerList);
			// Gives the table a starting size of 300 by 200 pixels. The growing row spec set below
			// lets it stretch.
			scrollPane.setPreferredSize(new Dimension(300, 200));
			
			// The inner builder indents the button bar and table under the Inherit box. The outer
			// builder stacks the note, the checkbox and this block vertically.
			ExtendedFormBuilder fb = new ExtendedFormBuilder("indent, default:grow");
			fb.indent();
			fb.appendLine(buttonBar);
			fb.append(scrollPane);
			fb.setCurrentRowSpec(FormSpecs.growPrefRow);
			
			ExtendedFormBuilder panelBuilder = new ExtendedFormBuilder("pref:grow", this, true);
			panelBuilder.appendLabelLine("Specify VDI (Virtual Desktop Infrastructure) brokers. Only the first entry is used by Citrix mobile receiver.");
			panelBuilder.appendParagraphGap();
			panelBuilder.appendLine(inheritBox);
			panelBuilder.appendLine(fb.getPanel());
		}
	}
	
	/**
	 * Links the inherit box to the VDI setting of the group policy. All row editing is handed to
	 * the ButtonArrayBinding stored in buttonArray.
	 */
	private static class VdiBrokerPolicy extends AbstractRadioBinding {
	
		public VdiBrokerPolicy(final JCheckBox inheritBox, final EnhancedTable brokerList,
				final AbstractButton addButton, final AbstractButton editButton,
				final AbstractButton deleteButton, final AbstractButton moveUpButton,
				final AbstractButton moveDownButton, ManagerApplet apl) {
			super(inheritBox, apl);
			// Installs the table binding that the base radio binding uses to drive the table and
			// its buttons.
			buttonArray = new VdiBrokerTableBinding(brokerList, addButton, editButton, 
					deleteButton, moveUpButton, moveDownButton, apl);
		}
		
		@Override
		protected Setting selectState(Object source) {
			return getSettings(source).getVdi();
		}
		
		/**
		 * Shows each row, a VdiConfig, as four columns. The column constants double as indexes
		 * into COLUMN_NAMES, so the two must stay in the same order.
		 */
		private static class VdiBrokerTableModel extends TableStoreModel {
			private static final int COL_SERVER_URL = 0;
			private static final int COL_TYPE  = 1;
			private static final int COL_AD_DOMAIN = 2;
			private static final int COL_USER_NAME = 3;
			
			private static final String[] COLUMN_NAMES = {
				"Server URL", "Type", "AD Domain", "User Name"
			};
			
			VdiBrokerTableModel() {
				setColumnNames(COLUMN_NAMES);
			}

			@Override
			public Object getValueAt(int row, int column) {
				// Every row must be a VdiConfig, or this cast throws.
				VdiConfig config = (VdiConfig)getRowAt(row);
				switch (column) {
				case COL_SERVER_URL:
					return config.getUrl();
				case COL_TYPE:
					return config.getType();
				case COL_AD_DOMAIN:
					return config.getDomain();
				case COL_USER_NAME:
					return config.getUsername();
				default:
					// Any column outside 0 to 3 shows as empty.
					return null;
				}
			}
		}
		
		private static class VdiBrokerTableBinding extends AbstractRadioBinding.ButtonArrayBinding {
			public VdiBrokerTableBinding(final EnhancedTable table, final AbstractButton addButton,
					final AbstractButton editButton, final AbstractButton deleteButton,
					final AbstractButton moveUpButton, final AbstractButton moveDownButton,
					final ManagerApplet apl) {
				super(table, addButton, editButton, deleteButton, moveUpButton, 
						moveDownButton, apl);
			}
			
			@Override
			protected EditableItem createEntryController() {
				// Each add or edit uses a fresh VdiServerEditor as the dialog for a single broker
				// entry.
				return new VdiServerEditor();
			}
			
			@Override
			protected VectorTableModel createTableModel() {
				return new VdiBrokerTableModel();
			}
			
			@Override
			public void showEntry(Object entry) {
				super.showEntry(entry);
				// the type column is shown only when the device supports feature 3
				if (!WebvpnConfig.supportsFeature(
						MainFrameController.currentDevice(), 3)) {
					// Hidden by column index COL_TYPE, so the index must match the model's column
					// order.
					TableColumnChooser.hideColumn(getTable(), VdiBrokerTableModel.COL_TYPE);
				}
			}
		}
	}
	
	public VdiPolicyPanel(TreePanel treePanel) {
		super(treePanel, new VdiBrokerEditorPanel());
		// The superclass stores the panel in component, so it is cast back to reach its widgets.
		VdiBrokerEditorPanel bp = (VdiBrokerEditorPanel)component;
		// One binding covers both the inherit box and the whole broker table.
		setValidators(new BindingItem[] {
				new VdiBrokerPolicy(bp.inheritBox, bp.brokerList, bp.addButton,
						bp.editButton, bp.deleteButton, bp.moveUpButton, bp.moveDownButton,
						getContext())
		});
	}

	@Override
	public String getHelpTopic() {
		// The key of the help page opened for this panel.
		return "group_policy_vdi";
	}
}
