/*
 * Shows a popup menu of four items, with a separator before the last, when the popup-trigger mouse
 * event occurs on a host component. The constructor builds the items, then adds a mouse listener
 * to the host and routes every item's action to one ConfigGate. Each time the menu opens, Edit,
 * Delete and Configure are enabled or disabled from the two enabler components and the gate, so
 * the menu matches their state at that moment.
 */
package com.cisco.pdm.gui;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

/**
* Popup menu with Add, Edit, Delete and Configure Hardware Properties items.
*/
public class ContextMenu extends javax.swing.JPopupMenu
{
    /**
     * One listener serves every menu item and also decides whether Configure Hardware Properties
     * is enabled when the menu opens.
     */
    public interface ConfigGate extends ActionListener
    {
        public boolean isConfigEnabled();
    }

    /**
     * Edit and Delete copy the isEnabled state of these components each time the menu opens.
     */
    private java.awt.Component editEnabler;
    private java.awt.Component deleteEnabler;
    private ConfigGate configGate;

    //
    // Constructor
    //

    /** Constructor for ContextMenu */
    public ContextMenu( ConfigGate actionListener,
                        java.awt.Component attachTo,
                        java.awt.Component editEnabler,
                        java.awt.Component deleteEnabler )
    {
        super();

        this.configGate = actionListener;
        this.editEnabler = editEnabler;
        this.deleteEnabler = deleteEnabler;

        // The items must exist first, because attachListeners adds the listener only to components
        // already in the menu.
        buildItems();
        attachListeners( actionListener, attachTo );
    }

    //
    // Methods
    //

    protected void buildItems()
    {
        add ( new JMenuItem("Add...") );
        add ( new JMenuItem("Edit...") );
        add ( new JMenuItem("Delete") );
        addSeparator();
        add ( new JMenuItem("Configure Hardware Properties...") );

        // Setting the menu's font does not reach items already added, so each JMenuItem is set as
        // well. The instanceof test skips the separator.
        setFont( com.cisco.pdm.pdmdata.UiConstants.standardFont );
        java.awt.Component[] comp = getComponents();
        for ( int i=0; i<comp.length; i++ )
            if ( comp[i] instanceof JMenuItem )
                comp[i].setFont( com.cisco.pdm.pdmdata.UiConstants.standardFont );
    }

    protected void attachListeners( ActionListener configListener,
                                    java.awt.Component attachTo )
    {
        // All three events are checked because some platforms report the popup trigger on press
        // and others on release.
        attachTo.addMouseListener( new MouseAdapter() {
            public void mousePressed ( MouseEvent e ) { showOnPopupTrigger( e ); }
            public void mouseClicked ( MouseEvent e ) { showOnPopupTrigger( e ); }
            public void mouseReleased ( MouseEvent e ) { showOnPopupTrigger( e ); }
        });

        // Every item, Add included, gets the same listener. The listener tells items apart by
        // action command, which defaults to the item text.
        java.awt.Component[] comp = getComponents();
        for ( int i=0; i<comp.length; i++ )
            if ( comp[i] instanceof JMenuItem )
                ((JMenuItem)comp[i]).addActionListener( configListener );
    }

    protected void showOnPopupTrigger( MouseEvent e )
    {
        if ( e.isPopupTrigger() )
        {
            // The states are refreshed before show, so they reflect the enablers at this click
            // rather than at construction.
            updateItemStates();
            show( e.getComponent(), e.getX(), e.getY() );
        }
    }

    // enables each item according to the component or gate it is tied to
    protected void updateItemStates()
    {
        java.awt.Component[] comp = getComponents();
        for ( int i=0; i<comp.length; i++ )
        {
            if ( comp[i] instanceof JMenuItem )
            {
                JMenuItem item = (JMenuItem)comp[i];
                String label = item.getText();

                // Items are matched by label prefix, so renaming an item's text breaks its gating.
                // Add matches no branch and stays enabled.
                if ( label.startsWith("Edit") )
                    item.setEnabled( editEnabler.isEnabled() );
                else if ( label.startsWith("Delete") )
                    item.setEnabled( deleteEnabler.isEnabled() );
                else if ( label.startsWith("Configure") )
                    item.setEnabled( configGate.isConfigEnabled() );
            }
        }
    }
} // End class ContextMenu
