package com.cisco.idscommon.gui.alert;

import com.cisco.idscommon.data.setup.questions.QuestionPage;
import com.cisco.idscommon.data.sigConfig.BaseSimpleParam;
import com.cisco.idscommon.data.sigConfig.ParamGroup;
import com.cisco.idscommon.data.sigConfig.signature.ListedParam;
import com.cisco.idscommon.data.sigConfig.signature.Signature;

/**
* Builds the panel to inform the user of the sig default summarize settings
*/
public class SummarizeDefaultsPanel extends SigParamPanel
{
	/**
	* Constructor
	* 
	* @param pageKey the key linked to a question page
	*/
	public SummarizeDefaultsPanel(String pageKey)
	{
		super(pageKey);
	}

	/**
	* Alternate Constructor
	* 
	* @param pageKey the key linked to a question page
	* @param show flag for the visibility of the panel
	* @param edit flag for the editability of the panel
	*/
	public SummarizeDefaultsPanel(String pageKey, boolean show, boolean edit)
	{
		super(pageKey, show, edit);
	}

	/**
	 * Builds the section that matches the current summary mode. When no mode is set, it first
	 * writes the defaults "summarize", interval "15" and key "Axxx".
	 */
	public void setupSummary(Signature sig)
	throws Exception
	{
		ListedParam param = null;
		String currMode = null;
		ParamGroup group = null;
		BaseSimpleParam simpleParam = null;

		// save the signature handler
		sigHandler = sig;

		// find the matching screen from screen setup
		screen = findCurrentScreenInSet();

		//Update the panel's header
		setTitle(screen.getHelp());
    
		//Remove the current panel components
		this.removeAll();

		//get the param group from the signature
		group = sigHandler.getValueList();

		// find the current value of the 'summary-mode' param from param group
		param = (ListedParam)group.findParam(group,
	                                "alert-frequency/summary-mode");

		currMode = param.getEffectiveValue();
		
		// if currently there is no value set, set it to be "summarize"
		if(currMode == null)
		{
			param.applyValue (false, "summarize");
			currMode = "summarize";

			// Later lookups go through the param's value list, still using the full path.
			group = param.getValueList();

			simpleParam = group.findParam(group,
	                      "alert-frequency/summary-mode/summarize/summary-interval");

			// The default is applied only when there is no value yet; an existing value is kept.
			if(simpleParam.getEffectiveValue() == null)
				simpleParam.setCurrentValue("15");

			simpleParam = group.findParam(group,
	                      "alert-frequency/summary-mode/summarize/summary-key");

			if(simpleParam.getEffectiveValue() == null)
				simpleParam.setCurrentValue("Axxx");
		}

		//build the panel.
		//Create the header for the panel
		SignatureWizardLayout.addTitledField(this, screen, CustomSignatureWizard.indent);

		//Find the screen for the key name
		SignatureWizardLayout.addRadioGroup(this, screen, currMode);

		// hide the main summary panel
		this.setVisible(false);
	}

	/**
	 * Releases the signature; setupSummary has to be called again before reuse.
	 */
	public void cleanup()
	{
		super.cleanup();
		sigHandler = null;
	}

	// the screen object that represent this page
    private QuestionPage screen = null;

	// handler to the custom signature
	private Signature sigHandler = null;
}
