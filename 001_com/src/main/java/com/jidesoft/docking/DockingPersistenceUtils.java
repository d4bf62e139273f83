/*
 * Turns the layout of a DefaultDockingManager into a DOM document, rebuilds a layout from such a
 * document, and compares two documents. Saving walks the live tree of ContainerContainer,
 * FrameContainer, DockableFrame, Workspace, FloatingContainer and AutoHideContainer objects and
 * writes one element per node under a DockingManager element inside LayoutPersistence, next to one
 * DockContext element per frame. Loading reads the same elements, builds new containers, attaches
 * the manager's existing frames by key, and then places the frames that the layout does not
 * mention. Both directions do their work on the event dispatch thread, switching to it when called
 * from another thread, and both pass each element and the object written or built from it to an
 * optional callback. compare rebuilds two documents without a manager and matches them structure
 * by structure, translating numeric dock IDs into frame keys or container labels.
 */
package com.jidesoft.docking;

import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.PersistenceUtils;
import com.jidesoft.swing.SidePaneGroup;
import com.jidesoft.swing.SidePaneItem;
import com.jidesoft.utils.PersistenceUtilsCallback;
import com.jidesoft.utils.PortingUtils;
import com.jidesoft.utils.SystemInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Utility class to save/load current state of docking manager.
 */
public class DockingPersistenceUtils {
    /**
     * Messages go to the logger named after DefaultDockingManager, so that logger's level and
     * handlers decide whether the warning written on a failed load appears.
     */
    private static final Logger LOGGER = Logger.getLogger(DefaultDockingManager.class.getName()); 

    /**
     * Element names of the layout XML. The writers and readers must use the same names: the
     * readers select children by these exact names and skip any name they do not recognise, so
     * renaming one makes layouts saved before the change load without that part.
     */
    private static final String NODE_DOCKING_MANAGER = "DockingManager";
    private static final String NODE_LAYOUT_PERSISTENCE = "LayoutPersistence";
    private static final String NODE_CONTEXT = "DockContext";
    private static final String NODE_PREVIOUS_STATE = "DockPreviousState";
    private static final String NODE_CHILD = "DockChild";
    private static final String NODE_PARENT_STATE = "DockParentState";
    private static final String NODE_AUTO_HIDE_CONTAINER = "AutoHideContainer";
    private static final String NODE_SIDE_PANE_GROUP = "SidePaneGroup";
    private static final String NODE_SIDE_PANE_ITEM = "SidePaneItem";
    private static final String NODE_HIDDEN_FRAME = "HiddenFrame";
    private static final String NODE_UNDOCKED_BOUNDS = "UndockedBounds";
    private static final String NODE_INIT_UNDOCKED_BOUNDS = "InitUndockedBounds";
    private static final String NODE_BOUNDS = "Bounds";
    private static final String NODE_CONTAINER_CONTAINER = "ContainerContainer";
    private static final String NODE_FRAME_CONTAINER = "FrameContainer";
    private static final String NODE_DOCKABLE_FRAME = "DockableFrame";
    private static final String NODE_WORKSPACE = "Workspace";
    private static final String NODE_FLOATING_CONTAINER = "FloatingContainer";

    /**
     * Attribute names shared by the writers and readers. Readers match attributes by name and skip
     * ones they do not look for. For an attribute a reader looks for but does not find, the object
     * usually keeps its default value; a few boolean flags are forced to false instead.
     */
    private static final String ATTRIBUTE_VERSION = "version";
    private static final String ATTRIBUTE_PERSISTENCE_NAME = "persistenceName";
    private static final String ATTRIBUTE_ACTIVE_FRAME = "activeFrame";
    private static final String ATTRIBUTE_FRAME_STATE = "frameState";
    private static final String ATTRIBUTE_MAXIMIZED_FRAME = "maximizedFrame";
    private static final String ATTRIBUTE_KEY = "key";
    private static final String ATTRIBUTE_DOCK_ID = "dockId";
    private static final String ATTRIBUTE_INIT_SIDE = "initSide";
    private static final String ATTRIBUTE_INIT_INDEX = "initIndex";
    private static final String ATTRIBUTE_INIT_POSITION = "initPosition";
    private static final String ATTRIBUTE_INIT_MODE = "initMode";
    private static final String ATTRIBUTE_CAN_MODE = "canMode";
    private static final String ATTRIBUTE_CURRENT_MODE = "currentMode";
    private static final String ATTRIBUTE_AVAILABLE = "available";
    private static final String ATTRIBUTE_CURRENT_DOCK_SIDE = "currentDockSide";
    private static final String ATTRIBUTE_DOCKED_WIDTH = "dockedWidth";
    private static final String ATTRIBUTE_DOCKED_HEIGHT = "dockedHeight";
    private static final String ATTRIBUTE_AUTOHIDE_WIDTH = "autohideWidth";
    private static final String ATTRIBUTE_AUTOHIDE_HEIGHT = "autohideHeight";
    private static final String ATTRIBUTE_INIT_AUTOHIDE_WIDTH = "initAutohideWidth";
    private static final String ATTRIBUTE_INIT_AUTOHIDE_HEIGHT = "initAutohideHeight";
    private static final String ATTRIBUTE_TYPE = "type";
    private static final String ATTRIBUTE_MODE = "mode";
    private static final String ATTRIBUTE_ROOT_ID = "rootId";
    private static final String ATTRIBUTE_SIDE = "side";
    private static final String ATTRIBUTE_INDEX = "index";
    private static final String ATTRIBUTE_FC_ID = "fcId";
    private static final String ATTRIBUTE_CC_ID = "ccId";
    private static final String ATTRIBUTE_ORIENTATION = "orientation";
    private static final String ATTRIBUTE_PROPORTION_LAYOUT = "proportionLayout";
    private static final String ATTRIBUTE_INITIALLY_EVEN = "initiallyEven";
    private static final String ATTRIBUTE_PROPORTION = "proportion";
    private static final String ATTRIBUTE_PREFERRED_WIDTH = "preferredWidth";
    private static final String ATTRIBUTE_PREFERRED_HEIGHT = "preferredHeight";
    private static final String ATTRIBUTE_SELECTED_INDEX = "selectedIndex";
    private static final String ATTRIBUTE_ACCEPT_DOCKABLE_FRAME = "acceptDockableFrame";
    private static final String ATTRIBUTE_X = "x";
    private static final String ATTRIBUTE_Y = "y";
    private static final String ATTRIBUTE_WIDTH = "width";
    private static final String ATTRIBUTE_HEIGHT = "height";

    /**
     * Values of the type attribute on a DockPreviousState element. readContext uses the value to
     * choose which of the six previous-state slots of a DockContext the element fills, so writer
     * and reader must agree on these strings.
     */
    private static final String PREVIOUS_STATE_HIDDEN = "hidden";
    private static final String PREVIOUS_STATE_DOCK = "dock";
    private static final String PREVIOUS_STATE_CLOSE = "close";
    private static final String PREVIOUS_STATE_FLOAT = "float";
    private static final String PREVIOUS_STATE_AUTOHIDE = "autohide";
    private static final String PREVIOUS_STATE_AVAILABLE = "available";

    /**
     * Offset added back to the Y value of a floating container that was moved off screen, so that the saved bounds
     * are on screen.
     */
    private static final int HIDE_OFFSCREEN_OFFSET = 10000;

    /**
     * Saves DockingManager settings which can be restored later. This will save the settings into an XML file using
     * the default XML encoding.
     *
     * @param manager  the docking manager
     * @param fileName the name of the file you want to save your settings to.
     * @throws ParserConfigurationException - if a DocumentBuilder
     * cannot be created which satisfies the configuration requested.
     * @throws IOException                  if any IO errors occur.
     */
    public static void save(DefaultDockingManager manager, String fileName) throws ParserConfigurationException, IOException {
        // Uses the default encoding from PersistenceUtils and no callback. The work is done by the
        // four-argument overload, including its thread handling.
        save(manager, fileName, PersistenceUtils.getDefaultXmlEncoding());
    }

    /**
     * Saves DockingManager settings which can be restored later. This will save the settings into an XML file using
     * the given encoding.
     *
     * @param manager   the docking manager
     * @param fileName  the name of the file you want to save your settings to.
     * @param encodings an encoding type (ASCII, UTF8, UTF16, etc). The encoding provided here should be compatible
     *                  with Java encoding as well as the encoding string in the processing instruction in the
     *                  resulting XML.
     * @throws ParserConfigurationException - if a DocumentBuilder
     * cannot be created which satisfies the configuration requested.
     * @throws IOException                  if any IO errors occur.
     */
    public static void save(DefaultDockingManager manager, String fileName, String encodings) throws ParserConfigurationException, IOException {
        // A null callback means that no element is passed to user code while the layout is
        // written.
        save(manager, fileName, encodings, null);
    }

