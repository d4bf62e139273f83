/*
 * Builds a Swing form for an IKE policy, whose rows depend on the constructor's ikev2 flag and on
 * what the current device supports. For IKEv1 it shows single-choice combos for authentication,
 * encryption, D-H group and hash; for IKEv2 it shows multi-select check-box combos for encryption,
 * integrity hash and PRF hash. When the device has the advanced crypto feature, the encryption
 * chooser is an AesGroupComboBox. It keeps aes-g* algorithms apart from the others and, through
 * its listener, switches the integrity hash choices between the single value "null" and the full
 * SHA-2 list. The Unlimited check box hides or shows the lifetime value and unit fields.
 */
package com.cisco.pdm.ipsec;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.crypto.IkeV1Policy;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.jidesoft.combobox.CheckBoxListChooserPanel;
import com.jidesoft.combobox.CheckBoxListComboBox;
import com.jidesoft.combobox.MultiSelectListChooserPanel;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.swing.CheckBoxList;
import com.jidesoft.swing.CheckBoxListCellRenderer;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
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
import javax.swing.text.Position;

public class IkePolicyPanel extends JPanel {

    /**
     * IKEv1 hash choices, and also the IKEv2 integrity and PRF lists on devices without the SHA2
     * feature.
     */
    static final String[] hashAlgorithms = new String[] { "md5", "sha" };

    /**
     * IKEv2 integrity and PRF list on SHA2 devices; AesGroupSelectionListener also restores the
     * integrity combo to exactly this list.
     */
    static final String[] sha2HashAlgorithms = new String[] { "md5", "sha", "sha256", "sha384", "sha512" };

    static final String[] encryptionAlgorithms = new String[] { "des", "3des", "aes", "aes-192", "aes-256" };

    /**
     * Used only by AesGroupComboBox; the entries that start with "aes-g" are the ones kept apart
     * from the rest.
     */
    static final String[] advancedEncryptionAlgorithms = new String[] { "des", "3des", "aes", "aes-192", "aes-256",
	    "null", "aes-gcm", "aes-gcm-192", "aes-gcm-256" };

    static final String[] basicDhGroups = new String[] { "1", "2", "5" };

    static final String[] advancedDhGroups = new String[] { "1", "2", "5", "14", "19", "20", "21", "24" };

    static final String[] lifetimeUnits = new String[] { "seconds", "minutes", "hours", "days" };

    static String[] authenticationMethods = new String[] { "pre-share", "rsa-sig", };

    JTextField priorityField = new JTextField(22);

    JComboBox encryptionCombo = new JComboBox(encryptionAlgorithms);

    JComboBox hashCombo = new JComboBox(hashAlgorithms);

    /**
     * Created in the constructor because its item list depends on a device capability.
     */
    JComboBox authenticationCombo;

    JComboBox dhGroupCombo = new JComboBox(basicDhGroups);

    JTextField lifetimeField = new JTextField(5);

    JComboBox lifetimeUnitCombo = new JComboBox(lifetimeUnits);

    JCheckBox unlimitedCheckBox = new JCheckBox("Unlimited");

    CheckBoxListComboBox encryptionListCombo;

    CheckBoxListComboBox integrityHashCombo;

    CheckBoxListComboBox prfHashCombo;

    /**
     * Placed on the form only for IKEv2 on devices with the advanced crypto feature; otherwise
     * dhGroupCombo is shown instead.
     */
    CheckBoxListComboBox dhGroupListCombo = new CheckBoxListComboBox(advancedDhGroups);

