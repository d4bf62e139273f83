/*
 * Static helpers that lay out and draw text with the Graphics' FontMetrics; the class is abstract,
 * so the methods are called without an instance. drawWrappedText splits text at newlines and, with
 * wrap on, at whitespace near the rectangle width. It then measures the widest line, places the
 * block with alignInRect and centres it vertically. drawTruncatedText draws from the top, wraps by
 * an estimated column count and cuts lines that are still too wide with "...". measureText returns
 * the widest newline-separated line and the total height. alignInRect moves and shrinks a copy of
 * a rectangle by flag bits.
 */
package tea.set;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

/**
* The TextRenderer is a collection of static methods for rendering text.
*
*/
abstract class TextRenderer extends RendererBase implements AlignmentFlags
{
   // global methods ---------------------------------------------------------

   /**
   * Draws text into a bounding rectangle with an optional word wrap at the
   * rectangle boundary.
   */
   public static void drawWrappedText(Graphics g, String txt, Rectangle rb,
   int align, boolean wrap)
   {
      // Both branches record the widest line in dim.width for alignment.
      FontMetrics fmet = g.getFontMetrics();
      // Lines are gathered first and drawn afterwards, because alignment and vertical centring
      // need the total size.
      Vector lines = new Vector();
      Dimension dim = new Dimension(0, 0);
      // Empty text adds no lines, so the height stays 0 and nothing is drawn.
      while(txt.length() > 0) {
         int c_break = txt.indexOf('\n');
         if (wrap) {
            // With a newline the candidate end includes it. Without one, the search starts from an
            // estimate of width divided by space width, at least 1 and at most the text length: a
            // width of 100 with spaces 4 wide starts at 25 characters.
            int c_end = (c_break >= 0) ? (c_break + 1)
                  : Math.min(txt.length(), Math.max(1, rb.width / fmet.charWidth(' ')));
            String s_test = txt.substring(0, c_end);
            // Grows the candidate one character at a time until it reaches the rectangle width or
            // the text end; this runs only when the text holds no newline.
            while ((fmet.stringWidth(s_test) < rb.width) && (c_break < 0) && (c_end < txt.length())) {
               c_end++;
               s_test = txt.substring(0, c_end);
            }
            // The rest of the text fits on one line, so it becomes the last line.
            if ((c_break < 0) && (c_end == txt.length()) && (fmet.stringWidth(s_test) <= rb.width)) {
               dim.width = Math.max(dim.width, fmet.stringWidth(txt));
               lines.addElement(txt);
               break;
            }
            // Because && binds tighter than ||, the scan keeps stepping back while the prefix is
            // still too wide, or while index c_end is above 0 and not whitespace. It stops at a
            // space or newline whose prefix fits.
            c_end--;
            while ((c_end > 0) && !Character.isWhitespace(txt.charAt(c_end)) ||
                  (fmet.stringWidth(s_test.substring(0, c_end)) > rb.width)) {
               c_end--;
            }
            // No break point was found, so the whole remaining text becomes one line, even if it
            // overflows. A leading newline (c_break 0) instead yields an empty line.
            if ((c_end <= 0) && (c_break != 0)) {
               c_end = txt.length();
            }
            dim.width = Math.max(dim.width, fmet.stringWidth(txt.substring(0, c_end)));
            lines.addElement(txt.substring(0, c_end));
            if (c_end < txt.length()) {
               // The +1 drops the whitespace or newline character at the break.
               txt = txt.substring(c_end + 1);
            }
            else {
               break;
            }
         }
         else {
            // Without wrap, lines are split only at newlines.
            if (c_break >= 0) {
               String s_line = txt.substring(0, c_break);
               dim.width = Math.max(dim.width, fmet.stringWidth(s_line));
               txt = txt.substring(c_break + 1);
               lines.addElement(s_line);
            }
            else {
               dim.width = Math.max(dim.width, fmet.stringWidth(txt));
               lines.addElement(txt);
               break;
            }
         }
      }
      dim.height = fmet.getHeight() * lines.size();

      // Align if necessary..
      rb = alignInRect(rb, dim, align);

      // Finally, draw the text...
      int ypos = rb.y + Math.max((rb.height - dim.height) / 2, 0)
                                                      + fmet.getMaxAscent();
      // The first baseline is the aligned top, plus half of any spare height (never negative),
      // plus the maximum ascent; each further line sits one font height lower.
      for (int nLine = 0; (nLine < lines.size()); nLine++) {
         g.drawString((String)lines.elementAt(nLine), rb.x, ypos);
         ypos += fmet.getHeight();
      }
   }

   // drawTruncatedText ------------------------------------------------------

