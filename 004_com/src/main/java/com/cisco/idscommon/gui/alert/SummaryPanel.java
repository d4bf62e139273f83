package com.cisco.idscommon.gui.alert;

import com.cisco.idscommon.data.setup.questions.QuestionPage;
import com.cisco.idscommon.data.setup.questions.SigParameter;
import com.cisco.idscommon.data.sigConfig.BaseSimpleParam;
import com.cisco.idscommon.data.sigConfig.CompositeParam;
import com.cisco.idscommon.data.sigConfig.ParamGroup;
import com.cisco.idscommon.data.sigConfig.signature.ListedParam;
import com.cisco.idscommon.data.sigConfig.signature.Signature;
import com.cisco.idscommon.gui.components.ComponentFactory;
import com.cisco.idscommon.gui.components.ConfigurableBean;
import com.cisco.idscommon.gui.config.dialogs.LimitedChoice;

import java.awt.Checkbox;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.util.TreeMap;

/**
* This screen is used for both Summary and global Summary,
* it will print out and populate the screen based on the
* current type of signature
*/
public class SummaryPanel extends SigParamPanel
{
	/**
	 * Keys passed to getAlertFieldValue to fetch the summary text template; which one is used
	 * depends on the global summary checkbox.
	 */
	public static final String 	fireOnceNoChangeKey = "fire-once-noChange";
	public static final String 	fireOnceGlobalResponseKey = "fire-once-globalResponse";
	/**
	 * Names of items on the question page; findItem resolves each one to the parameter key that
	 * follows summaryPathPrefix.
	 */
	public static final String 	summaryKeyName = "summaryKey";
	public static final String 	useGlobalSumName = "useGlobalSum";
	public static final String 	globalThresholdName = "globalThreshold";
	public static final String 	globalIntervalName = "globalInterval";
	
	/**
	* Constructor for Summarize or global summary panel
	* @param pageKey the key that represent if it is summary
	* or global summary
	*/
	public SummaryPanel(String pageKey)
	{
		super(pageKey);
	}
	
	/**
	* Constructor
	* @param pageKey the key that represent if it is summary
	* or global summary
	* @param canShow whether this screen is visible or not
	* @param canEdit whether this screen is editable or not
	*/
	public SummaryPanel(String pageKey, boolean canShow, boolean canEdit)
	{
		super(pageKey, canShow, canEdit);
	}

	/**
	 * Fills the panel from the signature. It reads screen, which is assigned in buildLayout, so
	 * buildLayout has to run first. The stored values are only read when summary-mode is
	 * "fire-once"; in every other mode the checkbox is cleared and no key is preselected.
	 */
	public void loadSettings(Signature sig)
	{
		ListedParam param = null;
		BaseSimpleParam simpParam = null;
		ParamGroup group = null;
		
		String key = null;
		
		// save the signature handler
		this.sigHandler = sig;
		
		//get the param group from the signature
		group = sigHandler.getValueList();
		
		// find 'summary-mode' param from param group
		param = (ListedParam)group.findParam(group,
								"alert-frequency/summary-mode");
			
		// get the current summary key item
		SigParameter item = findItem(screen, summaryKeyName);
		
		// The key map is loaded whatever the mode, so the choice can still be filled when the
		// signature is not in fire-once mode.
		summaryKeyMap = param.getOptions(
											summaryMode+"/"+item.getKey());
		
		// we only care if it is an fire once summary
		String currVal = param.getEffectiveValue();
		
		// getEffectiveValue can return null when nothing is set, which is why it is tested before
		// the string comparison.
		if((currVal != null) && (currVal.equals(summaryMode)))
		{
			// find 'summary-mode/fire/summaryKeyName' param from param group
			item = findItem(screen, summaryKeyName);
			
			simpParam = group.findParam(group,
							summaryPathPrefix+item.getKey());
			       
			// which value is currently highlighted in this param
			key = simpParam.getEffectiveValue();
			
			item = findItem(screen, useGlobalSumName);
			// find 'summary-mode/fire/useGlobalSumName' param from param group
			param = (ListedParam)group.findParam(group,
							summaryPathPrefix+item.getKey());
				
			// Only the exact value "yes" turns global summary on; null or any other value leaves
			// it off.
			String isGlobalSummary = param.getEffectiveValue();
			
			if((isGlobalSummary != null) && (isGlobalSummary.equals("yes")))
			{
				globalSumCheckbox.setState(true);;
				item = findItem(screen, globalIntervalName);
				
				simpParam = group.findParam(group, 
					summaryPathPrefix + item.getKey());
				
				intervalField.setText(simpParam.getEffectiveValue());
				
				item = findItem(screen, globalThresholdName);
				
				simpParam = group.findParam(group, 
						summaryPathPrefix + item.getKey());
				// Only the threshold lookup is null-checked. The interval lookup above has no such
				// check.
				if(simpParam != null)
				{
				    thresholdField.setText(simpParam.getEffectiveValue());
				}
			}
			else
			{
				globalSumCheckbox.setState(false);;
			}
		}
		else
		{
			globalSumCheckbox.setState(false);
		}
		// key stays null unless the mode is fire-once.
		ComponentFactory.populateChoice(summaryKeyChoice, 
										summaryKeyMap, key);
		
		// Checkbox.setState raises no ItemEvent, so the enabled state of the fields is brought in
		// line with the checkbox here rather than in itemStateChanged.
		updateFieldStates();
	}
	

