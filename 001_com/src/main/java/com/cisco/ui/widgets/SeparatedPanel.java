package com.cisco.ui.widgets;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * SeparatedPanel lays out its items in a row separated with vertical dividers, between
 * horizontal separators at the top and bottom.
 * <p>
 * This component is a JPanel using GridBag layout on the inner panel.
 *
 */
public class SeparatedPanel extends JPanel
{
  JPanel gridPanel = new JPanel();

  public SeparatedPanel()
  {
    JSeparator sep1 = new JSeparator();
    JSeparator sep2 = new JSeparator();
    JLabel    label = new JLabel("");

    setLayout(new BorderLayout());
    add(sep1, BorderLayout.NORTH);
    add(sep2, BorderLayout.SOUTH);
    add(gridPanel, BorderLayout.CENTER);

    gridPanel.setLayout(new GridBagLayout());
    // The filler label at column 500 with weight 100 takes the spare width, keeping items at the
    // left; items must stay below column 500.
    gridPanel.add(label, new GridBagConstraints(500, 0, 1, 1, 100, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                                new Insets(0, 0, 0, 0), 0, 0));
  }

  public Component add(Component comp)
  {
    // The filler counts, so the first item goes to column 1 without a separator; the second gets a
    // separator at 2 and sits at 3, the third at 4 and 5.
    int count = gridPanel.getComponentCount();

    // Add a vertical separator for each additional item
    if (count > 1)
    {
      JSeparator sep = new JSeparator(JSeparator.VERTICAL);
      gridPanel.add(sep, new GridBagConstraints(count++, 0, 1, 1, 1, 1, GridBagConstraints.WEST,
                                                GridBagConstraints.BOTH, new Insets(3, 3, 3, 3), 0, 0));
    }

    gridPanel.add(comp, new GridBagConstraints(count, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                               new Insets(0, 0, 0, 0), 0, 0));
    return (comp);
  }

  public void clearItems()
  {
    // The filler is restored so numbering starts over.
    gridPanel.removeAll();

    JLabel label = new JLabel("");
    gridPanel.add(label, new GridBagConstraints(500, 0, 1, 1, 100, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                                                new Insets(0, 0, 0, 0), 0, 0));
  }
}
