/*
 * Binds an inherit checkbox to a pair of primary and secondary server fields, which are stored
 * together as one space-separated string. Every edit to either field refreshes that field's
 * tooltip, so the full text shows whenever the field is too narrow for it. Checking the box
 * disables and clears both fields and keeps their text. Unchecking it restores the saved text.
 * load splits the stored string into the two fields, save joins them again, and validate requires
 * a valid address in each field that is not empty.
 */
package com.cisco.pdm.gui.clientconfig;

import java.awt.FontMetrics;
import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.cisco.pdm.gui.binding.CheckBoxBinding;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.grouppolicy.GroupPolicyAttributeList;
import com.cisco.pdm.pdmdata.grouppolicy.Setting;

abstract class ServerPairPanel extends CheckBoxBinding implements DocumentListener
{
    /**
     * Construct a panel for enabling or disabling server address fields.
     * @param checkbox checkbox
     * @param primaryServer label for primary server
     * @param primaryServerField text field for primary server
     * @param secondaryServer label for secondary server
     * @param secondaryServerField text field for secondary server
     */
    ServerPairPanel(JCheckBox checkbox, JLabel primaryServer,
	JTextField primaryServerField, JLabel secondaryServer,
	JTextField secondaryServerField)
    {
	super(checkbox);
	primaryServerLabel = primaryServer;
	primaryServerField_ = primaryServerField;
	secondaryServerLabel = secondaryServer;
	secondaryServerField_ = secondaryServerField;

	// The saved values start empty, so unchecking before any check restores blank fields.
	savedSecondaryServer = "";
	savedPrimaryServer = "";
	// The tooltips are set once up front; before layout a field's width is 0, so any non-empty
	// text counts as clipped.
	refreshTooltip(primaryServerField_);
	refreshTooltip(secondaryServerField_);
	primaryServerField_.getDocument().addDocumentListener(this);
	secondaryServerField_.getDocument().addDocumentListener(this);
    }

    /**
     * Returns true if the specified text field has its text clipped.
     */
    protected boolean isTextClipped(JTextField field)
    {
	String s = field.getText();
	FontMetrics f = field.getFontMetrics(field.getFont());
	// Compares the field's pixel width with the rendered width of its full text.
	return field.getWidth() < f.stringWidth(s);
    }

    public void changedUpdate(DocumentEvent e)
    {
	onDocumentChanged(e);
    }

    public void insertUpdate(DocumentEvent e)
    {
	onDocumentChanged(e);
    }

    public void removeUpdate(DocumentEvent e)
    {
	onDocumentChanged(e);
    }

    private void onDocumentChanged(DocumentEvent e)
    {
	// Only these two documents have this listener, so any event not from the primary's document is
	// treated as the secondary's.
	refreshTooltip(e.getDocument() == primaryServerField_.getDocument()
	    ? primaryServerField_ : secondaryServerField_);
    }

    private void refreshTooltip(JTextField field)
    {
	String s = field.getText();
	// A null tooltip removes it when the text fits.
	field.setToolTipText(isTextClipped(field) ? s : null);
    }

    public void itemStateChanged(ItemEvent e)
    {
	JComponent carray[] = { primaryServerLabel, primaryServerField_,
	    secondaryServerLabel, secondaryServerField_ };
	// The fields are usable only while the checkbox is clear, that is, while the row is not
	// inheriting.
	boolean vis = !checkBox.isSelected();
	// A null event only syncs the enabled state and leaves the saved text untouched.
	if (e != null) {
	    if (vis) {
		primaryServerField_.setText(savedPrimaryServer);
		secondaryServerField_.setText(savedSecondaryServer);
	    } else {
		// Trimmed text is saved here before the loop below blanks the disabled fields.
		savedPrimaryServer = primaryServerField_.getText().trim();
		savedSecondaryServer = secondaryServerField_.getText().trim();
	    }
	}
	for (int i = 0; i < carray.length; i++) {
	    carray[i].setEnabled(vis);
	    if (carray[i] instanceof JTextField) {
		JTextField jf = (JTextField) carray[i];
		jf.setEditable(vis);
		// Disabled fields are emptied, so an inheriting row shows no addresses.
		if (!jf.isEnabled()) {
		    jf.setText("");
		}
	    }
	}
    }

    public void save(Setting.StringSetting attribute)
    {
	super.load2(attribute);
	// Writes only when the fields are enabled. The outer trim drops the joining space when the
	// secondary is blank, so "a" and "" store "a", while "a" and "b" store "a b".
	if (primaryServerField_.isEnabled()) {
	    attribute.setString((primaryServerField_.getText().trim() + " "
		+ secondaryServerField_.getText().trim()).trim());
	}
    }

    public void load(Setting.StringSetting attribute)
    {
	super.load(attribute);
	if (!attribute.isInherited()) {
	    // The setting holds "<primary> <secondary>", the secondary optional.
	    String[] pair = (attribute.getString() == null ? "" : attribute.getString().trim()).split("\\s+", 2);
	    // The limit of 2 keeps everything after the first run of whitespace as the secondary, so
	    // "a b c" gives primary "a" and secondary "b c".
	    primaryServerField_.setText(pair[0]);
	    secondaryServerField_.setText(pair.length > 1 ? pair[1] : "");
	}
    }

    public String validate(GroupPolicyAttributeList group)
    {
	// A secondary server is rejected unless a primary is also given.
	if (secondaryServerField_.getText().trim().length() != 0
	    && primaryServerField_.getText().trim().length() == 0) {
	    primaryServerField_.requestFocus();
	    return "You cannot have secondary server without"
		+ " the primary one.";
	}
	String v = primaryServerField_.getText().trim();
	// A blank primary passes, and the check above has already made sure the secondary is blank
	// too.
	if (v.length() == 0) {
	    return null;
	} else if (!IpAddress.isValidAddress(v)) {
	    primaryServerField_.requestFocus();
	    return "Please enter a vaild IP address in"
		+ " Primary server field.";
	}

	v = secondaryServerField_.getText().trim();
	// A blank secondary is allowed once the primary is valid.
	if (v.length() == 0) {
	    return null;
	} else if (!IpAddress.isValidAddress(v)) {
	    secondaryServerField_.requestFocus();
	    return "Please enter a vaild IP address in"
		+ " Secondary server field.";
	}
	return null;
    }

    protected JLabel primaryServerLabel;
    protected JLabel secondaryServerLabel;
    protected JTextField primaryServerField_;
    protected JTextField secondaryServerField_;

    /**
     * This is the trimmed text kept while the fields are disabled, and itemStateChanged writes it
     * back when they are enabled again.
     */
    String savedPrimaryServer;
    String savedSecondaryServer;
}
