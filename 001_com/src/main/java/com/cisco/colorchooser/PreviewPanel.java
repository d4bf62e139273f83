/*
 * Draws a color chooser preview: a six-cell pattern, three rows of sample text and a two-part
 * swatch, mirrored for right-to-left orientation. paintComponent chains the painters, taking each
 * start x from what the previous one returned, and getPreferredSize sums the same widths. The
 * foreground seen on the first paint is kept, so the swatch shows it above the current foreground.
 * When the panel is disabled, every fill color goes through ColorUtils.toGrayscale.
 */
package com.cisco.colorchooser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

class PreviewPanel extends JPanel {
    private int cellSize = 25;
    private int gap = 5;
    private int inset = 5;
    private int margin = 5;
    private String sampleText = UIManager.getString("ColorChooser.sampleText");
    private int swatchWidth = 50;
    /**
     * Null until the first paint, then never reassigned in this class.
     */
    private Color foreground = null;
    
    public PreviewPanel() {
        setSize(getPreferredSize());
    }

    /**
     * With the defaults, w = 75 + 10 + 50 + stringWidth + 15 = 150 + stringWidth, and a 16-pixel
     * font height gives h = 3 * 16 + 15 = 63.
     */
    public Dimension getPreferredSize() {
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(getFont());
        int fontHeight = fm.getHeight();
        int stringWidth = fm.stringWidth(sampleText); 
        int h = fontHeight * 3 + margin * 3;
        int w = cellSize * 3 + gap * 2 + swatchWidth + stringWidth + margin * 3;
	return new Dimension(w, h);
    }
    
    /**
     * The parent is cast to JPanel. If its border is a TitledBorder, its title takes the
     * look-and-feel label color for the new state, but only when that color is defined.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        Border border = ((JPanel) getParent()).getBorder();
        if (border != null && border instanceof TitledBorder) {
            Color color = UIManager.getColor(enabled ? "Label.foreground" : "Label.disabledForeground");
            if (color != null) {
                ((TitledBorder)border).setTitleColor(color);
            }
        }
    }

    public void paintComponent(Graphics g) {
        if (foreground == null) {
            foreground = getForeground();
        }
        g.setColor(isEnabled() ? getBackground() : ColorUtils.toGrayscale(getBackground()));
        g.fillRect(0, 0, getWidth(), getHeight());
        // Left to right, the pattern ends at 85, the text starts there and the swatch follows at
        // 85 + sampleWidth + 15. Right to left, the order is swatch, text, pattern.
        // paintSampleText returns a width rather than an end x, hence the addition.
        if (getComponentOrientation().isLeftToRight()) { 
            int xEnd = paintPattern(g, 0);
            paintColorSwatch(g, xEnd + paintSampleText(g, xEnd));
        }
        else {
            int xEnd = paintColorSwatch(g, 0);
            paintPattern(g, xEnd + paintSampleText(g, xEnd));
        }
    }
    
    private int paintColorSwatch(Graphics g, int x) {
        int xStart = x;
        // The upper half is the first-seen foreground and the lower half the current one, each
        // cellSize + gap / 2 = 27 pixels tall.
        g.setColor(isEnabled() ? foreground : ColorUtils.toGrayscale(foreground));
        g.fillRect(xStart, 0, swatchWidth, cellSize + gap / 2);
        g.setColor(isEnabled() ? getForeground() : ColorUtils.toGrayscale(getForeground()));
        g.fillRect(xStart, cellSize + gap / 2, swatchWidth, cellSize + gap / 2);
        return xStart + swatchWidth;        
    }

    /**
     * Rows are height + margin apart: foreground text on the background, black text on a
     * foreground box, then foreground text on a white box. With height 16 the boxes start at y =
     * 21 and y = 42. Returns the width used, sampleWidth + 3 * margin.
     */
    private int paintSampleText(Graphics g, int x) {   
        g.setFont(getFont());
        FontMetrics fm = g.getFontMetrics();
        int baseline = fm.getAscent();
        int height = fm.getHeight();
        int sampleWidth = fm.stringWidth(sampleText); 
        int xStart = x + margin;
        Color transparent = getForeground(); 
        g.setColor(isEnabled() ? transparent : ColorUtils.toGrayscale(transparent));
        g.drawString(sampleText, xStart+margin / 2, baseline + 2);
        g.fillRect(xStart, height + margin, sampleWidth + margin, height + 2);
        g.setColor(isEnabled() ? Color.black : ColorUtils.toGrayscale(Color.black));
        g.drawString(sampleText, xStart+margin / 2, height + baseline + margin + 2);
        g.setColor(isEnabled() ? Color.white : ColorUtils.toGrayscale(Color.white));
        g.fillRect(xStart, (height + margin) * 2, sampleWidth + margin, height + 2);
        g.setColor(isEnabled() ? transparent : ColorUtils.toGrayscale(transparent));
        g.drawString(sampleText, xStart+margin / 2, (height + margin) * 2 + baseline + 2);
        return sampleWidth + margin * 3;
    }
        	
