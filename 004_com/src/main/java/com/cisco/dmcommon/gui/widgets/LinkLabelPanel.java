/*
 * Places a clickable link label in the gap of a bordered panel's top edge, left, center or right
 * aligned, and re-fires the label's action events as the panel's own. paintBorder calls
 * positionLabel after each border paint. At run time that sets the label component's bounds and
 * colors; at design time, where the label is not added, it draws the text and underline itself.
 * Listeners are chained with AWTEventMulticaster and reached through processEvent.
 */
package com.cisco.dmcommon.gui.widgets;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.beans.PropertyVetoException;

/**
 * This class couples a link label shown on the panel's border
 * with an alignment choice.
 */
public class LinkLabelPanel extends symantec.itools.widgets.BorderedPanel {
  private DMCommonLinkWrappingLabel linkLabel; // The Link Label.
  /**
   * Uses Label alignment constants; 2 is Label.RIGHT, and any value other than CENTER or RIGHT is
   * laid out as LEFT.
   */
  private int alignment = 2; // Right aligned by default.

  private ActionListener actionListener = null;

  public LinkLabelPanel() {
    this("");
  }

  public LinkLabelPanel(String text) {
    super();
    initLabel(text);
    // Enabling ACTION_EVENT_MASK lets action events dispatched to the panel reach processEvent.
    enableEvents(AWTEvent.ACTION_EVENT_MASK);
  }

  public void setText(String text) {
    linkLabel.setText(text);
  }

  public String getText() {
    return linkLabel.getText();
  }

  public void setAlignment(int alignment) {
    this.alignment = alignment;
  }

  public int getAlignment() {
    return this.alignment;
  }

  public void setLabelVisible(boolean visible) {
    linkLabel.setVisible(visible);
    repaint();
  }

  public boolean isLabelVisible() {
    return linkLabel.isVisible();
  }

  public void setLabelFont(Font f) {
    linkLabel.setFont(f);
  }

  protected void initLabel(String text) {
    linkLabel = new DMCommonLinkWrappingLabel(text);
    try {
      linkLabel.setOption(1);
    } catch (PropertyVetoException e) {

    }
    registerInternalChild(linkLabel);
    // At design time the label is not added; positionLabel paints its text instead.
    if (!Beans.isDesignTime()) {
      add(linkLabel);
    }

    linkLabel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        // Inside the anonymous class this is the listener, but dispatchEvent is the panel's, so
        // the event reaches processEvent, which replaces the source with the panel before calling
        // listeners.
        event.setSource(this);
        dispatchEvent(event);
      }
    });
  }

  protected void paintBorder(Graphics g) {
    super.paintBorder(g);
    positionLabel(g);
  }

  protected void positionLabel(Graphics g) {
    // Nothing is placed or drawn for empty text, a hidden label or missing metrics.
    FontMetrics fontMetrics = getFontMetrics(linkLabel.getFont());

    // No text on the border.
    if ((linkLabel.getText().length() == 0) || !linkLabel.isVisible() || fontMetrics == null) {
      return;
    }

    int borderIndent = 10;
    Dimension size = getSize();

    // Get label width and height.
    int lwidth = getLabelWidth();
    int lheight = getLabelHeight();

    // Determine x position of the label.
    int x;
    switch (alignment) {
    case Label.CENTER :
      // Centered between the margins; width 200, margins 5 and 5 and a 50 px label give x = 5 +
      // (200 - 10 - 50) / 2 = 75.
      x = (leftMargin) + ((size.width - leftMargin - rightMargin - lwidth) / 2);
      break;

    case Label.RIGHT :
      // With the same numbers, x = 200 - 10 - 50 - 5 = 135.
      x = (size.width - borderIndent - lwidth - rightMargin);
      break;

    case Label.LEFT :
    default :
      x = (borderIndent + leftMargin);
      break;
    }

    if (Beans.isDesignTime()) {
      int textY = fontMetrics.getAscent();

      // Blank out the border.
      g.setColor(getBackground());
      // Clears the border line under the text before drawing it.
      g.fillRect(x, 0, lwidth, lheight);

      // Draw the link text 2 pixels to the right and underline it.
      g.setColor(labelColor);
      x += 2;
      int textNewY = (topMargin / 2) + textY - 1;
      g.setColor(linkLabel.getLinkNormalColor());
      g.drawString(linkLabel.getText(), x, textNewY);
      // The underline runs lwidth - 4 from the shifted x, matching the 4 px padding added in
      // getLabelWidth.
      g.drawLine(x, textNewY, x + lwidth - 4, textNewY);
    } else {
      // At run time the label component itself is placed on the border.
      linkLabel.setForeground(labelColor);
      linkLabel.setEnabled(isEnabled());
      // The label straddles the top border line, drawn around half the top margin.
      linkLabel.setBounds(x, (topMargin / 2) - 1, lwidth, lheight);
    }
  }

  protected int getLabelWidth() {
    int w;
    Font f = linkLabel.getFont();
    if (f != null) {
      // Text width plus 4 px; without a font the label's preferred width is used.
      w = getFontMetrics(f).stringWidth(linkLabel.getText()) + 4;
    } else {
      w = linkLabel.getPreferredSize().width;
    }
    return w;
  }

  protected int getLabelHeight() {
    int h;
    // Falls back to topMargin when there is no label or font; otherwise ascent plus descent.
    if (linkLabel == null) {
      h = topMargin;
    } else {
      h = topMargin;
      Font f = linkLabel.getFont();
      if (f != null) {
        FontMetrics fm = getFontMetrics(f);
        h = fm.getAscent() + fm.getDescent();
      }
    }
    return h;
  }

  // ActionListener register and handling routines
  public synchronized void addActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.add(actionListener, l);
  }

  public synchronized void removeActionListener(ActionListener l) {
    actionListener = AWTEventMulticaster.remove(actionListener, l);
  }

  /**
   * Every non-action event is handed on to the inherited processEvent.
   */
  public void processEvent(AWTEvent e) {
    if (!(e instanceof ActionEvent)) {
      super.processEvent(e);
      return;
    }

    // Reads the listener chain once, so a concurrent remove cannot change it between the null
    // check and the call.
    ActionListener listener = actionListener;
    if (listener != null) {
      e.setSource(this);
      listener.actionPerformed((ActionEvent) e);
    }
  }
}
