package com.cisco.common.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Header strip above a details table (the session details view): the session type on the left,
 * then a row of summary labels that the owner refills after each refresh (clear, then add).
 * clear() leaves the type in place.
 */
public class HeaderBar extends JPanel
{
    private final JLabel typeLabel = new JLabel();
    private final JPanel labelRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 12, 0));

    public HeaderBar()
    {
        super(new BorderLayout(12, 0));
        super.add(typeLabel, BorderLayout.WEST);
        super.add(labelRow, BorderLayout.CENTER);
    }

    public void setType(String type)
    {
        typeLabel.setText(type);
    }

    /** Removes the summary labels. */
    public void clear()
    {
        labelRow.removeAll();
    }

    /** Adds a summary label to the row. */
    @Override
    public Component add(Component label)
    {
        return labelRow.add(label);
    }
}
