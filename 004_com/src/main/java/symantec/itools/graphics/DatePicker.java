/*
 * Shows one month as a hand-drawn grid of days under a month combo box and a year spinner, and
 * keeps one selected Date. Month and year changes come through ChooserListener, which rebuilds
 * date with the day clamped to the month's length and repaints. A mouse press goes through
 * DayClickListener, which records the clicked column and row. paint does the real work: it lays
 * out the choosers, draws the grid, turns a recorded click into a new date, moves the highlight,
 * and fires an action event when date differs from previousDate. setDate and setSelectedColor pass
 * through veto and property-change dispatchers.
 */
package symantec.itools.graphics;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Date;

import symantec.itools.applet.BrowserInfo;
import symantec.itools.beans.PropertyChangeDispatcher;
import symantec.itools.beans.VetoableChangeDispatcher;
import symantec.itools.widgets.ComboBox;
import symantec.itools.spinner.NumberSpinner;
import symantec.itools.util.Util;

/**
 * A panel used to pick a date. It shows a combo box for the month, a
 * spinner for the year and a grid with the days of the selected month.
 */
public class DatePicker extends Panel {

    /**
     * Sent as the command of each action event; may be null.
     */
    String actionCommand;

    /**
     * Head of the AWTEventMulticaster chain; null while no listener is registered.
     */
    ActionListener actionListener = null;
    protected ComboBox monthChooser;
    /**
     * Taken from ComboBox.canRepaint() once; chooses the fixed compact layout and smaller font in
     * paint, and the constants used by the click hit test.
     */
    protected boolean compact;

    protected NumberSpinner yearChooser;

    /**
     * The selected date; replaced by setDate, by ChooserListener and by paint when a clicked cell
     * is processed.
     */
    protected Date date;

    /**
     * Last date seen by paint; an action event fires only when date no longer equals it.
     */
    protected Date previousDate;

    protected Color selectedColor;

    protected String cellLabels[][];

    protected int margin = 2;

    /**
     * Column and row of a pending click, or -1 when none; a value of 0 or more makes paint skip
     * the frame and labels and only update the highlight.
     */
    protected int selectedCol = -1;

    protected int selectedRow = -1;

    /**
     * Day number currently drawn highlighted, so the next click can erase it; -1 or 0 means
     * unknown, and paint then highlights the day of date.
     */
    protected int markedDay = -1;

    /**
     * Cell of the month's last day from the previous paint; clicks after it are dropped.
     */
    protected int lastCol = -1;

    protected int lastRow = -1;

    /**
     * Weekday of the 1st (0 is Sunday, as Date.getDay returns); -1 makes paint recompute it.
     */
    protected int firstWeekday = -1;

    /**
     * Layout values written by paint (and partly by the click listener); -1 until the first paint.
     */
    protected int headerHeight = -1;

    protected int lineHeight = -1;

    protected int headerGap = -1;

    protected int dayOffset = -1;

    protected int labelOffset = -1;

    private ChooserListener chooserListener = null;

    private DayClickListener mouseListener = null;

    /**
     * Both dispatchers use this picker as the event source.
     */
    private VetoableChangeDispatcher vetoSupport = new VetoableChangeDispatcher(
            this);

    private PropertyChangeDispatcher changeSupport = new PropertyChangeDispatcher(
            this);

    public DatePicker() {
        this(new java.util.Date());
    }

