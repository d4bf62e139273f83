package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.IpAddress;
import com.cisco.pdm.pdmdata.ospf.PrefixList2;
import com.cisco.pdm.pdmdata.ospf.PrefixListEntry;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.ValidationMessages;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.swing.field.NumberField;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.HintOverlay;
import com.cisco.ui.widgets.MessageDialog;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Panel for adding or changing a prefix rule.
 * <p>
 * If the sequence number matches the one of the edited entry, the entry is
 * modified in place. Otherwise the edited entry is deleted and a new entry
 * is created with the given sequence number.
 */
final class PrefixRulePanel extends JPanel implements ReorderableItems {

    /** Label of the minimum length field */
    private static final String MIN_LENGTH_LABEL = "Minimum length";

    /** Label of the maximum length field */
    private static final String MAX_LENGTH_LABEL = "Maximum length";

    /** Label of the sequence number field */
    private static final String SEQUENCE_LABEL = "Sequence number";

    private final NumberField sequenceField;
    private final JTextField prefixField;
    private final JRadioButton permitButton;
    private final JRadioButton denyButton;
    private final NumberField minLengthField;
    private final NumberField maxLengthField;
    /**
     * These buttons record the address family for the length checks: taken from the ipv4 argument
     * for a new entry, from the entry's own prefix when editing.
     */
    private final JRadioButton ipv4Button = new JRadioButton("IPv4");
    private final JRadioButton ipv6Button = new JRadioButton("IPv6");	

    /** The prefix list item edited in the panel */
    private final PrefixList2 prefixList;
    
    /** The entry to be edited */
    private PrefixListEntry entry;

	private boolean ipv4;
	private boolean ipv6;

    /**
     * Create a panel to add an entry to the prefix list
     * @param prefixList the prefix list item used to validate the entry
     */
    public PrefixRulePanel(PrefixList2 prefixList, boolean ipv4) {
        // A null entry makes isActive create a new entry on commit.
        this(prefixList, null, ipv4);
    }
    
    /**
     * Create a panel to add or change an entry in the prefix list
     * @param prefixList the prefix list item used to validate the entry
     * @param entry the entry to be edited, null when the entry is added
     */
    public PrefixRulePanel(PrefixList2 prefixList, PrefixListEntry entry, boolean ipv4) {

        super();

        this.entry = entry;
        this.prefixList = prefixList;
        this.ipv4 = ipv4;
        
        // Create the components.
        permitButton = new JRadioButton("Permit");
        denyButton = new JRadioButton("Deny");
        prefixField = new JTextField(18);
        // The field admits as many digits as 4294967295 has, the largest sequence isActive
        // accepts.
        sequenceField = new NumberField(FormValidator.digitCountLong(4294967295L));
        sequenceField.setHorizontalAlignment(SwingConstants.RIGHT);
        sequenceField.setName(SEQUENCE_LABEL);
        // Length fields allow the digits of 128, the IPv6 limit; the IPv4 limit of 32 is checked
        // in isActive.
        minLengthField = new NumberField(FormValidator.digitCount(128));
        minLengthField.setHorizontalAlignment(SwingConstants.RIGHT);
        minLengthField.setName(MIN_LENGTH_LABEL);
        maxLengthField = new NumberField(FormValidator.digitCount(128));
        maxLengthField.setHorizontalAlignment(SwingConstants.RIGHT);
        maxLengthField.setName(MAX_LENGTH_LABEL);
        
        // Set up the action button group.
        ButtonGroup actionGroup = new ButtonGroup();
        actionGroup.add(permitButton);
        actionGroup.add(denyButton);
        
        // Layout the radio buttons for permit and deny
        ExtendedFormBuilder permitBuilder = new ExtendedFormBuilder("pref, rgap, pref");
        permitBuilder.appendLinePair(permitButton, denyButton);
            
        // Layout the panel.
        final ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, default, filler", this);
        builder.appendLabelledLine(SEQUENCE_LABEL + " (optional):", FormValidator.wrapComponent(sequenceField));
        builder.appendLabelledLine("Prefix:", FormValidator.wrapComponent(new HintOverlay(prefixField, "<IP address>/<mask length>")));
        builder.appendLabelledLine("Action:", permitBuilder.getPanel());
        builder.appendLabelledLine(MIN_LENGTH_LABEL + " (optional):", FormValidator.wrapComponent(minLengthField));
        builder.appendLabelledLine(MAX_LENGTH_LABEL + " (optional):", FormValidator.wrapComponent(maxLengthField));
                    
        // Set up the initial data model.
        if (entry == null) {
            permitButton.setSelected(true);
            if (ipv4) {
            	ipv4Button.setSelected(true);
            } else {
            	ipv6Button.setSelected(true);
            }
        } else {
            // When editing, the family button follows the entry's prefix, while the prefix text
            // check in isActive uses the ipv4 argument.
            sequenceField.setLongValue(entry.getSequence());
            prefixField.setText(entry.getPrefixWithLength());

            IpAddress address = new IpAddress(entry.getPrefix());
            if (address.isIpv6()) {
            	ipv6Button.setSelected(true);
            } else {
            	ipv4Button.setSelected(true);
            }
            
            if (entry.isPermit()) {
                permitButton.setSelected(true);
            } else {
                denyButton.setSelected(true);
            }
            // Lengths the entry lacks stay blank, and a blank field later means null.
            if (entry.hasMinLength()) {
                minLengthField.setIntValue(entry.getMinLength());
            }	
            if (entry.hasMaxLength()) {
                maxLengthField.setIntValue(entry.getMaxLength());
            }
        }
    }

