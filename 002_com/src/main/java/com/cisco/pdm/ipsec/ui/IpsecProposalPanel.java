/*
 * Builds the form for editing one IKE policy proposal with priority, DH group, encryption, hash or
 * PRF, and lifetime fields. The constructor reads feature flags on
 * MainFrameController.currentDevice() to choose which algorithm arrays back each control. It then
 * lays out single-choice combos for IKEv1, or multi-select checkbox lists for IKEv2. For IKEv2
 * lists that mix GCM and non-GCM ciphers, AesGcmAwareComboBox blocks checking items from both
 * families at once. Its GcmSelectionListener swaps the integrity-hash choices to just "null"
 * whenever a GCM cipher is picked, and restores them otherwise.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.pdmdata.crypto.IkeV1Policy;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.MainFrameController;
import com.jidesoft.combobox.CheckBoxListChooserPanel;
import com.jidesoft.combobox.CheckBoxListComboBox;
import com.jidesoft.combobox.MultiSelectListChooserPanel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.swing.CheckBoxList;
import com.jidesoft.swing.CheckBoxListCellRenderer;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.Position;

public class IpsecProposalPanel extends JPanel
{

	static final String initialHashes[] = { "md5", "sha" };
	static final String allHashes[] = { "md5", "sha", "sha256", "sha384", "sha512" };
	static final String sha2Hashes[] = { "sha", "sha256", "sha384", "sha512" };
	static final String encryptions[] = { "des", "3des", "aes", "aes-192", "aes-256" };
	static final String gcmEncryptions[] = { "des", "3des", "aes", "aes-192", "aes-256", "null", "aes-gcm", "aes-gcm-192", "aes-gcm-256" };
	/**
	 * Instance arrays, unlike the static ones, so each panel can replace them in its constructor
	 * without affecting other panels.
	 */
	String dhGroups[] = { "1", "2", "5" };
	String allDhGroups[] = { "1", "2", "5", "14", "19", "20", "21", "24"  };
	static final String lifetimeUnits[] = { "seconds", "minutes", "hours", "days" };
	static String authTypes[] = { "pre-share", "rsa-sig" };

	JTextField priorityField = new JTextField(22);
    JComboBox encryptionCombo= new JComboBox(encryptions);
    JComboBox hashCombo = new JComboBox(initialHashes);
    JComboBox authCombo;
    /**
     * Field initializers run before the constructor body, so this combo and dhGroupList start from
     * the default arrays and are rebuilt below only when a feature flag calls for another set.
     */
    JComboBox dhGroupCombo = new JComboBox(dhGroups);
    JTextField lifetimeField = new JTextField(5);
    JComboBox lifetimeUnitCombo = new JComboBox(lifetimeUnits);
    JCheckBox unlimitedCheckBox = new JCheckBox("Unlimited");
    CheckBoxListComboBox encryptionList;
    CheckBoxListComboBox integrityHashList;
    CheckBoxListComboBox prfHashList;
    CheckBoxListComboBox dhGroupList = new CheckBoxListComboBox(allDhGroups);

	/**
	 * ikev2 only picks which controls are laid out; every control is still built, and authCombo is
	 * created only after authTypes may have been extended.
	 */
	public IpsecProposalPanel(boolean ikev2)
	{
		// authTypes is shared by all panels, so "crack" is appended only once
		if (!MainFrameController.currentDevice().isFeatureEnabled(322) && !Arrays.asList(authTypes).contains("crack")) {
			// Copying into a longer array rather than writing in place is needed because Java
			// arrays cannot grow; the new array replaces the shared static reference.
			authTypes = Arrays.copyOf(authTypes, authTypes.length + 1);
			authTypes[authTypes.length - 1] = "crack";
		}

		if (MainFrameController.currentDevice().isFeatureEnabled(473)) {
			integrityHashList = new CheckBoxListComboBox(sha2Hashes);
			prfHashList = new CheckBoxListComboBox(sha2Hashes);
			String[] gcmEnc = {"aes", "aes-192", "aes-256", "aes-gcm", "aes-gcm-192", "aes-gcm-256" };
			String[] ikev1gcmEnc = {"aes", "aes-192", "aes-256", "aes-gcm", "aes-gcm-192", "aes-gcm-256" };
			// Without strong crypto both the encryption list and the IKEv1 combo offer only "des",
			// and the list preselects it.
			if (!MainFrameController.currentDevice().getCommandBuilder().isStrongCryptoAllowed()) {
				String[] ikev1Gcm256 = {"des"};
				gcmEnc = ikev1Gcm256;
				ikev1gcmEnc = ikev1Gcm256;
				encryptionList = new AesGcmAwareComboBox(gcmEnc, integrityHashList);
				encryptionList.setSelectedIndex(0);
			} else {
				encryptionList = new AesGcmAwareComboBox(gcmEnc, integrityHashList);
			}
			hashCombo.removeAllItems();
			hashCombo.addItem("sha");
			encryptionCombo.removeAllItems();
			if (!MainFrameController.currentDevice().getCommandBuilder().isStrongCryptoAllowed()) {
				encryptionCombo.addItem("des");
			} else {
				encryptionCombo.addItem("aes");
				encryptionCombo.addItem("aes-192");
				encryptionCombo.addItem("aes-256");
			}
			String[] enc = {"14", "5"};
			dhGroups = enc;
			dhGroupCombo = new JComboBox(dhGroups);
			dhGroupCombo.setSelectedIndex(0);
			String[] groupList = {"5", "14", "15", "16", "19", "20", "21" };
			allDhGroups = groupList;
			// With feature 472 group 5 moves to the end and 31 is added, so setSelectedIndex(0)
			// below picks "14" instead of "5".
			if (MainFrameController.currentDevice().isFeatureEnabled(472)) {
				String[] dhWithGroup5 = {"14", "15", "16", "19", "20", "21", "31", "5" };
				allDhGroups = dhWithGroup5;
			}
			dhGroupList = new CheckBoxListComboBox(allDhGroups);
			dhGroupList.setSelectedIndex(0);
		} else {
			// In this branch 455, 453 and 442 are checked in order; if both 455 and 442 are
			// enabled, the 442 list replaces the 455 one because it is assigned later.
			if (MainFrameController.currentDevice().isFeatureEnabled(455)) {
				String[] dhWithGroup2 = { "2", "5", "14", "15", "16", "19", "20", "21", "24" };
				allDhGroups = dhWithGroup2;
				dhGroupList = new CheckBoxListComboBox(allDhGroups);
			}
			if (MainFrameController.currentDevice().isFeatureEnabled(453)) {
				String[] dhGroupsWork = { "2", "5", "14" };
				dhGroups = dhGroupsWork;
				dhGroupCombo = new JComboBox(dhGroups);
			} else if (MainFrameController.currentDevice().isFeatureEnabled(442)) {
				String[] dhGroupsWork = { "2", "5" };
				dhGroups = dhGroupsWork;
				String[] allDhWithGroup1 = { "2", "5", "14", "19", "20", "21", "24" };
				allDhGroups = allDhWithGroup1;
				dhGroupCombo = new JComboBox(dhGroups);
				dhGroupList = new CheckBoxListComboBox(allDhGroups);
			}
			if (TunnelGroup.supportsFeature( MainFrameController.currentDevice(), TunnelGroup.Feature.SHA2 )) {
				integrityHashList = new CheckBoxListComboBox( allHashes );
				prfHashList = new CheckBoxListComboBox( allHashes );
			} else {
				integrityHashList = new CheckBoxListComboBox( initialHashes );
				prfHashList = new CheckBoxListComboBox( initialHashes );
			}
			// The same cipher-plus-config-mode check decides, in the IKEv2 layout below, whether
			// the DH row uses the multi-select list or the single combo.
			if (TunnelGroup.supportsFeature( MainFrameController.currentDevice(), TunnelGroup.Feature.ADVANCED_CRYPTO ) &&
					(MainFrameController.currentDevice().getConfigMode() >= Firewall.MODE_DEFAULT)) {
				encryptionList = new AesGcmAwareComboBox( gcmEncryptions, integrityHashList );
			} else {
				encryptionList = new CheckBoxListComboBox( encryptions );
			}
		}
		authCombo = new JComboBox(authTypes);
        FormBuilder outerFB = new FormBuilder("pref, lgap, pref", this);
        FormBuilder contentFB = new FormBuilder("pref, lgap, pref");
        FormBuilder lifeFB = new FormBuilder("pref, rgap, pref, rgap, pref");
        lifeFB.appendRow(unlimitedCheckBox, lifetimeField, lifetimeUnitCombo);
        contentFB.appendLabeled("Priority:", priorityField);

		// Authentication is shown for IKEv1 only; IKEv2 proposals here have no auth row.
		if(!ikev2) {
			contentFB.appendLabeled("Authentication:", authCombo);
		}
        if(!ikev2) {
        	contentFB.appendLabeled("Encryption:", encryptionCombo);
        	contentFB.appendLabeled("D-H Group:", dhGroupCombo);
	        contentFB.appendLabeled("Hash:", hashCombo);

			if(IkeV1Policy.supportsExtendedDh(MainFrameController.currentDevice())) {
				// Added after the combo is built, so the extra group appears last and only in the
				// IKEv1 layout.
				dhGroupCombo.addItem("7");
			}

	        // Index 1 is the second entry of whatever dhGroups ended up as, e.g. "5" for
	        // {"2","5","14"} or for {"14","5"}.
	        dhGroupCombo.setSelectedIndex(1);
        } else {
			if (TunnelGroup.supportsFeature( MainFrameController.currentDevice(), TunnelGroup.Feature.ADVANCED_CRYPTO ) &&
				(MainFrameController.currentDevice().getConfigMode() >= Firewall.MODE_DEFAULT)) {
				contentFB.appendLabeled("D-H Group:", dhGroupList);
			} else {
				contentFB.appendLabeled("D-H Group:", dhGroupCombo);
			}
			dhGroupCombo.setSelectedIndex(1);
			contentFB.appendLabeled("Encryption:", encryptionList);
			contentFB.appendLabeled("Integrity Hash:", integrityHashList);
			contentFB.appendLabeled("Pseudo Random Function (PRF) Hash:", prfHashList);
			// Non-editable, so values can only come from the checked list items and not from typed
			// text.
			integrityHashList.setEditable(false);
			prfHashList.setEditable(false);
			encryptionList.setEditable(false);
			dhGroupList.setEditable(false);
        }
        contentFB.appendLabeled("Lifetime:", lifeFB.getPanel());
        outerFB.appendFullWidth(contentFB.getPanel());

		WrappedLabel noteGroup1 = new WrappedLabel();
		noteGroup1.setText("Note: DH group 1 is considered insecure. This option is deprecated and will be removed in a later ASA version. In later ASA versions, default value will be Group 2");
		WrappedLabel note = new WrappedLabel();
		// The two checks are exclusive, so exactly one note text is set; whether any note is shown
		// depends on 449 and 442 below.
		if(!MainFrameController.currentDevice().isFeatureEnabled(473)) {
			note.setText( "Note: DH group 2,5,24 is considered insecure. This option is deprecated and will be removed in a later ASA version." );
		}

		if (MainFrameController.currentDevice().isFeatureEnabled(473)) {
			note.setText( "Note: DH group 5 is considered insecure. This option is deprecated and will be removed in a later ASA version." );
		}

		// Feature 449 shows the flag-dependent note; otherwise the group-1 note appears only when
		// 442 is off, and with 442 on and 449 off no note is added.
		if (MainFrameController.currentDevice().isFeatureEnabled(449)) {
			outerFB.appendFullWidth(note);
		} else if (!MainFrameController.currentDevice().isFeatureEnabled(442)) {
			outerFB.appendFullWidth(noteGroup1);
		}
        lifetimeField.setHorizontalAlignment(SwingConstants.TRAILING);
        // Checking Unlimited hides the lifetime value and unit, and unchecking shows them again;
        // the box starts unchecked, so both start visible.
        ItemListener ilistener = new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				boolean bUnlimited = e.getStateChange() == ItemEvent.SELECTED;
				lifetimeField.setVisible(!bUnlimited);
				lifetimeUnitCombo.setVisible(!bUnlimited);
			}

		};
        unlimitedCheckBox.addItemListener(ilistener);
    }

	/**
	 * Multi-select encryption list that treats names starting with "aes-g" as one family. Its
	 * popup disables items from the other family once any item is checked, and its listener
	 * rewrites the given integrity-hash list to match.
	 */
	private static class AesGcmAwareComboBox extends CheckBoxListComboBox
	{
		private static final String AES_GCM_PREFIX = "aes-g";

		AesGcmAwareComboBox(Object[] aesGCMAndOtherEncryptionAlgorithms, CheckBoxListComboBox integrityHashList)
		{
			super(aesGCMAndOtherEncryptionAlgorithms);
			addItemListener(new GcmSelectionListener(integrityHashList));
		}

		@Override
		protected MultiSelectListChooserPanel createListChooserPanel(ComboBoxModel model,
																	 Class<?> cls, ConverterContext context)
		{
			// Replaces the default chooser panel so the popup list can grey out incompatible
			// checkboxes.
			return new CheckBoxListChooserPanel(model, cls, context, getDialogOKAction(), getDialogCancelAction())
			{
				@Override
				protected void initComponents()
				{
					super.initComponents();
					/*
					 * Add a label explaining the aes-g* combination issue.
					 */
					if ( ! MainFrameController.currentDevice().isFeatureEnabled(473)) {
						MultilineLabel label = new MultilineLabel("aes-g* algorithms cannot be combined with non aes-g* algorithms.");
						label.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray));
						// Placed at the top of the popup, with a gray bottom rule separating it
						// from the list, only when feature 473 is off.
						add("North", label);
					 }
				}

				@Override
				protected void setupList(JList list)
				{
					super.setupList(list);
					// Also runs the outer combo's own list setup, so customisations of the combo
					// apply to this custom list too.
					AesGcmAwareComboBox.this.setupList(list);
				}

				@Override
				protected JList createList(ComboBoxModel model)
				{
					Vector listData = convertComboBoxModelToVector(model);
					final CheckBoxList list = new CheckBoxList(listData)
					{
						@Override
						public int getNextMatch(String prefix, int startIndex,
												Position.Bias bias)
						{
							// Returning -1 turns off type-ahead prefix navigation in the popup
							// list.
							return -1;
						}

						@Override
						public void processMouseEvent(MouseEvent e)
						{
							if (JideSwingUtilities.isMenuShortcutKeyDown(e))
							{
								// When the menu shortcut key is held, its bit is flipped out of
								// the modifiers, so the click toggles like a plain click instead
								// of a shortcut-modified one.
								e = new MouseEvent((Component) e.getSource(), e
										.getID(), e.getWhen(), e.getModifiers() ^ Toolkit.getDefaultToolkit()
										.getMenuShortcutKeyMask(), e.getX(), e
										.getY(), e.getClickCount(), e
										.isPopupTrigger());
							}
							super.processMouseEvent(e);
						}

						@Override
						public boolean isCheckBoxEnabled(int index)
						{
							// Re-evaluated against the current checked values each time, so
							// enabling follows the selection live.
							Object[] selected = getCheckBoxListSelectedValues();
							return isCompatible(getModel().getElementAt(index), selected);
						}

						@Override
						protected CheckBoxListCellRenderer createCellRenderer()
						{
							return new CheckBoxListCellRenderer(){
								@Override
								public Component getListCellRendererComponent(JList list,  Object value, int index, boolean isSelected, boolean cellHasFocus)
								{
									Component component = super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );
									// Mirrors the checkbox's enabled state onto the label
									// renderer, so rows whose checkbox is disabled also look
									// disabled.
									if (_actualListRenderer != null) {
										JComponent renderer = (JComponent) _actualListRenderer.getListCellRendererComponent(list, value, index,
																									   isSelected, cellHasFocus);
										renderer.setEnabled( _checkBox.isEnabled() );
									}
									return component;
								}
							};
						}

						// An empty selection has no conflicts, so every item is enabled. With
						// {"aes"} checked, "aes-gcm" starts with "aes-g" but "aes" does not, so it
						// is rejected; "aes-192" starts "aes-1" and is accepted.
						private boolean isCompatible(Object proposed, Object[] selected)
						{
							for (Object obj : selected)
							{
								boolean isProposedGCM = proposed.toString()
										.startsWith(AES_GCM_PREFIX);
								boolean isSelectedGCM = obj.toString()
										.startsWith(AES_GCM_PREFIX);
								if (isProposedGCM != isSelectedGCM)
								{
									return false;
								}
							}
							return true;
						}
					};
					return list;
				}
			};
		}

		/**
		 * Listens on the encryption list and keeps the integrity-hash combo consistent: a GCM
		 * cipher leaves only "null", and any other selection restores the full hash set.
		 */
		private static class GcmSelectionListener implements ItemListener
		{
			private CheckBoxListComboBox comboBox;

			GcmSelectionListener(CheckBoxListComboBox comboBox)
			{
				this.comboBox = comboBox;
			}

			private boolean hasAesGcmItem(Object item)
			{
				// The item is expected to be the array of checked values; anything else counts as
				// having no GCM cipher.
				if (!(item instanceof Object[])) {
					return false;
				}

				for (Object obj : (Object[]) item) {
					if (obj.toString().startsWith(AES_GCM_PREFIX)) {
						return true;
					}
				}

				return false;
			}

			@Override
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() != ItemEvent.SELECTED) {
					return;
				}

				boolean isAesGcmSelected = hasAesGcmItem(e.getItem());
				DefaultComboBoxModel model = (DefaultComboBoxModel) comboBox.getModel();
				// Skips redundant rebuilds: a one-entry model is treated as already reduced to
				// "null", and a larger one as already full. E.g. picking "aes-gcm" with 5 hashes
				// listed makes true != false, so the model is rebuilt to just "null".
				if (isAesGcmSelected == (model.getSize() == 1)) {
					return;
				}

				model.removeAllElements();
				if (isAesGcmSelected) {
					model.addElement("null");
					model.setSelectedItem("null");
				} else {
					// Feature 473 restores the SHA-2 set, which drops md5; otherwise the full hash
					// set including md5 comes back.
					if( MainFrameController.currentDevice().isFeatureEnabled(473) ) {
						for (String alg : sha2Hashes)
							model.addElement(alg);
					} else {
						for (String alg : allHashes)
							model.addElement(alg);
					}
				}
			}

		}
	}

}
