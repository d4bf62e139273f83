package com.cisco.idscommon.gui.alert;

import com.cisco.dmcommon.gui.GuiConstants;
import com.cisco.idscommon.data.setup.questions.QuestionPage;
import com.cisco.idscommon.gui.UiConstants;
import com.cisco.idscommon.gui.components.ConfigurableBean;
import com.cisco.idscommon.gui.components.MinSizeButton;
import com.cisco.idscommon.gui.components.SizedLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;

/**
* A panel which displays text in a left-justified manner
* 
*/
public class AdvancedTextPanel extends SigParamPanel
{
	/**
	* Constructor
	* 
	* @param pageKey key to link the panel to a question page
	*/
	public AdvancedTextPanel(String pageKey)
	{
		super(pageKey);
	}

	/**
	* Constructor
	* 
	* @param pageKey key to link the panel to a question page
	* @param show flag for the visability of the panel
	* @param edit flag for the editability of the panel's values
	*/
	public AdvancedTextPanel(String pageKey, boolean show, boolean edit)
	{
		super(pageKey, show, edit);
	}

	/**
	 * text2 is read at this point, so setText has to be called before this for the text to appear.
	 * Rows 1 and 2 both have weighty 1.0, so any extra height is split between them.
	 */
	public void layoutScreen()
	{
		//Get the screen associated with this panel
		QuestionPage screen = findCurrentScreen();

		//Update the panel's header
		setTitle(screen.getHelp());

		//Remove the current panel components
		removeAll();

		//Create a label to be the panel's header
		Label labelTemp = new Label(screen.getName());
		labelTemp.setFont(GuiConstants.BOLD_DIALOG_FONT);
		labelTemp.setBackground(UiConstants.HEADER_COLOR);
		labelTemp.setForeground(Color.white);
		add(labelTemp, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, 
				new Insets(0, 0, 0, 0), 0, 0));

		add(new SizedLabel(text2, 400, GuiConstants.DIALOG_FONT),  
				new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, 
						GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
						new Insets(0, 5, 0, 5), 0, 0));

		//Create a label to be resized and used to describe the panel's components  		
		SizedLabel textLabel = new SizedLabel(screen.getDescription(), 300,
								GuiConstants.BOLD_DIALOG_FONT);
		textLabel.setFont(GuiConstants.BOLD_DIALOG_FONT);
		
		ConfigurableBean mainPanel = new ConfigurableBean(); 
		
		try
		{
			// A failing setMode is ignored and the layout continues.
			mainPanel.setMode(3);
		}
		catch(Exception ee){}
		

		// Build the layout for the panel
		mainPanel.add(textLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
								new Insets(0, 0, 0, 0), 0, 0));

		
		// No listener is attached to the button here; it is public so the owner can attach one.
		mainPanel.add(advancedButton, 
			new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, 
							GridBagConstraints.NORTHWEST, 
							GridBagConstraints.NONE,
							new Insets(0, 10, 0, 0), 0, 0)); 
		
		// add the main panel to this panel
		add(mainPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, 
				GridBagConstraints.NORTHWEST, 
				GridBagConstraints.BOTH,
				new Insets(5, 5, 5, 5), 0, 0));
		
		//Hide the panel	
		setVisible(false);
	}

	/**
	* Set the text 2 for the AdvancedTextPanel which is placed in the 
	* panel's text area
	* 
	* @param text The text to be updated in the panel
	*/
	public void setText(String text)
	{
		// Only stores the text; it takes effect on the next layoutScreen.
		text2 = text;
	}

	// The extra text which may be used in the panel
	public String text2 = "";
	public MinSizeButton advancedButton = new 
					MinSizeButton("Advanced...", new Dimension(100, 26));

}
