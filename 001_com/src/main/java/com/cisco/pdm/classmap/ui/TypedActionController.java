package com.cisco.pdm.classmap.ui;

import com.cisco.gui.swing.panel.EnablingPanel;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.ui.MessageDialogs;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
This class controls the type of action to be performed
on a packet classification. 

It sets up the view and listens to events from the view.
If you just want to use the view, you can do it directly by useing 
ActionPanel, but you have to implement all necessary. 
Calling new TypedActionController(actionConfigs) should set up most 
common listeners.

== Quick Definitions within the class ==
- A primary action is the packet action that we take, including mask,
  drop, reset, log, rate-limit, etc. 
- A secondary action is something to enhance the primary 
  action, including log options, rateLimit, TSIG options, etc.

Primary action types: 0 mask, 1 drop packet, 2 drop connection,
3 reset, 5 rate limit, 6 none, 7 log, 8 whitelist.
Secondary action types: 0 log, 1 rate limit, 2 TSIG,
3 protocol error, 4 whitelist.
 */
public class TypedActionController  
                implements ActionListener, KeyListener
{
    private ActionPanel view;
    private ActionConfig[] actionConfigs;
    private TypedAction tAction;
    private JButton button;

    // Define the configuration for the entire action panel
    private boolean hasOptionOne  = false;
    private boolean hasRateLimit  = false;
    private boolean hasOptionTwo  = false;
    private boolean hasOptionThree  = false;
    private boolean hasOptionFour = false;
    /**
     * Indexed by primary action type. Slot 4 is never filled, and isValidAction rejects 4, so no
     * config can reach it.
     */
    private JRadioButton[] radioButtons = new JRadioButton[9];
    
    /**
     * Construct a TypedActionController with the configuration
     * of another one.
     * @param controller another TypedActionController
     *  from which to get the action configuration. 
     */
    public TypedActionController(TypedActionController controller) 
    {
        // This shares the same ActionConfig array and button but builds its own ActionPanel.
        this(controller.actionConfigs, controller.button);
    }

    /**
    Construct a TypedActionController 
    @param actionConfigs an array of ActionConfig objects.  Each ActionConfig
     obect defines a type of action as well as secondary options.
     The controller will use the first action
     in the array as the initial action being checked. 
    */
    public TypedActionController(ActionConfig[] actionConfigs) 
    {
        this(actionConfigs, null);
    }

    /**
    Construct a TypedActionController 
    @param actionConfigs an array of ActionConfig objects.  Each ActionConfig
     obect defines a type of action as well as secondary options.
     The controller will use the first action
     in the array as the initial action being checked. 
    @param button a button used for controlling the behavior of this
      action controller.  Normally this button is a Save or OK button.
      When the action controller finds it needs to enable the button, 
      this button will be enabled.
     */
    public TypedActionController(
                    ActionConfig[] actionConfigs,
                    JButton button) 
    {
        this.actionConfigs = actionConfigs;
        this.button = button; 
        
        // actionConfigs must hold at least one entry, since its first action becomes the initial
        // selection. An empty array fails with ArrayIndexOutOfBoundsException.
        int[] actionTypes = new int[actionConfigs.length];
        
        // An option group is shown if any of the actionConfigs uses it.
        for(int i=0; i<actionConfigs.length; i++) {
            actionTypes[i] = actionConfigs[i].actionType;
            // Each option group is ORed across configs and stays true once set. For example,
            // hasRateLimit values false, true, false give true.
            if (hasOptionOne == false) {
                hasOptionOne = actionConfigs[i].hasOptionOne;
            }
            if (hasRateLimit == false) {
                hasRateLimit = actionConfigs[i].hasRateLimit;
            }
            if (hasOptionTwo == false) {
                hasOptionTwo = actionConfigs[i].hasOptionTwo;
            }
            if (hasOptionThree == false) {
                hasOptionThree = actionConfigs[i].hasOptionThree;
            }
            if (hasOptionFour == false) {
                hasOptionFour = actionConfigs[i].hasOptionFour;
            }
        }
        // The panel is built with the union of option groups. Which of them are usable for a given
        // action is set later in refreshState.
        this.view = new ActionPanel(actionTypes, hasOptionOne, hasRateLimit, 
            hasOptionTwo, hasOptionThree, hasOptionFour);
        radioButtons[0] = view.maskButton;
        radioButtons[1] = view.dropPacketButton;
        radioButtons[2] = view.dropConnectionButton;
        radioButtons[3] = view.resetButton;
        radioButtons[5] = view.limitRateButton;
        radioButtons[6] = view.noneButton;
        radioButtons[7] = view.logButton;
        radioButtons[8] = view.whitelistButton;

        // Make this action to be the one selected as default.
        setAction(actionTypes[0]);    
        addListeners();
    }
    
    public void setButton(JButton button) 
    {
        this.button = button;
    }
    
    /**
     Add listeners to the panel.
    */
    private void addListeners() {
        int type;
        for (int i=0; i<actionConfigs.length; i++) {
            type = actionConfigs[i].actionType;
            // A type repeated in actionConfigs adds this listener twice, and actionPerformed then
            // runs twice per click.
            radioButtons[type].addActionListener(this);
        } 
        
        // log enable button
        view.logEnableButton.addActionListener(this);
        view.logDisableButton.addActionListener(this);         
        
        view.noRateLimitButton.addActionListener(this); 
        view.rateLimitButton.addActionListener(this); 
        
        view.tsigNoneButton.addActionListener(this); 
        view.tsigDropButton.addActionListener(this);    
        view.tsigLogButton.addActionListener(this);   
        view.tsigDropLogButton.addActionListener(this);   
    
        view.protocolErrorEnableButton.addActionListener(this);
        view.protocolErrorDisableButton.addActionListener(this);
        
        view.whitelistEnableButton.addActionListener(this);
        view.whitelistDisableButton.addActionListener(this);   
        
        // The rate field has only a key listener, so every ActionEvent source handled below is a
        // radio button.
        view.limitRateField.addKeyListener(this); 
    }
    
    /**
     * Check if the given action is a valid action
     * in this controller
     */
    public static boolean isValidAction(int action) {
        if (!((action == 0) ||
              (action == 1) ||
              (action == 2) ||
              (action == 3) ||
              (action == 6) ||
              (action == 7) ||
              (action == 5) ||
              (action == 8))) {
            return false;
        }
        else 
            return true;
    }
    
    private boolean hasAction(int action) {
        for (int i=0; i<actionConfigs.length; i++) {
            if (action == actionConfigs[i].actionType) {
                return true;
            }
        }
        return false;
    }
    /**
     * Set the action selected.
     */
    public void setAction(int actionType) 
    {
        // This check must stay before the radio button is selected below, because it reads which
        // button was selected before the change. It only disables the rate field when leaving rate
        // limit. Throws IllegalArgumentException for any type not in actionConfigs.
        if(!hasAction(actionType)) {
            throw new IllegalArgumentException("The action isn't supported.");
        }
        // rate limit action
        if (hasAction(5))
		{
            if(actionType == 5)
            {
                view.limitRateField.setEnabled(true); 
                view.limitRateField.setEditable(true); 
                view.limitRateUnitLabel.setEnabled(true); 
            }
            else if (view.limitRateButton.isSelected())
            {
                view.limitRateField.setEnabled(false);	
                view.limitRateField.setEditable(false);	
                view.limitRateUnitLabel.setEnabled(false); 
            }    
		}
        radioButtons[actionType].setSelected(true);
    }
  
    /**
     * Return the type of the selected action
     */
    public int getActionType() 
    {
        return getSelectedAction().actionType;
    }
    
    public ActionConfig getSelectedAction()
    {
        int actionType;
        for (int i=0; i<actionConfigs.length; i++)
        {
            actionType = actionConfigs[i].actionType;
        	// Returns the first config, in array order, whose button is selected.
        	if (radioButtons[actionType].isSelected())
        	{
        		return actionConfigs[i];
        	}
        }
        
        // Callers such as getActionType and validate propagate this exception unchecked.
        throw new RuntimeException("No action is selected");
    }
    
    private SecondaryConfig getSecondaryConfig(int secondaryAction)
    {
      SecondaryConfig[] secondaryConfigs = getSelectedAction().secondaryConfigs; 
      // Null means no matching secondary config. setSecondaryAction then disables the other
      // groups.
      if (secondaryConfigs == null) return null;
      
      for(int i =0; i<secondaryConfigs.length; i++) 
      {
          if (secondaryConfigs[i].secondaryType == secondaryAction) {
              return secondaryConfigs[i];
          }
      }
      
      return null;
    }
    
    public void setRateLimit(long rateLimit)
    {
        if (!hasAction(5))
        {
            throw new RuntimeException("Rate Limit is not supported.");
        }
            
        // NO_RATE_LIMIT is shown as an empty field, which validateRateLimitField rejects if rate
        // limit is then selected.
        if (rateLimit == TypedAction.NO_RATE_LIMIT) {
            view.limitRateField.setText("");
        }
        else {
            view.limitRateField.setText(rateLimit + "");
        }
    }
    
    public void setSecondaryRateLimit(long rateLimit)
    {
        if (!hasRateLimit) {
            throw new RuntimeException("Secondary Rate Limit is not supported.");
        }
            
        if (rateLimit == TypedAction.NO_RATE_LIMIT) {
            view.rateLimitField.setText("");
        }
        else {
            view.rateLimitField.setText(rateLimit + "");
        }
    }
    
    /**
     * validate the input
     * @return a boolean.  If it returns false, a message box is
     *        shown.  Otherwise, it returns true.
     */
    public boolean validate() 
    {
        ActionConfig action = getSelectedAction();
        
        //Special case: none is the only available action.
        if (actionConfigs.length == 1 && 
            actionConfigs[0].actionType == 6) {
            return true;
        }
        
        //The action none needs at least one secondary option
        if (action.actionType == 6)
        {
            // Only the log, TSIG and rate-limit groups count. Protocol error and whitelist alone
            // do not make none valid.
            boolean option1Enabled  = action.hasOptionOne ? 
                view.logEnableButton.isSelected() : false;
                
            boolean enforceTsig = action.hasOptionTwo ? 
                !view.tsigNoneButton.isSelected() : false;
        
            boolean rateLimitEnabled  = action.hasRateLimit ? 
                !view.noRateLimitButton.isSelected() : false;
                
            if (!(option1Enabled || enforceTsig || rateLimitEnabled))
            {
                MessageDialogs.showErrorAndFocus(view, view.noneButton, 
                    "An action has to be configured.");
                return false;
            }
        }
                
        // Only one field is validated. The primary rate button is tested first.
        if (view.limitRateButton.isSelected()) {
            return validateRateLimitField(view.limitRateField);
        }
        else if(view.rateLimitButton.isSelected())
        {
            return validateRateLimitField(view.rateLimitField);
        }
        return true;
    }
  
    /**
     * Validate the text in the text field.
     * The text has to be an integer from 1 to 4294967295,
     * otherwise a message box is shown and false is returned.
     */
    public boolean validateRateLimitField(JTextField field)
    {           
        String rateString = field.getText();
        long rate = -1;
          
        try {
            // parseLong does not trim, so " 5" and an empty field fail, as do values beyond the
            // long range. A leading sign is accepted and then caught by the range check.
            rate = Long.parseLong(rateString);
        }catch (NumberFormatException nfe) {
            MessageDialogs.showErrorAndFocus(view, field, 
                "Enter a value in the range of 1 to 4294967295.");
            return false;
            }
      
        // Verify if the rate limit is in the proper range 
        if ((rate <  1L) || 
            (rate >  4294967295L))
        {
            MessageDialogs.showErrorAndFocus(view, field, 
                "Enter a value in the range of 1 to 4294967295.");
            return false;
        }
        return true;
    }
    
    /**
     * @return the rate limited or NO_RATE_LIMIT if rate limited
     *  is not in use.
     */
    public long getRateLimit() {
        if(view.limitRateButton.isSelected())
        {
            // This parses without checking. Call validate first, or an empty or non-numeric field
            // throws NumberFormatException.
            return Long.parseLong(view.limitRateField.getText());
        }
        else {
            return TypedAction.NO_RATE_LIMIT;
        }
    }

    /**
     * @return the rate limited or NO_RATE_LIMIT if rate limited
     *  is not in use.
     */
    public long getSecondaryRateLimit() 
    {
       if(view.rateLimitButton.isSelected())
       {
           // Same precondition: validate the secondary field before calling this.
           return Long.parseLong(view.rateLimitField.getText());
       }
       else {
           return TypedAction.NO_RATE_LIMIT;
       }
    }

    /**
     * Toggle the rateLimit selection. If in use, the rate limit should be
     * given in value. Otherwise, the value can be ignored.
     */
    public void setRateLimitEnabled(boolean rateLimitEnabled) 
    {
        // Throws unless some config has the rate-limit group.
        if(!hasRateLimit) {
            throw new RuntimeException("Rate-limit isn't supported");
        }
        if (rateLimitEnabled)
        {
            view.rateLimitButton.setSelected(true);
            view.rateLimitField.setEnabled(true); 
            view.rateLimitUnitLabel.setEnabled(true); 
        }
        else 
        {
            view.noRateLimitButton.setSelected(true);
            view.rateLimitField.setEnabled(false); 
            view.rateLimitUnitLabel.setEnabled(false); 
        }
    }
    
    /**
     *@return if option One is in use and if option one is checked
     */
    public boolean isOptionOneChecked() {
        return getSelectedAction().hasOptionOne && view.logEnableButton.isSelected();
    }
    
    /**
     *@return if option Four is in use and if option four is checked
     */
    public boolean isOptionFourChecked() {
        return getSelectedAction().hasOptionFour && view.whitelistEnableButton.isSelected();
    }
    
    /**
     * @return if inverse option is in use 
     * and if it is checked. 
     */
    public boolean hasInverseOption() {
        return getSelectedAction().hasOptionTwo && 
            !view.tsigNoneButton.isSelected();
      }
    
    public void setProtocolErrorOption(boolean enable)
    {
        if(enable) {
            view.protocolErrorEnableButton.setSelected(true);
        }else {
            view.protocolErrorDisableButton.setSelected(true);
        }
    }
    
    public boolean isOptionThreeChecked() 
    {
        // Reads the button alone, without consulting the selected action's flags.
        return  view.protocolErrorEnableButton.isSelected();
    }
    
    /**
     * Before calling this, the action type has to be set. 
     */
    public void setEnabledState(boolean isEnabled)
    {
        // Precondition: an action is selected, or getSelectedAction throws.
        view.actionLabel.setEnabled(isEnabled);
        
        for(int i =0; i<actionConfigs.length; i++) 
        {
            radioButtons[actionConfigs[i].actionType].setEnabled(isEnabled);
        }
        
        ActionConfig action = getSelectedAction();
        if (isEnabled) {
            refreshState();
        }
        else 
        {
            if (action.hasOptionOne) {
                setFirstGroupEnabled(false);
            }
            if (action.hasRateLimit) {
                setSecondGroupEnabled(false);
            }
            if (action.hasOptionTwo) {
                setThirdGroupEnabled(false);
            }
            if (action.hasOptionThree) {
                setProtocolErrorGroupEnabled(false);
            }
            if (action.hasOptionFour) {
                setFourthGroupEnabled(false);
            }
        }
        
        // The view must already sit inside a JPanel. Otherwise this cast or the calls below fail.
        JPanel parent = (JPanel) view.getParent();
        //if the parent is an EnablingPanel, it will take care of it. 
        if (parent instanceof EnablingPanel) {
             parent.setEnabled(isEnabled);
        }
        //Otherwise, we have to handle the look and feel.
        else if (parent.getBorder() != null && 
            parent.getBorder() instanceof TitledBorder) {
            parent.setEnabled(isEnabled);
            Color c = UIManager.getColor(
                (isEnabled? "Label.foreground" : "Label.disabledForeground"));
            // A look and feel without this key returns null, and the title color is then left
            // unchanged.
            if (c != null)
                ((TitledBorder) parent.getBorder()).setTitleColor(c);
        }
    }
    
    /**
     * Show the given typed action in the view.
     * @param tAction a typed action or null if no action.
     */
    public void setTypedAction(TypedAction tAction)
    {
        this.tAction = tAction;
    
        // Precedence when several actions are configured: 0, 1, 2, 3, 7, then 5, 8, 6. With a null
        // tAction the first configured type in that order wins. The rate-limit branch does not
        // test tAction, so 8 and 6 are reached only when 5 is not configured. For example, configs
        // {6, 5} with a drop-packet tAction select 5.
        if( hasAction(0) && 
            (tAction == null || tAction.isMask())) {
            setAction(0);
        }
        else if( hasAction(1) && 
                 (tAction == null || tAction.isDropPacket())) {
            setAction(1);
        }
        else if( hasAction(2) && 
                 (tAction == null || tAction.isDropConnection())) {
            setAction(2);
        }
        else if( hasAction(3) && 
                 (tAction == null || tAction.isReset())) {
            setAction(3);
        }
        else if( hasAction(7) && 
                 (tAction == null || tAction.isLogAction())) {
            setAction(7);
        }
        else if( hasAction(5)) {
            // Without a tAction the field is cleared through NO_RATE_LIMIT.
            long rateLimit = tAction==null? 
                TypedAction.NO_RATE_LIMIT: tAction.getRateLimit();
            setAction(5);
            setRateLimit(rateLimit);
        }
        else if( hasAction(8) && 
                 (tAction == null || tAction.isWhitelist())) {
            setAction(8);
        }
        else if( hasAction(6)) {
            setAction(6);
        }
        else {
            throw new IllegalArgumentException(
                            "TypedAction doesn't have an action.");
        }
        //clear the rate limit field when the selected action is not rate limit. 
        ActionConfig currentAction = getSelectedAction();
        
        if(hasAction(5) &&
           (currentAction.actionType != 5))
        {
            // Clears any earlier primary rate so it is not shown against another action.
            view.limitRateField.setText("");
        }              
 
        if(hasOptionOne)
        {
            if(tAction == null || tAction.isLog())
            {
                view.logEnableButton.setSelected(true);
            }
            else 
            {
                view.logDisableButton.setSelected(true);
            }
        }
         
        if(hasOptionFour)
        {
            if(tAction == null || tAction.isWhitelist())
            {
                view.whitelistEnableButton.setSelected(true);
            }
            else 
            {
                view.whitelistDisableButton.setSelected(true);
            }
        }
        
        if(hasRateLimit)
        {
            //Check the current action to see if the rate limit is intended
            //as a primary or secondary config. Only the secondary should
            //be set here. 
            long rateLimit = currentAction.actionType==5?
                             TypedAction.NO_RATE_LIMIT:
                             tAction==null? 
                              TypedAction.NO_RATE_LIMIT:
                              tAction.getRateLimit();
            setRateLimitEnabled(rateLimit!=TypedAction.NO_RATE_LIMIT);				   
            setSecondaryRateLimit(rateLimit);
        }
        if(hasOptionTwo) 
        {
            if(tAction == null || !tAction.isEnforceTsig()) 
            {
                view.tsigNoneButton.setSelected(true);
            }
            else
            {
                // With TSIG enforced but neither drop nor log set, no button is changed here.
                if(tAction.isTsigDrop() && tAction.isTsigLog()) 
                {
                    view.tsigDropLogButton.setSelected(true);
                }
                else if(tAction.isTsigDrop())
                {
                    view.tsigDropButton.setSelected(true);
                }
                else if(tAction.isTsigLog())
                {
                    view.tsigLogButton.setSelected(true);
                }
            }
        } 
        if(hasOptionThree) 
        {
            if( tAction == null) {
                setProtocolErrorOption(false);
            }
            else {
                setProtocolErrorOption(
                    tAction.isSendProtocolError());
            }
        }
        
        // This runs last so that group enablement follows the selections loaded above.
        refreshState();
    }
    
    /**
     * Get the configured action.
     * First it sets all the regular configuration by calling
     * functions on TypedAction.  Then TSIG or rate-limit options are
     * separately set by the corresponding functions.
     */
    public void  applyToTypedAction() 
    {
        // The instance passed to setTypedAction is changed in place, so callers holding it see the
        // new values.
        if(tAction == null) {
            tAction = new TypedAction();
        }
        
        boolean tsigDrop, tsigLog, option1Enabled,protocolError;
        boolean mask, dropPacket, dropConn, rst;
        boolean enforcetsig,rateLimited;
        ActionConfig aConfig;
        
        aConfig = getSelectedAction();
        int actionType = aConfig.actionType;
        mask = dropPacket = dropConn = rst = enforcetsig = rateLimited = false;
        
        //Always set the secondary option first. 
        option1Enabled = aConfig.hasOptionOne ? 
            view.logEnableButton.isSelected() : false;
        enforcetsig = aConfig.hasOptionTwo ? 
            !view.tsigNoneButton.isSelected() : false;
        tsigDrop = aConfig.hasOptionTwo ?
            view.tsigDropButton.isSelected() ||
            view.tsigDropLogButton.isSelected(): false;
        tsigLog = aConfig.hasOptionTwo ?
            view.tsigLogButton.isSelected() ||
            view.tsigDropLogButton.isSelected(): false;
        
        protocolError = aConfig.hasOptionThree ?
             view.protocolErrorEnableButton.isSelected(): false;
    
        // Every option value above is read from the view before this reset, so clearing the
        // model's previous flags cannot lose them.
        tAction.reset();
        if(actionType == 0)
        {
            tAction.setMask(true,option1Enabled);
        }
        else if (actionType == 1)
        {
            tAction.setDropPacket(protocolError, option1Enabled);
        }
        else if(actionType == 2)
        {
            tAction.setDropConnection(protocolError, option1Enabled);
        }   
        else if(actionType == 3)
        {
            tAction.setReset(protocolError, option1Enabled);
        }
        else if(actionType == 5)
        {	
            // getRateLimit parses the field, so validate must have passed first.
            tAction.setRateLimit(getRateLimit());
        } 
        else if (actionType == 6)
        {
            // Without logging, none leaves tAction in its reset state apart from the options set
            // below.
            if(aConfig.hasOptionOne && option1Enabled)
            {
                tAction.setLogAction();
            }
        }
        else if (actionType == 7)
        {
            tAction.setLogAction();
        }
        else if (actionType == 8)
        {
            tAction.setWhitelist();
        }
        else {
            throw new RuntimeException("Action isn't set");
        }
        
        // The primary and secondary rate share one setter on TypedAction. Skipping this when the
        // action is 5 keeps the primary value written above from being overwritten.
        if(actionType != 5 && aConfig.hasRateLimit)
        {
            tAction.setRateLimit(getSecondaryRateLimit());
        }
        if(aConfig.hasOptionTwo) 
        {
            tAction.setEnforceTsig(enforcetsig, tsigDrop, tsigLog);
        }
        //Non-enabling options were already cleared from the reset
    }
    
    /** 
     * Return a typed action's reference.  Call applyToTypedAction() first.
     * @return the typedAction represented by this view.
     */
    public TypedAction getTypedAction()
    {
        return this.tAction; 
    }
  
    // Implements ActionListener
    /**
     * Called when an action is performed. 
     */
    @Override
    public void actionPerformed(ActionEvent e) 
    { 
        // Primary action and protocol-error buttons fall through to the final else.
        JRadioButton source = (JRadioButton) e.getSource();
        if(source == view.logEnableButton)   
        { 
            setSecondaryAction(0, true);
        }
        else if(source == view.logDisableButton)  
        {
            setSecondaryAction(0, false);   
        }
    	else if (source == view.rateLimitButton)  
        {
            setSecondaryAction(1, true);
        }
        else if (source == view.noRateLimitButton) 
        {
            setSecondaryAction(1, false);
        }
        else if(source == view.tsigDropButton ||
                source == view.tsigLogButton ||
                source == view.tsigDropLogButton)
        {
            setSecondaryAction(2, true);
        }
        else if(source == view.tsigNoneButton) 
        {
            setSecondaryAction(2, false);
        }
        else if(source == view.whitelistEnableButton)   
        {
            setSecondaryAction(4, true);
        }
        else if(source == view.whitelistDisableButton)   
        {
            setSecondaryAction(4, false);
        }
        
        else 
        {
            // update the possible frames
            refreshState();
        }
        
        // Any click marks the form as changed by enabling the save button.
        if(button != null) {
            button.setEnabled(true);
        }  
    }
    
    public void refreshState()
    {
    	ActionConfig action = getSelectedAction();
        //if rateLimit limit button is pushed, rate-limit field should 
        //be enabled, otherwise, field should be disabled
        
        if (hasAction(5))
		{
            if (action.actionType == 5)
            {
                view.limitRateField.setEnabled(true); 
                view.limitRateUnitLabel.setEnabled(true); 
                view.limitRateField.setEditable(true);
            }
            else if (view.limitRateField.isEnabled())
            {
                view.limitRateField.setEnabled(false);
                view.limitRateField.setEditable(false);	 
                view.limitRateUnitLabel.setEnabled(false); 
            }
		}
        
        // Groups are first set from the action's own flags. The calls below may then narrow them
        // according to the secondary option currently chosen. They run only where the group label
        // is still enabled.
        setFirstGroupEnabled(action.hasOptionOne);
      
	    setSecondGroupEnabled(action.hasRateLimit);
      
        setThirdGroupEnabled(action.hasOptionTwo);
          
        setProtocolErrorGroupEnabled(action.hasOptionThree);
        
        setFourthGroupEnabled(action.hasOptionFour);
      
        if(action.hasOptionOne && view.logLabel.isEnabled())
        { 
            setSecondaryAction(0,
                view.logEnableButton.isSelected());
        }
      
       if(action.hasRateLimit && view.rateLimitLabel.isEnabled())
       {
           setSecondaryAction(1, 
                !view.noRateLimitButton.isSelected());
       }
       
       if(hasOptionTwo && view.tsigLabel.isEnabled()) {
           setSecondaryAction(2,
                !view.tsigNoneButton.isSelected());
       }
       if(hasOptionThree && view.protocolErrorLabel.isEnabled()) {
           setSecondaryAction(3,
                view.protocolErrorEnableButton.isSelected());
       }
        if(action.hasOptionFour && view.whitelistLabel.isEnabled())
        { 
            setSecondaryAction(4,
                view.whitelistEnableButton.isSelected());
        } 
    }

    
    /** 
     * Disable or enable the other option groups based on a secondary action.
     * <code>secondaryAction</code> indicates the secondary action (0 to 4)
     * <code>enabled</code> indicates if the secondary action is turned on
     */
    public void setSecondaryAction( int secondaryAction, boolean enabled ) 
    {
        if( (secondaryAction != 0) &&
            (secondaryAction != 1) &&
            (secondaryAction != 2) &&
            (secondaryAction != 3) &&
            (secondaryAction != 4)
        ) {
            throw new IllegalArgumentException("secondaryAction is invalid");
        }

        ActionConfig action = getSelectedAction();
        SecondaryConfig secondaryConfig = getSecondaryConfig(secondaryAction);
       
        // When a secondary option is turned on, each other group stays enabled only if the action
        // supports it and the matching SecondaryConfig flag allows it. A null config disables them
        // all. For example, type 1 on with flagOne true and flagThree false keeps the log group
        // and disables the TSIG group.
        if (enabled) {
            if (secondaryAction != 0) {
                setFirstGroupEnabled( action.hasOptionOne &&
                    secondaryConfig!= null && secondaryConfig.flagOne);
            }
            if (secondaryAction != 1) {
                setSecondGroupEnabled(action.hasRateLimit &&
                    secondaryConfig!= null && secondaryConfig.flagTwo);
            } else {//make the rateLimit field be always available when in edit mode and the rate-limit field is checked
                view.rateLimitField.setEnabled(true);
                view.rateLimitField.setEditable(true);
                view.rateLimitUnitLabel.setEnabled(true);
            }
            if(secondaryAction != 2) {
               setThirdGroupEnabled(action.hasOptionTwo &&
                    secondaryConfig!= null && secondaryConfig.flagThree);
            }
            if(secondaryAction != 3) {
	            setProtocolErrorGroupEnabled(action.hasOptionThree &&
	                secondaryConfig!= null && secondaryConfig.flagFour);
            }
        }
        else 
        {
            if (secondaryAction != 0) {
                setFirstGroupEnabled(action.hasOptionOne);
            }
            if (secondaryAction != 1) 
            {
                setSecondGroupEnabled(action.hasRateLimit);
            } 
            else 
            {//make the rateLimit field be always nonaccessable when in edit mode and the rate-limit field is unchecked for option No Rate Limit
                view.rateLimitField.setEnabled(false);
                view.rateLimitField.setEditable(false);
                view.rateLimitUnitLabel.setEnabled(false);
            }
            
            if (secondaryAction != 2) {
                setThirdGroupEnabled(action.hasOptionTwo);
            }
            if(secondaryAction != 3) {
	            setProtocolErrorGroupEnabled(action.hasOptionThree);
            }
        }
    }
    
    public void setFirstGroupEnabled(boolean enable) 
    {
      view.logLabel.setEnabled(enable);
      view.logEnableButton.setEnabled(enable);
      view.logDisableButton.setEnabled(enable);
    }
    
     public void setFourthGroupEnabled(boolean enable)
    {
      view.whitelistLabel.setEnabled(enable);
      view.whitelistEnableButton.setEnabled(enable);
      view.whitelistDisableButton.setEnabled(enable);
    }
    
    public void setSecondGroupEnabled(boolean enable)
    {
      view.rateLimitLabel.setEnabled(enable);
      view.noRateLimitButton.setEnabled(enable);
      view.rateLimitButton.setEnabled(enable);
      // Enabling the group does not enable the field. Only choosing the rate button through
      // setSecondaryAction(1, true) or setRateLimitEnabled(true) does that.
      if (enable == false) {
          view.rateLimitField.setEnabled(enable);	
          view.rateLimitField.setEditable(enable);	
          view.rateLimitUnitLabel.setEnabled(enable);
      }
    }
    
    public void setThirdGroupEnabled(boolean enable)
    {
      view.tsigLabel.setEnabled(enable);
      view.tsigNoneButton.setEnabled(enable);
      view.tsigDropButton.setEnabled(enable);
      view.tsigLogButton.setEnabled(enable);
      view.tsigDropLogButton.setEnabled(enable);
    }
    
    public void setProtocolErrorGroupEnabled(boolean enable)
    {
      view.protocolErrorLabel.setEnabled(enable);
      view.protocolErrorEnableButton.setEnabled(enable);
      view.protocolErrorDisableButton.setEnabled(enable);
    }
    
    @Override
    public void keyPressed(KeyEvent e) {
    }
    
    /**
     * Used to enable the save button
     */
    @Override
    public void keyReleased(KeyEvent e) {
        // Any key released in the rate field enables the save button.
        if(button != null) {
            button.setEnabled(true);
        }
    }
    
    @Override
    public void keyTyped(KeyEvent e) {
    }
    
    public ActionPanel getView()
    {
        return view;
    }
    
    /**
     * This is to configure an action in the ActionPanel.
     */
    public static class ActionConfig 
    { 
        private int         actionType;
        private boolean     hasOptionOne;
        private boolean     hasRateLimit;
        private boolean     hasOptionTwo;
        private boolean     hasOptionThree;
        private boolean     hasOptionFour;
        private SecondaryConfig[]   secondaryConfigs;
      
        public ActionConfig(int     actionType,
                            boolean hasOptionOne) 
        {
            // No rate limit, TSIG, option three or secondary configs.
            this(actionType, hasOptionOne, false);
        }
      
        public ActionConfig(int     actionType,
                              boolean hasOptionOne,
                              boolean hasOptionThree)
        {
            // No rate limit, TSIG or secondary configs.
            this(actionType, hasOptionOne, false, false, hasOptionThree, null);
        }
        
        public ActionConfig(int actionType, 
                            boolean hasOptionOne, 
                            boolean hasRateLimit, 
                            boolean hasOptionTwo,
                            boolean hasOptionThree,
                            SecondaryConfig[] secondaryConfigs)
        {
            // The type must be one that isValidAction accepts, so it indexes a filled radio button
            // slot.
            if(!isValidAction(actionType))
            {
                throw new IllegalArgumentException("The action isn't valid.");  
            }
            this.actionType     = actionType;
            this.hasOptionOne   = hasOptionOne;
            this.hasRateLimit   = hasRateLimit;
            this.hasOptionTwo   = hasOptionTwo;
            this.hasOptionThree = hasOptionThree;
            this.secondaryConfigs  = secondaryConfigs;
        } 
    } 
    
    /**
     * The SecondaryConfig object is used to capture which states should
     * stay on after a state change happens. 
     * 
     */
    public static class SecondaryConfig 
    {
        /**
         * Matched against the argument of getSecondaryConfig.
         */
        private int secondaryType;
        private boolean flagOne;
        private boolean flagTwo;
        private boolean flagThree;
        private boolean flagFour;
        
        /**
         * flagOne keeps the log group on, flagTwo the rate group, flagThree the TSIG group and
         * flagFour the protocol-error group, as read in setSecondaryAction.
         */
        public SecondaryConfig(int secondaryType, boolean flagOne, boolean flagTwo)
        {
            this(secondaryType, flagOne, flagTwo, false, false);
        }
                
        public SecondaryConfig(int secondaryType, 
                               boolean flagOne,
                               boolean flagTwo,
                               boolean flagThree,
                               boolean flagFour)
        {
            // Only secondary types 0 to 3 are accepted here.
            if(!(secondaryType == 0 ||
                secondaryType == 1 ||
                secondaryType == 2 ||
                secondaryType == 3)
            ) 
            {
                throw new IllegalArgumentException("secondaryAction has invalid value");
            }
            this.secondaryType = secondaryType;
            this.flagOne       = flagOne;
            this.flagTwo       = flagTwo;
            this.flagThree     = flagThree;
            this.flagFour     = flagFour;
        }
    }
}
