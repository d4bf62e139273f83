package com.cisco.pdm.gui.wizard;

import com.cisco.pdm.gui.NetmaskChoice;
import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.SubnetMask;

import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

/**
 * Base for each Startup Wizard page. All pages share the static wizard and config references
 * below. A subclass overrides only the activate, onRevisit, validateInput, saveSettings and
 * commitChanges hooks it needs.
 */
public abstract class ConfigPage extends Panel
{
    /**
     * Shared by every page instance. The WizardController constructor sets it to itself through
     * setWizard.
     */
    static Toggleable wizard = null;
    /**
     * Both configs are shared by all pages and replaced as a pair by setConfigs. A factory reset
     * installs new objects, so a page must not keep its own reference to them.
     */
    static FirewallConfig originalConfig = null;
    static FirewallConfig currentConfig = null;

    /**
     * False until the first forward visit. WizardController then calls activate once and onRevisit
     * on each later forward visit. deactivate clears it again after a factory reset.
     */
    protected boolean activated = false;

    /**
     * WizardController.onStepChanged reads this to set the step state. It is rewritten from
     * isWizardEnabled whenever the user moves off this page.
     */
    protected boolean pageEnabled = true;

    /**
     * Whether the user has changed the page's fields. Pages clear it once their layout is built.
     */
    protected boolean modified = false;

    private String helpTopic = null;

    /**
     * Must run before any page is activated, since activate reads currentConfig.
     */
    static public void setConfigs(FirewallConfig original, FirewallConfig current)
    {
        originalConfig = original;
        currentConfig = current;
    }

    static public void setWizard(Toggleable wizard)
    {
        ConfigPage.wizard = wizard;
    }

    public ConfigPage()
    {
    }

    public ConfigPage(String helpTopic)
    {
        this.helpTopic = helpTopic;
    }

    // *********************************************************
    // Accessors

    public boolean isPageEnabled()
    {
        return pageEnabled;
    }

    public void setPageEnabled(boolean pageEnabled)
    {
        this.pageEnabled = pageEnabled;
    }

    public String getHelpTopic()
    {
        return helpTopic;
    }

    public void setHelpTopic(String helpTopic)
    {
        this.helpTopic = helpTopic;
    }

    /**
     * Default Implementation - returns true. 
     */    
    public boolean isAvailable()
    {
        return true;
    }
    
    /**
     * Returns true if this page has been "visited" at least once in the
     * course of the Startup Wizard.
     */
    public boolean isActivated() 
    { 
        return activated; 
    }

    public void deactivate()    
    { 
        activated = false; 
    }
    
    public void activate()      
    { 
        activated = true;  
        loadSettings();
    }

    /**
     * Default implementation of loadSettings() does nothing. Pages fill their fields from
     * currentConfig here when they are activated.
     */
    public void loadSettings()
    {
    }

    /**
     * Default implementation of onRevisit() does nothing. 
     */    
    public void onRevisit()
    {
    }
    
    /**
     * Default implementation of saveSettings() does nothing. 
     */    
    public void saveSettings()
    {
    }

    /**
     * Default implementation of validateInput() returns true. 
     */    
    public boolean validateInput()
    {
        return true;
    }

    /**
     * Default implementation of commitChanges() does nothing. 
     */    
    public void commitChanges()
    {
    }

    // *********************************************************
    // Basic utility methods

    /**
     * Trims the passed-in String, and returns an empty String object if it
     * is null.
     */
    protected String trimOrEmpty (String s)
    {
        return (s != null) ? s.trim() : "";
    }

    /**
     * Returns the TextField object's trimmed contents, or an empty String
     * (never null).
     */
    protected String getFieldText (TextField field)
    {
        String s = field.getText();
        return (s != null) ? s.trim() : "";
    }

