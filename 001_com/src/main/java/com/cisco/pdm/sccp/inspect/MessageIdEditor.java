/*
 * Edits one SCCP message ID match criterion, either a single ID or a lower-upper range, through a
 * MessageIdFieldsPanel. Both radio buttons call updateEnabledState, so only the fields of the
 * chosen mode can be edited. setCriterion fills the fields from a SkinnyMessageIdMatch, checkMatch
 * validates them and shows errors, and setMatch builds the new match that getCriterion returns.
 * IDs are shown and parsed in hexadecimal.
 */
package com.cisco.pdm.sccp.inspect;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.skinny.SkinnyMessageIdMatch;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

class MessageIdEditor
   extends MatchCriterionEditor.CriterionControl
   implements ActionListener
    {
    MessageIdFieldsPanel view = null;
    /**
     * Null until setMatch runs; setCriterion updates only the view and leaves this unchanged.
     */
    InspectMatch value;

    protected MessageIdEditor(String title)
	{
	super(title);
	view = new MessageIdFieldsPanel();

	view.singleRadio.addActionListener(this);
	view.rangeRadio.addActionListener(this);
	}

    public InspectMatch getCriterion()
	{
	return value;
	}

    public JComponent getComponent()
	{
	return view;
	}

    /**
     * Does no checking itself: each field is trimmed and parsed base 16, so "1a" gives 26, and
     * text that is not hex throws NumberFormatException.
     */
    public void setMatch(boolean matched)
	{
	if(view.singleRadio.isSelected())
	    {
	    int id = Integer.parseInt(view.idField.getText().trim(), 16);
	    value = new SkinnyMessageIdMatch(id, matched);
	    }
	else
	    {
	    int lowerId = Integer.parseInt(view.lowerField.getText().trim(), 16);
	    int upperId = Integer.parseInt(view.upperField.getText().trim(), 16);
	    value = new SkinnyMessageIdMatch(lowerId, upperId, matched);
	    }
	}

    public void setCriterion(InspectMatch match)
	{
	if(match == null)
	    {
	    view.singleRadio.setSelected(true);
	    view.idField.setText("");
	    view.lowerField.setText("");
	    view.upperField.setText("");
	    }
	else
	    {
	    SkinnyMessageIdMatch profile = (SkinnyMessageIdMatch) match;
	    // A message ID of -1 marks a range match, so the range bounds are shown instead.
	    if( profile.getMessageId() != -1)
	        {
	        view.singleRadio.setSelected(true);
	        view.idField.setText(Integer.toHexString(profile.getMessageId()));
	        view.lowerField.setText("");
	        view.upperField.setText("");
	        }
	    else
	        {
	        view.rangeRadio.setSelected(true);
	        view.idField.setText("");
	        view.lowerField.setText(Integer.toHexString(profile.getRangeStart()));
	        view.upperField.setText(Integer.toHexString(profile.getRangeEnd()));
	        }
	    }
	// Needed because setSelected does not fire the radio action listeners, so the enabled fields
	// would otherwise still match the old mode.
	updateEnabledState();
	}

    public boolean checkMatch(boolean matched)
	{
	if(view.singleRadio.isSelected())
	    {
	    return MessageDialogs.validateInputField(view, view.idField, 0, 65535);
	    }
	else
	    {
	    if(!MessageDialogs.validateInputField(view, view.lowerField, 0, 65535))
		return false;
	    if(!MessageDialogs.validateInputField(view, view.upperField, 0, 65535))
		return false;

	    int lowerId = Integer.parseInt(view.lowerField.getText().trim(), 16);
	    int upperId = Integer.parseInt(view.upperField.getText().trim(), 16);
	    // Equal bounds fail too: lower "10" and upper "10" both parse to 16, and 16 >= 16 shows
	    // the error and returns focus to the lower field.
	    if (lowerId >= upperId)
	        {
	        StandardDialog2.showLevel("Upper message ID must be larger than the lower message ID.", 2);
	        view.lowerField.requestFocus();
	        view.lowerField.selectAll();
	        return false;
	        }
	    return true;
	    }
	}

    public void updateEnabledState()
	{
	boolean enabled = view.singleRadio.isSelected();
	view.idLabel.setEnabled(enabled);
	view.idField.setEnabled(enabled);
	view.idField.setEditable(enabled);
	view.lowerLabel.setEnabled(!enabled);
	view.lowerField.setEnabled(!enabled);
	view.lowerField.setEditable(!enabled);
	view.upperLabel.setEnabled(!enabled);
	view.upperField.setEnabled(!enabled);
	view.upperField.setEditable(!enabled);
	}

    public void actionPerformed(ActionEvent ev)
	{
	updateEnabledState();
	}
    }
