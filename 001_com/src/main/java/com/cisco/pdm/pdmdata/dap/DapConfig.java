/*
 * Holds the whole dynamic access policy configuration: a named criteria list and a keyed
 * collection of flows, loaded from the device as XML and written back as XML. readFrom fetches the
 * text, parses it and builds the model. A root with a version attribute is parsed directly;
 * without one, the root is parsed into the last stage of a freshly built "main" sequence.
 * generateDelta records the prior state as a backup whenever the model differs from it. writeTo
 * needs that backup: it serializes the model, uploads the file and runs the import command. The
 * expected call order is therefore readFrom, then generateDelta, then writeTo.
 */
package com.cisco.pdm.pdmdata.dap;

import com.cisco.pdm.auth.ByteReadable;
import com.cisco.pdm.auth.ExecReader;
import com.cisco.pdm.auth.Session;
import com.cisco.pdm.auth.UploadStream;
import com.cisco.pdm.pdmdata.attribute.SelectionCriteriaRecord;
import com.cisco.pdm.pdmdata.xmlmodel.CompositeModel;
import com.cisco.pdm.pdmdata.xmlmodel.HolderModel;
import com.cisco.pdm.pdmdata.xmlmodel.SyncableModel;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.model.Persistable;
import com.cisco.pdm.support.DeviceContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpRetryException;
import java.util.Stack;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * This model defines the entire Dynamic Access Policy configuration by reading
 * from "export dap configuration stdout" and updating the
 * "import dap configuration" CLI command
 */
public class DapConfig extends HolderModel implements Persistable {
    private final static String DAP_TAG = "dap";

    private final static String VERSION_TAG = "version";

    /**
     * Slot indexes into this holder. The criteria list is added before the flows, which fixes
     * their order in the output.
     */
    private int criteriaList = add(new CriteriaListFactory());

    private int flows = add(new FlowFactory());

    /**
     * Null when the fetched root had no version attribute. This switches parsing, toElement, the
     * upload file name and PolicyStage.parse onto the version-less path.
     */
    private String dapVersion;

    /**
     * The last document read or pushed; buildDocument parses it again for comparison.
     */
    private transient Document xmlDocument;

    /**
     * Set by recordBackup when the state differs from the old one, and cleared by resetModified or
     * by a completed write.
     */
    private transient DapConfig backup; // to produce the delta

    public DapConfig(ConfigObject owner) {
        super(owner, DAP_TAG);
    }

    public boolean hasVersion() {
        return dapVersion != null;
    }

    /* Read-only property */
    public AccessSequence getMainSequence() {
        return (AccessSequence) getFlows().get(FlowFactory.MAIN_NAME);
    }

    /* Read-only property */
    /**
     * Return a keyed collection of @see AccessSequence
     */
    public KeyedCollection getFlows() {
        return (KeyedCollection) get(flows);
    }

    /* Read-only property */
    /**
     * Return a keyed collection of @see SelectionCriteriaRecord
     */
    public KeyedCollection getCriteriaList() {
        return (KeyedCollection) get(criteriaList);
    }

    /*
     * Implement Persistable.readFrom
     */
    @Override
    public void readFrom(Session sess) throws IOException, JDOMException {
        xmlDocument = parseXml(new ConfigTransfer().fetchConfig(sess));
        DeviceContext.logDebug("DAP config parser\n", writeXml(xmlDocument));
        parseDocument(xmlDocument);
    }

    /**
     * Reset modified state
     */
    @Override
    public void resetModified() {
        super.resetModified();
        backup = null;
    }

    /*
     * Implement Persistable.writeTo
     */
    @Override
    public void writeTo(Session sess) throws IOException {
        // When nothing was modified, the method returns without contacting the device.
        if (!isModified()) {
            return;
        }

        // if isModified() is true, backup != null according to generateDelta()
        if (backup == null) {
            throw new IllegalAccessError(
                    "value of backup and modified flag out of syn");
        }
        // xmlDocument and backup are updated only after pushConfig returns. If the push throws an
        // IOException, both keep their previous values.
        Document doc = buildDocument();
        String config = writeXml(doc);
        DeviceContext.logDebug("DAP config generator\n", config);
        new ConfigTransfer().pushConfig(sess, config);
        xmlDocument = doc;
        backup = null;
    }

