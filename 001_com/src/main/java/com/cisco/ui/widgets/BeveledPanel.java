package com.cisco.ui.widgets;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel with beveled lines along its top and bottom borders.
 * <P> Encapsulates a content panel and an optional Image on its right side.
 */
@SuppressWarnings("serial")
public class BeveledPanel extends JPanel
{
    /**
     * Wraps content in a flow or grid layout, with an optional image on the east side, and paints
     * double bevel lines at the top and bottom.
     */
    private static final int LINE_THICKNESS = 2;
    private static final int SEPARATOR_WIDTH = 4;

    /**
     * Returned as-is by getInsets, 3 px per side by default.
     */
    private Insets insets = new Insets( 3, 3, 3, 3 );

    private JPanel contentPanel = new JPanel();
    private JPanel imagePanel = new JPanel();
    /**
     * Stays null when no image is given.
     */
    public JLabel imageLabel = null;

    private boolean showTopLine = true;
    private boolean showBottomLine = true;

    /**
     * Construct with the default layout and alignment.
     * @param sideImage
     *        the image to be displayed
     */
    public BeveledPanel( Image sideImage )
    {
        this( Alignment.FLOW, Alignment.DEFAULT, Alignment.DEFAULT, 2, sideImage );
    }

    /**
     * Construct with the default alignment.
     * @param givenStyle
     *        the layout of the content
     * @param gap
     *        the gap between the components
     * @param sideImage
     *        the image to be displayed on the right side.
     */
    public BeveledPanel( Alignment givenStyle, int gap, Image sideImage )
    {
        this( givenStyle, Alignment.DEFAULT, Alignment.DEFAULT, gap, sideImage );
    }

    /**
     * Construct another way.
     * @param givenStyle
     *        the layout of the content
     * @param gap
     *        the gap between the components
     * @param sideImage
     *        the image to be displayed on the right side.
     */
    public BeveledPanel( Alignment givenStyle, Alignment givenHAlign,
                         Alignment givenVAlign, int gap, Image sideImage )
    {
        this.setBackground( this.getBackground() );
        // Only FLOW or GRID is accepted; anything else throws before any layout is set.
        this.require( (givenStyle == Alignment.FLOW) || (givenStyle == Alignment.GRID) );
        this.setLayout( new BorderLayout() );
        imagePanel.setLayout( new BorderLayout() );
        contentPanel.setLayout( (givenStyle == Alignment.GRID)?
            new FixedGridLayout( givenHAlign, givenVAlign, gap ) :
            new AlignedFlowLayout(givenHAlign, givenVAlign, gap) );
        this.add( contentPanel, BorderLayout.CENTER );
        // The image panel is added only when there is an image, so the content then fills the full
        // width.
        if ( sideImage != null )
        {
            imageLabel = new JLabel( new ImageIcon( sideImage ) );
            imagePanel.add( imageLabel, BorderLayout.CENTER );
            this.add( imagePanel, BorderLayout.EAST );
        }
    }

    /**
     * Set whether the "top line" will be painted.
     * "Top line" is the pair of horizontal lines parallel to the top border.
     * The default is true;
     * call this to make it <code>false</code>.
     * @param  givenIsShowTopLine
     *         whether to paint the top line.
     */
    public void setShowTopLine( boolean givenIsShowTopLine )
    {
        showTopLine = givenIsShowTopLine;
    }

    /**
     * Tell whether the "top line" is being shown.
     * @see    #setShowTopLine
     * @return whether top line will be painted.
     */
    public boolean isShowTopLine()
    {
        return showTopLine;
    }

    /**
     * Set whether the "bottom line" will be painted.
     * "Bottom line" is the pair of horizontal lines parallel to the bottom border.
     * The default is true;
     * call this to make it <code>false</code>.
     * @param  givenIsShowBottomLine
     *         whether to paint the bottom line.
     */
    public void setShowBottomLine( boolean givenIsShowBottomLine )
    {
        showBottomLine = givenIsShowBottomLine;
    }

    /**
     * Tell whether the "bottom line" is being shown.
     * @see    #setShowBottomLine
     * @return whether bottom line will be painted.
     */
    public boolean isShowBottomLine()
    {
        return showBottomLine;
    }

