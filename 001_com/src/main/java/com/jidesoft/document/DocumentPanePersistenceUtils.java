package com.jidesoft.document;

import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.LayoutPersistence;
import com.jidesoft.swing.PersistenceUtils;
import com.jidesoft.utils.PersistenceUtilsCallback;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * DocumentPanePersistenceUtils is a helper class used to save and load LayoutPersistence
 * of DocumentPane. In order to be used, DocumentPane must have LayoutPersistence set.
 * <p>
 * In order to save the layout, use one of the save methods in DocumentPanePersistenceUtils.
 * <p>
 * In order to load the layout, use one of the load methods in DocumentPanePersistenceUtils.

 * @see com.jidesoft.swing.PersistenceUtils
 */
public class DocumentPanePersistenceUtils {

    private static final String NODE_DOCUMENT_GROUP = "DocumentGroup";
    private static final String NODE_FLOATING_CONTAINER = "FloatingDocumentContainer";
    private static final String NODE_DOCUMENT = "Document";
    private static final String NODE_BOUNDS = "Bounds";
    private static final String ATTRIBUTE_ORIENTATION = "orientation";
    private static final String ATTRIBUTE_PROPORTION_LAYOUT = "proportionLayout";
    private static final String ATTRIBUTE_INITIALLY_EVEN = "initiallyEven";
    private static final String ATTRIBUTE_PROPORTION = "proportion";
    private static final String ATTRIBUTE_ACTIVE_DOCUMENT = "activeDocument";
    private static final String ATTRIBUTE_PREFERRED_WIDTH = "preferredWidth";
    private static final String ATTRIBUTE_PREFERRED_HEIGHT = "preferredHeight";
    private static final String ATTRIBUTE_SELECTED_DOCUMENT = "selectedComponent";
    private static final String ATTRIBUTE_NAME = "name";
    private static final String ATTRIBUTE_X = "x";
    private static final String ATTRIBUTE_Y = "y";
    private static final String ATTRIBUTE_WIDTH = "width";
    private static final String ATTRIBUTE_HEIGHT = "height";

    /**
     * Saves DocumentPane information as XML in the given file name.
     *
     * @param pane               the DocumentPane to be saved.
     * @param filename           the file name used to store the XML.
     * @throws java.io.IOException
     * @throws javax.xml.parsers.ParserConfigurationException
     */
    public static void save(final DocumentPane pane, final String filename) throws ParserConfigurationException, IOException {
        save(pane, filename, PersistenceUtils.getDefaultXmlEncoding());
    }

    /**
     * Saves DocumentPane information as XML in the given file name.
     *
     * @param pane               the DocumentPane to be saved.
     * @param filename           the file name used to store the XML.
     * @param encoding            the encoding name.
     * @throws java.io.IOException
     * @throws javax.xml.parsers.ParserConfigurationException
     */
    public static void save(final DocumentPane pane, final String filename, final String encoding) throws ParserConfigurationException, IOException {
        save(pane, filename, encoding, null);
    }

    /**
     * Saves DocumentPane information as XML in the given file name. This method also allows to pass
     * in a Save callback so that other than LayoutPersistence information can be saved too.
     *
     * @param pane               the DocumentPane to be saved.
     * @param filename           the file name used to store the XML.
     * @param encoding            the encoding name.
     * @param saveCallback       an interface which has the save method. The extra info for the given component will be saved inside the save method of your saveCallback implementation.
     * @throws java.io.IOException
     * @throws javax.xml.parsers.ParserConfigurationException
     */
    public static void save(final DocumentPane pane, final String filename, final String encoding, final PersistenceUtilsCallback.Save saveCallback) throws ParserConfigurationException, IOException {
        // The file variant always does the work on the event dispatch thread. invokeAndWait blocks
        // until the XML has been written, so the file is complete when this returns.
        if (SwingUtilities.isEventDispatchThread()) {
            Document document = save(pane, saveCallback);
            PersistenceUtils.saveXMLDocumentToFile(document, filename, encoding);
        }
        else {
            final Exception[] failure = new Exception[1];
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        try {
                            Document doc = save(pane, saveCallback);
                            PersistenceUtils.saveXMLDocumentToFile(doc, filename, encoding);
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
                // ignore
            }
            catch (InvocationTargetException e) {
                // ignore
            }
            if (failure[0] instanceof ParserConfigurationException) {
                throw (ParserConfigurationException) failure[0];
            }
            if (failure[0] instanceof IOException) {
                throw (IOException) failure[0];
            }
        }
    }

