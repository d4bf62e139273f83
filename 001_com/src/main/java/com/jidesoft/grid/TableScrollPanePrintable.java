/*
 * Prints a TableScrollPane as a grid of pages through the java.awt.print Printable callback. Each
 * page covers a rectangle of the pane's combined table area, computed by findNextClip: pages step
 * across column strips inside one band of rows, then move down to the next band. print replays
 * that stepping up to the requested page index, then draws the header text, footer text, the
 * column header row, and the three vertical bands (column header, main, column footer). Each band
 * is split into row header, main and row footer sections, each clipped to its share of the page
 * rectangle. The paging state in the fields carries over between calls, so page indexes must be
 * requested in increasing order or the replay restarts from page zero.
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.JTable;

/**
 * TableScrollPanePrintable handles printing for a TableScrollPane.
 */
public class TableScrollPanePrintable implements Printable {
    /**
     * Source of all sizes and sub-tables; every width, height, row and column count below is read
     * from it at print time, except the two values cached by the constructor.
     */
    private TableScrollPane _tableScrollPane;

    /**
     * Index of the last page whose clip has been computed, or -1 before the first; print compares
     * it with the requested index to decide whether to advance, reuse or restart.
     */
    private int last = -1;

    /**
     * Sum of all column widths, cached at construction; used for the fit-width scale, as the full
     * clip width in FIT_WIDTH mode, and as the right-to-left starting x.
     */
    private int totalColWidth;

    /**
     * Index of the next row not yet placed on a page; findNextClip advances it one row band at a
     * time.
     */
    private int row = 0;

    /**
     * Index of the next column to start a strip at; 0 means the current row band is finished and
     * the next call begins a new band.
     */
    private int col = 0;

    /**
     * Current page's region in table coordinates; x and width select the column strip, y and
     * height select the row band.
     */
    private final Rectangle clip = new Rectangle(0, 0, 0, 0);

    /**
     * Clip used when printing the table headers; height is fixed to the header height at
     * construction, while x and width are reset for each header section.
     */
    private final Rectangle hclip = new Rectangle(0, 0, 0, 0);

    /**
     * Reusable rectangle for the printable area below the header text; print resets it on restart
     * and before clipping.
     */
    private final Rectangle tempRect = new Rectangle(0, 0, 0, 0);

    private JTable.PrintMode printMode;

    private MessageFormat headerFormat;

    private MessageFormat footerFormat;

    /**
     * Vertical gap in pixels between the header text and the table, and between the table and the
     * footer text.
     */
    private static final int H_F_SPACE = 8;

    private static final float HEADER_FONT_SIZE = 18f;
    private static final float FOOTER_FONT_SIZE = 12f;

    private Font headerFont;
    private Font footerFont;

    /**
     * Constructs a Printable for the specified TableScrollPane, print mode and header and footer.
     *
     * @param component    the TableScrollPane to be printed
     * @param printMode    the printing mode that the printable should use
     * @param headerFormat a MessageFormat specifying the text to be used in printing a header,
     *                     or null for none
     * @param footerFormat a MessageFormat specifying the text to be used in printing a footer,
     *                     or null for none
     * @see JTable.PrintMode
     * @see MessageFormat
     */
    public TableScrollPanePrintable(TableScrollPane component,
                                    JTable.PrintMode printMode,
                                    MessageFormat headerFormat,
                                    MessageFormat footerFormat) {
        _tableScrollPane = component;
        // Column width and header height are captured once, so column or header size changes after
        // construction are not seen by this printable.
        this.totalColWidth = _tableScrollPane.getTotalColumnWidth();
        this.hclip.height = _tableScrollPane.getHeaderHeight();
        this.printMode = printMode;
        this.headerFormat = headerFormat;
        this.footerFormat = footerFormat;
        headerFont = component.getFont().deriveFont(Font.BOLD, HEADER_FONT_SIZE);
        footerFont = component.getFont().deriveFont(Font.PLAIN, FOOTER_FONT_SIZE);
    }