    /**
      Initializes a new instance of <code>DatePicker</code> with the given date.
        @param dt   the initial date to display
     */
    public DatePicker(java.util.Date dt) {
        // Called on super because setLayout below ignores its argument; the null layout lets paint
        // place the choosers by hand.
        super.setLayout(null);
        compact = ComboBox.canRepaint();
        date = dt;
        previousDate = date;

        monthChooser = new ComboBox();
        try {
            String months[] = (new DateFormatSymbols()).getMonths();
            // DateFormatSymbols.getMonths can return a 13th entry for calendars with thirteen
            // months (empty for Gregorian), so at most 12 names are added and index i matches
            // Date.getMonth.
            int maxMonths = months.length > 12 ? 12 : months.length;
            for (int i = 0; i < maxMonths; i++) {
                monthChooser.addItem(months[i]);
            }
        } catch (PropertyVetoException e) {
        }
        add(monthChooser);

        yearChooser = new NumberSpinner();
        add(yearChooser);
        try {

            yearChooser.setMinimum(1900);
            yearChooser.setMaximum(9999);
            // Date.getYear counts from 1900, so 1900 is added to get the full year; the spinner
            // then holds years 1900 to 9999 without wrapping.
            yearChooser.setCurrent(1900 + date.getYear());
            yearChooser.setWrappable(false);

            monthChooser.setSelectedIndex(0);
            monthChooser.setSelectedIndex(date.getMonth());
        } catch (PropertyVetoException e) {
        }

        if (BrowserInfo.useNativeLook()) {
            selectedColor = Color.black;
        } else {
            selectedColor = Color.blue;
        }

        // Outside the native look, compact mode gets a plain 9-point font and the normal layout a
        // bold 10-point one.
        if (!BrowserInfo.useNativeLook()) {
            if (compact) {
                setFont(new Font("Dialog", 0, 9));
            } else {
                setFont(new Font("Dialog", Font.BOLD, 10));
            }
        }
    }

    public void setDate(String date)
            throws java.beans.PropertyVetoException {
        // Values compare as LONG-format strings, so a new date on the same day as the old one
        // returns here with no event.
        String oldDate = getDate();
        if (Util.equalsNullSafe(oldDate, date)) {
            return;
        }
        // A veto throws before any state changes.
        vetoSupport.fireVetoableChange("Date", oldDate, date);
        java.util.Date dt;
        // Parsed with the deprecated Date(String) constructor; any parse failure falls back to the
        // current date and time.
        try {
            dt = new java.util.Date(date);
        } catch (Exception ex) {
            dt = new java.util.Date();
        }
        // Clearing firstWeekday and markedDay makes the next paint recompute the grid start and
        // highlight the new day.
        if (!this.date.equals(dt)) {
            this.date = dt;
            monthChooser.setSelectedIndex(this.date.getMonth());
            yearChooser.setCurrent(1900 + this.date.getYear());
            firstWeekday = -1;
            markedDay = -1;
            repaint();
        }

        // The new value reported is the argument string as given, not the reformatted date.
        changeSupport.firePropertyChange("Date", oldDate, date);
    }

    public String getDate() {
        // Formats in the default locale, so the property's text depends on the platform locale.
        return DateFormat.getDateInstance(DateFormat.LONG).format(date);
    }

    public void setSelectedColor(Color color)
            throws java.beans.PropertyVetoException {
        Color oldColor = selectedColor;
        if (Util.equalsNullSafe(oldColor, color)) {
            return;
        }
        vetoSupport.fireVetoableChange("SelectedColor", oldColor, color);
        selectedColor = color;
        repaint();
        changeSupport.firePropertyChange("SelectedColor", oldColor, color);
    }

    public java.awt.Color getSelectedColor() {
        return selectedColor;
    }

    public synchronized void addNotify() {
        super.addNotify();
        // The null checks keep repeated addNotify calls from registering the same listeners twice;
        // removeNotify clears them so the next addNotify attaches fresh ones.
        if (mouseListener == null) {
            mouseListener = new DayClickListener(this);
            addMouseListener(mouseListener);
        }
        if (chooserListener == null) {
            chooserListener = new ChooserListener();
            yearChooser.addActionListener(chooserListener);
            monthChooser.addActionListener(chooserListener);
        }

    }

    public synchronized void removeNotify() {
        if (mouseListener != null) {
            removeMouseListener(mouseListener);
            mouseListener = null;
        }
        if (chooserListener != null) {
            yearChooser.removeActionListener(chooserListener);
            monthChooser.removeActionListener(chooserListener);
            chooserListener = null;
        }
        super.removeNotify();
    }

    /**
     * Skips the background clear so a click repaint can draw only the changed cells over the
     * existing grid.
     */
    public void update(Graphics graphics) {
        paint(graphics);
    }