    public IkePolicyPanel(boolean ikev2) {
	String[] methods = authenticationMethods;
	// When the device lacks capability 322, a copy one entry longer gets "crack" appended, so the
	// shared static array is never modified and later panels start from the same two methods.
	if (!MainFrameController.currentDevice().hasCapability(322)) {
	    methods = Arrays.copyOf(authenticationMethods, authenticationMethods.length + 1);
	    methods[methods.length - 1] = "crack";
	}
	authenticationCombo = new JComboBox(methods);

	// Rows appear top to bottom in the order of the appendLabelledLine calls below, so reordering
	// the calls reorders the form.
	ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref, lgap, pref", this);
	ExtendedFormBuilder lifetimeBuilder = new ExtendedFormBuilder("pref, rgap, pref, rgap, pref");

	lifetimeBuilder.appendLineTriple(unlimitedCheckBox, lifetimeField, lifetimeUnitCombo);

	mainBuilder.appendLabelledLine("Priority:", priorityField);

	if (!ikev2) {
	    mainBuilder.appendLabelledLine("Authentication:", authenticationCombo);
	}

	if (!ikev2) {
	    mainBuilder.appendLabelledLine("Encryption:", encryptionCombo);
	    mainBuilder.appendLabelledLine("D-H Group:", dhGroupCombo);
	    mainBuilder.appendLabelledLine("Hash:", hashCombo);
	    // "7" is added after construction, so it lands last; setSelectedIndex(1) then always
	    // selects "2", the second basic group.
	    if (IkeV1Policy.supportsExtendedDh(MainFrameController.currentDevice()))
		dhGroupCombo.addItem("7");
	    dhGroupCombo.setSelectedIndex(1);
	} else {
	    // The hash combos must exist before the encryption combo is built, because
	    // AesGroupComboBox keeps a reference to integrityHashCombo.
	    if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(), TunnelGroup.Feature.SHA2)) {
		integrityHashCombo = new CheckBoxListComboBox(sha2HashAlgorithms);
		prfHashCombo = new CheckBoxListComboBox(sha2HashAlgorithms);
	    } else {

		integrityHashCombo = new CheckBoxListComboBox(hashAlgorithms);
		prfHashCombo = new CheckBoxListComboBox(hashAlgorithms);

	    }
	    if (TunnelGroup.supportsFeature(MainFrameController.currentDevice(),
		    TunnelGroup.Feature.ADVANCED_CRYPTO_PRIMIUM)) {
		encryptionListCombo = new AesGroupComboBox(advancedEncryptionAlgorithms, integrityHashCombo);
		mainBuilder.appendLabelledLine("D-H Group:", dhGroupListCombo);
	    } else {
		encryptionListCombo = new CheckBoxListComboBox(encryptionAlgorithms);
		mainBuilder.appendLabelledLine("D-H Group:", dhGroupCombo);
	    }

	    mainBuilder.appendLabelledLine("Encryption:", encryptionListCombo);
	    mainBuilder.appendLabelledLine("Integrity Hash:", integrityHashCombo);
	    mainBuilder.appendLabelledLine("Pseudo Random Function (PRF) Hash:", prfHashCombo);

