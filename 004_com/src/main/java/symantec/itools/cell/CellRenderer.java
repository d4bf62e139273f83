package symantec.itools.cell;

import java.awt.Graphics;

/**
 * Subclasses draw one cell inside the box given by startX, startY, width and height. Text goes at
 * startY + h, because h is measured from the cell's top.
 */
public abstract class CellRenderer {

  /**
    * Draws the contents of a cell
    *<P*>
    * <B>Parameter(s):</B>
    *    <DL>
    *    <DT><B>g</B></DT>
    *    <DD> the graphics context
    *    <DT><B>alignment</B></DT>
    *    <DD> the alignment of the cell
    *    <DT><B>startX</B></DT>
    *    <DD> the x position to start drawing
    *    <DT><B>startY</B></DT>
    *    <DD> the y position to start drawing
    *    <DT><B>width</B></DT>
    *    <DD> the current width of the cell
    *    <DT><B>height</B></DT>
    *    <DD> the current height of the cell
    *    <DT><B>h</B></DT>
    *    <DD> the baseline of the text relative to the top of the cell
    *    </DL>
    */
  public abstract void draw (Graphics g, int alignment, int startX, int startY, 
                             int width, int height, int h);
}
