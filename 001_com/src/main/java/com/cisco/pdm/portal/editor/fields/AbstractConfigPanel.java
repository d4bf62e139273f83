/*
 * Base class for editor panels that copy one part of a Customization into Swing widgets with
 * loadFromConfig and back with saveToConfig; validate accepts everything unless a subclass
 * overrides it. Subclasses register their widgets with trackComponent and name a primary widget.
 * When the panel is activated, the primary widget and a set of highlight components are handed to
 * a FocusOverlay. That set is the tracked widgets plus the label on the primary widget's row, or,
 * if nothing was tracked, every sibling lying on the primary widget's row.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.ui.db.FocusOverlay;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

public abstract class AbstractConfigPanel implements Searchable2
{
    /**
     * Being a set, repeated calls that add the same label or sibling keep only one copy of it.
     */
    protected Set components = new HashSet();
    protected FocusOverlay highlighter = new FocusOverlay();
    private ManagerApplet owner;

    public AbstractConfigPanel(ManagerApplet context)
    {
        owner = context;
    }

    public abstract void loadFromConfig(Customization config);

    public abstract void saveToConfig(Customization config);

    public boolean validate(Customization config)
    {
        return true;
    }

    /**
     * Selects the item that equals the text ignoring case, as lower-cased stored text needs; text
     * that matches no item is selected as it is.
     */
    protected static void selectIgnoringCase(JComboBox combo, String text)
    {
        // The first matching String item wins and replaces text, so the combo selects its own
        // item; for example "EN" selects the item "en". Non-String items are never matched.
        for (int i = 0; i < combo.getItemCount(); i++)
        {
            Object item = combo.getItemAt(i);
            if (item instanceof String && ((String) item).equalsIgnoreCase(text))
            {
                text = (String) item;
                break;
            }
        }
        combo.setSelectedItem(text);
    }

    @Override
    public void activate()
    {
        // getHighlightComponents returns null when nothing is tracked and there is no primary
        // widget or nothing lies on its row.
        highlighter.attachToTargets(getPrimaryComponent(), getHighlightComponents());
    }

    protected JComponent[] getHighlightComponents()
    {
        // Row discovery runs only while nothing is tracked; once it has filled the set, later
        // calls take the else branch and only add the label.
        if (components.isEmpty())
        {
            addSameRowComponents();
        }
        else
        {
            trackComponent(getAssociatedLabel());
        }

        // Callers get null rather than an empty array when the set is still empty.
        if (components.isEmpty())
        {
            return null;
        }

        JComponent array[] = new JComponent[components.size()];

        components.toArray(array);

        return array;
    }

    protected void trackComponent(JComponent component)
    {
        if (component != null)
        {
            components.add(component);
        }
    }

    /**
     * The default null disables both row discovery and label lookup; subclasses override it.
     */
    protected JComponent getPrimaryComponent()
    {
        return null;
    }

    // Adds every sibling whose vertical extent contains the primary component's center line.
    private void addSameRowComponents()
    {
        JComponent primary = getPrimaryComponent();

        if (primary == null)
        {
            return;
        }

        Rectangle bounds = primary.getBounds();
        // Both row tests are strict, so a sibling whose top or bottom edge lies exactly on the
        // center line is skipped. For example, primary y=10 and height=20 give centerY 20; a
        // sibling at y=12 with height 16 spans 12 to 28 and is added. The primary itself normally
        // matches as well.
        int centerY = bounds.y + bounds.height / 2;
        Container parent = primary.getParent();
        // The primary must already be inside a container, because its parent is used without a
        // null check.
        Component siblings[] = parent.getComponents();

        for (int i = 0; i < siblings.length; i++)
        {
            bounds = siblings[i].getBounds();

            if (centerY > bounds.y &&
                    centerY < bounds.y + bounds.height)
            {
                components.add(siblings[i]);
                System.out.println("Discovered " + siblings[i].getClass());
            }
        }
    }

    protected JLabel getAssociatedLabel()
    {
        return findLabelFor(getPrimaryComponent());
    }

    // Returns the first sibling label on the same row that starts left of the component.
    public static JLabel findLabelFor(JComponent primary)
    {
        if (primary == null)
        {
            return null;
        }

        Rectangle bounds = primary.getBounds();
        int centerY = bounds.y + bounds.height / 2;
        int left = bounds.x;
        Container parent = primary.getParent();
        Component siblings[] = parent.getComponents();

        for (int i = 0; i < siblings.length; i++)
        {
            if (siblings[i] instanceof JLabel)
            {
                JLabel label = (JLabel) siblings[i];

                bounds = label.getBounds();

                // Besides sharing the row, the label's left edge must be strictly left of the
                // component's; the first such label in container order is returned, not the
                // nearest one.
                if (centerY > bounds.y &&
                        centerY < bounds.y + bounds.height &&
                        left > bounds.x)
                {
                    return label;
                }
            }
        }

        return null;
    }

    public ManagerApplet getContext()
    {
        return owner;
    }

}
