/*
 * Edits one physical interface's settings in a dialog. load takes the option catalogue, the set of
 * all interfaces and the interface to edit, labels the form from the catalogue, works on a clone
 * of the interface and fills an InterfaceEditPanel from it. onOk reads the form back into the
 * clone; when hasChanges holds it notifies the controller, and only when the inherited result is 1
 * does it apply the clone to the interface set and copy its fields onto the original. Closing
 * always clears the four data references, so load must run before any other use, and getResult4
 * returns null once the dialog has closed.
 */
package com.cisco.idscommon.gui.engine;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.TreeMap;

import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.data.interfaces.InterfaceSettings;
import com.cisco.idscommon.data.interfaces.PhysicalInterfaceConfig;
import com.cisco.idscommon.data.interfaces.PhysicalInterfaceConfig2;
import com.cisco.idscommon.gui.components.ComponentFactory;
import com.cisco.idscommon.gui.components.StandardDialog;
import com.cisco.idscommon.strings.TextUtils;

import tea.set.TooltipManager;

public class InterfaceSettingsDialog extends StandardDialog implements 
    ItemListener
{
    // CONSTANTS
    public static final String TITLE = "setInterfaces";

    // FIELDS
    // >> panel components
    private PhysicalInterfaceConfig interfaceSet = null;
    /**
     * Supplies the labels and the display-to-value maps for speed, duplex, media type and admin
     * state.
     */
    private InterfaceSettings options = null;
    private PhysicalInterfaceConfig2 original = null;
    /**
     * Working clone of original; the form reads and writes only this copy, so original stays
     * unchanged until writeBack.
     */
    private PhysicalInterfaceConfig2 edited = null;

    private InterfaceEditPanel form = null;

    // >> attributes
	private InterfaceConfigController parent = null;

    // CONSTRUCTORS
    public InterfaceSettingsDialog(Frame owner, InterfaceConfigController parent) 
    {
        super(owner, InterfaceSettingsDialog.TITLE);
	    this.parent = parent;
	    initComponents();
    }

    // METHODS

    public void load(InterfaceSettings options, PhysicalInterfaceConfig interfaceSet, PhysicalInterfaceConfig2 original)
    {
        // All three arguments are required; a null one throws before any field is changed.
        if ((options == null) || (interfaceSet == null) || (original == null))
            throw new IllegalArgumentException();

        this.options = options;
        this.interfaceSet = interfaceSet;
        // The labels come from options, so this call must follow the assignment above.
        populateChoices();

        this.original = original;
        // populateForm below reads both edited and interfaceSet, so both must be set before it
        // runs.
        this.edited = (PhysicalInterfaceConfig2)this.original.clone();        

        populateForm();
    }

    public void onOk(ActionEvent e)
    {
        StringBuffer sb = new StringBuffer();
        try
        {
            readForm(edited);
            // hasChanges is true whenever result is not 1, so in that case the controller is
            // notified even though nothing is applied.
            if (hasChanges())
            {
				if (this.result == 1)
				{
					interfaceSet.applyPhysicalInterface(edited);
					writeBack();
				}					
				this.parent.onEditApplied();
			}
            // Reached only when nothing above throws; on an exception the message is shown and the
            // dialog stays open with its data intact, so the user can correct the form.
            onWindowClosing();                
        }
        catch(Exception ex)
        {
            MessageDialog.displayMessage(
                this.getOwner(), ex.getMessage(), 2);
         }
    }

	public void onWindowClosing()
	{
		// After this every data field is null, so load must be called again before the dialog's
		// data is used.
		clearReferences();
        registerWidgets();

		this.dispose();
	}

	private void clearReferences()
	{
		this.interfaceSet = null;
		this.options = null;
		this.original = null;
		this.edited = null;
	}

    // from ItemListener
    public void itemStateChanged(ItemEvent e)
    {
        // Only the alternate TCP reset checkbox is listened to; checking it enables the interface
        // label and choice, unchecking disables both, matching what populateForm sets on load.
        if(e.getSource() == form.alternateTcpResetCheckbox)
        {
            if (form.alternateTcpResetCheckbox.getState())
            {
                form.selectInterfaceLabel.setEnabled(true);
                form.selectInterfaceChoice.setEnabled(true);
            }
            else
            {
                form.selectInterfaceLabel.setEnabled(false);
                form.selectInterfaceChoice.setEnabled(false);
            }
        }
    }

    // **** USE OF THIS BREAKS ENCAPSULATION ****
    public PhysicalInterfaceConfig2 getResult4()
    {
        // Returns original when result is 1 and the clone otherwise; both are null after the
        // dialog has closed.
        if (result == 1) return original; else return edited;
    }

	private boolean hasChanges()
    {
        if (result == 1)
        {        
            // Uses the equals of PhysicalInterfaceConfig2 to decide whether the clone differs from
            // original.
            return !original.equals(edited);        
        }
        else return true;
    }

	private void writeBack()
	{
		//interface user settings
		original.setName(edited.getName());
		original.setAdminState(edited.getAdminState());
		original.setSpeed(edited.getSpeed());
		original.setDuplex(edited.getDuplex());
		original.setMediaType(edited.getMediaType());
		original.setAltTcpResetInterface(edited.getAltTcpResetInterface());
		original.setDescription(edited.getDescription());
		// The seven user-editable fields are copied onto the existing object rather than replacing
		// it, so every holder of original sees the new values; propagateModified runs once after
		// all of them are set.
		original.propagateModified();
	}

    private void readForm(PhysicalInterfaceConfig2 pi2)
    {        
        // if state is 'yes' modify in this way; if 'no' modify like this
        if (form.yesCheckbox.getState())
        	pi2.setAdminState(options.getAdminState().getYesValue()); 
        else
        	pi2.setAdminState(options.getAdminState().getNoValue()); 

		//select an item from the list options will map to displayed value
		Object lookup = null;
		// The choice shows map keys and the stored value is the mapped entry; for example, with
		// entries {"Auto" -> "auto"}, selecting Auto stores "auto".
		lookup = options.getDuplex().getEntries().get(form.duplexChoice.getSelectedItem());
		pi2.setDuplex(lookup.toString());

		lookup =
			options.getSpeed().getEntries().get(form.speedChoice.getSelectedItem());
		pi2.setSpeed(lookup.toString());

		String tcpReset = null;
        if(form.alternateTcpResetCheckbox.getState())
            tcpReset = form.selectInterfaceChoice.getSelectedItem();
        
		// When the box is unchecked, null is stored rather than whatever item is still selected in
		// the choice.
		pi2.setAltTcpResetInterface(tcpReset);

		//NON ENUM MEDIA TYPE CHOICE
        lookup = options.getMediaType().getEntries().get(
               form.mediaTypeValue.getText().trim());
               
        // The trimmed text is looked up in the media type map; when no key matches, it is the raw
        // value that populateForm displayed, and is kept as it is.
        pi2.setMediaType(lookup != null ? lookup.toString() : form.mediaTypeValue.getText().trim());

        pi2.setDescription(form.descriptionField.getText().trim());
    }

    private void populateForm()
    {
        form.interfaceNameValue.setText(edited.getName());
        
        form.descriptionField.setText(edited.getDescription());
        
        // if disabled then set no; otherwise set yes
        if (edited.getAdminState().equals(options.getAdminState().getNoValue())) 
        {
        	form.yesCheckbox.setState(false);
        	form.noCheckbox.setState(true);            
        }
        else
        {
        	form.yesCheckbox.setState(true);   
        	form.noCheckbox.setState(false);                
        }
                
        // if AdminStateFlag is true then disable radiobuttons
        if (edited.isAdminStateFlag())
        {
        	form.yesCheckbox.setEnabled(false);   
        	form.noCheckbox.setEnabled(false);      
        }
        else
        {
			form.yesCheckbox.setEnabled(true);
			form.noCheckbox.setEnabled(true);
		}

		TreeMap m = null;

		m = options.getSpeed().getEntries();
		ComponentFactory.populateChoice(form.speedChoice, m, edited.getSpeed());
		if(edited.isSpeedFlag())
		{
			form.speedChoice.setEnabled(false);
		}
		else
		{
			form.speedChoice.setEnabled(true);
		}

		m = options.getDuplex().getEntries();
		ComponentFactory.populateChoice(
			form.duplexChoice, m, edited.getDuplex());
		if(edited.isDuplexFlag())
		{
			form.duplexChoice.setEnabled(false);
		}
		else
		{
			form.duplexChoice.setEnabled(true);
		}

		//NON ENUM MEDIA TYPE CHOICE
		Object s = TextUtils.findKeyByValue(
			options.getMediaType().getEntries(), edited.getMediaType());

		if(s != null)
		    form.mediaTypeValue.setText(s.toString());
		else
		    form.mediaTypeValue.setText(edited.getMediaType());

		//ALTERNATE TCP RESET INT  
		Object objValue = edited.getAltTcpResetInterface();  
		// A null or empty string both count as having no alternate interface.
		if (objValue == null || ((String)objValue).length() == 0)
		{
			form.alternateTcpResetCheckbox.setState(false);
		}
		else
		{
			form.alternateTcpResetCheckbox.setState(true);
		}

		// A locked alternate TCP reset setting disables the checkbox and the choice regardless of
		// the value; otherwise the choice is enabled only when a value is set.
		if(edited.isAltTcpResetFlag())
		{
			form.alternateTcpResetCheckbox.setEnabled(false);
			form.selectInterfaceLabel.setEnabled(false);
			form.selectInterfaceChoice.setEnabled(false);
		}
		else
        {
            form.alternateTcpResetCheckbox.setEnabled(true);
            if (objValue == null || ((String)objValue).length() == 0)
            {
                form.selectInterfaceLabel.setEnabled(false);
                form.selectInterfaceChoice.setEnabled(false);
            }
            else
            {
                form.selectInterfaceLabel.setEnabled(true);
                form.selectInterfaceChoice.setEnabled(true);
            }
        }

		// Runs last because it rebuilds the choice from interfaceSet and from edited's current
		// alternate interface.
		populateAlternates();
    }

    private void populateAlternates()
    {
		boolean found = false;
		// Cleared first so that reloading does not duplicate items.
		form.selectInterfaceChoice.removeAll();
		String lastSelected = edited.getAltTcpResetInterface();
		String interfaceName = edited.getName();
        Enumeration ifIter = interfaceSet.keys();
    
        while(ifIter.hasMoreElements())
        {
			String ifName= ifIter.nextElement().toString();
			//add it unless the interface name matches this interface
			if (!interfaceName.equals(ifName))
			{
				form.selectInterfaceChoice.addItem(ifName);
			}
		}

		int cnt = form.selectInterfaceChoice.getItemCount();

		//look for lastSelected value if available - select same as last time
		for(int i = 0; i < cnt; i++)
		{
			if(lastSelected != null &&
			   lastSelected.equals(form.selectInterfaceChoice.getItem(i)))
			{
				form.selectInterfaceChoice.select(i);
				found = true;
				break;
			}
        }
  
		//last selected was not found - so add it to choice list	
		if (!found && lastSelected != null && lastSelected.length() > 0)
		{ 
			form.selectInterfaceChoice.insert(lastSelected, 0);
			form.selectInterfaceChoice.select(0);
		}
        //last selected is not in choice list - select first item
        else if ((!found && form.selectInterfaceChoice.getItemCount() > 0))
        {
            form.selectInterfaceChoice.select(0);
		}
    }
    
    private void initComponents()
    {		
        // Fixed 450 by 420 size; the form fills the single GridBag cell with weights of 1.0.
        this.setSize(new Dimension(450, 420));

        form = new InterfaceEditPanel(this);       
        GridBagConstraints gbcLayout = new GridBagConstraints(
        	0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, 
        	GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);  
        this.add(form, gbcLayout);  
            
        // The listener is added once here rather than in load, so calling load again does not
        // register it twice.
        form.alternateTcpResetCheckbox.addItemListener(this);
    }

    // populate choices in groups
    private void populateChoices()
    {  

        //labels
        String ss = options.getPhysicalName().getLabel();
        // Each catalogue label is applied through ComponentFactory to its matching form label; the
        // alternate TCP reset label goes on the checkbox itself.
        ComponentFactory.setLocalizedText(form.interfaceNameLabel, ss);
        
        ss = options.getPhysicalDescription().getLabel();
        ComponentFactory.setLocalizedText(form.descriptionLabel, ss);
        
        ss = options.getSpeed().getLabel();
        ComponentFactory.setLocalizedText(form.speedLabel, ss);
        
        ss = options.getDuplex().getLabel();
        ComponentFactory.setLocalizedText(form.duplexLabel, ss);
        
        ss = options.getAdminState().getLabel();
        ComponentFactory.setLocalizedText(form.enabledLabel, ss);
        
        ss = options.getMediaType().getLabel();
        ComponentFactory.setLocalizedText(form.mediaTypeLabel, ss);
        
        ss = options.getAltTcpResetInterface().getLabel();
        ComponentFactory.setLocalizedText(form.alternateTcpResetCheckbox, ss);
        
    }
    
    private void registerWidgets()
    {
        // Unregisters tooltips for the same seven widgets that populateChoices labels; it runs on
        // every close.
        TooltipManager tm = TooltipManager.getInstance();
        tm.unregister(form.interfaceNameLabel);
        tm.unregister(form.descriptionLabel);
        tm.unregister(form.speedLabel);
        tm.unregister(form.duplexLabel);
        tm.unregister(form.enabledLabel);
        tm.unregister(form.mediaTypeLabel);
        tm.unregister(form.alternateTcpResetCheckbox);    
    }
}
