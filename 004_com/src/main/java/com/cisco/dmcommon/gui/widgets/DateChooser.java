/*
 * An AWT calendar panel: a month Choice and a year Choice sit along the top, and paint draws a
 * seven-column grid with a weekday header row above up to six rows of day numbers, filling the
 * current day in selectedColor. A mouse press only records the pressed cell in selectedCol and
 * selectedRow and requests a repaint; the next paint turns that cell into the new date, fills it
 * and clears the old highlight. Both Choice listeners rebuild date directly. When paint finds date
 * differs from lastDate it fires an ActionEvent, while the property setters send a vetoable change
 * before a property change.
 */
package com.cisco.dmcommon.gui.widgets;

import java.awt.AWTEventMulticaster;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Date;

import symantec.itools.beans.PropertyChangeDispatcher;
import symantec.itools.beans.VetoableChangeDispatcher;

/**
 * A date chooser component
 */
public class DateChooser extends Panel {
   /**
    * Sent as the command string of each ActionEvent; null until set.
    */
   String actionCommand;

   /**
    * Head of the AWTEventMulticaster chain; null while no listener is registered.
    */
   ActionListener actionListener = null;

   protected Choice monthChoice;

   /**
    * Selects the fixed compact geometry in paint and MouseHandler and the smaller font in the
    * constructor.
    */
   protected boolean compact;

   protected Choice yearChoice;

   /**
    * The selected date, used through the deprecated Date API: years counted from 1900 and months 0
    * to 11.
    */
   protected Date date;

   /**
    * The date at the end of the previous paint; a difference means the selection changed and an
    * action event is due.
    */
   protected Date lastDate;

   protected Color selectedColor;

   protected String[][] labels;

   protected int margin = 2;

   /**
    * Grid column of a pending mouse press, or -1. MouseHandler sets it, and paint consumes and
    * resets it, skipping the frame and header while it is set.
    */
   protected int selectedCol = -1;

   protected int selectedRow = -1;

   /**
    * Day number last drawn filled, so a later paint can clear it; below 1 makes paint fill the day
    * of date.
    */
   protected int highlightDay = -1;

   /**
    * Cell holding the month's last day, recorded by paint; presses beyond it are discarded by the
    * next paint.
    */
   protected int lastCol = -1;

   protected int lastRow = -1;

   /**
    * Cached weekday of the first of the month, 0 for Sunday to match the S M T W T F S columns; -1
    * forces paint to recompute it.
    */
   protected int firstDayOfWeek = -1;

   /**
    * Layout metrics rewritten at the start of each paint; MouseHandler also writes some of them.
    */
   protected int headerHeight = -1;

   protected int textHeight = -1;

   protected int headerGap = -1;

   protected int topPad = -1;

   protected int bottomPad = -1;

   private MouseHandler mouseHandler = null;

   private VetoableChangeDispatcher vetoSupport = new VetoableChangeDispatcher(
         this);

   private PropertyChangeDispatcher propertySupport = new PropertyChangeDispatcher(
         this);

   /**
    * Ignores any layout manager, so the null layout from the constructor stays and paint alone
    * positions the two Choices.
    */
   public void setLayout(LayoutManager layoutmanager) {
   }

   public DateChooser() {
      this(new Date());
   }