	/**
	* save the signature setting 
	*/
	public void saveSettings()
	throws Exception
	{
		SigParameter item = null;
		CompositeParam param = null;
		BaseSimpleParam simpParam = null;
		ParamGroup group = null;
		
		// get the paramter root group of the current signature
		group = sigHandler.getValueList();
		
		// get 'alert-frequency/summary-mode' param in the root group
		param = (CompositeParam)group.findParam(group,
                                   "alert-frequency/summary-mode");
		
		// apply 'fire-once' value in 'alert-frequency/summary-mode' param 
		param.applyValue (false, summaryMode);
       
		item = findItem(screen, summaryKeyName);
		
		// find 'summary-mode/fire-once/summaryKeyName' param.
		simpParam = group.findParam(group, summaryPathPrefix + item.getKey());
		// apply value
		simpParam.setCurrentValue(summaryKeyMap.get(summaryKeyChoice.getSelectedItem()).toString());
		
		item = findItem(screen, useGlobalSumName);
		
		// get composite param 'alert-frequency/summary-mode/fire-once/useGlobalSumName'
		param = (CompositeParam)group.findParam(group, 
				summaryPathPrefix + item.getKey());
		
		// Interval and threshold are written only when global summary is on. When it is off, only
		// the flag becomes "no" and the earlier values stay in the signature.
		if (globalSumCheckbox.getState())
		{
			param.applyValue(false, "yes");
			item = findItem(screen, globalIntervalName);
			
			simpParam = group.findParam(group, 
				summaryPathPrefix + item.getKey());
				
			// Stored as trimmed text; an empty field is stored as an empty string.
			simpParam.setCurrentValue(intervalField.getText().trim());

			item = findItem(screen, globalThresholdName);
			simpParam = group.findParam(group, 
					summaryPathPrefix + item.getKey());
				
			simpParam.setCurrentValue(thresholdField.getText().trim());
		}
		else
		{
			param.applyValue (false, "no");
		}	
	}
	
