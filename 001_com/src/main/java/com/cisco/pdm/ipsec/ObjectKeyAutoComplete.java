/*
 * Supplies autocomplete hints for a text field from the object keys of either the crypto IPsec
 * proposals or the IKE policies of the current device, leaving out keys the field already holds.
 */
package com.cisco.pdm.ipsec;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.AbstractWordHints;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.text.JTextComponent;

public class ObjectKeyAutoComplete extends AbstractWordHints
{

	protected JTextComponent textField;
	/**
	 * True selects the crypto-options proposals, false the IKE policy list.
	 */
	protected boolean useAlternateList = false;

	public ObjectKeyAutoComplete(JTextComponent textField, boolean useAlternate)
	{
		super(textField);
		this.textField = textField;
		useAlternateList = useAlternate;
	}

	protected List findHints(String text)
	{
		if(text.length()==0)
			return null;

		text=text.toLowerCase();
		// to eliminate the already defined object keys in the textfield
		Set tags = tokenize(textField.getText().trim().toLowerCase());

		List hints = new ArrayList();
		Object[] list=null;
		if(useAlternateList)
			list = MainFrameController.currentDevice().getFeatureConfig().getCryptoOptions().getAllProposals();
		else
			list = MainFrameController.currentDevice().getFeatureConfig().getIkePolicyList().getAllPolicies().toArray();

		for (Object anList : list) {
			String label = (((ConfigObject) anList).getObjectKey());
			// Matching ignores case, but each hint keeps the key's own case; an empty prefix
			// returns null rather than an empty list.
			if (label.toLowerCase().startsWith(text) && !tags.contains(label.toLowerCase()))
				hints.add(label);
		}
		return hints;
	}


}
