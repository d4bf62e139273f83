/*
 * Manages the IKE policy list. It fills a table from the device configuration's policy entries,
 * and lets the user add, edit and delete policies through a modal dialog. Each accepted change is
 * written straight into that configuration, and the context's Apply button is enabled. The inner
 * PolicyDialogListener loads the dialog from the selected row and validates the input. It leaves
 * the built policy in the shared editedPolicy field, which addPolicy and editPolicy read only
 * after the dialog returns OK. prepare rebuilds the table and seeds nextPriority, which is used to
 * suggest a priority for new policies.
 */
package com.cisco.pdm.gui.ipsec;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.BasePanel2;
import com.cisco.pdm.gui.tabs.ChangeApplier;
import com.cisco.pdm.gui.widgets.FrameDialog;
import com.cisco.pdm.gui.widgets.Labelled;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.vpn.IsakmpPolicy;
import com.cisco.pdm.pdmdata.vpn.TunnelGroupList;

import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

public class IkePolicyPanel extends ChangeApplier implements ActionListener,
							     ItemListener
{
  /**
   * Post-incremented by each column constant below, so the columns are numbered in declaration
   * order: priority 0, encryption 1, hash 2, D-H group 3, authentication 4.
   */
  static int counter = 0;
  public static final int PRIORITY_COL = counter++;
  public static final int ENCRYPTION_COL = counter++;
  public static final int HASH_COL = counter++;
  public static final int DH_GROUP_COL = counter++;
  public static final int AUTH_COL = counter++;
  /**
   * Takes counter without incrementing it, giving 5, the last of the six table columns.
   */
  public static final int LIFETIME_COL = counter;

  /**
   * Suggested priority for the next added policy; set to a multiple of 10 by prepare and stays 0
   * until prepare has run.
   */
  private int nextPriority = 0;
  /**
   * Lifetime in seconds as computed by the last pdmValidate; it stays 0 when the unlimited option
   * is chosen.
   */
  private int lifetimeSeconds = 0;
  /**
   * Policy rebuilt from the selected row when an edit dialog opens. pdmValidate compares the
   * edited result with it to decide whether anything changed.
   */
  IsakmpPolicy originalPolicy = null;
  /**
   * Written by pdmValidate on successful validation and read by addPolicy and editPolicy once the
   * dialog returns OK.
   */
  IsakmpPolicy editedPolicy = null;
  
  private PolicyListPanel policyPanel = null;
  
  /**
   * Builds the list view and registers this object for the three buttons and for selection changes
   * in the table.
   */
  public IkePolicyPanel(BasePanel2 basePanel2)
  {
    super(basePanel2);
    policyPanel = new PolicyListPanel();
    policyPanel.addButton.addActionListener(this);
    policyPanel.editButton.addActionListener(this);
    policyPanel.deleteButton.addActionListener(this);
    
    policyPanel.policyTable.addItemListener(this);
    // These three columns are the ones filled from integer values.
    policyPanel.policyTable.sortByNumber(PRIORITY_COL);
    policyPanel.policyTable.sortByNumber(DH_GROUP_COL);
    policyPanel.policyTable.sortByNumber(LIFETIME_COL);
    policyPanel.policyTable.forwardButtonEvents(policyPanel.editButton);
  }
  
  public Panel getView()
  {   
    return policyPanel;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();
    if (source == policyPanel.addButton)
      addPolicy();
    else if (source == policyPanel.deleteButton)
      deletePolicy();
    else if (source == policyPanel.editButton)
      editPolicy();
  }
  
  /**
   * Keeps Edit and Delete usable only while a row is selected, since both act on the selected row.
   */
  public void itemStateChanged(ItemEvent e) 
  {
    if (e.getSource() == policyPanel.policyTable) 
      {
        if (policyPanel.policyTable.getSelectedRow() == -1) 
	  {
	    policyPanel.deleteButton.setEnabled(false);
            policyPanel.editButton.setEnabled(false); 
	  }
	else 
	  {
            policyPanel.editButton.setEnabled(policyPanel.policyTable.getRowCount() > 0);
            policyPanel.deleteButton.setEnabled(policyPanel.policyTable.getRowCount() > 0);
          }
      } 
  }
  
  /**
   * Rebuilds the table from the configured policies, one row per entry, in the configuration's
   * enumeration order, before sorting.
   */
  public void prepare()
  {
    policyPanel.policyTable.setRowCount(0);
    int i = 0;

    TunnelGroupList tgs= AppContext.getDevice().getDeviceConfig().getAaaConfig();
    // Starts the suggestion at 10 and steps it by 10 whenever the current candidate equals a
    // policy number met. For example, entries 10 then 20 in that order give 30, while a gap at 10
    // leaves it at 10.
    nextPriority = 10;
    for (Enumeration e= tgs.getEntryKeys(); e.hasMoreElements();) 
      {
	String key= (String)e.nextElement();
	IsakmpPolicy tg= tgs.getEntry(key);
        if(tg.getPolicyNumber() == nextPriority)
          nextPriority += 10;
        policyPanel.policyTable.setCell(i, PRIORITY_COL,(Object)Integer.toString(tg.getPolicyNumber()));
        policyPanel.policyTable.setCell(i, ENCRYPTION_COL,(Object)tg.getEncryptionLabel());
        policyPanel.policyTable.setCell(i, HASH_COL,(Object)tg.getHashAlgorithm());
        policyPanel.policyTable.setCell(i, DH_GROUP_COL,(Object)Integer.toString(tg.getDhGroup()));
        policyPanel.policyTable.setCell(i, AUTH_COL,(Object)tg.getAuthMethod());
        if(tg.isLifetimeUnlimited())
          policyPanel.policyTable.setCell(i, LIFETIME_COL,(Object)"Unlimited");
	else
          policyPanel.policyTable.setCell(i, LIFETIME_COL,(Object)Integer.toString(tg.getLifetime()));    
        i++;
      }

    // Sorts by priority and selects the first row, so Edit and Delete have a target as soon as the
    // list is non-empty.
    policyPanel.policyTable.sortBy(PRIORITY_COL, false);  
    if (policyPanel.policyTable.getRowCount() > 0)
      policyPanel.policyTable.selectRow(0);
    
    policyPanel.deleteButton.setEnabled(policyPanel.policyTable.getRowCount() > 0);
    policyPanel.editButton.setEnabled(policyPanel.policyTable.getRowCount() > 0);
  }

  /**
   * Returns the suggested priority only when it is in 1..65534, and otherwise 0, which
   * populateFields treats as "no suggestion". For example, 65540 gives 0.
   */
  public int computeNextPriority()
  {
     if(nextPriority >= 1 && nextPriority <= 65534)
       return nextPriority;

     return 0;
  }
  
  /**
   * Writes editedPolicy into the table. With editFlag set it overwrites the selected row;
   * otherwise it appends a new row after the last one, and that row is not re-sorted.
   */
  public void updateRow(boolean editFlag)
  {
    int selPriority = 0;
    if(editFlag)
      selPriority = policyPanel.policyTable.getSelectedRow();
    else
    {
      selPriority = policyPanel.policyTable.getRowCount();
      policyPanel.policyTable.insertRows(selPriority, 1);
    }

    policyPanel.policyTable.setCell(selPriority, PRIORITY_COL, 
		       (Object)Integer.toString(editedPolicy.getPolicyNumber()));
    policyPanel.policyTable.setCell(selPriority, ENCRYPTION_COL, (Object)editedPolicy.getEncryptionLabel());
    policyPanel.policyTable.setCell(selPriority, HASH_COL, (Object)editedPolicy.getHashAlgorithm());
    policyPanel.policyTable.setCell(selPriority, DH_GROUP_COL,
		       (Object)Integer.toString(editedPolicy.getDhGroup()));
    policyPanel.policyTable.setCell(selPriority, AUTH_COL, (Object)editedPolicy.getAuthMethod());
    if(editedPolicy.isLifetimeUnlimited()) 
      policyPanel.policyTable.setCell(selPriority, LIFETIME_COL, (Object)"Unlimited");
    else 
      policyPanel.policyTable.setCell(selPriority, LIFETIME_COL, 
		     (Object)Integer.toString(editedPolicy.getLifetime()));

    policyPanel.policyTable.repaint();
  }
  
  /**
   * Opens the edit dialog for the selected row and stores the result only when the dialog returns
   * OK and the listener reports a real change.
   */
  public void editPolicy()
  {
    // Cleared so that values from an earlier dialog cannot be taken as this dialog's original or
    // result.
    originalPolicy = null;
    editedPolicy = null;

    PolicyEditPanel policyUI =  new PolicyEditPanel();
    // Relayout happens before the listener is built, so populateFields fills the already moved
    // fields.
    if(!AppContext.getDevice().supportsFeature(63)) 
      layoutDialog(policyUI);
    PolicyDialogListener listener= new PolicyDialogListener(policyUI, true);
 
    if (FrameDialog.showDefaultDialogNoParent("Edit IKE Policy", 
		policyUI, listener, null) == FrameDialog.RESULT_OK && 
							listener.isChanged()) 
    {
      AppContext.getDevice().getDeviceConfig().getAaaConfig().addEntry(editedPolicy);
      updateRow(true);
      getContext().getApplyButton().setEnabled(true);
    }
  }

  /**
   * Removes the selected policy from both the configuration and the table, then selects the last
   * remaining row.
   */
  public void deletePolicy()
  {
    int selPriority = policyPanel.policyTable.getSelectedRow();

    TunnelGroupList tgs = AppContext.getDevice().getDeviceConfig().getAaaConfig();
    // The configuration entry is removed using the row's priority text as its key.
    tgs.removeEntry(policyPanel.policyTable.cellText(selPriority, PRIORITY_COL));

    policyPanel.policyTable.removeRow(selPriority);
    getContext().getApplyButton().setEnabled(true);

    // Reselecting keeps a row selected whenever rows remain, so Edit and Delete can stay enabled.
    if (policyPanel.policyTable.getRowCount() > 0)
      policyPanel.policyTable.selectRow(policyPanel.policyTable.getRowCount() - 1);

    policyPanel.deleteButton.setEnabled(policyPanel.policyTable.getRowCount() > 0);
    policyPanel.editButton.setEnabled(policyPanel.policyTable.getRowCount() > 0);
  }

  /**
   * Returns the policy number of the first configured entry, in enumeration order, whose settings
   * match the given policy, or -1 when none match.
   */
  public int findSimilarPriority(IsakmpPolicy policy) 
  {
      TunnelGroupList tgs = AppContext.getDevice().getDeviceConfig().getAaaConfig();
      for (Enumeration e = tgs.getEntryKeys(); e.hasMoreElements();) 
      {
          String key = (String) e.nextElement();
          IsakmpPolicy tg = tgs.getEntry(key);
          if (tg.matchesSettings(policy))
              return (tg.getPolicyNumber());
      }
      return (-1);
  }

  /**
   * Linear search of the vector for the first element whose settings match; returns its index, or
   * -1 if no element matches or the vector is empty.
   */
  public int indexOf(IsakmpPolicy policy, Vector policyVector ) 
  {
      int i,ret = -1;
	int size = policyVector.size();
	for(i = 0;i < size;i++) {
	    if ( ((IsakmpPolicy)policyVector.elementAt(i)).matchesSettings(policy)) {
	ret = i;
	break;
	    }
	}
	return ret;
  }
  
  /**
   * Scans every table row for the given priority. The cells were written with Integer.toString, so
   * parsing them back gives the stored numbers.
   */
  private boolean priorityExists(PolicyListPanel pl, int priority)
  {
    boolean flag = false;
     
    int rows = pl.policyTable.getRowCount();
    for(int rowNo = 0; rowNo < rows; rowNo++)
    {
      int priorityValue =  new Integer(pl.policyTable.cellText(rowNo, 
				PRIORITY_COL)).intValue();
      if(priorityValue == priority)
      {
        flag = true;
	break;
      }   
    }

    return flag;
  }  

  public boolean isBusy()
  {
      return true;
  }

  public void reset()
  {
  }  

  /**
   * Adds a policy through the dialog. The table's row count is used as the policy count for the
   * limit of 20.
   */
  void addPolicy()
  {
    if (policyPanel.policyTable.getRowCount() >= 20)
    {
       String errmsg="Cannot add policy. The maximum number of policies you can configure is 20.";
       PromptDialog.displayMessage(this, errmsg, 2);
       return;
    }
    PolicyEditPanel policyUI = new PolicyEditPanel();
    PolicyDialogListener listener = new PolicyDialogListener(policyUI, false);

    if(!AppContext.getDevice().supportsFeature(63))
       layoutDialog(policyUI);
       
    // editedPolicy is only valid here because pdmValidate must have succeeded for the dialog to
    // return OK.
    if (FrameDialog.showDefaultDialogNoParentNoHelp("Add IKE Policy", 
				policyUI, listener) == FrameDialog.RESULT_OK) 
    {
      AppContext.getDevice().getDeviceConfig().getAaaConfig().addEntry(editedPolicy);
      updateRow(false);
      getContext().getApplyButton().setEnabled(true);

      // After the first policy is added to an empty list there is no selection, so the new last
      // row is selected and the buttons are turned on.
      if(policyPanel.policyTable.getSelectedRow() == -1)
         policyPanel.policyTable.selectRow(policyPanel.policyTable.getRowCount() - 1);
      if(!policyPanel.deleteButton.isEnabled())
         policyPanel.deleteButton.setEnabled(true);
      if(!policyPanel.editButton.isEnabled())
         policyPanel.editButton.setEnabled(true);
    }
  }

  // Hides the lifetime radio buttons and moves the lifetime fields into their place
  private void layoutDialog(PolicyEditPanel ui)
  {
    // Runs when the device lacks feature 63.
    ui.unlimitedCheckbox.setVisible(false);
    ui.timedCheckbox.setVisible(false);
    // Forcing the timed state makes pdmValidate always parse the lifetime field, since the
    // unlimited option can no longer be picked.
    ui.timedCheckbox.setState(true);

    // With the bounds from initialize, the unlimited box sits at (307,103,82,23). The field moves
    // to x 312 (the D-H choice's x) and y 107, and the unit choice to x 312+82+4 = 398, both 82 by
    // 23.
    Rectangle bounds = ui.unlimitedCheckbox.getBounds();
    bounds.x = ui.dhGroupChoice.getBounds().x;
    bounds.y = bounds.y+4;
    ui.lifetimeField.setBounds(bounds);
    bounds.x = bounds.x+bounds.width+4;
    ui.lifetimeUnitChoice.setBounds(bounds);
    // Shrinks the panel from 490x175 to 495x155, now that the lifetime row takes the radio
    // buttons' place.
    ui.setSize(ui.getWidth()+5, ui.getHeight()-20);
  }
  
  /**
   * Dialog callback object: fills the dialog, validates it, and keeps the lifetime controls
   * enabled only while the timed option is selected.
   */
  class PolicyDialogListener implements Labelled, ItemListener 
  {
    private PolicyEditPanel dialogPanel = null;
    private boolean editMode = false;
    /**
     * Set only in edit mode, and only when the validated policy differs from originalPolicy;
     * editPolicy uses it to skip saving an unchanged policy.
     */
    private boolean changed = false;
	
    public PolicyDialogListener(PolicyEditPanel panel, boolean editMode) 
    {
      this.dialogPanel= panel;
      this.editMode = editMode;
      // Both boxes share one CheckboxGroup, so a change to either one can flip the timed state.
      dialogPanel.timedCheckbox.addItemListener(this);
      dialogPanel.unlimitedCheckbox.addItemListener(this);
      populateFields();
    }

    /**
     * In edit mode it copies the selected row into the controls and records originalPolicy. In add
     * mode it only pre-fills a suggested priority.
     */
    private void populateFields() 
    {
      if (editMode) 
      {
        int selPriority = policyPanel.policyTable.getSelectedRow();
        dialogPanel.priorityField.setText(policyPanel.policyTable.cellText(selPriority, 
			  PRIORITY_COL));
        dialogPanel.encryptionChoice.select(policyPanel.policyTable.cellText(selPriority, 
			  ENCRYPTION_COL));
        dialogPanel.hashChoice.select(policyPanel.policyTable.cellText(selPriority, 
			  HASH_COL));
        dialogPanel.dhGroupChoice.select(policyPanel.policyTable.cellText(selPriority, 
			  DH_GROUP_COL));
	dialogPanel.authChoice.select(policyPanel.policyTable.cellText(selPriority,
                          AUTH_COL));
	if(policyPanel.policyTable.cellText(selPriority, 
		  LIFETIME_COL).equals("Unlimited"))
	dialogPanel.unlimitedCheckbox.setState(true);
        else 
	{
          dialogPanel.lifetimeField.setText(policyPanel.policyTable.cellText(selPriority, 
			  LIFETIME_COL));
          dialogPanel.timedCheckbox.setState(true);
        }

	dialogPanel.lifetimeField.setEnabled(dialogPanel.timedCheckbox.getState());
	dialogPanel.lifetimeUnitChoice.setEnabled(dialogPanel.timedCheckbox.getState());
	// The priority cannot be edited, so an edit always writes back under the same priority.
	dialogPanel.priorityLabel.setEnabled(false);
	dialogPanel.priorityField.setEnabled(false);

        // For an unlimited row the lifetime is recorded as -1, because the lifetime field was left
        // unfilled.
        originalPolicy = new IsakmpPolicy(Integer.parseInt(dialogPanel.priorityField.getText()),
                       dialogPanel.encryptionChoice.getSelectedItem(),
                       dialogPanel.hashChoice.getSelectedItem(),
                       Integer.parseInt(dialogPanel.dhGroupChoice.getSelectedItem()),
                       (dialogPanel.timedCheckbox.getState()) ?
                 Integer.parseInt(dialogPanel.lifetimeField.getText()):-1,
                       dialogPanel.unlimitedCheckbox.getState(),
                       dialogPanel.authChoice.getSelectedItem());
      } 
      else 
      {
           // A result of 0 from computeNextPriority leaves the field empty for the user to fill.
           int priority = computeNextPriority();
 	   if(priority > 0)
               dialogPanel.priorityField.setText(Integer.toString(priority));
      }
	}

	/**
	 * Validates the dialog in order: priority, duplicate priority in add mode, cipher licence,
	 * lifetime, then duplicate settings. Each rejection shows a message and returns false; most
	 * also select and focus the offending field. On success it builds editedPolicy.
	 */
	public boolean pdmValidate() 
        {
	    String errorMessage = null;

            String priorityStr = dialogPanel.priorityField.getText();
            int priority = 0;

            try 
            {
              // Non-numeric or empty text lands in the catch block below with the same range
              // message, so 0, "abc" and "" are all rejected alike.
              priority = Integer.parseInt(priorityStr);
              if(priority < 1 || priority > 65535)
              {
                errorMessage = "Please enter a priority number between 1 and 65535.";
    	        PromptDialog.displayMessage(dialogPanel, errorMessage,
                              2);
                dialogPanel.priorityField.selectAll();
                dialogPanel.priorityField.requestFocus();
    		return false;
              }
    	    } 
            catch (NumberFormatException e) 
            {
                 errorMessage = "Please enter a priority number between 1 and 65535.";
    	         PromptDialog.displayMessage(dialogPanel, errorMessage,
                               2);
    	         dialogPanel.priorityField.selectAll();
    	         dialogPanel.priorityField.requestFocus();
    	         return false;
    	    }

            // Only new policies are checked against existing priorities, because in edit mode the
            // priority field is disabled.
            if(!editMode) 
            {
               if (priorityExists(policyPanel, priority)) 
               {
                 errorMessage = "A policy with priority " +
	            	         priority + " already exists. " +
        	                 "\nPlease select another priority.";
                   PromptDialog.displayMessage(dialogPanel, errorMessage,
					2);
		   dialogPanel.priorityField.selectAll();
		   dialogPanel.priorityField.requestFocus();
		   return false;
               }
            }	    
            // A non-null message from licenseErrorFor means the chosen cipher is rejected.
            if(((errorMessage = AppContext.getDevice().getDeviceConfig().getIpsecConfig().licenseErrorFor(dialogPanel.encryptionChoice.getSelectedItem())) != null))
            {
               PromptDialog.displayMessage(dialogPanel, errorMessage,
                              2);
               return false;
            }


	    String lifetimeStr = dialogPanel.lifetimeField.getText();
	    // Reset on every call, so a prior timed result does not carry into an unlimited choice.
	    lifetimeSeconds = 0;
	    if (dialogPanel.timedCheckbox.getState()) 
            {
                try 
                {
              	    lifetimeSeconds = Integer.parseInt(lifetimeStr);
                    // The index follows the unit choice's order: seconds, minutes, hours, days.
                    // Each unit's upper bound keeps the converted seconds within int range; for
                    // example, 596523 hours is 2147482800 seconds.
                    switch (dialogPanel.lifetimeUnitChoice.getSelectedIndex()) 
                    {
           	    case 0: // seconds
           	    {
           	  		if (lifetimeSeconds < 120 || lifetimeSeconds > 2147483647) 
               			{
              		    	   errorMessage = "Please enter a Lifetime between 120 and 2147483647 seconds. ";
              		    	   PromptDialog.displayMessage(dialogPanel, errorMessage,
				                          2);
              		    	   dialogPanel.lifetimeField.selectAll();
              		    	   dialogPanel.lifetimeField.requestFocus();
              		    	   return false;
               			}
                    }
                    break;
           
            	    case 1: // minutes
            	    {
          	        // Minimum 2 minutes equals the 120 second minimum; the maximum 35791394
          	        // minutes is 2147483640 seconds.
          	        if (lifetimeSeconds < 2 || lifetimeSeconds > 35791394) 
                        {
             		            errorMessage = "Please enter a Lifetime between 2 and 35791394 minutes.";
             			    PromptDialog.displayMessage(dialogPanel,
                                             errorMessage,
				             2);
             			    dialogPanel.lifetimeField.selectAll();
             			    dialogPanel.lifetimeField.requestFocus();
             			    return false;
          		} 
          		else 
                            lifetimeSeconds = lifetimeSeconds * 60;
           	    }
           	    break;
            
            	    case 2: // hours
           	    {
           		if (lifetimeSeconds < 1 || lifetimeSeconds > 596523) 
                        {
               			errorMessage = "Please enter a Lifetime between 1 and 596523 hours.";
               			PromptDialog.displayMessage(dialogPanel,
                                               errorMessage,
                                       	       2);
               			dialogPanel.lifetimeField.selectAll();
               			dialogPanel.lifetimeField.requestFocus();
               			return false;
            		} 
            		else 
                            lifetimeSeconds = lifetimeSeconds * 60 * 60;
            	     }
            	     break;
            
            	     case 3: // days
            	     {
            		// 24855 days is 2147472000 seconds, and 24856 days would exceed 2147483647.
            		if (lifetimeSeconds < 1 || lifetimeSeconds > 24855) 
                        {
                			errorMessage = "Please enter a Lifetime between 1 and 24855 days";
                			PromptDialog.displayMessage(dialogPanel,
                                               errorMessage,
                                       		       2);
                			dialogPanel.lifetimeField.selectAll();
                			dialogPanel.lifetimeField.requestFocus();
                			return false;
            		} 
            		else 
                            lifetimeSeconds = lifetimeSeconds * 60 * 60 * 24;
            	     }
            	     break;
                    }
                } 
                catch (NumberFormatException e) 
                {
            	   // A non-numeric lifetime gets the seconds-range message whatever unit is
            	   // selected.
            	   errorMessage = "Please enter a Lifetime between 120 and 2147483647 seconds. ";
            	   PromptDialog.displayMessage(dialogPanel, errorMessage,
                              	           2);
            	   dialogPanel.lifetimeField.selectAll();
            	   dialogPanel.lifetimeField.requestFocus();
            	   return false;
                }
            }

      	    // The D-H group text is parsed as an int, which works because the choice holds only
      	    // digit strings.
      	    editedPolicy = new IsakmpPolicy(priority,
                              dialogPanel.encryptionChoice.getSelectedItem(),
                              dialogPanel.hashChoice.getSelectedItem(),
                              Integer.parseInt(dialogPanel.dhGroupChoice.getSelectedItem()),
                              lifetimeSeconds,
                              dialogPanel.unlimitedCheckbox.getState(),
                              dialogPanel.authChoice.getSelectedItem());

            // The duplicate-settings check is skipped only for an edit that left the policy equal
            // to the original.
            if (!(editMode && editedPolicy.equals(originalPolicy))) 
            {
               int tempPriority;
               if((tempPriority = findSimilarPriority(editedPolicy)) != -1) 
               {
        	  errorMessage = "A similar policy already exists with same configuration parameter and priority value " + tempPriority + ".";
                  errorMessage += "\nPlease select the policy with different configuation parameters.";
                  PromptDialog.displayMessage(dialogPanel,
                                           errorMessage,
				           2);
                  return false;
               } 
               // Reaching this point means the settings matched no existing policy, so a differing
               // edit counts as a change to save.
               if (editMode && !editedPolicy.equals(originalPolicy)) 
               {
                   changed = true;
               }
            }

            return true;
        }

        public boolean pdmCancel() 
        {
	    return true;
        }

        public String pdmGetHelpURL() 
        {
	    return "ae_ike_policy";
        }

        public void onAction(ActionEvent e) 
        {
	}

	public boolean isChanged() 
        {
            return changed;
        }

	/**
	 * Enables the lifetime field and unit choice only while the timed option is selected, for
	 * either box's event.
	 */
	public void itemStateChanged(ItemEvent e) 
        {
            Object source = e.getSource();
            if (source.equals(dialogPanel.timedCheckbox) ||
		source.equals(dialogPanel.unlimitedCheckbox)) 
            {
                dialogPanel.lifetimeField.setEnabled(dialogPanel.timedCheckbox.getState());
                dialogPanel.lifetimeUnitChoice.setEnabled(dialogPanel.timedCheckbox.getState());
            }
        }
    }
}