    /**
     * Get the entry being edited in the panel
     * @return the entry being edited in the panel
     */
    public PrefixListEntry getRule() {
        return entry;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getCaption() {
        return "ae_prefix_rule";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isActive() {

        // Validate the sequence.
        if (!sequenceField.isBlank()) {
            // A blank sequence skips this check; a given one must lie between 1 and 4294967295.
            if (!FormValidator.validateLongRange(this, sequenceField, 1, 4294967295L)) {
                return false;
            }            
        }
        
        // Validate the minimum length.
        if (!minLengthField.isBlank() && ipv6Button.isSelected()) {
            if (!FormValidator.validateIntRange(this, minLengthField, 0, 128)) {
                return false;
            }
        } else if (!minLengthField.isBlank() && ipv4Button.isSelected()) {
            if (!FormValidator.validateIntRange(this, minLengthField,  0, 32)) {
                return false;
            }
        }        
        
        // Validate the maximum length.
        if (!maxLengthField.isBlank() && ipv6Button.isSelected()) {
            if (!FormValidator.validateIntRange(this, maxLengthField, 0, 128)) {
                return false;
            }
        } else if (!maxLengthField.isBlank() && ipv4Button.isSelected()){
            if (!FormValidator.validateIntRange(this, maxLengthField,  0, 32)) {
                return false;
            }
        }     

        // Validate the address part of the prefix.
        String prefixWithLength = prefixField.getText();
        // Only the text before the first "/" is parsed as the address; without a "/" the whole
        // text is in ip[0].
        String ip[] = prefixWithLength.split("/");
        if (ip.length == 0) {
            FormValidator.showErrorAndFocus(this, prefixField, "The prefix format is <IP address>/<mask length>.");
            return false;
        }
        
        // A coarse family check: text containing "::" is refused as IPv4 and text containing "."
        // as IPv6; the full format is checked by IpAddress and validateEntry.
        if (ipv4) {
        	if (prefixWithLength.contains("::")) {
                FormValidator.showErrorAndFocus(this, prefixField, "The prefix is not a valid IPv4 address.");
                return false;
        	}	
        } else {
        	if (prefixWithLength.contains(".")) {
        		FormValidator.showErrorAndFocus(this, prefixField, "The prefix is not a valid IPv6 address.");
        		return false;
        	}	
        }
        
        // Only NumberFormatException is caught; any other exception from IpAddress reaches the
        // caller.
        try {
            new IpAddress(ip[0]);
        } catch (NumberFormatException ex) {
            FormValidator.showErrorAndFocus(this, prefixField, "This is not a validIP Address");
            return false;
        }
 	
        // Validate the prefix; 1001 to 1005 are the error codes of the check.
        Integer minLength = (minLengthField.isBlank()) ? null : Integer.valueOf(minLengthField.getIntValue());
        Integer maxLength = (maxLengthField.isBlank()) ? null : Integer.valueOf(maxLengthField.getIntValue());
        // Each code moves focus to the field it concerns: 1001 to the minimum, 1002 to the
        // maximum, the others to the prefix.
        switch (PrefixListEntry.validateEntry(prefixWithLength, minLength, maxLength)) {
        case 1004:
            FormValidator.showErrorAndFocus(this, prefixField, "The prefix format is <IP address>/<mask length>.");
            return false;
        case 1003:
            FormValidator.showErrorAndFocus(this, prefixField, ValidationMessages.rangeMessageInts("mask length", 0, 32));
            return false;
        case 1005:
            FormValidator.showErrorAndFocus(this, prefixField, ValidationMessages.rangeMessageInts("mask length", 0, 128));
            return false;
        case 1001:
            FormValidator.showErrorAndFocus(this, minLengthField, "The minimum length must be greater than the mask length.");
            return false;
        case 1002:
            StringBuilder message = new StringBuilder();
            message.append("The maximum length must be greater than ");
            // The message names the bound that applied: the mask length when no minimum is given,
            // the minimum otherwise.
            if (minLength == null) {
                message.append("the mask length.");
            } else {
                message.append("or equal to the minimum length.");
            }
            FormValidator.showErrorAndFocus(this, maxLengthField, message.toString());
            return false;
        default:
            break;
        }    

        // Check for a duplicate prefix/prefix range.
        boolean permit = permitButton.isSelected();
        // A match that is the edited entry itself is not a duplicate, so saving an unchanged rule
        // succeeds.
        PrefixListEntry currentEntry = prefixList.findMatchingEntry(permit, prefixWithLength, minLength, maxLength);
        if (currentEntry != null && currentEntry != entry) {
            MessageDialog.showLevelOwned(this, "This prefix rule already exists.", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // Commit the updates.
        if (sequenceField.isBlank()) {
            if (entry != null) {
                entry.process();
            }
            entry = prefixList.createEntry();
        } else {
            long sequence = sequenceField.getLongValue();
            currentEntry = prefixList.findEntryBySequence(sequence);
            // The sequence may be free or owned by the edited entry; an entry keeping its sequence
            // is changed in place.
            if (currentEntry == null || currentEntry == entry) {
                if (entry == null) {
                    entry = prefixList.createEntryWithSequence(sequence);
                } else if (entry.getSequence() != sequence) {
                    entry.process();
                    entry = prefixList.createEntryWithSequence(sequence);
                }
            } else {
             	FormValidator.showErrorAndFocus(this, sequenceField, "The Sequence number is already used.");
                return false;
            }
        }

        // Values are written only after an entry exists, for in-place edits and replacements
        // alike.
        entry.setPermit(permit);
        entry.setPrefixWithLength(prefixWithLength);
        entry.setMinLength(minLength);
        entry.setMaxLength(maxLength);
        return true;
    }

	private void handleAddress(IpAddress addr) {
		
	}

	private IpAddress parseAddressField(JTextField eField) {
		
		if (!FormValidator.validateInputField( this, eField, 0, 2)) {
			return null;
		}

		int max = (ipv6) ? 1024 : 512;
		if (!FormValidator.validateAddress(this, eField, max)) {
			return null;
		}
		
		IpAddress rc = new IpAddress(eField.getText().trim());
		return rc;
	}

	private void setIpv6(boolean b) {
		this.ipv6 = b;
	}



}
