package com.cisco.idscommon.gui.alert;

import com.cisco.idscommon.data.setup.questions.ChoiceToken;
import com.cisco.idscommon.data.setup.questions.QuestionPage;
import com.cisco.idscommon.data.sigConfig.ParamGroup;
import com.cisco.idscommon.data.sigConfig.signature.Signature;

import java.util.Iterator;

/**
* This screen finds the current screen then uses this screen to build the layout
*/
public class ScreenSelectPanel extends SigParamPanel
{
	/**
	* Constructor
	* @param pageKey the key that determines which screen to select
	*/
	public ScreenSelectPanel(String pageKey)
	{
		super(pageKey);
	}

	/**
	* Constructor
	* @param pageKey the key that determines which screen to select
	* @param show flag for visibility
	* @param edit flag for editability
	*/
	public ScreenSelectPanel(String pageKey, boolean show, boolean edit)
	{
		super(pageKey, show, edit);
	}

	/**
	 * Builds the header, then the section named by the value currently held at paramPath.
	 */
	public void showScreen(Signature sig, String paramPath)
	{
		//get the param group from the signature
		ParamGroup group = sig.getValueList();
		
		//find the selected value at the given param path
		String screenKey = group.getEffectiveValueAt(group, paramPath);
				
		// find the matching screen from screen setup
		QuestionPage screen = findCurrentScreenInSet();
		
		// Cleared first so that both build calls start from an empty panel.
		this.removeAll();
		
		//Create the header for the panel
		SignatureWizardLayout.addTitledField(this, screen, CustomSignatureWizard.indent);
		
		//Build the screen for the selected key
		SignatureWizardLayout.addRadioGroup(this, screen, screenKey);
		
		this.setVisible(false);
	}

	/**
	 * Returns the display name of the choice whose key equals value, or null if no choice matches.
	 */
	public String findKeyByValue(String value)
	{
		// find the matching screen from screen setup
		QuestionPage screen = findCurrentScreenInSet();
		
		Iterator it = screen.getChoices();
		ChoiceToken tmp = null;
		while(it.hasNext())
		{
			tmp = (ChoiceToken)it.next();
			if(tmp.getKey().equals(value))
			{
				return tmp.getName();
			}
		}
		return null;
	}
}
//end ScreenSelectPanel
