package symantec.itools.widgets;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class TickSlider extends SliderBase {

    protected static final int MARGIN = 4;        // pixels between ticks and slidebar

    private TickPainter painter;    // draws the slider thumb
    protected String eventName = "VSliderMoved";  // event name


    // mouse position listeners
    private PressHandler pressHandler = null;
    private DragHandler dragHandler = null;

    /**
     * Create a new slider
     */
    public TickSlider() {
	super();
	// This matches the default branch of setTickStyle, which is used for any style other than 0 or
	// 1.
	painter = new BevelBorder();
	width = 175;
    }


    public void setTickStyle(int tickStyle)
	throws PropertyVetoException {

	// Take no action if the setting isn't changing
	if (this.tickStyle != tickStyle) {
	    // If this vetoes the change, the exception leaves the painter and the display untouched.
	    super.setTickStyle( tickStyle );
	    // choose the painter for the style
	    switch (tickStyle) {
	    case 0:
		painter = new FlatTickPainter();
		break;
	    case 1:
		painter = new RidgedTickPainter();
		break;
	    default:
		painter = new BevelBorder();
		break;
	    }
	    // repaint to display the new settings
	    repaint();
	}
    }

    /**
     * Create a peer for the slider
     */
    public synchronized void addNotify() {
	super.addNotify();

	// register the mouse listeners
	if ( pressHandler == null ) {
	    pressHandler = new PressHandler( this );
	    addMouseListener( pressHandler );
	}

	if ( dragHandler == null ) {
	    dragHandler = new DragHandler( this );
	    addMouseMotionListener( dragHandler );
	}
    }

    /**
     * Delete the peer
     */
    public synchronized void removeNotify() {

	// unregister the mouse listeners
	if ( pressHandler != null ) {
	    removeMouseListener( pressHandler );
	    pressHandler = null;
	}

	if ( dragHandler != null ) {
	    removeMouseMotionListener( dragHandler );
	    dragHandler = null;
	}
	super.removeNotify();
    }
    
    /**
     * Compute the tick positions
     */
    protected void layoutTicks(int width, int height) {

	float padl = 15;
	float padt = 10;

	// Padding shrinks to a quarter of a small side, using integer division: width 12 gives 3.
	if (width < padl) {
	    padl = width/4;
	}
	if (height < padt) {
	    padt = height/4;
	}

	// distance from top and bottom ticks
        float l = padl;
        float r = width - padl;
        float t = padt;
        float b = height - padt;
        if (l == 0.0f) {
	    l = 1.0f;
	}
        if (r == 0.0f) {
	    r = 1.0f;
	}
        if (t == 0.0f) {
	    t = 1.0f;
	}
        if (b == 0.0f) {
	    b = 1.0f;
	}

	// number of tick marks to display
        float ticks = ((maxValue - minValue) / tickFreq) + 1;

	// allocate an array of tick positions
	tickMarks = new Margins[(int)ticks];

	// step size between ticks
	float step = (b - t) / (ticks - 1);
	
	// Calculate the positions for the individual tick marks
	for (int i = 0; i < ticks; i++) {
	    tickMarks[i] =
	    new Margins(
		(int)l,
		(int)r,
		(int)(t + (step * i)),
		(int)(step * i));
	}

	// Tell the painter the size to draw
	painter.setSize( (int)(r - l - MARGIN - 1), (int)(step / 2.0f) );

    }

    /**
     * Paint the slider and rectangle.
     * @param g The graphics object.
     */
    public void paint( Graphics g ) {
	super.paint( g );

	// With no ticks there is no thumb position to draw.
	if (tickMarks.length == 0) {
	    return;
	}

        // paint the slider
        painter.paintTick( g, tickMarks[ valueIndex ] );

        // After a move, everything below is clipped to the old thumb's area, so only that spot is
        // cleared and redrawn. Otherwise the whole slider is redrawn.
        if ( oldValueIndex != valueIndex ) {
	    painter.clipTo( g, tickMarks[ oldValueIndex ] );
        }

	g.setColor( getBackground() );
	g.fillRect( 0, 0, width, height );
	g.setColor( Color.black );

	int  i;
	boolean endTick;
	int  widthm1  = width - 1;
	int  heightm1 = height - 1;

	if ( showBorder ) {
	    g.drawRect( 0, 0, widthm1, heightm1 );
	}

	for ( i = 0; i < tickMarks.length; i++ ) {
	    // End ticks are one pixel longer than the inner ones.
	    endTick = ( i == 0 || i == tickMarks.length - 1 ) ? true : false;
	    Margins m = tickMarks[i];
	    if ( tickStyle == 0  ||  tickStyle == 2 )
		g.drawLine(m.left + (endTick ? 0 : 1), m.right,
		((MARGIN + 1)  - 1) + m.left, m.right);
	    if ( tickStyle == 1  ||  tickStyle == 2 )
		g.drawLine((-MARGIN) + m.top, m.right,
		        m.top - (endTick ? 0 : 1), m.right);
	}
	Margins mline = tickMarks[0];
	// The bar runs from 5 pixels before the first tick to 5 pixels past the last.
	int xpos = (mline.top + mline.left) / 2;
	g.drawLine( xpos, mline.right - 5,
		xpos, tickMarks[tickMarks.length - 1].right + 5 );

	g.setColor( Color.gray );
	int istart = tickMarks[tickMarks.length - 1].right + 5;
	g.drawLine(  xpos - 1, istart + 1, xpos - 1, mline.right - 5 - 1 );
	g.drawLine(  xpos - 1, mline.right - 5 - 1, xpos + 1, mline.right - 5 - 1 );

	g.setColor( Color.lightGray );
	g.drawLine(  xpos + 1, mline.right - 5, xpos + 1, istart + 1 );
	g.drawLine(  xpos + 1, istart + 1, xpos, istart + 1 );

	g.setColor( Color.white );
	g.drawLine(  xpos + 2, mline.right - 5 - 1, xpos + 2, istart + 1 + 1 );
	g.drawLine(  xpos + 2, istart + 1 + 1, xpos - 1, istart + 1 + 1 );

	// clipRect only narrows, so the clip set for the old thumb still holds. The thumb is drawn
	// again over the cleared area.
	g.clipRect( 0, 0, width, height );
        painter.paintTick( g, tickMarks[ valueIndex ] );

        // remember which tick the thumb was painted at
        oldValueIndex = valueIndex;
    }

    /**
     * Reads the default fields from the stream and recomputes the tick layout.
     * @param in The input stream.
     * @exception java.io.IOException General IO error.
     * @exception ClassNotFoundException A class deserialized was not found.
     */
    private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException {
        // restore the properties
	in.defaultReadObject();

	// Tick positions are rebuilt from the restored width and height.
	layoutTicks(width, height);
    }


    // mouse listeners
    static class PressHandler extends MouseAdapter implements Serializable {

	private final TickSlider custom;

	PressHandler( TickSlider custom ) {
	    this.custom = custom;
	}

	public void mousePressed(MouseEvent e) {
	    // Only the y coordinate is used. Presses pass true and drags pass false.
	    custom.setValueFromPosition(e.getY(), true);
	}
    }

    static class DragHandler extends MouseMotionAdapter implements Serializable {

	private final TickSlider custom;

	DragHandler( TickSlider custom ) {
	    this.custom = custom;
	}

	public void mouseDragged(MouseEvent e) {
	    custom.setValueFromPosition(e.getY(), false);
	}
    }
}
