package com.jidesoft.docking;

import com.jidesoft.swing.ContentContainer;

import java.awt.LayoutManager;

import javax.swing.RootPaneContainer;

/**
 * This class is a simple panel that implements DockableHolder interface.
 */
public class DockableHolderPanel extends ContentContainer implements DockableHolder {
    private DockingManager _dockingManager;

    // only for the default panel layout manager set in the constructor.
    private boolean _outsideCallChecking = false;

    /**
     * Constructor without a specific RootPaneContainer.
     */
    public DockableHolderPanel() {
        this(null);
    }

    /**
     * Constructor.
     *
     * @param rpc the RootPaneContainer that contains this panel.
     */
    public DockableHolderPanel(RootPaneContainer rpc) {
        try {
            setOutsideCallChecking(true);
            _dockingManager = createDockingManager(rpc);
        }
        finally {
            // Cleared even if creation throws, so later setLayout calls stay ignored.
            setOutsideCallChecking(false);
        }
    }
    
    private boolean isOutsideCallChecking() {
        return _outsideCallChecking;
    }

    private void setOutsideCallChecking(boolean outsideCallChecking) {
        _outsideCallChecking = outsideCallChecking;
    }

    /**
     * Creates a DockingManager. By default, a DefaultDockingManager will be instantiated. You can override this method in order to create your own custom
     * DockingManager.
     *
     * @param rpc       the RootPaneContainer
     * @return the DockingManager. It should never return null.
     */
    protected DockingManager createDockingManager(RootPaneContainer rpc) {
        return new DefaultDockingManager(rpc, this);
    }

    /**
     * Gets the DockingManager.
     *
     * @return the DockingManager.
     */
    public DockingManager getDockingManager() {
        return _dockingManager;
    }

    public void dispose() {
        if (_dockingManager != null) {
            _dockingManager.dispose();
            // Cleared so a second dispose does nothing; getDockingManager returns null afterwards.
            _dockingManager = null;
        }
    }

    /**
     * Layout changes are ignored unless the flag is on, so only a layout set while the docking
     * manager is being created takes effect. Calls made from the superclass constructor run while
     * the flag is still false and are dropped too.
     */
    @Override
    public void setLayout(LayoutManager mgr) {
        if (isOutsideCallChecking()) { // only when the call is made from one of our internal method calls (for now only the constructor)
            super.setLayout(mgr);
        }
    }
}
