/*
 * Table editor for IKEv2 IPsec proposals. The model shows each proposal's name and its encryption
 * and integrity lists, and ProposalEditor supplies an add/edit form with validation. Edit and
 * delete are refused for proposals found among the owning set's available proposals. Delete is
 * also refused for a proposal that TransformSetPanel reports in use on an interface; every other
 * request goes on to TableEditPane. The anyConnect flag is handed to each editor created and adds
 * a confirmation when an aes-gmac encryption is chosen.
 */
package com.cisco.pdm.ipsec;

import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.ConfirmDialog;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.TableEditPane;
import com.cisco.pdm.pdmdata.crypto.IkeProposalSet;
import com.cisco.pdm.pdmdata.crypto.Ikev2IpsecProposal;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.ui.swing.form.FormPanelBuilder;
import com.jidesoft.combobox.CheckBoxListComboBox;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IpsecProposalTable extends TableEditPane {

	/**
	 * Set only by the three-argument constructor, after the super constructor has run; otherwise
	 * it stays false.
	 */
	private boolean anyConnect;
	
	public IpsecProposalTable(ActionButtonSet actions, ManagerApplet applet) {
		super(actions, applet);
	}

	public IpsecProposalTable(ActionButtonSet actions, ManagerApplet applet,
			boolean anyConnect) {
		this(actions, applet);
		this.anyConnect = anyConnect;
	}

	@Override
	protected BoundTableModel createBoundModel() {
		return new ProposalTableModel();
	}
	
	@Override
	protected EditableItem createEntryController() {
		return new ProposalEditor(anyConnect);
	}
	
	@Override
	protected void editEntry() {
		// Uses the selected row directly, so a row must be selected before this runs.
		int selectedRow = view.getTable().getSelectedRow();
		Ikev2IpsecProposal p = (Ikev2IpsecProposal) view
				.getTable().getBoundModel().getRowObject(selectedRow);
		if (isSystemDefined(p)) {
			StandardDialog2.showMessage(view, p.getName() + " is defined by the system "
					+ "and cannot be edited.", 1);
		} else {
			super.editEntry();
		}
	}
	
	@Override
	protected void deleteEntry() {
		int selectedRow = view.getTable().getSelectedRow();
		Ikev2IpsecProposal p = (Ikev2IpsecProposal) view
				.getTable().getBoundModel().getRowObject(selectedRow);

		if (isSystemDefined(p)) {
			StandardDialog2.showMessage(view, p.getName() + " is defined by the system "
					+ "and cannot be deleted.", 1);
		} else {

			// Check if this is currently used somewhere
			String iface = TransformSetPanel.findInterfaceUsing(p.getName(),
					true);
			if (iface != null) {
				StandardDialog2.showMessage(view, p.getName() + " is being used by the "
						+ "IPsec rule applied to interface " + iface + ", and "
						+ "therefore cannot be deleted.",
						1);

			} else {
				super.deleteEntry();
			}
		}
	}
	
	/**
	 * A proposal counts as system defined when equals matches any entry in its owner's available
	 * proposals; the owner must be an IkeProposalSet or the cast fails.
	 */
	private boolean isSystemDefined(Ikev2IpsecProposal p) {
		IkeProposalSet proposals = (IkeProposalSet) p.getOwner();
		for (Ikev2IpsecProposal p2 : proposals.getAvailableProposals()) {
			if (p2.equals(p)) {
				return true;
			}
		}
		return false;
	}

	private static class ProposalTableModel extends BoundTableModel {

		private static final int NAME_COLUMN = 0;
		private static final int ENCRYPTION_COLUMN = 1;
		private static final int INTEGRITY_COLUMN = 2;

		ProposalTableModel() {
			super();
			setColumnNames("Name", "Encryption", "Integrity Hash");
		}

		@Override
		public Object getValueAt(int row, int column) {
			Ikev2IpsecProposal p = (Ikev2IpsecProposal) getRowAt(row);
			switch (column) {
			case NAME_COLUMN:
				return p.getName();
			case ENCRYPTION_COLUMN:
				// Each list becomes a single cell joined by "; ", so two algorithms A and B show
				// as "A; B".
				return p.getEncryptionList().joinWith("; ");
			case INTEGRITY_COLUMN:
				return p.getIntegrityList().joinWith("; ");
			default:
				return null;
			}
		}
	}

	private static class ProposalEditor implements EditableItem {

		private Ikev2IpsecProposal proposal;
		private Ikev2IpsecProposal originalProposal;
		/**
		 * Keyed by name and used only to reject a duplicate name when adding.
		 */
		private KeyedCollection<Ikev2IpsecProposal> existingProposals;
		/**
		 * 2 means editing an existing proposal; any other value is treated as add.
		 */
		private int editMode;
		private ProposalFormPanel formPanel = new ProposalFormPanel();
		private boolean anyConnectMode;

		ProposalEditor(boolean anyConnectMode) {
			this.anyConnectMode = anyConnectMode;
		}

		@Override
		public Object getEditedValue() {
			return proposal;
		}

		@Override
		public String getTitle() {
			return (editMode == 2) ? "Edit IPsec Proposal"
					: "Add IPsec Proposal";
		}

		@Override
		public Component getComponent2() {
			return formPanel;
		}

		@Override
		public boolean isModified3() {
			return proposal.equals(originalProposal);
		}

		@Override
		public void reset() {
			// Copies the form into the proposal: the trimmed name and the checked encryption and
			// integrity items.
			String name = formPanel.nameField.getText().trim();
			Object[] encryption = formPanel.encryptionList.getSelectedObjects();
			Object[] integrity = formPanel.integrityList.getSelectedObjects();
			proposal.setName(name);
			proposal.getEncryptionList().setFromArray(encryption);
			proposal.getIntegrityList().setFromArray(integrity);
		}

		@Override
		public void initialize(int editMode, Object original, Object existing) {
			this.editMode = editMode;
			existingProposals = (KeyedCollection<Ikev2IpsecProposal>) existing;
			originalProposal = (Ikev2IpsecProposal) original;
			// Add mode starts from a new, empty-named proposal. Edit mode works on the original
			// object itself, so whatever reset writes lands directly in it, and the name field is
			// locked so the key cannot change.
			if (editMode != 2) {
				proposal = new Ikev2IpsecProposal("");
			} else {
				proposal = (Ikev2IpsecProposal) original;
				formPanel.nameField.setEnabled(false);
			}

			// The form is then filled from whichever proposal was chosen, so add mode shows an
			// empty name and whatever lists a new proposal starts with.
			Object[] encryption = proposal.getEncryptionList().toArray();
			Object[] integrity = proposal.getIntegrityList().toArray();
			formPanel.nameField.setText(proposal.getName());
			formPanel.encryptionList.setSelectedObjects(encryption);
			formPanel.integrityList.setSelectedObjects(integrity);
		}

		@Override
		public boolean isCancelAllowed() {
			return true;
		}

		@Override
		public String getCaption() {
			return "ae_ipsec_proposal";
		}

		@Override
		public boolean isActive() {
			// Checks run in order and stop at the first failure: name length up to 64, a duplicate
			// name only when adding, at least one encryption, at least one integrity hash, then
			// the gmac check in AnyConnect mode.
			if (!FormValidator.validateInputFieldMaxLength(formPanel,
					formPanel.nameField, 64))
				return false;

			String name = formPanel.nameField.getText().trim();
			// The duplicate check uses the trimmed name, so an entered " vpn" collides with an
			// existing "vpn".
			if ((editMode != 2) && existingProposals.containsKey(name)) {
				FormValidator.showErrorAndFocus(formPanel, formPanel.nameField,
						"The name is already in use, please enter a different name.");
				return false;
			}
			if (formPanel.encryptionList.getSelectedObjects().length == 0) {
				FormValidator.showErrorAndFocus(formPanel, formPanel.encryptionList,
						"You must select at least one encryption algorithm.");
				return false;
			}
			if (formPanel.integrityList.getSelectedObjects().length == 0) {
				FormValidator.showErrorAndFocus(formPanel, formPanel.integrityList,
						"You must select at least one integrity hash algorithm.");
				return false;
			}
			if (anyConnectMode) {
				return confirmGmacEncryption();
			}
			return true;
		}

		/**
		 * Returns true when no selected encryption's text starts with "aes-gmac". Otherwise it
		 * asks the user and returns false only for RESULT_OK, which makes isActive fail so the
		 * selection can be changed.
		 */
		private boolean confirmGmacEncryption() {
			boolean gmacfound = false;
			for (Object o : formPanel.encryptionList.getSelectedObjects()) {
				// The prefix match covers aes-gmac, aes-gmac-192 and aes-gmac-256 alike.
				if (o.toString().startsWith("aes-gmac")) {
					gmacfound = true;
					break;
				}
			}
			if (!gmacfound)
				return true;

			int answer = ConfirmDialog.showOptionDialog(formPanel, "Warning", "AnyConnect does not support "
					+ "encryption of aes-gmac, aes-gmac-192 and aes-gmac-256.\n"
					+ "Would you like to change the encryption selection?",
					1, "Yes", "No", null, null, null);
			return (answer != ConfirmDialog.RESULT_OK) ? true : false;
		}

		private static class ProposalFormPanel extends JPanel {
			JTextField nameField = new JTextField(10);
			CheckBoxListComboBox encryptionList;
			CheckBoxListComboBox integrityList;

			ProposalFormPanel() {
				Object[] encryption;
				Object[] integrity;
				// With the premium feature every enum value is offered; otherwise only the six
				// encryption and three integrity values listed below.
				if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(),
						TunnelGroup.Feature.ADVANCED_CRYPTO_PRIMIUM)) {
					encryption = Ikev2IpsecProposal.Encryption.values();
					integrity = Ikev2IpsecProposal.Integrity.values();
				} else {
					encryption = new Object[] { 
							Ikev2IpsecProposal.Encryption.DES, 
							Ikev2IpsecProposal.Encryption.DES3, 
							Ikev2IpsecProposal.Encryption.AES,
							Ikev2IpsecProposal.Encryption.AES_192,
							Ikev2IpsecProposal.Encryption.AES_256,
							Ikev2IpsecProposal.Encryption.NULL };
					integrity = new Object[] { 
							Ikev2IpsecProposal.Integrity.MD5, 
							Ikev2IpsecProposal.Integrity.SHA_1,
							Ikev2IpsecProposal.Integrity.NULL };
				}
				encryptionList = new CheckBoxListComboBox(encryption);
				integrityList = new CheckBoxListComboBox(integrity);

				FormPanelBuilder b = new FormPanelBuilder("pref, lgap, pref:grow", this);
				b.appendLabelledLine("Name:", nameField);
				b.appendLabelledLine("Encryption:", encryptionList);
				b.appendLabelledLine("Integrity Hash:", integrityList);
				// Not editable, so values can only be picked from the checkbox list, not typed.
				encryptionList.setEditable(false);
				integrityList.setEditable(false);
			}
		}
	}

}
