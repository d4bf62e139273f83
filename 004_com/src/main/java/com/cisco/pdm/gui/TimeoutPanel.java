/*
 * Edits the console idle timeout in minutes through one text field that is linked to the panel's
 * apply button. prepare and reset read and write the value on the system device in context mode
 * and on the device configuration otherwise. isBusy accepts only whole numbers from 0 to 60, which
 * is text that reset can parse.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.PairWidget;
import com.cisco.pdm.gui.tabs.BasePanel;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.config.SystemConfig;
import com.cisco.pdm.pdmdata.config.ScreenBuilder;

import java.awt.Label;
import java.beans.PropertyVetoException;

public class TimeoutPanel extends BasePanel
{
	symantec.itools.widgets.AlignedLabel description = new symantec.itools.widgets.AlignedLabel();
	Label timeoutLabel = new Label();
	PairWidget timeoutField = new PairWidget();
	Label minutesLabel = new Label();

	public TimeoutPanel(BasePanel2 parent){
		super(parent);
		this.setLayout( null );
		this.setSize( 580, 380 );
		try {
			// The {0} in this text is filled by FeatureFlags.formatMessage once the widgets are
			// added, and a vetoed setText is ignored.
			description.setText( "Specify the timeout value for the {0} console.  If you do not want the console to timeout, enter 0." );
		} catch (java.beans.PropertyVetoException e) {
		}
		this.add( description );
		description.setBounds( 48, 12, 440, 36 );


		timeoutLabel.setText( "Console Timeout:" );
		timeoutLabel.setAlignment( Label.RIGHT );
		this.add( timeoutLabel );
		timeoutLabel.setBounds( 48, 84, 144, 28 );
		minutesLabel.setText( "minutes" );
		this.add(timeoutField);
		timeoutField.setBounds(200, 84, 50,28);
		this.add( minutesLabel );
		minutesLabel.setBounds( 255, 84, 57, 28 );

        try {
			description.setText(FeatureFlags.formatMessage( description.getText()));
		} catch (PropertyVetoException ex) {
		}
		ScreenBuilder.setContextMode(AppContext.isContextMode());
        refreshField();

	}

	public void refreshField()
	{
		timeoutField.setLinkedButton(getApplyButton());
	}

	public void prepare(){

	 	// Both branches show the stored value as plain decimal text.
	 	if(AppContext.isContextMode())
        {
        	timeoutField.setText(Integer.toString(AppContext.getSystemDevice().getConsoleTimeout()));
        }
        else
        {
	        SystemConfig config = AppContext.getDevice().getReferences();
		    timeoutField.setText(Integer.toString(config.getConsoleTimeout()));
        }
	}

	public void reset(){
		if(AppContext.isContextMode())
        {
	    	AppContext.getSystemDevice().setConsoleTimeout( Integer.parseInt(timeoutField.getText().trim()) );
        }
        else
        {
			AppContext.getDevice().getReferences().setConsoleTimeout( Integer.parseInt(timeoutField.getText().trim()) );
        }
	}

	/**
	 * @return <code>true</code> if the field contains a number from 0 to 60
	 */
    public boolean isBusy()
    {
       	if(!isInRange(timeoutField.getText().trim())){
            // The name in the message is the label minus its last character, so "Console Timeout:"
            // gives "Console Timeout must be in the range of 0 to 60 minutes."
            String name = timeoutLabel.getText().substring(0, timeoutLabel.getText().length()- 1);

			com.cisco.pdm.gui.widgets.PromptDialog.displayMessage(this,name + " must be in the range of "+ 0 +" to "+ 60+ " minutes.", 2);

            return false;
        }
        return true;
    }

    private boolean isInRange( String text )
    {
        try
        {
            // Empty or non-numeric text makes parseInt throw and counts as out of range; for
            // example, "-1" and "61" fail while "0" and "60" pass.
            int n = Integer.parseInt( text );
            return ( n >= 0 && n <= 60);
        }
        catch ( NumberFormatException e )
        {
            return false;
        }
    }

}
