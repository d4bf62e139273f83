/*
 * A label with a fixed size: the width is the configured value and the height is estimated once in
 * the constructor from the text's pixel width and the font height. The same size is returned as
 * minimum, preferred and maximum.
 */
package com.cisco.idscommon.gui.components;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import symantec.itools.widgets.AlignedLabel;

public class SizedLabel extends AlignedLabel
{
    private int width = 400;
    private int height = 100;
    private FontMetrics fontMetrics = null;

    public SizedLabel(String text, int configuredWidth, Font fontUseFont)
    {
        super(text);
        width = configuredWidth;
        setFont(fontUseFont);
        if(fontMetrics == null)
            fontMetrics = getFontMetrics(fontUseFont);
        int numChars = fontMetrics.stringWidth(text);
        int charHeight = fontMetrics.getHeight();
        // Despite the names, these are pixels: text width × line height / width + line height + 5;
        // 800 px of text, height 15 and width 400 give 30 + 15 + 5 = 50.
        int numRows = ((numChars * charHeight) / configuredWidth) + charHeight + 5;
        height = numRows;
    }

    public Dimension getMinimumSize()
    {
        return new Dimension(width, height);
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(width, height);
    }

    public Dimension getMaximumSize()
    {
        return new Dimension(width, height);
    }
}
