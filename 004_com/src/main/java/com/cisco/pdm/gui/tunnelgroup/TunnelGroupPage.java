/*
 * Controller for the add or edit tunnel group dialog. setEntry always edits a copy, either a clone
 * of the given group with its parent cleared or a new group named by the host config, then shows
 * the copy's type and name and builds tabs for that type. ready is true only for an existing group
 * with a parent; in that case the name and type are locked. applyChanges writes the typed name
 * into the copy only when adding, and pdmValidate checks that name before delegating. PageBase2
 * gives AAA sub-tabs a loop that stops at the first failing NameValidator.
 */
package com.cisco.pdm.gui.tunnelgroup;

import com.cisco.pdm.gui.AppContext;
import com.cisco.pdm.gui.tabs.TabbedPageController;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class TunnelGroupPage extends TabbedPageController implements EntryEditorControl, ItemListener
{
    private TunnelGroup originalGroup = null;
    private byte tunnelType;
    private GroupNamePanel namePanel = new GroupNamePanel();

    public TunnelGroupPage()
    {
        // Type 1 is the default for a new group.
        this((byte)1);
    }

    public TunnelGroupPage(byte type)
    {
        tunnelType = type;
        // the first type name is not offered for selection
        for (int i = 1; i < TunnelGroup.TYPE_NAMES.length; i++)
            namePanel.typeCombo.addItem(TunnelGroup.TYPE_NAMES[i]);
        namePanel.typeCombo.addItemListener(this);
    }

    byte getTunnelType()
    {
        return tunnelType;
    }

    public void setEntry(Object entry)
    {
        TunnelGroup group = (TunnelGroup)entry;
        container = namePanel;
        tabPane = namePanel.tabs;
        // A group without a parent is handled like a new one, so ready is false and the name stays
        // editable.
        if (group == null || group.getParent2() == null)
            ready = false;
        else
        {
            originalGroup = group;
            ready = true;
        }
        if (group == null)
        {
            String name = AppContext.getDevice().stripGroup().getHostConfig().newGroupName();
            attributes = new TunnelGroup(name);
            ((TunnelGroup)attributes).setType(tunnelType);
        }
        else
        {
            // Edits go to the clone; clearing its parent keeps it detached from whatever holds the
            // original.
            attributes = group.clone();
            ((TunnelGroup)attributes).setParent2(null);
        }

        tunnelType = ((TunnelGroup)attributes).getType();
        // TYPE_NAMES is indexed directly by the type byte.
        namePanel.typeField.setText(TunnelGroup.TYPE_NAMES[tunnelType]);
        namePanel.typeCombo.setVisible(false);
        namePanel.nameField.setText(((TunnelGroup)attributes).getTunnelGroupName());
        if (ready)
        {
            namePanel.nameField.setEditable(false);
            namePanel.typeCombo.setEnabled(false);
        }
        updateSubPages(tunnelType);
    }

    public void itemStateChanged(ItemEvent event)
    {
        // Switching the combo fires DESELECTED for the old item and SELECTED for the new one;
        // ignoring the first means the tabs are rebuilt only once.
        if (event.getStateChange() == ItemEvent.DESELECTED)
            return;
        tunnelType = TunnelGroup.typeFromName((String)event.getItem());
        updateSubPages(tunnelType);
    }

    private void updateSubPages(byte type)
    {
        TabPage[] subPages;
        // Type 2 adds a PPP tab, type 4 replaces IPsec with the Advanced tab, and any other type
        // gets AAA and IPsec.
        switch (type)
        {
            case 2:
                subPages = new TabPage[]{new AaaServerGroupTab(this), new IpsecTabPresenter(this), new PppTab(this)};
                break;

            default:
                subPages = new TabPage[]{new AaaServerGroupTab(this), new IpsecTabPresenter(this)};
                break;
            case 4:
                subPages = new TabPage[]{new AaaServerGroupTab(this), new AdvancedTabPage(this)};

        }
        pages = subPages;
        ((TunnelGroup)attributes).setType(type);
        buildTabs();
    }

    public boolean isValid()
    {
        // True only when the copy differs from the original; for a new group originalGroup is
        // null, and equals(null) returns false.
        return !attributes.equals(originalGroup);
    }

    public String getTitle()
    {
        TunnelGroup group = originalGroup;
        return (!ready ? "Add Tunnel Group" : "Edit Tunnel Group ");
    }

    public void afterApply()
    {
    }

    public void applyChanges()
    {
        // The name is taken from the field only when adding; an edit keeps the cloned name.
        if (!isReady())
        {
            String name = namePanel.nameField.getText().trim();
            ((TunnelGroup)attributes).setName(name);
        }
        super.applyChanges();
    }

    public boolean pdmValidate()
    {
        // Existing groups skip the name checks, since their name cannot be changed.
        if (isReady())
            return super.pdmValidate();
        String name = namePanel.nameField.getText().trim();
        String message = null;
        // Checks run on the trimmed name in order: empty, longer than 65 characters, then already
        // present in the host config. A 66-character name stops at the second check.
        if (name.length() == 0)
            message = "Name field cannot be empty.";
        else if (name.length() > 65)
            message = "Name field cannot contain more than 65 characters";
        else if (tunnelGroupExists(name))
            message = "The specified tunnel-group already exists, please enter a different name.";
        if (message != null)
        {
            // The error leaves the name field focused with its text selected, ready to be retyped.
            PromptDialog.displayMessage(namePanel, message, 2);
            namePanel.nameField.selectAll();
            namePanel.nameField.requestFocus();
            return false;
        }
        return super.pdmValidate();
    }

    private static boolean tunnelGroupExists(String name)
    {
        return AppContext.getDevice().stripGroup().getHostConfig().containsKey(name);
    }


    /**
     * Base for sub-tabs whose container must be an AaaServerGroupTab. Subclasses fill validators,
     * and validate shows the first non-null message and returns false.
     */
    static abstract class PageBase2 implements TabPage
    {
        protected Component component;
        protected AaaServerGroupTab page;
        protected NameValidator[] validators;
        
        PageBase2(TabbedPageController container, Component component)
        {
            this.page = (AaaServerGroupTab)container;
            this.component = component;
        }
        
        public boolean isDirty()
        {
            return true;
        }
        
        public Component getComponent()
        {
            return component;
        }
                
        public boolean validate()
        {
            for (int i = 0; i < validators.length; i++)
            {
                String message = validators[i].validate();
                if (message != null)
                {
                    PromptDialog.displayMessage(component, message, 2);
                    return false;
                }
            }
            return true;
        }
    }
    
    /**
     * A null result means valid; any other string is the error message shown to the user.
     */
    interface NameValidator
    {
        String validate();
    }
}