    public void paint(Graphics graphics) {
        // Keeps the spinner's background matching the panel each time the panel paints.
        if (!yearChooser.getBackground().equals(getBackground())) {
            yearChooser.setBackground(getBackground());
        }

        // The year spinner sits at the top right at its preferred size, inset by margin.
        Dimension yearDim = yearChooser.getPreferredSize();
        yearChooser.setBounds(getSize().width - yearDim.width - margin, margin,
                yearDim.width, yearDim.height);

        FontMetrics fontMetrics = getFontMetrics(getFont());
        final Rectangle bounds = bounds();
        final int w = bounds.width - (2 * margin);
        // Compact mode uses fixed month bounds and a 70-pixel header; otherwise the header height
        // follows the spinner height.
        if (compact) {
            monthChooser.reshape(12, 20, 100, 34);
            headerHeight = 70;
            lineHeight = fontMetrics.getHeight() + 2;
            headerGap = 14;
            dayOffset = 6;
            labelOffset = 6;
        } else {
            Dimension monthDim = monthChooser.getPreferredSize();
            monthChooser.setBounds(margin, margin, monthDim.width,
                    monthDim.height);
            headerHeight = yearDim.height + margin + 2;
            lineHeight = fontMetrics.getHeight();
            headerGap = 14;
            dayOffset = 2;
            labelOffset = 0;
        }

        // Seven columns; the remaining height holds seven rows: one weekday label row and six week
        // rows. For a 250x200 compact picker, cellWidth is 246/7 = 35 and cellHeight is
        // (200-70-2)/7 = 18.
        final int cellWidth = w / 7;
        int h = (bounds.height - headerHeight) - margin;
        final int cellHeight = h / 7;

        int cellXOffset = (cellWidth / 2);
        // Left edge that centers "S" in column 0.
        int xOffset = cellXOffset - (fontMetrics.stringWidth("S") / 2);
        int yOffset = headerHeight + headerGap;

        // The frame, background and weekday labels are drawn only on a full repaint, not while a
        // click is being processed.
        if (selectedCol < 0) {
            int rightLine = bounds.width - margin;
            int bottomLine = headerHeight + (7 * cellHeight);

            graphics.setColor(Color.black);
            graphics.drawLine(margin, headerHeight, bounds.width - margin - 2,
                    headerHeight);

            graphics.setColor(Color.lightGray);
            graphics.drawLine(margin, bottomLine, rightLine - 3, bottomLine);

            graphics.setColor(Color.white);
            graphics.drawLine(margin + 1, bottomLine + 1, rightLine - 2,
                    bottomLine + 1);

            graphics.setColor(Color.black);
            graphics.drawLine(margin, headerHeight, margin, bottomLine);

            graphics.setColor(Color.lightGray);
            graphics.drawLine(rightLine - 2, headerHeight, rightLine - 2,
                    bottomLine);

            graphics.setColor(Color.white);
            graphics.drawLine(rightLine - 1, headerHeight, rightLine - 1,
                    bottomLine);

            // White clears the six week rows, which also removes any old highlight; the label row
            // above is filled gray.
            graphics.fillRect(margin + 1, headerHeight + cellHeight, w - 3,
                    6 * cellHeight);

            graphics.setColor(Color.gray);
            graphics.fillRect(margin + 1, headerHeight + 1, w - 3,
                    cellHeight + 1);

            graphics.setColor(Color.white);

            // With the native look the labels are moved down to sit vertically centered in the
            // label row.
            if (BrowserInfo.useNativeLook()) {

                int heightNum;
                heightNum = (cellHeight + 1) / 2;
                yOffset += heightNum - fontMetrics.getHeight() / 2;

            }
            // weekday labels, each centered in its column
            graphics.drawString("S", xOffset, yOffset - 1);
            graphics.drawString("M", cellWidth
                    + (cellXOffset - fontMetrics.stringWidth("M") / 2), yOffset - 1);
            graphics.drawString("T", cellWidth * 2
                    + (cellXOffset - fontMetrics.stringWidth("T") / 2), yOffset - 1);
            graphics.drawString("W", cellWidth * 3
                    + (cellXOffset - fontMetrics.stringWidth("W") / 2), yOffset - 1);
            graphics.drawString("T", cellWidth * 4
                    + (cellXOffset - fontMetrics.stringWidth("T") / 2), yOffset - 1);
            graphics.drawString("F", cellWidth * 5
                    + (cellXOffset - fontMetrics.stringWidth("F") / 2), yOffset - 1);
            graphics.drawString("S", cellWidth * 6
                    + (cellXOffset - fontMetrics.stringWidth("S") / 2), yOffset - 1);

        }

        // Date(year, month, 1) gives the 1st of the shown month, whose weekday sets how many
        // leading cells stay empty.
        Date tmpDate = new Date(date.getYear(), date.getMonth(), 1);
        Date startDate = new Date(date.getYear(), date.getMonth(), 1);
        if (firstWeekday < 0) {
            firstWeekday = startDate.getDay();
        }
        int dayNum = 1;
        int lastValidDay = -1;
        int col, row;
        int monthNumber = date.getMonth() + 1;
        int useDay = -1;

        // On a full repaint useDay is the day to highlight: the marked day if known, else the day
        // of date. During a click with a known marked day it stays -1, so only the clicked cell is
        // highlighted.
        if (markedDay < 1) {
            useDay = date.getDate();
        } else if (selectedCol < 0) {
            useDay = markedDay;
        }

        graphics.setColor(Color.black);
        loop:
        for (row = 0; row < 6; row++) {
            for (col = 0; col < 7; col++) {
                // Drops a click that falls after the last day cell recorded by the previous paint,
                // leaving the highlight unchanged.
                if ((lastRow < selectedRow)
                        || (lastRow == selectedRow && lastCol < selectedCol)) {
                    selectedRow = selectedCol = -1;
                    break loop;
                }
                int leftOffset;
                int topOffset;

                // Leading cells before the 1st draw nothing and do not advance dayNum.
                if (row == 0 && col < firstWeekday) {
                    /*
                     A click on one of the empty cells before the first day
                     of the month selects nothing.
                     */
                    if (selectedCol == col && selectedRow == row) {
                        selectedCol = selectedRow = -1;
                        break loop;
                    }
                } else {
                    leftOffset = col * cellWidth
                            + (cellXOffset - fontMetrics.stringWidth(Integer.
                            toString(dayNum)) / 2);
                    // row + 2 skips the label row and places the baseline near the bottom of the
                    // day's cell.
                    topOffset = headerHeight + dayOffset + 4 + labelOffset
                            + ((row + 2) * cellHeight - fontMetrics.
                            getHeight());

                    // On a full repaint every day except useDay is drawn plain; during a click
                    // this branch is never taken, so untouched days are left as drawn.
                    if (selectedCol < 0 && useDay != dayNum) {
                        // draw the days
                        if (dayNum < 10) {
                            graphics.drawString(Integer.toString(dayNum),
                                    leftOffset, topOffset);
                        } else {
                            graphics.drawString(Integer.toString(dayNum),
                                    leftOffset, topOffset);
                        }
                    } else if ((selectedCol == col && selectedRow == row)
                            || useDay == dayNum) {
                        // draw the selected day's box
                        if (selectedCol == col && selectedRow == row) {
                            // Day is set before month so the month change cannot overflow: if
                            // today is Jan 31 and April 10 is clicked, setting the month first
                            // would give April 31, which rolls to May 1. The final setDate
                            // restores the day if an earlier step rolled over. The time of day
                            // comes from new Date().
                            int yr = date.getYear();
                            int mo = date.getMonth();
                            date = new java.util.Date();
                            date = new Date();
                            date.setDate(dayNum);
                            date.setYear(yr);
                            date.setMonth(mo);
                            date.setDate(dayNum);
                        }

                        graphics.setColor(selectedColor);
                        if (dayNum < 10) {
                            graphics.fillRect(leftOffset,
                                    topOffset - lineHeight + dayOffset,
                                    fontMetrics.stringWidth(Integer.toString(
                                            dayNum)) + 2, lineHeight);
                        } else {
                            graphics.fillRect(leftOffset,
                                    topOffset - lineHeight + dayOffset,
                                    fontMetrics.stringWidth(Integer.toString(
                                            dayNum)), lineHeight);
                        }
                        graphics.setColor(Color.white);
                        if (dayNum < 10) {
                            graphics.drawString(Integer.toString(dayNum),
                                    leftOffset, topOffset);
                        } else {
                            graphics.drawString(Integer.toString(dayNum),
                                    leftOffset, topOffset);
                        }
                        // Recorded so markedDay can point at the highlighted day after the loop.
                        lastValidDay = dayNum;
                        graphics.setColor(Color.black);
                    } else if (dayNum == markedDay) {
                        // clear the highlight of the previously marked day
                        graphics.setColor(Color.white);
                        // The previously highlighted day is repainted white with black text, then
                        // markedDay is cleared so it is set again after the loop.
                        if (dayNum < 10) {
                            graphics.fillRect(leftOffset,
                                    topOffset - lineHeight + dayOffset,
                                    fontMetrics.stringWidth(Integer.toString(
                                            dayNum)) + 2, lineHeight);
                        } else {
                            graphics.fillRect(leftOffset,
                                    topOffset - lineHeight + dayOffset,
                                    fontMetrics.stringWidth(Integer.toString(
                                            dayNum)), lineHeight);
                        }
                        graphics.setColor(Color.black);
                        if (dayNum < 10) {
                            graphics.drawString(Integer.toString(dayNum),
                                    leftOffset, topOffset);
                        } else {
                            graphics.drawString(Integer.toString(markedDay),
                                    leftOffset, topOffset);
                        }
                        markedDay = -1;
                    }

                    // Stops after the month's last day (31, 30 for April, June, September and
                    // November, 29 or 28 for February) and records that cell for the click bound
                    // check.
                    if (dayNum >= 31) {
                        lastCol = col;
                        lastRow = row;
                        break loop;
                    }
                    if (dayNum >= 30) {
                        if (monthNumber == 4 || monthNumber == 6
                                || monthNumber == 9 || monthNumber == 11) {
                            lastCol = col;
                            lastRow = row;
                            break loop;
                        }
                    }
                    if (dayNum >= 29 && monthNumber == 2) {
                        lastCol = col;
                        lastRow = row;
                        break loop;
                    }
                    // A non-leap February ends at 28; isLeapYear takes the full year, so 1900 is
                    // added.
                    if (dayNum >= 28 && monthNumber == 2) {
                        if (!isLeapYear(date.getYear() + 1900)) {
                            lastCol = col;
                            lastRow = row;
                            break loop;
                        }
                    }

                    dayNum++;
                }
            }
        }

        // Only set when the loop cleared or never had a marked day; lastValidDay stays -1 if
        // nothing was highlighted.
        if (markedDay < 0) {
            markedDay = lastValidDay;
        }

        // A click is consumed by one paint; later repaints are full repaints.
        selectedCol = -1;
        selectedRow = -1;
        // Date.equals compares milliseconds, and a clicked date carries the current time, so
        // clicking a day again fires another event.
        if (!previousDate.equals(date)) {
            previousDate = date;
            fireActionPerformed();
        }
    }

