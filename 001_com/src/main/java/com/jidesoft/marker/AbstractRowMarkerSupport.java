/*
 * Maps between row indices and vertical pixel positions within a strip of the given maximum
 * height, using the row height and row count that subclasses report.
 */
package com.jidesoft.marker;

import com.jidesoft.range.IntegerRange;

import java.awt.Point;

public abstract class AbstractRowMarkerSupport extends AbstractMarkerSupport {
     public abstract int getRowHeight();
     public abstract int getRowCount();

     public Point indexToPoint(int index, int maximum) {
        final int rowCount = getRowCount();
        final int rowHeight = getRowHeight();
        // When all rows fit, each row keeps its natural height; otherwise positions are squeezed
        // proportionally, e.g. 200 rows over 100 pixels puts index 50 at y 25.
        if (rowCount * rowHeight < maximum)
            return new Point(0, index * rowHeight);
        else
            return new Point(0, (int)((double)(index * maximum) / rowCount));
    }

    public IntegerRange pointToIndexRange(Point p, int maximum) {
        final int rowCount = getRowCount();
        final int rowHeight = getRowHeight();
        if (rowCount * rowHeight < maximum) {
            int startIndex = p.y / rowHeight;
            if (startIndex >= rowCount) startIndex = rowCount - 1;
            int endIndex = startIndex;
            return new IntegerRange(startIndex, endIndex);
        }
        else if (rowCount < maximum) {
            int index = (int)(p.y * ((double)rowCount / maximum));
            return new IntegerRange(index, index);
        }
        else {
            // More rows than pixels, so each pixel covers several rows, e.g. 300 rows over 100
            // pixels gives r = 3, and y = 10 covers rows 30 to 32.
            double r = (double)rowCount / maximum;
            return new IntegerRange((int)(p.y * r), (int)((p.y + 1) * r) - 1);
        }
    }

}
