package com.cisco.pdm.ui;

import com.cisco.ui2.PanelView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JSplitPane;
import javax.swing.JTree;

/**
 * The workspace page of a module application that is loaded at run time (the IPS sensor or the
 * switch application). The application object is reached only by reflection: its configuration
 * panel (getConfigPanel) is a container whose first child is a split pane; the tree on its left is
 * kept as the feature tree (the navigation tab shows it) and only the right side is shown here,
 * as NavigationPanel does with the monitor panel. A PanelView host (the adapter that shows an
 * "unsupported" link) shows its body component and has no feature tree.
 */
public class ReflectiveConfigPanel extends javax.swing.JPanel {

    private Object host = null;

    private JTree featureTree = null;

    public ReflectiveConfigPanel() {
        setLayout(new BorderLayout());
    }

    /**
     * Shows the configuration panel of the given application object, replacing what was shown.
     * A failing reflective call is printed and leaves the panel empty.
     */
    public void setHostComponent(Object host) {
        this.host = host;
        featureTree = null;
        removeAll();
        if (host == null) {
            revalidate();
            repaint();
            return;
        }
        try {
            Component shown;
            if (host instanceof PanelView) {
                shown = ((PanelView) host).getBodyComponent();
            } else {
                Component c = (Component) host.getClass().getMethod("getConfigPanel").invoke(host);
                shown = c;
                if (c instanceof Container && ((Container) c).getComponentCount() > 0) {
                    Component first = ((Container) c).getComponent(0);
                    if (first instanceof JSplitPane) {
                        JSplitPane split = (JSplitPane) first;
                        featureTree = split.getLeftComponent() instanceof JTree
                                ? (JTree) split.getLeftComponent()
                                : (split.getLeftComponent() instanceof Container
                                        ? FormValidator.findTree(split.getLeftComponent()) : null);
                        shown = split.getRightComponent();
                    } else if (first instanceof Container) {
                        featureTree = FormValidator.findTree(first);
                    }
                }
            }
            if (shown != null) {
                add(shown, BorderLayout.CENTER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        revalidate();
        repaint();
    }

    /** The application object last set, or null. */
    public Object getHostComponent() {
        return host;
    }

    /** The navigation tree of the application's configuration panel, or null when it has none. */
    public JTree getFeatureTree() {
        return featureTree;
    }
}
