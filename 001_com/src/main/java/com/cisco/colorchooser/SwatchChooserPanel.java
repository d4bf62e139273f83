/*
 * Shows a palette grid with a grid of recently picked colors at its line end. A press on the
 * palette selects the color under the pointer in the chooser's model and also adds it to the
 * recent grid. A press on the recent grid only selects, so picking a recent color does not add it
 * again. MainSwatchPanel gives the palette its cell size, its 31 by 9 shape and its colors by
 * overriding two SwatchGrid hooks. updateChooser is empty, so changes made on other pages leave
 * both grids as they are.
 */
package com.cisco.colorchooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * The swatches page of SwatchColorChooser: a grid of colors to pick from and, beside it, the
 * recently picked ones. Both grids turn gray while the chooser is disabled.
 */
class SwatchChooserPanel extends AbstractColorChooserPanel {
    /**
     * Both grids are created in buildChooser and stay null until then, which is why setEnabled
     * checks.
     */
    private MainSwatchPanel swatchPanel;
    private RecentSwatchPanel recentSwatchPanel;

    public String getDisplayName() {
        return UIManager.getString("ColorChooser.swatchesNameText");
    }

    public Icon getSmallDisplayIcon() {
        return null;
    }

    public Icon getLargeDisplayIcon() {
        return null;
    }

    protected void buildChooser() {
        swatchPanel = new MainSwatchPanel();
        recentSwatchPanel = new RecentSwatchPanel();
        swatchPanel.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Presses are ignored while the chooser is disabled, so the grayed grids cannot
                // change the selection.
                if (isEnabled()) {
                    Color color = swatchPanel.colorAt(e.getX(), e.getY());
                    getColorSelectionModel().setSelectedColor(color);
                    recentSwatchPanel.addRecentColor(color);
                }
            }
        });
        recentSwatchPanel.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (isEnabled()) {
                    getColorSelectionModel().setSelectedColor(recentSwatchPanel.colorAt(e.getX(), e.getY()));
                }
            }
        });
        // The recent grid has its label above it. It sits on the palette's line-end side, 10
        // pixels away.
        JPanel recentPanel = new JPanel(new BorderLayout());
        recentPanel.add(new JLabel(UIManager.getString("ColorChooser.swatchesRecentText")), BorderLayout.NORTH);
        recentPanel.add(recentSwatchPanel, BorderLayout.CENTER);
        JPanel superHolder = new JPanel(new BorderLayout(10, 0));
        superHolder.add(swatchPanel, BorderLayout.CENTER);
        superHolder.add(recentPanel, BorderLayout.AFTER_LINE_ENDS);
        add(superHolder);
    }

    /** The swatches show no selection, so there is nothing to update. */
    public void updateChooser() {
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Before buildChooser the grids do not exist yet, so only the panel itself is switched.
        if (swatchPanel != null) {
            swatchPanel.setEnabled(enabled);
            recentSwatchPanel.setEnabled(enabled);
        }
    }

    /**
     * The palette: one column per hue step from dark to light shades, and a last column of grays.
     */
    static class MainSwatchPanel extends SwatchGrid {
        @Override
        protected void initValues() {
            // The cell size comes from the look and feel when it defines one, and is 10 by 10
            // otherwise.
            cellSize = UIManager.getDimension("ColorChooser.swatchesSwatchSize");
            if (cellSize == null) {
                cellSize = new Dimension(10, 10);
            }
            // 31 columns by 9 rows gives 279 cells, with 1 pixel between cells.
            gridSize = new Dimension(31, 9);
            gap = new Dimension(1, 1);
        }

        @Override
        protected void initSizes() {
            // Cells are stored row by row: cell (row, column) is at index row * 31 + column.
            colors = new Color[gridSize.width * gridSize.height];
            for (int row = 0; row < gridSize.height; row++) {
                // level runs from 1/10 in row 0 to 9/10 in row 8. It never reaches 0 or 1, so no
                // row is pure black or pure white.
                float level = (row + 1) / (float) (gridSize.height + 1);
                for (int column = 0; column < gridSize.width; column++) {
                    Color c;
                    if (column == gridSize.width - 1) {
                        // Gray falls as the rows go down: row 0 gives (int)(255 * 0.9) = 229 and
                        // row 8 gives (int)(255 * 0.1) = 25.
                        int gray = (int) (255 * (1 - level));
                        c = new Color(gray, gray, gray);
                    } else {
                        // Hue is column / 30, so columns 0 to 29 run from 0 to 29/30 and never
                        // repeat hue 0 at the end.
                        float hue = column / (float) (gridSize.width - 1);
                        // Below half, brightness is level * 2 at full saturation; from half up,
                        // saturation is 2 - level * 2 at full brightness. Row 0 gives brightness
                        // 0.2, row 4 (level 0.5) gives the pure hue, and row 8 gives saturation
                        // 0.2, close to white.
                        c = level < 0.5f ? Color.getHSBColor(hue, 1f, level * 2)
                                         : Color.getHSBColor(hue, 2 - level * 2, 1f);
                    }
                    colors[row * gridSize.width + column] = c;
                }
            }
        }
    }
}