	    // Not editable, so values can only come from the check-box lists.
	    integrityHashCombo.setEditable(false);
	    prfHashCombo.setEditable(false);
	    encryptionListCombo.setEditable(false);
	    dhGroupListCombo.setEditable(false);
	}

	mainBuilder.appendLabelledLine("Lifetime:", lifetimeBuilder.getPanel());

	lifetimeField.setHorizontalAlignment(JTextField.TRAILING);

	// Only visibility changes; the lifetime text and unit stay as they were. The box starts
	// unchecked, so both fields are visible at first.
	unlimitedCheckBox.addItemListener(new ItemListener() {
	    public void itemStateChanged(ItemEvent e) {

		boolean unlimitedChecked = e.getStateChange() == ItemEvent.SELECTED;
		lifetimeField.setVisible(!unlimitedChecked);
		lifetimeUnitCombo.setVisible(!unlimitedChecked);
	    }
	});
    }

    /**
     * Check-box combo whose popup list disables items that cannot be mixed with the current checks
     * and whose item listener rewrites the integrity hash choices.
     */
    private static class AesGroupComboBox extends CheckBoxListComboBox {

	private static final String aesGPrefix = "aes-g";

	AesGroupComboBox(Object[] items, CheckBoxListComboBox hashtypes) {
	    super(items);

	    ItemListener il = new AesGroupSelectionListener(hashtypes);
	    addItemListener(il);
	}

	@Override
	protected MultiSelectListChooserPanel createListChooserPanel(ComboBoxModel comboboxModel, Class valueType,
		ConverterContext converterContext) {
	    // Replaces the default chooser panel so a notice label sits above a customised list.
	    return new CheckBoxListChooserPanel(comboboxModel, valueType, converterContext, getDialogOKAction(),
		    getDialogCancelAction()) {

		@Override
		protected void initComponents() {
		    super.initComponents();
		    MultilineLabel ml = new MultilineLabel("aes-g* algorithms cannot be combined with non aes-g* algorithms.");
		    ml.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.gray));
		    add(BorderLayout.NORTH, ml);
		}

		@Override
		protected void setupList(JList list) {
		    super.setupList(list);
		    // Also runs the combo box's own list setup on this list, after the panel's setup.
		    AesGroupComboBox.this.setupList(list);
		}

		@Override
		protected JList createList(ComboBoxModel model) {
		    Vector items = convertComboBoxModelToVector(model);
		    CheckBoxList checkBoxList = new CheckBoxList(items) {
			@Override
			public int getNextMatch(String prefix, int startIndex, Position.Bias bias) {
			    return -1;
			}

			@Override
			public void processMouseEvent(MouseEvent e) {
			    // When the menu shortcut key is held, its bit is set, so the XOR clears it and the
			    // click is processed as a plain click.
			    if (JideSwingUtilities.isMenuShortcutKeyDown(e)) {
				e = new MouseEvent((Component) e.getSource(), e.getID(), e.getWhen(),
					e.getModifiers() ^ Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),
					e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger());
			    }
			    super.processMouseEvent(e);
			}

			@Override
			public boolean isCheckBoxEnabled(int index) {

			    // An item's check box is enabled only when it agrees on the aes-g prefix with
			    // every checked value; with "aes-gcm" checked, "aes" is disabled while
			    // "aes-gcm-256" stays enabled, and with nothing checked all are enabled.
			    Object[] selected = getCheckBoxListSelectedValues();
			    return isCompatibleWithSelection(getModel().getElementAt(index), selected);
			}

			@Override
			protected CheckBoxListCellRenderer createCellRenderer() {
			    return new CheckBoxListCellRenderer() {

				@Override
				public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				    Component r = super.getListCellRendererComponent(list, value, index, isSelected,
					    cellHasFocus);
				    // Gives the wrapped renderer's component the same enabled state as the check
				    // box, so a disabled item's text is shown disabled too.
				    if (_actualListRenderer != null) {
					JComponent c = (JComponent) _actualListRenderer.getListCellRendererComponent(
						list, value, index, isSelected, cellHasFocus);
					c.setEnabled(_checkBox.isEnabled());
				    }
				    return r;
				}
			    };
			};

			// Returns true for an empty selection, since the loop then has nothing to reject.
			private boolean isCompatibleWithSelection(Object toCheck, Object[] selected) {
			    // if the object to be checked is aes-g* and one of
			    // the selected ones
			    // is not or vice-versa...
			    for (Object o : selected) {
				if (toCheck.toString().startsWith(aesGPrefix) != o.toString().startsWith(aesGPrefix))
				    return false;
			    }
			    return true;
			}
		    };
		    return checkBoxList;
		}

	    };
	}

	private static class AesGroupSelectionListener implements ItemListener {

	    private CheckBoxListComboBox comboBox;

	    AesGroupSelectionListener(CheckBoxListComboBox comboBox) {
		this.comboBox = comboBox;
	    }

	    /**
	     * A multi-select event item is expected to be an Object array of the checked values; any
	     * other item counts as having no aes-g entry.
	     */
	    private boolean containsAesG(Object selections) {

		if (!(selections instanceof Object[]))
		    return false;
		Object[] newSelection = (Object[]) selections;
		for (Object selection : newSelection) {
		    if (selection.toString().startsWith(aesGPrefix))
			return true;
		}
		return false;
	    }

	    public void itemStateChanged(ItemEvent e) {

		// Only SELECTED events act; deselection events leave the hash combo alone.
		if (e.getStateChange() == ItemEvent.SELECTED) {
		    // With any aes-g algorithm checked, the integrity list shrinks to the single choice
		    // "null"; a model of size 1 is taken to mean this was already done, so it is not
		    // rebuilt.
		    if (containsAesG(e.getItem())) {
			DefaultComboBoxModel model = (DefaultComboBoxModel) comboBox.getModel();
			if (model.getSize() != 1) {
			    model.removeAllElements();
			    model.addElement("null");
			    model.setSelectedItem("null");
			}
		    } else {
			// if we allready got it then return..
			if (((DefaultComboBoxModel) comboBox.getModel()).getSize() != 1)
			    return;

			((DefaultComboBoxModel) comboBox.getModel()).removeAllElements();

			// Reached only when no aes-g item is checked and the model holds the single "null";
			// any other size returned early above, keeping the existing list and its checks.
			for (String hbt : IkePolicyPanel.sha2HashAlgorithms) {
			    ((DefaultComboBoxModel) comboBox.getModel()).addElement(hbt);
			}
		    }
		}

	    }

	}

    }
}
