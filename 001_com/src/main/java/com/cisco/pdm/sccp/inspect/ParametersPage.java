/*
 * Parameters tab of the SCCP inspect map editor, binding a PrefixTimeoutPanel to a
 * SkinnyInspectMap. getComponent builds the form once and must run before setData, hasChanges or
 * reset, which all use form. setData copies the policy into the fields, hasChanges validates them,
 * and reset writes every field back into the policy kept by setData. An empty prefix field stands
 * for -1 and an unchecked timeout for TimeoutDuration.ZERO, in both directions.
 */
package com.cisco.pdm.sccp.inspect;

import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.skinny.SkinnyInspectMap;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.EditorPage;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

public class ParametersPage
    implements EditorPage
    {
    PrefixTimeoutPanel form;
    SkinnyInspectMap policy;

    public JComponent getComponent()
	{
	if(form == null)
	    {
	    form = new PrefixTimeoutPanel();
	    // Both timeout fields accept only values between the same two SkinnyInspectMap constants.
	    form.mediaTimeoutField.setRange(SkinnyInspectMap.TIMEOUT_0_0_1,SkinnyInspectMap.TIMEOUT_1193_0_0);
	    form.signalingTimeoutField.setRange(SkinnyInspectMap.TIMEOUT_0_0_1,SkinnyInspectMap.TIMEOUT_1193_0_0);
	    // Each checkbox enables or disables its timeout label and field together.
	    form.mediaTimeoutCheck.addActionListener(new ActionListener() {
		       public void actionPerformed(ActionEvent e) 
			    {
			    form.mediaLabel.setEnabled(form.mediaTimeoutCheck.isSelected());
			    form.mediaTimeoutField.setEnabled(form.mediaTimeoutCheck.isSelected());
			    }
			});
	    form.signalingTimeoutCheck.addActionListener(new ActionListener() {
		       public void actionPerformed(ActionEvent e) 
			    {
			    form.signalingLabel.setEnabled(form.signalingTimeoutCheck.isSelected());
			    form.signalingTimeoutField.setEnabled(form.signalingTimeoutCheck.isSelected());
			    }
			});

	    }
	return form;
	}

    public boolean hasChanges()
	{
	// Acts as the validation gate: each check returns false at the first failure, so later fields
	// are left unchecked.
	if(!MessageDialogs.validateNumericField(form, form.maxMessageIdField, 0, 65535, true))
	    {
	    return false;
	    }

	String minStr =  form.minPrefixField.getText().trim();
	String maxStr =  form.maxPrefixField.getText().trim();

	// Prefix fields are optional: an empty field skips validation, while a filled one must lie
	// between 4 and 0xffffffff.
	if(minStr.length() > 0 && !MessageDialogs.validateUnsignedLong(form, form.minPrefixField, 4L, 0xffffffffL))
	    return false;
	if(maxStr.length() > 0 && !MessageDialogs.validateUnsignedLong(form, form.maxPrefixField, 4L, 0xffffffffL))
	    return false;

	// check for max < min
	long minPrefix = minStr.length() == 0 ? -1 : Long.parseLong(minStr);
	long maxPrefix = maxStr.length() == 0 ? -1 : Long.parseLong(maxStr);
	// Compared only when both are set; equal values pass, while min 10 with max 8 shows the error.
	if(minPrefix != -1 && maxPrefix != -1 && minPrefix > maxPrefix)
	    {
	    StandardDialog2.showLevel("Maximum prefix length must be greater than minimum prefix length.", 2);
	    return false;
	    }

	if(!form.mediaTimeoutField.validateInput())
	    {
	    return false;
	    }

	if(!form.signalingTimeoutField.validateInput())
	    {
	    return false;
	    }

	return true;
	}

    public void reset()
	{
	policy.setEnforceRegistration(form.enforceCheck.isSelected());

	String expected = form.maxMessageIdField.getText().trim();
	// The maximum message ID is stored from hex text, so "ff" becomes 255.
	policy.setMessageIdMax(Integer.parseInt(expected, 16));

	String minPrefix =  form.minPrefixField.getText().trim();
	policy.setSccpPrefixLenMin(minPrefix.length() == 0 ? -1 : Long.parseLong(minPrefix));

	String maxPrefix =  form.maxPrefixField.getText().trim();
	policy.setSccpPrefixLenMax(maxPrefix.length() == 0 ? -1 : Long.parseLong(maxPrefix));

	// An unchecked box stores TimeoutDuration.ZERO, which setData reads back as disabled.
	if(form.mediaTimeoutCheck.isSelected())
	    policy.setMediaTimeout(form.mediaTimeoutField.getTime());
	else
	    policy.setMediaTimeout(TimeoutDuration.ZERO);

	if(form.signalingTimeoutCheck.isSelected())
	    policy.setSignalingTimeout(form.signalingTimeoutField.getTime());
	else
	    policy.setSignalingTimeout(TimeoutDuration.ZERO);
	}

    public void setData(InspectPolicyMap data)
	{
	policy = (SkinnyInspectMap) data;
	form.enforceCheck.setSelected(policy.isEnforceRegistration());
	form.maxMessageIdField.setText(Integer.toHexString(policy.getMessageIdMax()));
	form.minPrefixField.setText(policy.getSccpPrefixLenMin() == -1 ? "" : "" + policy.getSccpPrefixLenMin());
	String valueStr = policy.getSccpPrefixLenMax() == -1 ? "" : "" + policy.getSccpPrefixLenMax();
	form.maxPrefixField.setText(valueStr);

	form.mediaTimeoutCheck.setSelected(!policy.getMediaTimeout().sameAs(TimeoutDuration.ZERO));
	form.mediaTimeoutField.setEnabled(!policy.getMediaTimeout().sameAs(TimeoutDuration.ZERO));
	// For a disabled timeout the field shows the policy's default media or low signaling value, so
	// checking the box again starts from that value rather than zero.
	form.mediaTimeoutField.setTimeValue(policy.getMediaTimeout().sameAs(TimeoutDuration.ZERO) ? policy.getDefaultMediaTimeout() : policy.getMediaTimeout());
	form.signalingTimeoutCheck.setSelected(!policy.getSignalingTimeout().sameAs(TimeoutDuration.ZERO));
	form.signalingTimeoutField.setEnabled(!policy.getSignalingTimeout().sameAs(TimeoutDuration.ZERO));
	form.signalingTimeoutField.setTimeValue(policy.getSignalingTimeout().sameAs(TimeoutDuration.ZERO) ? policy.getLowSignalingTimeout() : policy.getSignalingTimeout());
	}

    }