   /**
   * Draws text line by line, optionally breaking long lines at whitespace,
   * and cuts lines that are still too wide with an ellipsis.
   */
   public static void drawTruncatedText(Graphics g, String txt, Rectangle rb,
   boolean wrap)
   {
      // Null or empty text draws nothing.
      FontMetrics fmet = g.getFontMetrics();
      if ((txt != null) && (txt.length() > 0)) {
         // The column estimate uses the average of the 'n' and space widths: widths 7 and 3 give
         // 5, so a width of 100 allows 20 columns.
         int n_avgChar = (fmet.charWidth('n') + fmet.charWidth(' ')) / 2;
         int n_maxColumns = rb.width / n_avgChar;
         int ypos = rb.y + fmet.getMaxAscent();
         while (txt.length() > 0) {
            int c_break = txt.indexOf('\n');
            int c_end = ((c_break >= 0) ? c_break : txt.length());
            if (wrap) {
               // Only lines longer than the estimate are wrapped. The search runs back from the
               // last column to whitespace above index 4; if none is found, the line stays whole
               // and is truncated below.
               if (n_maxColumns < c_end) {
                  int i_column = n_maxColumns - 1;
                  while (i_column > 4) {
                     if (Character.isWhitespace(txt.charAt(i_column))) {
                        break;
                     }
                     i_column--;
                  }
                  if (i_column > 4) {
                     c_end = i_column;
                  }
               }
            }
            // The post-increment makes the next slice start after the break character, so the
            // space or newline is never drawn.
            String s_line = txt.substring(0, c_end++);
            // Adds character widths until they pass the width left after "...", then cuts there:
            // with a first character that is already too wide, one character plus "..." is kept.
            // If the summed widths never pass the limit, the line is drawn uncut.
            if (fmet.stringWidth(s_line) > rb.width) {
               int n_width = rb.width - fmet.stringWidth("...");
               int i_column = 0;
               int n_charsWidth = 0;
               for(; i_column < s_line.length(); i_column++) {
                  n_charsWidth += fmet.charWidth(s_line.charAt(i_column));
                  if (n_charsWidth > n_width) {
                     break;
                  }
               }
               if (i_column <= 0) {
                  s_line = s_line.substring(0, 1) + "...";
               }
               else if (i_column < s_line.length()) {
                  s_line = s_line.substring(0, i_column) + "...";
               }
            }
            // Lines are drawn downward from the top with no limit at the rectangle's bottom edge.
            g.drawString(s_line, rb.x, ypos);
            ypos += fmet.getHeight();
            if (c_end < txt.length()) {
               txt = txt.substring(c_end);
            }
            else {
               break;
            }
         }
      }
   }

   // measureText ------------------------------------------------------------

   public static Dimension measureText(String txt, FontMetrics fmet)
   {
      // Null metrics or null or empty text measure as 0 by 0.
      if ((fmet != null) && (txt != null) && (txt.length() > 0)) {
         // The height starts with the extra room that the maximum ascent and descent take over the
         // normal ones, then grows by one font height per line.
         int n_height = fmet.getMaxAscent() - fmet.getAscent()
                      + (fmet.getMaxDecent() - fmet.getDescent());
         int n_width = 0;
         while (txt.length() > 0) {
            int c_break = txt.indexOf('\n');
            // c_end points one past the newline, so the next slice starts after it. A trailing
            // newline ends the loop, so "ab\n" counts as one line.
            int c_end = ((c_break >= 0) ? c_break : txt.length()) + 1;
            int n_line_width = fmet.stringWidth(txt.substring(0, c_end - 1));
            if (n_line_width > n_width) {
               n_width = n_line_width;
            }
            n_height += fmet.getHeight();
            if (c_end < txt.length()) {
               txt = txt.substring(c_end);
            }
            else {
               break;
            }
         }
         return new Dimension(n_width, n_height);
      }
      else {
         return new Dimension(0, 0);
      }
   }

   // alignInRect -----------------------------------------------------------

   /**
   * Returns a copy of the rectangle, moved and shrunk to the given size
   * according to the alignment flags. Bits 2, 4 and 1 select horizontal
   * center, right and fit; bits 0x10, 0x20 and 8 the vertical ones.
   */
   public static Rectangle alignInRect(Rectangle rb, Dimension dim, int align)
   {
      // Works on a copy, so the caller's rectangle is never changed.
      Rectangle r = new Rectangle(rb.x, rb.y, rb.width, rb.height);
      if (align != 0) {
         // Each axis changes only when the content is smaller than the rectangle. Centre wins over
         // right, and right over fit: a width of 100 with content 40 and centre moves x by 30 and
         // sets the width to 40.
         if (dim.width < r.width) {
            if ((align & 2) != 0) {
               r.x += (r.width - dim.width) / 2;
               r.width = dim.width;
            }
            else if ((align & 4) != 0) {
               r.x += r.width - dim.width;
               r.width = dim.width;
            }
            else if ((align & 1) != 0) {
               r.width = dim.width;
            }
         }
         // Vertical handling follows the same order: centre, then bottom, then fit, which keeps
         // the top edge.
         if (dim.height < r.height) {
            if ((align & 0x10) != 0) {
               r.y += (r.height - dim.height) / 2;
               r.height = dim.height;
            }
            else if ((align & 0x20) != 0) {
               r.y += r.height - dim.height;
               r.height = dim.height;
            }
            else if ((align & 8) != 0) {
               r.height = dim.height;
            }
         }
      }
      return r;
   }
}
