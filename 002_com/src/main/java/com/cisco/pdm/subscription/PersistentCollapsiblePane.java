/*
 * Provides a collapsible pane that remembers by name whether it is collapsed, in a store shared by
 * every instance. A new pane reads the store and starts collapsed if its name is listed there, and
 * each later collapse or expand updates the store.
 */
package com.cisco.pdm.subscription;

import com.cisco.guilib.swing.components.CollapsiblePane2;

import java.beans.PropertyVetoException;
import java.util.HashSet;

import javax.swing.JComponent;

public class PersistentCollapsiblePane extends CollapsiblePane2
{
    /**
     * Holds the names of collapsed panes; because entries are keyed only by name, panes that share
     * a name share one state.
     */
    private static DelimitedSetProperty collapsedPanesStore = new DelimitedSetProperty("PersistantCollapsiblePane.CollapsedPanes");

    public PersistentCollapsiblePane(String title, String name, JComponent contentPane)
    {
        super(title);
        // The name is the store key, so a null name is rejected before anything is set.
        if(name==null){
            throw new IllegalArgumentException("name cannote be empty");
        }
        setName(name);
        setContentPane(contentPane);
        setStyle(3);
        if (collapsedPanesStore.getValues().contains(name)) {
            try {
                setCollapsed(true);
            } catch (PropertyVetoException ignore) { }
        }
    }

    @Override
    public void setCollapsed(boolean collapsed) throws PropertyVetoException
    {
        String paneName = getName();
        // A pane with no name neither collapses nor expands, because super.setCollapsed is skipped
        // too.
        if(paneName==null){
            return;
        }
        try{
            HashSet collapsedPanes = collapsedPanesStore.getValues();
            // Runs before the stored set changes, so a vetoed change throws out without recording
            // anything.
            super.setCollapsed(collapsed);
            if(collapsed){
                collapsedPanes.add(paneName);
            }else{
                collapsedPanes.remove(paneName);
            }
            collapsedPanesStore.setValues(collapsedPanes);
        }catch(PropertyVetoException pve){
            throw pve;
        }
    }
    
}