    @Override
    public void generateDelete(Vector cmds) {
    }

    @Override
    public void generateDelta(ConfigObject oldState, Vector cmds) {
        // The backup is recorded in both overloads. Only a version-less configuration also adds
        // the inherited command delta.
        recordBackup(oldState, cmds);
        if (!hasVersion()) {
            super.generateDelta(oldState, cmds);
        }
    }

    @Override
    public void generateDelta(ConfigObject oldState, Stack idenStack,
            Vector cmds) {
        recordBackup(oldState, cmds);
        if (!hasVersion()) {
            super.generateDelta(oldState, idenStack, cmds);
        }
    }

    private void recordBackup(ConfigObject oldState, Vector cmds) {
        // A differing state appends a marker line to the commands and keeps oldState as the
        // backup; this cast requires oldState to be a DapConfig.
        if (!this.equals(oldState)) {
            appendLine(cmds, "! save dap config");
            backup = (DapConfig) oldState;
        } else {
            backup = null;
        }
    }

    private FlowBlock getLastSequence() {
        assert !hasVersion();
        // Assumes the layout that parseDocument builds for a version-less document, where the main
        // flow's last stage is a FlowBlock.
        ChildList stages = ((AccessSequence) getFlows().get(
                FlowFactory.MAIN_NAME)).getStages();
        return (FlowBlock) stages.get(stages.size() - 1);
    }

    private void parseDocument(Document doc) {
        Element root = doc.getRootElement();
        dapVersion = root.getAttributeValue(VERSION_TAG);

        if (dapVersion != null) {
            parse(root);
        } else {
            // Version-less path: a new "main" sequence gets its five default stages and is added
            // to the flows, and only then does its last stage parse the root.
            AccessSequence flow = new AccessSequence(FlowFactory.MAIN_NAME);
            flow.buildStages();
            this.getFlows().addEntry(flow);
            getLastSequence().parse(root);
        }
        // Runs on both paths so stage links to sequences are resolved against the flows just
        // built.
        updateReferences();
    }

    private Document buildDocument() {
        if (backup == null) {
            throw new IllegalAccessError(
                    "DAP.geneateDocument is called when there is "
                            + "no change made (backup == null).");
        }
        // The stored document is parsed into a detached copy, which is used only in the assertion
        // that the current model differs from it. The output root comes from this object's
        // toElement.
        DapConfig config = new DapConfig(null);
        config.parseDocument(xmlDocument);
        assert !equals(config);
        Document doc = new Document();
        doc.setRootElement(toElement());
        return doc;
    }

    @Override
    public Element toElement() {
        Element elem;
        if (hasVersion()) {
            elem = super.toElement();
            elem.setAttribute(VERSION_TAG, dapVersion);
        } else {
            // Version-less output uses the last stage's element as the root, so the written file
            // keeps the same version-less layout it was read from.
            elem = getLastSequence().toElement();
        }
        return elem;
    }

    private static Document parseXml(String xml) throws JDOMException,
            IOException {
        SAXBuilder builder = new SAXBuilder();
        // Do not resolve external entities in XML supplied by the device
        builder.setFeature(
                "http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature(
                "http://xml.org/sax/features/external-parameter-entities", false);
        return builder.build(new StringReader(xml));
    }

    private static String writeXml(Document doc) throws IOException {
        StringWriter w = new StringWriter();
        // Pretty format, used both for the debug log and for the uploaded text.
        new XMLOutputter(Format.getPrettyFormat()).output(doc, w);
        return w.toString();
    }

    /**
     * An inner, non-static class, so pushConfig can call the outer hasVersion.
     */
    private class ConfigTransfer {
        private final static String DISK_DIR = "disk0";

        private final static String DAP_FILE_NAME = "dap.xml";

        private final static String DISK_DAP_PATH = DISK_DIR + "/"
                + DAP_FILE_NAME;

        private final static String ASDM_FILE_NAME = "asdm_dap.xml";

        private final static String ASDM_DISK_PATH = DISK_DIR + ":/"
                + ASDM_FILE_NAME;

        private final static String EXPORT_COMMAND = "export dap configuration stdout";