    /**
     * Lays out the page's header and footer text, computes the scale, advances the paging state to
     * pageIndex, then draws the table region in clip. Returns NO_SUCH_PAGE once all rows are used
     * up. Repeated calls with the same index redraw the same clip without advancing.
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        int width = (int) pageFormat.getImageableWidth();
        int height = (int) pageFormat.getImageableHeight();
        if (width <= 0) {
            throw new PrinterException("Width of printable area is too small.");
        }

        // MessageFormat receives a 1-based page number, so page index 0 prints as page 1.
        Object[] pageNum = {pageIndex + 1};

        String header = null;
        if (headerFormat != null) {
            header = headerFormat.format(pageNum);
        }

        String footer = null;
        if (footerFormat != null) {
            footer = footerFormat.format(pageNum);
        }

        Rectangle2D headerRect = null;
        Rectangle2D footerRect = null;
        int headerH = 0;
        int footerH = 0;
        // Height left for the table after the header and footer lines, each with its H_F_SPACE
        // gap; for example 700 minus an 22 pixel header and 8, minus a 15 pixel footer and 8,
        // leaves 647.
        int remaining = height;
        if (header != null) {
            graphics.setFont(headerFont);
            headerRect = graphics.getFontMetrics().getStringBounds(header, graphics);
            headerH = (int) Math.ceil(headerRect.getHeight());
            remaining -= headerH + H_F_SPACE;
        }

        if (footer != null) {
            graphics.setFont(footerFont);
            footerRect = graphics.getFontMetrics().getStringBounds(footer, graphics);
            footerH = (int) Math.ceil(footerRect.getHeight());
            remaining -= footerH + H_F_SPACE;
        }

        // The table-header height is not subtracted here, so remaining can be positive yet smaller
        // than the header height; findNextClip then gets a negative page height and still places
        // one row.
        if (remaining <= 0) {
            throw new PrinterException("Height of printable area is too small.");
        }

        // Scale factor below 1 only in FIT_WIDTH mode when the columns are wider than the page:
        // width 500 and total 1000 give 0.5, so every table unit prints at half size.
        double sf = 1.0D;
        if (printMode == JTable.PrintMode.FIT_WIDTH && this.totalColWidth > width) {
            assert width > 0;
            assert this.totalColWidth > 1;
            sf = (double) width / (double) this.totalColWidth;
        }

        assert sf > 0.0D;

        // A lower index than one already computed means the print job restarted or went back, so
        // paging state is cleared and pages are recomputed from the top.
        if (last > pageIndex) {
            last = -1;
            row = 0;
            col = 0;
            clip.setBounds(0, 0, 0, 0);
            tempRect.setBounds(0, 0, 0, 0);
        }

        // Advances one page per pass until pageIndex is reached; when last already equals
        // pageIndex the loop is skipped and the previous clip is reused.
        while (last < pageIndex) {
            // All rows are placed and no column strip of the current band is pending, so the
            // requested page is past the end.
            if (row >= _tableScrollPane.getRowCount() && col == 0) {
                return Printable.NO_SUCH_PAGE;
            }
            // Page size is divided by sf so it is measured in unscaled table units; at sf 0.5 a
            // 500 by 600 area holds 1000 by 1200 units, less the header height.
            findNextClip((int) ((double) width / sf), (int) ((double) (remaining - this.hclip.height) / sf));
            last += 1;
        }

        Graphics2D g2 = (Graphics2D) graphics;
        // From here on coordinates are relative to the top-left of the imageable area.
        g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

        if (footer != null) {
			AffineTransform oldAT = g2.getTransform();
			// The footer is drawn at the bottom of the imageable area and the transform is
			// restored, so the translation does not carry into the header or table drawing.
			g2.translate(0, height - footerH);
			printText(g2, footer, footerRect, footerFont, width);
			g2.setTransform(oldAT);
        }

        // After the header text, the origin moves down by its height plus the gap, so the table
        // starts below it.
        if (header != null) {
            printText(g2, header, headerRect, headerFont, width);
            g2.translate(0, headerH + H_F_SPACE);
        }

		// Clips drawing to the width and remaining height so table content cannot spill into the
		// footer area.
		tempRect.x = 0;
        tempRect.y = 0;
        tempRect.width = width;
        tempRect.height = remaining;
        g2.clip(tempRect);
        // In fit-width mode the scale takes care of width; otherwise the strip is centred, e.g.
        // page 500 and clip 300 shift right by 100.
        if (sf != 1.0D) {
            g2.scale(sf, sf);
        }
        else {
            g2.translate((width - this.clip.width) / 2, 0);
        }

        /*
        paint part to print
         */
        AffineTransform ancientTransform = g2.getTransform(); // save g2's original AffineTransform state
        Shape ancientClip = g2.getClip(); // save g2's original clip