	/**
	* append summary commands to the old definition
	*/
	public void appendSummaryCommands(StringBuffer newDef)
	{
		SigParameter item = null;
		String label = null;
		String value = null;
		String path = null;
		
		// Nothing is added unless global summary is on. The label text, minus its trailing colon,
		// is what setDefinitionValue receives as the label.
		if (globalSumCheckbox.getState())
		{
			label = stripTrailingColon(intervalLabel.getText());
			value = intervalField.getText().trim();

			item = findItem(screen, globalIntervalName);
			path = summaryPathPrefix+item.getKey();
			sigHandler.setDefinitionValue(label, value, path, newDef);
			
			label = stripTrailingColon(thresholdLabel.getText());

			value = thresholdField.getText().trim();

			item = findItem(screen, globalThresholdName);
			path = summaryPathPrefix + item.getKey();
			sigHandler.setDefinitionValue(label, value, path, newDef);
		}
	}
	
	
	/**
	* build summary text that is relevant to the summary screen's
	* current settings
	* @return summary text
	*/
	public String buildSummaryText()
	{
		// getSelectedItem returns null when the choice has no selection, and toLowerCase would
		// then throw, so a summary key must be selected.
		String intVal = intervalField.getText().trim();
		String key = summaryKeyChoice.getSelectedItem();
		key = key.toLowerCase();
		
		String thresh = thresholdField.getText().trim();
		
		String summary;
		
		if(globalSumCheckbox.getState())
		{
			summary = getAlertFieldValue(summaryMode + "-globalResponse");
		}
		else
		{
			summary = getAlertFieldValue(summaryMode + "-noChange");
		}
		
    // A placeholder is replaced only when its value is non-empty; otherwise it stays in the text.
    // For example, an interval of "60" turns ##SUMMARYINTERVAL## into 60. The interval and
    // threshold go in through replace, so '$' and '\' in them are taken literally.
    if (key.length() > 0)
	    summary = summary.replaceAll("##SUMMARYKEY##", key);
	    
    // ##PARA## becomes a blank line between paragraphs.
    String trueString = summary.replaceAll("##PARA##", "\n\n");
    
    if (intVal.length() > 0)
	    trueString = trueString.replace("##SUMMARYINTERVAL##", intVal);
	    
    if (thresh.length() > 0)
	    trueString = trueString.replace("##GLOBALSUMMARYTHRESHOLD##",
								       thresh);
	return trueString;
	}
	

	/**
	 * Rebuilds the whole panel and sets screen, which loadSettings, saveSettings and
	 * appendSummaryCommands all read.
	 */
	public void buildLayout()
	{
		SigParameter item = null;

		ConfigurableBean mainPan = null;
		ConfigurableBean thPanel = null;
	    
		// Clearing first keeps a rebuild from stacking a second copy of the components.
		removeAll();

		mainPan = new ConfigurableBean();
		
		// find the matching screen from screen setup
		screen = findCurrentScreenInSet();
		
	    //Set the page title in the panel
	    setTitle(screen.getHelp());
	    
	    //Use ScreenBuilder to lay out the panel with the 
	    // QuestionPage 
		SignatureWizardLayout.addTitledField(this, screen, CustomSignatureWizard.indent);
			
		item = findItem(screen, summaryKeyName);
		summaryKeyLabel.setText(item.getName());
		ComponentFactory.setLocalizedText(summaryKeyLabel, item.getInfo());
	    mainPan.add(summaryKeyLabel,
		    		new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
	    				GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE, 
						new Insets(10, 5, 5, 0), 
						0, 0));

