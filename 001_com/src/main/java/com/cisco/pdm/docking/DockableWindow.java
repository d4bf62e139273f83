package com.cisco.pdm.docking;

import com.cisco.timezone.UiUtil;
import com.jidesoft.docking.DockableFrame;

import java.awt.Component;

/**
 * Wrapper to the original JideDockableFrame that sets up its root pane
 * and makes its content pane accessible.
 */

class DockableWindow extends DockableFrame
{
    /**
     * Shortcut bindings and accessibility apply once, to the root and content panes present at
     * construction.
     */
    public DockableWindow(String name)
    {
        super(name);
        ApplicationFrame.bindPaneShortcuts(getRootPane());
        UiUtil.makeAccessible(getContentPane());
    }

    public void setLastFocusedComponent(Component component)
    {
        super.setLastFocusedComponent(component);
    }
}
