package com.cisco.dmcommon.gui.widgets.table;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.table.JTableHeader;

/**
 * Printable that pages a DMTable. currentPage, nextRow and pageBounds carry layout across print
 * calls and nothing resets them, so one instance serves one print job, and configure must run
 * first.
 */
public class TablePrinter implements Printable {

/****************************************************************************
 * The table to print.
 ***************************************************************************/

private DMTable table;

/****************************************************************************
 * The header to print.
 ***************************************************************************/

private JTableHeader header;

/****************************************************************************
 * Table columns overall width, used for scaling it down.
 ***************************************************************************/

private int totalColumnWidth;

/****************************************************************************
 * The title of the table, if it has one.
 * Null if no title is given.
 ***************************************************************************/

private String title;

/****************************************************************************
 * The last page laid out in a print request.
 ***************************************************************************/

private int currentPage = -1;

/****************************************************************************
 * The next table row to print in a print request.
 ***************************************************************************/

private int nextRow = 0;

/****************************************************************************
 * Region of the table printed on the current page.
 * A default rectangle to use instead of allocating on every call.
 * The rectangle will have a zero width and height.
 ***************************************************************************/

private final Rectangle pageBounds = new Rectangle (0, 0, 0, 0);

/****************************************************************************
 * Bounds of the table header.
 * A default rectangle to use instead of allocating on every call.
 * The rectangle will have a zero width and height.
 ***************************************************************************/

private final Rectangle headerBounds = new Rectangle (0, 0, 0, 0);

/****************************************************************************
 * A default rectangle to use instead of allocating on every call.
 * The rectangle will have a zero width and height.
 ***************************************************************************/

private final Rectangle clipBounds = new Rectangle (0, 0, 0, 0);

/****************************************************************************
 * Gap between the sections of a page.
 ***************************************************************************/

private final static int PADDING = 8;

/***************************************************************************
 * Font size for the title.
 ***************************************************************************/

private final static float TITLE_FONT_SIZE = 12;

/***************************************************************************
 * Font to be used for the title.
 ***************************************************************************/

private Font titleFont;

/***************************************************************************
 * Defines the alignment of a string inside a graphic block.
 ***************************************************************************/

private final static int ALIGN_CENTER = 0;
private final static int ALIGN_LEFT = 1;
private final static int ALIGN_RIGHT = 2;

/***************************************************************************
 * Timestamp printed on every page.
 ***************************************************************************/

private String timestamp;

/***************************************************************************
 * Font size for the timestamp and the footer text.
 ***************************************************************************/

private final static float FOOTER_FONT_SIZE = 9;

/***************************************************************************
 * Font to be used for the timestamp.
 ***************************************************************************/

private Font footerFont;

/***************************************************************************
 * Font to be used for the page number and the items in the footer.
 ***************************************************************************/
private Font bodyFont;

/***************************************************************************
 * Page margins, computed from the paper on the first print request.
 ***************************************************************************/

private int marginX = 0;
private int marginY = 0;

/***************************************************************************
 * Gaps between two printed items.
 ***************************************************************************/
private int LARGE_GAP = 10;
private int GAP = 5;


public TablePrinter ()
{
}

/**
 * items may be null, which prints a centered page number. Otherwise every item must be an Image,
 * ImageIcon or String; they are laid out in a row, with the page number right-aligned. Header
 * height and total column width are taken now, so later table changes are not seen.
 */
public void configure (DMTable table, String title, Object[] items) {
  this.table = table;
  this.header = this.table.getTableHeader ();
  this.totalColumnWidth = table.getColumnModel ().getTotalColumnWidth ();
  if (this.header != null) {
    // With no header the height stays 0, so the rows get the whole body.
    headerBounds.height = this.header.getHeight ();
  }
  this.title = title;
  this.titleFont = table.getFont ().deriveFont (Font.BOLD, TITLE_FONT_SIZE);

  // Footer and body share one font object.
  this.footerFont = this.bodyFont =
    table.getFont ().deriveFont (Font.PLAIN, FOOTER_FONT_SIZE);

  this.timestamp =
    DateFormat.getDateTimeInstance (DateFormat.SHORT,
                                    DateFormat.SHORT).format (new Date ());

  this.items = items;

}

/**
 * getStringBounds is relative to the baseline, so -y is the ascent and the text's top sits at the
 * current origin. Left alignment uses a fixed inset of 10; right alignment sits flush with
 * areaWidth.
 */
private void drawAligned (Graphics2D g, String text, Rectangle2D dim,
                          Font font, int areaWidth, int alignment)
{
  int x;
  if (alignment == ALIGN_CENTER)
    x = (int) ((areaWidth - dim.getWidth ()) / 2);
  else if (alignment == ALIGN_LEFT)
    x = 10;
  else
    x = areaWidth - (int) dim.getWidth ();

  drawText (g, text, font, x, (int) Math.ceil (Math.abs (dim.getY ())));
}

private void drawText (Graphics2D g, String text, Font font, int x, int y)
{
  g.setColor (Color.BLACK);
  g.setFont (font);
  g.drawString (text, x, y);
}

private void layoutRows (int width, int length)
{
  if (this.table.getComponentOrientation ().isLeftToRight ()) {
    this.pageBounds.x = 0;
  } else {
    this.pageBounds.x = this.totalColumnWidth;
  }
  // height still holds the previous page's rows, so y becomes the top of this page's first row.
  // Example: 20-unit rows and a length of 90 give 4 rows per page (80 + 20 > 90), and page 2
  // starts at y 80.
  this.pageBounds.y += this.pageBounds.height;
  this.pageBounds.width = 0;
  this.pageBounds.height = 0;
  int tableRowCount = this.table.getRowCount ();
  int nextRowHeight = this.table.getRowHeight (this.nextRow);
  // The do-while takes at least one row, even one taller than length, so paging always advances.
  do {
    this.pageBounds.height += nextRowHeight;
    if (++this.nextRow >= tableRowCount) {
      break;
    }
    nextRowHeight = this.table.getRowHeight (this.nextRow);
  } while (this.pageBounds.height + nextRowHeight <= length);
  this.pageBounds.x = 0;
  this.pageBounds.width = this.totalColumnWidth;
}

public int print (Graphics graphics, PageFormat pageFormat, int pageIndex)
  throws PrinterException
{
  // Margins are computed once, on the first request, and they change the PageFormat's imageable
  // area before it is read below.
  if (this.currentPage == -1) {
    setupMargins (pageFormat);
  }

  int pageH = (int) pageFormat.getImageableHeight ();
  int pageW = (int) pageFormat.getImageableWidth ();
  int customPageBottom = pageH;

  graphics.setClip (this.marginX, this.marginY, pageW, pageH);

  if (pageW <= 0) {
    throw new PrinterException ("Width of printable area is too small.");
  }

  Rectangle2D f = null;  // String.getFontMetrics bounds.
  int h = 0;  // Height of text lines.

  // Determine in what part of the page to print optional elements, such
  // as title, table header... and so on.
  int headerHeight = pageH;  // Top of the header bar.
  int headerBottom = 0;  // Bottom of the header bar.
  int bodyH = 0;  // Height of the body area.

  Font currentFont = this.table.getFont ();

  // The title band is reserved even without a title. It is then measured on the timestamp in the
  // title font, so both layouts keep the same height. h is reused later to move below the band.
  if (this.title != null) {
    graphics.setFont (this.titleFont);
    f = graphics.getFontMetrics ().getStringBounds (this.title, graphics);
    h = (int) Math.ceil (f.getHeight ());
    headerHeight = headerHeight - (h + PADDING);
  } else {
    graphics.setFont (this.titleFont);
    f = graphics.getFontMetrics ().getStringBounds (this.timestamp, graphics);
    h = (int) Math.ceil (f.getHeight ());
    headerHeight = headerHeight - (h + PADDING);
  }

  Graphics2D g = (Graphics2D) graphics;

  // Print the page number
  StringBuffer pageNumber = new StringBuffer ("Page ").append (pageIndex + 1);

  // make a copy of the string for use by drawTitle()
  String pageNumberStr = new String (pageNumber.toString ());
  // measureText leaves bodyFont on g, and layoutItems measures strings with g's current font. This
  // order keeps footer strings measured in the font they are drawn with.
  Rectangle2D footerBounds = measureText (g, pageNumberStr);

  // Calculate how much space is left for body
  layoutItems (g);
  // Footer height is the taller of the page number and the item row.
  int footerHeight = getMaxHeight (footerBounds);

  // Example: pageH 700 and a 16-unit title band leave headerHeight 676; a 12-unit footer then
  // leaves bodyH 656.
  bodyH = headerHeight - footerHeight - PADDING;
  if (bodyH <= 0) {
    throw new PrinterException ("Height of printable area is too small.");
  }

  // If the table is wider than the printable area, is has to be zoomed
  // out in order to fit. Calculate how much to zoom :-)
  double zoomTable = 1.0;
  // Example: a table 1000 wide on a 500-wide page zooms to 0.5. layoutRows then works in unscaled
  // table units, e.g. (656 - 20) / 0.5 = 1272.
  if (this.totalColumnWidth > pageW) {
    zoomTable = (double) pageW / this.totalColumnWidth;
  }

  // Take into account the number of pages already printed in previous
  // print requests.
  while (this.currentPage < pageIndex) {
    // Running out of rows ends the job before anything is drawn. A repeated request for the same
    // page skips layout and reuses pageBounds, since the print system may render one page more
    // than once.
    if (this.nextRow >= this.table.getRowCount ()) {
      return Printable.NO_SUCH_PAGE;
    }
    // Possible optimization: keep more data here, cache info about the
    // scale and row height.
    layoutRows ((int) (pageW / zoomTable),
                (int) ((bodyH - this.headerBounds.height) / zoomTable));
    this.currentPage++;
  }

  // Move the origin to the upper left corner of the imageable area.
  g.translate (pageFormat.getImageableX (), pageFormat.getImageableY ());

  AffineTransform originalTransform = g.getTransform ();

  // Now print footer items at the bottom of the page
  g.translate (0, customPageBottom - footerHeight);
  // The footer is drawn in a band at the bottom, then the transform returns to the top of the
  // imageable area.
  drawTitle (g, pageNumberStr, footerBounds, pageW);
  g.setTransform (originalTransform);

  // Print the title of the table (optional).
  if (this.title != null) {
    drawAligned (g, this.title, f, this.titleFont, pageW, ALIGN_LEFT);
  }

  // print timestamp
  graphics.setFont (this.footerFont);
  Rectangle2D timestampBounds =
    graphics.getFontMetrics ().getStringBounds (this.timestamp, graphics);
  // The timestamp sits right-aligned on the title line.
  drawAligned (g, this.timestamp, timestampBounds, this.footerFont,
               pageW, ALIGN_RIGHT);

  // Move g below headers.
  g.translate (0, h + PADDING);

  // Print as much of the table as can be fitted into the printable area at
  //this zoom level.

  // the clip is a rectangle of size of the printable area
  this.clipBounds.x = 0;
  this.clipBounds.y = 0;
  this.clipBounds.width = pageW;
  this.clipBounds.height = bodyH;

  g.clip (this.clipBounds);
  // When zoomed, the table already fills the width. At 1.0, pageBounds.width is the table width,
  // at most pageW, and is centered.
  if (zoomTable != 1.0) {
    g.scale (zoomTable, zoomTable);
  } else {
    // Center the printing in the clipping area
    g.translate ((pageW - this.pageBounds.width) / 2, 0);
  }

  // Save the transform and clip for the body
  AffineTransform bodyTransform = g.getTransform ();
  // Header and rows each translate and clip starting from this saved state.
  Shape bodyClip = g.getClip ();

  graphics.setFont (currentFont);

  // print the header so it is visible and the entire header fits
  if (this.header != null) {
    this.headerBounds.x = this.pageBounds.x;
    this.headerBounds.width = this.pageBounds.width;

    // The header slides left by the page's x so its columns line up with the rows.
    g.translate (-this.headerBounds.x, 0);

    // set the clipping area for the header to be where the header starts
    g.clip (this.headerBounds);

    // If there is a header, print it and restore.
    this.header.print (g);
    g.setTransform (bodyTransform);
    g.setClip (bodyClip);

    // Move g to the start of the table, below the header.
    g.translate (0, this.headerBounds.height);
  }

  // Shifting up by pageBounds.y puts this page's first row at the top. The clip then hides the
  // other rows, since table.print draws all of them.
  g.translate (-this.pageBounds.x, -this.pageBounds.y);

  //   Possible optimization: this is where we re-scan the list of heights
  //     to find what part of the table to print.

  g.clip (this.pageBounds);

  // Calling DMTable.print() prints the entire table, given the area we
  //   clipped in the g.

  this.table.print (g);

  // Restore the body transform and clip
  g.setTransform (bodyTransform);
  g.setClip (bodyClip);

  // The frame encloses the header and this page's rows, in table units.
  g.setColor (Color.BLACK);
  // frame the header and the rows printed on this page
  g.drawRect (0, 0,
              this.pageBounds.width, this.headerBounds.height + this.pageBounds.height);
  return Printable.PAGE_EXISTS;
}

/**
 * Example: 612 x 792 paper with a 468 x 648 imageable area gives marginX 144 / 8 = 18 and marginY
 * 144 / 4 = 36, so the new imageable area is 576 x 720. The cast truncates before the integer
 * division.
 */
private void setupMargins (PageFormat pageFormat)
{
  Paper p = pageFormat.getPaper ();
  this.marginX = (int) (p.getWidth () - p.getImageableWidth ()) / (PADDING);
  this.marginY = (int) (p.getHeight () - p.getImageableHeight ()) / (PADDING / 2);
  int width = (int) p.getWidth () - 2 * this.marginX;
  int height = (int) p.getHeight () - 2 * this.marginY;
  p.setImageableArea (this.marginX, this.marginY, width, height);
  pageFormat.setPaper (p);
}

private int getMaxHeight (Rectangle2D footerBounds)
{
  int h = (int) Math.ceil (footerBounds.getHeight ());
  // contentBounds is null when there are no items.
  if (null != this.contentBounds)
    if (this.contentBounds.getHeight () > h) {
      h = (int) this.contentBounds.getHeight ();
    }
  return h;
}

private void drawTitle (Graphics2D g,
                        String pageNumberStr,
                        Rectangle2D footerBounds,
                        int pageW)
{

  // Without items the page number is centered; with items they go left and the number goes right.
  if (null == this.items) {
    drawAligned (g, pageNumberStr, footerBounds, this.bodyFont, pageW,
                 ALIGN_CENTER);
  } else {
    drawContents (g, pageNumberStr, footerBounds, this.bodyFont, pageW);
  }
}


private void drawContents (Graphics2D g, String pageNumber, Rectangle2D f,
                           Font font, int pageW)
{
  if (null != this.items && null != this.contentBounds) {
    for (int i = 0; i < this.items.length; i++) {
      if (this.items[i] instanceof Image) {
        g.drawImage ((Image) this.items[i],
                     (int) this.itemBounds[i].getX (),
                     (int) this.itemBounds[i].getY (),
                     (int) this.itemBounds[i].getWidth (),
                     (int) this.itemBounds[i].getHeight (),
                     Color.white, this.table);
      } else if (this.items[i] instanceof ImageIcon) {
        ImageIcon image = (ImageIcon) this.items[i];
        g.drawImage (image.getImage (),
                     (int) this.itemBounds[i].getX (),
                     (int) this.itemBounds[i].getY (),
                     (int) this.itemBounds[i].getWidth (),
                     (int) this.itemBounds[i].getHeight (),
                     Color.white, this.table);
      } else if (this.items[i] instanceof String) {
        String text = (String) this.items[i];
        // Items sit at y 0, so the item height serves as the baseline.
        drawText (g, text, font,
                  (int) this.itemBounds[i].getX (),
                  (int) this.itemBounds[i].getHeight ());
      }
    }
  }
  // The page number is right aligned:
  drawText (g, pageNumber, font,
            (int) (pageW - this.marginX - f.getWidth ()),
            (int) (f.getHeight () - 2));
}

private Rectangle2D measureText (Graphics2D g, String pageNumber)
{
  g.setFont (this.bodyFont);
  return g.getFontMetrics ().getStringBounds (pageNumber, g);
}

private Object[] items = null;
private Rectangle2D[] itemBounds = null;
private Rectangle contentBounds = null;

/***************************************************************************
 * Layout items we display in the footer. Try to pack them as close as
 * possible.
 ***************************************************************************/
private void layoutItems (Graphics2D g)
{
  // x starts at marginX and advances per item; y stays 0 within the footer band.
  int x = this.marginX, y = 0;
  int height = 0;

  // The items are laid out only once; afterwards contentBounds is set.
  if (this.items != null && null == this.contentBounds) {
    itemBounds = new Rectangle2D[this.items.length];
    for (int i = 0; i < this.items.length; i++) {
      if (items[i] instanceof Image) {
        Image img = (Image) items[i];
        int imgWidth = img.getWidth (table);
        // getWidth returns -1 while the width is not yet known; 16 is used instead.
        if (imgWidth == -1) {
          imgWidth = 16;
        }
        // The compound assignment truncates: 16 becomes 12, and 17 also becomes 12 (12.75).
        imgWidth *= 3d / 4d; // scale down
        int imgHeight = img.getHeight (table);
        if (imgHeight == -1) {
          imgHeight = 16;
        }
        imgHeight *= 3d / 4d; // scale down
        itemBounds[i] = new Rectangle (x, y, imgWidth, imgHeight);
        x += imgWidth;
      } else if (items[i] instanceof ImageIcon) {
        ImageIcon img = (ImageIcon) items[i];
        // The icon size may be -1 without an image; the same fallback applies.
        int imgWidth = img.getIconWidth ();
        if (imgWidth == -1) {
          imgWidth = 16;
        }
        imgWidth *= 3d / 4d; // scale down
        int imgHeight = img.getIconHeight ();
        if (imgHeight == -1) {
          imgHeight = 16;
        }
        imgHeight *= 3d / 4d; // scale down
        itemBounds[i] = new Rectangle (x, y, imgWidth, imgHeight);
        x += imgWidth;
      } else if (items[i] instanceof String) {
        String str = (String) items[i];
        Rectangle2D dim =
          g.getFontMetrics ().getStringBounds (str, g);
        itemBounds[i] =
          new Rectangle (x, y, (int) dim.getWidth (), (int) dim.getHeight ());
        x += dim.getWidth ();
      }

      // A large gap follows items 2, 4, ...; every other item, including item 0, gets the small
      // gap. Example: four items get gaps 5, 5, 10, 5.
      if ((i % 2) == 0 && i != 0) {
        x += LARGE_GAP;
      } else {
        x += GAP;
      }
      if (height < itemBounds[i].getHeight ()) {
        height = (int) itemBounds[i].getHeight ();
      }
    }
    // Only the height is read, by getMaxHeight. Being non-null also marks the layout as done, so
    // items are laid out once.
    this.contentBounds =
      new Rectangle (this.marginX, y, x, height);
  }
}

}