    public Dimension preferredSize() {
        // Preferred and minimum sizes are the same fixed 250x200.
        return new Dimension(250, 200);
    }

    /**
     * Returns the minimum size of  the  {@link Component} in pixels.
     */
    public Dimension minimumSize() {
        return new Dimension(250, 200);
    }

    public synchronized void addPropertyChangeListener(
            PropertyChangeListener l) {
        changeSupport.addPropertyChangeListener(l);
    }

    public synchronized void removePropertyChangeListener(
            PropertyChangeListener l) {
        changeSupport.removePropertyChangeListener(l);
    }

    public synchronized void addVetoableChangeListener(
            VetoableChangeListener l) {
        vetoSupport.addVetoableChangeListener(l);
    }

    public synchronized void removeVetoableChangeListener(
            VetoableChangeListener l) {
        vetoSupport.removeVetoableChangeListener(l);
    }

    /** 
      * @exception PropertyVetoException Thrown if a listener vetoes this change
      */
    public void setActionCommand(String value)
            throws java.beans.PropertyVetoException {
        // No equality check here, so listeners are consulted even when the value is unchanged.
        String oldValue = actionCommand;
        vetoSupport.fireVetoableChange("ActionCommand", oldValue, value);
        actionCommand = value;
        changeSupport.firePropertyChange("ActionCommand", oldValue, value);
    }

