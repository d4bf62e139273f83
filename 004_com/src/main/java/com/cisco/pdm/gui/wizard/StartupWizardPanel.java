/*
 * Static tab panel that introduces the startup wizard and opens it from one button. initComponents
 * lays out an instruction line, a title, a description, an image and the launch button at fixed
 * coordinates, and registers this panel as the button's listener; actionPerformed then calls
 * launchWizard. The ApplicablePanel methods report nothing to apply and do nothing, while the
 * browser calls are passed straight to DMBrowser.
 */
package com.cisco.pdm.gui.wizard;

import com.cisco.dmcommon.gui.DMBrowser;
import com.cisco.pdm.cli.CliContext;
import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.ApplicablePanel;
import com.cisco.pdm.gui.widgets.ImagePanel;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallUtils;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Button;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import symantec.itools.widgets.AlignedLabel;

public final class StartupWizardPanel extends Panel implements ApplicablePanel, ActionListener 
{
        Label instructionLabel = new Label();
        Label titleLabel = new Label();
        ImagePanel imagePanel = new ImagePanel();
        Button launchButton = new Button();
	AlignedLabel descriptionText = new AlignedLabel();
        /**
         * This is read once when the panel is built; the description substitutes it, except that
         * one specific returned value is replaced by the word Adaptive.
         */
        String productType = FirewallUtils.getPlatformName();
        
	public StartupWizardPanel() 
        {
		try 
                {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
        public void initComponents() throws Exception
        {
	        // The layout is null, so every child needs the explicit bounds set below.
	        setSize(771, 462);
	        setLayout(null);
        	launchButton.setBounds(250, 400, 200, 28);
                launchButton.setFont(UiConstants.labelFont);
        	launchButton.setLabel("Launch Startup Wizard");
        	add(launchButton);

		instructionLabel.setBounds(20, 20, 400, 28);
                // The instruction quotes the button's current label, so the label has to be set
                // before this line for the text to match it.
                instructionLabel.setText("Click on "+launchButton.getLabel()+" button below to start the wizard.");
                add(instructionLabel);
                
                titleLabel.setBounds(32, 70, 150, 28);
                titleLabel.setFont(UiConstants.labelFont);
                titleLabel.setText("Startup wizard");
                add(titleLabel);
                             
                descriptionText.setBounds(44, 100, 450, 100);
                descriptionText.setText("The Examplenet " + FirewallUtils.getProductName() +
                         " Startup wizard assists you in getting your Examplenet " 
                         + (productType.equals("ASA") ? "Adaptive" : productType) 
                         + " Security Appliance configured and running.  Use this wizard to create a"+
                         " basic configuration that enforces security policies in your network.\n\n"+
                         "The Startup wizard can be run at any time and will be initialized with"+ 
                         " values from the current running configuration.");  
	        add(descriptionText);
                
                imagePanel.setBounds(550, 100, 200, 100);
        	imagePanel.setImage(PDMImages.newuscStartup);
                add(imagePanel);
                
                // The listener is attached last, after all children have been added.
                launchButton.addActionListener(this);
        }
                
        public String getHelpModule()
        {
		return "config_wizard_startup_wizard";
	}
	
	/**
	 * @return always false
	 */
	public boolean panelNeedsToBeApplied()
	{
		// Returning false means this panel never asks for an apply step, which matches the empty
		// applyChanges and discardChanges.
		return false;
	}

	/**
	 * Dummy method: no apply-able changes to save
	 */
	public void applyChanges()
	{} // noop

	/**
	 * Dummy method: no apply-able changes to discard
	 */
	public void discardChanges()
	{} // noop

	/**
	 * Dummy method: nothing to do when showing
	 */
	public void showing()
	{} // noop        
        
        /**
         * Draws the watermark as a 400 by 400 image anchored to the bottom-right corner; at the
         * initial 771 by 462 size it starts at (371, 62).
         */
        public void paint(Graphics g)
	{
		int width = getSize().width;
		int height = getSize().height;

		g.drawImage(PDMImages.newwatermarkStartup, width -400,
			height -400, 400, 400, this);
		
	}
        
        public void actionPerformed(ActionEvent e)
        {
                // Only events from the launch button open the wizard.
                if(e.getSource() == launchButton)
                        launchWizard();
        }
	
	public void launchWizard()
	{
		// The wizard opens only when checkPendingChanges returns true; otherwise the method
		// returns after passing it the message.
		if(!AppContext.getMainInstance().checkPendingChanges("There are changes to the configuration that have not been applied to the device.  Please apply or discard the changes before proceeding further.")) 	
		{
			return;
		}			
		// Each launch creates a new wizard, owned by the frame from CliContext.
		StartupWizard wizard = new StartupWizard(CliContext.getFrame());
		wizard.setVisible(true);
	}
	
	public String getCurrentPath()
	{
		// The empty string is the path this panel reports.
		return "";
	}
	
	public void autoBrowseTo(String url)
	{
		DMBrowser.completedAutoBrowsing(url);
	}
	
	public void updateBrowser()
	{
		DMBrowser.updateBrowser();
	}
                
}
