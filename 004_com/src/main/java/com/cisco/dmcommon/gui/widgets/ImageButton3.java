/*
 * Draws a lightweight AWT button in one of two styles and turns mouse and keyboard input into
 * ActionEvents. The image constructors set iconMode. paint then draws the enabled, normal or
 * pressed image inside a bevelled frame, through Graphics objects fetched with getGraphics. The
 * text constructor instead draws a caption with an optional 24x24 icon, framed by a flat, bevelled
 * or round edge. Three flags pick the picture: armed goes false while a mouse button is held,
 * pressed is true while the pointer is inside, and active gates actions. addActionListener enables
 * the mouse and key events that processEvent handles.
 */
package com.cisco.dmcommon.gui.widgets;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.Beans;

public class ImageButton3 extends Component
{

    /**
     * Reassigned from getGraphics each time drawPressedLabelled or drawIconOnly runs, and disposed
     * at the end of that call.
     */
    private Graphics cachedGraphics = getGraphics();
    private Image enabledImage = null;
    private Image pressedImage = null;
    private Image normalImage = null;
    /**
     * Returned by getPreferredSize. When enabledImage is null it is replaced by getMinimumSize's
     * result, and setBounds, setWidth and setHeight reset it to the new size.
     */
    private Dimension prefSize = new Dimension( 0, 0 );
    /**
     * Gap on each side of the image; it adds 2 * 2 = 4 pixels to each preferred dimension.
     */
    private int imageInset = 2;
    /**
     * Number of one-pixel lines drawn by drawBorder and drawShadowBorder.
     */
    private int borderWidth = 1;
    /**
     * Drawing size shared by drawLabel and the text-style edges. The text constructor, setBounds,
     * setWidth and setHeight set it, and drawBorder and drawShadowBorder overwrite it with the
     * preferred size whenever they run.
     */
    private int width = 0;
    private int height = 0;
    private ActionListener actionListener;
    private String actionCommand = null;
    /**
     * armed is cleared on mouse press and set on release. pressed is set on mouse enter and
     * cleared on exit and by every setArmed call. active gates whether actions fire.
     */
    private boolean armed = true;
    private boolean active = true;
    private boolean pressed = false;
    /**
     * When false, setActive does nothing, so active keeps its initial value.
     */
    private boolean clickable = true;
    private boolean sunken = false;
    /**
     * Chooses the paint branch and the minimum size; true for the image constructors, false for
     * the text constructor.
     */
    private boolean iconMode = true;
    /**
     * Minimum size in text style; when enabledImage is null, getPreferredSize returns this same
     * object.
     */
    private Dimension minSize = new Dimension( 50, 50 );
    /**
     * Static, so shared by all instances; both edge methods reset it to 10 before drawing round
     * corners.
     */
    private static int arcSize = 10;
    private static int iconPadding = 5;
    private static int verticalPadding = 5;
    /**
     * Icon width and height in text style; drawLabel scales any image to 24x24.
     */
    private final int iconSize = 24;
    private final int iconHeight = 24;
    private int textOffset = 20;
    private int textBottomMargin = 10;
    private Color textColor = Color.black;
    private Image hoverImage = null;
    private Image selectedImage = null;
    private String text;
    private boolean verticalLayout = true;
    private Font normalFont =
        new Font( "Dialog", Font.PLAIN, 11 );
    private Font boldFont =
        new Font( "Dialog", Font.BOLD, 11 );

    /**
     * Edge styles for borderStyle; any other value makes drawTopLeftEdge and drawBottomRightEdge
     * draw nothing, since their switches have no default.
     */
    public static final int BORDER_FLAT = 0;
    public static final int BORDER_BEVEL = 1;
    public static final int BORDER_ROUND = 2;

    public int borderStyle = BORDER_FLAT;
    private boolean focused = false;

    /**
     * Estimated pixels per character, used only by the text constructor to size the button:
     * charWidth for the vertical layout, charWidthSmall for the horizontal one.
     */
    private int charWidth = 6;
    private int charWidthSmall = 5;

    public ImageButton3()
    {
        // The setters ignore null images, so every image stays null and the preferred size falls
        // back to 30x30.
        this( null, null );
    }

    public ImageButton3( Image enabledImage, Image pressedImage )
    {
        // Reuses enabledImage as the normal image and passes clickable false, so setActive has no
        // effect on buttons built this way.
        this( enabledImage, pressedImage,
            enabledImage, false, false );
    }