        int x = 0, y = 0;
        // accumulated vertical translation of the drawing point
        int yOffset = 0;

        // Draws the table header row across the row header, main and row footer sections, if the
        // pane has a header height.
        if (hclip.height > 0) {
            x = 0;
            int w = clip.width;
            // width of the previously drawn part
            int widthOfLastDraw = 0;
            // x holds the table-space left edge of the section being tested. A section is drawn
            // only if it ends past clip.x; otherwise its width is added to x and the next section
            // is tried.
            if (_tableScrollPane.getRowHeaderTableHeader() != null) {
                if (widthOfLastDraw > 0 || _tableScrollPane.getRowHeaderTableWidth() - (clip.x - x) > 0) {
                    if (widthOfLastDraw == 0) { // this must be first element to draw, need to translate
                        hclip.width = Math.min(w, _tableScrollPane.getRowHeaderTableWidth() - (clip.x - x));
                        // The first drawn section is shifted so that clip.x lands on the page
                        // origin. Later sections follow at the previous section's full width and
                        // start at their own 0.
                        g2.translate(x - clip.x, 0);
                        hclip.x = clip.x - x;
                    }
                    else {
                        hclip.width = Math.min(w, _tableScrollPane.getRowHeaderTableWidth());
                        g2.translate(widthOfLastDraw, 0);
                        hclip.x = 0;
                    }
                    g2.setClip(hclip);
                    _tableScrollPane.getRowHeaderTableHeader().print(g2);
                    w -= hclip.width;
                    widthOfLastDraw = hclip.width;
                }
                else
                    x += _tableScrollPane.getRowHeaderTableWidth();
            }
            // w is the clip width not yet used by earlier sections, so a section is skipped when
            // the page strip was filled to its right edge.
            if (_tableScrollPane.getMainTableHeader() != null && w > 0) {
                if (widthOfLastDraw > 0 || _tableScrollPane.getMainTableWidth() - (clip.x - x) > 0) {
                    if (widthOfLastDraw == 0) { // this must be first element to draw, need to translate
                        hclip.width = Math.min(w, _tableScrollPane.getMainTableWidth() - (clip.x - x));
                        g2.translate(x - clip.x, 0);
                        hclip.x = clip.x - x;
                    }
                    else {
                        hclip.width = Math.min(w, _tableScrollPane.getMainTableWidth());
                        // The origin is at the start of the row header section, so moving by its
                        // width puts the main header's own 0 just after it.
                        g2.translate(_tableScrollPane.getRowHeaderTableWidth(), 0);
                        hclip.x = 0;
                    }
                    g2.setClip(hclip);
                    _tableScrollPane.getMainTableHeader().print(g2);
                    w -= hclip.width;
                    widthOfLastDraw = hclip.width;
                }
                else
                    x += _tableScrollPane.getMainTableWidth();
            }
            // Row footer header, the right-most section; its else branch moves by the main width,
            // stacking on the row-header shift done before.
            if (_tableScrollPane.getRowFooterTableHeader() != null && w > 0) {
                if (widthOfLastDraw > 0 || _tableScrollPane.getRowFooterTableWidth() - (clip.x - x) > 0) {
                    if (widthOfLastDraw == 0) { // this must be first element to draw, need to translate
                        hclip.width = Math.min(w, _tableScrollPane.getRowFooterTableWidth() - (clip.x - x));
                        g2.translate(x - clip.x, 0);
                        hclip.x = clip.x - x;
                    }
                    else {
                        hclip.width = Math.min(w, _tableScrollPane.getRowFooterTableWidth());
                        g2.translate(_tableScrollPane.getMainTableWidth(), 0);
                        hclip.x = 0;
                    }
                    g2.setClip(hclip);
                    _tableScrollPane.getRowFooterTableHeader().print(g2);
                    w -= hclip.width;
                }
            }
            // Each section's translation and clip are undone before moving on, so later bands
            // start again from the centred or scaled page origin.
            g2.setTransform(ancientTransform); // restore AT state
            g2.setClip(ancientClip); // restore original clip
            // yOffset holds the total height drawn so far; it is re-applied after each restore
            // because restoring the transform also drops earlier vertical shifts.
            yOffset += hclip.height; // move drawing point to beginning of rows
            g2.translate(0, yOffset);
        }

