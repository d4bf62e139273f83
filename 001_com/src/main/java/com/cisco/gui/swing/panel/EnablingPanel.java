package com.cisco.gui.swing.panel;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * A panel that shows its own enabled state: when it is enabled or disabled, the title of its
 * titled border takes the label or the disabled-label colour of the look and feel. Callers such as
 * TypedActionController leave that look to the panel and only call setEnabled.
 */
public class EnablingPanel extends JPanel
{
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        if (getBorder() instanceof TitledBorder) {
            Color c = UIManager.getColor(enabled ? "Label.foreground" : "Label.disabledForeground");
            // A look and feel without this key leaves the title colour unchanged.
            if (c != null) {
                ((TitledBorder) getBorder()).setTitleColor(c);
            }
            repaint();
        }
    }
}