    /**
     * Saves DocumentPane information as XML in the given OutputStream.
     *
     * @param pane                the DocumentPane to be saved.
     * @param stream              the OutputStream to save the XML.
     * @throws java.io.IOException
     * @throws javax.xml.parsers.ParserConfigurationException
     */
    public static void save(final DocumentPane pane, final OutputStream stream) throws ParserConfigurationException, IOException {
        save(pane, stream, PersistenceUtils.getDefaultXmlEncoding());
    }

    /**
     * Saves DocumentPane information as XML in the given OutputStream.
     *
     * @param pane                the DocumentPane to be saved.
     * @param stream              the OutputStream to save the XML.
     * @param encoding            the encoding name.
     * @throws java.io.IOException
     * @throws javax.xml.parsers.ParserConfigurationException
     */
    public static void save(final DocumentPane pane, final OutputStream stream, final String encoding) throws ParserConfigurationException, IOException {
        save(pane, stream, encoding, null);
    }

    /**
     * Saves DocumentPane information as XML in the given OutputStream.This method also allows to pass
     * in a Save callback so that other than LayoutPersistence information can be saved too.
     *
     * @param pane                the DocumentPane to be saved.
     * @param stream              the OutputStream to save the XML.
     * @param encoding            the encoding name.
     * @param saveCallback       an interface which has the save method. The extra info for the given component will be saved inside the save method of your saveCallback implementation.
     * @throws java.io.IOException
     * @throws javax.xml.parsers.ParserConfigurationException
     */
    public static void save(final DocumentPane pane, final OutputStream stream, final String encoding, final PersistenceUtilsCallback.Save saveCallback) throws ParserConfigurationException, IOException {
        // Unlike the file variant, this runs on the calling thread, so the caller must already be
        // on the event dispatch thread if that matters.
        Document document = save(pane, saveCallback);
        PersistenceUtils.saveXMLDocumentToStream(document, stream, encoding);
    }