    /**
     * Saves DockingManager settings which can be restored later. This will save the settings into an XML file using
     * the given encoding.
     *
     * @param manager  the docking manager
     * @param fileName the name of the file you want to save your settings to.
     * @param encoding an encoding type (ASCII, UTF8, UTF16, etc).
     * @param callback the save callback
     * @throws ParserConfigurationException - if a DocumentBuilder
     * cannot be created which satisfies the configuration requested.
     * @throws IOException                  if any IO errors occur.
     */
    public static void save(final DefaultDockingManager manager, final String fileName, final String encoding, final PersistenceUtilsCallback.Save callback) throws ParserConfigurationException, IOException {
        // On the event dispatch thread the document is built and written at once, so an
        // IOException or ParserConfigurationException reaches the caller directly.
        if(SwingUtilities.isEventDispatchThread()) {
            PersistenceUtils.saveXMLDocumentToFile(save(manager, callback), fileName, encoding);
        }
        else {
            // From any other thread the work is queued with invokeLater, and this method returns
            // before the file is written. The caller cannot learn of a failure, because the queued
            // task has no way to report back except printing an IOException.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The document is built inside the runnable, so the manager's components
                        // are read on the event dispatch thread, the thread Swing expects
                        // component state to be used on.
                        PersistenceUtils.saveXMLDocumentToFile(save(manager, callback), fileName, encoding);
                    }
                    catch (ParserConfigurationException e) {
                    // ignore
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Saves DockingManager settings which can be restored later. This will save the settings into an OutputStream using
     * the default XML encoding.
     *
     * @param manager the docking manager
     * @param out     OutputStream.
     * @throws ParserConfigurationException - if a DocumentBuilder cannot be created which satisfies the configuration
     *                                      requested.
     * @throws IOException                  if any IO errors occur.
     */
    public static void save(DefaultDockingManager manager, OutputStream out) throws ParserConfigurationException, IOException {
        // Uses the default encoding from PersistenceUtils and no callback, with the same waiting
        // behaviour as the four-argument stream overload.
        save(manager, out, PersistenceUtils.getDefaultXmlEncoding());
    }

    /**
     * Saves DockingManager settings which can be restored later. This will save the settings into an OutputStream using
     * the given encoding.
     *
     * @param manager   the docking manager
     * @param out       OutputStream
     * @param encodings an encoding type (ASCII, UTF8, UTF16, etc). The encoding provided here should be compatible
     *                  with Java encoding as well as the encoding string in the processing instruction in the
     *                  resulting XML.
     * @throws ParserConfigurationException - if a DocumentBuilder
     * cannot be created which satisfies the configuration requested.
     * @throws IOException                  if any IO errors occur.
     */
    public static void save(DefaultDockingManager manager, OutputStream out, String encodings) throws ParserConfigurationException, IOException {
        // A null callback means that no element is passed to user code while the layout is written
        // to the stream.
        save(manager, out, encodings, null);
    }

    /**
     * Saves DockingManager settings which can be restored later. This will save the settings into an OutputStream using
     * the given encoding.
     *
     * @param manager  the docking manager
     * @param out      OutputStream
     * @param encoding an encoding type (ASCII, UTF8, UTF16, etc).
     * @param callback the save callback
     * @throws ParserConfigurationException - if a DocumentBuilder
     * cannot be created which satisfies the configuration requested.
     * @throws IOException                  if any IO errors occur.
     */
    public static void save(final DefaultDockingManager manager, final OutputStream out, final String encoding, final PersistenceUtilsCallback.Save callback) throws ParserConfigurationException, IOException {
        // Unlike the file variant, this one waits with invokeAndWait, so the stream has been
        // written by the time the method returns. The stream is used on the event dispatch thread.
        // A failure there, or of the wait itself, is passed on to the caller.
        if(SwingUtilities.isEventDispatchThread()) {
            // When already on the event dispatch thread the work runs directly, because
            // SwingUtilities.invokeAndWait cannot be called from that thread.
            PersistenceUtils.saveXMLDocumentToStream(save(manager, callback), out, encoding);
        }
        else {
            // One-element holder for a checked exception thrown inside run. The anonymous Runnable
            // can only assign to a captured variable through such an array, and run cannot throw
            // checked exceptions itself.
            final Exception[] failure = new Exception[1];
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        try {
                            PersistenceUtils.saveXMLDocumentToStream(save(manager, callback), out, encoding);
                        }
                        catch (ParserConfigurationException e) {
                            failure[0] = e;
                        }
                        catch (IOException e) {
                            failure[0] = e;
                        }
                    }
                });
            }
            catch (Exception e) {
                // Covers interruption of the wait and any unchecked exception thrown inside run,
                // which invokeAndWait reports as InvocationTargetException. Both become an
                // IOException that carries the original exception as its cause.
                throw new IOException("Failed to save the layout.", e);
            }
            // The checked exception stored on the event dispatch thread is thrown here again with
            // its original type. When nothing failed, failure[0] is null, neither instanceof test
            // matches, and the method returns normally.
            if (failure[0] instanceof ParserConfigurationException) {
                throw (ParserConfigurationException) failure[0];
            }
            if (failure[0] instanceof IOException) {
                throw (IOException) failure[0];
            }
        }
    }

    /**
     * Saves DockingManager settings to the document.
     *
     * @param manager  the docking manager
     * @param callback the save callback
     * @return the document containing all the docking manager settings.
     * @throws ParserConfigurationException - if a DocumentBuilder cannot be created which satisfies the configuration
     *                                      requested.
     */
    public static Document save(DefaultDockingManager manager, PersistenceUtilsCallback.Save callback) throws ParserConfigurationException {
        // Create the document
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        // A new document has no LayoutPersistence element yet, so saveToDocument creates one.
        // Passing a document that already holds a layout instead appends another DockingManager
        // element next to the existing ones.
        saveToDocument(manager, document, callback);
        return document;
    }

    /**
     * Saves DockingManager settings to the root.
     *
     * @param manager  the docking manager
     * @param document the document that will hold all the settings
     */
    static void saveToDocument(DefaultDockingManager manager, Document document, PersistenceUtilsCallback.Save callback) {
        // Returns without writing anything when there is no manager or while a layout is being
        // loaded. internalLoad sets the loading flag, so a save started during a load cannot
        // capture a half-built tree.
        if (manager == null || manager.isLoadingLayoutData()) {
            return;
        }

        // This check runs before any state is changed. The docked tree is later read from
        // component 0 of the normal container, so that component has to exist.
        if (manager.getDockedFrameContainer() != null && manager.getDockedFrameContainer().getNormalContainer().getComponentCount() <= 0) {
            throw new IllegalStateException("There is no component in getDockedFrameContainer().getNormalContainer(). Did you remove all the components before saving the layout? If so, please don't do it until the layout is saved.");
        }

        // Both keys are read before the maximized frame is restored. The saved attributes, and the
        // maximizing and activation at the end of this method, therefore use the state the user
        // saw when the save started.
        String maximizedName = manager.getMaximizedFrameKey();
        String activeName = manager.getActiveFrameKey();

        if (maximizedName != null) {
            // The maximized frame is restored first so the tree written below is the normal
            // layout. It is maximized again near the end, after everything has been written.
            manager.internalRestoreFrame(false);
        }

        // nothing to save without a docked frame container
        if (manager.getDockedFrameContainer() == null) {
            return;
        }

        // move the components to valid locations before saving
        DockingUtils.validateLocations(manager.getDockedFrameContainer(), manager.getWorkspace());
        // These calls run before anything is written. writeAllContexts and writeComponent below
        // therefore read contexts and a tree that saveCurrentContext and the location clean-up
        // have already updated.
        manager.removeExtraContainerContainer();
        manager.saveCurrentContext();

        // Get or create top node
        Node root = document.getElementsByTagName(NODE_LAYOUT_PERSISTENCE).item(0);
        // The first existing LayoutPersistence element is reused, so several managers can save
        // into one document. Each adds its own DockingManager element, and readers tell them apart
        // by the persistenceName attribute.
        if (root == null) {
            root = document.createElement(NODE_LAYOUT_PERSISTENCE);
            document.appendChild(root);
        }

        // Save the settings
        Element element = document.createElement(NODE_DOCKING_MANAGER);
        // Each save appends a new DockingManager element. Saving twice with the same persistence
        // name into one document leaves two matching elements, and the readers stop at the first
        // one that matches.
        root.appendChild(element);
        // The version is written as decimal text; internalLoad parses it back with Short.valueOf.
        element.setAttribute(ATTRIBUTE_VERSION, "" + manager.getVersion());
        if (manager.getLayoutPersistenceName() != null) {
            element.setAttribute(ATTRIBUTE_PERSISTENCE_NAME, manager.getLayoutPersistenceName());
        }
        // _unmaximizedBounds is written as a Bounds child only when it is set. internalLoad reads
        // it back only if the manager uses frame bounds.
        Rectangle bounds = manager._unmaximizedBounds;
        if (bounds != null) {
            Element node1 = document.createElement(NODE_BOUNDS);
            element.appendChild(node1);
            node1.setAttribute(ATTRIBUTE_X, "" + bounds.x);
            node1.setAttribute(ATTRIBUTE_Y, "" + bounds.y);
            node1.setAttribute(ATTRIBUTE_WIDTH, "" + bounds.width);
            node1.setAttribute(ATTRIBUTE_HEIGHT, "" + bounds.height);
        }
        if (activeName != null) {
            element.setAttribute(ATTRIBUTE_ACTIVE_FRAME, activeName);
        }
        // frameState is written only when the root pane container is a Frame. internalLoad parses
        // it with Integer.valueOf into the manager's _state.
        if (manager.getRootPaneContainer() instanceof Frame) {
            element.setAttribute(ATTRIBUTE_FRAME_STATE, "" + PortingUtils.getFrameState((Frame) manager.getRootPaneContainer()));
        }
        if (maximizedName != null) {
            element.setAttribute(ATTRIBUTE_MAXIMIZED_FRAME, maximizedName);
        }
        // Contexts are written first, but the loader does not depend on element order.
        // internalLoad reads all DockContext children in a separate loop before it builds any
        // component.
        writeAllContexts(document, element, manager, callback);
        // the docked frame container is always saved
        writeComponent(document, element, manager, manager.getDockedFrameContainer().getNormalContainer().getComponent(0), callback);
        // dock sides east, west, south and north
        writeAutohideContainer(document, element, manager, 4, callback);
        // Each call writes nothing when the manager has no container for that side, so a document
        // may hold between zero and four AutoHideContainer elements.
        writeAutohideContainer(document, element, manager, 8, callback);
        writeAutohideContainer(document, element, manager, 2, callback);
        writeAutohideContainer(document, element, manager, 1, callback);
        // Floating windows are written after the autohide containers. Entries that are not
        // Components are skipped; every other entry goes through writeComponent, which writes only
        // the five types it knows.
        List floatingFrames = manager.getFloatingFrames();
        if (floatingFrames != null && floatingFrames.size() > 0) {
            Iterator iterator = floatingFrames.iterator();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                if (!(obj instanceof Component)) {
                    continue;
                }
                writeComponent(document, element, manager, (Component) obj, callback);
            }
        }
        // Each hidden frame key becomes an empty HiddenFrame element with a key attribute. On load
        // these keys are collected into a set of frames that stay out of the layout.
        HiddenFrames hiddenStrings = manager.getHiddenFrames();
        if (hiddenStrings != null) {
            for (String key : hiddenStrings) {
                Element node = document.createElement(NODE_HIDDEN_FRAME);
                element.appendChild(node);
                node.setAttribute(ATTRIBUTE_KEY, key);
            }
        }
        if (maximizedName != null) {
            // Puts the maximized view back after saving, with the same false argument that was
            // used to restore it above.
            manager.internalMaximizeFrame(manager.getFrame(maximizedName), false);
        }
        // Activation is restored only when the docking manager has focus, so saving while focus is
        // elsewhere does not activate a frame.
        if (activeName != null && manager.isDockingManagerFocused()) {
            manager.activateFrame(activeName);
        }

        // The callback for the manager runs last, when the DockingManager element already holds
        // all its children, so user code can add its own attributes or elements next to them.
        if (callback != null) {
            callback.save(document, element, manager);
        }
    }

    /**
     * Writes one AutoHideContainer element for a side, holding the container's attached side and
     * one SidePaneGroup child per non-empty group. A side without a container writes nothing, and
     * internalLoad then creates an empty default container for that side.
     */
    private static void writeAutohideContainer(Document document, Element element, DefaultDockingManager manager, int side, PersistenceUtilsCallback.Save callback) {
        AutoHideContainer container = manager.getAutoHideContainer(side);
        if (container == null) {
            return;
        }

        Element node = document.createElement(NODE_AUTO_HIDE_CONTAINER);
        element.appendChild(node);
        node.setAttribute(ATTRIBUTE_SIDE, "" + container.getAttachedSide());
        for (int i = 0; i < container.getGroups().size(); i++) {
            writeSideGroup(document, node, (SidePaneGroup) container.getGroups().get(i), manager, callback);
        }

        if (callback != null) {
            callback.save(document, node, container);
        }
    }

    /**
     * An empty group writes no element. readSideGroup also drops groups without items, so empty
     * groups never survive a save and load.
     */
    private static void writeSideGroup(Document document, Element element, SidePaneGroup group, DefaultDockingManager manager, PersistenceUtilsCallback.Save callback) {
        if (group.size() <= 0) {
            return;
        }
        Element node = document.createElement(NODE_SIDE_PANE_GROUP);
        element.appendChild(node);
        // The selected index is written as the group reports it. On load it is applied only if it
        // still falls inside the number of items actually loaded.
        node.setAttribute(ATTRIBUTE_SELECTED_INDEX, "" + group.getSelectedIndex());
        for (SidePaneItem sidePaneItem : group) {
            writeSideItem(document, node, sidePaneItem, manager, callback);
        }
        if (callback != null) {
            callback.save(document, node, group);
        }
    }

    /**
     * Each item gets its own SidePaneItem element wrapping the written component. readSideItem
     * later takes the first usable DockableFrame child of such an element.
     */
    private static void writeSideItem(Document document, Element element, SidePaneItem item, DefaultDockingManager manager, PersistenceUtilsCallback.Save callback) {
        Element node = document.createElement(NODE_SIDE_PANE_ITEM);
        element.appendChild(node);
        writeComponent(document, node, manager, item.getComponent(), callback);
    }

    /**
     * Chooses a writer by runtime type. If a class extended more than one of these types, the
     * first test that matches would win. Components of any other type write nothing, so they are
     * missing from the layout.
     */
    private static void writeComponent(Document document, Element element, DefaultDockingManager manager, Component component, PersistenceUtilsCallback.Save callback) {
        if (component instanceof ContainerContainer) {
            writeContainerContainer(document, element, manager, (ContainerContainer) component, callback);
        }
        else if (component instanceof FrameContainer) {
            writeFrameContainer(document, element, (FrameContainer) component, callback);
        }
        else if (component instanceof DockableFrame) {
            writeDockableFrame(document, element, (DockableFrame) component, callback);
        }
        else if (component instanceof Workspace) {
            writeWorkspace(document, element, manager, (Workspace) component, callback);
        }
        else if (component instanceof FloatingContainer) {
            writeFloatingContainer(document, element, manager, (FloatingContainer) component, callback);
        }
    }

    /**
     * Writes orientation, dock ID, layout flags, proportions and preferred size, then recurses
     * into each pane by index. The element tree therefore mirrors the container tree, and the pane
     * order is kept.
     */
    private static void writeContainerContainer(Document document, Element element, DefaultDockingManager manager, ContainerContainer component, PersistenceUtilsCallback.Save callback) {
        ContainerContainer container = component;
        Element node = document.createElement(NODE_CONTAINER_CONTAINER);
        element.appendChild(node);
        node.setAttribute(ATTRIBUTE_ORIENTATION, "" + container.getOrientation());
        node.setAttribute(ATTRIBUTE_DOCK_ID, "" + container.getDockID());
        // Booleans are stored as 1 or 0. Readers treat any value other than exactly 1, including a
        // missing attribute, as false.
        node.setAttribute(ATTRIBUTE_PROPORTION_LAYOUT, container.isProportionalLayout() ? "1" : "0");
        node.setAttribute(ATTRIBUTE_INITIALLY_EVEN, container.isInitiallyEven() ? "1" : "0");
        // The proportions are joined with semicolons and the last separator is cut off. For
        // example {0.25, 0.75} first builds 0.25;0.75; and is stored as 0.25;0.75.
        if (container.isProportionalLayout() && container.getProportions() != null) {
            StringBuffer b = new StringBuffer();
            double[] proportions = container.getProportions();
            for (double p : proportions) {
                b.append(p).append(';');
            }
            node.setAttribute(ATTRIBUTE_PROPORTION, "" + b.substring(0, b.length() - 1));
        }
        if (container.getPreferredSize() != null) {
            // the preferred size is saved only if it was set manually, or always on runtimes before JDK 1.5
            if (!SystemInfo.isJdk15Above() || container.isPreferredSizeSet()) {
                // Width and height are always written together. readContainerContainer needs both
                // of them and ignores a stored size of 0 by 0.
                node.setAttribute(ATTRIBUTE_PREFERRED_WIDTH, "" + container.getPreferredSize().width);
                node.setAttribute(ATTRIBUTE_PREFERRED_HEIGHT, "" + container.getPreferredSize().height);
            }
        }
        // Panes are written in index order, which is the order compareComponent later checks pane
        // by pane.
        for (int i = 0; i < container.getPaneCount(); i++) {
            writeComponent(document, node, manager, container.getPaneAt(i), callback);
        }
        if (callback != null) {
            callback.save(document, node, container);
        }
    }

    /**
     * Writes the dock ID, the preferred size under the same rule as containers, the selected
     * index, and one DockableFrame element for each non-transient tab. Tabs that are not
     * DockableFrames write nothing.
     */
    private static void writeFrameContainer(Document document, Element element, FrameContainer component, PersistenceUtilsCallback.Save callback) {
        FrameContainer container = component;
        Element node = document.createElement(NODE_FRAME_CONTAINER);
        element.appendChild(node);
        node.setAttribute(ATTRIBUTE_DOCK_ID, "" + container.getDockID());
        if (container.getPreferredSize() != null) {
            // the preferred size is saved only if it was set manually, or always on runtimes before JDK 1.5
            if (!SystemInfo.isJdk15Above() || container.isPreferredSizeSet()) {
                node.setAttribute(ATTRIBUTE_PREFERRED_WIDTH, "" + container.getPreferredSize().width);
                node.setAttribute(ATTRIBUTE_PREFERRED_HEIGHT, "" + container.getPreferredSize().height);
            }
        }
        // The index saved is the container's own selected tab index. readFrameContainer falls back
        // to tab 0 when this index is past the tabs that were loaded.
        node.setAttribute(ATTRIBUTE_SELECTED_INDEX, "" + container.getSelectedIndex());
        for (int i = 0; i < container.getTabCount(); i++) {
            Component obj = container.getComponentAt(i);
            if(obj instanceof DockableFrame) {
                DockableFrame dockableFrame = ((DockableFrame)obj);
                // Transient frames are left out of the element, so a loaded layout never places
                // them inside this container.
                if(!dockableFrame.isTransient()) {
                    writeDockableFrame(document, node, dockableFrame, callback);
                }
            }
        }
        if (callback != null) {
            callback.save(document, node, container);
        }
    }

    /**
     * Only the key is stored. On load the manager's existing frame is found by this key;
     * everything else about the frame's placement lives in its DockContext element.
     */
    private static void writeDockableFrame(Document document, Element element, DockableFrame component, PersistenceUtilsCallback.Save callback) {
        DockableFrame frame = component;
        Element node = document.createElement(NODE_DOCKABLE_FRAME);
        element.appendChild(node);
        node.setAttribute(ATTRIBUTE_KEY, "" + frame.getKey());
        if (callback != null) {
            callback.save(document, node, frame);
        }
    }

    /**
     * The acceptDockableFrame flag decides whether any children are written. readWorkspace
     * likewise reads children only when the flag is 1.
     */
    private static void writeWorkspace(Document document, Element element, DefaultDockingManager manager, Workspace component, PersistenceUtilsCallback.Save callback) {
        Workspace workspace = component;
        Element node = document.createElement(NODE_WORKSPACE);
        element.appendChild(node);
        node.setAttribute(ATTRIBUTE_ACCEPT_DOCKABLE_FRAME, workspace.isAcceptDockableFrame() ? "1" : "0");

        if (workspace.isAcceptDockableFrame()) {
            for (int i = 0; i < workspace.getComponentCount(); i++) {
                writeComponent(document, node, manager, workspace.getComponent(i), callback);
            }
        }

        if (callback != null) {
            callback.save(document, node, workspace);
        }
    }

    /**
     * Writes the window bounds as a Bounds child, then every component of the content pane through
     * writeComponent. readFloatingContainer drops the window again if the bounds are missing or
     * empty.
     */
    private static void writeFloatingContainer(Document document, Element element, DefaultDockingManager manager, FloatingContainer component, PersistenceUtilsCallback.Save callback) {
        FloatingContainer container = component;
        Element node = document.createElement(NODE_FLOATING_CONTAINER);
        element.appendChild(node);
        Rectangle bounds = container.getBounds();
        if (bounds != null) {
            // Only y values below -5000 are shifted. For example y = -9950 is stored as -9950 +
            // 10000 = 50, while y = -4000 is stored unchanged.
            if (bounds.y < -5000) {
                bounds.y += HIDE_OFFSCREEN_OFFSET;
            }
            Element node1 = document.createElement(NODE_BOUNDS);
            node.appendChild(node1);
            node1.setAttribute(ATTRIBUTE_X, "" + bounds.x);
            node1.setAttribute(ATTRIBUTE_Y, "" + bounds.y);
            node1.setAttribute(ATTRIBUTE_WIDTH, "" + bounds.width);
            node1.setAttribute(ATTRIBUTE_HEIGHT, "" + bounds.height);
        }
        for (int i = 0; i < container.getContentPane().getComponentCount(); i++) {
            writeComponent(document, node, manager, container.getContentPane().getComponent(i), callback);
        }
        if (callback != null) {
            callback.save(document, node, container);
        }
    }

    /**
     * Writes one DockContext element per entry of the manager's context map, in the map's
     * iteration order. compare looks contexts up by key, so that order does not affect
     * comparisons.
     */
    private static void writeAllContexts(Document document, Element element, DefaultDockingManager manager, PersistenceUtilsCallback.Save callback) {
        Map allContexts = manager.getAllContexts();
        Iterator names = allContexts.keySet().iterator();
        while (names.hasNext()) {
            String name = (String) names.next();
            Element node = document.createElement(NODE_CONTEXT);
            element.appendChild(node);
            node.setAttribute(ATTRIBUTE_KEY, name);
            DockContext context = (DockContext) allContexts.get(name);
            // Numbers and modes are stored as decimal text. readContext parses them with
            // Integer.valueOf, which throws NumberFormatException for anything that is not an
            // integer.
            node.setAttribute(ATTRIBUTE_DOCK_ID, "" + context.getDockID());
            node.setAttribute(ATTRIBUTE_INIT_SIDE, "" + context.getInitSide());
            node.setAttribute(ATTRIBUTE_INIT_INDEX, "" + context.getInitIndex());
            node.setAttribute(ATTRIBUTE_INIT_POSITION, context.isInitPosition() ? "1" : "0");
            node.setAttribute(ATTRIBUTE_INIT_MODE, "" + context.getInitMode());
            node.setAttribute(ATTRIBUTE_CAN_MODE, "" + context.getCanMode());
            node.setAttribute(ATTRIBUTE_CURRENT_MODE, "" + context.getCurrentMode());
            node.setAttribute(ATTRIBUTE_CURRENT_DOCK_SIDE, "" + context.getCurrentDockSide());
            node.setAttribute(ATTRIBUTE_AVAILABLE, context.isAvailable() ? "1" : "0");
            node.setAttribute(ATTRIBUTE_DOCKED_WIDTH, "" + context.getDockedWidth());
            node.setAttribute(ATTRIBUTE_DOCKED_HEIGHT, "" + context.getDockedHeight());
            node.setAttribute(ATTRIBUTE_AUTOHIDE_WIDTH, "" + context.getAutohideWidth());
            node.setAttribute(ATTRIBUTE_AUTOHIDE_HEIGHT, "" + context.getAutohideHeight());
            node.setAttribute(ATTRIBUTE_INIT_AUTOHIDE_WIDTH, "" + context.getInitAutohideWidth());
            node.setAttribute(ATTRIBUTE_INIT_AUTOHIDE_HEIGHT, "" + context.getInitAutohideHeight());
            // Undocked and initial undocked bounds are each written only when they are set. When
            // one is missing, readContext does not set that value on the new context at all.
            Rectangle bounds = context.getUndockedBounds();
            if (bounds != null) {
                Element node1 = document.createElement(NODE_UNDOCKED_BOUNDS);
                node.appendChild(node1);
                node1.setAttribute(ATTRIBUTE_X, "" + bounds.x);
                node1.setAttribute(ATTRIBUTE_Y, "" + bounds.y);
                node1.setAttribute(ATTRIBUTE_WIDTH, "" + bounds.width);
                node1.setAttribute(ATTRIBUTE_HEIGHT, "" + bounds.height);
            }
            Rectangle initBounds = context.getInitUndockedBounds();
            if (initBounds != null) {
                Element node1 = document.createElement(NODE_INIT_UNDOCKED_BOUNDS);
                node.appendChild(node1);
                node1.setAttribute(ATTRIBUTE_X, "" + initBounds.x);
                node1.setAttribute(ATTRIBUTE_Y, "" + initBounds.y);
                node1.setAttribute(ATTRIBUTE_WIDTH, "" + initBounds.width);
                node1.setAttribute(ATTRIBUTE_HEIGHT, "" + initBounds.height);
            }
            // Each previous state that is set becomes its own DockPreviousState element, told
            // apart by the type attribute, so one context element can hold up to six of them.
            if (context.getHiddenPreviousState() != null) {
                Element node1 = document.createElement(NODE_PREVIOUS_STATE);
                node.appendChild(node1);
                node1.setAttribute(ATTRIBUTE_TYPE, PREVIOUS_STATE_HIDDEN);
                writePreviousState(document, node1, context.getHiddenPreviousState(), callback);
            }
            if (context.getDockPreviousState() != null) {
                Element node1 = document.createElement(NODE_PREVIOUS_STATE);
                node.appendChild(node1);
                node1.setAttribute(ATTRIBUTE_TYPE, PREVIOUS_STATE_DOCK);
                writePreviousState(document, node1, context.getDockPreviousState(), callback);
            }
            if (context.getClosePreviousState() != null) {
                Element node1 = document.createElement(NODE_PREVIOUS_STATE);
                node.appendChild(node1);
                node1.setAttribute(ATTRIBUTE_TYPE, PREVIOUS_STATE_CLOSE);
                writePreviousState(document, node1, context.getClosePreviousState(), callback);
            }
            if (context.getFloatPreviousState() != null) {
                Element node1 = document.createElement(NODE_PREVIOUS_STATE);
                node.appendChild(node1);
                node1.setAttribute(ATTRIBUTE_TYPE, PREVIOUS_STATE_FLOAT);
                writePreviousState(document, node1, context.getFloatPreviousState(), callback);
            }
            if (context.getAutohidePreviousState() != null) {
                Element node1 = document.createElement(NODE_PREVIOUS_STATE);
                node.appendChild(node1);
                node1.setAttribute(ATTRIBUTE_TYPE, PREVIOUS_STATE_AUTOHIDE);
                writePreviousState(document, node1, context.getAutohidePreviousState(), callback);
            }
            if (context.getAvailablePreviousState() != null) {
                Element node1 = document.createElement(NODE_PREVIOUS_STATE);
                node.appendChild(node1);
                node1.setAttribute(ATTRIBUTE_TYPE, PREVIOUS_STATE_AVAILABLE);
                writePreviousState(document, node1, context.getAvailablePreviousState(), callback);
            }

            // The context callback runs after the bounds and previous-state children have been
            // added, so it sees the complete element.
            if (callback != null) {
                callback.save(document, node, context);
            }
        }
    }

    /**
     * Writes the scalar fields of the state as attributes on the given element. It then adds
     * optional bounds, one DockChild per fcChildren entry, and one DockParentState per parent
     * state, each parent state with its own DockChild list.
     */
    private static void writePreviousState(Document document, Element element, PreviousState previousState, PersistenceUtilsCallback.Save callback) {
        element.setAttribute(ATTRIBUTE_MODE, "" + previousState.mode);
        element.setAttribute(ATTRIBUTE_DOCK_ID, "" + previousState.dockID);
        element.setAttribute(ATTRIBUTE_ROOT_ID, "" + previousState.rootID);
        element.setAttribute(ATTRIBUTE_SIDE, "" + previousState.side);
        element.setAttribute(ATTRIBUTE_INDEX, "" + previousState.index);
        element.setAttribute(ATTRIBUTE_FC_ID, "" + previousState.fcID);
        Rectangle bounds = previousState.rcBounds;
        if (bounds != null) {
            Element node1 = document.createElement(NODE_BOUNDS);
            element.appendChild(node1);
            node1.setAttribute(ATTRIBUTE_X, "" + bounds.x);
            node1.setAttribute(ATTRIBUTE_Y, "" + bounds.y);
            node1.setAttribute(ATTRIBUTE_WIDTH, "" + bounds.width);
            node1.setAttribute(ATTRIBUTE_HEIGHT, "" + bounds.height);
        }

        // fcChildren and parentStates are skipped when null. readPreviousState always creates both
        // lists, so a state written without them loads back with empty lists.
        if (previousState.fcChildren != null) {
            Iterator iterator = previousState.fcChildren.iterator();
            while (iterator.hasNext()) {
                Integer o = (Integer) iterator.next();
                Element node1 = document.createElement(NODE_CHILD);
                element.appendChild(node1);
                node1.setAttribute(ATTRIBUTE_DOCK_ID, "" + o);
            }
        }
        if (previousState.parentStates != null) {
            for (PreviousState.ParentState parentState : previousState.parentStates) {
                Element node1 = document.createElement(NODE_PARENT_STATE);
                element.appendChild(node1);
                node1.setAttribute(ATTRIBUTE_CC_ID, "" + parentState.ccID);
                node1.setAttribute(ATTRIBUTE_DOCK_ID, "" + parentState.myID);
                node1.setAttribute(ATTRIBUTE_ORIENTATION, "" + parentState.orientation);
                if (parentState.ccChildren != null) {
                    Iterator iterator = parentState.ccChildren.iterator();
                    while (iterator.hasNext()) {
                        Integer o = (Integer) iterator.next();
                        Element node2 = document.createElement(NODE_CHILD);
                        node1.appendChild(node2);
                        node2.setAttribute(ATTRIBUTE_DOCK_ID, "" + o);
                    }
                }

            }
        }
        if (callback != null) {
            callback.save(document, element, previousState);
        }
    }

    /**
     * Loads the settings back to the docking manager.
     *
     * @param manager the docking manager
     * @param in      the InputStream to load the settings from.
     * @return if the loading is successful or not.
     * @throws ParserConfigurationException if a DocumentBuilder cannot be created which satisfies the configuration
     *                                      requested.
     * @throws IOException                  if any IO errors occur.
     * @throws SAXException                 if any parse errors occur.
     */
    public static boolean load(DefaultDockingManager manager, InputStream in) throws ParserConfigurationException, SAXException, IOException {
        // Parsing is done by PersistenceUtils.getDocument. Parse and I/O errors are thrown to the
        // caller, while problems inside the layout are reported only through the boolean result.
        Document document = PersistenceUtils.getDocument(in);
        return load(manager, document, null);
    }

    /**
     * Same as the overload above, plus a callback that receives each element together with the
     * object built from it.
     */
    public static boolean load(DefaultDockingManager manager, InputStream in, PersistenceUtilsCallback.Load callback) throws ParserConfigurationException, SAXException, IOException {
        Document document = PersistenceUtils.getDocument(in);
        return load(manager, document, callback);
    }

    /**
     * Loads the settings back to the docking manager.
     *
     * @param manager  the docking manager
     * @param fileName previous saved settings will be loaded from the given file.
     * @return if the loading is successful or not.
     * @throws ParserConfigurationException if a DocumentBuilder cannot be created which satisfies the configuration
     *                                      requested.
     * @throws IOException                  if any IO errors occur.
     * @throws SAXException                 if any parse errors occur.
     */
    public static boolean load(DefaultDockingManager manager, String fileName) throws ParserConfigurationException, SAXException, IOException {
        // Reads the file through PersistenceUtils.getDocument and loads it without a callback. A
        // missing or unreadable file throws instead of returning false.
        Document document = PersistenceUtils.getDocument(fileName);
        return load(manager, document, null);
    }

    /**
     * File variant with a load callback; the thread handling is the same as for every other load.
     */
    public static boolean load(DefaultDockingManager manager, String fileName, PersistenceUtilsCallback.Load callback) throws ParserConfigurationException, SAXException, IOException {
        Document document = PersistenceUtils.getDocument(fileName);
        return load(manager, document, callback);
    }


    /**
     * Loads the settings back to the docking manager.
     *
     * @param manager the docking manager
     * @param root    the document containing the settings
     */
    public static boolean load(final DefaultDockingManager manager, final Document root, final PersistenceUtilsCallback.Load callback) {
        // On the event dispatch thread the load runs directly. From any other thread it waits with
        // invokeAndWait, so the boolean result is available when the method returns.
        if(SwingUtilities.isEventDispatchThread()) {
            return internalLoad(manager, root, callback);
        }
        else {
            // Holder for the result written inside the runnable. It stays false if the wait ends
            // without internalLoad completing.
            final boolean[] result = new boolean[1];
            result[0] = false;
            
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        result[0] = internalLoad(manager, root, callback);
                    }
                });
            }
            catch (InterruptedException e) {
                // An interrupted wait returns false. An unchecked exception from internalLoad,
                // which arrives wrapped in InvocationTargetException, also returns false instead
                // of being thrown.
                return false;
            }
            catch (InvocationTargetException e) {
                return false;
            }
            
            return result[0];
        }
    }
    
    /**
     * Rebuilds the layout from the document in this order: clear the current layout, find the
     * matching DockingManager element, read contexts and create missing frames, build components,
     * decide about frames new to the layout, recreate autohide containers and listeners, set the
     * z-order, place available frames the layout did not place, show the floating windows, and
     * turn events back on. It returns true only if all of this completes. Any exception ends in
     * loadDataErrorHandler and a false result.
     */
    static boolean internalLoad(final DefaultDockingManager manager, final Document root, final PersistenceUtilsCallback.Load callback) {
        boolean result = false;
        // The previous flag is restored in the outer finally rather than set to false, so a load
        // nested in another keeps the outer state. While the flag is true, saveToDocument writes
        // nothing.
        boolean oldLoadingLayoutData = manager.isLoadingLayoutData();
        manager.setLoadingLayoutData(true);

        // Holds a failure thrown by the DockableFrameFactory. It is thrown only after the inner
        // block has completed and the inner finally has run, and the outer catch then turns it
        // into a false result.
        RuntimeException exception = null;
        try {
            if (root == null) {
                // A null document still passes through the outer finally, so the loading flag is
                // restored even on this early return.
                manager.loadDataErrorHandler();
                return false;
            }

            // Events stay off while the tree is rebuilt. The inner finally turns them back on,
            // even when an exception stops the load part way.
            manager.setRealized(false);
            try {
                // Any maximized frame is restored and a showing autohide frame is closed before
                // clearLayout, so the layout being cleared is in its normal state.
                if (manager.getMaximizedFrameKey() != null) {
                    manager.internalRestoreFrame(false);
                }
                if (manager.getAutohideShowingFrame() != null) {
                    manager.stopShowingAutohideFrameImmediately();
                }

                manager.clearLayout();
                String maximizedFrame = null;
                String activeFrame = null;
                String frameState = null;
                HiddenFrames hiddenFrames = new HiddenFrames(); // frames saved as hidden in the layout
                HiddenFrames loadedFrames = new HiddenFrames(); // list of frames that have been loaded in this method
                // already

                manager._floatingFrames = new FloatingFrames();

                // Find the DockingManager node
                Node node = null;
                // Only the first LayoutPersistence element is searched. Inside it, the first
                // DockingManager child whose persistenceName equals the manager's layout
                // persistence name is used. For example, a document holding layouts named main and
                // tools loads only the tools one into a manager named tools.
                Node root1 = root.getElementsByTagName(NODE_LAYOUT_PERSISTENCE).item(0);
                if (root1 != null) {
                    NodeList nodes = root1.getChildNodes();
                    for (int i = 0; i < nodes.getLength(); i++) {
                        Node checkNode = nodes.item(i);
                        if(!NODE_DOCKING_MANAGER.equals(checkNode.getNodeName())) { 
                            continue;
                        }
                        String persistenceName = null;
                        NamedNodeMap map = checkNode.getAttributes();
                        for (int j = 0; j < map.getLength(); j++) {
                            Node node1 = map.item(j);
                            if (ATTRIBUTE_PERSISTENCE_NAME.equals(node1.getNodeName())) {
                                persistenceName = node1.getNodeValue();
                                break;
                            }
                        }
                        if (JideSwingUtilities.equals(persistenceName, manager.getLayoutPersistenceName())) {
                            node = checkNode;
                            break;
                        }
                    }
                }
                
                // No matching element means there is nothing to load. The current layout has
                // already been cleared by now, and loadDataErrorHandler is called before returning
                // false.
                if(node == null) {
                    manager.loadDataErrorHandler();
                    return false;
                }

                // Get settings attributes
                String version = null;
                // Only the version, active frame, frame state and maximized frame are read from
                // the element's own attributes; its persistenceName was already used to find it.
                NamedNodeMap map = node.getAttributes();
                for (int j = 0; j < map.getLength(); j++) {
                    Node node1 = map.item(j);
                    if (ATTRIBUTE_VERSION.equals(node1.getNodeName())) {
                        version = node1.getNodeValue();
                    }
                    else if (ATTRIBUTE_ACTIVE_FRAME.equals(node1.getNodeName())) {
                        activeFrame = node1.getNodeValue();
                    }
                    else if (ATTRIBUTE_FRAME_STATE.equals(node1.getNodeName())) {
                        frameState = node1.getNodeValue();
                    }
                    else if (ATTRIBUTE_MAXIMIZED_FRAME.equals(node1.getNodeName())) {
                        maximizedFrame = node1.getNodeValue();
                    }
                }
                if (version != null) {
                    // A version that is not a valid short throws NumberFormatException, which the
                    // inner catch turns into a failed load.
                    manager.setVersion(Short.valueOf(version));
                }

                // keep the old contexts to take over their init settings and to restore the ones missing in the layout
                Map oldContexts = new HashMap(manager.getAllContexts());
                // The copy taken just above survives this clear. The manager's own map is emptied
                // so that readContext fills the same map the manager uses.
                manager.getAllContexts().clear();
                NodeList nodes = node.getChildNodes();

                // load all contexts into memory
                for (int i = 0; i < nodes.getLength(); i++) {
                    // Reads only the DockContext children, before any component is built, so every
                    // frame has its loaded context when the readers below attach it.
                    Node contextNode = nodes.item(i);
                    if(!NODE_CONTEXT.equals(contextNode.getNodeName())) {
                        continue;
                    }
                    // readContext puts the new context into the manager's map under the key it
                    // returns. Removing that key from oldContexts leaves only the frames the
                    // layout does not mention.
                    String key = readContext(root, manager, contextNode, manager.getAllContexts(), callback);
                    DockContext newContext = (DockContext) manager.getAllContexts().get(key);
                    DockContext oldContext = (DockContext) oldContexts.remove(key);
                    
                    // The six init values are copied from the manager's previous context instead
                    // of the file, so init settings the frame had before this load replace the
                    // saved ones. The current state from the file is kept.
                    if (newContext != null && oldContext != null) {
                        newContext.setInitAutohideHeight(oldContext.getInitAutohideHeight());
                        newContext.setInitAutohideWidth(oldContext.getInitAutohideWidth());
                        newContext.setInitIndex(oldContext.getInitIndex());
                        newContext.setInitMode(oldContext.getInitMode());
                        newContext.setInitSide(oldContext.getInitSide());
                        newContext.setInitUndockedBounds(oldContext.getInitUndockedBounds());
                    }
                }
                // available frames; frames placed by the layout are removed later
                HiddenFrames frameNames = new HiddenFrames();
                // frameNames becomes the manager's hidden-frames set and is then filled with the
                // keys of available frames. removeAll later takes out every frame the layout
                // placed, leaving the available frames still to be placed.
                manager.setHiddenFrames(frameNames);
                Map allContexts = manager.getAllContexts();
                //Creating all contexts that were in oldContexts, but missed in manager.getAllContexts()
                allContexts.putAll(oldContexts);
                if (allContexts != null) {
                    // Loops over a copy of the keys because entries are removed from the map
                    // inside the loop. Removing entries while looping over the map's own key set
                    // would break that loop.
                    for (String id : (String[]) allContexts.keySet().toArray(new String[allContexts.size()])) {
                        // Once the factory has failed, the remaining ids are skipped. The rest of
                        // the load still runs before the stored failure is thrown.
                        if (exception == null) {
                            DockableFrame frame = manager.getFrame(id);
                            if (frame == null) {
                                // A frame missing from the manager is created through its
                                // DockableFrameFactory, if one is set. When there is no factory,
                                // or it returns null, the context is removed below.
                                DockableFrameFactory dockableFrameFactory = manager.getDockableFrameFactory();
                                if (dockableFrameFactory != null) {
                                    try {
                                        frame = dockableFrameFactory.create(id);
                                    }
                                    catch (Throwable loadLayoutThrowable) {
                                        exception = new RuntimeException("DockableFrameFactory threw an unexpected exception " +
                                                                         "while creating '" + id + "'." , loadLayoutThrowable);
                                    }
                                    if (frame != null) {
                                        // realized is switched off around addFrame so that adding
                                        // the frame fires no events, and then set back to the
                                        // value it had before.
                                        boolean realized = manager.isRealized();
                                        // disable events
                                        manager.setRealized(false);

                                        manager.addFrame(frame);
                                        manager.setRealized(realized);
                                    }
                                }
                            }

                            if (frame != null) {
                                // Each frame takes the context from the map: the one read from the
                                // file, or for frames the file does not mention, the previous
                                // context added back from oldContexts.
                                frame.setContext((DockContext) allContexts.get(id));
                                // A positive docked width or height makes the frame compute its
                                // preferred size from the context. When both are 0 the frame's
                                // preferred size is left unchanged.
                                if ((frame.getContext().getDockedWidth() > 0) || (frame.getContext().getDockedHeight() > 0)) {
                                    frame.internalSetPreferredSize();
                                }
                                // Only contexts marked available add their key to frameNames.
                                // Frames that are not available are neither placed nor hidden by
                                // the second pass.
                                if (((DockContext) allContexts.get(id)).isAvailable()){
                                    frameNames.add(id);
                                }
                            }
                            else {
                                // A key with no existing frame and none from the factory is
                                // removed, so after this loop every remaining context has a frame.
                                allContexts.remove(id);
                            }
                        }
                    }
                }

                // first pass for loading
                for (int i = 0; i < nodes.getLength(); i++) {
                    // Reads the children of the DockingManager element again, this time ignoring
                    // DockContext elements. loadedFrames collects the keys of the non-hidden
                    // frames that these readers attach.
                    Node node1 = nodes.item(i);
                    String name1 = node1.getNodeName();
                    // The saved unmaximized bounds are used only when the manager is set to use
                    // frame bounds; otherwise the Bounds element is ignored.
                    if (NODE_BOUNDS.equals(name1) && manager.isUseFrameBounds()) {
                        // only set the bounds if we need to useFrameBounds
                        manager._unmaximizedBounds = readBounds(node1);
                    }
                    else if (NODE_CONTAINER_CONTAINER.equals(name1) || NODE_FRAME_CONTAINER.equals(name1)
                            || NODE_WORKSPACE.equals(name1) || NODE_DOCKABLE_FRAME.equals(name1)) {
                        // Any docked element type read here is added to the docked normal
                        // container in BorderLayout.CENTER. A null result, such as an empty
                        // container, adds nothing.
                        Component component2 = readComponent(root, manager, node1, loadedFrames, callback);
                        if (component2 != null) {
                            manager.getDockedFrameContainer().getNormalContainer().add(component2, 
                                    BorderLayout.CENTER);
                        }
                    }
                    else if (NODE_FLOATING_CONTAINER.equals(name1)) {
                        // Windows rejected by readFloatingContainer are already disposed and
                        // return null, so they never reach the manager's list.
                        FloatingContainer floatingFrame = readFloatingContainer(root, manager, node1, loadedFrames, callback);
                        if(floatingFrame != null) {
                            manager.getFloatingFrames().add(floatingFrame);
                        }
                    }
                    else if (NODE_AUTO_HIDE_CONTAINER.equals(name1)) {
                        // The container is stored in the manager field for its attached side. A
                        // side value other than the four SwingConstants cases is not stored
                        // anywhere.
                        AutoHideContainer container = readAutohideContainer(root, manager, node1, loadedFrames, callback);
                        switch (container.getAttachedSide()) {
                            case SwingConstants.NORTH:
                                manager._northContainer = container;
                                break;
                            case SwingConstants.WEST:
                                manager._westContainer = container;
                                break;
                            case SwingConstants.EAST:
                                manager._eastContainer = container;
                                break;
                            case SwingConstants.SOUTH:
                                manager._southContainer = container;
                                break;
                        }
                    }
                    else if (NODE_HIDDEN_FRAME.equals(name1)) {
                        // Keys of HiddenFrame elements are collected here. The second pass checks
                        // these keys so those frames stay out of the layout.
                        String hiddenFrame = readHiddenFrame(node1);
                        if (hiddenFrame != null) {
                            hiddenFrames.add(hiddenFrame);
                        }
                    }
                }
                // The callback for the manager runs after all components have been built, but
                // before new frames are handled and the remaining frames are placed.
                if (callback != null && node instanceof Element) {
                    callback.load(root, (Element) node, manager);
                }

                // oldContexts now holds only keys that the layout does not mention; these are
                // treated as newly added frames.
                HiddenFrames newFrames = new HiddenFrames();
                Iterator itNew = oldContexts.keySet().iterator();
                while (itNew.hasNext()) {
                    newFrames.add((String) itNew.next());
                }
                // newly added frames are hidden if the manager asks for it
                if (manager.isHideNewlyAddedFrames()) {
                    // Only new frames that are hidable are added to hiddenFrames. Any other new
                    // frame that is available stays in frameNames and is placed by the second pass
                    // according to its init mode.
                    Iterator itNewFrames = newFrames.iterator();
                    while (itNewFrames.hasNext()) {
                        String id = (String) itNewFrames.next();
                        DockableFrame frame = manager.getFrame(id);
                        if (frame != null && frame.isHidable()) {
                            hiddenFrames.add(id);
                        }
                    }
                }
                else if (newFrames != null && manager instanceof DefaultDockingManager) {
                    // When new frames are not hidden, the manager receives their keys as an array
                    // and handles them itself.
                    manager.handleNewlyAddedFrames(newFrames.toArray(new String[newFrames.size()]));
                }
                // Set frame state: iconified, maximized, etc
                if (frameState != null) {
                    // Parsed with Integer.valueOf, so a frameState that is not an integer fails
                    // the whole load through the inner catch.
                    manager._state = Integer.valueOf(frameState);
                }
                // frames placed by the layout are no longer hidden
                frameNames.removeAll(loadedFrames);
                // create default AutoHideContainers
                if (manager._eastContainer == null) {
                    manager._eastContainer = manager.createAutoHideContainer(SwingConstants.EAST);
                }
                // By this point all four side fields are set, either from the layout or newly
                // created. Rollover, and after it the listeners, therefore apply to every side.
                manager._eastContainer.setRollover(manager.isSidebarRollover());
                if (manager._westContainer == null) {
                    manager._westContainer = manager.createAutoHideContainer(SwingConstants.WEST);
                }
                manager._westContainer.setRollover(manager.isSidebarRollover());
                if (manager._southContainer == null) {
                    manager._southContainer = manager.createAutoHideContainer(SwingConstants.SOUTH);
                }
                manager._southContainer.setRollover(manager.isSidebarRollover());
                if (manager._northContainer == null) {
                    manager._northContainer = manager.createAutoHideContainer(SwingConstants.NORTH);
                }
                manager._northContainer.setRollover(manager.isSidebarRollover());
                // Listeners are attached only now, when all four containers exist.
                manager.listenToAutohideContainers();

                // Add all the autohide container to the docked hidden container.
                manager._dockedHiddenContainer.add(manager.createScrollPaneForAutoHideContainer(manager._westContainer), BorderLayout.BEFORE_LINE_BEGINS);
                // Each side's container is wrapped in a scroll pane and placed at the matching
                // BorderLayout edge of the docked hidden container.
                manager._dockedHiddenContainer.add(manager.createScrollPaneForAutoHideContainer(manager._eastContainer), BorderLayout.AFTER_LINE_ENDS);
                manager._dockedHiddenContainer.add(manager.createScrollPaneForAutoHideContainer(manager._northContainer), BorderLayout.PAGE_START);
                manager._dockedHiddenContainer.add(manager.createScrollPaneForAutoHideContainer(manager._southContainer), BorderLayout.PAGE_END);

                // update Floating window listeners
                manager._orderedFloatingFrames = new Vector();
                // The ordered list is built from scratch: each floating container first, in the
                // manager's order, then the root window last when it is a Window. Each of them
                // also gets the manager's floating window listener.
                Iterator itFloatingFrames = manager.getFloatingFrames().iterator();
                while (itFloatingFrames.hasNext()) {
                    FloatingContainer floatingFrame = (FloatingContainer) itFloatingFrames.next();
                    floatingFrame.addWindowListener(manager.getFloatingContainerWindowListener());
                    if(floatingFrame instanceof Component) 
                        manager._orderedFloatingFrames.add((Component) floatingFrame);
                }
                if (manager.getRootPaneContainer() instanceof Window) {
                    manager._orderedFloatingFrames.add((Window) manager.getRootPaneContainer());
                    ((Window) manager.getRootPaneContainer()).addWindowListener(manager.getFloatingContainerWindowListener());
                }

                // Collects the frames docked with dockFrame and init position in the second pass,
                // so their initPosition flag can be cleared once placing is done.
                java.util.List initPositionFrames = new ArrayList();

                // Frames the layout placed, meaning those not left in frameNames, are added to the
                // z-order from the last name to the first.
                java.util.List frames = manager.getAllFrameNames();
                //reordering Z-Order of frames
                for (int i = frames.size() - 1; i >= 0; i--) {
                    if (!frameNames.contains((String) frames.get(i))) {
                        manager.addToZOrder(manager.getFrame((String) frames.get(i)));
                    }
                }

                // A second reverse sweep passes the selected frame of each tab container to
                // adjustZorderWhileLoadingLayout, after all placed frames are in the z-order.
                for (int i = frames.size() - 1; i >= 0; i--) {
                    if (!frameNames.contains((String) frames.get(i))) {
                        DockableFrame frame = manager.getFrame((String) frames.get(i));
                        if (frame.getParent() instanceof FrameContainer) {
                            FrameContainer tabGroup = (FrameContainer) frame.getParent();
                            // bring the selected frame to front
                            if (tabGroup.getSelectedFrame() == frame) {
                                 manager.adjustZorderWhileLoadingLayout(frame);
                            }
                        }
                    }
                }

                // second pass for loading: place the available frames that the layout did not place
                for (int i = frameNames.size() - 1; i >= 0; i--) {
                    // Runs backwards because cases 1 to 4 below remove index i from frameNames,
                    // which shifts every later entry down by one. For example, with [a, b, c],
                    // removing index 2 and then visiting 1 and 0 never skips an unvisited key.
                    String id = (String) frameNames.get(i);
                    // A frame that was not placed and is listed as hidden is left out of the
                    // layout. At most its current dock side is reset.
                    if (hiddenFrames.contains(id)){
                        // frame stays hidden
                        DockableFrame dockableFrame = manager.getFrame(id);
                         if (dockableFrame != null) {
                            int initSide = dockableFrame.getContext().getInitSide();
                            // no init side set
                            if(initSide == 0){
                            	dockableFrame.getContext().setCurrentDockSide(initSide);
                            }
                        }
                    }
                    else{
                        DockableFrame dockableFrame = manager.getFrame(id);
                        // Only frames that are not hidden and are available are placed. Each is
                        // first removed from its parent with focus transfer and made invisible, so
                        // it starts detached before being placed.
                        if (dockableFrame != null && !dockableFrame.isHidden() && dockableFrame.isAvailable()) {
                            JideSwingUtilities.removeFromParentWithFocusTransfer(dockableFrame);
                            dockableFrame.setVisible(false);
                            // 1: hide frames that the layout does not know
                            if (manager.getUnknownFrameBehaviorOnLoading() == 1) {
                                dockableFrame.setHidden(true); // this frame is not updated
                            }
                            else {
                                int initSide = dockableFrame.getContext().getInitSide();
                                // The current dock side is set to the init side before the frame
                                // is placed, so every placement below starts from the frame's init
                                // side.
                                dockableFrame.getContext().setCurrentDockSide(initSide);

                                // init modes: 1 floating, 2 and 3 autohide, 4 docked
                                switch (dockableFrame.getInitMode()) {
                                    case 1:
                                        manager.internalFloatFrame(dockableFrame, dockableFrame.getContext().getUndockedBounds(), true, true);
                                        // Each placed frame leaves frameNames. An init mode not
                                        // covered by the cases keeps its entry, and such a frame
                                        // is only added to the z-order.
                                        frameNames.remove(i);
                                        break;
                                    case 2:
                                    case 3:
                                        // The container for the init side receives the frame. With
                                        // grouping allowed it uses the container's default
                                        // addFrame; otherwise it passes groups.size() as the
                                        // index, which is past the last existing group.
                                        AutoHideContainer autohideContainer = manager.getAutoHideContainer(initSide);
                                        //add a group for each frame.
                                        if (manager.isGroupAllowedOnSidePane()) {
                                            autohideContainer.addFrame(dockableFrame);
                                        }
                                        else {
                                            autohideContainer.addFrame(dockableFrame, autohideContainer.getGroups().size());
                                        }
                                        frameNames.remove(i);
                                        break;
                                    case 4:
                                        // Frames that are already inside a FrameContainer are not
                                        // docked again; they only leave frameNames.
                                        if (dockableFrame.getParent() == null || !(dockableFrame.getParent() instanceof FrameContainer)) {
                                            // When checkForInitPosition is on and the frame is not
                                            // marked for init position, it is docked onto the
                                            // docked frame container at its init side. Otherwise
                                            // dockFrame uses the init side and init index, and
                                            // initPosition stays true only until the loop below
                                            // clears it.
                                            if (DefaultDockingManager.checkForInitPosition() && (!dockableFrame.getContext().isInitPosition())) {
                                                manager.internalDockFrame(dockableFrame, manager.getDockedFrameContainer(), initSide);
                                            }
                                            else {
                                                manager.dockFrame(dockableFrame.getKey(), dockableFrame.getContext().getInitSide(), dockableFrame.getContext().getInitIndex());
                                                dockableFrame.getContext().setInitPosition(true);
                                                initPositionFrames.add(dockableFrame);
                                            }
                                        }
                                        frameNames.remove(i);
                                        break;
                                    default:
                                        break;
                                }
                                // Every frame handled by this branch, whether placed or not, is
                                // added to the z-order.
                                manager.addToZOrder(dockableFrame);
                            }
                        }   
                    }
                }
                // Clears the temporary initPosition flag on every frame that was docked by init
                // index above.
                for (Iterator iterator = initPositionFrames.iterator(); iterator.hasNext(); ) {
                    DockableFrame dockableFrame = (DockableFrame) iterator.next();
                    dockableFrame.getContext().setInitPosition(false);
                }
                // Set floating frames bounds and visibility
                Iterator iterator = manager.getFloatingFrames().iterator();
                while (iterator.hasNext()) {
                    FloatingContainer c = (FloatingContainer) iterator.next();
                    if (c != null) {
                        // The initial bounds are taken before pack, which may change the window's
                        // size, and set again after it, so each window ends up at its computed
                        // bounds before it is shown.
                        Rectangle bounds = c.getInitialBounds(c.getBounds());
                        c.pack();
                        c.setBounds(bounds);
                        c.setVisible(true);
                    }
                }

                // manager might resized the contexts. We need to validate from frame to all the parents along the hierarchy to
                // make sure they can render it correctly.
                manager.resetLayout();

                // turn on the events
                manager.setRealized(true);

                // Runs after setRealized(true), so the frame events are sent with events enabled
                // again.
                manager.fireFrameEvents();
                // restore the bounds state
                manager.setBoundsState();

                // Set maximized frame
                if (maximizedFrame != null && maximizedFrame.trim().length() > 0) {
                    // Maximizing and activation come last, on the finished layout. Empty or blank
                    // names are skipped by the trim check.
                    manager.internalMaximizeFrame(manager.getFrame(maximizedFrame), false);
                }
                // Activate specified frame
                if (activeFrame != null && activeFrame.trim().length() > 0) {
                    manager.activateFrame(activeFrame);
                }
                // Reached only if every step above completed; the inner catch leaves result false.
                result = true;
            }
            catch (Exception e) {
                // Logged at WARNING with the stack trace, then loadDataErrorHandler runs and the
                // method returns false.
                if (LOGGER.isLoggable(Level.WARNING)) {
                    LOGGER.log(Level.WARNING, "Error loading layout - " + e.getLocalizedMessage(), e);
                }
                manager.loadDataErrorHandler();
            }
            finally {
                // Runs even after an exception, so a failed load never leaves events switched off.
                manager.setRealized(true);
            }
            if (exception != null) {
                // A factory failure stored earlier is thrown here, after the inner finally. The
                // outer catch catches it, so callers only see false.
                throw exception;
            }
        }
        catch (Exception e) {
            result = false;
            // Failures reaching this catch, including the factory failure above, are not logged.
            // They only call loadDataErrorHandler and make the result false.
            manager.loadDataErrorHandler();
        }
        finally {
            manager.setLoadingLayoutData(oldLoadingLayoutData);
        }
        return result;
    }
 
    /**
     * Builds a DockContext from one DockContext element. Attributes are first collected as strings
     * and converted only after the child elements have been read. A missing attribute leaves the
     * context's value unchanged, except initPosition and available, which become false unless the
     * text is exactly 1. The context is stored under its key when a map is given, and the key is
     * returned.
     */
    private static String readContext(Document doc, DockingManager manager, Node node, Map<String, DockContext> contexts,
            PersistenceUtilsCallback.Load callback) {
        String key = null;
        String dockID = null;
        String initSide = null;
        String initIndex = null;
        String initPosition = null;
        String initMode = null;
        String canMode = null;
        String currentMode = null;
        String currentDockSide = null;
        String available = null;
        String dockedWidth = null;
        String dockedHeight = null;
        String autohideWidth = null;
        String autohideHeight = null;
        String initAutohideWidth = null;
        String initAutohideHeight = null;
        // A new context is built for every element, so nothing from the manager's previous context
        // is carried in here; internalLoad copies the init values over afterwards.
        DockContext context = new DockContext();
        NamedNodeMap map = node.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            Node n = map.item(i);
            if (ATTRIBUTE_KEY.equals(n.getNodeName())) {
                key = n.getNodeValue();
            }
            else if (ATTRIBUTE_DOCK_ID.equals(n.getNodeName())) {
                dockID = n.getNodeValue();
            }
            else if (ATTRIBUTE_INIT_SIDE.equals(n.getNodeName())) {
                initSide = n.getNodeValue();
            }
            else if (ATTRIBUTE_INIT_INDEX.equals(n.getNodeName())) {
                initIndex = n.getNodeValue();
            }
            else if (ATTRIBUTE_INIT_POSITION.equals(n.getNodeName())) {
                initPosition = n.getNodeValue();
            }
            else if (ATTRIBUTE_INIT_MODE.equals(n.getNodeName())) {
                initMode = n.getNodeValue();
            }
            else if (ATTRIBUTE_CAN_MODE.equals(n.getNodeName())) {
                canMode = n.getNodeValue();
            }
            else if (ATTRIBUTE_CURRENT_MODE.equals(n.getNodeName())) {
                currentMode = n.getNodeValue();
            }
            else if (ATTRIBUTE_CURRENT_DOCK_SIDE.equals(n.getNodeName())) {
                currentDockSide = n.getNodeValue();
            }
            else if (ATTRIBUTE_AVAILABLE.equals(n.getNodeName())) {
                available = n.getNodeValue();
            }
            else if (ATTRIBUTE_DOCKED_WIDTH.equals(n.getNodeName())) {
                dockedWidth = n.getNodeValue();
            }
            else if (ATTRIBUTE_DOCKED_HEIGHT.equals(n.getNodeName())) {
                dockedHeight = n.getNodeValue();
            }
            else if (ATTRIBUTE_AUTOHIDE_WIDTH.equals(n.getNodeName())) {
                autohideWidth = n.getNodeValue();
            }
            else if (ATTRIBUTE_AUTOHIDE_HEIGHT.equals(n.getNodeName())) {
                autohideHeight = n.getNodeValue();
            }
            else if (ATTRIBUTE_INIT_AUTOHIDE_WIDTH.equals(n.getNodeName())) {
                initAutohideWidth = n.getNodeValue();
            }
            else if (ATTRIBUTE_INIT_AUTOHIDE_HEIGHT.equals(n.getNodeName())) {
                initAutohideHeight = n.getNodeValue();
            }
        }
        NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            // Undocked and initial undocked bounds come from child elements, each parsed with
            // readBounds.
            if (NODE_UNDOCKED_BOUNDS.equals(n.getNodeName())) {
                context.setUndockedBounds(readBounds(n));
            }
            if (NODE_INIT_UNDOCKED_BOUNDS.equals(n.getNodeName())) {
                context.setInitUndockedBounds(readBounds(n));
            }
            else if (NODE_PREVIOUS_STATE.equals(n.getNodeName())) {
                // The type attribute chooses the previous-state slot this element fills. An
                // unknown or missing type leaves the element unused, and a second element of the
                // same type replaces the first.
                NamedNodeMap m = n.getAttributes();
                for (int j = 0; j < m.getLength(); j++) {
                    Node nt = m.item(j);
                    if (ATTRIBUTE_TYPE.equals(nt.getNodeName())) {
                        String type = nt.getNodeValue();
                        if (PREVIOUS_STATE_HIDDEN.equals(type)) {
                            context.setHiddenPreviousState(readPreviousState(doc, n, callback));
                        }
                        else if (PREVIOUS_STATE_DOCK.equals(type)) {
                            context.setDockPreviousState(readPreviousState(doc, n, callback));
                        }
                        else if (PREVIOUS_STATE_CLOSE.equals(type)) {
                            context.setClosePreviousState(readPreviousState(doc, n, callback));
                        }
                        else if (PREVIOUS_STATE_FLOAT.equals(type)) {
                            context.setFloatPreviousState(readPreviousState(doc, n, callback));
                        }
                        else if (PREVIOUS_STATE_AUTOHIDE.equals(type)) {
                            context.setAutohidePreviousState(readPreviousState(doc, n, callback));
                        }
                        else if (PREVIOUS_STATE_AVAILABLE.equals(type)) {
                            context.setAvailablePreviousState(readPreviousState(doc, n, callback));
                        }
                    }
                }
            }
        }
        if (dockID != null) {
            // The dock ID is set together with the manager that was passed in, which is null when
            // compare reads the contexts.
            context.setDockID(manager, Integer.valueOf(dockID));
        }
        if (initSide != null) {
            context.setInitSide(Integer.valueOf(initSide));
        }
        if (initIndex != null) {
            context.setInitIndex(Integer.valueOf(initIndex));
        }
        // Example: an initPosition of 1 gives true, while 0, true, or a missing attribute all give
        // false.
        context.setInitPosition("1".equals(initPosition));
        if (initMode != null) {
            context.setInitMode(Integer.valueOf(initMode));
        }
        if (canMode != null) {
            context.setCanMode(Integer.valueOf(canMode));
        }
        if (currentMode != null) {
            context.setCurrentMode(Integer.valueOf(currentMode));
        }
        if (context.isAutohideShowing()) { // an autohide showing frame is restored as autohide
            context.setCurrentMode(2);
        }
        if (currentDockSide != null) {
            context.setCurrentDockSide(Integer.valueOf(currentDockSide));
        }
        // available follows the same rule: only the text 1 makes the frame available, and the
        // second pass places only available frames.
        context.setAvailable("1".equals(available));
        if (dockedWidth != null) {
            context.setDockedWidth(Integer.valueOf(dockedWidth));
        }
        if (dockedHeight != null) {
            context.setDockedHeight(Integer.valueOf(dockedHeight));
        }
        if (autohideWidth != null) {
            context.setAutohideWidth(Integer.valueOf(autohideWidth));
        }
        if (autohideHeight != null) {
            context.setAutohideHeight(Integer.valueOf(autohideHeight));
        }
        if (initAutohideWidth != null) {
            context.setInitAutohideWidth(Integer.valueOf(initAutohideWidth));
        }
        if (initAutohideHeight != null) {
            context.setInitAutohideHeight(Integer.valueOf(initAutohideHeight));
        }
        // A later DockContext element with the same key replaces the earlier one in the map,
        // following the Map.put contract. A null map, as passed by containsFrameKey, stores
        // nothing.
        if (contexts != null) {
            contexts.put(key, context);
        }
        // The callback receives the finished context together with the element it was read from.
        if (callback != null && node instanceof Element) {
            callback.load(doc, (Element) node, context);
        }
        return key;
    }

    /**
     * Reads the x, y, width and height attributes into a new Rectangle; any missing one stays 0.
     * For example, x 5 and width 100 alone give (5, 0, 100, 0), which Rectangle.isEmpty reports as
     * empty, so readFloatingContainer would drop such a window.
     */
    private static Rectangle readBounds(Node node) {
        String x = null;
        String y = null;
        String width = null;
        String height = null;
        NamedNodeMap map = node.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            Node n = map.item(i);
            if (ATTRIBUTE_X.equals(n.getNodeName())) {
                x = n.getNodeValue();
            }
            else if (ATTRIBUTE_Y.equals(n.getNodeName())) {
                y = n.getNodeValue();
            }
            else if (ATTRIBUTE_WIDTH.equals(n.getNodeName())) {
                width = n.getNodeValue();
            }
            else if (ATTRIBUTE_HEIGHT.equals(n.getNodeName())) {
                height = n.getNodeValue();
            }
        }
        Rectangle rcBounds = new Rectangle();
        if (x != null) {
            rcBounds.x = Integer.valueOf(x);
        }
        if (y != null) {
            rcBounds.y = Integer.valueOf(y);
        }
        if (width != null) {
            rcBounds.width = Integer.valueOf(width);
        }
        if (height != null) {
            rcBounds.height = Integer.valueOf(height);
        }
        return rcBounds;
    }

    /**
     * Reads the scalar fields from attributes, then the Bounds, DockChild and DockParentState
     * children. Any attribute that is absent keeps the default value of PreviousState, and text
     * that is not an integer throws NumberFormatException.
     */
    private static PreviousState readPreviousState(Document doc, Node node, PersistenceUtilsCallback.Load callback) {
        PreviousState previousState = new PreviousState();
        NamedNodeMap map = node.getAttributes();
        for (int j = 0; j < map.getLength(); j++) {
            Node node1 = map.item(j);
            if (ATTRIBUTE_MODE.equals(node1.getNodeName())) {
                previousState.mode = Integer.valueOf(node1.getNodeValue());
            }
            else if (ATTRIBUTE_DOCK_ID.equals(node1.getNodeName())) {
                previousState.dockID = Integer.valueOf(node1.getNodeValue());
            }
            else if (ATTRIBUTE_ROOT_ID.equals(node1.getNodeName())) {
                previousState.rootID = Integer.valueOf(node1.getNodeValue());
            }
            else if (ATTRIBUTE_SIDE.equals(node1.getNodeName())) {
                previousState.side = Integer.valueOf(node1.getNodeValue());
            }
            else if (ATTRIBUTE_INDEX.equals(node1.getNodeName())) {
                previousState.index = Integer.valueOf(node1.getNodeValue());
            }
            else if (ATTRIBUTE_FC_ID.equals(node1.getNodeName())) {
                previousState.fcID = Integer.valueOf(node1.getNodeValue());
            }
        }
        // Both lists are created even when the element has no children, so comparePreviousState
        // can call size on them without a null check.
        previousState.fcChildren = new ArrayList();
        previousState.parentStates = new ArrayList();
        NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (NODE_BOUNDS.equals(n.getNodeName())) {
                previousState.rcBounds = readBounds(n);
            }
            else if (NODE_CHILD.equals(n.getNodeName())) {
                NamedNodeMap m = n.getAttributes();
                for (int j = 0; j < m.getLength(); j++) {
                    Node nt = m.item(j);
                    if (ATTRIBUTE_DOCK_ID.equals(nt.getNodeName())) {
                        // Only the dockId attribute of a DockChild is used; a DockChild without it
                        // adds nothing.
                        previousState.fcChildren.add(Integer.valueOf(nt.getNodeValue()));
                    }
                }
            } else if (NODE_PARENT_STATE.equals(n.getNodeName())) {
                previousState.parentStates.add(readParentState(n));
            }
        }

        if (callback != null && node instanceof Element) {
            callback.load(doc, (Element) node, previousState);
        }
        return previousState;
    }

    /**
     * Reads ccId, dockId and orientation into a ParentState, then collects the dockId of each
     * nested DockChild into ccChildren, which is always created even when empty.
     */
    private static PreviousState.ParentState readParentState(Node node) {
        PreviousState.ParentState parentState = new PreviousState.ParentState();
        NamedNodeMap map = node.getAttributes();
        for (int j = 0; j < map.getLength(); j++) {
            Node nt = map.item(j);
            if (ATTRIBUTE_CC_ID.equals(nt.getNodeName())) {
                parentState.ccID = Integer.valueOf(nt.getNodeValue());
            }
            else if (ATTRIBUTE_DOCK_ID.equals(nt.getNodeName())) {
                parentState.myID = Integer.valueOf(nt.getNodeValue());
            }
            else if (ATTRIBUTE_ORIENTATION.equals(nt.getNodeName())) {
                parentState.orientation = Integer.valueOf(nt.getNodeValue());
            }
        }
        parentState.ccChildren = new ArrayList();
        NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (NODE_CHILD.equals(n.getNodeName())) {
                NamedNodeMap m = n.getAttributes();
                for (int j = 0; j < m.getLength(); j++) {
                    Node nt = m.item(j);
                    if (ATTRIBUTE_DOCK_ID.equals(nt.getNodeName())) {
                        parentState.ccChildren.add(Integer.valueOf(nt.getNodeValue()));
                    }
                }
            }
        }

        return parentState;
    }

    /**
     * Chooses a reader by element name. Unknown names give null, and every caller checks for null
     * before adding the result. The floating branch returns the FloatingContainer cast to
     * Component.
     */
    private static Component readComponent(Document root, DockingManager manager, Node node, HiddenFrames frameNames, PersistenceUtilsCallback.Load callback) {
        if (NODE_CONTAINER_CONTAINER.equals(node.getNodeName())) {
            return readContainerContainer(root, manager, node, frameNames, callback);
        }
        else if (NODE_FRAME_CONTAINER.equals(node.getNodeName())) {
            return readFrameContainer(root, manager, node, frameNames, callback);
        }
        else if (NODE_DOCKABLE_FRAME.equals(node.getNodeName())) {
            return readDockableFrame(root, manager, node, frameNames, callback);
        }
        else if (NODE_FLOATING_CONTAINER.equals(node.getNodeName())) {
            return (Component)readFloatingContainer(root, manager, node, frameNames, callback);
        }
        else if (NODE_WORKSPACE.equals(node.getNodeName())) {
            return readWorkspace(root, manager, node, frameNames, callback);
        }
        return null;
    }

    /**
     * Builds a ContainerContainer from an element: children are read and added first, then
     * orientation, dock ID, proportions and preferred size are applied. An element that yields no
     * child and stores no proportions gives null, so empty levels disappear from the loaded tree.
     */
    private static ContainerContainer readContainerContainer(Document root, DockingManager manager, Node node, HiddenFrames frameNames, PersistenceUtilsCallback.Load callback) {
        ContainerContainer container;
        // With a manager, the container comes from the manager's factory method; compare passes
        // null and gets a plain ContainerContainer.
        if (manager != null) {
            container = manager.createContainerContainer();
        }
        else {
            container = new ContainerContainer();
        }
        String orientation = null;
        String dockID = null;
        String proportionLayout = null;
        String initiallyEven = null;
        String proportion = null;
        String preferredWidth = null;
        String preferredHeight = null;
        NamedNodeMap map = node.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            Node n = map.item(i);
            if (ATTRIBUTE_ORIENTATION.equals(n.getNodeName())) {
                orientation = n.getNodeValue();
            }
            else if (ATTRIBUTE_DOCK_ID.equals(n.getNodeName())) {
                dockID = n.getNodeValue();
            }
            else if (ATTRIBUTE_PROPORTION_LAYOUT.equals(n.getNodeName())) {
                proportionLayout = n.getNodeValue();
            }
            else if (ATTRIBUTE_INITIALLY_EVEN.equals(n.getNodeName())) {
                initiallyEven = n.getNodeValue();
            }
            else if (ATTRIBUTE_PROPORTION.equals(n.getNodeName())) {
                proportion = n.getNodeValue();
            }
            else if (ATTRIBUTE_PREFERRED_WIDTH.equals(n.getNodeName())) {
                preferredWidth = n.getNodeValue();
            }
            else if (ATTRIBUTE_PREFERRED_HEIGHT.equals(n.getNodeName())) {
                preferredHeight = n.getNodeValue();
            }
        }
        NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            // Only the four docked element types are read as panes; any other child element, such
            // as FloatingContainer, is ignored here.
            if (NODE_CONTAINER_CONTAINER.equals(n.getNodeName()) || NODE_FRAME_CONTAINER.equals(n.getNodeName())
                    || NODE_DOCKABLE_FRAME.equals(n.getNodeName()) || NODE_WORKSPACE.equals(n.getNodeName())) {
                Component pane = readComponent(root, manager, n, frameNames, callback);
                if (pane != null) {
                    container.add(pane);
                }
            }
        }
        if (orientation != null) {
            container.setOrientation(Integer.valueOf(orientation));
        }
        if (dockID != null) {
            container.setDockID(Integer.valueOf(dockID));
        }
        container.setProportionalLayout("1".equals(proportionLayout));
        // an empty container is still kept when it has proportions
        boolean isEmptyButHasProps = false;
        
        if (container.isProportionalLayout()) {
            container.setInitiallyEven("1".equals(initiallyEven));
            if (proportion != null) {
                // Example: a proportion of 0.3;0.7 gives {0.3, 0.7}. A part that is not a number
                // throws NumberFormatException.
                String[] strings = proportion.split(";");
                double[] proportions = new double[strings.length];
                for (int i = 0; i < proportions.length; i++) {
                    proportions[i] = Double.valueOf(strings[i]);
                }
                // The proportions are passed on with setEventualProportions, and the flag keeps
                // this container even when no pane was read.
                container.setEventualProportions(proportions);
                isEmptyButHasProps = true;
            }
        }
        if (preferredWidth != null && preferredHeight != null) {
            // A stored size of 0 by 0 is ignored, so the container keeps its default preferred
            // size; a size of 0 by 300 is applied.
            if (Integer.valueOf(preferredWidth) != 0 || Integer.valueOf(preferredHeight) != 0) {
                container.setPreferredSize(new Dimension(Integer.valueOf(preferredWidth), Integer.valueOf(preferredHeight)));
            }
        }
        
        if (container.getComponentCount() == 0 && !isEmptyButHasProps) {
            return null;
        }
        if (callback != null && node instanceof Element) {
            callback.load(root, (Element) node, container);
        }
        return container;
    }

    /**
     * Builds a FrameContainer and adds one tab for each DockableFrame child that exists, has a
     * context, is available and does not veto showing. Returns null when no tab is added, before
     * the dock ID and size are applied.
     */
    private static FrameContainer readFrameContainer(Document root, DockingManager manager, Node node, HiddenFrames frameNames, PersistenceUtilsCallback.Load callback) {
        FrameContainer container;
        if (manager != null) {
            container = manager.createFrameContainer();
        }
        else {
            container = new FrameContainer();
        }
        String dockID = null;
        String preferredWidth = null;
        String preferredHeight = null;
        String selectedIndex = null;
        NamedNodeMap map = node.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            Node n = map.item(i);
            if (ATTRIBUTE_DOCK_ID.equals(n.getNodeName())) {
                dockID = n.getNodeValue();
            }
            else if (ATTRIBUTE_PREFERRED_WIDTH.equals(n.getNodeName())) {
                preferredWidth = n.getNodeValue();
            }
            else if (ATTRIBUTE_PREFERRED_HEIGHT.equals(n.getNodeName())) {
                preferredHeight = n.getNodeValue();
            }
            else if (ATTRIBUTE_SELECTED_INDEX.equals(n.getNodeName())) {
                selectedIndex = n.getNodeValue();
            }
        }
        NodeList nodes = node.getChildNodes();
        // Selection changes and state events are suppressed while tabs are added, and switched
        // back on in finally even if reading a frame throws. Only the selection chosen below is
        // then applied with events on.
        container.setSuppressSetSelectedIndex(true);
        container.setSuppressStateChangedEvents(true);
        try {
            for (int i = 0; i < nodes.getLength(); i++) {
                    Node n = nodes.item(i);
                if (NODE_DOCKABLE_FRAME.equals(n.getNodeName())) {
                    DockableFrame frame = readDockableFrame(root, manager, n, frameNames, callback);
                    if (frame != null && frame.getContext() != null && frame.isAvailable()) {
                        if (!frame.shouldVetoShowing()) {
                            container.addTab(frame);
                        }
                    }
                }
            }
        }
        finally {
            container.setSuppressSetSelectedIndex(false);
            container.setSuppressStateChangedEvents(false);
        }
        
        if (container.getTabCount() == 0) {
            return null;
        }

        if (dockID != null) {
            container.setDockID(Integer.valueOf(dockID));
        }

        if (preferredWidth != null && preferredHeight != null) {
            // Unlike readContainerContainer, this applies a stored size of 0 by 0 as well.
            container.setPreferredSize(new Dimension(Integer.valueOf(preferredWidth), Integer.valueOf(preferredHeight)));
        }

        int index = -1;
        if (selectedIndex != null) {
            index = Integer.valueOf(selectedIndex);
        }

        // Example: a saved index of 3 with only two tabs loaded selects tab 0; a missing index
        // counts as -1 and also selects tab 0.
        if (index >= 0 && index < container.getTabCount()) {
            container.setSelectedIndex(index);
        }
        else if (container.getTabCount() > 0) {
            container.setSelectedIndex(0);
        }
        // The selected frame is also recorded as the previous selection.
        container.setPreviousSelectedFrame(container.getSelectedFrame());

        if (callback != null && node instanceof Element) {
            callback.load(root, (Element) node, container);
        }
        return container;
    }

    /**
     * Finds the frame for a DockableFrame element by key. With a manager it returns the manager's
     * existing frame, or null for an unknown key; without one it makes a new frame that holds only
     * the key. A found frame gets the manager's context unless it is transient, is marked
     * available, and has its key added to frameNames unless hidden. The callback runs even when
     * the result is null.
     */
    private static DockableFrame readDockableFrame(Document root, DockingManager manager, Node node, HiddenFrames frameNames, PersistenceUtilsCallback.Load callback) {
        String key = null;
        NamedNodeMap map = node.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            Node n = map.item(i);
            if (ATTRIBUTE_KEY.equals(n.getNodeName())) {
                key = n.getNodeValue();
            }
        }
        DockableFrame frame;
        if (manager != null) {
            frame = manager.getFrame(key);
        }
        else {
            frame = new DockableFrame();
            frame.setKey(key);
        }
        if (frame != null) {
            DockContext context = null;
            if (!frame.isTransient() && manager != null) {
                context = manager.getContextOf(key);
            }
            if (context != null) {
                frame.setContext(context);
            }
            // In internalLoad and compare, frameNames is the loadedFrames set; internalLoad later
            // removes these keys from the frames it still has to place.
            if (!frame.isHidden()) {
                frameNames.add(key);
            }
            frame.setAvailable(true);
        }
        if (callback != null && node instanceof Element) {
            callback.load(root, (Element) node, frame);
        }
        return frame;
    }

    /**
     * Builds a floating window from its element and adds every docked child component to its
     * content pane. The window is kept only if it has bounds that are not empty and at least one
     * DockableFrame somewhere inside; otherwise it is disposed and null is returned.
     */
    private static FloatingContainer readFloatingContainer(Document root, DockingManager manager, Node node, HiddenFrames frameNames, PersistenceUtilsCallback.Load callback) {
        FloatingContainer container;
        if (manager != null) {
            RootPaneContainer rootPaneContainer = manager.getRootPaneContainer();
            // Without a root pane container there is no owner window. The IllegalStateException is
            // caught by internalLoad, so the whole load fails.
            if (rootPaneContainer == null) {
                throw new IllegalStateException("Failed to create floating frame because the top level window is not available. Please make sure you load the layout after the contentContainer is added to Swing component tree hierarchy or make sure you pass in a valid rootPaneContainer in the constructor of DefaultDockingManager.");
            }
            // The owner is the window that contains the root pane. The manager's customizer, if
            // any, adjusts the new container before content is added.
            container = manager.createFloatingContainer(SwingUtilities.getWindowAncestor(rootPaneContainer.getRootPane()));
            DockingManager.FloatingContainerCustomizer containerCustomizer = manager.getFloatingContainerCustomizer();
            
            if (containerCustomizer != null) {
                containerCustomizer.customize(container);
            }
        }
        else {
            // compare passes no manager, so it gets a plain FrameFloatingContainer.
            container = new FrameFloatingContainer();
        }
        
        Rectangle bounds = null;
        NodeList nodes = node.getChildNodes();
        
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (NODE_BOUNDS.equals(n.getNodeName())) {
                bounds = readBounds(n);
            }
            else if (NODE_CONTAINER_CONTAINER.equals(n.getNodeName()) || NODE_FRAME_CONTAINER.equals(n.getNodeName())
                    || NODE_DOCKABLE_FRAME.equals(n.getNodeName()) || NODE_WORKSPACE.equals(n.getNodeName())) {
                Component pane = readComponent(root, manager, n, frameNames, callback);
                
                if (pane != null) {
                    container.getContentPane().add(pane);
                }
            }
        }
        
        // A window with no content, no Bounds element, or empty bounds is disposed at once, since
        // it is never shown or tracked.
        if (container.getContentPane().getComponentCount() == 0 || bounds == null || bounds.isEmpty()) {
            container.dispose();
            
            return null;
        }
        else {
            // the container must contain at least one frame to be kept
            final int[] count = new int[1];
            count[0] = 0;
            
            // Counts DockableFrame components at any depth below the content pane. A pane that
            // holds only containers without frames gives 0.
            JideSwingUtilities.setRecursively(container.getContentPane(), new JideSwingUtilities.Handler() {
                @Override
                public boolean condition(Component component) {
                    return (component instanceof DockableFrame);
                }
                
                @Override
                public void action(Component component) {
                    count[0]++;
                }
                
                @Override
                public void postAction(Component component) {
                }
            });
            if (count[0] <= 0) {
                container.dispose();
                
                return null;
            }
            else {
                // The saved bounds are fitted against the screen bounds and, with a
                // DefaultDockingManager, passed through adjustBoundsForSnap together with an empty
                // rectangle.
                Rectangle ideal = PortingUtils.overlapWithScreenBounds((Component) container, bounds);
                if (manager instanceof DefaultDockingManager) {
                    ((DefaultDockingManager) manager).adjustBoundsForSnap(new Rectangle(), ideal);
                }
                container.setBounds(ideal);
                if (null != manager) {
                    // updateUndecorated is called only with a manager, so the windows compare
                    // builds skip it.
                    container.updateUndecorated();
                }
                if (callback != null && node instanceof Element) {
                    callback.load(root, (Element) node, container);
                }
            }
        }
        
        return container;
    }

    /**
     * Loads into the manager's existing Workspace rather than a new one, so the same instance is
     * returned to the caller. Without a manager a new Workspace is made.
     */
    private static Workspace readWorkspace(Document root, DockingManager manager, Node node, HiddenFrames frameNames, PersistenceUtilsCallback.Load callback) {
        Workspace workspace;
        if (manager != null) {
            workspace = manager.getWorkspace();
        }
        else {
            workspace = new Workspace();
        }
        String acceptDockableFrame = null;
        NamedNodeMap map = node.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            Node n = map.item(i);
            if (ATTRIBUTE_ACCEPT_DOCKABLE_FRAME.equals(n.getNodeName())) {
                acceptDockableFrame = n.getNodeValue();
            }
        }
        // A missing acceptDockableFrame attribute keeps the workspace's current setting.
        if (acceptDockableFrame != null) {
            workspace.setAcceptDockableFrame("1".equals(acceptDockableFrame));
        }

        if (workspace.isAcceptDockableFrame()) {
            // Existing children are removed only when the workspace accepts frames. Otherwise its
            // current content is kept and the element's children are ignored.
            workspace.removeAll();
            NodeList nodes = node.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node n = nodes.item(i);
                if (NODE_CONTAINER_CONTAINER.equals(n.getNodeName()) || NODE_FRAME_CONTAINER.equals(n.getNodeName())
                        || NODE_DOCKABLE_FRAME.equals(n.getNodeName()) || NODE_WORKSPACE.equals(n.getNodeName())) {
                    Component pane = readComponent(root, manager, n, frameNames, callback);
                    if (pane != null) {
                        workspace.add(pane);
                    }
                }
            }
        }

        if (callback != null && node instanceof Element) {
            callback.load(root, (Element) node, workspace);
        }
        return workspace;
    }

    /**
     * Creates an AutoHideContainer for the saved side and adds each non-empty group read from it.
     * Without a side attribute it returns null.
     */
    private static AutoHideContainer readAutohideContainer(Document root, DefaultDockingManager manager, Node node, HiddenFrames frameNames, PersistenceUtilsCallback.Load callback) {
        NamedNodeMap map = node.getAttributes();
        String side = null;
        for (int i = 0; i < map.getLength(); i++) {
            Node n = map.item(i);
            if (ATTRIBUTE_SIDE.equals(n.getNodeName())) {
                side = n.getNodeValue();
            }
        }
        if (side == null) {
            return null;
        }
        
        AutoHideContainer container;
        
        if (manager != null) {
            container = manager.createAutoHideContainer(Integer.valueOf(side));
        }
        else {
            container = new AutoHideContainer(Integer.valueOf(side));
        }
        
        NodeList nodes = node.getChildNodes();
        
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (NODE_SIDE_PANE_GROUP.equals(n.getNodeName())) {
                // The attached side is converted to a dock side and passed on to readSideItem,
                // which uses it for the items' mouse listeners.
                SidePaneGroup group = readSideGroup(root, manager, n, DockingUtils.convertToDockSide(container.getAttachedSide()), frameNames, callback);
                
                if (group != null) {
                    container.addGroup(group);
                }
            }
        }
        if (callback != null && node instanceof Element) {
            callback.load(root, (Element) node, container);
        }
        return container;
    }

    /**
     * Builds a SidePaneGroup from its SidePaneItem children. The group is returned, and the
     * callback called, only if at least one item was read.
     */
    private static SidePaneGroup readSideGroup(Document root, DefaultDockingManager manager, Node node, int dockSide, HiddenFrames frameNames, PersistenceUtilsCallback.Load callback) {
        SidePaneGroup group = new SidePaneGroup();
        NamedNodeMap map = node.getAttributes();
        String selectedIndex = null;
        for (int i = 0; i < map.getLength(); i++) {
            Node n = map.item(i);
            if (ATTRIBUTE_SELECTED_INDEX.equals(n.getNodeName())) {
                selectedIndex = n.getNodeValue();
            }
        }
        NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (NODE_SIDE_PANE_ITEM.equals(n.getNodeName())) {
                SidePaneItem item = readSideItem(root, manager, n, dockSide, frameNames, callback);
                if (item != null) {
                    group.add(item);
                }
            }
        }
        int index = -1;
        if (selectedIndex != null) {
            index = Integer.valueOf(selectedIndex);
        }
        // An index outside the loaded items is ignored rather than clamped, leaving the group's
        // own default selection. A missing index counts as -1 and is ignored too.
        if (index >= 0 && index < group.size()) {
            group.setSelectedIndex(index);
        }

        if (group.size() > 0) {
            if (callback != null && node instanceof Element) {
                callback.load(root, (Element) node, group);
            }
            return group;
        }
        else {
            return null;
        }
    }

    /**
     * Returns an item for the first DockableFrame child that exists, has a context, is available
     * and does not veto showing; later children are not read once one qualifies. The item starts
     * unselected and gets no mouse listener without a manager. The callback receives the
     * SidePaneItem element, not the inner frame element.
     */
    private static SidePaneItem readSideItem(Document root, DefaultDockingManager manager, Node node, int dockSide, HiddenFrames frameNames, PersistenceUtilsCallback.Load callback) {
        NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (NODE_DOCKABLE_FRAME.equals(n.getNodeName())) {
                DockableFrame frame = readDockableFrame(root, manager, n, frameNames, callback);
                if (frame != null && frame.getContext() != null && frame.isAvailable()) {
                    if (!frame.shouldVetoShowing()) {
                        SidePaneItem item = new SidePaneItem(frame.getSideTitle(), frame.getFrameIcon(), frame,
                                manager != null ? manager.getInternalEventManager().createAutoHideMouseInputListener(frame, dockSide) : null);
                        item.setSelected(false);
                        if (callback != null && node instanceof Element) {
                            callback.load(root, (Element) node, item);
                        }
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the key attribute of a HiddenFrame element, or null when it has none; internalLoad
     * and compare skip null keys.
     */
    private static String readHiddenFrame(Node node) {
        NamedNodeMap map = node.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            Node n = map.item(i);
            if (ATTRIBUTE_KEY.equals(n.getNodeName())) {
                return n.getNodeValue();
            }
        }
        return null;
    }

    /**
     * Compares two docking manager layout representations.
     *
     * @param doc        the first document
     * @param otherDoc   the other doc
     * @return true if the two layout representation are the same; false otherwise.
     */
    public static boolean compare(Document doc, Document otherDoc) {
       // Passes null names, which the four-argument version then uses to pick a DockingManager
       // element in each document.
       return compare(doc, null, otherDoc, null);
    }

    /**
     * Compares two docking manager layout representations.
     *
     * @param doc        the first document
     * @param docName    the first docking manager layout persistence name
     * @param otherDoc   the other doc
     * @param otherName  the other docking manager layout persistence name
     * @return true if the two layout representation are the same; false otherwise.
     */
    public static boolean compare(Document doc, String docName, Document otherDoc, String otherName) {
        // find the node and check if they are the same node
        Node root1 = doc.getElementsByTagName(NODE_LAYOUT_PERSISTENCE).item(0);
        // Finds the element for docName. The first DockingManager child is kept as a fallback, and
        // a later one replaces it only when its persistenceName matches. For example, with layouts
        // main and tools and docName other, the main one is compared, whereas internalLoad would
        // load nothing.
        Node node1 = null;
        if (root1 != null) {
            NodeList nodes1 = root1.getChildNodes();
            for (int i = 0; i < nodes1.getLength(); i++) {
                Node checkNode = nodes1.item(i);
                if (!NODE_DOCKING_MANAGER.equals(checkNode.getNodeName())) {
                    continue;
                }
                String persistenceName1 = null;
                NamedNodeMap map1 = checkNode.getAttributes();
                for (int j = 0; j < map1.getLength(); j++) {
                    Node node1_1 = map1.item(j);
                    if (ATTRIBUTE_PERSISTENCE_NAME.equals(node1_1.getNodeName())) {
                        persistenceName1 = node1_1.getNodeValue();
                        break;
                    }
                }
                if (node1 == null) {
                    node1 = checkNode;
                }

                if (JideSwingUtilities.equals(persistenceName1, docName)) {
                    node1 = checkNode;
                    break;
                }
            }
        }

        // The same search in the other document, using otherName.
        Node root2 = otherDoc.getElementsByTagName(NODE_LAYOUT_PERSISTENCE).item(0);
        Node node2 = null;
        if (root2 != null) {
            NodeList nodes2 = root2.getChildNodes();
            for (int i = 0; i < nodes2.getLength(); i++) {
                Node checkNode = nodes2.item(i);
                if (!NODE_DOCKING_MANAGER.equals(checkNode.getNodeName())) {
                    continue;
                }
                String persistenceName2 = null;
                NamedNodeMap map2 = checkNode.getAttributes();
                for (int j = 0; j < map2.getLength(); j++) {
                    Node node1_1 = map2.item(j);
                    if (ATTRIBUTE_PERSISTENCE_NAME.equals(node1_1.getNodeName())) {
                        persistenceName2 = node1_1.getNodeValue();
                        break;
                    }
                }
                if (node2 == null) {
                    node2 = checkNode;
                }

                if (JideSwingUtilities.equals(persistenceName2, otherName)) {
                    node2 = checkNode;
                    break;
                }
            }
        }

        // When either document has no DockingManager element, the documents count as different.
        if (node1 == null || node2 == null) {
            return false;
        }
        
        String activeFrame1 = null;
        String frameState1 = null;
        String maximizedFrame1 = null;
        NamedNodeMap map = node1.getAttributes();
        for (int j = 0; j < map.getLength(); j++) {
            Node node1_1 = map.item(j);
            if (ATTRIBUTE_ACTIVE_FRAME.equals(node1_1.getNodeName())) {
                activeFrame1 = node1_1.getNodeValue();
            }
            else if (ATTRIBUTE_FRAME_STATE.equals(node1_1.getNodeName())) {
                frameState1 = node1_1.getNodeValue();
            }
            else if (ATTRIBUTE_MAXIMIZED_FRAME.equals(node1_1.getNodeName())) {
                maximizedFrame1 = node1_1.getNodeValue();
            }
        }

        String activeFrame2 = null;
        String frameState2 = null;
        String maximizedFrame2 = null;
        map = node2.getAttributes();
        for (int j = 0; j < map.getLength(); j++) {
            Node node1_2 = map.item(j);
            if (ATTRIBUTE_ACTIVE_FRAME.equals(node1_2.getNodeName())) {
                activeFrame2 = node1_2.getNodeValue();
            }
            else if (ATTRIBUTE_FRAME_STATE.equals(node1_2.getNodeName())) {
                frameState2 = node1_2.getNodeValue();
            }
            else if (ATTRIBUTE_MAXIMIZED_FRAME.equals(node1_2.getNodeName())) {
                maximizedFrame2 = node1_2.getNodeValue();
            }
        }

        // The three top-level attributes must match exactly as text; version and persistenceName
        // are not compared.
        if (!JideSwingUtilities.equals(activeFrame1, activeFrame2) || !JideSwingUtilities.equals(frameState1, frameState2) || !JideSwingUtilities.equals(maximizedFrame1, maximizedFrame2)) {
            return false;
        }

        // Rebuilds the first layout without a manager: the readers create plain containers and new
        // DockableFrames that hold only keys, and no callback is passed.
        Map contexts1 = new HashMap();
        Rectangle bounds1 = null;
        Component pane1 = null;
        FloatingFrames floatingFrames1 = new FloatingFrames();
        AutoHideContainer eastContainer1 = null;
        AutoHideContainer westContainer1 = null;
        AutoHideContainer southContainer1 = null;
        AutoHideContainer northContainer1 = null;
        HiddenFrames frameNames1 = new HiddenFrames();
        HiddenFrames loadedFrames1 = new HiddenFrames();
        NodeList nodes = node1.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node1_1 = nodes.item(i);
            if (NODE_CONTEXT.equals(node1_1.getNodeName())) {
                readContext(doc, null, node1_1, contexts1, null);
            }
            else if (NODE_BOUNDS.equals(node1_1.getNodeName())) {
                bounds1 = readBounds(node1_1);
            }
            else if (NODE_CONTAINER_CONTAINER.equals(node1_1.getNodeName()) || NODE_FRAME_CONTAINER.equals(node1_1.getNodeName())
                    || NODE_WORKSPACE.equals(node1_1.getNodeName()) || NODE_DOCKABLE_FRAME.equals(node1_1.getNodeName())) {
                pane1 = readComponent(doc, null, node1_1, loadedFrames1, null);
            }
            else if (NODE_FLOATING_CONTAINER.equals(node1_1.getNodeName())) {
                FloatingContainer floatingFrame = readFloatingContainer(doc, null, node1_1, loadedFrames1, null);
                if (floatingFrame != null) {
                    floatingFrames1.add(floatingFrame);
                }
            }
            else if (NODE_AUTO_HIDE_CONTAINER.equals(node1_1.getNodeName())) {
                // The container read is stored in the variable for its attached side, as in
                // internalLoad.
                AutoHideContainer container = readAutohideContainer(doc, null, node1_1, loadedFrames1, null);
                switch (container.getAttachedSide()) {
                    case SwingConstants.NORTH:
                        northContainer1 = container;
                        break;
                    case SwingConstants.WEST:
                        westContainer1 = container;
                        break;
                    case SwingConstants.EAST:
                        eastContainer1 = container;
                        break;
                    case SwingConstants.SOUTH:
                        southContainer1 = container;
                        break;
                }
            }
            else if (NODE_HIDDEN_FRAME.equals(node1_1.getNodeName())) {
                String hiddenFrame = readHiddenFrame(node1_1);
                if (hiddenFrame != null) {
                    frameNames1.add(hiddenFrame);
                }
            }
        }

        // The same rebuild for the other document, into the second set of variables.
        Map contexts2 = new HashMap();
        Rectangle bounds2 = null;
        Component pane2 = null;
        FloatingFrames floatingFrames2 = new FloatingFrames();
        AutoHideContainer eastContainer2 = null;
        AutoHideContainer westContainer2 = null;
        AutoHideContainer southContainer2 = null;
        AutoHideContainer northContainer2 = null;
        HiddenFrames frameNames2 = new HiddenFrames();
        HiddenFrames loadedFrames2 = new HiddenFrames();
        nodes = node2.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node1_2 = nodes.item(i);
            if (NODE_CONTEXT.equals(node1_2.getNodeName())) {
                readContext(otherDoc, null, node1_2, contexts2, null);
            }
            else if (NODE_BOUNDS.equals(node1_2.getNodeName())) {
                bounds2 = readBounds(node1_2);
            }
            else if (NODE_CONTAINER_CONTAINER.equals(node1_2.getNodeName()) || NODE_FRAME_CONTAINER.equals(node1_2.getNodeName())
                    || NODE_WORKSPACE.equals(node1_2.getNodeName()) || NODE_DOCKABLE_FRAME.equals(node1_2.getNodeName())) {
                pane2 = readComponent(otherDoc, null, node1_2, loadedFrames2, null);
            }
            else if (NODE_FLOATING_CONTAINER.equals(node1_2.getNodeName())) {
                FloatingContainer floatingFrame = readFloatingContainer(otherDoc, null, node1_2, loadedFrames2, null);
                if (floatingFrame != null) {
                    floatingFrames2.add(floatingFrame);
                }
            }
            else if (NODE_AUTO_HIDE_CONTAINER.equals(node1_2.getNodeName())) {
                AutoHideContainer container = readAutohideContainer(otherDoc, null, node1_2, loadedFrames2, null);
                switch (container.getAttachedSide()) {
                    case SwingConstants.NORTH:
                        northContainer2 = container;
                        break;
                    case SwingConstants.WEST:
                        westContainer2 = container;
                        break;
                    case SwingConstants.EAST:
                        eastContainer2 = container;
                        break;
                    case SwingConstants.SOUTH:
                        southContainer2 = container;
                        break;
                }
            }
            else if (NODE_HIDDEN_FRAME.equals(node1_2.getNodeName())) {
                String hiddenFrame = readHiddenFrame(node1_2);
                if (hiddenFrame != null) {
                    frameNames2.add(hiddenFrame);
                }
            }
        }

        // Cheap checks come first: the top-level bounds, then the sizes of the context map, the
        // hidden frame set, the loaded frame set and the floating window list.
        if (!JideSwingUtilities.equals(bounds1, bounds2)) {
            return false;
        }

        if (contexts1.size() != contexts2.size()) {
            return false;
        }
        if (frameNames1.size() != frameNames2.size()) {
            return false;
        }
        if (loadedFrames1.size() != loadedFrames2.size()) {
            return false;
        }
        if (floatingFrames1.size() != floatingFrames2.size()) {
            return false;
        }
        // These maps translate dock IDs to names. A context's dock ID maps to its frame key here,
        // and compareComponent adds container dock IDs mapped to a shared label. For example, if
        // frame a has dock ID 7 in one file and 12 in the other, both map to a, so previous states
        // that point at 7 and at 12 compare equal.
        Map mapDockIDs1 = new HashMap();
        Map mapDockIDs2 = new HashMap();
        Iterator iterator = contexts1.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            DockContext context1 = (DockContext) contexts1.get(key);
            DockContext context2 = (DockContext) contexts2.get(key);

            // Every scalar field of the two contexts must match. The dock ID itself is not
            // compared, only recorded for translation.
            if (context1 != null && context2 != null) {
                if (!JideSwingUtilities.equals(context1.getUndockedBounds(), context2.getUndockedBounds())) {
                    return false;
                }
                if (!JideSwingUtilities.equals(context1.getInitUndockedBounds(), context2.getInitUndockedBounds())) {
                    return false;
                }
                if (context1.getInitSide() != context2.getInitSide()) {
                    return false;
                }
                if (context1.getInitIndex() != context2.getInitIndex()) {
                    return false;
                }
                if (context1.isInitPosition() != context2.isInitPosition()) {
                    return false;
                }
                if (context1.getInitMode() != context2.getInitMode()) {
                    return false;
                }
                if (context1.getCanMode() != context2.getCanMode()) {
                    return false;
                }
                if (context1.getCurrentMode() != context2.getCurrentMode()) {
                    return false;
                }
                if (context1.getCurrentDockSide() != context2.getCurrentDockSide()) {
                    return false;
                }
                if (context1.isAvailable() != context2.isAvailable()) {
                    return false;
                }
                if (context1.getDockedWidth() != context2.getDockedWidth()) {
                    return false;
                }
                if (context1.getDockedHeight() != context2.getDockedHeight()) {
                    return false;
                }
                if (context1.getAutohideWidth() != context2.getAutohideWidth()) {
                    return false;
                }
                if (context1.getAutohideHeight() != context2.getAutohideHeight()) {
                    return false;
                }
                if (context1.getInitAutohideWidth() != context2.getInitAutohideWidth()) {
                    return false;
                }
                if (context1.getInitAutohideHeight() != context2.getInitAutohideHeight()) {
                    return false;
                }
                mapDockIDs1.put(context1.getDockID(), key);
                mapDockIDs2.put(context2.getDockID(), key);
            }
            else if (context1 != context2) {
                return false;
            }
        }

        // The docked trees are compared before any previous state, because compareComponent
        // registers the container dock IDs that comparePreviousState needs.
        if (!compareComponent(pane1, pane2, mapDockIDs1, mapDockIDs2)) {
            return false;
        }

        // Floating windows are matched regardless of order. Each window of the first list must
        // equal some still unmatched window of the second, which is removed once matched; with
        // equal list sizes this pairs them one to one.
        iterator = floatingFrames1.iterator();
        while (iterator.hasNext()) {
            FloatingContainer floatingFrame1 = (FloatingContainer) iterator.next();
            boolean found = false;
            for (int i = 0; i < floatingFrames2.size(); i++) {
                FloatingContainer component2 = (FloatingContainer) floatingFrames2.get(i);
                if (compareComponent((Component) floatingFrame1, (Component) component2, mapDockIDs1, mapDockIDs2)) {
                    found = true;
                    floatingFrames2.remove(i);
                    break;
                }
            }
            if (!found) {
                return false;
            }

        }

        // A side is skipped only when both documents lack it. For autohide containers
        // compareComponent checks just presence and class, since none of its type branches match
        // them.
        if (!(eastContainer1 == null && eastContainer2 == null)
                && !compareComponent(eastContainer1, eastContainer2, mapDockIDs1, mapDockIDs2)) {
            return false;
        }
        if (!(westContainer1 == null && westContainer2 == null)
                && !compareComponent(westContainer1, westContainer2, mapDockIDs1, mapDockIDs2)) {
            return false;
        }
        if (!(southContainer1 == null && southContainer2 == null)
                && !compareComponent(southContainer1, southContainer2, mapDockIDs1, mapDockIDs2)) {
            return false;
        }
        if (!(northContainer1 == null && northContainer2 == null)
                && !compareComponent(northContainer1, northContainer2, mapDockIDs1, mapDockIDs2)) {
            return false;
        }

        // The sizes are already known to be equal, so every name of the first set must also appear
        // in the second.
        iterator = frameNames1.iterator();
        while (iterator.hasNext()) {
            String frameName1 = (String) iterator.next();
            if (!frameNames2.contains(frameName1)) {
                return false;
            }
        }

        iterator = loadedFrames1.iterator();
        while (iterator.hasNext()) {
            String loadedFrame1 = (String) iterator.next();
            if (!loadedFrames2.contains(loadedFrame1)) {
                return false;
            }
        }

        // Every key of contexts1 has a context in contexts2 at this point, because the earlier
        // loop returned false otherwise. The six previous states are compared last, once the
        // translation maps are complete.
        Iterator names = contexts1.keySet().iterator();
        while (names.hasNext()) {
            String name = (String) names.next();
            DockContext context1 = (DockContext) contexts1.get(name);
            DockContext context2 = (DockContext) contexts2.get(name);

            if (!comparePreviousState(context1.getHiddenPreviousState(), context2.getHiddenPreviousState(), mapDockIDs1, mapDockIDs2)) {
                return false;
            }
            if (!comparePreviousState(context1.getDockPreviousState(), context2.getDockPreviousState(), mapDockIDs1, mapDockIDs2)) {
                return false;
            }
            if (!comparePreviousState(context1.getClosePreviousState(), context2.getClosePreviousState(), mapDockIDs1, mapDockIDs2)) {
                return false;
            }
            if (!comparePreviousState(context1.getFloatPreviousState(), context2.getFloatPreviousState(), mapDockIDs1, mapDockIDs2)) {
                return false;
            }
            if (!comparePreviousState(context1.getAutohidePreviousState(), context2.getAutohidePreviousState(), mapDockIDs1, mapDockIDs2)) {
                return false;
            }
            if (!comparePreviousState(context1.getAvailablePreviousState(), context2.getAvailablePreviousState(), mapDockIDs1, mapDockIDs2)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Two parent states are equal when the orientation matches and the container ID, own ID and
     * every child ID translate to the same names. Children are compared as sets, so {A, B} equals
     * {B, A}.
     */
    private static boolean compareParentState(PreviousState.ParentState parentState1, PreviousState.ParentState parentState2, Map<Integer, String> dockIDs1, Map<Integer, String> dockIDs2) {
        if (parentState1 == null && parentState2 == null) {
            return true;
        }
        else if (parentState1 == null || parentState2 == null) {
            return false;
        }

        if (parentState1.orientation != parentState2.orientation) {
            return false;
        }
        String ccID1 = dockIDs1.get(parentState1.ccID);
        String ccID2 = dockIDs2.get(parentState2.ccID);
        if (!JideSwingUtilities.equals(ccID1, ccID2)) {
            return false;
        }
        String myID1 = dockIDs1.get(parentState1.myID);
        String myID2 = dockIDs2.get(parentState2.myID);
        if (!JideSwingUtilities.equals(myID1, myID2)) {
            return false;
        }
        // With equal counts, each translated child of the first state must appear among the
        // translated children of the second.
        if (parentState1.ccChildren.size() != parentState2.ccChildren.size()) {
            return false;
        }
        for (Integer dockID1 : parentState1.ccChildren) {
            String cc1Child = dockIDs1.get(dockID1);
            boolean found = false;
            for (Integer dockID2 : parentState2.ccChildren) {
                String cc2Child = dockIDs2.get(dockID2);
                if (JideSwingUtilities.equals(cc1Child, cc2Child)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares mode, side, index and bounds directly, while dockID, rootID and fcID are compared
     * only after translation through the maps, so documents that number their containers
     * differently can still match.
     */
    private static boolean comparePreviousState(PreviousState previousState1, PreviousState previousState2, Map<Integer, String> dockIDs1, Map<Integer, String> dockIDs2) {
        if (previousState1 == null && previousState2 == null) {
            return true;
        }
        else if (previousState1 == null || previousState2 == null) {
            return false;
        }
        if (previousState1.mode != previousState2.mode) {
            return false;
        }
        if (previousState1.side != previousState2.side) {
            return false;
        }
        if (previousState1.index != previousState2.index) {
            return false;
        }
        Integer dockID1 = previousState1.dockID;
        // A dock ID that is not in a map translates to null, as Map.get returns for an absent key.
        String dockID2 = dockIDs1.get(dockID1);
        String anotherDockID2 = dockIDs2.get(previousState2.dockID);
        if (!JideSwingUtilities.equals(dockID2, anotherDockID2)) {
            return false;
        }
        Integer rootID = previousState1.rootID;
        String rootID2 = dockIDs1.get(rootID);
        String anotherRootID2 = dockIDs2.get(previousState2.rootID);
        if (!JideSwingUtilities.equals(rootID2, anotherRootID2)) {
            return false;
        }
        Integer fcID = previousState1.fcID;
        String fcID2 = dockIDs1.get(fcID);
        String anotherFcID2 = dockIDs2.get(previousState2.fcID);
        if (!JideSwingUtilities.equals(fcID2, anotherFcID2)) {
            return false;
        }
        if (!JideSwingUtilities.equals(previousState1.rcBounds, previousState2.rcBounds)) {
            return false;
        }
        if (previousState1.fcChildren.size() != previousState2.fcChildren.size()) {
            return false;
        }
        if (previousState1.parentStates.size() != previousState2.parentStates.size()) {
            return false;
        }
        // Child lists are compared as sets after translation, as in compareParentState, and each
        // parent state must find an equal one on the other side.
        Iterator iterator = previousState1.fcChildren.iterator();
        while (iterator.hasNext()) {
            Integer dockID = (Integer) iterator.next();
            String fcChild1 = dockIDs1.get(dockID);
            boolean found = false;
            Iterator iterator2 = previousState2.fcChildren.iterator();
            while (iterator2.hasNext()) {
                Integer dockID3 = (Integer) iterator2.next();
                String fcChild2 = dockIDs2.get(dockID3);
                if (JideSwingUtilities.equals(fcChild1, fcChild2)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }

        for (PreviousState.ParentState parentState1 : previousState1.parentStates) {
            boolean found = false;
            for (PreviousState.ParentState parentState2 : previousState2.parentStates) {
                if (compareParentState(parentState1, parentState2, dockIDs1, dockIDs2)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * Recursively compares two rebuilt components, which must be of the same class. Containers are
     * compared field by field and then child by child in index order. After a ContainerContainer
     * or FrameContainer matches, both dock IDs are mapped to one shared label, so later
     * previous-state checks treat them as the same container. DockableFrames match by key only.
     */
    private static boolean compareComponent(Component component1, Component component2, Map<Integer, String> dockIDs1, Map<Integer, String> dockIDs2) {
        if (component1 == null && component2 == null) {
            return true;
        }
        else if (component1 == null || component2 == null || component1.getClass() != component2.getClass()) {
            return false;
        }

        if (component1 instanceof ContainerContainer && component2 instanceof ContainerContainer) {
            if (((ContainerContainer) component1).getOrientation() != ((ContainerContainer) component2).getOrientation()) {
                return false;
            }
            if (((ContainerContainer) component1).isProportionalLayout() != ((ContainerContainer) component2).isProportionalLayout()) {
                return false;
            }
            if (((ContainerContainer) component1).isInitiallyEven() != ((ContainerContainer) component2).isInitiallyEven()) {
                return false;
            }
            if (!JideSwingUtilities.equals(((ContainerContainer) component1).getProportions(),
                    ((ContainerContainer) component2).getProportions(),
                    true)) {
                return false;
            }
            if (!JideSwingUtilities.equals(component1.getPreferredSize(), component2.getPreferredSize())) {
                return false;
            }
            if (((ContainerContainer) component1).getPaneCount() != ((ContainerContainer) component2).getPaneCount()) {
                return false;
            }
            for (int i = 0; i < ((ContainerContainer) component1).getPaneCount(); i++) {
                Component pane1 = ((ContainerContainer) component1).getPaneAt(i);
                Component pane2 = ((ContainerContainer) component2).getPaneAt(i);
                if (!compareComponent(pane1, pane2, dockIDs1, dockIDs2)) {
                    return false;
                }
            }
            
            // The label joins the element name and the first document's ID. A ContainerContainer
            // with dock ID 5 becomes ContainerContainer5, stored for ID 5 in the first map and for
            // the other container's ID in the second.
            String dockID = NODE_CONTAINER_CONTAINER + ((ContainerContainer) component1).getDockID();
            
            dockIDs1.put(((ContainerContainer) component1).getDockID(), dockID);
            dockIDs2.put(((ContainerContainer) component2).getDockID(), dockID);
        }
        else if (component1 instanceof FrameContainer && component2 instanceof FrameContainer) {
            // The selected tab index is part of equality, so the same tabs with a different
            // selection compare as different layouts.
            if (((FrameContainer) component1).getSelectedIndex() != ((FrameContainer) component2).getSelectedIndex()) {
                return false;
            }
            if (!JideSwingUtilities.equals(component1.getPreferredSize(), component2.getPreferredSize())) {
                return false;
            }
            if (((FrameContainer) component1).getTabCount() != ((FrameContainer) component2).getTabCount()) {
                return false;
            }
            for (int i = 0; i < ((FrameContainer) component1).getTabCount(); i++) {
                Component pane1 = ((FrameContainer) component1).getComponentAt(i);
                Component pane2 = ((FrameContainer) component2).getComponentAt(i);
                if (!compareComponent(pane1, pane2, dockIDs1, dockIDs2)) {
                    return false;
                }
            }
            
            // Likewise, a FrameContainer with dock ID 3 is labelled FrameContainer3 in both maps.
            String dockID = NODE_FRAME_CONTAINER + ((FrameContainer) component1).getDockID();

            dockIDs1.put(((FrameContainer) component1).getDockID(), dockID);
            dockIDs2.put(((FrameContainer) component2).getDockID(), dockID);
        }
        else if (component1 instanceof DockableFrame && component2 instanceof DockableFrame) {
            if (!JideSwingUtilities.equals(((DockableFrame) component1).getKey(), ((DockableFrame) component2).getKey())) {
                return false;
            }
        }
        else if (component1 instanceof Workspace && component2 instanceof Workspace) {
            if (((Workspace) component1).isAcceptDockableFrame() != ((Workspace) component2).isAcceptDockableFrame()) {
                return false;
            }
            if (((Workspace) component1).getComponentCount() != ((Workspace) component2).getComponentCount()) {
                return false;
            }
            for (int i = 0; i < ((Workspace) component1).getComponentCount(); i++) {
                Component pane1 = ((Workspace) component1).getComponent(i);
                Component pane2 = ((Workspace) component2).getComponent(i);
                if (!compareComponent(pane1, pane2, dockIDs1, dockIDs2)) {
                    return false;
                }
            }
        }
        else if (component1 instanceof FloatingContainer && component2 instanceof FloatingContainer) {
            // Floating windows must have equal bounds. These are the bounds readFloatingContainer
            // set after fitting them to the screen.
            if (!JideSwingUtilities.equals(component1.getBounds(), component2.getBounds())) {
                return false;
            }
            if (((FloatingContainer) component1).getContentPane().getComponentCount() != ((FloatingContainer) component2).getContentPane().getComponentCount()) {
                return false;
            }
            for (int i = 0; i < ((FloatingContainer) component1).getContentPane().getComponentCount(); i++) {
                Component pane1 = ((FloatingContainer) component1).getContentPane().getComponent(i);
                Component pane2 = ((FloatingContainer) component2).getContentPane().getComponent(i);
                if (!compareComponent(pane1, pane2, dockIDs1, dockIDs2)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Checks if the layout data contains the DockableFrame given a key.
     *
     * @param manager  the docking manager to be used to parse the layout.
     * @param bytes     the bytes containing the persisted DockingManager layout data.
     * @param frameKey the key of the DockableFrame being checked.
     * @return true if the dockable frame exists in the layout. Otherwise, false.
     */
    static boolean containsFrameKey(DockingManager manager, final byte[] bytes, final String frameKey) {
        // Parses the bytes, finds the DockingManager element that matches the manager's
        // persistence name, and reports whether one of its DockContext elements has the given key.
        // Any exception during parsing or reading gives false, and the stream is closed in
        // finally.
        final ByteArrayInputStream in = new ByteArrayInputStream(bytes);

        try {
            // Find the DockingManager node.
            final Document doc = PersistenceUtils.getDocument(in);
            Node dockingManagerNode = null;
            final Node layoutPersistenceNode = doc.getElementsByTagName(NODE_LAYOUT_PERSISTENCE).item(0);

            if (layoutPersistenceNode != null) {
                NodeList nodes = layoutPersistenceNode.getChildNodes();

                for (int i = 0; i < nodes.getLength(); i++) {
                    Node checkNode = nodes.item(i);

                    if (!NODE_DOCKING_MANAGER.equals(checkNode.getNodeName()))
                        continue;

                    String persistenceName = null;
                    NamedNodeMap map = checkNode.getAttributes();

                    for (int j = 0; j < map.getLength(); j++) {
                        Node node1 = map.item(j);

                        if (ATTRIBUTE_PERSISTENCE_NAME.equals(node1.getNodeName())) {
                            persistenceName = node1.getNodeValue();
                            break;
                        }
                    }

                    if (JideSwingUtilities.equals(persistenceName, manager.getLayoutPersistenceName())) {
                        dockingManagerNode = checkNode;
                        break;
                    }
                }
            }

            if (dockingManagerNode == null)
                return false;

            final NodeList nodes = dockingManagerNode.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node contextNode = nodes.item(i);
                if (NODE_CONTEXT.equals(contextNode.getNodeName())) {
                    // A null map makes readContext skip storing the context; only the returned key
                    // is used.
                    final String key = readContext(doc, manager, contextNode, null, null);

                    if (JideSwingUtilities.equals(key, frameKey))
                        return true;
                }
            }
            return false;
        }
        catch (Exception e) {
            return false;
        }
        finally {
            try {
                in.close();
            }
            catch (IOException e) {
            }
        }
    }
}
