/*
 * Offers completion hints for a text component by looking up objects in the current device's name
 * table that match the typed text, up to maxResults of them, limited to the type codes in
 * filterTypes. findHints clears and refills one reused results list on every call, so each call
 * returns the same list object and the next lookup overwrites it. Accepting a hint turns the
 * chosen NetworkService into display text before passing it to the superclass. Ctrl+Space is the
 * key stroke returned for showing hints.
 */
package com.cisco.pdm.hint.completion;

import com.cisco.pdm.pdmdata.acl.NetworkService;
import com.cisco.pdm.pdmdata.acl.PortMatch;
import com.cisco.pdm.policyview.ServiceListCellRenderer;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.AbstractWordHints;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

public class MetricHintPopup extends AbstractWordHints
{
    /**
     * Type codes passed to lookupObjects; acceptHint also checks whether exactly one code is set.
     */
    int[] filterTypes = new int[] { -6, 6, 17 };

    List results = new ArrayList();

    int maxResults;

    public MetricHintPopup( JTextComponent component, int maxResults )
    {
        super( component );
        this.maxResults = maxResults;
    }

    @Override
    protected JList createList()
    {
        JList result = super.createList();
        result.setCellRenderer( ServiceListCellRenderer.getInstance() );
        return result;
    }

    public void setMaxResults( int maxResults )
    {
        this.maxResults = maxResults;
    }

    public void setFilterTypes( int[] types )
    {
        this.filterTypes = types;
    }

    @Override
    protected List findHints( String text )
    {
        // Empty text returns the cleared, empty list without a lookup.
        results.clear();
        if ( text.length() > 0 )
        {
            MainFrameController.currentDevice().getNameTable()
                    .lookupObjects( text, maxResults, filterTypes, results );
        }
        return results;
    }

    @Override
    public void acceptHint( Object selectedHint )
    {
        // A hint that is not a NetworkService throws ClassCastException here; a null hint is
        // ignored and nothing is inserted.
        NetworkService ns = (NetworkService) selectedHint;
        if ( ns != null )
        {
            String selection;
            // When one filter type is set and it equals the chosen PortMatch's port number, only
            // the port label is inserted; otherwise the renderer's full label is used. For
            // example, filterTypes {6} and a PortMatch with port number 6 inserts getPortLabel().
            if ( ( ns instanceof PortMatch ) && filterTypes.length == 1
                    && ns.getPortNumber() == filterTypes[0] )
            {
                selection = ( (PortMatch) ns ).getPortLabel();
            }
            else
            {
                selection = ServiceListCellRenderer.getFullLabel( ns );
            }
            super.acceptHint( selection );
        }
    }

    @Override
    protected KeyStroke getShowHintsKeyStroke()
    {
        return KeyStroke.getKeyStroke( KeyEvent.VK_SPACE, KeyEvent.CTRL_MASK );
    }
}
