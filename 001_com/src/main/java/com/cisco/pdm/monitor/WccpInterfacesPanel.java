/*
 * Shows WCCP interface output as text, in either summary or detail form. Selecting either button
 * sets command and calls execute. doWork sends the command it receives and blanks the output on a
 * null command or a failed authorization check, and performAction puts the output in the
 * monospaced text area scrolled to the top.
 */
package com.cisco.pdm.monitor;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.help.AuthorizedCommand;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class WccpInterfacesPanel extends AuthorizedCommand implements ItemListener 
{
    public static final String WCCP_COMMAND = "show wccp interfaces";

    private String command = WCCP_COMMAND;

	private WccpView panel;
	private String output;

	public WccpInterfacesPanel() 
	{
		super(new WccpView());
		panel = (WccpView)super.getDialog();
		initListeners();
	}

	private void initListeners() 
	{
		output = "";
		panel.summaryButton.setSelected(true);
		panel.summaryButton.addItemListener(this);
		panel.detailsButton.addItemListener(this);
		panel.textArea.setFont(UiConstants.MONOSPACED_FONT);
	}

	@Override
	public void doWork(Object obj) throws Exception 
	{
		if((String)obj != null) 
		{
			output=MainFrameController.getConfigHelper().handleWithTimeout((String)obj);
			if(!checkAuth((String)obj, output))
				output = "";
		}
		else
			output = "";
	}
	
	@Override
	public Object getTarget() 
	{
		return command;
	}

	@Override
	public void performAction() 
	{
		panel.textArea.setText(output);
		panel.textArea.setCaretPosition(0);
	}

	@Override
	public void itemStateChanged(ItemEvent e) 
	{
		Object src = e.getSource();

		// Only the SELECTED event reruns the command, so the other button's deselection does not
		// start a second run.
		if(e.getStateChange() == ItemEvent.SELECTED) 
		{
			if (src == panel.summaryButton) 
				command = WCCP_COMMAND; 
			else if (src == panel.detailsButton) 
				command = WCCP_COMMAND+" detail";
			super.execute();
		}
	}
}
