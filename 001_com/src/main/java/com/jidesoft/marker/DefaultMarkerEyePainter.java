/*
 * Paints the marker eye as a gradient rectangle coloured by the area's mode, with dark and white
 * edge lines, and centres an inspecting icon on the eye while inspection runs. Tooltip text comes
 * from the area's resource strings, and inspection takes precedence over mode.
 */
package com.jidesoft.marker;

import com.jidesoft.icons.IconsFactory;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

/**
 * Default MarkerEyePainter.
 */
public class DefaultMarkerEyePainter implements MarkerEyePainter {

    public void paint(MarkerArea area, Graphics g, Rectangle r) {
        Color original = g.getColor();
        switch (area.getMode()) {
            case MarkerArea.MODE_FINE:
                g.setColor(MarkerArea.DEFAULT_FINE_COLOR);
                break;
            case MarkerArea.MODE_WARNING:
                g.setColor(MarkerArea.DEFAULT_WARNING_COLOR);
                break;
            case MarkerArea.MODE_ERROR:
                g.setColor(MarkerArea.DEFAULT_ERROR_COLOR);
                break;
            // Any other mode keeps whatever colour the Graphics already had, and that colour then
            // feeds the gradient.
            default:
                break;
        }

        Graphics2D g2d = (Graphics2D) g;
        // The gradient runs from the mode colour at the top-left to a darker shade toward the
        // bottom-right.
        GradientPaint paint = new GradientPaint(r.x, r.y, g.getColor(), r.width - 1, r.height - 1, g.getColor().darker());
        g2d.setPaint(paint);
        g.fillRect(r.x, r.y, r.width, r.height);

        g.setColor(Color.DARK_GRAY);
        g.drawLine(r.x, r.y, 0, r.height);
        g.drawLine(r.x, r.y, r.width, 0);
        g.setColor(Color.WHITE);
        g.drawLine(0, r.height - 1, r.width - 1, r.height - 1);
        g.drawLine(r.width - 1, 0, r.width - 1, r.height - 1);

        // Restores the caller's colour once the edge lines are drawn.
        g.setColor(original);

        if (area.isInspecting()) {
            ImageIcon i = IconsFactory.getImageIcon(DefaultMarkerStripePainter.class, "icons/inspecting.png");
            if (i != null) {
                MarkerEye eye = area.getMarkerEye();
                // The icon is centred within the eye component's own size rather than within r.
                i.paintIcon(eye, g, (eye.getWidth() - i.getIconWidth()) / 2, (eye.getHeight() - i.getIconHeight()) / 2);
            }
        }
    }

    public String getToolTipText(MarkerArea area) {
        if (area.isInspecting()) {
            return area.getResourceString("MarkerEye.inspecting");
        }
        else {
            switch (area.getMode()) {
                case MarkerArea.MODE_FINE:
                    return area.getResourceString("MarkerEye.noError");
                case MarkerArea.MODE_WARNING:
                    return area.getResourceString("MarkerEye.warning");
                case MarkerArea.MODE_ERROR:
                    return area.getResourceString("MarkerEye.error");
                default:
                    // Unknown modes yield null, so no tooltip is shown.
                    return null;
            }
        }
    }

}