        // y holds the table-space top edge of the band being tested, mirroring x for sections:
        // skipped bands add their height to y.
        x = 0;
        y = 0;
        // h is the clip height still unfilled; heightOfLastDraw of 0 marks that no band has been
        // drawn yet on this page.
        int h = clip.height;
        int heightOfLastDraw = 0;

        // First band: the column header table, drawn across its row header, main and row footer
        // sections.
        if (_tableScrollPane.getColumnHeaderTable() != null) {
            // The band is drawn if it ends below clip.y, or if an earlier band already started
            // drawing and this one continues beneath it.
            if (heightOfLastDraw > 0 || _tableScrollPane.getColumnHeaderTableHeight() - (clip.y - y) > 0) {
                {
                    Rectangle rect = new Rectangle();
                    // The first drawn band starts at clip.y inside its own coordinates; a later
                    // band starts at its own top because the earlier band already covered clip.y.
                    if (heightOfLastDraw == 0) { // this must be first element to draw, need to translate
                        rect.height = Math.min(h, _tableScrollPane.getColumnHeaderTableHeight() - (clip.y - y));
                        rect.y = clip.y - y;
                    }
                    else {
                        rect.height = Math.min(h, _tableScrollPane.getColumnHeaderTableHeight());
                        rect.y = 0;
                        // no need to translate because previous drawing element already translated
                    }

                    x = 0;
                    int w = clip.width;
                    int widthOfLastDraw = 0;
                    // Same section walk as the header row, but rect keeps this band's y and height
                    // and only its x and width change per section.
                    if (widthOfLastDraw > 0 || _tableScrollPane.getRowHeaderTableWidth() - (clip.x - x) > 0) {
                        if (widthOfLastDraw == 0) { // this must be first element to draw, need to translate
                            rect.width = Math.min(w, _tableScrollPane.getRowHeaderTableWidth() - (clip.x - x));
                            rect.x = clip.x - x;
                            // Only the first band on the page needs the vertical shift to clip.y;
                            // later bands are already positioned by yOffset.
                            if (heightOfLastDraw == 0)
                                g2.translate(x - clip.x, y - clip.y);
                            else
                                g2.translate(x - clip.x, 0);
                        }
                        else {
                            rect.width = Math.min(w, _tableScrollPane.getRowHeaderTableWidth());
                            rect.x = 0;
                            g2.translate(widthOfLastDraw, 0);
                        }

                        g2.setClip(rect);
                        if (_tableScrollPane.getRowHeaderColumnHeaderTable() != null)
                            _tableScrollPane.getRowHeaderColumnHeaderTable().print(g2);

                        w -= rect.width;
                        widthOfLastDraw = rect.width;
                    }
                    else {
                        x += _tableScrollPane.getRowHeaderTableWidth();
                    }

                    // Main section of the band; it is drawn if width is left and it either follows
                    // a drawn section or reaches past clip.x.
                    if (w > 0 && (widthOfLastDraw > 0 || _tableScrollPane.getMainTableWidth() - (clip.x - x) > 0)) {

                        if (widthOfLastDraw == 0) { // this must be first element to draw, need to translate
                            rect.width = Math.min(w, _tableScrollPane.getMainTableWidth() - (clip.x - x));
                            rect.x = clip.x - x;
                            if (heightOfLastDraw == 0)
                                g2.translate(x - clip.x, y - clip.y);
                            else
                                g2.translate(x - clip.x, 0);
                        }
                        else {
                            rect.width = Math.min(w, _tableScrollPane.getMainTableWidth());
                            rect.x = 0;
                            g2.translate(_tableScrollPane.getRowHeaderTableWidth(), 0);
                        }

                        g2.setClip(rect);
                        if (_tableScrollPane.getColumnHeaderTable() != null)
                            _tableScrollPane.getColumnHeaderTable().print(g2);

                        w -= rect.width;
                        widthOfLastDraw = rect.width;
                    }
                    else {
                        x += _tableScrollPane.getMainTableWidth();
                    }

                    // Row footer section of the band, handled like the main section but shifted by
                    // the main width when something was drawn before it.
                    if (w > 0 && (widthOfLastDraw > 0 || _tableScrollPane.getRowFooterTableWidth() - (clip.x - x) > 0)) {

                        if (widthOfLastDraw == 0) { // this must be first element to draw, need to translate
                            rect.width = Math.min(w, _tableScrollPane.getRowFooterTableWidth() - (clip.x - x));
                            rect.x = clip.x - x;
                            if (heightOfLastDraw == 0)
                                g2.translate(x - clip.x, y - clip.y);
                            else
                                g2.translate(x - clip.x, 0);
                        }
                        else {
                            rect.width = Math.min(w, _tableScrollPane.getRowFooterTableWidth());
                            rect.x = 0;
                            g2.translate(_tableScrollPane.getMainTableWidth(), 0);
                        }

                        g2.setClip(rect);
                        if (_tableScrollPane.getRowFooterColumnHeaderTable() != null)
                            _tableScrollPane.getRowFooterColumnHeaderTable().print(g2);

                        w -= rect.width;
                    }
                    else {
                        x += _tableScrollPane.getRowFooterTableWidth();
                    }
                    // rect.height holds the last height set for the band, so the page height left
                    // and the vertical offset both grow by the band's drawn height.
                    h -= rect.height;
                    heightOfLastDraw = rect.height;

                    g2.setTransform(ancientTransform); // restore AT state
                    g2.setClip(ancientClip); // restore original clip
                    yOffset += heightOfLastDraw; // move drawing point to beginning of rows
                    g2.translate(0, yOffset);
                }
            }
            else {
                // The band lies wholly above clip.y, so its height is added to y and the next band
                // is measured from below it.
                y += _tableScrollPane.getColumnHeaderTableHeight();
            }

        }

