/*
 * Binds one row of form controls to a tunnel group: subclasses read and write the policy and name
 * an anchor component, and activate hands that anchor plus the controls on its row to the focus
 * overlay. Rows are found by geometry alone, where a sibling belongs to the row when its vertical
 * span strictly contains the anchor's midline.
 */
package com.cisco.pdm.authentication.ui;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.panel.Searchable2;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.FocusOverlay;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;

public abstract class AbstractComponentRowEditor implements Searchable2 {
    private ManagerApplet context;
    /**
     * Filled on first collection from the anchor's row, or beforehand by subclasses through
     * addComponent; being a set, a component added twice is kept once.
     */
    protected Set components = new HashSet();
    protected FocusOverlay binder = new FocusOverlay();

    public AbstractComponentRowEditor(ManagerApplet context) {
        this.context = context;
    }

    public abstract void readFromPolicy(TunnelGroup policy);
    public abstract void writeToPolicy(TunnelGroup policy);

    /**
     * Default accepts every policy; subclasses override it to check values before they are
     * written.
     */
    public boolean validatePolicy(TunnelGroup policy) {
        return true;
    }

    @Override
    public void activate() {
        binder.attachToTargets(getAnchor(), collectComponents());
    }

    /**
     * With an empty set it gathers every sibling on the anchor's row; when components were added
     * beforehand, only the label to the left of the anchor is added to them.
     */
    protected JComponent[] collectComponents() {
        if (components.isEmpty()) {
            addComponentsOnSameRow();
        } else {
            // components have been added
            addComponent(findLabel());
        }
        if (components.isEmpty()) {
            // Null instead of an empty array when nothing was found, for example when there is no
            // anchor.
            return null;
        }
        JComponent[] array = new JComponent[components.size()];
        components.toArray(array);
        return array;
    }

    protected void addComponent(JComponent component) {
        if (component != null) {
            components.add(component);
        }
    }

    /**
     * Null by default, which makes both row collection and label lookup find nothing.
     */
    protected JComponent getAnchor() {
        return null;
    }

    private void addComponentsOnSameRow() {
        JComponent anchor = getAnchor();
        if (anchor == null) {
            return;
        }
        // all components on the same line
        Rectangle rect = anchor.getBounds();
        // Midline of the anchor: y 10 and height 20 give 20, so a sibling spanning 5 to 35 is
        // taken but one starting at 20 is not, because both bounds are strict; the anchor itself
        // normally matches too.
        int y = rect.y + rect.height/2;
        // The anchor must already sit inside a parent container.
        Component[] siblings = anchor.getParent().getComponents();
        for (int i = 0; i < siblings.length; i++) {
            rect = siblings[i].getBounds();
            if (y > rect.y && y < rect.y + rect.height) {
                components.add(siblings[i]);
            }
        }
    }

    protected JLabel findLabel() {
        return findLabelFor(getAnchor());
    }

    /**
     * Returns the first label in sibling order whose span covers the component's midline and whose
     * x lies left of the component's x, which need not be the nearest label; null for a null
     * component or when none matches.
     */
    public static JLabel findLabelFor(JComponent component) {
        if (component == null) {
            return null;
        }
        Rectangle rect = component.getBounds();
        int y = rect.y + rect.height/2;
        int x = rect.x;
        // all components on the same line
        Component[] siblings = component.getParent().getComponents();
        for (int i = 0; i < siblings.length; i++) {
            if (siblings[i] instanceof JLabel) {
                JLabel label = (JLabel) siblings[i];
                rect = label.getBounds();
                if (y > rect.y && y < rect.y + rect.height) {
                    // label is on the same data line as the anchor
                    if (x > rect.x) {
                        // found label, which is left of the anchor
                        return label;
                    }
                }
            }
        }
        return null;
    }

    public ManagerApplet getContext() {
        return context;
    }

}
