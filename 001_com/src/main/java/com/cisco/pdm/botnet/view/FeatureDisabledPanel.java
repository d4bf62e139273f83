/*
 * Shows a panel saying that a feature is turned off on the appliance, with an Enable button when
 * the user is allowed to enable it. The constructor lays out the label and button, registers this
 * panel as the button's listener, then fills in the message. updateMessage chooses the text and
 * whether the button is visible from MessageDialogs.canEnable. A click asks ServicePolicyHelper to
 * enable statistics for the feature and, if that succeeds, tells the owning TrafficOverviewPanel
 * to leave overview mode.
 */
package com.cisco.pdm.botnet.view;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.TitledPanel;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;

public class  FeatureDisabledPanel extends TitledPanel implements ActionListener
{
	// UI Components
	WrappingLabel messageLabel = new WrappingLabel();
	JButton enableButton = new JButton("Enable");
	
	private static final String messageTemplate = "<html>The {0} feature is disabled in the Security Appliance.";
	private static final String enableHint = "Please click the button to enable it.";
	private static final String noAuthMessage = "You do not have authorization to enable the feature.";
	
	TrafficOverviewPanel  controller;
	String featureName;
	String title;

	public FeatureDisabledPanel(TrafficOverviewPanel controller, String featureTitle, String panelTitle)
	{
		// A null panel title gives an empty title with the border hidden. The same null later
		// makes updateMessage fall back to the localized feature name.
		super(panelTitle == null ? "" : panelTitle);
		setBorderVisible(panelTitle!=null);
		title = panelTitle;
		this.controller = controller;
		this.featureName = featureTitle;
		try
		{
			buildLayout();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		enableButton.addActionListener(this);
		updateMessage();
	}
	
	public FeatureDisabledPanel(TrafficOverviewPanel controller, String featureTitle)
	{
		this(controller, featureTitle, null);
	}

	private void buildLayout() throws Exception
	{
		ExtendedFormBuilder builder = new ExtendedFormBuilder("center:pref:grow", this);
		
		// message that the feature is disabled
		builder.append(messageLabel);
		builder.append(enableButton);
	}
	
	public void updateMessage()
	{
		// Example: with no panel title and feature X, the text reads "The <localized X> feature is
		// disabled…". A non-null panel title takes the feature name's place in the sentence.
		String featureTitle = title != null ? title : ServicePolicyHelper.localize(featureName);
		String msg = MessageFormat.format(messageTemplate, new String[]{featureTitle});
		// Without permission the button is hidden and the no-authorization line replaces the hint,
		// so the user is never offered an action they cannot take.
		if(!MessageDialogs.canEnable(false))
		{
			messageLabel.setText(msg + "<br>" + noAuthMessage);
			enableButton.setVisible(false);
		}
		else
		{
			messageLabel.setText(msg + "<br>" + enableHint);
			enableButton.setVisible(true);
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == enableButton)
		{
			if(ServicePolicyHelper.enableStatistics(featureName))
				controller.setOverviewMode(false, true);
		}		
	}
}