        private final static String IMPORT_COMMAND = "import dap configuration "
                + ASDM_DISK_PATH;

        private final static String DELETE_COMMAND = "delete /noconfirm "
                + ASDM_DISK_PATH;

        String fetchConfig(Session sess) throws IOException {
            ExecReader result = sess.sendCommand(EXPORT_COMMAND);
            // The first line starts the text, and each later line is joined with "\n".
            String config = result.readLine();
            String line;
            boolean missingCommand = false;
            while ((line = result.readLine()) != null) {
                // An invalid-input error line means the export command was rejected. Reading
                // stops, and the configuration is read from the file on disk instead.
                if (line.startsWith("ERROR: % Invalid input")) {
                    missingCommand = true;
                    break;
                }
                config = config + "\n" + line;
            }

            if (!missingCommand) {
                return config;
            }

            // Fallback: the file is read in 1024-byte chunks, then decoded as a whole with the
            // platform default charset.
            String content = "";
            // Export command not accepted; read the configuration file instead
            ByteReadable infile = sess.openFile(DISK_DAP_PATH);
            byte[] buf = new byte[1024];
            int len;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            while ((len = infile.readBytes(buf, 0, buf.length)) != -1) {
                bytes.write(buf, 0, len);
            }
            content = bytes.toString();
            return content;
        }

        void pushConfig(Session sess, String config) throws IOException {
            // UTF-8 bytes are counted for the upload length, so non-ASCII text is measured in
            // bytes, not characters. For example, "é" counts as 2 bytes.
            byte[] buf = config.getBytes("UTF-8");

            // A versioned configuration is uploaded under the name that the import and delete
            // commands use; a version-less one is uploaded as dap.xml.
            String targetFile = hasVersion() ? ASDM_FILE_NAME : DAP_FILE_NAME;

            int retryCount = 0;
            boolean retry = false;
            // At most two attempts. On the first HttpRetryException, retryCount goes from 0 to 1
            // and 0 < 1 sets retry. On a second one, 1 < 1 is false, so the exception is rethrown.
            // The stream is closed after every attempt.
            do {
                UploadStream outcfg = sess.uploadSimulated(buf.length, DISK_DIR,
                        targetFile, null);
                try {
                outcfg.writeBytes(buf, 0, buf.length);
                retry = false;
                try {
                    String ret = "";
                    String line;
                    // Response lines are read to the end, and an HttpRetryException raised during
                    // this read is what triggers the retry.
                    while ((line = outcfg.readLine()) != null) {
                        ret = line + ret;
                    }
                } catch (HttpRetryException e) {
                    // Retry the upload once
                    retry = retryCount++ < 1;
                    if (retry) {
                        DeviceContext
                                .logInfo("Retry POST due to authentication redirection");
                    } else {
                        throw e;
                    }
                }
                } finally {
                    outcfg.close();
                }
            } while (retry);

            // The import and delete commands are sent in one call, and only the first response
            // line is logged.
            String result = sess.sendCommand(IMPORT_COMMAND, DELETE_COMMAND)
                    .readLine();
            DeviceContext.logDebug("DAP import result ", result);
        }
    }

    /**
     * The flow list element, whose "sequence" children each become an AccessSequence owned by this
     * factory. getFlows casts this model to KeyedCollection.
     */
    private static class FlowFactory extends CompositeModel {
        static final String MAIN_NAME = "main";

        private final static String FLOW_TAG = "flow";

        FlowFactory() {
            super(FLOW_TAG, AccessSequence.SEQUENCE_TAG);
        }

        @Override
        public SyncableModel createChild(Element elem) {
            return new AccessSequence(this, elem);
        }
    }

    /**
     * The criteria list element, whose "selectionCriteriaRecord" children each become a
     * SelectionCriteriaRecord.
     */
    private static class CriteriaListFactory extends CompositeModel {

        public final static String CRITERIA_LIST_TAG = "namedSelectionCriteriaList";

        CriteriaListFactory() {
            super(CRITERIA_LIST_TAG, "selectionCriteriaRecord");
        }

        @Override
        public SyncableModel createChild(Element elem) {
            return new SelectionCriteriaRecord(elem);
        }
    }
}
