package com.cisco.pdm.context;

import com.cisco.pdm.pdmdata.iface.ResourceClass;
import com.cisco.pdm.pdmdata.vpn.BandwidthCalculator;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.ui.MainFrameController;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * ResourceClassEditor
 *
 * Editor panel for Resource Classes
 */
public class ResourceClassEditor
    implements EditableItem
{
    /**
     * In isActive, MODE_VIEW skips all validation. initialize treats only MODE_ADD specially.
     * Every other mode takes the edit path, which needs a non-null class.
     */
    public static final int MODE_ADD = 0;
    public static final int MODE_EDIT7 = 2;
    public static final int MODE_VIEW = 20;

    private ResourceClassPanel panel;
    private ResourceClass editingClass = null;
    private ResourceClass resultClass;
    private int mode;
    private ManagerApplet context;

    /**
     * Constructor
     *
     */
    public ResourceClassEditor(ManagerApplet theContext)
    {
        this(theContext, false);
    }

    /**
     * readOnly is set only for the inherited-entries viewer built in showDefaultClassEntries.
     */
    private ResourceClassEditor(ManagerApplet theContext, boolean readOnly)
    {
        context = theContext;
        panel = new ResourceClassPanel(readOnly);

        panel.showInheritedButton
            .addActionListener(new ActionListener()
                               {
                                   public void actionPerformed(ActionEvent ae)
                                   {
                                       // editingClass is read at click time, so the viewer shows
                                       // whatever class was last initialized.
                                       ResourceClassEditor
                                           .this
                                           .showDefaultClassEntries(editingClass);
                                   }
                               }
                               );
    }

    public JPanel getPanel()
    {
        return panel;
    }

    /**
     * This stays null until reset() has run at least once.
     */
    public Object getEditedValue()
    {
        // Return the value built by reset(), whatever it is.
        return resultClass;
    }

    /**
     * For internal use only!!
     * Should identify base mode of data entry -- editing or adding
     *
     * @param theMode int
     */
    public void setMode(int theMode)
    {
        mode = theMode;
    }

    public boolean validateName(){
    	String newName = panel.resourceClassField.getText().trim();
    	String errStr = "";
    	// An empty name is rejected only when adding. In edit mode the name field is not editable.
    	if (null == editingClass && (newName == null || newName.length() <= 0))
        {
            errStr += "Resource class needs a name. " +
                "Please enter a valid name.";

            com.cisco.pdm.ui.db.StandardDialog2.showMessage(
                                    panel, errStr, 2);
            return false;
        }

    	// The duplicate lookup uses the normalized name, but the format check uses the name as
    	// typed. Both messages are collected into one dialog.
    	String normalizedName = ResourceClass.normalizeName(newName);
    	if (null == editingClass){
            if (null != context.getSession().getResource(normalizedName))
            {
                errStr += "Resource class with the name " +
                          newName +
                          " already exists in the System.  Please select" +
                          " another name.\n";
            }
            if (!ResourceClass.isValidName(newName))
            {
                errStr += "The Resource class Name is not valid. " +
                    "It must not contain more than 20 characters " +
                    "from the letters, numbers, ' ( ) + - , . / : = .\n";
            }
    	}

        if (errStr.length() > 0)
        {
            com.cisco.pdm.ui.db.StandardDialog2.showMessage(
                                    panel, errStr, 2);
            return false;
        }
        return true;
    }

        //check to see if the value for any connect is exceeding the
    //value of total count
  public boolean isActive()
	{
        // The view-only editor accepts without any checks.
        if (mode == MODE_VIEW)
        {
            return true;
        }
        if (!validateName()){
        	return false;
        }
		boolean hasPostLoadError;
		boolean hasChanged = false;
		String errStr = "Cannot set the limit. "+
		                "Total resources required is ";
		int valueInt;
    String resName = panel.resourceClassField.getText().trim();
    ResourceClassPanel.ResourceLimitRow ra =null;

	    // Both AnyConnect rows get the device maximum as their field limit. hasChanged is set when
	    // a checked row belongs to a new class or differs from the stored value. The first row
	    // that fails validation shows its message and stops the loop.
	    for (java.util.Iterator itr = panel.rows.iterator(); itr.hasNext(); )
	    {
	    	//set the max value of the TypedTextField to the Max value
	    	//read from the device.
	    	    ResourceClassPanel.ResourceLimitRow ro = (ResourceClassPanel.ResourceLimitRow)itr.next();
	    	//Check the size of Anyconnect resource-type and set its max value
      if (ro.title.equals("AnyConnect"))
	      {
	    	  // The later checks need a row titled "AnyConnect". ra is set only here.
	    	  ra =ro;
	    	  ro.resourceType.setMaxValue( context.getSession().getConfigRoot()
	    			  .getAnyConnectPeers());
	    	//check if value has changed and is different than the
	          //Anyconnect value in Total Count
	          if (null == context.getSession().getResources().get3(resName))
	          {
	              if (ro.isChecked())
	                  hasChanged = true;
	          }
		    else
		    {
		        String selectedValue = context.getSession().getResources()
		        .       get3(resName).getLimitValue(ro.resourceType);
		        String newValue = ro.getValueText();
		        if (ro.isChecked() && !(selectedValue.equals(newValue)))
		            hasChanged = true;
		    }
	     }
      //same checks for the Anyconnect Burst row
      if (ro.title.equals("AnyConnect Burst"))
      {
    	  //set the max value of the TypedTextField to be same as MaxLimitSize
    	  ro.resourceType.setMaxValue(context.getSession().getConfigRoot()
    			  .getAnyConnectPeers());
    	  //check if the value has been changed and is different than the
          //Anyconnect Burst value
          if (null == context.getSession().getResources().get3(resName))
          {
              if (ro.isChecked())
                  hasChanged = true;
          }
          else
          {
              String selectedValue = context.getSession().getResources()
                  .get3(resName).getLimitValue(ro.resourceType);
              String newValue = ro.getValueText();

              if (ro.isChecked() && !(selectedValue.equals(newValue)))
                  hasChanged = true;
          }
      }
	    	//validate the value entered.
	   String returnStr;
	   if ((returnStr = ro.validateValue(resName)) != null)
	   {
		  com.cisco.pdm.ui.db.StandardDialog2.showMessage(panel, returnStr,
	                                     2);
	            return false;
	   }
	    }
        if (ra.isChecked())
        {
        	// The value is parsed as a float and truncated, so "12.7" becomes 12. For unit index 1
        	// it is scaled as a percentage with the multiply done first: 25 with a maximum of 1000
        	// gives 25*1000/100 = 250.
        	valueInt = (int)Float.parseFloat(ra.getValueText());
        	if (ra.unitCombo.getSelectedIndex() == 1)
        	{
        		// get the percentage. And calculate the value
                valueInt =  valueInt *
              		  context.getSession().getConfigRoot()
              		  .getAnyConnectPeers() / 100;
        	}
           	int maxLimit = (new BandwidthCalculator(context)).
           	        calculateUsageIfChanged(resName, valueInt);
        	// A positive result is appended to the message as the total required.
        	if ( maxLimit > 0)
        	{
        		hasPostLoadError = true;
        		errStr = errStr + maxLimit;
        	}
        	else
        	{
        		hasPostLoadError = false;
        	}
        }
        else
  	        hasPostLoadError = false;
	    //Get the base value
	    int baseValue = MainFrameController
	        .currentDevice().getBaseValue();
	    // The capacity and license checks apply only when the device base value reaches
	    // Firewall.baseValue.
	    int maxLimit = com.cisco.pdm.pdmdata.Firewall.baseValue;
	    //If the base value is at least the special max limit
	    if (baseValue >= maxLimit)
	    {

	    	if (hasPostLoadError == true)
	        {
	            errStr = errStr + " which exceeds the system capacity of "+
	                context.getSession().getConfigRoot()
	                .getAnyConnectPeers()+".";
	            com.cisco.pdm.ui.db.StandardDialog2.showMessage(
	                    panel, errStr, 2);
	            return false;
        	}
	    	//if Apex is not licensed and an AnyConnect limit has changed
	    	else if ((!context.getSession().getConfigRoot().hasAnyConnectPremium()) &&
	                (hasChanged == true))
	    	{
	    		 errStr = "Multi-mode remote access VPN support requires an" +
	    		           " AnyConnect Apex license.";
	    	      com.cisco.pdm.ui.db.StandardDialog2.showMessage(
	    	              panel, errStr, 1);
	    	}

	    }
        return true;

	}

    public boolean isCancelAllowed()
    {
        // This clears editingClass as a side effect. After a call, getTitle reports "Add" and
        // isModified3 compares against null.
        editingClass = null;
        return true;
    }

    public String getCaption()
    {
        return "ae_resource_class";
    }

    /**
     * Return a title for the current action being edited
     *
     * @return String
     */
    public String getTitle()
    {
        return editingClass == null ?
            "Add Resource Class" : "Edit Resource Class";
    }

    public Component getComponent2()
    {
        return panel;
    }

    /**
     * Initializes the panel using the current selection which may be empty
     * if the operation is 'add'
     *
     * @param op int
     * @param currClass Object
     * @param opt Object
     */
    public void initialize(int op, Object currClass, Object opt)
    {
        mode = op;
        editingClass = (ResourceClass) currClass;
        ResourceClass resource;

        // A new class starts with the default class's limits and an editable name.
        if (op == MODE_ADD)
        {
           //set the visibility of the default values button here
        	panel.showInheritedButton.setVisible(false);
            panel.resourceClassField.setEditable(true);
            panel.resourceClassField.setEnabled(true);
            resource = context.getSession().getResource(ResourceClass.DEFAULT_CLASS_NAME);
        }
        else
        {
          panel.resourceClassField.setText(editingClass.getName());
          // The inherited-entries button is hidden for the default class itself and in view mode.
          panel.showInheritedButton.setVisible(!editingClass.getName().equals(ResourceClass.DEFAULT_CLASS_NAME) && op != MODE_VIEW);
          panel.resourceClassField.setEditable(false);
          panel.resourceClassField.setEnabled(false);
          resource = editingClass;
        }

        for( java.util.Iterator itr = panel.rows.iterator(); itr.hasNext(); )
        {
            ((ResourceClassPanel.ResourceLimitRow)itr.next()).loadValue(resource);
        }
    }

    public void reset()
    {
        // A fresh ResourceClass is built on each call. isModified3 and getEditedValue depend on
        // reset having run first.
        resultClass = new ResourceClass(panel.resourceClassField.getText().trim());
         for( java.util.Iterator itr = panel.rows.iterator(); itr.hasNext(); )
        {
            ((ResourceClassPanel.ResourceLimitRow)itr.next()).saveValue(resultClass);
        }
    }

    public boolean isModified3()
    {

        return !(resultClass.equals(editingClass));
    }


    private void showDefaultClassEntries(ResourceClass currResource)
    {
        // A separate read-only editor is used in view mode. Its isActive returns at once, so
        // closing the viewer never fails validation.
        ResourceClassEditor editor = new ResourceClassEditor(context, true);
        editor.setMode(MODE_VIEW);

        String title = "View Resource Class with Default Class Entries";
        String hlp = "System/sys_resource.htm";

        editor.initialize(MODE_VIEW, currResource, null);

        FrameDialog.showResultMessage(
            panel, title, true, editor.getComponent2(), "OK", null, null, editor, hlp);
    }

}