    /**
     * Returns the netmask field's trimmed contents, or an empty String
     * (never null).
     */
    protected String getFieldText (NetmaskChoice field)
    {
        String s = field.getSelectedText();
        return (s != null) ? s.trim() : "";
    }

    /**
     * Returns null when IpAddress rejects the trimmed text with a NumberFormatException, so
     * callers must check for null.
     */
    protected IpAddress getIpAddress(TextField field)
    {
        IpAddress val = null;
        String sbuf = getFieldText(field);
        try { val = new IpAddress(sbuf); }
        catch (NumberFormatException ex) {}  // ignore NumberFormatException
        return val;
    }
    
    /**
     * Like getIpAddress, but for the mask text. Returns null when SubnetMask rejects it.
     */
    protected SubnetMask getNetmask(NetmaskChoice field)
    {
        SubnetMask val = null;
        String sbuf = field.getSelectedText().trim();
        try { val = new SubnetMask(sbuf); }
        catch (NumberFormatException ex) {}  // ignore NumberFormatException
        return val;
    }


    /**
     * Returns true if the field has empty contents (-or- a null string).
     */
    protected boolean isFieldEmpty (TextField field)
    {
        // The text is trimmed, so a field holding only spaces counts as empty.
        return (getFieldText(field).length() > 0) ? false : true;
    }

    /**
     * Returns true if the netmask field has empty contents (-or- a null
     * string).
     */
    protected boolean isFieldEmpty (NetmaskChoice field)
    {
        return (getFieldText(field).length() > 0) ? false : true;
    }


    // *********************************************************
    // Basic dialog methods

    /**
     * Displays a modal ERROR warning dialog with the specified message.
     */
    protected void showError(String msg)
    {
        // The third argument is the message kind: 2 for error, 1 for warning and 0 for
        // information, as these three methods use it.
        PromptDialog.displayMessage(this, msg, 2);
    }

    /**
     * Displays a modal WARNING warning dialog with the specified message.
     */
    protected void showWarning(String msg)
    {
        PromptDialog.displayMessage(this, msg, 1);
    }

    /**
     * Displays a modal INFORMATION warning dialog with the specified message.
     */
    protected void showInfo(String msg)
    {
        PromptDialog.displayMessage(this, msg, 0);
    }

   // *********************************************************
    // Field-value validation methods

    /**
     * Returns true if the specified field has a value (is not null or empty).
     * Otherwise it displays a modal warning dialog specifying the name of the
     * field and returns false.
     *
     * @param   field   the field to examine
     * @param   label   the label for the field, used to get the display name
     * @returns true    if the field has a value, otherwise false
     */
    protected boolean requireValue(TextField field, Label label)
    {
        // The text is trimmed first, so whitespace alone fails this check.
        if (getFieldText(field).length() <= 0)
        {
            String labelName = getLabelName(label);

            FeatureFlags.showErrorAndFocus(this, field,
                "Please enter a value for the "+labelName+".");

            return false;
        }

        return true;
    }

    /**
     * Returns true if the specified field's contents are at least as long as
     * specified.  Otherwise it displays a modal warning dialog specifying the
     * name of the field and a length, and returns false.
     * @returns true    if the the field's text is at least as long as
                        minLength, otherwise false
     */
    protected boolean requireMinLength(TextField field,
                                                Label label,
                                                int minLength)
    {
        // Length is counted after trimming, so "  ab " has length 2.
        if (getFieldText(field).length() < minLength)
        {
            String labelName = getLabelName(label);

            FeatureFlags.showErrorAndFocus(this, field,
                "The "+labelName+" must be at least "+minLength+" characters.");

            return false;
        }

        return true;
    }

    /**
     * Returns true if the specified field's contents are no longer than
     * specified.  Otherwise it displays a modal warning dialog specifying the
     * name of the field and a length, and returns false.
     * @returns true    if the the field's text is no longer than maxLength,
     *                  otherwise false
     */
    protected boolean requireMaxLength(TextField field,
                                                Label label,
                                                int maxLength)
    {
        if (getFieldText(field).length() > maxLength)
        {
            String labelName = getLabelName(label);

            FeatureFlags.showErrorAndFocus(this, field,
                "The "+labelName+" must not exceed "+maxLength+" characters.");

            return false;
        }

        return true;
    }