        // Main table band; checked only while page height is left. E.g. header band 40, clip.y
        // 500: header skipped, y 40, rect.y 460, height min(500, 2000-460) = 500.
        if (h > 0 && _tableScrollPane.getMainTable() != null) {
            if (heightOfLastDraw > 0 || _tableScrollPane.getMainTableHeight() - (clip.y - y) > 0) {
                {
                    Rectangle rect = new Rectangle();
                    if (heightOfLastDraw == 0) { // this must be first element to draw, need to translate
                        rect.height = Math.min(h, _tableScrollPane.getMainTableHeight() - (clip.y - y));
                        rect.y = clip.y - y;
                    }
                    else {
                        rect.height = Math.min(h, _tableScrollPane.getMainTableHeight());
                        rect.y = 0;
                        // no need to translate because previous drawing element already translated
                    }

                    // The section walk restarts at the left edge for each band, with w reset to
                    // the full clip width.
                    x = 0;
                    int w = clip.width;

                    int widthOfLastDraw = 0;
                    if (widthOfLastDraw > 0 || _tableScrollPane.getRowHeaderTableWidth() - (clip.x - x) > 0) {
                        if (widthOfLastDraw == 0) { // this must be first element to draw, need to translate
                            rect.width = Math.min(w, _tableScrollPane.getRowHeaderTableWidth() - (clip.x - x));
                            rect.x = clip.x - x;
                            if (heightOfLastDraw == 0)
                                g2.translate(x - clip.x, y - clip.y);
                            else
                                g2.translate(x - clip.x, 0);
                        }
                        else {
                            rect.width = Math.min(w, _tableScrollPane.getRowHeaderTableWidth());
                            rect.x = 0;
                            g2.translate(widthOfLastDraw, 0);
                        }

                        g2.setClip(rect);
                        if (_tableScrollPane.getRowHeaderTable() != null)
                            _tableScrollPane.getRowHeaderTable().print(g2);

                        w -= rect.width;
                        widthOfLastDraw = rect.width;
                    }
                    else {
                        x += _tableScrollPane.getRowHeaderTableWidth();
                    }

                    // Main table section: this is where the body cells of the current column strip
                    // are printed.
                    if (w > 0 && (widthOfLastDraw > 0 || _tableScrollPane.getMainTableWidth() - (clip.x - x) > 0)) {

                        if (widthOfLastDraw == 0) { // this must be first element to draw, need to translate
                            rect.width = Math.min(w, _tableScrollPane.getMainTableWidth() - (clip.x - x));
                            rect.x = clip.x - x;
                            if (heightOfLastDraw == 0)
                                g2.translate(x - clip.x, y - clip.y);
                            else
                                g2.translate(x - clip.x, 0);
                        }
                        else {
                            rect.width = Math.min(w, _tableScrollPane.getMainTableWidth());
                            rect.x = 0;
                            g2.translate(_tableScrollPane.getRowHeaderTableWidth(), 0);
                        }

                        g2.setClip(rect);
                        if (_tableScrollPane.getMainTable() != null)
                            _tableScrollPane.getMainTable().print(g2);

                        w -= rect.width;
                        widthOfLastDraw = rect.width;
                    }
                    else {
                        x += _tableScrollPane.getMainTableWidth();
                    }

                    if (w > 0 && (widthOfLastDraw > 0 || _tableScrollPane.getRowFooterTableWidth() - (clip.x - x) > 0)) {

                        if (widthOfLastDraw == 0) { // this must be first element to draw, need to translate
                            rect.width = Math.min(w, _tableScrollPane.getRowFooterTableWidth() - (clip.x - x));
                            rect.x = clip.x - x;
                            if (heightOfLastDraw == 0)
                                g2.translate(x - clip.x, y - clip.y);
                            else
                                g2.translate(x - clip.x, 0);
                        }
                        else {
                            rect.width = Math.min(w, _tableScrollPane.getRowFooterTableWidth());
                            rect.x = 0;
                            g2.translate(_tableScrollPane.getMainTableWidth(), 0);
                        }

                        g2.setClip(rect);
                        if (_tableScrollPane.getRowFooterTable() != null)
                            _tableScrollPane.getRowFooterTable().print(g2);

                        w -= rect.width;
                    }
                    else {
                        x += _tableScrollPane.getRowFooterTableWidth();
                    }

                    // Closes the main band; any remaining height goes to the column footer band
                    // below.
                    h -= rect.height;
                    heightOfLastDraw = rect.height;

                    g2.setTransform(ancientTransform); // restore AT state
                    g2.setClip(ancientClip); // restore original clip
                    yOffset += heightOfLastDraw;
                    g2.translate(0, yOffset);
                }
            }
            else {
                // The whole main band lies above clip.y, so only its height is added to y.
                y += _tableScrollPane.getMainTableHeight();
            }
        }

