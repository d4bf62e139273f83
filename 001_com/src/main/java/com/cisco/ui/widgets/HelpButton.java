package com.cisco.ui.widgets;

import com.cisco.timezone.HelpManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * A <code>HelpButton<code> shows a defined specified help topic via
 * a {@link HelpManager}.
 */
public class HelpButton extends EnterKeyButton implements ActionListener {

	/**
	 * The help topic.
	 */
	protected String helpTopic= "";

	/**
	 * Constructs a new help button with the specified parameter.
	 * @param label the text of the button
	 * @param helpTopic the help topic
	 * @param addListener set true to preregister as own action listener
	 */
	public HelpButton(String label, String helpTopic, boolean addListener)
	{
		super(label);

		// helpTopic is used as given. Null reaches showHelp unchanged.
		this.helpTopic= helpTopic;
		if (addListener)
			addActionListener(this);
		// WHEN_IN_FOCUSED_WINDOW lets F1 work from any component in the window. The action fires
		// the button's listeners as a click would, so with addListener false F1 reaches only
		// external listeners.
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1,0),"f1Pressed");
		getActionMap().put("f1Pressed",new AbstractAction("f1Pressed") {
				public void actionPerformed(ActionEvent e)
				{
					ActionEvent event = new ActionEvent(HelpButton.this,ActionEvent.ACTION_FIRST,HelpButton.this.getActionCommand());
					HelpButton.this.fireActionPerformed(event);
				}
			});
	}

	/**
	 * Constructs a new help button with the specified parameters.
	 * @param label the text of the button
	 * @param helpTopic the help topic
	 */
	public HelpButton(String label, String helpTopic)
	{
		this(label, helpTopic, true);
	}

	/**
	 * Constructs a new online help button.
	 * @param label the text to show in the button
	 */
	public HelpButton(String label, boolean addListener)
	{
		// An empty topic is passed to buildHelpUrl as it is.
		this(label, "", addListener);
	}

	/**
	 * Shows the help topic via the {@link HelpManager}.
	 * @param absoluteUrl set true to treat the {@link #helpTopic helpTopic} as absolute URL
	 */
	public void showHelp(boolean absoluteUrl)
	{
		// Unless absoluteUrl is set, the topic is passed through buildHelpUrl first.
		HelpManager.openHelpUrl(
			absoluteUrl ? helpTopic : HelpManager.buildHelpUrl(helpTopic));
	}

	public void actionPerformed(ActionEvent ae)
	{
		showHelp(false);
	}

	/**
	 * Sets the helpTopic.
	 * @param helpTopic the new helpTopic.
	 */
	public void setHelpTopic(String helpTopic)
	{
		this.helpTopic = helpTopic;
	}

	/**
	 * Retrieves the helpTopic.
	 * @return the current helpTopic.
	 */
	public String getHelpTopic()
	{
		return helpTopic;
	}
}
