/*
 * Static helpers that move and test the visible rectangle of a JComponent, usually a JTable inside
 * a scroll pane. Each scrolling method reads getVisibleRect, builds a target rectangle in the
 * component's own coordinates and passes it to scrollRectToVisible, which leaves the actual
 * viewport movement to the enclosing scroll pane. The aligned variants first shrink a target that
 * is larger than the view down to the visible size, according to a SCROLL_* value. The visibility
 * tests compare a rectangle or range with getVisibleRect, edges inclusive, and the JTable helpers
 * turn row indices into full-width row rectangles for the vertical scrollers. No state is kept
 * between calls.
 */
package com.cisco.dmcommon.gui.widgets.table;

import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * A collection of static methods for scrolling JComponents, in particular
 * JTables using alignment and visibility.  Also provides common utilities
 * for scrolling tables by rows, and determining visibility of a rectangle
 * or of a horizontal or vertical range.
 */
public abstract class ScrollUtil
//===========================
{
	/*  Note: many methods provided for various combinations, horizontal and vertical, by range and rect.
	 */

	/* SYNOPSIS: Provides common convenience methods for determining what the current visible area
	 * of a JComponent (or subclass such as a JTable) is, and positioning the visible area in the
	 * component. Table related methods deal with visible rows and aligning rows vertically.
	 * 
	 * The alignment publics specify how a rectangle is aligned in its scrollable view. 
	 */

	/** Vertical alignment values
	 */
	public static final int VERTICAL_NONE  =  0x00;
	/**
	 * Vertical values use only the low three bits (mask 7), so one of them can be ORed with a
	 * horizontal value and split out again by align.
	 */
	public static final int TOP            =  0x01;
	public static final int VERTICAL_CENTER=  0x02;
	public static final int VERTICAL_FILL  =  0x03;
	public static final int BOTTOM         =  0x04;

	/** Scroll to visible values
	 */
	public static final int SCROLL_NONE    = 0x00;
	/**
	 * The SCROLL_* values are compared by equality, not tested as bit flags, and are what
	 * scrollRectIntoView and the ...Aligned methods expect; SCROLL_CENTER and SCROLL_END have the
	 * same bit values as VERTICAL_CENTER and BOTTOM.
	 */
	public static final int SCROLL_MINIMAL = 0x01;
	public static final int SCROLL_CENTER  = 0x02;
	public static final int SCROLL_END     = 0x04;

	/** Horizontal alignment values
	 */
	public static final int LEFT           = 0x08;
	/**
	 * Horizontal values occupy bits 0x08 to 0x20 (mask 56), which do not overlap the vertical
	 * bits, so RIGHT | BOTTOM is 0x24.
	 */
	public static final int CENTER         = 0x10;
	public static final int RIGHT          = 0x20;

	/* A zero-size insets instance */
	private static final Insets ZERO_INSETS = new Insets(0,0,0,0);

/**
 * The private constructor and the abstract class together leave only the static methods to call.
 */
private ScrollUtil()
//------------------
{
}

/**
 * Splits a combined value into a horizontal part (alignment & 56) and a vertical part (alignment &
 * 7); for example CENTER | TOP = 0x11 becomes horizontal 0x10 and vertical 0x01.
 */
public static void align(JComponent component, int alignment) {alignVisibleRect(component, alignment&56, alignment&7);}
//	the bits for horizontal/vertical alignment are distinct, so we use a combined value.

  public static void alignVisibleRect(JComponent component, int horizontalAlignment, int verticalAlignment)
//-------------------------------------------------------------------------------------------------------
{ 
    // Only the width and height of getBounds are used, so the parent-relative x and y do not
    // matter. A vertical value other than TOP, VERTICAL_CENTER or BOTTOM leaves y as it is, and
    // likewise for x. Example: with component height 1000, visible height 200 and VERTICAL_CENTER,
    // y = (1000 - 200) / 2 = 400, so rows 400 to 600 are shown.
    Rectangle r = component.getVisibleRect();
    Rectangle dim=component.getBounds();
	    	    
    switch (verticalAlignment) {
	case TOP:
	    r.y = 0;		//move visible view to top
	    break;
		case VERTICAL_CENTER:
	    r.y = (dim.height - r.height)/2;
	    break;
		case BOTTOM:
	    r.y = dim.height - r.height;
	    break;
    }

    switch (horizontalAlignment) {
		case LEFT:
	    r.x = 0;
	    break;
	  case CENTER:
	    r.x = (dim.width - r.width)/2;
	    break;
    	case RIGHT:
	    r.x = dim.width - r.width;
	    break;
    } // end switch

    component.scrollRectToVisible(r);
}

public static void scrollRectIntoView(JComponent component, Rectangle r, int alignment)
//-------------------------------------------------------------------------------
{
	// Passes the same value for both axes, so it should be a SCROLL_* value rather than a combined
	// LEFT/TOP value.
	scrollRectIntoView(component,r,alignment,alignment);
}

public static void scrollRectIntoView(JComponent component, Rectangle r, int horiz, int vert)
//-------------------------------------------------------------------------------
{
	//---Scrolls specified rectangle in the component
	//-------------------------------------------------------------------------------
	Rectangle a=component.getVisibleRect();
	// Works on a copy so the caller's rectangle is never modified.
	Rectangle r1=new Rectangle(r);
	//-------------------------------------



	if(r1.width > a.width && horiz != SCROLL_NONE){
		// SCROLL_MINIMAL adjusts only when the target already reaches past both edges of the
		// visible span. It is then shrunk to that span, so the contains test below succeeds and
		// nothing scrolls. Otherwise the oversized target goes to scrollRectToVisible unchanged.
		if(horiz == SCROLL_MINIMAL){
		if(r1.x <= a.x && (r1.x + r1.width) >= (a.x + a.width)){r1.x = a.x; r1.width = a.width;}
		}
		else{
		// Example: target x 100, width 500, visible width 200. SCROLL_CENTER moves x by 150 to
		// 250, showing 250 to 450; SCROLL_END moves it by 300 to 400, showing 400 to 600, the far
		// end of the target.
		if(horiz == SCROLL_CENTER)
		{r1.x += (r1.width - a.width) / 2;}
		else if(horiz == SCROLL_END)
		{r1.x += r1.width - a.width;}
		// Any other value, for instance LEFT, matches neither test and only cuts the width down,
		// so the start of the target is shown.
		r1.width = a.width;}}

	// Applies the same rules to y and height; on either axis, a target that fits within the
	// visible size is left as given.
	if(r1.height > a.height && vert != SCROLL_NONE){
		if(vert == SCROLL_MINIMAL){
		if(r1.y <= a.y && (r1.y + r1.height) >= (a.y + a.height)){r1.y = a.y; r1.height = a.height;}
		}
		else{
		if(vert == SCROLL_CENTER)
		{r1.y += (r1.height - a.height) / 2;}
		else if (vert == SCROLL_END)
		{r1.y += r1.height - a.height;}
		r1.height = a.height;}}
    // Scrolls only when the adjusted target is not already fully visible, so no viewport move is
    // requested for content already in view.
    if(!a.contains(r1))component.scrollRectToVisible(r1);
}

/*
** -------------------------------------------------
** utility methods for scrolling JTables horizontally
** -------------------------------------------------
*/

public static void scrollRectHorizontally(JComponent component, Rectangle r)
//--------------------------------------------------------------------------
{ensureXRangeVisible(component, r.x, (r.x + r.width));}

public static void ensureXRangeVisible(JComponent component, int minX, int maxX)
//------------------------------------------------------------------------------
{
  // Nothing is scrolled when minX to maxX already lies inside the visible span, edges inclusive.
  Rectangle a=component.getVisibleRect();

    /* If the range isn't entirely visible, then scroll to display the entire range.
    */

  if ((a.x > minX) || ((a.x + a.width) < maxX))
  {
    // Starts from the visible rectangle so y and height, and thus the vertical position, are kept;
    // only the x range changes.
    Rectangle b = new Rectangle(a);
    b.x = minX;
    b.width = maxX - minX;
    component.scrollRectToVisible(b);
  }
}

public static void scrollRectHorizontallyAligned(JComponent component, Rectangle r, int alignment)
//------------------------------------------------------------------------------------------------------
{ensureXRangeVisibleAligned(component, r.x, (r.x + r.width), alignment);}

public static void ensureXRangeVisibleAligned(JComponent component, int minX, int maxX, int alignment)
//----------------------------------------------------------------------------------------------------
{
  Rectangle a = component.getVisibleRect();
  // Copying the visible rectangle keeps y and height, so the vertical scroll position is
  // unchanged.
  Rectangle r = new Rectangle(a);
    r.x = minX;
    r.width = maxX - minX;

    /* If the desired range is wider than the visible area, the alignment decides
    ** which part of it is scrolled into view.
    */

  if (r.width > a.width && alignment!=SCROLL_NONE)
	{ if (alignment == SCROLL_MINIMAL) {
     // Same MINIMAL, CENTER and END handling as the horizontal block of scrollRectIntoView,
     // applied to the range minX to maxX.
     if (r.x <= a.x
		 	 && (r.x + r.width) >= (a.x + a.width)) {r.x = a.x; r.width = a.width;}
		} else {
		if (alignment == SCROLL_CENTER)
			r.x += (r.width - a.width) / 2;
		else if (alignment == SCROLL_END)
			r.x += r.width - a.width;
		r.width = a.width;
		} }

    if (!a.contains(r))
    { component.scrollRectToVisible(r); }
}

/*
** ------------------------------------------------
** utility methods for scrolling JTables vertically
** ------------------------------------------------
*/

public static void scrollRectVertically(JComponent component, Rectangle r)
//------------------------------------------------------------------------
{ensureYRangeVisible(component, r.y, (r.y + r.height));}

public static void ensureYRangeVisible(JComponent component, int minY, int maxY)
//-----------------------------------------------------------------------------
{
  Rectangle a=component.getVisibleRect();

    /* If the range isn't entirely visible, then scroll to display the entire range.
    */

  if ((a.y > minY) || ((a.y + a.height) < maxY))
	{
	    // Copies the visible rectangle so x and width, and thus the horizontal position, are kept
	    // while y and height become the requested range.
	    Rectangle b = new Rectangle(a);
    	b.y = minY;
    	b.height = maxY - minY;
    	component.scrollRectToVisible(b);
	 } 
}

public static void scrollRectVerticallyAligned(JComponent component, Rectangle r, int alignment)
//--------------------------------------------------------------------------------------------------
{ensureYRangeVisibleAligned(component, r.y, (r.y + r.height), alignment);}

public static void ensureYRangeVisibleAligned(JComponent component, int minY, int maxY, int alignment)
//----------------------------------------------------------------------------------------------------
{
  Rectangle a=component.getVisibleRect();
  // Example: minY 0, maxY 600, visible height 200, SCROLL_END: r.y becomes 400 and the height 200,
  // so the bottom of the range is shown.
  Rectangle r = new Rectangle(a);

	r.y = minY;
	r.height = maxY - minY;

    /* If the desired range is taller than the visible area, the alignment decides
    ** which part of it is scrolled into view.
    */

  if (r.height > a.height && alignment!=SCROLL_NONE)
	{ if (alignment == SCROLL_MINIMAL) {
     			if ((r.y <= a.y) &&
				   ((r.y + r.height) >= (a.y + a.height)))
	     	    {r.y = a.y; r.height = a.height;}
		} else {
		if (alignment == SCROLL_CENTER)
			r.y += (r.height - a.height) / 2;
		else if (alignment == SCROLL_END)
			r.y += r.height - a.height;
		r.height = a.height;
		} }

    if (!a.contains(r))
    { component.scrollRectToVisible(r); }
}

/**
 * Centres r in a view of the current visible size, then clamps that view to the component's
 * bounds. With useVisibleBounds false the bounds are first reduced by the component's insets; with
 * true the insets are ignored.
 */
public static void scrollRectVerticallyAlignedCentered(JComponent component, Rectangle r, boolean useVisibleBounds)
//-----------------------------------------------------------------------------------------------------------------
{
    Rectangle visibleRect = component.getVisibleRect();
    
    // Example: visible size 300 by 200, r at y 50 with height 20: y = 50 - (200 - 20) / 2 = -40,
    // which the top clamp below raises to the upper edge.
    visibleRect.x = r.x - (visibleRect.width-r.width)/2;
    visibleRect.y = r.y - (visibleRect.height-r.height)/2;

    // The bounds are rebased to the component's own coordinates, with the origin at the top-left
    // inset, because getBounds reports the position within the parent.
    Rectangle b = component.getBounds();
    Insets i = useVisibleBounds ? ZERO_INSETS : component.getInsets();
    b.x = i.left;
    b.y = i.top;
    b.width -= (i.left + i.right);
    b.height -= (i.top + i.bottom);
    
    if (visibleRect.x < b.x)
        { visibleRect.x = b.x; }
    
    // The far-edge clamp runs after the near-edge clamp. When the view is larger than the bounds
    // it therefore wins, and the origin can end up before b.x.
    if (visibleRect.x + visibleRect.width > b.x + b.width)
        { visibleRect.x = b.x + b.width - visibleRect.width; }
    
    if (visibleRect.y < b.y)
        { visibleRect.y = b.y; }
    
    if (visibleRect.y + visibleRect.height > b.y + b.height)
        { visibleRect.y = b.y + b.height - visibleRect.height; }
    
    component.scrollRectToVisible(visibleRect);
}

/**
 * Same centring and clamping as scrollRectVerticallyAlignedCentered, on the x axis only; y and
 * height of the visible rectangle stay as they are.
 */
public static void centerXRangeInView(JComponent component, int minX, int maxX, boolean ignoreInsets)
//--------------------------------------------------------------------------------------------------
{
    Rectangle b = component.getBounds();
    Insets i = ignoreInsets ? ZERO_INSETS : component.getInsets();
    b.x = i.left;
    b.y = i.top;
    b.width -= (i.left + i.right);
    b.height -= (i.top + i.bottom);
    
  Rectangle a=component.getVisibleRect();
  // This is minX - (a.width - (maxX - minX)) / 2, which centres the range. Example: minX 300, maxX
  // 400, visible width 200 gives a.x = 300 - 50 = 250, so 300 to 400 sits in the middle of 250 to
  // 450.
  a.x = minX - (a.width+minX-maxX)/2;
    
    if (a.x < b.x)
        { a.x = b.x; }
    
    if (a.x + a.width > b.x + b.width)
        { a.x = b.x + b.width - a.width; }
    
    component.scrollRectToVisible(a);
}

public static void centerXRangeInView(JComponent component, Rectangle r, boolean ignoreInsets)
//----------------------------------------------------------------------------------------------------------
{centerXRangeInView(component, r.x, r.x+r.width, ignoreInsets);}

public static void centerYRangeInView(JComponent component, int minY, int maxY, boolean ignoreInsets)
//--------------------------------------------------------------------------------------------------
{
    Rectangle b = component.getBounds();
    Insets i = ignoreInsets ? ZERO_INSETS : component.getInsets();
    b.x = i.left;
    b.y = i.top;
    b.width -= (i.left + i.right);
    b.height -= (i.top + i.bottom);
    
  Rectangle a=component.getVisibleRect();
  // Same formula on y: minY 0, maxY 20 and visible height 200 give -90, which is clamped to the
  // top edge below.
  a.y = minY - (a.height+minY-maxY)/2;
    
    if (a.y < b.y)
        { a.y = b.y; }
    
    if (a.y + a.height > b.y + b.height)
        { a.y = b.y + b.height - a.height; }
    
    component.scrollRectToVisible(a);
}

public static void centerYRangeInView(JComponent component, Rectangle r, boolean ignoreInsets)
//----------------------------------------------------------------------------------------------------------
{centerYRangeInView(component, r.y, r.y+r.height, ignoreInsets);}

/*
** ----------------------------------------------------
** utility methods for testing visibility of JTables.
** ----------------------------------------------------
*/

public static boolean isRectVisible(JComponent component, Rectangle r)
//--------------------------------------------------------------------
{return component.getVisibleRect().contains(r);}

public static boolean isXRangeVisible(JComponent component, int minX, int maxX)
//-----------------------------------------------------------------------------
{
  Rectangle a=component.getVisibleRect();

  // Edges are inclusive, so a range that exactly fills the visible span counts as visible.
  return ((a.x <= minX) && ((a.x + a.width) >= maxX));
}

public static boolean isRectHorizontallyVisible(JComponent component, Rectangle r)
//--------------------------------------------------------------------------------
{
  Rectangle a=component.getVisibleRect();

  return ((a.x <= r.x) && ((a.x + a.width) >= (r.x + r.width)));
}

public static boolean isYRangeVisible(JComponent component, int minY, int maxY)
//-----------------------------------------------------------------------------
{
  Rectangle a=component.getVisibleRect();

  return ((a.y <= minY) && ((a.y + a.height) >= maxY));
}

public static boolean isRectVerticallyVisible(JComponent component, Rectangle r)
//--------------------------------------------------------------------------------
{
  Rectangle a=component.getVisibleRect();

  return ((a.y <= r.y) && ((a.y + a.height) >= (r.y + r.height)));
}
/*
** Table specific tools
** ----------------------------------------------------
*/

public static Rectangle getRowRect(JTable t, int row)
//---------------------------------------------------
{
  // Column -1 is passed, and only the row's y and height (spacing included) are kept from
  // getCellRect; x and width are replaced so the rectangle spans the table's full width inside its
  // insets.
  Rectangle r=t.getCellRect(row,-1,true);
  Insets i = t.getInsets();
  r.x = i.left;
  r.width = t.getWidth() - i.left - i.right;
  return r;
}

public static Rectangle getRowRangeRect(JTable t, int firstRow, int lastRow)
//-----------------------------------------------------------------------------
{
  Rectangle r1=t.getCellRect(firstRow,-1,true);
  Rectangle r2=t.getCellRect(lastRow,-1,true);
  // The union of the first and last row rectangles covers every row between them, whichever of the
  // two indices is larger.
  Rectangle r=r1.union(r2);
  Insets i = t.getInsets();
  r.x = i.left;
  r.width = t.getWidth() - i.left - i.right;
  return r;
}

/**
 * scrollRowIntoView scrolls vertically only, and only if the row is not already fully visible.
 * scrollRowRangeIntoView takes a SCROLL_* value in a to choose which part of a range taller than
 * the view is shown.
 */
public static void scrollRowIntoView(JTable t, int row) {scrollRectVertically(t, getRowRect(t,row));}
public static void scrollRowRangeIntoView(JTable t, int fr, int lr, int a) {scrollRectVerticallyAligned(t, getRowRangeRect(t, fr, lr), a);}

}