        // Last band: the column footer table, reached only if the earlier bands left page height
        // unfilled.
        if (h > 0 && _tableScrollPane.getColumnFooterTable() != null) {
            if (heightOfLastDraw > 0 || _tableScrollPane.getColumnFooterTableHeight() - (clip.y - y) > 0) {
                {
                    Rectangle rect = new Rectangle();
                    if (heightOfLastDraw == 0) { // this must be first element to draw, need to translate
                        rect.height = Math.min(h, _tableScrollPane.getColumnFooterTableHeight() - (clip.y - y));
                        rect.y = clip.y - y;
                    }
                    else {
                        rect.height = Math.min(h, _tableScrollPane.getColumnFooterTableHeight());
                        rect.y = 0;
                        // no need to translate because previous drawing element already translated
                    }

                    // Same left-to-right section walk as the other bands, here over the footer
                    // variants of each section.
                    x = 0;
                    int w = clip.width;

                    int widthOfLastDraw = 0;
                    if (widthOfLastDraw > 0 || _tableScrollPane.getRowHeaderTableWidth() - (clip.x - x) > 0) {
                        if (widthOfLastDraw == 0) { // this must be first element to draw, need to translate
                            rect.width = Math.min(w, _tableScrollPane.getRowHeaderTableWidth() - (clip.x - x));
                            rect.x = clip.x - x;
                            if (heightOfLastDraw == 0)
                                g2.translate(x - clip.x, y - clip.y);
                            else
                                g2.translate(x - clip.x, 0);
                        }
                        else {
                            rect.width = Math.min(w, _tableScrollPane.getRowHeaderTableWidth());
                            rect.x = 0;
                            g2.translate(widthOfLastDraw, 0);
                        }

                        g2.setClip(rect);
                        if (_tableScrollPane.getRowHeaderColumnFooterTable() != null)
                            _tableScrollPane.getRowHeaderColumnFooterTable().print(g2);

                        w -= rect.width;
                        widthOfLastDraw = rect.width;
                    }
                    else {
                        x += _tableScrollPane.getRowHeaderTableWidth();
                    }

                    if (w > 0 && (widthOfLastDraw > 0 || _tableScrollPane.getMainTableWidth() - (clip.x - x) > 0)) {

                        if (widthOfLastDraw == 0) { // this must be first element to draw, need to translate
                            rect.width = Math.min(w, _tableScrollPane.getMainTableWidth() - (clip.x - x));
                            rect.x = clip.x - x;
                            if (heightOfLastDraw == 0)
                                g2.translate(x - clip.x, y - clip.y);
                            else
                                g2.translate(x - clip.x, 0);
                        }
                        else {
                            rect.width = Math.min(w, _tableScrollPane.getMainTableWidth());
                            rect.x = 0;
                            g2.translate(_tableScrollPane.getRowHeaderTableWidth(), 0);
                        }

                        g2.setClip(rect);
                        if (_tableScrollPane.getColumnFooterTable() != null)
                            _tableScrollPane.getColumnFooterTable().print(g2);

                        w -= rect.width;
                        widthOfLastDraw = rect.width;
                    }
                    else {
                        x += _tableScrollPane.getMainTableWidth();
                    }

                    if (w > 0 && (widthOfLastDraw > 0 || _tableScrollPane.getRowFooterTableWidth() - (clip.x - x) > 0)) {

                        if (widthOfLastDraw == 0) { // this must be first element to draw, need to translate
                            rect.width = Math.min(w, _tableScrollPane.getRowFooterTableWidth() - (clip.x - x));
                            rect.x = clip.x - x;
                            if (heightOfLastDraw == 0)
                                g2.translate(x - clip.x, y - clip.y);
                            else
                                g2.translate(x - clip.x, 0);
                        }
                        else {
                            rect.width = Math.min(w, _tableScrollPane.getRowFooterTableWidth());
                            rect.x = 0;
                            g2.translate(_tableScrollPane.getMainTableWidth(), 0);
                        }

                        g2.setClip(rect);
                        if (_tableScrollPane.getRowFooterColumnFooterTable() != null)
                            _tableScrollPane.getRowFooterColumnFooterTable().print(g2);

                        w -= rect.width;

                    }
                    else {
                        x += _tableScrollPane.getRowFooterTableWidth();
                    }

                    h -= rect.height;
                    heightOfLastDraw = rect.height;

                    // Restoring and re-translating keeps yOffset consistent even though nothing is
                    // drawn after this band.
                    g2.setTransform(ancientTransform); // restore AT state
                    g2.setClip(ancientClip); // restore original clip
                    yOffset += heightOfLastDraw;
                    g2.translate(0, yOffset);
                }
            }
            else {
                // Column footer band lies above clip.y entirely; y is updated for symmetry with
                // the other bands.
                y += _tableScrollPane.getColumnFooterTableHeight();
            }

        }

