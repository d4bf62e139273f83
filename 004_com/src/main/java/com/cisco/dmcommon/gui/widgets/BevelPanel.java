/*
 * Lays out caller-supplied components in a central panel, arranged by a row or column layout, with
 * an optional image at the east side, and paints a two-line etched edge along the top and bottom.
 * The constructor fixes the layout once. addContent, addSpacer and addRule then append to
 * contentPanel in call order. BorderLayout reads the insets from getInsets when it places the two
 * panels, so the 3-pixel default keeps children off the edge lines painted at rows 1-2 and in the
 * last two rows.
 */
package com.cisco.dmcommon.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Panel;

import tea.set.ImageCanvas;

public class BevelPanel extends Panel
{

    /**
     * Spacing handed to the layout by the image-only constructor.
     */
    private static final int defaultSpacing = 2;
    /**
     * Width of each rule from addRule; the constructors use their own spacing parameter, which
     * shadows this field.
     */
    private static final int spacing = 4;

    /**
     * Returned by getInsets; setInsets does not invalidate the panel, so a replacement applies at
     * the next layout pass.
     */
    private Insets insets = new Insets( 3, 3, 3, 3 );

    /**
     * Public so callers may add to it directly; its layout is set once in the constructor.
     */
    public Panel contentPanel = new Panel();
    private Panel sidePanel = new Panel();
    /**
     * Stays null when the constructor gets no image.
     */
    public ImageCanvas imageView = null;

    private boolean showTopEdge = true;
    private boolean showBottomEdge = true;

    private boolean layoutDone = false;

    public BevelPanel( Image image )
    {
        this( LayoutMode.ROW, LayoutMode.CENTER,
            LayoutMode.CENTER, defaultSpacing, image );
    }

    public BevelPanel( LayoutMode layoutMode, int spacing,
        Image image )
    {
        this( layoutMode, LayoutMode.CENTER,
            LayoutMode.CENTER, spacing, image );
    }

    public BevelPanel( LayoutMode layoutMode,
        LayoutMode horizontalAlignment,
        LayoutMode verticalAlignment,
        int spacing, Image image )
    {
        super();

        layoutDone = layoutDone;

        setBackground( getBackground() );

        // Throws IllegalArgumentException for any mode other than ROW or COLUMN, so the else
        // branch below only sees ROW.
        checkCondition( layoutMode == LayoutMode.ROW ||
            layoutMode == LayoutMode.COLUMN );

        setLayout( new BorderLayout() );
        sidePanel.setLayout( new BorderLayout() );

        if ( layoutMode == LayoutMode.COLUMN )
            contentPanel.setLayout(
                new ColumnLayout( horizontalAlignment,
                    verticalAlignment, spacing ) );
        else
            contentPanel.setLayout(
                new RowLayout( horizontalAlignment,
                    verticalAlignment, spacing ) );

        add( contentPanel, "Center" );
        // Without an image, sidePanel is never added and the east area stays empty.
        if ( image != null )
        {
            imageView = new ImageCanvas( image );
            sidePanel.add( imageView, "Center" );
            add( sidePanel, "East" );
        }
    }

    public void setShowTopEdge( boolean showTopEdge )
    {
        this.showTopEdge = showTopEdge;
    }

    public boolean getShowTopEdge()
    {
        return showTopEdge;
    }

    public void setShowBottomEdge( boolean showBottomEdge )
    {
        this.showBottomEdge = showBottomEdge;
    }

    public boolean getShowBottomEdge()
    {
        return showBottomEdge;
    }

    public void addContent( Component component )
    {
        contentPanel.add( component );
    }

    public void paint( Graphics graphics )
    {
        if ( graphics == null )
            return;
        // Draws on a copy so the colour changes below do not leak into the caller's Graphics; the
        // copy is disposed in finally even if drawing throws.
        graphics = graphics.create();

        try
        {
            super.paint( graphics );

            int xPos = 0;
            int yPos = 0;
            int margin = 1;

            Dimension parentSize = getSize();
            int rectWidth = parentSize.width;
            int rectHeight = parentSize.height;

            // With margin 1 and a width of 100, the top edge is two lines from x=1 to x=98, at y=1
            // in the subtle variant and at y=2 in the contrasting colour.
            if ( showTopEdge )
            {
                graphics.setColor(
                    ColorUtil.subtleVariant(
                        getBackground() ) );
                graphics.drawLine(
                    xPos + margin, yPos + margin,
                    xPos + rectWidth - (margin + 1),
                    yPos + margin );

                graphics.setColor(
                    ColorUtil.contrastingText(
                        getBackground() ) );
                graphics.drawLine(
                    xPos + margin,
                    yPos + margin + 1,
                    xPos + rectWidth - (margin + 1),
                    yPos + margin + 1 );
            }

            // The bottom lines run the full width and use the reverse colour order of the top
            // edge; a 100x40 panel gets lines from x=0 to x=99 at y=39 (contrasting) and y=38
            // (subtle variant).
            if ( showBottomEdge )
            {
                graphics.setColor(
                    ColorUtil.contrastingText(
                        getBackground() ) );
                graphics.drawLine(
                    xPos + margin - 1,
                    yPos + rectHeight - margin,
                    xPos + rectWidth - margin,
                    yPos + rectHeight - margin );

                graphics.setColor(
                    ColorUtil.subtleVariant(
                        getBackground() ) );
                graphics.drawLine(
                    xPos + margin - 1,
                    yPos + rectHeight - margin - 1,
                    xPos + rectWidth - margin,
                    yPos + rectHeight - margin - 1 );
            }
        }
        catch ( Exception e )
        {
            // Drawing failures are printed rather than thrown out of paint.
            e.printStackTrace();
        }
        finally
        {
            graphics.dispose();
        }
    }

    public void addSpacer( int size )
    {
        Dimension parentSize = getSize();
        Canvas spacer = new Canvas();
        spacer.setBackground( getBackground() );
        contentPanel.add( spacer );
        checkCondition( size > 0 );
        // The spacer is half as tall as it is wide, rounded down: size 5 gives a 5x2 canvas.
        spacer.setSize( size, size / 2 );
    }

    public void addRule( int rulerLength )
    {
        VerticalSeparator ruler = new VerticalSeparator();
        ruler.setBackground( getBackground() );
        // Checked before the add, so a non-positive length leaves contentPanel unchanged.
        checkCondition( rulerLength > 0 );
        // The width comes from the static spacing field, 4 pixels.
        ruler.setSize( spacing, rulerLength );
        contentPanel.add( ruler );
    }

    public Insets getInsets()
    {
        return insets;
    }

    public void setInsets( Insets insets )
    {
        this.insets = insets;
    }

    /**
     * Throws IllegalArgumentException when the condition is false.
     */
    protected void checkCondition( boolean expression )
    {
        if ( !expression )
            throw new java.lang.IllegalArgumentException(
                "boolean expression false" );
    }
}