    /**
     * Three columns by two rows on a cellSize + gap grid. Every translate is undone after its
     * cell, so the Graphics origin is restored on return. Framed cells nest squares inset 0, 5 and
     * 10, which are 25, 15 and 5 pixels wide.
     */
    private int paintPattern(Graphics g, int x) {    
        int xStart = x;
        Color transparent = getForeground();
        g.setColor(isEnabled() ? Color.white : ColorUtils.toGrayscale(Color.white));
	g.fillRect(xStart, 0, cellSize, cellSize);
        g.setColor(isEnabled() ? transparent : ColorUtils.toGrayscale(transparent));
	g.fillRect(xStart + inset, inset, cellSize - inset * 2, cellSize - inset * 2);
        g.setColor(isEnabled() ? Color.white : ColorUtils.toGrayscale(Color.white));
	g.fillRect(xStart + inset * 2, inset*2, cellSize - inset * 4, cellSize - inset * 4);
        g.setColor(isEnabled() ? transparent : ColorUtils.toGrayscale(transparent));
	// Lower left: solid foreground.
	g.fillRect(xStart, cellSize + gap, cellSize, cellSize);
	// Top middle: black, then foreground, then white.
	g.translate(cellSize + gap, 0);
	g.setColor(isEnabled() ? Color.black : ColorUtils.toGrayscale(Color.black));
	g.fillRect(xStart, 0, cellSize, cellSize);
	g.setColor(isEnabled() ? transparent : ColorUtils.toGrayscale(transparent));
	g.fillRect(xStart+inset, inset, cellSize - inset * 2, cellSize - inset * 2);
	g.setColor(isEnabled() ? Color.white : ColorUtils.toGrayscale(Color.white));
	g.fillRect(xStart + inset * 2, inset * 2, cellSize - inset * 4, cellSize - inset * 4);
	g.translate(-(cellSize + gap), 0);
	// Lower middle: white framing foreground.
	g.translate(cellSize + gap, cellSize + gap);
	g.setColor(isEnabled() ? Color.white : ColorUtils.toGrayscale(Color.white));
	g.fillRect(xStart, 0, cellSize, cellSize);
	g.setColor(isEnabled() ? transparent : ColorUtils.toGrayscale(transparent));
	g.fillRect(xStart + inset, inset, cellSize - inset * 2, cellSize - inset * 2);
	g.translate(-(cellSize + gap), -(cellSize + gap));
	// Top right: white, then foreground, then black.
	g.translate((cellSize + gap) * 2, 0);
	g.setColor(isEnabled() ? Color.white : ColorUtils.toGrayscale(Color.white));
	g.fillRect(xStart, 0, cellSize, cellSize);
	g.setColor(isEnabled() ? transparent : ColorUtils.toGrayscale(transparent));
	g.fillRect(xStart + inset, inset, cellSize - inset * 2, cellSize - inset * 2);
	g.setColor(isEnabled() ? Color.black : ColorUtils.toGrayscale(Color.black));
	g.fillRect(xStart + inset * 2, inset * 2, cellSize - inset * 4, cellSize - inset * 4);
	g.translate(-((cellSize + gap) * 2), 0);
	// Lower right: black framing foreground.
	g.translate((cellSize + gap) * 2, cellSize + gap);
	g.setColor(isEnabled() ? Color.black : ColorUtils.toGrayscale(Color.black));
	g.fillRect(xStart, 0, cellSize, cellSize);
	g.setColor(isEnabled() ? transparent : ColorUtils.toGrayscale(transparent));
	g.fillRect(xStart + inset, inset, cellSize - inset * 2, cellSize - inset * 2);
	g.translate(-((cellSize + gap) * 2), -(cellSize + gap));
        
        return cellSize * 3 + gap * 2;
    }
}
