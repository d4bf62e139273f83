package com.cisco.app.ui.widgets.table;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.JTable;

/**
 * Prints a table, fitted to the page width, with its title as the page header. prepare must be
 * called before the print job runs.
 */
public class TablePrintable implements Printable {
    private Printable delegate;

    /**
     * @param table the table to print
     * @param title the header printed on each page
     * @param items unused: the table's own rows are printed
     */
    public void prepare(JTable table, String title, Object[] items) {
        MessageFormat header = title == null ? null : new MessageFormat(title.replace("'", "''").replace("{", "'{'"));
        delegate = table.getPrintable(JTable.PrintMode.FIT_WIDTH, header, null);
    }

    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        if (delegate == null) {
            return NO_SUCH_PAGE;
        }
        return delegate.print(graphics, pageFormat, pageIndex);
    }
}
