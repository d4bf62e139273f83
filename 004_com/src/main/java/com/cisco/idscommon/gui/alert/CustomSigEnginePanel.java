package com.cisco.idscommon.gui.alert;

import com.cisco.idscommon.data.setup.questions.ChoiceToken;
import com.cisco.idscommon.data.setup.questions.QuestionPage;
import com.cisco.idscommon.gui.IDSHost;
import com.cisco.idscommon.gui.components.ConfigurableBean;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.beans.PropertyVetoException;
import java.util.Iterator;
import tea.set.BodyKeys;

/**
* This class extends the SigParamPanel.  The main purpose of the 
* class is to provide a pre-defined question page such that users
* can notify what engine the custom signature will run on. 
*/
public class CustomSigEnginePanel extends SigParamPanel
{
	/**
	* Constructor
	*/
	public CustomSigEnginePanel(String key)
	{
		// run basic constructor
		super(key);	
		// Listeners for the yes/no boxes are added once here, not in buildScreen, so a rebuild
		// does not register them again.
		addListeners();
	}
    
	
	/**
	* Alternative constructor
	* 
	* @param key key for this panel
	* @param show flag for visibility
	* @param editable flag for editability
	*/
	public CustomSigEnginePanel(String key, boolean show, boolean editable)
	{
		// run basic constructor
		super(key, show, editable);	
		addListeners();
	}	
	
	/**
	* Build the layout of the given questionPage
	* 
	* @param page The 'QuestionPage' which the panel will be built on
	*/
	public void buildScreen(QuestionPage page)
	{
		// Rebuilds the page; the yes/no state and the engine list are reset on every call.
		removeAll();
		
	    //Use ScreenBuilder to lay out the panel with the QuestionPage
	    SignatureWizardLayout.addTitledField(this, page, 
				BodyKeys.indent);

		ConfigurableBean mainPanel = new ConfigurableBean();
		try
		{
			// A failing setMode is ignored and the layout continues.
			mainPanel.setMode(3);
		}
		catch(PropertyVetoException ignore){}
		
		// add top label about the question
		mainPanel.add(new Label(questionText),
			new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
								    GridBagConstraints.NORTHWEST, 
				                    GridBagConstraints.NONE, 
				                    new Insets(10, 0, 0, 0), 
				                    0, 0));

		// the yes box check box with the following engine choice box
		yesBox.setState(false);
		
		mainPanel.add(yesBox,
			new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0,
									GridBagConstraints.NORTHWEST,
									GridBagConstraints.NONE,
									new Insets(10, 15, 0, 10),
									0, 0)); 
		
		
		// initially, the engine choice box will be disabled
		engineLabel.setEnabled(false);
		// Disabled directly because setState raises no ItemEvent, so itemStateChanged would not do
		// it.
		engineChoice.setEnabled(false);
		// Clearing the old items keeps a rebuild from listing the engines twice.
		engineChoice.removeAll();
		
		Iterator choices = page.getChoices();
		ChoiceToken token = null;
		
		while (choices.hasNext())
		{
			token = (ChoiceToken)choices.next();
			engineChoice.addItem(token.getName());
		}
		
		// When the page has no choices, nothing is selected.
		if(engineChoice.getItemCount() > 0)
		{
		    engineChoice.select(0);
		}
		engineChoice.removeItemListener(this);
		engineChoice.addItemListener(this);
		
			
		mainPanel.add(engineLabel, 
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
					    GridBagConstraints.NORTHWEST,
					    GridBagConstraints.NONE,
					    new Insets(10, 35, 10, 10),
					    0, 0));
		
		mainPanel.add(engineChoice,
				new GridBagConstraints(1, 2,  1, 1, 1.0, 0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE,
						new Insets(10,  0, 10, 10),
						0, 0));
		
		// "No" is the default. Both boxes share engineGroup, so exactly one of them is on.
		noBox.setState(true);
					
		// add no box and its label
		mainPanel.add(noBox,
				new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
									GridBagConstraints.NORTHWEST,
									GridBagConstraints.NONE,
									new Insets(10, 15, 10, 10),
									0, 0));
		
		// add a panel that should eat the extra space
		mainPanel.add(new Panel(),
	    			new GridBagConstraints(0, 4, 2, 1, 0.0, 1.0,
                              GridBagConstraints.NORTHWEST, 
                              GridBagConstraints.BOTH,
                              new Insets(10, 20, 10, 20), 
                              0, 0));
		
		// add the main panel to this panel
		add(mainPanel,
	        new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
				         GridBagConstraints.NORTHWEST, 
		                 GridBagConstraints.BOTH,
						 new Insets(0, 5, 0, 5), 
						0, 0));	     	  
		
		// hide the panel
		setVisible(false);
	}
	
	public void itemStateChanged(ItemEvent ie)
	{
		// The superclass handles the event first; the rest only adjusts the engine controls.
		super.itemStateChanged(ie);
		
		// Only the box that becomes selected matters here; switching within the group is handled
		// through the box that was turned on.
		if (ie.getStateChange() == ItemEvent.SELECTED)
		{
			Object src = ie.getSource();
			if(src == yesBox)
			{
				engineLabel.setEnabled(true);
				engineChoice.setEnabled(true);
			}
			else if (src == noBox)
			{
				engineLabel.setEnabled(false);
				engineChoice.setEnabled(false);
			}
		}			
	}
	
	/**
	 * Returns null when "No" is chosen, or when the shown name matches no choice on the page.
	 */
	public String getSelectedEngine()
	{
		String answer = null;
		
		if(yesBox.getState() == true)
		{
			String eval = engineChoice.getSelectedItem();
			
			answer = findEngineValue(eval);
		}
		
		return answer;	
	}
	
	//match the text with its correct value
	public String findEngineValue(String item)
	{	
		// Maps a displayed engine name back to its choice key, using the first wizard screen whose
		// key equals this panel's key.
		Iterator screens = IDSHost.getScreenSetup().getSigWizardScreens().getQuestionPages();
		QuestionPage page = null;
		
		while(screens.hasNext())
		{
			page = (QuestionPage)screens.next();
			
			// skip pages that do not have the given key
			if(!page.getKey().equals(getKey()))
			{
				continue;
			}
		
			//find the matching value of the given item text
			Iterator choices = page.getChoices();
			ChoiceToken token = null;
			
			while(choices.hasNext())
			{
				token = (ChoiceToken)choices.next();
				if(token.getName().equals(item))
				{
					return token.getKey();
				}
			}
			// Only the first page with a matching key is searched; a miss there returns null.
			break;
		}
		
		return null;	
	}
	
	/**
	* add listener to the check box
	*/
	private void addListeners()
	{
		yesBox.addItemListener(this);
		noBox.addItemListener(this);
	}
	    
	//  create a check boxes that indicates whether user wants to 
	//  specify an sig engine
	private CheckboxGroup engineGroup = new CheckboxGroup();
	private Checkbox yesBox = new Checkbox("Yes", engineGroup, false);
	private Checkbox noBox = new Checkbox("No", engineGroup, true);

	//  create a choice box that contains a list of available engine
	//  that user can match with the custom signature
	private ObjectChoice engineChoice = new ObjectChoice();
	// label for the engine choice
	private Label engineLabel = new Label("Select Engine: ");
	// the question text
	private String questionText = "Do you know which Signature Engine you want to use for the custom signature?";

}
//end CustomSigEnginePanel
