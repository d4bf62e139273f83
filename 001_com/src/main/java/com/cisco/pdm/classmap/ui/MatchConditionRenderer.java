/*
 * Table cell renderer that paints a MatchConditions value itself. getTableCellRendererComponent
 * records the table, value, row and selection, then paintComponent draws a match or no-match icon
 * per condition with the AND or OR word beside them. The same cached value feeds an accessible
 * name giving a text form of the icons.
 */
package com.cisco.pdm.classmap.ui;

import com.cisco.pdm.icon.ImageResources;
import com.cisco.table.renderer.ValueCellRenderer;

import java.awt.Component;
import java.awt.Graphics;

import javax.accessibility.AccessibleContext;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Renders match conditions in a table cell as match / no-match icons
 * joined by AND or OR.
 */
public class MatchConditionRenderer extends ValueCellRenderer {

    public MatchConditionRenderer(boolean tallVersion) {
        // True stacks conditions in one tall cell with the word between icons; false draws the
        // word at the left of every row but the first.
        vertical = tallVersion;
        matchIcon.getAccessibleContext().setAccessibleName("match");
        noMatchIcon.getAccessibleContext().setAccessibleName("no match");
    }

    @Override
    public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        this.table = table;
        // Any other value type fails this cast; the value is kept for paintComponent and the
        // accessible name.
        this.value = (MatchConditions) value;
        this.row = row;
        selected = isSelected;
        return super.getTableCellRendererComponent(table,
                value, isSelected,
                hasFocus, row, column);
    }

    @Override
    public void paintComponent(Graphics g) {
        int i;
        String conjunctive = value.conjunctive ? "AND" : "OR";
        
        // The background takes the selection color for selected cells, and the drawing color is
        // then swapped so the word contrasts with it.
        if (!selected)
        	g.setColor(table.getBackground());
        else
        	g.setColor(table.getSelectionBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        
        if (!selected)
        	g.setColor(table.getSelectionBackground());
        else
        	g.setColor(table.getBackground());
        
        Boolean[] condition = value.matches;
        for (i=0; i< condition.length; ++i) {
            ImageIcon image = condition[i].booleanValue() ? matchIcon : noMatchIcon;
            if (vertical) {
                if (i>0) {
                	// The word goes before each icon after the first; for i = 2 its baseline is
                	// 2*14+11 = 39, beside the icon starting at y = 28.
                	g.drawString(conjunctive, 3,
                			i * 14 + 11
                    );
                }
            } else if (row>0) {
            	// Drawn at (2,13) in every table row except row 0, once per condition at the same
            	// spot.
            	g.drawString(conjunctive, 2, 13 );
            }
            // Icons sit 30 pixels in and 14 pixels apart, so condition i starts at y = i*14.
            g.drawImage(image.getImage(), 30, i * 14, null);
        }
    }


    /**
     * One Boolean per condition, and whether they are joined by AND (true) or OR (false).
     */
    public static class MatchConditions {
        Boolean[] matches;
        boolean conjunctive;
        public MatchConditions (boolean match, boolean conj) {
            // Wraps a single result in a one-element array.
            this(new Boolean[] { new Boolean(match) }, conj);
        }
        public MatchConditions (Boolean[] match, boolean conj) {
            matches = match;
            conjunctive = conj;
        }
    }


    public static class Placeholder {

    }

    ImageIcon matchIcon = ImageResources.tableMatchIcon;
    ImageIcon noMatchIcon = ImageResources.tableMatchDoNotIcon;
    JTable table;
    int row;
    boolean selected;
    boolean vertical;
    MatchConditions value;

    @Override
    public AccessibleContext getAccessibleContext() {
        // Created on first request and kept.
        if (accessibleContext == null) {
            accessibleContext = new AccessibleMatchLabel();
        }
        return accessibleContext;
    }
    class AccessibleMatchLabel extends AccessibleJLabel {
        @Override
        public String getAccessibleName() {
            // For [true, false] joined by AND this builds "match, AND no match, ".
            String conjunctive = value.conjunctive ? "AND" : "OR";
            Boolean[] cond = value.matches;
            StringBuffer name = new StringBuffer();
            for (int i=0; i<cond.length; ++i) {
                if (i > 0) {
                    name.append(conjunctive);
                    name.append(' ');
                }
                if (cond[i] == true) {
                    name.append("match");
                    name.append(", ");
                } else {
                    name.append("no match");
                    name.append(", ");
                }
            }
            return name.toString();
        }
        @Override
        public String getAccessibleDescription() {
            // The description repeats the name.
            return getAccessibleName();
        }
    }
    /**
     * Hides the inherited accessibleContext field, so getAccessibleContext reads and sets this
     * typed one.
     */
    AccessibleMatchLabel accessibleContext;
}
