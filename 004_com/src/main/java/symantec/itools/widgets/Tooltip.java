/*
 * Keeps one static panel shared by all callers. getPanel creates it on first use, and showTip
 * moves, sizes and colors it, so getPanel must be called before showTip.
 */
package symantec.itools.widgets;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Panel;

public class Tooltip {
    private static
        Panel tipPanel;

    public static
        Panel getPanel() {
        if (tipPanel == null) {
            tipPanel = new Panel();
            tipPanel.hide();
            tipPanel.setLayout(null);
            }
        return tipPanel;
        }

    public static
        void showTip(int x, int y, 
                     String text, FontMetrics fm, 
                     Color bg, Color fg) {
        // The panel is sized to the text's pixel width and the font's line height; the text itself
        // is never drawn here.
        tipPanel.reshape(x, y, fm.stringWidth(text), fm.getHeight());
        tipPanel.setBackground(bg);
        tipPanel.setForeground(fg);
        tipPanel.show();
        }
    }
