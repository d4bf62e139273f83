/*
 * A Multilist cell that draws like its parent Cell but with the Graphics color first set to an
 * optional tint, and carries an arbitrary data object for its caller.
 */
package com.cisco.dmcommon.gui.widgets;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class TintedImageLabel extends symantec.itools.cell.Cell {
  Object data;
  Color tintColor;

  public TintedImageLabel(
    symantec.itools.widgets.Multilist list,
    String str,
    Image image,
    Object data,
    Color tintColor) {
    super(list, str, image);
    this.data = data;
    this.tintColor = tintColor;
  }

  public void setData(Object data) {
    this.data = data;
  }

  public Object getData() {
    return data;
  }

  public void draw(
    Graphics g,
    int x,
    int y,
    int width,
    int height,
    int col,
    int row) {
    // The original color is restored after drawing so the tint does not carry over to later cells
    // drawn with the same Graphics; a null tint keeps the current color.
    Color orig = g.getColor();
    if (tintColor != null) {
      g.setColor(tintColor);
    }
    super.draw(g, x, y, width, height, col, row);
    g.setColor(orig);
  }

}
