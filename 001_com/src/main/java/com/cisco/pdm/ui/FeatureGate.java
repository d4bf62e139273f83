package com.cisco.pdm.ui;

import com.cisco.csdm.DesktopManager;
import com.cisco.nm.dice.loader.SgzApplet;
import com.cisco.pdm.auth.ConfigReader;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.ui.widgets.PathTree;
import com.cisco.ui.widgets.TreeItem;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.tree.DefaultTreeModel;

/**
 * Secure Desktop Manager page of the Remote Access VPN tree. The manager itself is outside code:
 * it comes in an archive fetched from the device at run time (like the VPN client profile editor
 * plugin, see anyconnect/profile/AnyConnectProfileLoader) and edits the device's desktop-security
 * data file. This gate loads it, places its editor here and adds its pages to the tree; without it
 * the gate shows its own message in its place.
 */
public class FeatureGate extends JPanel {
    /** The data file on the device, in the form the file reader takes (no colon after the disk). */
    private static final String DATA_XML_PATH = "disk0/sdesktop/data.xml";
    /** The manager's archive, relative to the device's base address. */
    private static final String MANAGER_ARCHIVE = "sdesktop/csdm.sgz";
    private static final String MANAGER_CLASS = "com.cisco.csdm.DesktopManagerImpl";
    private static final String MSG_NO_MANAGER =
        "The Secure Desktop Manager could not be loaded from the device. Check that a Secure Desktop image is installed and enabled.";

    /** Whether host scan pages are shown; set for every gate. */
    public static boolean hostScanAdded = false;
    private static Class managerClass = null;

    public boolean imageChanged = false;
    public boolean standAlone = false;
    private final PathTree tree;
    private final ManagerApplet context;
    private final boolean showSetup;
    private DesktopManager manager = null;
    private String selectedNode = null;
    private boolean messageShown = false;

    public FeatureGate(PathTree tree, ManagerApplet context) {
        this(tree, context, false);
    }

    public FeatureGate(PathTree tree, ManagerApplet context, boolean showSetup) {
        super(new BorderLayout());
        this.tree = tree;
        this.context = context;
        this.showSetup = showSetup;
    }

    public static String getDataXmlPath() {
        return DATA_XML_PATH;
    }

    /** True when the device's data file can be read and is not empty. */
    public static boolean isDataXmlValid() {
        ConfigReader reader = null;
        try {
            reader = MainFrameController.getInstance2().getCurrentDevice().getDatabase().openConfigByName(DATA_XML_PATH);
            String line = reader.readLine();
            return line != null && line.trim().length() > 0;
        } catch (Exception ex) {
            return false;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ex) {
            }
        }
    }

    /** Loads the manager's archive from the device, once; true when the manager is at hand. */
    public static boolean loadArchive(Object origin) {
        if (managerClass != null) {
            return true;
        }
        // The demo server holds no manager archive (and answers such a path with filler bytes,
        // on which the archive loader exits).
        if (DeviceContext.isOffline() || DeviceContext.isDemo()) {
            return false;
        }
        try {
            URL url = new URL(MainFrameController.currentDevice().getDatabase().getBaseUrl() + MANAGER_ARCHIVE);
            SgzApplet.getSgzAppletContext(origin).loadDynArchive(url);
            managerClass = Class.forName(MANAGER_CLASS);
            return true;
        } catch (Throwable t) {
            System.out.println("Cannot load class " + MANAGER_CLASS);
            return false;
        }
    }

    public boolean isLoaded() {
        return manager != null;
    }

    public PathTree getTree() {
        return tree;
    }

    /**
     * Loads the manager and places its editor in this gate. Without it the gate's message is shown
     * (once per gate) and false returned.
     */
    public boolean prepareState() {
        if (manager == null) {
            try {
                if (loadArchive(this)) {
                    DesktopManager m = (DesktopManager) managerClass.getConstructor().newInstance();
                    URL dataFile = new URL(MainFrameController.currentDevice().getDatabase().getBaseUrl() + DATA_XML_PATH);
                    JComponent editor = m.open(dataFile, showSetup, hostScanAdded, imageChanged);
                    manager = m;
                    removeAll();
                    add(editor, BorderLayout.CENTER);
                    if (selectedNode != null) {
                        manager.showPage(selectedNode);
                    }
                }
            } catch (Throwable t) {
                System.out.println("Cannot open " + MANAGER_CLASS + ": " + t);
            }
        }
        if (manager == null) {
            // The tree expands the manager's node on every load: the message stands in the gate
            // (shown when the node is selected), as the older generation's install prompt did.
            if (!messageShown) {
                messageShown = true;
                WrappingLabel message = new WrappingLabel();
                message.setText(MSG_NO_MANAGER);
                add(message, BorderLayout.NORTH);
            }
            return false;
        }
        return true;
    }

    /** Adds the manager's pages missing from the tree under their parent items. */
    public void updateMenu() {
        if (manager == null || tree == null) {
            return;
        }
        String[] paths = manager.getPagePaths();
        for (int i = 0; paths != null && i < paths.length; i++) {
            String path = paths[i];
            int cut = path.lastIndexOf(PathTree.SEPARATOR);
            if (cut < 0 || tree.findNode(path) != null) {
                continue;
            }
            TreeItem parent = tree.findNode(path.substring(0, cut));
            if (parent == null) {
                continue;
            }
            parent.addChild(new TreeItem(path.substring(cut + 1), null, true, null, (Icon) null));
            ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(parent);
        }
    }

    public void setSelectedNode(String path) {
        this.selectedNode = path;
        if (manager != null) {
            manager.showPage(path);
        }
    }

    public boolean isApplyEnabled() {
        return manager != null && manager.hasChanges();
    }

    public void applyChanges() {
        if (manager != null) {
            manager.applyChanges();
        }
    }

    public void setPreloginEnabled(boolean enabled) {
        if (manager != null) {
            manager.setPreloginEnabled(enabled);
        }
    }

    public void pressOkButton() {
        if (manager != null) {
            manager.pressOk();
        }
    }
}