    /**
     * Returns true if the specified integer field has a value that is >= the
     * specified minimum value, and is <= the specified maximum value.
     * Otherwise it displays a modal warning dialog specifying the name of the
     * field, and the legal minimum and maximum values. <p>
     *
     * <b><i>This validation routine will also catch any NumberFormatException
     * that results from using the Integer.parseInt() method and report it
     * the same way.</i></b>
     *
     * @param   field   the field to examine
     * @param   label   the label for the field, used to get the display name
     * @param   minimum the minimum accepted value (integer)
     * @param   maximum the maximum accepted value (integer)
     * @returns true    if the the field's text value is >= minimum and
     *                  <= maximum; otherwise it returns false
     */
    protected boolean requireIntRange(TextField field,
                                                Label label,
                                                int minimum,
                                                int maximum)
    {
        boolean valueErr = false;
        // An empty field skips parsing and is checked as -1. It passes only when the range
        // includes -1.
        int value = -1;

        try
        {
            if (field.getText() != null && field.getText().length() > 0)
                value = Integer.parseInt(field.getText().trim());
        }
        catch (NumberFormatException ex)
        {
            valueErr = true;  // ignore exception but flag the value
        }       

        if (valueErr || (value < minimum) || (value > maximum))
        {
            String labelName = getLabelName(label);

            FeatureFlags.showErrorAndFocus(this, field,
                "The "+labelName+" value must be between "
                                        +minimum+" and "+maximum+".");
           
            return false;
        }

        return true;
    }

    /**
     * Returns true if the specified long integer field has a value that is
     * greater than or equal to the specified minimum value, and is less than
     * or equal to the specified maximum value.  Otherwise it displays a
     * modal warning dialog specifying the name of the field, and the legal
     * minimum and maximum values. <p>
     *
     * <b><i>This validation routine will also catch any NumberFormatException
     * that results from using the Long.parseLong() method and report it
     * the same way.</i></b>
     *
     * @param   field   the field to examine
     * @param   label   the label for the field, used to get the display name
     * @param   minimum the minimum accepted value
     * @param   maximum the maximum accepted value
     * @returns true    if the the field's text value is >= minimum and
     *                  <= maximum; otherwise it returns false
     */
    protected boolean requireLongRange(TextField field,
                                                Label label,
                                                long minimum,
                                                long maximum)
    {
        boolean valueErr = false;
        // Empty text reaches parseLong, which throws NumberFormatException, so an empty field
        // always fails here.
        long value = -1;

        try
        {
            value = Long.parseLong(field.getText().trim());
        }
        catch (NumberFormatException ex)
        {
            valueErr = true;  // ignore exception but flag the value
        }

        if (valueErr || (value < minimum) || (value > maximum))
        {
            String labelName = getLabelName(label);

            FeatureFlags.showErrorAndFocus(this, field,
                "The "+labelName+" value must be between "
                                        +minimum+" and "+maximum+".");

            return false;
        }

        return true;
    }

    /**
     * Returns true if the specified field's contents contains only "allowed
     * characters" within a given set.  Otherwise it displays a modal warning
     * dialog specifying the name of the field and returns false.
     * @returns true    if the the field's text is composed entirely of
     *                  characters in allowedChars, otherwise false
     */
    protected boolean requireAllowedChars(TextField field,
                                                Label label,
                                                String allowedChars)
    {
        // Empty text passes. Each character must match exactly, so letter case matters.
        String fieldText = getFieldText(field);

        int numChars = fieldText.length();
        for (int N=0; N < numChars; N++)
        {
            if (allowedChars.indexOf(fieldText.charAt(N)) == -1)
            {
                String labelName = getLabelName(label);

                FeatureFlags.showErrorAndFocus(this, field,
                    "The "+labelName+" contains illegal characters.");

                return false;
            }
        }

        return true;
    }