    public ImageButton3( Image enabledImage, Image pressedImage,
        boolean sunken )
    {
        this( enabledImage, pressedImage,
            enabledImage, false, sunken );
    }

    public ImageButton3( Image enabledImage, Image pressedImage,
        Image normalImage )
    {
        // The three-image forms pass clickable true, so setActive can deactivate these buttons.
        this( enabledImage, pressedImage,
            normalImage, true, false );
    }

    public ImageButton3( Image enabledImage, Image pressedImage,
        Image normalImage, boolean sunken )
    {
        this( enabledImage, pressedImage,
            normalImage, true, sunken );
    }

    public ImageButton3( Image enabledImage, Image pressedImage,
        Image normalImage, boolean clickable, boolean sunken )
    {
        setEnabledImage( enabledImage );
        setPressedImage( pressedImage );
        setNormalImage( normalImage );
        setClickable( clickable );
        setSunken( sunken );

        // text is set to empty so the design-time label in paint has a string to measure.
        iconMode = true;
        text = "";

    }

    /**
     * Sizes the button from estimated character widths rather than font metrics; enabledImage
     * stays null, so getPreferredSize later returns minSize.
     */
    public ImageButton3( String text, Image hoverImage,
        Image selectedImage, boolean verticalLayout,
        int borderStyle )
    {
        this.hoverImage = hoverImage;
        this.selectedImage = selectedImage;
        this.text = text;
        this.verticalLayout = verticalLayout;
        this.borderStyle = borderStyle;
        this.iconMode = false;

        if ( this.text == null )
            this.text = "";

        if ( this.verticalLayout )
        {
            int length = this.text.length();
            // Example: the text "Save" gives a width of 4 * 6 + 5 * 2 = 34 and a height of 5 * 2 +
            // 24 + 10 = 44.
            int textWidth = length * charWidth + iconPadding * 2;
            // width is still 0 at this point, so this always picks textWidth.
            width = (width > textWidth) ? width : textWidth;
            height = verticalPadding * 2 + iconHeight + textBottomMargin;
        }
        else
        {
            int length = this.text.length();
            // Horizontal example: "Save" gives a width of 4 * 5 + 24 + 20 + 5 * 2 = 74 and a
            // height of 24 + 5 * 2 = 34.
            int textWidth = length * charWidthSmall +
                iconSize + textOffset + iconPadding * 2;
            width = (width > textWidth) ? width : textWidth;
            height = iconHeight + verticalPadding * 2;
        }

        setSize( width, height );
    }

    public void setActionCommand( String command )
    {
        actionCommand = command;
    }

    public String getActionCommand()
    {
        return actionCommand;
    }

    public void setText( String buttonText )
    {
        this.text = buttonText;
    }

    public String getText()
    {
        return this.text;
    }

    protected void setSunken( boolean sunken )
    {
        this.sunken = sunken;
    }

    protected boolean isSunken()
    {
        return sunken;
    }

    protected void setClickable( boolean clickable )
    {
        this.clickable = clickable;
    }

    protected boolean isClickable()
    {
        return clickable;
    }

    public void setBackground( Color color )
    {
        super.setBackground( color );
    }

    /**
     * Routes repaint requests straight to paint.
     */
    public void update( Graphics g )
    {
        paint( g );
    }