   public DateChooser(Date startDate) {
      // Calls Panel directly because this class's own setLayout does nothing.
      super.setLayout(null);
      date = startDate;
      lastDate = date;
      monthChoice = new Choice();
      monthChoice.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent itemevent) {
            // Keeps day and year and switches only the month. Date rolls an overflowing day into
            // the next month, so the loop steps the day back until the month matches: 31 January
            // moved to February first lands in March, then falls back to 28 or 29 February.
            int day = date.getDate();
            int target = monthChoice.getSelectedIndex();
            int year = date.getYear();
            date = new Date(year, target, day);
            while (date.getMonth() != target) {
               day--;
               date = new Date(year, target, day);
               highlightDay = -1;
            }
            // The month changed, so the weekday of its first day must be recomputed before
            // painting.
            firstDayOfWeek = -1;
            repaint();
         }

      });
      try {
         DateFormatSymbols dateformatsymbols = new DateFormatSymbols();
         String months[] = dateformatsymbols.getMonths();
         // DateFormatSymbols can return a 13th entry; it is left out so each Choice index equals
         // the Date month number.
         int count = months.length <= 12 ? months.length : 12;
         for (int i = 0; i < count; i++)
            monthChoice.addItem(months[i]);
      } catch (Exception exception) {
      }
      add(monthChoice);
      yearChoice = new Choice();
      // Offers the years 1993 through 2035.
      for (int i = 1993; i < 2036; i++)
         yearChoice.addItem(String.valueOf(i));

      yearChoice.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent itemevent) {
            int day = date.getDate();
            int month = date.getMonth();
            int newYear = (new Integer(yearChoice.getSelectedItem())).intValue();
            // The Choice shows full years, while Date expects years since 1900.
            newYear -= 1900;
            date = new Date(newYear, month, day);
            while (date.getMonth() != month) {
               day--;
               date = new Date(newYear, month, day);
               highlightDay = -1;
            }
            firstDayOfWeek = -1;
            repaint();
         }

      });
      add(yearChoice);
      monthChoice.select(0);
      // At design time the Choices stay on their first items; otherwise they show the start date.
      if (!Beans.isDesignTime()) {
         yearChoice.select(String.valueOf(1900 + date.getYear()));
         monthChoice.select(date.getMonth());
      }
      if (symantec.itools.applet.BrowserInfo.useNativeLook())
         selectedColor = Color.black;
      else
         selectedColor = Color.blue;
      // Outside the native look, compact uses plain 9-point Dialog and the normal layout bold
      // 10-point.
      if (!symantec.itools.applet.BrowserInfo.useNativeLook())
         if (compact)
            setFont(new Font("Dialog", 0, 9));
         else
            setFont(new Font("Dialog", 1, 10));
   }

   public void setDateText(String newDateText) throws PropertyVetoException {
      // Nothing happens for unchanged text. A veto aborts before any change; otherwise the text is
      // parsed with the deprecated Date(String), falling back to the current time if parsing
      // fails, yet the property change still reports the given text. Only the month Choice is
      // synced here.
      String oldDateText = getDateText();
      if (!symantec.itools.util.Util.equalsNullSafe(oldDateText, newDateText)) {
         vetoSupport.fireVetoableChange("Date", oldDateText, newDateText);
         Date targetDate;
         try {
            targetDate = new Date(newDateText);
         } catch (Exception exception) {
            targetDate = new Date();
         }
         if (!date.equals(targetDate)) {
            date = targetDate;
            monthChoice.select(date.getMonth());
            firstDayOfWeek = -1;
            highlightDay = -1;
            repaint();
         }
         propertySupport.firePropertyChange("Date", oldDateText, newDateText);
      }
   }

   /**
    * The year comes from the stored date, which the year choice updates when the user selects a
    * year.
    */
   public Date getDate() {
      // Builds a new Date at local midnight of the selected day, so the time of day is dropped and
      // changes to the result do not reach the field.
      int day = date.getDate();
      int month = date.getMonth();
      int year = date.getYear();
      Date targetDate = new Date(year, month, day);
      return targetDate;

   }

   public void setDate(Date newDate) {
      try {
         // The date travels as its GMT text and is parsed again. Any exception, including a
         // veto or a null date, is swallowed. In that case the year choice is not updated.
         setDateText(newDate.toGMTString());
         yearChoice.select(String.valueOf(newDate.getYear() + 1900));
      } catch (Exception ignored) {

      }

   }

   public String getDateText() {
      // Long format of the default locale; setDateText compares against this text and sends it as
      // the old value.
      return DateFormat.getDateInstance(DateFormat.LONG).format(date);
   }

   public void setSelectedColor(Color newSelectedColor)
         throws PropertyVetoException {
      // Unchanged colors are ignored; a veto leaves the old color in place.
      Color oldSelectedColor = selectedColor;
      if (!symantec.itools.util.Util
            .equalsNullSafe(oldSelectedColor, newSelectedColor)) {
         vetoSupport.fireVetoableChange("SelectedColor",
               oldSelectedColor, newSelectedColor);
         selectedColor = newSelectedColor;
         repaint();
         propertySupport.firePropertyChange("SelectedColor",
               oldSelectedColor, newSelectedColor);
      }
   }

   public Color getSelectedColor() {
      return selectedColor;

   }

   public synchronized void addNotify() {
      super.addNotify();
      // The handler is created once the peer exists and dropped in removeNotify; the null check
      // prevents a second listener when the panel is added again.
      if (mouseHandler == null) {
         mouseHandler = new MouseHandler(this);
         addMouseListener(mouseHandler);
      }
   }

   public synchronized void removeNotify() {
      if (mouseHandler != null) {
         removeMouseListener(mouseHandler);
         mouseHandler = null;
      }
      super.removeNotify();
   }

   /**
    * Skips clearing the background: a paint that serves a mouse press redraws only the changed day
    * cells and relies on the frame and header already on screen.
    */
   public void update(Graphics g) {
      paint(g);
   }

   public void paint(Graphics g) {
      // Places the Choices, recomputes metrics, draws the frame and header unless a press is
      // pending, then numbers days from the first day's column to the month's last day, applying
      // any pending press, and fires an action event if the date changed.
      Dimension d = yearChoice.getPreferredSize();
      yearChoice.setBounds(getSize().width - d.width - margin, margin,
            d.width, d.height);
      FontMetrics fontmetrics = getFontMetrics(getFont());
      Rectangle bounds = bounds();
      if (compact) {
         monthChoice.reshape(12, 20, 100, 34);
         yearChoice.reshape(bounds.width - 90, 20, 80, 34);
         headerHeight = 70;
         textHeight = fontmetrics.getHeight() + 2;
         headerGap = 14;
         topPad = 6;
         bottomPad = 6;
      } else {
         Dimension monthSize = monthChoice.getPreferredSize();
         monthChoice.setBounds(margin, margin, monthSize.width, monthSize.height);
         // The header is as tall as the year Choice plus margin and two pixels.
         headerHeight = d.height + margin + 2;
         textHeight = fontmetrics.getHeight();
         headerGap = 14;
         topPad = 2;
         bottomPad = 0;
      }
      if (Beans.isDesignTime())
         super.paint(g);
      // The day grid has 7 columns and 7 rows (one header row for the weekdays)
      int width = bounds.width - margin - margin;
      // Example: a 250 by 200 panel with margin 2 gives width 246 and cells 35 wide; with a
      // 21-pixel Choice the header is 25 high and cells are (200 - 25 - 2) / 7 = 24 high.
      int cellWidth = width / 7;
      int top = headerHeight;
      int cellHeight = (bounds.height - headerHeight - margin) / 7;
      int labelCenter = cellWidth / 2;
      int labelLeft = labelCenter - fontmetrics.stringWidth("S") / 2;
      int y = top + headerGap;
      // Only a repaint with no press pending redraws the frame, the white day area and the grey
      // weekday header.
      if (selectedCol < 0) {
         // Draw the frame of the grid and the weekday header
         int right = bounds.width - margin;
         int bottom = headerHeight + cellHeight * 7;
         g.setColor(Color.black);
         g.drawLine(margin, headerHeight, bounds.width - margin - 2,
               headerHeight);
         g.setColor(Color.lightGray);
         g.drawLine(margin, bottom, right - 3, bottom);
         g.setColor(Color.white);
         g.drawLine(margin + 1, bottom + 1, right - 2, bottom + 1);
         g.setColor(Color.black);
         g.drawLine(margin, headerHeight, margin, bottom);
         g.setColor(Color.lightGray);
         g.drawLine(right - 2, headerHeight, right - 2, bottom);
         g.setColor(Color.white);
         g.drawLine(right - 1, headerHeight, right - 1, bottom);
         g.fillRect(margin + 1, headerHeight + cellHeight, width - 3,
               cellHeight * 6);
         g.setColor(Color.gray);
         g.fillRect(margin + 1, headerHeight + 1, width - 3,
               cellHeight + 1);
         g.setColor(Color.white);
         if (symantec.itools.applet.BrowserInfo.useNativeLook())
            y += (cellHeight + 1) / 2 - fontmetrics.getHeight() / 2;
         g.drawString("S", labelLeft, y - 1);
         g.drawString("M", cellWidth + (labelCenter - fontmetrics
               .stringWidth("M") / 2), y - 1);
         g.drawString("T", cellWidth * 2 + (labelCenter - fontmetrics
               .stringWidth("T") / 2), y - 1);
         g.drawString("W", cellWidth * 3 + (labelCenter - fontmetrics
               .stringWidth("W") / 2), y - 1);
         g.drawString("T", cellWidth * 4 + (labelCenter - fontmetrics
               .stringWidth("T") / 2), y - 1);
         g.drawString("F", cellWidth * 5 + (labelCenter - fontmetrics
               .stringWidth("F") / 2), y - 1);
         g.drawString("S", cellWidth * 6 + (labelCenter - fontmetrics
               .stringWidth("S") / 2), y - 1);
      }
      Date firstDay = new Date(date.getYear(), date.getMonth(), 1);
      firstDay = new Date(date.getYear(), date.getMonth(), 1);
      // Recomputed only after something reset it to -1.
      if (firstDayOfWeek < 0)
         firstDayOfWeek = firstDay.getDay();
      int colorDay = -1;
      int finalDay = 1;
      int lastDay = -1;
      // One-based month for the month-length checks below.
      int month = date.getMonth() + 1;
      // colorDay is the day to fill: the day of date when no highlight is recorded, the recorded
      // highlight on a plain repaint, and -1 while a press is pending so only the pressed cell is
      // filled.
      if (highlightDay < 1) {
         colorDay = date.getDate();
      } else if (selectedCol < 0)
      {
         colorDay = highlightDay;
      }
      g.setColor(Color.black);
      draw_month: for (int row = 0; row < 6; row++) {
         for (int col = 0; col < 7; col++) {
            // A press beyond the month's last cell, as recorded by the previous paint, is dropped
            // and drawing stops.
            if (lastRow < selectedRow
                  || (lastRow == selectedRow && lastCol < selectedCol)) {
               selectedCol = -1;
               selectedRow = -1;
               break draw_month;
            }
            // Blank cells before the first of the month; a press on one is dropped.
            if (row == 0 && col < firstDayOfWeek) {
               if (selectedCol == col && selectedRow == row) {
                  selectedCol = -1;
                  selectedRow = -1;
                  break draw_month;
               }
            } else {
               int colOffset = col * cellWidth;
               int x = colOffset
                     + (labelCenter - fontmetrics
                           .stringWidth(Integer.toString(finalDay)) / 2);
               // The baseline sits near the bottom of row row + 1, so row 0 of days lands in the
               // cell just below the header.
               int dayY = top + topPad + 4 + bottomPad;
               dayY += (row + 2) * cellHeight - fontmetrics.getHeight();
               // On a plain repaint every unfilled day is drawn in black; while a press is pending
               // only the pressed cell and the old highlight are touched.
               if (selectedCol < 0 && colorDay != finalDay) {
                  if (finalDay < 10)
                     g.drawString(Integer.toString(finalDay), x, dayY);
                  else
                     g.drawString(Integer.toString(finalDay), x, dayY);
               } else if ((selectedCol == col && selectedRow == row)
                     || colorDay == finalDay) {
                  // A clicked cell becomes the new date
                  if (selectedCol == col && selectedRow == row) {
                     // The new date starts from the current time with its day set to 1, so setting
                     // year and month cannot roll over from a day such as the 31st; the current
                     // time of day is kept.
                     int year = date.getYear();
                     int monthNum = date.getMonth();
                     date = new Date();
                     date = new Date();
                     date.setDate(1);
                     date.setYear(year);
                     date.setMonth(monthNum);
                     date.setDate(finalDay);
                  }
                  g.setColor(selectedColor);
                  // Single-digit days get two extra pixels of fill width.
                  if (finalDay < 10)
                     g.fillRect(x, dayY - textHeight + topPad,
                           fontmetrics.stringWidth(Integer.toString(finalDay)) + 2,
                           textHeight);
                  else
                     g.fillRect(x, dayY - textHeight + topPad,
                           fontmetrics.stringWidth(Integer.toString(finalDay)),
                           textHeight);
                  g.setColor(Color.white);
                  if (finalDay < 10)
                     g.drawString(Integer.toString(finalDay), x, dayY);
                  else
                     g.drawString(Integer.toString(finalDay), x, dayY);
                  // Recorded so the next paint can clear this fill.
                  lastDay = finalDay;
                  g.setColor(Color.black);
               } else if (finalDay == highlightDay) {
                  // Clear the previously highlighted day
                  g.setColor(Color.white);
                  // The highlight moved away from this day, so it is redrawn on white in black and
                  // forgotten.
                  if (finalDay < 10)
                     g.fillRect(x, dayY - textHeight + topPad,
                           fontmetrics.stringWidth(Integer
                                 .toString(finalDay)) + 2, textHeight);
                  else
                     g.fillRect(x, dayY - textHeight + topPad,
                           fontmetrics.stringWidth(Integer
                                 .toString(finalDay)), textHeight);
                  g.setColor(Color.black);
                  if (finalDay < 10)
                     g.drawString(Integer.toString(finalDay), x, dayY);
                  else
                     g.drawString(Integer.toString(highlightDay), x, dayY);
                  highlightDay = -1;
               }
               // Drawing stops after the month's last day, recording its cell for the press check:
               // 31, 30 for April, June, September and November, and 29 or 28 for February.
               if (finalDay >= 31) {
                  lastCol = col;
                  lastRow = row;
                  break draw_month;
               }
               if (finalDay >= 30
                     && (month == 4 || month == 6 || month == 9 || month == 11)) {
                  lastCol = col;
                  lastRow = row;
                  break draw_month;
               }
               if (finalDay >= 29 && month == 2) {
                  lastCol = col;
                  lastRow = row;
                  break draw_month;
               }
               if (finalDay >= 28 && month == 2
                     && !isLeapYear(date.getYear())) {
                  lastCol = col;
                  lastRow = row;
                  break draw_month;
               }
               finalDay++;
            }
         }
      }
      // Remember the day just filled when no other highlight is recorded.
      if (highlightDay < 0)
         highlightDay = lastDay;
      // A press is consumed by one paint whether or not it hit a day.
      selectedCol = -1;
      selectedRow = -1;
      // The action event fires from paint, after the new date is drawn, once per change.
      if (!lastDate.equals(date)) {
         lastDate = date;
         fireActionPerformed();
      }
   }

   /**
    * Preferred and minimum size are both a fixed 250 by 200.
    */
   public Dimension preferredSize() {
      return new Dimension(250, 200);
   }

   public Dimension minimumSize() {
      return new Dimension(250, 200);
   }

   public synchronized void addPropertyChangeListener(
         PropertyChangeListener propertychangelistener) {
      propertySupport.addPropertyChangeListener(propertychangelistener);
   }

   public synchronized void removePropertyChangeListener(
         PropertyChangeListener propertychangelistener) {
      propertySupport
            .removePropertyChangeListener(propertychangelistener);
   }

   public synchronized void addVetoableChangeListener(
         VetoableChangeListener vetochangelistener) {
      vetoSupport.addVetoableChangeListener(vetochangelistener);
   }

   public synchronized void removeVetoableChangeListener(
         VetoableChangeListener vetochangelistener) {
      vetoSupport
            .removeVetoableChangeListener(vetochangelistener);
   }

   public void setActionCommand(String newActionCommand)
         throws PropertyVetoException {
      // Unlike the other setters, vetoable and property events are sent even when the command is
      // unchanged.
      String oldActionCommand = actionCommand;
      vetoSupport.fireVetoableChange("ActionCommand",
            oldActionCommand, newActionCommand);
      actionCommand = newActionCommand;
      propertySupport.firePropertyChange("ActionCommand",
            oldActionCommand, newActionCommand);
   }

   public String getActionCommand() {
      return actionCommand;
   }

   public synchronized void addActionListener(
         ActionListener actionlistener) {
      actionListener = AWTEventMulticaster.add(actionListener,
            actionlistener);
   }

   public synchronized void removeActionListener(
         ActionListener actionlistener) {
      actionListener = AWTEventMulticaster.remove(actionListener,
            actionlistener);
   }

   public void fireActionPerformed() {
      if (actionListener != null) {
         // 1001 is ActionEvent.ACTION_PERFORMED.
         ActionEvent actionevent = new ActionEvent(this, 1001,
               actionCommand);
         actionListener.actionPerformed(actionevent);
      }
   }

   /**
    * Maps a press to a grid cell from its own fixed geometry, a 40-pixel top (70 when compact), 16
    * pixels of side inset and 14 at the bottom, rather than the metrics paint computed.
    */
   static class MouseHandler extends MouseAdapter {
      private final DateChooser dateChooser;

      MouseHandler(DateChooser dateChooser) {
         this.dateChooser = dateChooser;
      }

      public synchronized void mousePressed(MouseEvent mouseevent) {
         int currentItem = -1;
         int x = mouseevent.getX();
         int y = mouseevent.getY();
         int top;
         if (dateChooser.compact) {
            top = 70;
            dateChooser.headerGap = 14;
            dateChooser.topPad = 6;
            dateChooser.bottomPad = 6;
         } else {
            top = 40;
            dateChooser.bottomPad = 0;
         }
         Rectangle r = dateChooser.bounds();
         // Example, 250 by 200 and not compact: h = (200 - 40 - 14) / 7 = 20 and w = (250 - 32) /
         // 7 = 31; a press at (80, 100) gives column (80 - 16) / 31 = 2 and row (100 - 40 - 20) /
         // 20 = 2.
         int h = (r.height - top - 14) / 7;
         int w = (r.width - 32) / 7;
         // The first h pixels below top are the weekday header, so presses there are ignored.
         if (x >= 15 && x < r.width - 15 && y >= top + h
               && y < r.height - 14) {
            dateChooser.selectedCol = (x - 16) / w;
            dateChooser.selectedRow = (y - top - h) / h;
            dateChooser.repaint();
            // repaint only schedules painting, so this reset still takes effect before paint runs.
            dateChooser.firstDayOfWeek = -1;
         }
      }
   }

   boolean isLeapYear(int year) {
      if (year % 4 == 0 && year != 2100)
         return true;
      return false;
   }

   /**
    * Shows the chooser alone in a 400 by 300 frame.
    */
   public static void main(String args[]) {
      Frame f = new Frame();
      f.setSize(400, 300);
      f.add(new DateChooser());
      f.show();
   }

}