    /**
     * Returns true if the specified field contains a valid IP address.
     * Otherwise it displays a modal warning message specifying the name of the
     * field, and returns false.
     * @returns true    if the field is empty and not required, or holds a
     *                  valid IP address other than 0.0.0.0 or 0.
     */
    protected boolean validateIpField
                            (
                        TextField field,
                        Label label,
                        boolean req
                            )
    {
        String fieldText = getFieldText(field);

        // A required field left empty gets the same message as requireValue.
        if (fieldText.length() <= 0)
        {
            //
            // zero-length strings are ok if the field is not required
            //
            return req ? requireValue(field, label) : true;
        }

        //
        // now validate the field
        //
        if (!IpAddress.isValidAddress(fieldText))
        {
            String labelName = getLabelName(label);

            StringBuffer msgbuf = new StringBuffer();
            msgbuf.append("The ");
            msgbuf.append(labelName);
            msgbuf.append(" does not contain a valid IP address.");
            
            msgbuf.append("  The IP address format should be ");
            msgbuf.append("xxx.xxx.xxx.xxx where");
            msgbuf.append(" xxx is a number between 0 and 255.");

            FeatureFlags.showErrorAndFocus(this, field, msgbuf.toString());

            return false;
        }
        else if (fieldText.equals("0.0.0.0") || fieldText.equals("0"))
        {
            //
            // disallow 0.0.0.0 or 0 for all IP address fields
            //
            String labelName = getLabelName(label);

            FeatureFlags.showErrorAndFocus(this, field,
                "The "+labelName+" must not be "+fieldText);

            return false;
        }

        return true;
    }

    /**
     * Shorthand for an optional field: empty passes.
     */
    protected boolean validateIpField(TextField field, Label label)
    {
        return validateIpField(field, label, false);
    }

    /**
     * Empty text is allowed unless req is set. The required-but-empty message is written inline
     * because requireValue only takes a TextField.
     */
    protected boolean validateNetmaskField
                            (
                        NetmaskChoice field,
                        Label label,
                        boolean req
                            )
    {
        String fieldText = field.getSelectedText().trim();

        if (fieldText.length() <= 0)
        {
            //
            // zero-length strings are ok if the field is not required
            //
            if (req)
            {
                String labelName = getLabelName(label);
   
                FeatureFlags.showErrorAndFocus(this, field,
                    "Please enter a value for the "+labelName+".");

                return false;
            }

            return true;
        }

        //
        // now validate the field
        //
        if (!SubnetMask.isValidMask(fieldText))
        {
            String labelName = getLabelName(label);

            FeatureFlags.showErrorAndFocus(this, field,
                "The "+labelName+" is an invalid network mask.");

            return false;
        }
        else if (fieldText.equals("0.0.0.0") || fieldText.equals("0"))
        {
            //
            // disallow 0.0.0.0 or 0 for all netmask fields
            //
            String labelName = getLabelName(label);

            FeatureFlags.showErrorAndFocus(this, field,
                "The "+labelName+" must not be "+fieldText);

            return false;
        }

        return true;
    }

    protected boolean validateNetmaskField(NetmaskChoice field, Label label)
    {
        return validateNetmaskField(field, label, false);
    }


    //
    // local utility methods
    //
    private String getLabelName(Label label)
    {
        //
        // The display name is the label text up to its last ":"
        //
        String labelName = label.getText();
        // "Subnet Mask:" gives "Subnet Mask", and "A: B:" gives "A: B". Text without a colon is
        // used whole.
        int colon = labelName.lastIndexOf(':');
        return (colon != -1) ? labelName.substring(0, colon) : labelName;
    }
}