    public void paint( Graphics graphics )
    {
        if ( graphics == null )
            return;

        // In a bean builder, draws only an outline and the caption, without an image.
        if ( Beans.isDesignTime() )
        {
            Dimension dim = getSize();
            graphics.setColor(
                ColorUtil.subtleVariant( getBackground() ) );
            graphics.drawRect( 0, 0, dim.width - 2, dim.height - 2 );

            drawLabel( graphics, null, text );
        }
        else if ( iconMode )
        {
            // The effective choice is this: armed and not pressed draws the plain icon, armed and
            // pressed draws the framed pressed image, and not armed draws the pressed image with a
            // reversed frame. These methods draw through their own getGraphics results, not
            // through the graphics argument.
            try
            {
                graphics.setColor( getBackground() );

                if ( (isArmed()) && (!isPressed()) )
                    drawIconOnly();
                else if ( isArmed() )
                {
                    if ( isPressed() )
                        drawPressedLabelled();
                    else
                        drawIconOnly();
                }
                else
                    drawPressedIcon();
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
            finally
            {
                graphics.dispose();
            }
        }
        else
        {
            try
            {
                // The effective choice is this: an inactive button draws the normal state.
                // Otherwise armed and not pressed is hover, armed and pressed is raised, and not
                // armed is sunken.
                graphics.setColor( SystemColor.control );

                if ( !isActive() )
                    drawNormalState( graphics );
                else if ( (isArmed()) && (!isPressed()) )
                    drawHoverState( graphics );
                else if ( isArmed() )
                {
                    if ( isPressed() )
                        drawRaised( graphics );
                    else
                        drawHoverState( graphics );
                }
                else
                    drawSunkenState( graphics );
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
            finally
            {
                graphics.dispose();
            }
        }
    }

    /**
     * Draws the top-left border in the contrasting colour and the bottom-right shadow in black
     * when sunken, otherwise in the subtle variant, then draws the pressed image. Returns without
     * drawing when getGraphics gives null, as it does before the component is displayable, or when
     * no pressed image is set.
     */
    protected void drawPressedLabelled()
    {
        cachedGraphics = getGraphics();
        Point location = getCenteredPoint();
        pressedImage = getPressedImage();

        if ( (cachedGraphics == null) || (pressedImage == null) )
            return;

        try
        {
            cachedGraphics.setColor( getBackground() );
            drawBorder(
                cachedGraphics, ColorUtil.contrastingText( getBackground() ) );

            if ( isSunken() )
                drawShadowBorder( cachedGraphics, Color.black );
            else
                drawShadowBorder(
                    cachedGraphics, ColorUtil.subtleVariant( getBackground() ) );

            cachedGraphics.setColor( getBackground() );
            // The cleared area is sized from enabledImage, so both images are read. With a 24x24
            // image at location (0,0) it clears 24x24 at (2,2), then fills 25x25 in the background
            // colour.
            cachedGraphics.clearRect( location.x + 2, location.y + 2,
                enabledImage.getWidth( this ), enabledImage.getHeight( this ) );
            cachedGraphics.fillRect( location.x + 2, location.y + 2,
                enabledImage.getWidth( this ) + 1, enabledImage.getHeight( this ) + 1 );
            // The image sits at location plus imageInset + 1, so at (3,3) when the component is at
            // its preferred size and location is (0,0).
            cachedGraphics.drawImage( pressedImage,
                location.x + imageInset + 1, location.y + imageInset + 1,
                this );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        finally
        {
            cachedGraphics.dispose();
        }
    }

    /**
     * Draws the enabled image when active and the normal image otherwise, with no frame.
     */
    protected void drawIconOnly()
    {
        cachedGraphics = getGraphics();
        Point location = getCenteredPoint();
        Image logo = isActive() ?
            getEnabledImage() : getNormalImage();

        if ( (cachedGraphics == null) || (enabledImage == null) )
            return;

        try
        {
            cachedGraphics.setColor( getBackground() );
            cachedGraphics.drawImage(
                logo, location.x + imageInset + 1,
                location.y + 1 + imageInset, this );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        finally
        {
            cachedGraphics.dispose();
        }
    }

    /**
     * Same layout as drawPressedLabelled, but with the frame colours swapped: subtle variant on
     * the top-left, contrasting colour on the bottom-right.
     */
    protected void drawPressedIcon()
    {
        Graphics pressedIconGraphics = getGraphics();
        Point location = getCenteredPoint();
        pressedImage = getPressedImage();

        if ( (pressedIconGraphics == null) || (pressedImage == null) )
            return;

        try
        {
            pressedIconGraphics.setColor( getBackground() );
            drawBorder(
                pressedIconGraphics, ColorUtil.subtleVariant( getBackground() ) );
            drawShadowBorder(
                pressedIconGraphics, ColorUtil.contrastingText( getBackground() ) );
            pressedIconGraphics.clearRect( location.x + 2, location.y + 2,
                enabledImage.getWidth( this ), enabledImage.getHeight( this ) );
            pressedIconGraphics.setColor( getBackground() );
            pressedIconGraphics.fillRect( location.x + 2, location.y + 2,
                enabledImage.getWidth( this ) + 1, enabledImage.getHeight( this ) + 1 );
            pressedIconGraphics.drawImage( pressedImage,
                location.x + imageInset + 1, location.y + imageInset + 1,
                this );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        finally
        {
            pressedIconGraphics.dispose();
        }
    }

    /**
     * Centres the preferred-size box inside the actual size using integer halves. A 40x40 button
     * with a 29x29 preferred size gives (20 - 14, 20 - 14) = (6, 6); equal sizes give (0, 0).
     */
    protected Point getCenteredPoint()
    {
        Dimension size = getSize();
        Dimension preferred = getPreferredSize();

        return new Point(
            (size.width / 2) - (preferred.width / 2),
            (size.height / 2) - (preferred.height / 2) );
    }

    public Image getEnabledImage()
    {
        return enabledImage;
    }

    /**
     * A null argument is ignored and the old image kept. A width of 0 or less means the size is
     * not yet known, so it waits up to 100 ms for loading.
     */
    public void setEnabledImage( Image i )
    {
        if ( i != null )
        {
            this.enabledImage = i;

            if ( enabledImage.getWidth( null ) <= 0 )
                waitForImage( this, enabledImage );
        }
    }

    public void setHoverImage( Image i )
    {
        if ( i != null )
        {
            this.hoverImage = i;

            if ( hoverImage.getWidth( null ) <= 0 )
                waitForImage( this, hoverImage );
        }
    }

    public void setSelectedImage( Image i )
    {
        if ( i != null )
        {
            this.selectedImage = i;

            if ( selectedImage.getWidth( null ) <= 0 )
                waitForImage( this, selectedImage );
        }
    }

    public Image getPressedImage()
    {
        return pressedImage;
    }

    public void setPressedImage( Image i )
    {
        if ( i != null )
        {
            this.pressedImage = i;

            if ( pressedImage.getWidth( null ) <= 0 )
                waitForImage( this, pressedImage );
        }
    }

    public Image getNormalImage()
    {
        return normalImage;
    }

    public void setNormalImage( Image i )
    {
        if ( i != null )
        {
            this.normalImage = i;

            if ( normalImage.getWidth( null ) <= 0 )
                waitForImage( this, normalImage );
        }
    }

    protected int getImageInset()
    {
        return imageInset;
    }

    protected int getBorderWidth()
    {
        return borderWidth;
    }

    /**
     * Draws borderWidth top and left lines from the preferred size: one layer at 29x29 draws
     * (0,0)-(28,0) and (0,1)-(0,28).
     */
    protected void drawBorder( Graphics graphics, Color borderColor )
    {
        int borderLayers = getBorderWidth();
        graphics.setColor( borderColor );

        int xPos = 0;
        int yPos = 0;

        // These assignments overwrite the shared width and height fields, which drawLabel and the
        // edge methods also read.
        width = getPreferredSize().width;
        height = getPreferredSize().height;

        for ( int i = 0; i < borderLayers; i++ )
        {
            graphics.drawLine( xPos + i, yPos + i,
                xPos + width - (i + 1), yPos + i );

            graphics.drawLine( xPos + i, yPos + i + 1,
                xPos + i, yPos + height - (i + 1) );
        }
    }

    /**
     * Draws bottom and right lines from the outside in: one layer at 29x29 draws the bottom
     * (0,28)-(28,28) and the right (28,0)-(28,28).
     */
    protected void drawShadowBorder( Graphics graphics, Color shadowColor )
    {
        int shadowWidth = getBorderWidth();
        graphics.setColor( shadowColor );

        width = getPreferredSize().width;
        height = getPreferredSize().height;
        int xPos = 0;
        int yPos = 0;

        for ( int i = 1; i <= shadowWidth; i++ )
        {
            graphics.drawLine( xPos + i - 1,
                yPos + height - i,
                xPos + width - i,
                yPos + height - i );
            graphics.drawLine( xPos + width - i,
                yPos + i - 1,
                xPos + width - i,
                yPos + height - i );
        }
    }

    /**
     * With an image, returns its size plus 2 * inset + 1 on each axis, so a 24x24 image with inset
     * 2 gives 29x29. Each call may block up to 100 ms in waitForImage while the image is still
     * loading. The same Dimension object is returned and mutated on later calls.
     */
    public Dimension getPreferredSize()
    {
        if ( enabledImage == null )
        {
            prefSize = getMinimumSize();
        }
        else
        {
            int inset = getImageInset();

            waitForImage( this, enabledImage );
            prefSize.width =
                enabledImage.getWidth( this ) + 2 * inset + 1;
            prefSize.height =
                enabledImage.getHeight( this ) + 2 * inset + 1;
        }
        return prefSize;
    }

    /**
     * Icon style is fixed at 30x30; text style returns minSize, which setBounds, setWidth and
     * setHeight replace.
     */
    public Dimension getMinimumSize()
    {
        if ( iconMode )
            return new Dimension( 30, 30 );
        else
            return minSize;
    }

    /**
     * Plain font, hover image and no edge; restores the caller's colour and font afterwards.
     */
    public void drawHoverState( Graphics g )
    {
        Color col = g.getColor();
        Font font = g.getFont();
        g.setFont( normalFont );

        g.setColor( textColor );
        drawLabel( g, hoverImage, text );

        g.setFont( font );
        g.setColor( col );
    }

    /**
     * A light highlight on the top-left and a shadow on the bottom-right give a raised look, with
     * a bold caption and the selected image.
     */
    public void drawRaised( Graphics g )
    {
        Color col = g.getColor();
        Font font = g.getFont();
        g.setFont( boldFont );

        g.setColor( SystemColor.controlLtHighlight );
        drawTopLeftEdge( g );

        g.setColor( SystemColor.controlShadow );
        drawBottomRightEdge( g );

        g.setColor( textColor );
        drawLabel( g, selectedImage, text );

        g.setFont( font );
        g.setColor( col );
    }

    /**
     * The text constructor never sets normalImage, so unless setNormalImage is called only the
     * caption is drawn; drawLabel skips a null image.
     */
    public void drawNormalState( Graphics g )
    {
        Color col = g.getColor();
        Font font = g.getFont();
        g.setFont( normalFont );

        g.setColor( textColor );
        drawLabel( g, normalImage, text );

        g.setFont( font );
        g.setColor( col );
    }

    /**
     * Reads the width and height fields, not getSize; each style also draws both left-hand
     * corners.
     */
    public void drawTopLeftEdge( Graphics g )
    {
        switch ( borderStyle )
        {
            case BORDER_FLAT:
                g.drawLine( 0, 0, width - 1, 0 );
                g.drawLine( 0, 0, 0, height - 1 );
                break;

            case BORDER_BEVEL:
                // Bevel at width 34: a top line from x=2 to x=31 and a left line from y=2 to
                // y=height-3, plus diagonals cutting both left corners.
                g.drawLine( 2, 0, width - 3, 0 );
                g.drawLine( 0, 2, 0, height - 3 );
                g.drawLine( 2, 0, 0, 2 );
                g.drawLine( 0, height - 3, 2, height - 1 );
                break;

            case BORDER_ROUND:
                arcSize = 10;
                // Round with arcSize 10: the straight runs stop 5 pixels short of each corner,
                // where quarter arcs of a 10x10 box fill in, 90-180 degrees at the top-left and
                // 180-270 at the bottom-left.
                g.drawLine( arcSize / 2, 0, width - arcSize / 2 - 1, 0 );
                g.drawLine( 0, arcSize / 2, 0, height - arcSize / 2 - 1 );

                g.drawArc( 0, 0, arcSize, arcSize, 90, 90 );
                g.drawArc( 0, height - arcSize - 1, arcSize, arcSize, 180, 90 );
                break;
        }
    }

    /**
     * Centres the caption using real font metrics. Vertical example with width 34, height 44 and a
     * 24-pixel caption: x = 5 + (34 - 10 - 24) / 2 = 5, baseline y = 44 - 5 + 1 = 40, icon at ((34
     * - 24) / 2, 4) = (5, 4).
     */
    public void drawLabel( Graphics g, Image imageToDraw, String text )
    {
        int textWidth = g.getFontMetrics().stringWidth( text );
        if ( verticalLayout )
        {
            g.drawString( text,
                iconPadding + (width - iconPadding * 2 - textWidth) / 2,
                height - verticalPadding + 1 );
            if ( imageToDraw != null )
                g.drawImage(
                    imageToDraw, (width - iconSize) / 2, verticalPadding - 1,
                    iconSize, iconHeight, this );
        }
        else
        {
            // Horizontal layout: the caption starts at x = 24 + 10 = 34 with its baseline at
            // height - 11, and the icon sits at (5, 5) to its left.
            g.drawString( text,
                iconSize +
                    textOffset / 2,
                height - 11 );
            if ( imageToDraw != null )
                g.drawImage(
                    imageToDraw, iconPadding, verticalPadding, iconSize,
                    iconHeight, this );
        }
    }

    /**
     * Mirror of drawTopLeftEdge for the right and bottom sides, including both right-hand corners.
     */
    public void drawBottomRightEdge( Graphics g )
    {
        switch ( borderStyle )
        {
            case BORDER_FLAT:
                g.drawLine( width - 1, height - 1, width - 1, 0 );
                g.drawLine( width - 1, height - 1, 0, height - 1 );
                break;

            case BORDER_BEVEL:
                g.drawLine( width - 1, 3, width - 1, height - 3 );
                g.drawLine( 3, height - 1, width - 3, height - 1 );

                g.drawLine( width - 3, 0, width - 1, 2 );
                g.drawLine( width - 3, height - 1, width - 1, height - 3 );
                break;

            case BORDER_ROUND:
                arcSize = 10;
                g.drawLine( width - 1, height - arcSize / 2 - 1, width - 1, arcSize / 2 );
                g.drawLine( width - arcSize / 2 - 1, height - 1, arcSize / 2, height - 1 );

                g.drawArc( width - arcSize - 1, 0, arcSize, arcSize, 0, 90 );
                g.drawArc( width - arcSize - 1, height - arcSize - 1, arcSize, arcSize, 270, 90 );
                break;
        }
    }

    /**
     * Colours are reversed from drawRaised: shadow on the top-left, highlight on the bottom-right.
     */
    public void drawSunkenState( Graphics g )
    {
        Color col = g.getColor();
        Font font = g.getFont();
        g.setFont( boldFont );

        g.setColor( SystemColor.controlShadow );
        drawTopLeftEdge( g );

        g.setColor( SystemColor.controlLtHighlight );
        drawBottomRightEdge( g );

        g.setColor( textColor );
        drawLabel( g, selectedImage, text );

        g.setFont( font );
        g.setColor( col );
    }

    /**
     * Keeps width, height, minSize and prefSize equal to the new bounds, so text-style buttons
     * report the last bounds as their minimum and preferred size.
     */
    public void setBounds( int x, int y, int w, int h )
    {
        width = w;
        height = h;
        minSize = new Dimension( width, height );
        prefSize = new Dimension( width, height );

        super.setBounds( x, y, w, h );
    }

    /**
     * Keeps the current height; setHeight likewise keeps the current width.
     */
    public void setWidth( int w )
    {
        this.width = w;
        minSize = new Dimension( width, height );
        prefSize = new Dimension( width, height );

        super.setSize( w, height );
    }

    public void setHeight( int h )
    {
        this.height = h;
        minSize = new Dimension( width, height );
        prefSize = new Dimension( width, height );

        super.setSize( width, h );
    }

    /**
     * Blocks the caller for at most 100 ms and returns whether or not the image finished loading;
     * an interrupt is printed, not rethrown.
     */
    protected void waitForImage( Component comp, Image image )
    {
        MediaTracker tracker = new MediaTracker( comp );
        try
        {
            tracker.addImage( image, 0 );
            tracker.waitForID( 0, 100 );
        }
        catch ( InterruptedException e )
        {
            System.out.println( "exception: " +
                e.getMessage() );
            e.printStackTrace();
        }
    }

    public boolean isArmed()
    {
        return armed;
    }

    public boolean isActive()
    {
        return active;
    }

    /**
     * Also clears pressed. After a mouse release the button therefore shows the hover or
     * plain-icon picture, even with the pointer still over it, until the next enter event.
     */
    public void setArmed( boolean armed )
    {
        this.armed = armed;
        setPressed( false );
        this.repaint();
    }

    /**
     * Ignored unless clickable. Deactivating resets armed to true and pressed to false directly,
     * without calling setArmed.
     */
    public void setActive( boolean active )
    {
        if ( isClickable() )
        {
            this.active = active;

            if ( !this.active )
            {
                armed = true;
                pressed = false;
            }

            this.repaint();
        }
    }

    protected boolean isPressed()
    {
        return pressed;
    }

    protected void setPressed( boolean pressed )
    {
        this.pressed = pressed;
    }

    /**
     * Keeps focus traversal from landing here; keys can still arrive after the requestFocus made
     * on a mouse press.
     */
    public boolean isFocusTraversable()
    {
        return false;
    }

    /**
     * AWTEventMulticaster chains the new listener onto any earlier ones. Enabling the masks lets
     * processEvent see mouse and key events even when no mouse or key listeners are registered.
     */
    public void addActionListener( ActionListener listener )
    {
        this.actionListener =
            AWTEventMulticaster.add( actionListener, listener );
        this.enableEvents( AWTEvent.ACTION_EVENT_MASK );
        this.enableEvents( AWTEvent.MOUSE_EVENT_MASK );
        this.enableEvents( AWTEvent.KEY_EVENT_MASK );
    }

    /**
     * Move, drag and wheel events go straight to the superclass; press, release, enter, exit and
     * click events reach processMouseEvent.
     */
    protected void processEvent( AWTEvent event )
    {
        if ( event instanceof ActionEvent )
        {
            fireAction( (ActionEvent)event );
            return;
        }
        else if ( (event instanceof MouseEvent) &&
            (event.getID() != MouseEvent.MOUSE_MOVED) &&
            (event.getID() != MouseEvent.MOUSE_DRAGGED) &&
            (event.getID() != MouseEvent.MOUSE_WHEEL) )
        {
            processMouseEvent( (MouseEvent)event );
            return;
        }
        else if ( event instanceof KeyEvent )
        {
            processKeyEvent( (KeyEvent)event );
            return;
        }
        else
        {
            super.processEvent( event );
        }
    }

    /**
     * Listeners hear the event only while the button is active; the superclass gets it either way.
     */
    protected void fireAction( ActionEvent event )
    {
        if ( actionListener != null )
        {
            if ( isActive() )
                actionListener.actionPerformed( event );
        }
        super.processEvent( event );
    }

    protected void processMouseEvent( MouseEvent event )
    {
        Point eventPoint;
        switch ( event.getID() )
        {
            // Pressing an active button clears armed, which paints the sunken or pressed-icon
            // state; pressing an inactive one just sets armed.
            case MouseEvent.MOUSE_PRESSED:
                if ( isActive() )
                {
                    setArmed( false );
                    this.repaint();
                    requestFocus();
                }
                else
                {
                    setArmed( true );
                    this.repaint();
                }
                break;

            case MouseEvent.MOUSE_RELEASED:
                if ( isActive() )
                {
                    setArmed( true );
                    this.repaint();
                }

                // The point is moved into parent coordinates so it can be tested against
                // getBounds. With bounds (100,50,40,40), a release at (10,10) becomes (110,60),
                // which is inside and fires; a release at (45,10) becomes (145,60), which is
                // outside and does not.
                if ( actionListener != null )
                {
                    eventPoint = event.getPoint();
                    eventPoint.translate( getBounds().x, getBounds().y );

                    if ( (isActive()) &&
                        (getBounds().contains( eventPoint )) )
                    {
                        actionListener.actionPerformed(
                            new ActionEvent(
                                this, ActionEvent.ACTION_PERFORMED,
                                getActionCommand() ) );
                    }
                }
                break;

            // Entering and leaving only toggle pressed, which picks the raised or framed picture
            // while armed.
            case MouseEvent.MOUSE_ENTERED:
                if ( isActive() )
                {
                    setPressed( true );
                    this.repaint();
                }
                break;

            case MouseEvent.MOUSE_EXITED:
                if ( isActive() )
                {
                    setPressed( false );
                    this.repaint();
                }
                break;
        }
        // Passes the event on so registered MouseListeners still run after the state change.
        super.processMouseEvent( event );
    }

    protected void processKeyEvent( KeyEvent e )
    {
        switch ( e.getID() )
        {
            case KeyEvent.KEY_PRESSED:
                // Space fires an action first and then toggles armed, so repeated presses
                // alternate between the sunken and unsunken pictures.
                if ( e.getKeyChar() == ' ' )
                {
                    if ( isActive() && (actionListener != null) )
                    {
                        actionListener.actionPerformed(
                            new ActionEvent( this, ActionEvent.ACTION_PERFORMED,
                                getActionCommand() ) );
                    }

                    if ( isArmed() )
                        setArmed( false );
                    else
                        setArmed( true );

                    this.repaint();
                }
                break;
        }
        super.processKeyEvent( e );
    }
}
