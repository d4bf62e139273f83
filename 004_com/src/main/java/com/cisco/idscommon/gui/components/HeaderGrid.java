/*
 * A grid with a single header row, rows sized to the number of newline-separated lines in their
 * cells, and a way to relay its action events to a button. The no-argument constructor applies a
 * fixed set of selection, sorting and sizing defaults; the boolean constructor applies them only
 * on request. Font metrics are captured once at construction from the grid's font, or from the
 * dialog font when none is set. Both row-fitting methods depend on those metrics.
 */
package com.cisco.idscommon.gui.components;

import java.awt.Button;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import tea.set.SuperGrid;

import com.cisco.dmcommon.gui.GuiConstants;

public class HeaderGrid extends SuperGrid
{
    private FontMetrics fontMetrics = null;

    public HeaderGrid()
    {
        applyDefaults();
        ensureFontMetrics();
    }

    public HeaderGrid(boolean specDefaults)
    {
        if(specDefaults)
            applyDefaults();
        ensureFontMetrics();
    }

    public HeaderGrid(String[] colNames)
    {
        // The defaults reset the column count to zero, so the headers must be set after this call.
        this();
        setHeaders(colNames);
    }

	/**
	 *
	 * @return FontMetrics
	 */
	public FontMetrics getCachedFontMetrics()
	{
        return fontMetrics;
    }

    public void setHeaders(String[] colNames)
    {
        setHeaderRowCount(1);
        // The column count follows the name array, so an empty array gives a grid with no columns.
        setColCount(colNames.length);

        for(int i = 0; i < colNames.length; i++)
            setHeader(headerRow(0), i, colNames[i]);

        setRowHeight(headerRow(0), 25);
    }

    public void fitRowHeight(int row)
    {
        // Starts at one so that a row of empty or null cells still gets the height of one line.
        int maxRows = 1;
        int contRows = 0;
        StringTokenizer st;
        Object obj;
        String objName;

        for(int i = 0; i < getColCount(); i++)
        {
            contRows = 0;
            obj = getObject(row, i);

            if(obj != null)
            {
                objName = obj.toString();
                // Counts tokens between newlines; StringTokenizer skips empty tokens, so blank
                // lines and a trailing newline add no height.
                st = new StringTokenizer(objName, "\n");
                while(st != null &&
                      st.hasMoreTokens())
                {
                    contRows += 1;
                    st.nextToken();
                }
            }

            if(contRows > maxRows)
                maxRows = contRows;
        }

        // Height is (font height + 2) times the tallest cell's line count, plus 5; a font height
        // of 14 and a three-line cell give 16 × 3 + 5 = 53.
        setRowHeight(row, ((fontMetrics.getHeight() + 2) * maxRows) + 5);
    }

    public void fitAllRowHeights()
    {
        int maxRows = 1;
        int contRows = 0;
        StringTokenizer st;
        Object obj;
        String objName;

        for(int i = 0; i < getRowCount(); i++)
        {
            // Reset for each row so that a tall row does not enlarge the rows after it.
            maxRows = 1;

            for(int j = 0; j < getColCount(); j++)
            {
                contRows = 0;
                obj = getObject(i, j);

                if(obj != null)
                {
                    objName = obj.toString();
                    st = new StringTokenizer(objName, "\n");
                    while(st != null &&
                          st.hasMoreTokens())
                    {
                        contRows += 1;
                        st.nextToken();
                    }
                }

                if(contRows > maxRows)
                    maxRows = contRows;
            }

            // Uses the same formula as fitRowHeight, applied to every row in turn.
            setRowHeight(i, ((fontMetrics.getHeight() + 2) * maxRows) + 5);
        }
    }

    public void relayActionFrom(final Button button)
    {
        final Button btnCall = button;
        ActionListener alListen = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Each grid action is re-dispatched as a new ACTION_PERFORMED event on the button,
                // carrying the button's own command, so the button's listeners react as if it had
                // been pressed.
                btnCall.dispatchEvent( new ActionEvent(btnCall, ActionEvent.ACTION_PERFORMED, btnCall.getActionCommand()));
            }
        };
        addActionListener(alListen);
    }

    private void applyDefaults()
    {
        setRowSelectable(true);
        setGridRowHeight(20);
        setReorderable(0);
        setResizable(1);
        setGridMinRowHeight(20);
        setAlignment(18);
        setHeaderSort(true);
        setMultiSelect(true);
        // The grid starts with zero columns until setHeaders sets the count.
        setColCount(0);
    }

    private void ensureFontMetrics()
    {
        // Computed only once, so later font changes do not update the metrics used for row
        // heights.
        if(fontMetrics == null)
        {
            Font fntCurrent = getFont();
            if(fntCurrent == null)
                fntCurrent = GuiConstants.DIALOG_FONT;
            fontMetrics = getFontMetrics(fntCurrent);
        }
    }
}
