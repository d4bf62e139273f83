package com.cisco.dmcommon.gui.widgets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * A panel that groups its components under a titled etched border. It has no layout
 * manager: components are placed by their bounds.
 */
public class TitledGroupBox
    extends JPanel
{
    private TitledBorder border = BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder(), "" );

    public TitledGroupBox()
    {
        this( "" );
    }

    public TitledGroupBox( String title )
    {
        super( null );
        border.setTitle( title );
        setBorder( border );
    }

    public void setTitle( String title )
    {
        border.setTitle( title );
        repaint();
    }

    public String getTitle()
    {
        return border.getTitle();
    }
}
