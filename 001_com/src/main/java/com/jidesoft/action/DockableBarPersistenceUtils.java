/*
 * Saves the layout of a DefaultDockableBarManager as an XML DOM, and rebuilds the manager's docked
 * and floating bars from such a document. Saving first has the manager drop extra floating bars
 * and capture its current context. It then writes one DockableBarManager element under a shared
 * LayoutPersistence root: manager attributes, one context element per key, each non-empty side
 * container and every floating container. Loading finds the DockableBarManager element whose
 * persistenceName matches, clears the layout, reads the children in document order, then shows
 * bars again and realizes the manager; any exception resets the manager to default. Both
 * directions move onto the event dispatch thread when called from another thread, and every
 * written or read element is also offered to the optional Save or Load callback.
 */
package com.jidesoft.action;

import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.PersistenceUtils;
import com.jidesoft.utils.PersistenceUtilsCallback;
import com.jidesoft.utils.PortingUtils;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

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
 * This class includes methods for saving and loading content of
 * {@link DefaultDockableBarManager} from a XML file. The DefaultDockableBarManager should be
 * properly setup before you use {@link
 * #load(DefaultDockableBarManager, String, com.jidesoft.utils.PersistenceUtilsCallback.Load)}
 * method. For example, you should setup all the {@link DockableBar} entities.
 * Also if you are loading from a layout file with floating {@link DockableBar}s in it, you should set a
 * {@link javax.swing.RootPaneContainer} on the {@link DockableBarManager} so that floating containers
 * can have a frame or dialog as their parent. It's
 * also important that you need to set the correct version number so your persisted layout is not "outdated".
 */
public class DockableBarPersistenceUtils {

    /**
     * The element and attribute names below are the XML schema shared by the write and read
     * methods. Renaming one on either side makes that part of existing layout files silently
     * ignored or unreadable.
     */
    private static final String NODE_CONTEXT = "DockableBarContext"; //$NON-NLS-1$

    private static final String NODE_PREVIOUS_STATE = "DockableBarPreviousState"; //$NON-NLS-1$

    private static final String NODE_CHILD = "DockableBarChild"; //$NON-NLS-1$

    private static final String NODE_PARENT_STATE = "DockableBarParentState"; //$NON-NLS-1$

    private static final String NODE_DOCKABLE_BAR_CONTAINER = "DockableBarContainer"; //$NON-NLS-1$

    private static final String NODE_FLOATING_BAR_CONTAINER = "FloatingBarContainer"; //$NON-NLS-1$

    private static final String NODE_DOCKABLE_BAR_LIST = "DockableBarList"; //$NON-NLS-1$

    private static final String NODE_DOCKABLE_BAR_ITEM = "DockableBarItem"; //$NON-NLS-1$

    private static final String NODE_DOCKABLE_BAR = "DockableBar"; //$NON-NLS-1$

    private static final String NODE_UNDOCKED_BOUNDS = "UndockedBounds"; //$NON-NLS-1$

    private static final String NODE_BOUNDS = "Bounds"; //$NON-NLS-1$

    private static final String ATTRIBUTE_FRAME_STATE = "frameState"; //$NON-NLS-1$

    private static final String ATTRIBUTE_KEY = "key"; //$NON-NLS-1$

    private static final String ATTRIBUTE_DOCK_ID = "dockId"; //$NON-NLS-1$

    private static final String ATTRIBUTE_INIT_SIDE = "initSide"; //$NON-NLS-1$

    private static final String ATTRIBUTE_INIT_INDEX = "initIndex"; //$NON-NLS-1$

    private static final String ATTRIBUTE_INIT_POSITION = "initPosition"; //$NON-NLS-1$

    private static final String ATTRIBUTE_INIT_MODE = "initMode"; //$NON-NLS-1$

    private static final String ATTRIBUTE_CURRENT_MODE = "currentMode"; //$NON-NLS-1$

    private static final String ATTRIBUTE_CURRENT_DOCK_SIDE = "currentDockSide"; //$NON-NLS-1$

    private static final String ATTRIBUTE_DOCKED_WIDTH = "dockedWidth"; //$NON-NLS-1$

    private static final String ATTRIBUTE_DOCKED_HEIGHT = "dockedHeight"; //$NON-NLS-1$

    private static final String ATTRIBUTE_TYPE = "type"; //$NON-NLS-1$

    private static final String ATTRIBUTE_MODE = "mode"; //$NON-NLS-1$

    private static final String ATTRIBUTE_SIDE = "side"; //$NON-NLS-1$

    private static final String ATTRIBUTE_FC_ID = "fcId"; //$NON-NLS-1$

    private static final String ATTRIBUTE_START = "start"; //$NON-NLS-1$

    private static final String ATTRIBUTE_ROW = "row"; //$NON-NLS-1$

    private static final String ATTRIBUTE_NEW_ROW = "newRow"; //$NON-NLS-1$

    private static final String ATTRIBUTE_CC_ID = "ccId"; //$NON-NLS-1$

    private static final String ATTRIBUTE_ORIENTATION = "orientation"; //$NON-NLS-1$

    private static final String ATTRIBUTE_PREFERRED_ROW_COUNT = "preferredRowCount"; //$NON-NLS-1$

    private static final String ATTRIBUTE_X = "x"; //$NON-NLS-1$

    private static final String ATTRIBUTE_Y = "y"; //$NON-NLS-1$

    private static final String ATTRIBUTE_WIDTH = "width"; //$NON-NLS-1$

    private static final String ATTRIBUTE_HEIGHT = "height"; //$NON-NLS-1$

    /**
     * Values of the type attribute on a DockableBarPreviousState element. readContext uses them to
     * choose which of the four context setters gets the parsed state; any other value is ignored.
     */
    private static final String PREVIOUS_STATE_HIDDEN = "hidden"; //$NON-NLS-1$

    private static final String PREVIOUS_STATE_DOCK = "dock"; //$NON-NLS-1$

    private static final String PREVIOUS_STATE_CLOSE = "close"; //$NON-NLS-1$

    private static final String PREVIOUS_STATE_FLOAT = "float"; //$NON-NLS-1$

    /**
     * Added back to a floating container's y when it is below -5000 at save time. For example, a
     * container at y = -9800 is stored with y = 200.
     */
    private static final int HIDE_OFFSCREEN_OFFSET = 10000;

    /**
     * Save the current layout to the file.
     *
     * @param manager    the DockableBarManager whose layout will be saved.
     * @param filename   the file name.
     * @throws java.io.IOException         if error happens during IO.
     */
    public static void save(final DefaultDockableBarManager manager, String filename) throws ParserConfigurationException, IOException {
        // Supplies PersistenceUtils' default XML encoding and no callback, and ends in the
        // four-argument file save below.
        save(manager, filename, PersistenceUtils.getDefaultXmlEncoding());
    }

    /**
     * Save the current layout to the file.
     *
     * @param manager  the DockableBarManager whose layout will be saved.
     * @param filename the file name.
     * @param encoding the encoding of the file.
     * @throws java.io.IOException         if error happens during IO.
     */
    public static void save(DefaultDockableBarManager manager, String filename, String encoding) throws ParserConfigurationException, IOException {
        // A null callback means only the structural layout is written, with no caller data.
        save(manager, filename, encoding, null);
    }

    /**
     * Save the current layout to the file.
     *
     * @param manager  the DockableBarManager whose layout will be saved.
     * @param filename the file name.
     * @param encoding the encoding of the file.
     * @param save     if you want to save more persistent data, provide a Save object.
     * @throws java.io.IOException         if error happens during IO.
     */
    public static void save(final DefaultDockableBarManager manager, final String filename, final String encoding, final PersistenceUtilsCallback.Save save) throws ParserConfigurationException, IOException {
        // Off the event dispatch thread the save runs on that thread and this call blocks until it
        // is done. Exceptions raised inside that task are passed back and thrown from this call.
        if (SwingUtilities.isEventDispatchThread()) {
            // On the event dispatch thread the document is built and written inline, so both
            // checked exceptions reach the caller unchanged.
            PersistenceUtils.saveXMLDocumentToFile(save(manager, save), filename, encoding);
        }
        else {
            // A one-slot array lets the anonymous Runnable hand a checked exception back to this
            // thread, because run() cannot throw it and the Runnable can only capture final
            // locals.
            final Exception[] failure = new Exception[1];
            try {
                // invokeAndWait blocks the calling thread until the save has run on the event
                // dispatch thread. So failure[0] is settled by the time the checks below read it.
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        try {
							PersistenceUtils.saveXMLDocumentToFile(save(manager, save), filename, encoding);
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
            catch (InterruptedException e) {
                //ignore
            }
            catch (InvocationTargetException e) {
                //ignore
            }
            // Only the two captured checked exceptions are rethrown. An interruption, or a runtime
            // exception wrapped in InvocationTargetException, leaves failure[0] null and this
            // method returns normally.
            if (failure[0] instanceof ParserConfigurationException) {
                throw (ParserConfigurationException) failure[0];
            }
            if (failure[0] instanceof IOException) {
                throw (IOException) failure[0];
            }
        }
    }

    /**
     * Save the current layout to the output stream in XML format.
     *
     * @param manager the DockableBarManager whose layout will be saved.
     * @param out     the OutputStream where the XML will be written to.
     * @throws java.io.IOException         if error happens during IO.
     */
    public static void save(DefaultDockableBarManager manager, OutputStream out) throws ParserConfigurationException, IOException {
        // Uses the default XML encoding and delegates to the stream overload that takes a
        // callback.
        save(manager, out, PersistenceUtils.getDefaultXmlEncoding());
    }

    /**
     * Save the current layout to the output stream in XML format.
     *
     * @param manager  the DockableBarManager whose layout will be saved.
     * @param out      the OutputStream where the XML will be written to.
     * @param encoding the encoding.
     * @throws java.io.IOException         if error happens during IO.
     */
    public static void save(DefaultDockableBarManager manager, final OutputStream out, final String encoding) throws ParserConfigurationException, IOException {
        // A null callback means only the layout itself is written to the stream.
        save(manager, out, encoding, null);
    }

    /**
     * Save the current layout to the OutputStream in XML format.
     *
     * @param manager  the DockableBarManager whose layout will be saved.
     * @param out      the OutputStream where the XML will be written to.
     * @param encoding the encoding.
     * @param save     if you want to save more persistent data, provide a Save object.
     * @throws java.io.IOException         if error happens during IO.
     */
    public static void save(final DefaultDockableBarManager manager, final OutputStream out, final String encoding, final PersistenceUtilsCallback.Save save) throws ParserConfigurationException, IOException {
        // On the event dispatch thread the stream is written before this call returns.
        if (SwingUtilities.isEventDispatchThread()) {
            PersistenceUtils.saveXMLDocumentToStream(save(manager, save), out, encoding);
        }
        else {
            // Off that thread the write is only queued with invokeLater, so this call returns
            // before any byte is written. The caller must keep the stream open until the queued
            // task has run.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    try {
						PersistenceUtils.saveXMLDocumentToStream(save(manager, save), out, encoding);
                    }
                    catch (ParserConfigurationException e) {
                        //ignore
                    }
                    catch (IOException e) {
                        // Inside the queued task an IOException is only printed and a
                        // ParserConfigurationException is dropped, so neither reaches the caller
                        // of the stream save.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Save the current layout to an XML document.
     *
     * @param manager the DockableBarManager whose layout will be saved.
     * @return the newly created XML document that represents the current layout.
     */
    public static Document save(DefaultDockableBarManager manager, PersistenceUtilsCallback.Save save) throws ParserConfigurationException {
        // The document starts empty, so saveToDocument always creates the LayoutPersistence root
        // itself.
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        saveToDocument(manager, doc, save);
        return doc;
    }

    /**
     * Saves to the given {@link Document}.
     */
    static void saveToDocument(DefaultDockableBarManager manager, Document doc, PersistenceUtilsCallback.Save save) {
        // Nothing is written while the manager is loading a layout, so a save triggered during a
        // load cannot record a half-built state; the document is left as it was.
        if (manager == null || manager.isLoadingLayoutData()) {
            return;
        }
        // Both calls must come before writeAllContexts reads getAllContexts, so the stored
        // contexts match what is on screen now.
        manager.removeExtraFloatingDockableBars();
        manager.saveCurrentContext();

        // An existing root is reused, so several managers can save into one document. Each call
        // appends another DockableBarManager element, and load later tells them apart by
        // persistenceName.
        Node rootNode = doc.getElementsByTagName("LayoutPersistence").item(0);
        if (rootNode == null) {
            rootNode = doc.createElement("LayoutPersistence");
            doc.appendChild(rootNode);
        }

        Element managerNode = doc.createElement("DockableBarManager");
        rootNode.appendChild(managerNode);

        // Written as a decimal string. internalLoad parses it with Short.valueOf, so a version
        // outside -32768..32767 makes the load fail and reset the manager to default.
        managerNode.setAttribute("version", "" + manager.getVersion()); //$NON-NLS-1$
        if (manager.getLayoutPersistenceName() != null) {
            managerNode.setAttribute("persistenceName", manager.getLayoutPersistenceName());
        }
        // Stored under the UndockedBounds tag. On load this element, or one named Bounds, is
        // applied only when the manager uses frame bounds.
        Rectangle undockedBounds = manager.getUnmaximizedBounds();
        if (undockedBounds != null) {
            Element bounds = doc.createElement(NODE_UNDOCKED_BOUNDS);
            managerNode.appendChild(bounds);
            bounds.setAttribute(ATTRIBUTE_X, "" + undockedBounds.x); //$NON-NLS-1$
            bounds.setAttribute(ATTRIBUTE_Y, "" + undockedBounds.y); //$NON-NLS-1$
            bounds.setAttribute(ATTRIBUTE_WIDTH, "" + undockedBounds.width); //$NON-NLS-1$
            bounds.setAttribute(ATTRIBUTE_HEIGHT, "" + undockedBounds.height); //$NON-NLS-1$
        }
        // The frame state is recorded only when the root pane container is a Frame. On load it is
        // put back into the manager's _state field as a raw integer.
        if (manager.getRootPaneContainer() instanceof Frame) {
            int frameState = PortingUtils.getFrameState((Frame) manager.getRootPaneContainer());
            managerNode.setAttribute(ATTRIBUTE_FRAME_STATE, "" + frameState);
        }

        // Contexts are written before any container. Loading reads children in document order, and
        // readDockableBar asks the manager for a key's context when it reads each bar.
        writeAllContexts(doc, managerNode, manager, save);

        // Each side is written only when its container has at least one row, so a side with no
        // bars has no element. internalLoad then creates an empty container for that side.
        DockableBarContainer container;
        container = manager.getDockableBarContainer(SwingConstants.EAST);
        if (container != null && container.getDockableBarList() != null && container.getDockableBarList().size() > 0) {
            Element containerNode = doc.createElement(NODE_DOCKABLE_BAR_CONTAINER);
            managerNode.appendChild(containerNode);
            // writeDockableBarContainer sets the side attribute again from container.getSide(), so
            // that value is the one finally stored.
            containerNode.setAttribute(ATTRIBUTE_SIDE, "" + SwingConstants.EAST); //$NON-NLS-1$
            writeDockableBarContainer(doc, containerNode, container, save);
        }
        container = manager.getDockableBarContainer(SwingConstants.SOUTH);
        if (container != null && container.getDockableBarList() != null && container.getDockableBarList().size() > 0) {
            Element containerNode = doc.createElement(NODE_DOCKABLE_BAR_CONTAINER);
            managerNode.appendChild(containerNode);
            containerNode.setAttribute(ATTRIBUTE_SIDE, "" + SwingConstants.SOUTH); //$NON-NLS-1$
            writeDockableBarContainer(doc, containerNode, container, save);
        }
        container = manager.getDockableBarContainer(SwingConstants.WEST);
        if (container != null && container.getDockableBarList() != null && container.getDockableBarList().size() > 0) {
            Element containerNode = doc.createElement(NODE_DOCKABLE_BAR_CONTAINER);
            managerNode.appendChild(containerNode);
            containerNode.setAttribute(ATTRIBUTE_SIDE, "" + SwingConstants.WEST); //$NON-NLS-1$
            writeDockableBarContainer(doc, containerNode, container, save);
        }
        container = manager.getDockableBarContainer(SwingConstants.NORTH);
        if (container != null && container.getDockableBarList() != null && container.getDockableBarList().size() > 0) {
            Element containerNode = doc.createElement(NODE_DOCKABLE_BAR_CONTAINER);
            managerNode.appendChild(containerNode);
            containerNode.setAttribute(ATTRIBUTE_SIDE, "" + SwingConstants.NORTH); //$NON-NLS-1$
            writeDockableBarContainer(doc, containerNode, container, save);
        }
        // The manager's floating list is read directly. Each floating window becomes its own
        // FloatingBarContainer element, in list order.
        FloatingDockableBars floatingDockableBars = manager._floatingDockableBars;
        if (floatingDockableBars != null && floatingDockableBars.size() > 0) {
            for (FloatingDockableBarContainer floatingContainer : (FloatingDockableBars<FloatingDockableBarContainer>) floatingDockableBars) {
                Element floatingContainerNode = doc.createElement(NODE_FLOATING_BAR_CONTAINER);
                managerNode.appendChild(floatingContainerNode);
                writeFloatingContainer(doc, floatingContainerNode, floatingContainer, save);
            }
        }
        // The manager-level callback runs last, so any data it appends comes after all contexts
        // and containers in the manager element.
        if (save != null) {
            save.save(doc, managerNode, manager);
        }
    }

    private static void writeFloatingContainer(Document doc, Element floatingContainerNode, FloatingDockableBarContainer floatingContainer, PersistenceUtilsCallback.Save save) {
        // Writes a Bounds element, then one DockableBar element for each bar in the content pane.
        // readFloatingContainer rebuilds the window from that pair.
        Rectangle bounds = floatingContainer.getBounds();
        // containers hidden off screen are stored at their on-screen position
        if (bounds.y < -5000) {
            // Example: y = -9600 is below -5000 and becomes 400. A y of exactly -5000 or above is
            // written as is.
            bounds.y += HIDE_OFFSCREEN_OFFSET;
        }
        Element boundsNode = doc.createElement(NODE_BOUNDS);
        floatingContainerNode.appendChild(boundsNode);
        boundsNode.setAttribute(ATTRIBUTE_X, "" + bounds.x); //$NON-NLS-1$
        boundsNode.setAttribute(ATTRIBUTE_Y, "" + bounds.y); //$NON-NLS-1$
        boundsNode.setAttribute(ATTRIBUTE_WIDTH, "" + bounds.width); //$NON-NLS-1$
        boundsNode.setAttribute(ATTRIBUTE_HEIGHT, "" + bounds.height); //$NON-NLS-1$

        // Only DockableBar children of the content pane are written; any other component there is
        // skipped and is not restored.
        for (int i = 0; i < floatingContainer.getContentPane().getComponentCount(); i++) {
            Component c = floatingContainer.getContentPane().getComponent(i);
            if (c instanceof DockableBar) {
                Element dockableBarNode = doc.createElement(NODE_DOCKABLE_BAR);
                floatingContainerNode.appendChild(dockableBarNode);
                writeDockableBar(doc, dockableBarNode, (DockableBar) c, save);
            }
        }
    }

    /**
     * Writes the nesting that readDockableBarContainer expects: one DockableBarList per row,
     * holding DockableBarItem elements with a start offset, each holding the bar. Rows with no
     * entries are skipped.
     */
    private static void writeDockableBarContainer(Document doc, Element containerNode, DockableBarContainer container, PersistenceUtilsCallback.Save save) {
        containerNode.setAttribute(ATTRIBUTE_SIDE, "" + container.getSide());

        for (Object o : container.getDockableBarList()) {
            if (o instanceof DockableBarList && ((DockableBarList) o).size() > 0) {
                Element listNode = doc.createElement(NODE_DOCKABLE_BAR_LIST);
                containerNode.appendChild(listNode);

                for (Object o2 : (DockableBarList) o) {
                    // An item whose component is not a DockableBar still gets an item element with
                    // its start but no bar child. On load such an item is dropped because no bar
                    // is found.
                    if (o2 instanceof DockableBarItem) {
                        Element itemNode = doc.createElement(NODE_DOCKABLE_BAR_ITEM);
                        listNode.appendChild(itemNode);
                        itemNode.setAttribute(ATTRIBUTE_START, "" + ((DockableBarItem) o2).getStart()); //$NON-NLS-1$
                        Component component = ((DockableBarItem) o2).getComponent();
                        if (component instanceof DockableBar) {
                            Element dockableBarNode = doc.createElement(NODE_DOCKABLE_BAR);
                            itemNode.appendChild(dockableBarNode);
                            writeDockableBar(doc, dockableBarNode, (DockableBar) component, save);
                        }
                    }
                }
            }
        }
        if (save != null) {
            save.save(doc, containerNode, container);
        }
    }

    private static void writeDockableBar(Document doc, Element dockableBarNode, DockableBar dockableBar, PersistenceUtilsCallback.Save save) {
        // Only the key and, for a CommandBar, the preferred row count are stored here. Mode, side
        // and size live in the bar's context element, and load finds the live bar again by this
        // key.
        dockableBarNode.setAttribute(ATTRIBUTE_KEY, dockableBar.getKey()); //$NON-NLS-1$
        if (dockableBar instanceof CommandBar) {
            dockableBarNode.setAttribute(ATTRIBUTE_PREFERRED_ROW_COUNT, "" + ((CommandBar) dockableBar).getPreferredRowCount()); //$NON-NLS-1$
        }
        if (save != null) {
            save.save(doc, dockableBarNode, dockableBar);
        }
    }

    /**
     * Writes one DockableBarContext element per map entry, in the map's iteration order. Integers
     * are stored as decimal strings and booleans as "1" or "0".
     */
    private static void writeAllContexts(Document doc, Element parent, DefaultDockableBarManager manager, PersistenceUtilsCallback.Save save) {
        Map<String, DockableBarContext> contexts = manager.getAllContexts();
        for (Object o : contexts.keySet()) {
            String key = (String) o;
            DockableBarContext context = contexts.get(key);
            Element contextNode = doc.createElement(NODE_CONTEXT);
            parent.appendChild(contextNode);
            contextNode.setAttribute(ATTRIBUTE_KEY, key);
            contextNode.setAttribute(ATTRIBUTE_DOCK_ID, "" + context.getDockID());
            contextNode.setAttribute(ATTRIBUTE_INIT_SIDE, "" + context.getInitSide());
            contextNode.setAttribute(ATTRIBUTE_INIT_INDEX, "" + context.getInitIndex());
            // Stored as "1" or "0". readContext treats anything but "1", including a missing
            // attribute, as false.
            contextNode.setAttribute(ATTRIBUTE_INIT_POSITION, context.isInitPosition() ? "1" : "0");
            contextNode.setAttribute(ATTRIBUTE_INIT_MODE, "" + context.getInitMode());
            contextNode.setAttribute(ATTRIBUTE_CURRENT_MODE, "" + context.getCurrentMode());
            contextNode.setAttribute(ATTRIBUTE_CURRENT_DOCK_SIDE, "" + context.getCurrentDockSide());
            contextNode.setAttribute(ATTRIBUTE_DOCKED_WIDTH, "" + context.getDockedWidth());
            contextNode.setAttribute(ATTRIBUTE_DOCKED_HEIGHT, "" + context.getDockedHeight());

            Rectangle undockedBounds = context.getUndockedBounds();
            if (undockedBounds != null) {
                Element bounds = doc.createElement(NODE_UNDOCKED_BOUNDS);
                contextNode.appendChild(bounds);
                bounds.setAttribute(ATTRIBUTE_X, "" + undockedBounds.x); //$NON-NLS-1$
                bounds.setAttribute(ATTRIBUTE_Y, "" + undockedBounds.y); //$NON-NLS-1$
                bounds.setAttribute(ATTRIBUTE_WIDTH, "" + undockedBounds.width); //$NON-NLS-1$
                bounds.setAttribute(ATTRIBUTE_HEIGHT, "" + undockedBounds.height); //$NON-NLS-1$
            }

            // Up to four DockableBarPreviousState children, one for each non-null state. They are
            // told apart only by their type attribute, so their order does not matter on load.
            if (context.getHiddenPreviousState() != null) {
                Element hiddenPreviousState = doc.createElement(NODE_PREVIOUS_STATE);
                contextNode.appendChild(hiddenPreviousState);
                hiddenPreviousState.setAttribute(ATTRIBUTE_TYPE, PREVIOUS_STATE_HIDDEN);
                writePreviousState(doc, hiddenPreviousState, context.getHiddenPreviousState(), save);
            }

            if (context.getClosePreviousState() != null) {
                Element closePreviousState = doc.createElement(NODE_PREVIOUS_STATE);
                contextNode.appendChild(closePreviousState);
                closePreviousState.setAttribute(ATTRIBUTE_TYPE, PREVIOUS_STATE_CLOSE);
                writePreviousState(doc, closePreviousState, context.getClosePreviousState(), save);
            }

            if (context.getDockPreviousState() != null) {
                Element dockPreviousState = doc.createElement(NODE_PREVIOUS_STATE);
                contextNode.appendChild(dockPreviousState);
                dockPreviousState.setAttribute(ATTRIBUTE_TYPE, PREVIOUS_STATE_DOCK);
                writePreviousState(doc, dockPreviousState, context.getDockPreviousState(), save);
            }

            if (context.getFloatPreviousState() != null) {
                Element floatPreviousState = doc.createElement(NODE_PREVIOUS_STATE);
                contextNode.appendChild(floatPreviousState);
                floatPreviousState.setAttribute(ATTRIBUTE_TYPE, PREVIOUS_STATE_FLOAT);
                writePreviousState(doc, floatPreviousState, context.getFloatPreviousState(), save);
            }
            // The per-context callback sees the element after its bounds and previous states have
            // been appended.
            if (save != null) {
                save.save(doc, contextNode, context);
            }
        }
    }

    /**
     * Writes the scalar fields as attributes, then an optional Bounds element, then
     * DockableBarChild and DockableBarParentState children. readPreviousState and readParentState
     * read the same shape back.
     */
    private static void writePreviousState(Document doc, Element state, PreviousState previousState, PersistenceUtilsCallback.Save save) {
        state.setAttribute(ATTRIBUTE_MODE, "" + previousState.mode);
        state.setAttribute(ATTRIBUTE_DOCK_ID, "" + previousState.dockID);
        state.setAttribute(ATTRIBUTE_SIDE, "" + previousState.side);
        state.setAttribute(ATTRIBUTE_FC_ID, "" + previousState.fcID);
        state.setAttribute(ATTRIBUTE_START, "" + previousState.start);
        state.setAttribute(ATTRIBUTE_ROW, "" + previousState.row);
        state.setAttribute(ATTRIBUTE_NEW_ROW, previousState.newRow ? "1" : "0");

        Rectangle bounds = previousState.rcBounds;
        if (bounds != null) {
            Element boundsNode = doc.createElement(NODE_BOUNDS);
            state.appendChild(boundsNode);
            boundsNode.setAttribute(ATTRIBUTE_X, "" + bounds.x); //$NON-NLS-1$
            boundsNode.setAttribute(ATTRIBUTE_Y, "" + bounds.y); //$NON-NLS-1$
            boundsNode.setAttribute(ATTRIBUTE_WIDTH, "" + bounds.width); //$NON-NLS-1$
            boundsNode.setAttribute(ATTRIBUTE_HEIGHT, "" + bounds.height); //$NON-NLS-1$
        }

        // Each entry is written with string concatenation but read back with Integer.valueOf. An
        // entry whose text is not an integer would make the whole load fail.
        if (previousState.fcChildren != null) {
            for (Object fcChild : previousState.fcChildren) {
                Element child = doc.createElement(NODE_CHILD);
                state.appendChild(child);
                child.setAttribute(ATTRIBUTE_DOCK_ID, "" + fcChild);
            }
        }

        // Entries that are not PreviousState.ParentState are skipped without a trace in the
        // document.
        if (previousState.parentStates != null) {
            for (Object state1 : previousState.parentStates) {
                if (state1 instanceof PreviousState.ParentState) {
                    Element parentState = doc.createElement(NODE_PARENT_STATE);
                    state.appendChild(parentState);
                    parentState.setAttribute(ATTRIBUTE_CC_ID, "" + ((PreviousState.ParentState) state1).ccID);
                    parentState.setAttribute(ATTRIBUTE_DOCK_ID, "" + ((PreviousState.ParentState) state1).myID);
                    parentState.setAttribute(ATTRIBUTE_ORIENTATION, "" + ((PreviousState.ParentState) state1).orientation);

                    // Nested child ids sit under their parent-state element, not under the state,
                    // so readParentState finds them separately from the fcChildren ids.
                    if (((PreviousState.ParentState) state1).ccChildren != null) {
                        for (Object ccChild : ((PreviousState.ParentState) state1).ccChildren) {
                            Element child = doc.createElement(NODE_CHILD);
                            parentState.appendChild(child);
                            child.setAttribute(ATTRIBUTE_DOCK_ID, "" + ccChild);
                        }
                    }
                }
            }
        }
        // The callback runs after all children are appended, so caller data follows the structural
        // nodes.
        if (save != null) {
            save.save(doc, state, previousState);
        }
    }

    public static void load(DefaultDockableBarManager manager, InputStream in) throws ParserConfigurationException, SAXException, IOException {
        // A null callback means only the structural layout is restored.
        load(manager, in, null);
    }

    public static void load(DefaultDockableBarManager manager, InputStream in, PersistenceUtilsCallback.Load load) throws ParserConfigurationException, SAXException, IOException {
        // Parsing happens on the calling thread. Only applying the document to the manager may
        // move to the event dispatch thread.
        Document doc = PersistenceUtils.getDocument(in);
        load(manager, doc, load);
    }

    /**
     * Loads from a file with the given name. After this, all layout information will be restored.
     *
     * @param manager  the DockableBarManager whose layout will be loaded.
     * @param filename the file name.
     * @throws java.io.IOException         if error happens during IO.
     */
    public static void load(DefaultDockableBarManager manager, String filename) throws ParserConfigurationException, SAXException, IOException {
        // Delegates with no callback, so only the structural layout is read.
        load(manager, filename, null);
    }

    /**
     * Loads from a file with the given name. After this, all layout information will be restored.
     * @param manager  the DockableBarManager whose layout will be loaded.
     * @param filename the file name.
     * @param load     if you want to include more data to read during the load, provide a Load object.
     * @throws java.io.IOException         if error happens during IO.
     */
    public static void load(DefaultDockableBarManager manager, String filename, PersistenceUtilsCallback.Load load) throws ParserConfigurationException, SAXException, IOException {
        // As with the stream overload, a parse error is thrown here before the manager is touched.
        Document doc = PersistenceUtils.getDocument(filename);
        load(manager, doc, load);
    }

    /**
     * Loads from the Document.
     */
    public static void load(final DefaultDockableBarManager manager, final Document doc, final PersistenceUtilsCallback.Load load) {
        // On the event dispatch thread the layout is applied before this call returns. Elsewhere
        // it is only queued with invokeLater and this call returns at once. In both cases
        // internalLoad's true or false result is discarded.
        if (SwingUtilities.isEventDispatchThread()) {
            internalLoad(manager, doc, load);
        }
        else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    internalLoad(manager, doc, load);
                }
            });
        }
    }

    /**
     * Loads from the Document.
     */
    static boolean internalLoad(DefaultDockableBarManager manager, Document doc, PersistenceUtilsCallback.Load load) {
        // Returns true once the layout is applied. It returns false after resetToDefault when no
        // matching manager element exists or when anything throws. The existing layout is cleared
        // first in all cases.
        try {
            manager.clearLayout();
            Node rootNode = doc.getElementsByTagName("LayoutPersistence").item(0);
            Node node = null;

            if (rootNode != null) {
                NodeList managers = rootNode.getChildNodes();
                // Only direct children of the first LayoutPersistence element are searched, and
                // the first DockableBarManager whose persistenceName matches the manager's wins. A
                // missing attribute leaves name null for the comparison.
                for (int i = 0; i < managers.getLength(); i++) {
                    Node n = managers.item(i);
                    if ("DockableBarManager".equals(n.getNodeName())) {
                        String name = null;
                        NamedNodeMap attributes = n.getAttributes();
                        for (int j = 0; j < attributes.getLength(); j++) {
                            Node attr = attributes.item(j);
                            if ("persistenceName".equals(attr.getNodeName())) {
                                name = attr.getNodeValue();
                                break;
                            }
                        }
                        if (JideSwingUtilities.equals(name, manager.getLayoutPersistenceName())) {
                            node = n;
                            break;
                        }
                    }
                }
            }

            // No matching element, including a document with no LayoutPersistence root, gives
            // default layout and false.
            if (node == null) {
                manager.resetToDefault();
                return false;
            }

            String versionString = null;
            String frameStateString = null;
            // Despite its type, this set collects the keys of bars that readDockableBar found not
            // hidden. Those keys are later removed from the manager's hidden list.
            HiddenDockableBars hiddenDockableBars = new HiddenDockableBars();
            NamedNodeMap attributes = node.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                Node attr = attributes.item(i);
                if ("version".equals(attr.getNodeName())) {
                    versionString = attr.getNodeValue();
                }
                if (ATTRIBUTE_FRAME_STATE.equals(attr.getNodeName())) {
                    frameStateString = attr.getNodeValue();
                }
            }
            // A non-numeric or out-of-range version throws here and is caught below, so the whole
            // load falls back to default.
            if (versionString != null) {
                manager.setVersion(Short.valueOf(versionString));
            }
            if (frameStateString != null) {
                manager._state = Integer.valueOf(frameStateString);
            }

            // Ensures the floating list exists before floating containers are added to it further
            // down.
            if (manager._floatingDockableBars == null) {
                manager._floatingDockableBars = new FloatingDockableBars();
            }

            // Children are handled in document order. A saved file lists contexts before
            // containers, so each bar's context is already in the manager's map when the bar is
            // read.
            NodeList children = node.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node n = children.item(i);
                if (NODE_CONTEXT.equals(n.getNodeName())) {
                    readContext(doc, n, manager.getAllContexts(), load);
                }
                else if ((NODE_UNDOCKED_BOUNDS.equals(n.getNodeName()) || NODE_BOUNDS.equals(n.getNodeName())) && manager.isUseFrameBounds()) {
                    manager._unmaximizedBounds = readBounds(n);
                }
                else if (NODE_DOCKABLE_BAR_CONTAINER.equals(n.getNodeName())) {
                    DockableBarContainer dockableBarContainer = readDockableBarContainer(doc, manager, hiddenDockableBars, n, load);
                    // A container whose side is not one of the four constants is built but never
                    // attached. A second container for the same side replaces the first.
                    switch (dockableBarContainer.getSide()) {
                        case SwingConstants.EAST:
                            manager._eastDockableBarContainer = dockableBarContainer;
                            break;
                        case SwingConstants.SOUTH:
                            manager._southDockableBarContainer = dockableBarContainer;
                            break;
                        case SwingConstants.WEST:
                            manager._westDockableBarContainer = dockableBarContainer;
                            break;
                        case SwingConstants.NORTH:
                            manager._northDockableBarContainer = dockableBarContainer;
                            break;
                    }
                }
                else if (NODE_FLOATING_BAR_CONTAINER.equals(n.getNodeName())) {
                    FloatingDockableBarContainer fContainer = readFloatingContainer(doc, manager, hiddenDockableBars, n, load);
                    // readFloatingContainer returns null when no bar in the element could be
                    // matched. instanceof is false for null, so such an entry is not added.
                    if (fContainer instanceof FloatingDockableBarContainer) {
                        fContainer.setVisible(true);
                        manager._floatingDockableBars.add(fContainer);
                    }
                }
            }
            // The manager-level callback runs after all children are read but before bars are
            // shown again and the manager is realized.
            if (load != null && node instanceof Element) {
                load.load(doc, (Element) node, manager);
            }

            if (manager.getAllContexts() != null) {
                Set set = manager.getAllContexts().keySet();
                // Every key with a context, from the file or already registered, ends up in the
                // hidden list. A bar the manager doesn't know is created by the factory if there
                // is one. Iterating over a copied key array keeps the loop valid even if adding a
                // bar or setting its context changes the map.
                for (Object o : set.toArray(new String[set.size()])) {
                    String key = (String) o;
                    DockableBar dockableBar = manager.getDockableBar(key);
                    if (dockableBar == null) {
                        DockableBarFactory factory = manager.getDockableBarFactory();
                        if (factory != null) {
                            dockableBar = factory.create(key);
                            manager.addDockableBar(dockableBar);
                        }
                    }
                    if (dockableBar != null) {
                        dockableBar.setContext(manager.getAllContexts().get(key));
                    }
                    // The key is added even when no bar exists for it. The show loop below then
                    // finds null for it and skips it.
                    manager._hiddenDockableBars.add(key);
                }
            }

            // Only keys that stay hidden after the layout is rebuilt remain. For example, keys {A,
            // B, C} with A read not hidden from a container leave {B, C}.
            manager._hiddenDockableBars.removeAll(hiddenDockableBars);

            // Each side missing from the document gets a fresh empty container, so all four
            // BorderLayout regions of the content container are filled.
            if (manager._eastDockableBarContainer == null) {
                manager._eastDockableBarContainer = manager.createDockableBarContainer();
                manager._eastDockableBarContainer.setSide(SwingConstants.EAST);
                manager._eastDockableBarContainer.invalidate();
            }
            if (manager._southDockableBarContainer == null) {
                manager._southDockableBarContainer = manager.createDockableBarContainer();
                manager._southDockableBarContainer.setSide(SwingConstants.SOUTH);
                manager._southDockableBarContainer.invalidate();
            }
            if (manager._westDockableBarContainer == null) {
                manager._westDockableBarContainer = manager.createDockableBarContainer();
                manager._westDockableBarContainer.setSide(SwingConstants.WEST);
                manager._westDockableBarContainer.invalidate();
            }
            if (manager._northDockableBarContainer == null) {
                manager._northDockableBarContainer = manager.createDockableBarContainer();
                manager._northDockableBarContainer.setSide(SwingConstants.NORTH);
                manager._northDockableBarContainer.invalidate();
            }

            manager.getContentContainer().add(manager._eastDockableBarContainer, BorderLayout.EAST);
            manager.getContentContainer().add(manager._southDockableBarContainer, BorderLayout.SOUTH);
            manager.getContentContainer().add(manager._westDockableBarContainer, BorderLayout.WEST);
            manager.getContentContainer().add(manager._northDockableBarContainer, BorderLayout.NORTH);

            // Walks from the end. If showDockableBar removes the entry from this list, the indices
            // still to visit stay valid. A bar is shown only when it is known and not flagged
            // hidden.
            for (int i = manager._hiddenDockableBars.size() - 1; i >= 0; i--) {
                DockableBar dockableBar = manager.getDockableBar(manager._hiddenDockableBars.get(i));
                if (dockableBar != null && !dockableBar.isHidden()) {
                    manager.showDockableBar(dockableBar);
                }
            }

            // Bounds state is set and the manager is marked realized only after all containers are
            // in place.
            manager.setBoundsState();
            manager.setRealized(true);
        }
        catch (Exception e) {
            manager.resetToDefault();
            return false;
        }
        return true;
    }

    private static FloatingDockableBarContainer readFloatingContainer(Document doc, DockableBarManager manager, HiddenDockableBars hiddenDockableBars, Node node, PersistenceUtilsCallback.Load load) {
        FloatingDockableBarContainer floatingDockableBarContainer;
        // The floating window's owner follows the root pane container type. A Dialog owns it
        // directly, an Applet's enclosing frame is used, and anything else is treated as a Frame.
        if (manager.getRootPaneContainer() instanceof Dialog) {
            floatingDockableBarContainer = manager.createFloatingDockableBarContainer((Dialog) manager.getRootPaneContainer());
        }
        else if (manager.getRootPaneContainer() instanceof Applet) {
            floatingDockableBarContainer = manager.createFloatingDockableBarContainer(JideSwingUtilities.getFrame((Applet) manager.getRootPaneContainer()));
        }
        else {
            floatingDockableBarContainer = manager.createFloatingDockableBarContainer((Frame) manager.getRootPaneContainer());
        }

        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node childNode = children.item(i);
            if (NODE_DOCKABLE_BAR.equals(childNode.getNodeName())) {
                // A bar element without a key, or with a key the manager doesn't know, gives null
                // and is left out of this window.
                DockableBar dockableBar = readDockableBar(doc, manager, hiddenDockableBars, childNode, load);
                if (dockableBar == null) {
                    continue;
                }
                floatingDockableBarContainer.getContentPane().add(dockableBar);
                // Floating bars are always laid out horizontally here, whatever orientation their
                // context set in readDockableBar.
                dockableBar.setOrientation(SwingConstants.HORIZONTAL);
                // A hidden bar stays in the content pane but is not switched to floating. A veto
                // of the mode change is ignored and the bar stays in the window.
                if (!dockableBar.isHidden()) {
                    try {
                        dockableBar.setFloating();
                    }
                    catch (PropertyVetoException e) {
                        // ignore
                    }
                }
            }
            else if (NODE_BOUNDS.equals(childNode.getNodeName())) {
                // The window is sized by PortingUtils.overlapWithScreenBounds applied to the
                // stored rectangle. The Bounds element may come before or after the bars.
                Rectangle bounds = readBounds(childNode);
                bounds = PortingUtils.overlapWithScreenBounds(floatingDockableBarContainer, bounds);
                floatingDockableBarContainer.setBounds(bounds);
            }
        }
        // A window left without bars is disposed and null is returned, so no empty floating window
        // survives a load. The callback is not called for it.
        if (floatingDockableBarContainer.getContentPane().getComponentCount() == 0) {
            floatingDockableBarContainer.dispose();
            return null;
        }
        if (load != null && node instanceof Element) {
            load.load(doc, (Element) node, floatingDockableBarContainer);
        }

        return floatingDockableBarContainer;
    }

    private static DockableBarContainer readDockableBarContainer(Document doc, DefaultDockableBarManager manager, HiddenDockableBars hiddenDockableBars, Node node, PersistenceUtilsCallback.Load load) {
        // Without a side attribute the container keeps whatever side createDockableBarContainer
        // gave it.
        DockableBarContainer dockableBarContainer = manager.createDockableBarContainer();
        String sideString = null;
        NamedNodeMap attributes = node.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attr = attributes.item(i);
            if (ATTRIBUTE_SIDE.equals(attr.getNodeName())) {
                sideString = attr.getNodeValue();
            }
        }
        if (sideString != null) {
            dockableBarContainer.setSide(Integer.valueOf(sideString));
        }

        NodeList children = node.getChildNodes();
        // The row structure is built detached and only attached by setDockableBarList at the end.
        // Each list is created with its parent list and each row with the container.
        DockableBarListList listList = new DockableBarListList(dockableBarContainer);
        for (int i = 0; i < children.getLength(); i++) {
            Node childNode = children.item(i);
            if (NODE_DOCKABLE_BAR_LIST.equals(childNode.getNodeName())) {
                // A row is added as soon as its element is seen, so a DockableBarList element
                // whose items all fail still yields an empty row.
                DockableBarList list = new DockableBarList(listList);
                listList.add(list);

                NodeList grandchildren = childNode.getChildNodes();
                for (int j = 0; j < grandchildren.getLength(); j++) {
                    Node grandchild = grandchildren.item(j);
                    if (NODE_DOCKABLE_BAR_ITEM.equals(grandchild.getNodeName())) {
                        String start = null;
                        DockableBar dockableBar = null;

                        NamedNodeMap attrs = grandchild.getAttributes();
                        for (int k = 0; k < attrs.getLength(); k++) {
                            Node attr = attrs.item(k);
                            if (ATTRIBUTE_START.equals(attr.getNodeName())) {
                                start = attr.getNodeValue();
                            }
                        }

                        NodeList greatGrandchildren = grandchild.getChildNodes();
                        // If an item holds more than one DockableBar element, the last one read is
                        // kept.
                        for (int k = 0; k < greatGrandchildren.getLength(); k++) {
                            Node greatGrandchild = greatGrandchildren.item(k);
                            if (NODE_DOCKABLE_BAR.equals(greatGrandchild.getNodeName())) {
                                dockableBar = readDockableBar(doc, manager, hiddenDockableBars, greatGrandchild, load);
                            }
                        }

                        // Items without a start or without a known bar are dropped. Otherwise the
                        // bar is switched to horizontal or vertical docking from the container's
                        // orientation, and a veto does not stop it being added. Example:
                        // start="120" with a known bar gives DockableBarItem(bar, 120).
                        if (start != null && dockableBar != null) {
                            try {
                                if (dockableBarContainer.getOrientation() == SwingConstants.HORIZONTAL) {
                                    dockableBar.setHoriDocked();
                                }
                                else {
                                    dockableBar.setVertDocked();
                                }
                            }
                            catch (PropertyVetoException e) {
                                // ignore
                            }
                            list.add(new DockableBarItem(dockableBar, Integer.valueOf(start)));
                        }
                    }
                }
            }
        }
        // The rebuilt rows replace the container's list in one step. The callback then sees a
        // fully populated container.
        dockableBarContainer.setDockableBarList(listList);
        if (load != null && node instanceof Element) {
            load.load(doc, (Element) node, dockableBarContainer);
        }

        return dockableBarContainer;
    }

    /**
     * Returns the manager's live bar for the stored key, after applying its context, orientation,
     * visibility and row count. Returns null when the key attribute is missing or unknown, and in
     * that case the callback is not run.
     */
    private static DockableBar readDockableBar(Document doc, DockableBarManager manager, HiddenDockableBars hiddenDockableBars, Node node, PersistenceUtilsCallback.Load load) {
        String key = null;
        String preferredRowCount = null;
        NamedNodeMap attrs = node.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Node attr = attrs.item(i);
            if (ATTRIBUTE_KEY.equals(attr.getNodeName())) {
                key = attr.getNodeValue();
            }
            else if (ATTRIBUTE_PREFERRED_ROW_COUNT.equals(attr.getNodeName())) {
                preferredRowCount = attr.getNodeValue();
            }
        }

        if (key == null) {
            return null;
        }
        DockableBar dockableBar = manager.getDockableBar(key);
        if (dockableBar != null) {
            DockableBarContext context = manager.getDockableBarContextOf(key);
            if (context != null) {
                dockableBar.setContext(context);
                // Orientation follows the context's docked direction: vertical when it reports
                // vertical docking, horizontal otherwise.
                if (context.isVertDocked()) {
                    dockableBar.setOrientation(SwingConstants.VERTICAL);
                }
                else {
                    dockableBar.setOrientation(SwingConstants.HORIZONTAL);
                }
            } else {
                // With no context for the key, only a message is printed and the bar keeps
                // whatever context it had.
                System.err.println("DockableBarContext shouldn't be null");
            }
            // Records bars that are not hidden, so internalLoad can drop them from the manager's
            // hidden list.
            if (!dockableBar.isHidden()) {
                hiddenDockableBars.add(key);
            }
            // A bar's visibility is made to match its hidden flag, so hidden bars placed in a
            // container stay invisible.
            dockableBar.setVisible(!dockableBar.isHidden());
            if (dockableBar instanceof CommandBar && preferredRowCount != null) {
                ((CommandBar) dockableBar).setPreferredRowCount(Integer.valueOf(preferredRowCount));
            }
            if (load != null && node instanceof Element) {
                load.load(doc, (Element) node, dockableBar);
            }
        }
        return dockableBar;
    }

    /**
     * Any of the four attributes that is missing stays 0, because a new Rectangle is all zeros. A
     * non-numeric value throws NumberFormatException and ends the load.
     */
    private static Rectangle readBounds(Node node) {
        String x = null;
        String y = null;
        String width = null;
        String height = null;

        NamedNodeMap attributes = node.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attr = attributes.item(i);
            if (ATTRIBUTE_X.equals(attr.getNodeName())) {
                x = attr.getNodeValue();
            }
            else if (ATTRIBUTE_Y.equals(attr.getNodeName())) {
                y = attr.getNodeValue();
            }
            else if (ATTRIBUTE_WIDTH.equals(attr.getNodeName())) {
                width = attr.getNodeValue();
            }
            else if (ATTRIBUTE_HEIGHT.equals(attr.getNodeName())) {
                height = attr.getNodeValue();
            }
        }
        Rectangle bounds = new Rectangle();
        if (x != null) {
            bounds.x = Integer.valueOf(x);
        }
        if (y != null) {
            bounds.y = Integer.valueOf(y);
        }
        if (width != null) {
            bounds.width = Integer.valueOf(width);
        }
        if (height != null) {
            bounds.height = Integer.valueOf(height);
        }
        return bounds;
    }

    /**
     * Builds a new context from the element and stores it under its key in the given map, which
     * internalLoad passes as the manager's own context map. Returns the key; internalLoad ignores
     * the result.
     */
    private static String readContext(Document doc, Node node, Map<String, DockableBarContext> contexts, PersistenceUtilsCallback.Load load) {
        DockableBarContext context = new DockableBarContext();

        String key = null;
        String dockID = null;
        String initSide = null;
        String initIndex = null;
        String initPosition = null;
        String initMode = null;
        String currentMode = null;
        String currentDockSide = null;
        String dockedWidth = null;
        String dockedHeight = null;

        NamedNodeMap attributes = node.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attr = attributes.item(i);
            if (ATTRIBUTE_KEY.equals(attr.getNodeName())) {
                key = attr.getNodeValue();
            }
            else if (ATTRIBUTE_DOCK_ID.equals(attr.getNodeName())) {
                dockID = attr.getNodeValue();
            }
            else if (ATTRIBUTE_INIT_SIDE.equals(attr.getNodeName())) {
                initSide = attr.getNodeValue();
            }
            else if (ATTRIBUTE_INIT_INDEX.equals(attr.getNodeName())) {
                initIndex = attr.getNodeValue();
            }
            else if (ATTRIBUTE_INIT_POSITION.equals(attr.getNodeName())) {
                initPosition = attr.getNodeValue();
            }
            else if (ATTRIBUTE_INIT_MODE.equals(attr.getNodeName())) {
                initMode = attr.getNodeValue();
            }
            else if (ATTRIBUTE_CURRENT_MODE.equals(attr.getNodeName())) {
                currentMode = attr.getNodeValue();
            }
            else if (ATTRIBUTE_CURRENT_DOCK_SIDE.equals(attr.getNodeName())) {
                currentDockSide = attr.getNodeValue();
            }
            else if (ATTRIBUTE_DOCKED_WIDTH.equals(attr.getNodeName())) {
                dockedWidth = attr.getNodeValue();
            }
            else if (ATTRIBUTE_DOCKED_HEIGHT.equals(attr.getNodeName())) {
                dockedHeight = attr.getNodeValue();
            }
        }

        // Previous states are parsed while walking the children, but the scalar attributes
        // gathered above are applied only after this loop.
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node childNode = children.item(i);
            if (NODE_UNDOCKED_BOUNDS.equals(childNode.getNodeName())) {
                context.setUndockedBounds(readBounds(childNode));
            }
            else if (NODE_PREVIOUS_STATE.equals(childNode.getNodeName())) {
                // A DockableBarPreviousState element without a type attribute, or with an unknown
                // type, is skipped. A repeated type replaces the earlier state.
                NamedNodeMap attrs = childNode.getAttributes();
                for (int j = 0; j < attrs.getLength(); j++) {
                    Node attr = attrs.item(j);
                    if (ATTRIBUTE_TYPE.equals(attr.getNodeName())) {
                        String s = attr.getNodeValue();
                        if (PREVIOUS_STATE_HIDDEN.equals(s)) {
                            context.setHiddenPreviousState(readPreviousState(doc, childNode, load));
                        }
                        else if (PREVIOUS_STATE_DOCK.equals(s)) {
                            context.setDockPreviousState(readPreviousState(doc, childNode, load));
                        }
                        else if (PREVIOUS_STATE_CLOSE.equals(s)) {
                            context.setClosePreviousState(readPreviousState(doc, childNode, load));
                        }
                        else if (PREVIOUS_STATE_FLOAT.equals(s)) {
                            context.setFloatPreviousState(readPreviousState(doc, childNode, load));
                        }
                    }
                }
            }
        }
        // Each numeric setting is applied only when present, so a missing attribute keeps the new
        // context's default.
        if (dockID != null) {
            context.setDockID(Integer.valueOf(dockID));
        }
        if (initSide != null) {
            context.setInitSide(Integer.valueOf(initSide));
        }
        if (initIndex != null) {
            context.setInitIndex(Integer.valueOf(initIndex));
        }
        // initPosition is true only for the exact string "1", so a missing attribute gives false.
        context.setInitPosition("1".equals(initPosition));

        if (initMode != null) {
            context.setInitMode(Integer.valueOf(initMode));
        }
        if (currentMode != null) {
            context.setCurrentMode(Integer.valueOf(currentMode));
        }
        if (currentDockSide != null) {
            context.setCurrentDockSide(Integer.valueOf(currentDockSide));
        }
        if (dockedWidth != null) {
            context.setDockedWidth(Integer.valueOf(dockedWidth));
        }
        if (dockedHeight != null) {
            context.setDockedHeight(Integer.valueOf(dockedHeight));
        }

        // When a context already exists for the key, its init index, mode, side and subindex
        // replace the values just read. The initial placement set up in code therefore wins over
        // the file, while dock id, current mode and side, sizes, bounds and previous states come
        // from the file.
        Object previous = contexts.remove(key);
        if (previous instanceof DockableBarContext) {
            context.setInitIndex(((DockableBarContext) previous).getInitIndex());
            context.setInitMode(((DockableBarContext) previous).getInitMode());
            context.setInitSide(((DockableBarContext) previous).getInitSide());
            context.setInitSubindex(((DockableBarContext) previous).getInitSubindex());
        }
        // The new context always replaces the old entry, so a repeated key in the file keeps only
        // the last one read.
        contexts.put(key, context);

        // The per-context callback sees the finished context, after the values from any existing
        // context were copied in.
        if (load != null && node instanceof Element) {
            load.load(doc, (Element) node, context);
        }

        return key;
    }

    /**
     * Attributes that are missing keep PreviousState's defaults, and a non-numeric one throws and
     * ends the load. newRow is true only for "1".
     */
    private static PreviousState readPreviousState(Document doc, Node node, PersistenceUtilsCallback.Load load) {
        PreviousState state = new PreviousState();
        NamedNodeMap attributes = node.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attr = attributes.item(i);
            if (ATTRIBUTE_MODE.equals(attr.getNodeName())) {
                state.mode = Integer.valueOf(attr.getNodeValue());
            }
            else if (ATTRIBUTE_DOCK_ID.equals(attr.getNodeName())) {
                state.dockID = Integer.valueOf(attr.getNodeValue());
            }
            else if (ATTRIBUTE_START.equals(attr.getNodeName())) {
                state.start = Integer.valueOf(attr.getNodeValue());
            }
            else if (ATTRIBUTE_SIDE.equals(attr.getNodeName())) {
                state.side = Integer.valueOf(attr.getNodeValue());
            }
            else if (ATTRIBUTE_ROW.equals(attr.getNodeName())) {
                state.row = Integer.valueOf(attr.getNodeValue());
            }
            else if (ATTRIBUTE_NEW_ROW.equals(attr.getNodeName())) {
                state.newRow = "1".equals(attr.getNodeValue());
            }
            else if (ATTRIBUTE_FC_ID.equals(attr.getNodeName())) {
                state.fcID = Integer.valueOf(attr.getNodeValue());
            }
        }

        // Both lists are always created, even when the element has no children. A state saved with
        // null lists therefore comes back with empty lists.
        state.fcChildren = new ArrayList<Object>();
        state.parentStates = new ArrayList<>();

        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (NODE_BOUNDS.equals(child.getNodeName())) {
                state.rcBounds = readBounds(child);
            }
            else if (NODE_CHILD.equals(child.getNodeName())) {
                NamedNodeMap attrs = child.getAttributes();
                for (int j = 0; j < attrs.getLength(); j++) {
                    Node attr = attrs.item(j);
                    if (ATTRIBUTE_DOCK_ID.equals(attr.getNodeName())) {
                        state.fcChildren.add(Integer.valueOf(attr.getNodeValue()));
                    }
                }
            }
            else if (NODE_PARENT_STATE.equals(child.getNodeName())) {
                // Parent states are appended in document order, matching the order
                // writePreviousState wrote them in.
                state.parentStates.add(readParentState(child));
            }
        }

        // The callback receives the state after bounds, child ids and parent states are filled in.
        if (load != null && node instanceof Element) {
            load.load(doc, (Element) node, state);
        }

        return state;
    }

    /**
     * Reads ccId, dockId and orientation from the element, then collects the dockId of each
     * DockableBarChild under it into ccChildren. Unlike the other readers, it does not call the
     * load callback.
     */
    private static PreviousState.ParentState readParentState(Node parentState) {
        PreviousState.ParentState state = new PreviousState.ParentState();

        NamedNodeMap attributes = parentState.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attr = attributes.item(i);
            if (ATTRIBUTE_CC_ID.equals(attr.getNodeName())) {
                state.ccID = Integer.valueOf(attr.getNodeValue());
            }
            else if (ATTRIBUTE_DOCK_ID.equals(attr.getNodeName())) {
                state.myID = Integer.valueOf(attr.getNodeValue());
            }
            else if (ATTRIBUTE_ORIENTATION.equals(attr.getNodeName())) {
                state.orientation = Integer.valueOf(attr.getNodeValue());
            }
        }

        // Always creates ccChildren, so a parent state with no children comes back with an empty
        // list rather than null.
        state.ccChildren = new ArrayList<Object>();

        NodeList children = parentState.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (NODE_CHILD.equals(child.getNodeName())) {
                NamedNodeMap attrs = child.getAttributes();
                for (int j = 0; j < attrs.getLength(); j++) {
                    Node attr = attrs.item(j);
                    if (ATTRIBUTE_DOCK_ID.equals(attr.getNodeName())) {
                        state.ccChildren.add(Integer.valueOf(attr.getNodeValue()));
                    }
                }
            }
        }

        return state;
    }
}
