package com.cisco.pdm.syslog.ui;

import com.cisco.pdm.pdmdata.config.RateLimit;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

/**
 * Builds and validates a RateLimit from the rate limit form. Validation runs through isActive.
 */
public class SyslogRateLimitEditor implements ReorderableItems
{
    /** Radio mode in which levels enabled*/
    public static final int TYPE_LEVEL = 0;
    /** Radio mode in which syslog ids are enabled */
    public static final int TYPE_MESSAGE = 1;  
    public static final int TYPE_UNSET = 2;   
    
    public static final int FIELD_LEVEL = 0;
    public static final int FIELD_MESSAGE= 1; 
    
    private RateLimitEditPanel form; 
    private boolean rateLimitConfigured;
       
    /**
     * Called with the rate limit form on which the validator will be used 
     * @param form
     */
    public SyslogRateLimitEditor(RateLimitEditPanel form)
    {
        super();
        this.form = form;
    }

    /**
     * Called to set the form on which the editor will be called into play
     * @param form
     */
    public void setForm(RateLimitEditPanel form)
    {
        this.form = form;
    }

    /**
     * This method returns the RateLimit bean that has been build from the user Input
     * @return the rate limit bean with the user input
     */
    public RateLimit buildRateLimit()
    {
        String type;
        String id;
        String count;
        String inter;
        
        if(form.getMode() == TYPE_LEVEL)
        {
            type = "level";
            id = form.levelLabel.getText();
        } else
        {
            type = "message";
            id = form.messageIdField.getText().trim();
        }        
        // An empty count or interval becomes null. loadRateLimit shows the default rate as empty,
        // so an untouched default comes back as null.
        count = form.messageCountField.getText().trim().length() != 0? form.messageCountField.getText().trim() : null;
        inter = form.intervalField.getText().trim().length() != 0? form.intervalField.getText().trim() : null;
        return new RateLimit(type, count, id, inter);
    }

    /**
     * This method validates the users input and returns whether the input is valid. 
     * @return  true if the input is valid.
     */
    private boolean   validateInput()
    {
       StringBuffer msg = new StringBuffer();
       // Only message mode checks the ID. Its errors come first, and the other checks append to
       // the same buffer.
       if (form.getMode() != TYPE_LEVEL)
    	   msg = validateMessageId(form.messageIdField.getText().trim());      
       String inter = form.intervalField.getText().trim();
       String count = form.messageCountField.getText().trim();
       if(inter.length() > 0 && RateLimit.validateRate(inter) != 0)
    	   msg.append("Time interval must be between 1 and 2147483647. \n");
       if(count.length() > 0 && RateLimit.validateTime(count) != 0)
    	   msg.append("Number of Messages must be between 1 and 2147483647. \n");
       // An interval requires a count, but a count may be given without an interval.
       if(inter.length() > 0 && count.length() == 0)
    	   msg.append("Number of Messages cannot be empty when Time Interval is specified.\n");
       // Any collected error shows one dialog listing all of them and rejects the input.
       if(msg.toString().length() > 0)
       {
           StandardDialog2.showMessage(this, "Error ", msg.toString(), 3);
           return false;
       } else
       {
           return true;
       }
    }
    
    private StringBuffer validateMessageId(String id)
    {
        StringBuffer msg = new StringBuffer();
        int value=0;
        try
        {
            // A non-numeric ID leaves value at 0, so it also gets the six-digit error.
            value = Integer.parseInt(id);
        }
        catch (NumberFormatException e)
        {
            msg.append("Syslog ID must be a valid number. \n ");
        }
        if(value < 100000 || value > 999999)
            msg.append("Syslog message ID should be a 6 digit number. \n");
        if(MainFrameController.currentDevice().getExtraSettings().getLoggingConfig().getLoggingOptions().getMessage(id) == null)
            msg.append("Incorrect Syslog message ID" + ". \n");
        // rateLimitConfigured is true only after loadRateLimit(null). This means only new entries
        // are checked for an existing rate limit on the same ID.
        if(rateLimitConfigured && MainFrameController.currentDevice().getExtraSettings().getLoggingConfig().hasTrapEntry(this.buildRateLimit()))
        {
            msg.append("Rate limit is already configured for Syslog message ID " + id + ". \n");
        }
        return msg;
    }


    
    /**
     * Loads the given rate limit into the form, or clears the form for a new entry when it is null
     * @param bean
     */
    public void loadRateLimit(RateLimit bean)
    {
        // A null bean starts a new entry with an editable ID. An existing message entry keeps its
        // ID read-only.
        this.rateLimitConfigured = (bean == null );
        if(bean == null)
        {
            
            form.messageIdField.setEditable(true);
            form.messageIdField.setText("");
            form.messageCountField.setText("");
            form.intervalField.setText("");
            
        } else
        if(bean.isLevel())
        {
            form.levelLabel.setText(bean.getId());
            form.messageCountField.setText(bean.getRate().equals(RateLimit.DEFAULT_RATE) == true? "" : bean.getRate());
            form.intervalField.setText(bean.getTime() == null? "" : bean.getTime());
        } else
        {
            form.messageIdField.setEditable(false);
            form.messageIdField.setText(bean.getId());
            form.messageCountField.setText(bean.getRate().equals(RateLimit.DEFAULT_RATE) == true? "" : bean.getRate());
            form.intervalField.setText(bean.getTime() == null? "" : bean.getTime());
        }                
    }
    
    /**
     * Used to validate the input 
     */
    @Override
    public boolean isActive()
    {
        return validateInput();
    }

    @Override
    public boolean isCancelAllowed()
    {
        return true;
    }

    @Override
    public String getCaption()
    {
        return null;
    }
}

