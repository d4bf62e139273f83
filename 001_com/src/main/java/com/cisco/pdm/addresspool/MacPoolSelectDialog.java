package com.cisco.pdm.addresspool;

import com.cisco.pdm.pdmdata.MacAddressPool;
import com.cisco.pdm.pdmdata.ResourceDao;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.ui.db.StandardDialog2;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTextField;

/**
 * Class MacPoolSelectDialog
 *   A dialog used to specify MAC Address Pools for assignment.
 */
public class MacPoolSelectDialog extends MacPoolManager
    implements ReorderableItems
{
    /**
     * Constructor.
     * 
     * @param applet  the host applet.
     */
    public MacPoolSelectDialog(ManagerApplet applet)
    {
        this(applet, false);
    }
    
    /**
     * Constructor.
     * 
     * @param applet the host applet
     * @param singleAssignment true for single-select
     */
    public MacPoolSelectDialog(ManagerApplet applet, boolean singleAssignment)
    {
        super (applet, new AssignedPoolPanel ());
        
        AssignedPoolPanel panel =
            (AssignedPoolPanel)getContent ();

        // The action takes its label from the button, then replaces the button's action, so the
        // label carries over.
        assignAction = new MacAssignAction(panel.assignButton.getText(),
            singleAssignment);

        panel.assignButton.setAction (assignAction);
        // The popup and the Assign button share this Action and its enabled state.
        table.setPopupAction (assignAction);
    }

    /**
     * The Action that assigns text to the dialog's address pool value.
     */
    private Action assignAction;
    
    
    /**
     * Returns a copy of the device's MAC address pools.
     */
    @Override
    protected ResourceDao getModelData ()
    {
        // A new list is filled from the device pools so this dialog does not edit the device list
        // object itself.
        ResourceDao rc = new ResourceDao ();
        
        for (MacAddressPool p: MainFrameController.currentDevice().getHookRegistry().getObjects())
            rc.save ((MacAddressPool) p.clone ());
        
        return rc;
    }
    
    /**
     * Returns true if all assigned MAC Address pools are valid and represent
     * known MAC Address Pools.
     */
    @Override
    public boolean isActive ()
    {
        // validateAssignment may show a dialog and move focus as a side effect of this check.
        return validateAssignment (((AssignedPoolPanel)getContent ()).assignedField) && isValid();
    }
    
    /**
     * The user is not editing the MAC Address Pool list in this dialog.
     * 
     * @return true
     */
    @Override
    public boolean isCancelAllowed ()
    {
        // This dialog only picks pools; it never edits them.
        return true;
    }

    /**
     * Returns an empty id.
     */
    @Override
    public String getCaption ()
    {
        return "";
    }
    
    /**
     * Enables the assignment actions.
     */
    @Override
    protected void updateActionStates ()
    {
        super.updateActionStates ();
        // Assign follows the "Edit" button's enabled state, so findButton("Edit") must find a
        // button.
        assignAction.setEnabled (getAction("Edit").isEnabled());
    }
    
    /**
     * Returns the dialog's content.
     */
    public Component getContent ()
    {
        return createContent();
    }
    
    /**
     * Initializes the reply.
     *
     * @param  text       the comma-lite list
     */
    
    public void setInitialText (String text)
    {
        AssignedPoolPanel panel =
            (AssignedPoolPanel)getContent ();
        
        // The field text is set after onOpen().
        onOpen ();
        
        panel.assignedField.setText (text);
    }
    
    /**
     * Returns the assigned pool names as comma-lite text.
     */
    
    public String getAssignedMacPools ()
    {
        return (((AssignedPoolPanel)getContent ()).assignedField.getText ().trim ());
    }
    
    /**
     * Returns true if the pool name list holds at most 6 names,
     * has no duplicates and contains the names of valid pools.
     *
     * @param    field        the input field
     */
    
    public static boolean validateAssignment (JTextField field)
    {
        String text = field.getText ().trim ();
        // Offset of the trimmed text within the field, and the search start for the next token.
        int offset = field.getText ().indexOf (text);
        int pos = 0;
        StringTokenizer toker =
            new StringTokenizer (text, " ;,");
        String msg = null;
        
        // More than 6 names is rejected at once, with the whole field selected.
        if(toker.countTokens() > 6)
        {
            msg = "You cannot assign more than 6 address pools.";
            field.requestFocus();
            field.selectAll();
            StandardDialog2.showMessage(field, msg, 2);
            return false;
        }
        
        Set<String> names =
            new HashSet<String> ();
        
        while (toker.hasMoreTokens ())
        {
            String name = toker.nextToken ();
            int start = text.indexOf (name, pos);
            pos = start + name.length ();
            
            // An unknown name is a pool the device list cannot find by name.
            if(!isMacPoolName(name))
            {
               msg = name + " is not an address-pool name.";
            }
            // Checked after the name test, so a repeated unknown name reports "duplicated".
            if (names.contains (name))
                msg = name + " is duplicated.";
            
            if (msg != null)
            {
                StandardDialog2.showMessage (field, msg, 2);
                
                field.requestFocus ();
                
                // The current token's position is used, which for a duplicate is the repeated
                // copy.
                int index = offset + start;
                
                field.select (index, index + name.length ());
                
                return (false);
            }
            
            names.add (name);
        }
        
        // Empty or blank text yields no tokens and is accepted.
        return (true);
    }

    private static boolean isMacPoolName (String name)
    {
        return (MainFrameController.currentDevice().getHookRegistry().findByName(name) != null);
    }
    
    /** Returns a HashSet of pool names as tokenized by a toker. */
    private static Set<String> splitNames (String text)
    {
        Set<String> rc = new HashSet<String> ();
        StringTokenizer toker = new StringTokenizer (text, " ;,");
        
        while (toker.hasMoreTokens ())
            rc.add (toker.nextToken ());
        
        return (rc);
    }
    
    private static boolean isAssigned (String name, String names)
    {
        // Matching is on whole tokens, not substrings: "m1, m10" holds "m10" but not "m0".
        return (splitNames (names).contains (name));
    }
    
    private void assign (boolean singleAssignment)
    {
        int selectedRow = table.getSelectedRow();
        
        // With no selection, nothing happens.
        if (selectedRow == -1)
            return;
        
        AssignedPoolPanel panel = (AssignedPoolPanel)getContent ();
        
        MacAddressPool pool = (MacAddressPool)table.getSortableModel().getValue (
            selectedRow);
        
        String poolName = pool.getName();
        String assigned = panel.assignedField.getText().trim();

        if (isAssigned(poolName, assigned))
        {
            StandardDialog2.showMessage(panel,
                poolName + " has already been assigned.",
                2);
            return;
        }

        // Single assignment replaces the text. Otherwise the name is appended after ", ": "m1"
        // becomes "m1, m2".
        if (singleAssignment == true)
            assigned = poolName;
        else if (assigned.length() == 0)
            assigned = poolName;
        else
            assigned += ", " + poolName;
        
        panel.assignedField.setText(assigned);
    }
    
    /*
     * This <code>Action</code> takes the currently selected pool name and
     * adds it to the list of assigned pools.
     */
    
    class MacAssignAction extends AbstractAction
    {
        boolean singleAssignment = false;
        
        public MacAssignAction (String text, boolean singleAssignment)
        {  
            super (text);
            this.singleAssignment = singleAssignment;
        }
        
        @Override
        public void actionPerformed (ActionEvent evt)
        {
            MacPoolSelectDialog.this.assign (singleAssignment);
        }
    }
    
}