        /*
        end paint table scroll pane
        */
        g2.setTransform(ancientTransform); // restore AT state
        // Clears the section clip so the border below can be drawn over the whole table area.
        g2.setClip(ancientClip); // restore original clip

        // Black border around the printed region, covering the header row height plus the clip
        // height, in scaled or centred coordinates.
        g2.setColor(Color.BLACK);
        g2.drawRect(0, 0, this.clip.width, hclip.height + this.clip.height);
        return Printable.PAGE_EXISTS;
    }

    /**
     * Draws one line of header or footer text at the current origin. The text is centred when it
     * fits the width. Otherwise it starts at the left edge for left-to-right panes, or ends at the
     * right edge for right-to-left ones.
     */
    private void printText(Graphics2D g2, String s, Rectangle2D textRect, Font font, int width) {
        int x;
        // Centring: 300 wide text on a 500 wide page starts at x 100.
        if (textRect.getWidth() < width)
            x = (int) ((width - textRect.getWidth()) / 2.0);
        else if (_tableScrollPane.getComponentOrientation().isLeftToRight()) {
            x = 0;
        }
        else {
            // Negative start so the text's right end meets the page's right edge: 600 wide text on
            // a 500 page starts at x -100.
            x = -(int) (Math.ceil(textRect.getWidth()) - width);
        }
        // String bounds have a negative y equal to the ascent above the baseline, so using its
        // absolute value as the baseline puts the text top at the origin.
        int y = (int) Math.ceil(Math.abs(textRect.getY()));
        g2.setColor(Color.BLACK);
        g2.setFont(font);
        g2.drawString(s, x, y);
    }

    /**
     * Moves clip to the next page region. pw and ph are the page width and height in unscaled
     * table units. Each row band and each column strip takes at least one row or column, even if
     * that single one is bigger than the page.
     */
    private void findNextClip(int pw, int ph) {
        final boolean ltr = _tableScrollPane.getComponentOrientation().isLeftToRight();

        // A new row band starts only when the previous band's column strips are all used;
        // otherwise the same rows are kept and only the column strip moves.
        if (col == 0) {
            if (ltr) {
                clip.x = 0;
            }
            else {
                // Right-to-left strips start at the far right edge and move left, column by
                // column.
                clip.x = totalColWidth;
            }
            // The new band begins directly below the previous one; on the first call clip.height
            // is 0, so y stays 0.
            clip.y += clip.height;
            clip.width = 0;
            clip.height = 0;

            int rowCount = _tableScrollPane.getRowCount();
            int rowHeight = _tableScrollPane.getRowHeight(row);
            // Adds rows while the next one still fits: with ph 100 and rows of 30, heights 30, 60
            // and 90 fit and 120 does not, so the band holds three rows.
            do {
                clip.height += rowHeight;
                if (++row >= rowCount) {
                    break;
                }
                rowHeight = _tableScrollPane.getRowHeight(row);
            } while ((clip.height + rowHeight) <= ph);
        }

        // Fit-width pages take every column at once and leave col at 0, so each call moves to a
        // new row band.
        if (printMode == JTable.PrintMode.FIT_WIDTH) {
            clip.x = 0;
            clip.width = this.totalColWidth;
        }
        else {
            // Left-to-right: the strip starts where the previous one ended; at a new band
            // clip.width is already 0, so x stays 0.
            if (ltr) {
                clip.x += clip.width;
            }

            // Columns are added like rows: with pw 250 and columns 100 wide, the strip is 200 wide
            // and col stops at 2.
            clip.width = 0;
            int colCount = _tableScrollPane.getColumnCount();
            int colWidth = _tableScrollPane.getColumnWidth(col);
            do {
                clip.width += colWidth;
                // Right-to-left: x moves left by each added column, so the strip ends where the
                // previous one began.
                if (!ltr) {
                    clip.x -= colWidth;
                }
                // Running out of columns resets col to 0, which makes the next call start a new
                // row band.
                if (++col >= colCount) {
                    col = 0;
                    break;
                }
                colWidth = _tableScrollPane.getColumnWidth(col);
            } while (clip.width + colWidth <= pw);
        }
    }
}