    public java.lang.String getActionCommand() {
        return actionCommand;
    }

    public synchronized void addActionListener(ActionListener al) {
        // AWTEventMulticaster chains listeners; adding to a null head returns the listener itself.
        actionListener = AWTEventMulticaster.add(actionListener, al);
    }

    public synchronized void removeActionListener(ActionListener al) {
        actionListener = AWTEventMulticaster.remove(actionListener, al);
    }

    public void fireActionPerformed() {
        // Delivered on the calling thread, which from paint is the thread doing the painting.
        if (actionListener != null) {
            actionListener.actionPerformed(new ActionEvent(this,
                    ActionEvent.ACTION_PERFORMED, actionCommand));
        }
    }

    /**
     * Ignored; the components are placed by hand.
     */
    public void setLayout(LayoutManager lm) {
    }

    boolean isLeapYear(int year) {
        // Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
        if (year % 4 == 0) {
            if (year % 100 != 0 || year % 400 == 0) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    class ChooserListener implements ActionListener {
        public void actionPerformed(ActionEvent actionEvent) {
            Object source = actionEvent.getSource();
            // The month combo box is matched by type, the year spinner by identity.
            if (source instanceof ComboBox) {
                int dy = date.getDate();
                int mo = monthChooser.getSelectedIndex();
                int yr = date.getYear();
                date = new Date(yr, mo, dy);
                // Date rolls an overlong day into the next month, so the day is lowered until the
                // month matches: Jan 31 moved to February in 2023 tries day 31, 30, 29 (all in
                // March) and settles on 28. Clearing markedDay then makes the next paint highlight
                // the clamped day.
                while (date.getMonth() != mo) {
                    dy--;
                    date = new Date(yr, mo, dy);
                    markedDay = -1;
                }
                firstWeekday = -1;
                repaint();
            }

            if (source == yearChooser) {
                int dy = date.getDate();
                int mo = date.getMonth();
                // The spinner holds the full year; Date expects it minus 1900.
                int yr = yearChooser.getCurrent() - 1900;
                date = new Date(yr, mo, dy);
                while (date.getMonth() != mo) {
                    dy--;
                    date = new Date(yr, mo, dy);
                    markedDay = -1;
                }
                firstWeekday = -1;
                repaint();
            }
        }
    }

    /**
     * Static, so it reaches picker state only through the stored reference.
     */
    static class DayClickListener extends MouseAdapter {
        private final DatePicker datePicker;

        DayClickListener(DatePicker datePicker) {
            this.datePicker = datePicker;
        }

        public synchronized void mousePressed(MouseEvent mouseEvent) {
            int dayNum = -1;
            int mouseX = mouseEvent.getX();
            int mouseY = mouseEvent.getY();

            // The hit test uses its own constants (header 70 in compact mode, else 40; horizontal
            // inset 14) rather than the values paint stored.
            int ty = 0;
            if (datePicker.compact) {
                ty = 70;
                datePicker.headerGap = 14;
                datePicker.dayOffset = 6;
                datePicker.labelOffset = 6;
            } else {
                ty = 40;
                datePicker.labelOffset = 0;
            }

            int tx = 14;
            Rectangle bounds = datePicker.bounds();
            // Row height and column width: for a 250x200 compact picker th is (200-70-14)/7 = 16
            // and tw is (250-32)/7 = 31.
            int th = ((bounds.height - ty - 14) / 7);
            int tw = ((bounds.width - 32) / 7);

            // Accepts presses inside the week rows only: below the label row and within 14 pixels
            // of the right and bottom edges.
            if ((mouseX >= tx + 1) && (mouseX < bounds.width - tx - 1)
                    && (mouseY >= ty + th)
                    && (mouseY < bounds.height - tx
                    && (mouseY < bounds.height - tx))) {
                // Rows count from the first week row. With the sizes above, a press at (80, 120)
                // gives column (80-16)/31 = 2 and row (120-70-16)/16 = 2.
                datePicker.selectedCol = (mouseX - tx - 2) / tw;
                datePicker.selectedRow = (mouseY - ty - th) / th;
                datePicker.repaint();
                // Forces paint to recompute the weekday of the 1st when it handles this click.
                datePicker.firstWeekday = -1;
            }
        }
    }

}
