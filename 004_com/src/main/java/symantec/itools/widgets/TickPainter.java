package symantec.itools.widgets;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

/**
  Abstract class to paint Slider Ticks.
*/
abstract class TickPainter implements Serializable{

    protected int innerWidth;
    protected int halfHeight;

    protected int width;  // Width of info needed to display the tick
    protected int height; // Height of the slider
 
    protected transient Graphics graphics;
    protected transient Margins tick; 

    //Constructor
    TickPainter() {
    }

    // Set the width of the tick
    //and the height of the Slider
    void setSize(int tickWidth, int sliderHeight){
	width = tickWidth;
	// This is the tick width less the 4 + 1 offset used by drawLine and a further pixel. For
	// example, a width of 20 gives 14.
	innerWidth = width - 4-1-1;
	height = sliderHeight;
	halfHeight = sliderHeight/2;
    }

    //Draw slider tick, depending on its axis:
    abstract void paintTick(Graphics g, Margins loc);

    // Draws a line with coordinates relative to the current tick
    protected void drawLine(int x1, int y1, int x2, int y2) {
        // This draws in the graphics and tick stored by paintBackground, so paintBackground must
        // run first for each tick.
        graphics.drawLine(tick.left + x1 + 4 + 1,
                                  tick.right + y1, 
                                  tick.left + x2 + 4 + 1,
                                  tick.right + y2);
    }

    //Store the graphics and tick, then fill the tick background
    protected void paintBackground(Graphics g, Margins inLoc) {
	graphics=g;
	tick=inLoc;
	g.setColor(Color.lightGray);
	g.fillRect(tick.left+2+4+1, tick.right-halfHeight+1,
			       innerWidth-2, height-2);
	g.setColor(Color.white);
    }
    
    void clipTo(Graphics g, Margins loc) {
	// The clip is centred vertically on tick.right and one pixel larger than the tick in each
	// direction.
	g.clipRect(loc.left, loc.right-height/2, width+1, height+1);
    }

}