	    mainPan.add(summaryKeyChoice,
	    		new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 
	    				GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE, 
						new Insets(10, 5, 5, 10), 
						0, 0));
	
		item = findItem(screen, useGlobalSumName);
				
		globalSumCheckbox.setLabel(item.getName());
		ComponentFactory.setLocalizedText(globalSumCheckbox, item.getInfo());
		globalSumCheckbox.removeItemListener(this);
		globalSumCheckbox.addItemListener(this);

		mainPan.add(globalSumCheckbox,
				new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, 
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE, 
						new Insets(10, 7, 5, 10), 
						0, 0));

		thPanel = new ConfigurableBean();
	    try
	    {
			// A failing setMode is ignored and the layout goes on in the panel's default mode.
			thPanel.setMode(3);
		}
		catch(Exception ignore){}
		
		item = findItem(screen, globalThresholdName);
		thresholdLabel.setText(item.getName());
		ComponentFactory.setLocalizedText(thresholdLabel, item.getInfo());
		thPanel.add(thresholdLabel, 
					new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
										GridBagConstraints.NORTHWEST,
			                            GridBagConstraints.NONE, 
			                            new Insets(0, 5, 0, 0), 0, 0));

	    thPanel.add(thresholdField,	
				new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 
					       GridBagConstraints.NORTHWEST,
					       GridBagConstraints.NONE, 
					       new Insets(0, 5, 0, 0), 0, 0));
													
		item = findItem(screen, globalIntervalName);
		intervalLabel.setText(item.getName());
		ComponentFactory.setLocalizedText(intervalLabel, item.getInfo());
		thPanel.add(intervalLabel,	new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
		       GridBagConstraints.NORTHWEST,
		       GridBagConstraints.NONE, 
		       new Insets(10, 5, 5, 0), 0, 0));

		// add interval to response panel with appropriate indentation
		thPanel.add(intervalField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, 
		       GridBagConstraints.NORTHWEST,
		       GridBagConstraints.NONE, 
		       new Insets(10, 5, 5, 10), 0, 0));  
	      
	    thPanel.add(new Panel(), 
	    		new GridBagConstraints(0, 2, 2, 1, 0.0, 1.0, 
						 GridBagConstraints.NORTHWEST,
						 GridBagConstraints.BOTH, 
						 new Insets(0, 0, 0, 0), 
					      0, 0));
		// The 25-pixel left inset places the threshold and interval rows under the checkbox they
		// depend on.
		mainPan.add(thPanel, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0, 
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, 
				new Insets(10,  25, 5, 10), 
				10, 10));

		// This empty panel takes all the extra vertical space, which keeps the controls at the
		// top.
		mainPan.add(new Panel(),
	    			new GridBagConstraints(0, 4, 2, 1, 0.0, 1.0,
	                              GridBagConstraints.NORTHWEST, 
	                              GridBagConstraints.BOTH,
	                              new Insets(0,  0, 0, 0), 
	                              0, 0));	
	
		// add the main panel to this panel
		add(mainPan, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, 
                   GridBagConstraints.NORTHWEST, 
                   GridBagConstraints.BOTH,
                   new Insets(5, 5, 5, 5), 
                   0, 0));

		
      // hide the panel
	  setVisible(false);
	}
	
	
	/**
	 * Only the global summary checkbox is handled; every other source is ignored.
	 */
	public void itemStateChanged(ItemEvent ie)
	{
		Object src = ie.getSource();

		if (src == globalSumCheckbox)
		{
			updateFieldStates();
		}
	}
	
	private void updateFieldStates()
	{
		if(globalSumCheckbox.getState())
		{
			thresholdLabel.setEnabled(true);
			thresholdField.setEnabled(true);
			intervalLabel.setEnabled(true);
			intervalField.setEnabled(true);	
		}
		else
		{
			thresholdLabel.setEnabled(false);
			thresholdField.setEnabled(false);
			intervalLabel.setEnabled(false);
			intervalField.setEnabled(false);	
		}
	} 

	/**
	 * Releases the map and the signature. loadSettings must run again before saveSettings or
	 * buildSummaryText-free calls that use them.
	 */
	public void cleanup()
	{
		super.cleanup();
		summaryKeyMap = null;
		sigHandler = null;
	}
	  
	// the screen object that represent this page
	private QuestionPage screen = null;
		
	// handler to the custom signature
	private Signature sigHandler = null;
	
	// the summary mode this page edits, and the path of its summary component
	private String summaryMode = "fire-once";
	private String summaryPathPrefix = "alert-frequency/summary-mode/fire-once/";

	/**
	 * Makes the page edit another summary mode with the same members, e.g. "summarize".
	 */
	protected void setSummaryMode(String mode)
	{
		summaryMode = mode;
		summaryPathPrefix = "alert-frequency/summary-mode/" + mode + "/";
	}
	
	// choice box to include possible summary key
	private LimitedChoice summaryKeyChoice = new LimitedChoice();
	
	// map that supports the current summary key choice in the choice box
	private TreeMap summaryKeyMap = null;
	
	// check box to indicate whether or not to use global summary
	private Checkbox globalSumCheckbox = new Checkbox();
	
	/**
	* label for threshold field
	*/
	private Label thresholdLabel = new Label();

	 /**
	 * text field to input threshold number
	 */
	private TextField thresholdField = new TextField(12);

	/**
	* label for interval field
	*/
	private Label intervalLabel = new Label();

	 /**
	 * text field to input interval number
	 */
	private TextField intervalField = new TextField(12);

	/**
	* label for the summary key choice
	*/
	private Label summaryKeyLabel = new Label();
}

//end SummaryPanel
