/*
 * Offers completion hints by finding rules in the current device's primary blocks that match the
 * typed text, within the minLength and maxLength bounds. Before each lookup it sets the shared
 * renderer's filter text to the part of the input before the first slash. The same renderer draws
 * the hint list. Results go into one reused list that is cleared on every call. Accepting a hint
 * inserts the display name computed by ObjectListCellRenderer.displayNameFor.
 */
package com.cisco.pdm.hint.completion;

import com.cisco.pdm.policyview.ObjectListCellRenderer;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.db.AbstractWordHints;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

public class PathHintPopup extends AbstractWordHints
{
    int minLength;

    int maxLength;

    List results = new ArrayList();

    /**
     * Same object that createList installs on the list, so the filter text set in findHints is
     * held by the renderer the list uses.
     */
    ObjectListCellRenderer renderer = ObjectListCellRenderer.getInstance();

    /**
     * Parameter order is maxLength first, then minLength.
     */
    public PathHintPopup( JTextComponent component, int maxLength, int minLength )
    {
        super( component );
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    @Override
    protected JList createList()
    {
        JList result = super.createList();
        result.setCellRenderer( renderer );
        return result;
    }

    public void setMinLength( int minLength )
    {
        this.minLength = minLength;
    }

    public void setMaxLength( int maxLength )
    {
        this.maxLength = maxLength;
    }

    @Override
    protected List findHints( String text )
    {
        // Example: "inside/10" sets the filter to "inside"; text without a slash is used whole,
        // including the empty string.
        int ix = text.indexOf( '/' );
        if ( ix != -1 )
        {
            String filter = text.substring( 0, ix );
            renderer.setFilterText( filter );
        }
        else
        {
            renderer.setFilterText( text );
        }
        results.clear();
        // The filter text is updated even for empty text, but no lookup runs then.
        if ( text.length() > 0 )
        {
            MainFrameController.currentDevice().getPrimaryBlocks()
                    .findRulesMatching( text, minLength, maxLength, results );
        }
        return results;
    }

    @Override
    public void acceptHint( Object selectedHint )
    {
        if ( selectedHint != null )
        {
            String displayedText = ObjectListCellRenderer
                    .displayNameFor( selectedHint, null );
            super.acceptHint( displayedText );
        }
    }

    @Override
    protected KeyStroke getShowHintsKeyStroke()
    {
        return KeyStroke.getKeyStroke( KeyEvent.VK_SPACE, KeyEvent.CTRL_MASK );
    }

}
