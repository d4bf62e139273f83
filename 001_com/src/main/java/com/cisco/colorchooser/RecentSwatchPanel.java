package com.cisco.colorchooser;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.UIManager;

/**
 * RecentSwatchPanel holds the recently chosen colors.
 */
class RecentSwatchPanel extends SwatchGrid{

    @Override
    protected void initValues() {
        // Sets gridSize, which initSizes() reads, so the colors array follows the grid: 5 x 7 = 35
        // entries.
        cellSize = UIManager.getDimension("ColorChooser.swatchesRecentSwatchSize");
        gridSize = new Dimension(5,7);
        gap = new Dimension(1, 1);
    }
      
    @Override
    protected void initSizes() {
        //create the empty colors
        Color background = UIManager.getColor("ColorChooser.swatchesDefaultRecentColor");
        int numColors = gridSize.width * gridSize.height;
        colors = new Color[numColors];

        for (int i = 0; i < numColors; i++) {
            colors[i] = background;
        }
    }

    /**
     * Add a recently chosen color to the front of the list of colors
     */
    public void addRecentColor(Color color){
        // arraycopy handles the overlapping ranges, shifting every color one place right. The
        // last, oldest color drops off.
        System.arraycopy(colors, 0, colors, 1, colors.length -1);
        colors[0] = color;
        repaint();
    }
}
