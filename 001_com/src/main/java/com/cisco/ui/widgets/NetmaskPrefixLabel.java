/*
 * A label that switches between a netmask caption and a prefix-length caption. Its preferred size
 * is fixed once, in the constructor, so switching captions does not change the requested size.
 */
package com.cisco.ui.widgets;

import java.awt.Dimension;

import javax.swing.JLabel;

public class NetmaskPrefixLabel extends JLabel 
{
    private static final String DEFAULT_NETMASK_TEXT = "Netmask:";
    private static final String DEFAULT_PREFIX_TEXT = "Prefix Length:";
    
    private boolean showingPrefix;
    private final String netmaskText;
    private final String prefixText;
    
    public NetmaskPrefixLabel()
    {
        this( NetmaskPrefixLabel.DEFAULT_NETMASK_TEXT );
    }
    
    public NetmaskPrefixLabel( String netmaskString )
    {
        this( netmaskString, NetmaskPrefixLabel.DEFAULT_PREFIX_TEXT );
    }
    
    public NetmaskPrefixLabel( String netmaskString, String prefixString )
    {
        netmaskText = netmaskString;
        prefixText = prefixString;
        this.setText( prefixText );
        // Each caption is measured by setting it in turn. The netmask text is set last, so it is
        // shown first, which matches showingPrefix starting as false.
        Dimension prefixDimension = getPreferredSize();
        this.setText( netmaskText );
        Dimension netmaskDimension = getPreferredSize();
        // The wider caption supplies the whole fixed size, height included.
        Dimension prefDimension = (prefixDimension.width > netmaskDimension.width ) ? prefixDimension : netmaskDimension;
        setPreferredSize( prefDimension );
    }
    
    public void setShowingPrefix( boolean showingPrefix )
    {
        if ( this.showingPrefix != showingPrefix )
        {
            this.setText( showingPrefix ? prefixText: netmaskText );
            this.showingPrefix = showingPrefix;
        }
    }
}
