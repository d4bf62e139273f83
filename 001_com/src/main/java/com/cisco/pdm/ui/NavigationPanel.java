package com.cisco.pdm.ui;

import com.cisco.timezone.BrowseHistory;
import com.cisco.timezone.BrowserCallback;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;

/**
 * Shows a panel taken from the target object, which is reached only by reflection through its
 * show, getCurrentPath, getMonitorPanel and getHomePanel methods.
 */
public class NavigationPanel extends JPanel implements BrowserCallback {
    /**
     *  Object whose panel is shown here, called by reflection
     */
    private Object target = null;

    private String rootName = "Monitoring";

    private JTree tree = null;

    /**
     *  Constructor for the NavigationPanel object
     */
    public NavigationPanel() {
        setLayout(new BorderLayout());
    }

    /**
     *  Constructor for the NavigationPanel object
     *
     *@param rootName  Name of the root location
     */
    public NavigationPanel(String rootName) {
        setLayout(new BorderLayout());
        this.rootName = rootName;
    }

    @Override
    public void refresh() {
        BrowseHistory.recordLocation();
    }

    @Override
    public void showLocation(String ctx) {
        if (ctx == null) {
            ctx = "";
        }
        Class[] params = {String.class};

        // The location is the root name, "!" and the context; for example, "x" under "Monitoring"
        // gives "Monitoring!x", and a null context gives the same string as showRoot.
        Object[] args = {rootName + "!" + ctx};
        try {
            // Any failure, including no target attached yet, is printed and ignored.
            target.getClass().getMethod("show", params).invoke(target, args);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // While the history is busy, the load is reported as complete instead of a new location
        // being recorded.
        if (BrowseHistory.isBusy()) {
            BrowseHistory.onLoadComplete(null);
        } else {
            refresh();
        }
    }

    public void showRoot() {
        Class[] params = {String.class};
        Object[] args = {rootName + "!"};
        try {
            target.getClass().getMethod("show", params).invoke(target, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  Gets the current path of the target
     *
     *@return    The current path, or an empty string
     */
    @Override
    public String getCurrentPath() {
        if (target != null) {
            Class[] params = {String.class};
            Object[] args = {rootName};

            try {
                return (String) target.getClass().getMethod("getCurrentPath", params).invoke(target, args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returned when no target is attached or the reflective call fails.
        return "";
    }

    /**
     *  Attaches the target and shows its monitor or home panel
     *
     *@param target  The target object
     */
    public void attachTarget(Object target) {
        this.target = target;
        String methodName = "";
        // A root name other than Monitoring or Home leaves the method name empty, so the lookup
        // fails and nothing is added.
        if (rootName.equalsIgnoreCase("Monitoring")) {
            methodName = "getMonitorPanel";
        } else if (rootName.equalsIgnoreCase("Home")) {
            methodName = "getHomePanel";
        }
        try {
            Component c = (Component) target.getClass().getMethod(methodName, null).invoke(target, null);
            if (rootName.equalsIgnoreCase("Monitoring")) {
                // The first child is taken to be a split pane whose tree is kept for getTree; for
                // an adapter target, getTree stays null.
                if (!(target instanceof ComponentPanelAdapter)) {
                    // keep the tree of the split pane and show only its right side
                    Component diagram = ((Container) c).getComponents()[0];
                    this.tree = MessageDialogs.findTree(diagram);
                    ((Container) c).removeAll();
                    ((Container) c).add(((JSplitPane) diagram).getRightComponent());
                }
            }

            add(new JScrollPane(c, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  Gets the tree attribute of the NavigationPanel object
     *
     *@return    The tree value
     */
    public JTree getTree() {
        return this.tree;
    }
}