    /**
     * Adds a component to the contentPanel for display
     * @param toAdd
     *        the component to add
     */
    public void addContent( JComponent toAdd )
    {
        contentPanel.add( toAdd );
    }

    /**
     * Returns only the content panel's components, never the image.
     */
    public Component [] getContents()
    {
        return(contentPanel.getComponents());
    }

    /**
     * Paints top and bottom beveled lines after the
     * standard component painting.
     */
    public void paintComponent( Graphics g )
    {
        // Painting errors are printed and swallowed so they do not escape paintComponent.
        try
        {
            super.paintComponent( g );

            int xOrigin = 0;
            int yOrigin = 0;
            // For a 100 by 50 panel: top lines at y 1 (dark) and 2 (bright) from x 1 to 98; bottom
            // lines at y 49 (bright) and 48 (dark) from x 0 to 99.
            int LINE_THICKNESS = 1; // inset of the lines, distinct from the class constant
            Dimension panelSize = this.getSize();

            int panelWidth = panelSize.width;
            int panelHeight = panelSize.height;
            if  ( showTopLine )
            {
                g.setColor( ColorUtils.shadowColor( getBackground() ) );
                g.drawLine(        // darker line at top
                    xOrigin + LINE_THICKNESS, yOrigin + LINE_THICKNESS,
                    xOrigin + panelWidth - (1 + LINE_THICKNESS),
                    yOrigin + LINE_THICKNESS );
                g.setColor( ColorUtils.highlightColor( getBackground() ) );
                g.drawLine(        // brighter line at top
                    xOrigin + LINE_THICKNESS, yOrigin + LINE_THICKNESS + 1,
                    xOrigin + panelWidth - (1 + LINE_THICKNESS),
                    yOrigin + LINE_THICKNESS + 1 );
            }
            if ( showBottomLine )
            {
                g.setColor( ColorUtils.highlightColor( getBackground() ) );
                g.drawLine(        // brighter line at bottom
                    ( xOrigin + LINE_THICKNESS ) - 1, yOrigin + panelHeight - LINE_THICKNESS,
                    xOrigin + panelWidth - LINE_THICKNESS, yOrigin + panelHeight - LINE_THICKNESS );
                g.setColor( ColorUtils.shadowColor( getBackground() ) );
                g.drawLine(        // darker line at bottom
                    ( xOrigin + LINE_THICKNESS ) - 1, yOrigin + panelHeight - LINE_THICKNESS - 1,
                    xOrigin + panelWidth - LINE_THICKNESS, yOrigin + panelHeight - LINE_THICKNESS - 1 );
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Adds an empty JPanel for spacing out the
     * content elements in order to adjust their position.
     * @param space
     *        the width in pixels for the spacer to occupy.
     */
    public void addSpacer( int space )
    {
        JPanel spacer = new JPanel();
        spacer.setBackground( this.getBackground() );
        contentPanel.add( spacer );
        this.require( (space > 0) );
        // The spacer is half as tall as it is wide, e.g. 10 gives 10 by 5.
        spacer.setSize( space, space / 2 );
    }

    /**
     * Adds a separator component
     * to visually partition something from its predecessor
     * in the content element.
     * @param height
     *        the height to set for the separator, in pixels.
     */
    public void addSeparator( int height )
    {
        SeparatorPanel separator = new SeparatorPanel();
        separator.setBackground( this.getBackground() );
        // Checked before adding, so a non-positive height adds no separator.
        this.require( (height > 0) );
        separator.setSize( SEPARATOR_WIDTH, height );
        contentPanel.add( separator );
    }///////

    /**
     * Return the insets of this <code>BeveledPanel</code>.
     */
    public Insets getInsets()
    {
        return(insets);
    }//////

    /**
     * Sets this <code>BeveledPanel</code>'s insets.
     * @param  anInset is this <code>Insets</code> object.
     */
    public void setInsets( Insets anInset )
    {
        // The given object is stored and returned by getInsets, so later changes to it change the
        // panel's insets.
        insets = anInset;
    }//////

    /**
     * Throws IllegalArgumentException if
     * condition is false.
     * @param condition the expression to check.
     */
    protected void require( boolean condition )
    {
        // Used to validate constructor and method arguments; throws IllegalArgumentException when
        // false.
        if( ! condition )
        {
            throw new IllegalArgumentException( "boolean expression false" );
        }
    }//////
}