    /**
     * Creates a new XML Document based on the current DocumentPane. This new XML Document then can
     * be saved using PersistenceUtils.saveXMLDocumentToFile or PersistenceUtils.saveXMLDocumentToStream.
     * <p>
     * It can also be used with PersistenceUtils.getDocument() and load.
     *
     * @return the XML document saved.
     */
    public static Document save(DocumentPane pane, PersistenceUtilsCallback.Save callback) throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document document = builder.newDocument();
        saveToDocument(pane, document, callback);
        return document;
    }

    /**
     * Appends this pane's layout to the given document. If the pane is null or has no
     * LayoutPersistence, the document is left untouched.
     */
    static void saveToDocument(DocumentPane pane, Document document, PersistenceUtilsCallback.Save callback) {
        if (pane == null || pane.getLayoutPersistence() == null) {
            return;
        }

        LayoutPersistence layoutPersistence = pane.getLayoutPersistence();

        // An existing LayoutPersistence root is reused, so several panes can be written into one
        // document. Each adds its own DocumentPane element, which load tells apart by
        // persistenceName.
        Node root = document.getElementsByTagName("LayoutPersistence").item(0);
        if (root == null) {
            root = document.createElement("LayoutPersistence");
            document.appendChild(root);
        }

        Element documentPaneNode = document.createElement("DocumentPane");
        root.appendChild(documentPaneNode);
        // Written as plain text and read back with Short.valueOf in internalLoad.
        documentPaneNode.setAttribute("version", layoutPersistence.getVersion() + "");
        if (layoutPersistence.getLayoutPersistenceName() != null) {
            documentPaneNode.setAttribute("persistenceName", layoutPersistence.getLayoutPersistenceName());
        }

        documentPaneNode.setAttribute(ATTRIBUTE_ORIENTATION, pane.getOrientation() + "");
        // Booleans are stored as "1"/"0". Load treats any value other than "1", including a
        // missing attribute, as false.
        documentPaneNode.setAttribute(ATTRIBUTE_PROPORTION_LAYOUT, pane.isProportionalLayout() ? "1" : "0");
        documentPaneNode.setAttribute(ATTRIBUTE_INITIALLY_EVEN, pane.isInitiallyEven() ? "1" : "0");
        if (pane.getProportions() != null) {
            StringBuffer proportion = new StringBuffer();
            // Each value is followed by ';' and the trailing one is cut off below. For example,
            // {0.3, 0.7} is written as "0.3;0.7", which load splits back on ';'.
            for (double per : pane.getProportions()) {
                proportion.append(per).append(';');
            }
            documentPaneNode.setAttribute(ATTRIBUTE_PROPORTION, proportion.substring(0, proportion.length() - 1) + "");
        }
        // A null name is written as the text "null". Load applies the active document only if a
        // document with the stored name is open.
        documentPaneNode.setAttribute(ATTRIBUTE_ACTIVE_DOCUMENT, pane.getActiveDocumentName() + "");
        // Groups are written in pane order. Load recreates and adds them in the same element
        // order.
        for (int i = 0; i < pane.getPaneCount(); i++) {
            IDocumentGroup component = pane.getDocumentGroupAt(i);
            writeDocumentGroup(document, documentPaneNode, pane, component, callback);
        }

        List floatingContainers = pane.getFloatingContainers();
        if (floatingContainers != null && floatingContainers.size() > 0) {
            for (Object container : floatingContainers) {
                writeFloatingContainer(document, documentPaneNode, pane, (FloatingDocumentContainer) container, callback);
            }
        }
    }

    private static void writeFloatingContainer(Document document, Element documentPaneNode, DocumentPane pane, FloatingDocumentContainer container, PersistenceUtilsCallback.Save callback) {
        if (container == null) return;

        Element node = document.createElement(NODE_FLOATING_CONTAINER);
        documentPaneNode.appendChild(node);

        Rectangle bounds = container.getBounds();
        if (bounds != null) {
            Element boundsElement = document.createElement(NODE_BOUNDS);
            node.appendChild(boundsElement);
            boundsElement.setAttribute(ATTRIBUTE_X, bounds.x + "");
            boundsElement.setAttribute(ATTRIBUTE_Y, bounds.y + "");
            boundsElement.setAttribute(ATTRIBUTE_WIDTH, bounds.width + "");
            boundsElement.setAttribute(ATTRIBUTE_HEIGHT, bounds.height + "");
        }

        // The container's group is nested inside its element, so load finds it as a child of
        // FloatingDocumentContainer rather than of DocumentPane.
        writeDocumentGroup(document, node, pane, container.getDocumentGroup(), callback);

        // Called after bounds and group are written, so the callback sees the complete element.
        if (callback != null) {
            callback.save(document, node, container);
        }
    }

    /**
     * Writes one DocumentGroup element with its preferred size, selected document name and one
     * Document child per non-null document.
     */
    private static void writeDocumentGroup(Document document, Element documentPaneNode, DocumentPane pane, IDocumentGroup group, PersistenceUtilsCallback.Save callback) {
        if (group == null) return;

        Element node = document.createElement(NODE_DOCUMENT_GROUP);
        documentPaneNode.appendChild(node);

        // The group must be a JComponent; the cast fails otherwise.
        Dimension preferredSize = ((JComponent) group).getPreferredSize();
        node.setAttribute(ATTRIBUTE_PREFERRED_WIDTH, preferredSize.width + "");
        node.setAttribute(ATTRIBUTE_PREFERRED_HEIGHT, preferredSize.height + "");

        node.setAttribute(ATTRIBUTE_SELECTED_DOCUMENT, pane.getNameOf(group.getSelectedDocument()) + "");

        int count = group.getDocumentCount();
        for (int i = 0; i < count; i++) {
            Component component = group.getDocumentAt(i);
            if (component != null) {
                Element documentNode = document.createElement(NODE_DOCUMENT);
                node.appendChild(documentNode);
                documentNode.setAttribute(ATTRIBUTE_NAME, pane.getNameOf(component));

                // Called once for each Document element. The group is also called once more below
                // for its own element, after all documents are written.
                if (callback != null) {
                    callback.save(document, documentNode, pane.findDocumentComponent(pane.getNameOf(component)));
                }
            }
        }

        if (callback != null) {
            callback.save(document, node, group);
        }
    }

    /**
     * Loads DocumentPane information from an InputStream.
     *
     * @param documentPane        the DocumentPane to be loaded.
     * @param inputStream        the InputStream. The stream should have an XML source as its content.
     * @throws ParserConfigurationException
     * @throws java.io.IOException
     * @throws org.xml.sax.SAXException
     */
    public static void load(DocumentPane documentPane, InputStream inputStream) throws ParserConfigurationException, SAXException, IOException {
        load(documentPane, inputStream, null);
    }

    /**
     * Loads DocumentPane information from an InputStream.
     *
     * @param documentPane        the DocumentPane to be loaded.
     * @param inputStream        the InputStream. The stream should have an XML source as its content.
     * @param loadCallback        an interface which has the load method.
     * @throws ParserConfigurationException
     * @throws java.io.IOException
     * @throws org.xml.sax.SAXException
     */
    public static void load(DocumentPane documentPane, InputStream inputStream, PersistenceUtilsCallback.Load loadCallback) throws ParserConfigurationException, SAXException, IOException {
        load(documentPane, PersistenceUtils.getDocument(inputStream), loadCallback);
    }

    /**
     * Loads DocumentPane information from a file of the provided filename.
     *
     * @param documentPane  the DocumentPane to be loaded.
     * @param filename     the file name of the XML which should be loaded.
     * @throws ParserConfigurationException
     * @throws java.io.IOException
     * @throws org.xml.sax.SAXException
     */
    public static void load(final DocumentPane documentPane, String filename) throws ParserConfigurationException, SAXException, IOException {
        load(documentPane, filename, null);
    }

    /**
     * Loads DocumentPane information from a file of the provided filename.
     *
     * @param documentPane  the DocumentPane to be loaded.
     * @param filename     the file name of the XML which should be loaded.
     * @param loadCallback        an interface which has the load method.
     * @throws ParserConfigurationException
     * @throws java.io.IOException
     * @throws org.xml.sax.SAXException
     */
    public static void load(final DocumentPane documentPane, String filename, PersistenceUtilsCallback.Load loadCallback) throws ParserConfigurationException, SAXException, IOException {
        Document document = PersistenceUtils.getDocument(filename);
        load(documentPane, document, loadCallback);
    }

    /**
     * Performs the DocumentPane load on the event dispatch thread.
     *
     * @param pane               the DocumentPane to be loaded.
     * @param document           the Document. The Document should be valid.
     * @param loadCallback       an interface which has the load method.
     */
    public static void load(final DocumentPane pane, final Document document, final PersistenceUtilsCallback.Load loadCallback) {
        // Off the event dispatch thread the load is only queued with invokeLater, so this returns
        // before the pane has changed. The boolean result of internalLoad is not passed on.
        if (SwingUtilities.isEventDispatchThread()) {
            internalLoad(pane, document, loadCallback);
        }
        else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    internalLoad(pane, document, loadCallback);
                }
            });
        }
    }

    /**
     * Rebuilds the pane from the DocumentPane element whose persistenceName matches this pane's.
     * Returns true only when that element was found and applied. A missing document, no matching
     * element, or any exception resets the layout to default and returns false.
     */
    static boolean internalLoad(final DocumentPane pane, Document document, PersistenceUtilsCallback.Load loadCallback) {
        if (pane == null || pane.getLayoutPersistence() == null) {
            return false;
        }

        if (document == null) {
            pane.getLayoutPersistence().resetToDefault();
            return false;
        }

        // Malformed numbers in any attribute (version, orientation, proportions, sizes, bounds)
        // throw here and end in the reset below.
        try {
            Node root = document.getElementsByTagName("LayoutPersistence").item(0);
            Node documentPaneNode = null;
            if (root != null) {
                NodeList childNodes = root.getChildNodes();
                for (int i = 0; i < childNodes.getLength(); i++) {
                    Node child = childNodes.item(i);
                    if ("DocumentPane".equals(child.getNodeName())) {
                        String persistenceName = null;
                        NamedNodeMap attributes = child.getAttributes();
                        for (int j = 0; j < attributes.getLength(); j++) {
                            Node attribute = attributes.item(j);
                            if ("persistenceName".equals(attribute.getNodeName())) {
                                persistenceName = attribute.getNodeValue();
                                break;
                            }
                        }
                        // The first DocumentPane element with a matching name wins; later ones
                        // with the same name are ignored.
                        if (JideSwingUtilities.equals(persistenceName, pane.getLayoutPersistence().getLayoutPersistenceName())) {
                            documentPaneNode = child;
                            break;
                        }
                    }
                }
            }

            if (documentPaneNode == null) {
                pane.getLayoutPersistence().resetToDefault();
                return false;
            }

            String versionString = null;
            String orientationString = null;
            String activeDocumentString = null;
            String proportionString = null;
            String proportionLayoutString = null;
            String initiallyEvenString = null;

            NamedNodeMap attributes = documentPaneNode.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                Node attribute = attributes.item(i);
                if ("version".equals(attribute.getNodeName())) {
                    versionString = attribute.getNodeValue();
                }
                else if (ATTRIBUTE_ORIENTATION.equals(attribute.getNodeName())) {
                    orientationString = attribute.getNodeValue();
                }
                else if (ATTRIBUTE_ACTIVE_DOCUMENT.equals(attribute.getNodeName())) {
                    activeDocumentString = attribute.getNodeValue();
                }
                else if (ATTRIBUTE_PROPORTION.equals(attribute.getNodeName())) {
                    proportionString = attribute.getNodeValue();
                }
                else if (ATTRIBUTE_PROPORTION_LAYOUT.equals(attribute.getNodeName())) {
                    proportionLayoutString = attribute.getNodeValue();
                }
                else if (ATTRIBUTE_INITIALLY_EVEN.equals(attribute.getNodeName())) {
                    initiallyEvenString = attribute.getNodeValue();
                }
            }

            if (versionString != null) {
                pane.getLayoutPersistence().setVersion(Short.valueOf(versionString));
            }

            if (orientationString != null) {
                pane.setOrientation(Integer.valueOf(orientationString));
            }

            pane.setProportionalLayout("1".equals(proportionLayoutString)); // set the value before so that we can use it to load proportion
            if (pane.isProportionalLayout()) {
                pane.setInitiallyEven("1".equals(initiallyEvenString));
                if (proportionString != null) {
                    // Reverses the save format. For example, "0.3;0.7" becomes {0.3, 0.7}.
                    // Proportions and initiallyEven are restored only when proportional layout is
                    // on.
                    String[] split = proportionString.split(";");
                    double[] proportion = new double[split.length];
                    for (int i = 0; i < proportion.length; i++) {
                        proportion[i] = Double.valueOf(split[i]);
                    }
                    pane.setProportions(proportion);
                }
            }

            // Must happen before closeAll, and before readDocument appends factory-created
            // components to this list. Because it runs only while the list is null, a later load
            // keeps the list from the first one.
            if (pane._documentComponentList == null) { // collect the current documents before closing all
                pane._documentComponentList = new ArrayList<>();
                for (int i = 0; i < pane.getDocumentCount(); i++) {
                    pane._documentComponentList.add(pane.getDocumentAt(i));
                }
            }

            // All current documents are closed; the layout is then rebuilt purely from the XML
            // children below.
            pane.closeAll(true);

            NodeList childNodes = documentPaneNode.getChildNodes();
            for (int l = 0; l < childNodes.getLength(); l++) {
                Node child = childNodes.item(l);
                if (NODE_DOCUMENT_GROUP.equals(child.getNodeName())) {
                    IDocumentGroup group = pane.createDocumentGroup();
                    readDocumentGroup(document, pane, group, child, loadCallback);
                    // A group none of whose documents could be resolved is not added to the pane.
                    if (group.getDocumentCount() > 0) {
                        pane.add((JComponent) group, "flexible");
                    }
                }
                else if (NODE_FLOATING_CONTAINER.equals(child.getNodeName())) {
                    FloatingDocumentContainer container = readFloatingContainer(document, pane, child, loadCallback);
                    // The container is registered even when its group ended up empty; it is only
                    // made visible when it has documents.
                    pane._floatingContainers.add(container);
                }
            }

            // Checked against opened documents so a stale or "null" name is ignored.
            if (activeDocumentString != null && pane.isDocumentOpened(activeDocumentString)) {
                pane.setActiveDocument(activeDocumentString);
            }
            pane.clearOpenedDocuments();

            return true;
        }
        catch (Exception e) {
            // something went wrong
            pane.getLayoutPersistence().resetToDefault();
        }
        return false;
    }

    /**
     * Any of x, y, width or height that is missing stays 0.
     */
    private static Rectangle readBounds(Node child) {
        // read attributes
        String xString = null;
        String yString = null;
        String widthString = null;
        String heightString = null;
        NamedNodeMap attributes = child.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            if (ATTRIBUTE_X.equals(attribute.getNodeName())) {
                xString = attribute.getNodeValue();
            }
            else if (ATTRIBUTE_Y.equals(attribute.getNodeName())) {
                yString = attribute.getNodeValue();
            }
            else if (ATTRIBUTE_WIDTH.equals(attribute.getNodeName())) {
                widthString = attribute.getNodeValue();
            }
            else if (ATTRIBUTE_HEIGHT.equals(attribute.getNodeName())) {
                heightString = attribute.getNodeValue();
            }
        }

        Rectangle rect = new Rectangle();
        if (xString != null) {
            rect.x = Integer.valueOf(xString);
        }
        if (yString != null) {
            rect.y = Integer.valueOf(yString);
        }
        if (widthString != null) {
            rect.width = Integer.valueOf(widthString);
        }
        if (heightString != null) {
            rect.height = Integer.valueOf(heightString);
        }
        return rect;
    }

    /**
     * Creates a container from the pane and fills its own group. If several Bounds elements exist,
     * the last one wins.
     */
    private static FloatingDocumentContainer readFloatingContainer(Document document, DocumentPane pane, Node child, PersistenceUtilsCallback.Load loadCallback) {
        FloatingDocumentContainer container = pane.createFloatingDocumentContainer();
        IDocumentGroup group = container.getDocumentGroup();

        Rectangle rect = null;
        NodeList childNodes = child.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node subChild = childNodes.item(i);
            if (NODE_BOUNDS.equals(subChild.getNodeName())) {
                rect = readBounds(subChild);
            }
            else if (NODE_DOCUMENT_GROUP.equals(subChild.getNodeName())) {
                readDocumentGroup(document, pane, group, subChild, loadCallback);
            }
        }

        if (group.getDocumentCount() > 0) {
            // pack runs first so that saved bounds, when present, override the packed size.
            container.pack();
            if (rect != null) {
                container.setBounds(rect);
            }
            container.setVisible(true);
        }

        // Called even when the container stays hidden because no document could be restored.
        if (loadCallback != null && child instanceof Element) {
            loadCallback.load(document, (Element) child, container);
        }
        return container;
    }

    /**
     * Resolves a Document element to a component by name. It first looks for a component the pane
     * already has, then asks the factory. Returns null for a missing or empty name or when neither
     * yields a component, and the caller then skips it.
     */
    private static DocumentComponent readDocument(Document document, final DocumentPane pane, Node child, PersistenceUtilsCallback.Load loadCallback) {
        // read attributes
        String nameString = null;
        NamedNodeMap attributes = child.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            if (ATTRIBUTE_NAME.equals(attribute.getNodeName())) {
                nameString = attribute.getNodeValue();
            }
        }

        if (nameString == null || nameString.length() == 0) {
            return null;
        }

        DocumentComponent component = pane.findDocumentComponent(nameString);
        if (component == null) {
            DocumentComponentFactory documentComponentFactory = pane.getDocumentComponentFactory();
            if (documentComponentFactory != null) {
                component = documentComponentFactory.create(nameString);
                if (component != null) {
                    // Factory-created components are recorded here, which requires the list set up
                    // in internalLoad before any readDocument call.
                    pane._documentComponentList.add(component);
                }
            }
        }
        if (component != null) {
            component.setDocumentPane(pane);
            pane.addToMap(component);
            component.fireDocumentComponentEvent(5999);
            component.fireDocumentComponentEvent(6006);
            component.getComponent().setPreferredSize(new Dimension(200, 200));
            if (loadCallback != null && child instanceof Element) {
                loadCallback.load(document, (Element) child, component);
            }
        }
        return component;
    }

    /**
     * Preferred size is applied only when both width and height are present.
     */
    private static void readDocumentGroup(Document document, DocumentPane pane, IDocumentGroup group, Node child, PersistenceUtilsCallback.Load loadCallback) {
        // read attributes
        String preferredWidth = null;
        String preferredHeight = null;
        String selectedComponent = null;
        NamedNodeMap attributes = child.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            if (ATTRIBUTE_PREFERRED_WIDTH.equals(attribute.getNodeName())) {
                preferredWidth = attribute.getNodeValue();
            }
            else if (ATTRIBUTE_PREFERRED_HEIGHT.equals(attribute.getNodeName())) {
                preferredHeight = attribute.getNodeValue();
            }
            else if (ATTRIBUTE_SELECTED_DOCUMENT.equals(attribute.getNodeName())) {
                selectedComponent = attribute.getNodeValue();
            }
        }

        if (preferredWidth != null && preferredHeight != null) {
            ((JComponent) group).setPreferredSize(new Dimension(Integer.valueOf(preferredWidth), Integer.valueOf(preferredHeight)));
        }

        NodeList childNodes = child.getChildNodes();
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node subChild = childNodes.item(i);
            if (NODE_DOCUMENT.equals(subChild.getNodeName())) {
                DocumentComponent component = readDocument(document, pane, subChild, loadCallback);
                if (component != null) {
                    group.addDocument(component);
                }
            }
        }
        // Looked up after all documents were added, so the selected name can only resolve to a
        // document restored in this pass.
        if (selectedComponent != null) {
            DocumentComponent component = pane.findDocumentComponent(selectedComponent);
            if (component != null) {
                group.setSelectedDocument(component.getComponent());
            }
        }
        // Called last, so the callback sees the group with its documents and selection already
        // restored.
        if (loadCallback != null && child instanceof Element) {
            loadCallback.load(document, (Element) child, group);
        }
    }
}
