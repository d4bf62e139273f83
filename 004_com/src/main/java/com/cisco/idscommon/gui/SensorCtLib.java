/*
 * Wraps each sensor operation as a small XML request, sends it through one CommandClient and turns
 * the reply into documents, Properties, strings or Record subclasses for the screens. Every
 * request text is built by buildRequest. invoke sends it, swaps in a new client through refresh
 * when the send throws, parses the reply and raises an error reply as an exception. transact runs
 * either invoke or a SensorUpdateThread under a progress dialog. The timeout field is the shared
 * state: refresh, setTimeout and transactChecked apply it to the client, and the event and IP log
 * clients are built per call with it. Platform capabilities need two calls in order,
 * fetchPlatformCaps then applyPlatformCaps, before getDocument uses them.
 */
package com.cisco.idscommon.gui;

import com.cisco.dmcommon.gui.widgets.MessageDialog;
import com.cisco.idscommon.config.ConfigManager;
import com.cisco.idscommon.config.ConfigUtil;
import com.cisco.idscommon.config2.CommandClient;
import com.cisco.idscommon.config2.ErrorInfo;
import com.cisco.idscommon.config2.IpLogClient;
import com.cisco.idscommon.config2.ProcessState;
import com.cisco.idscommon.config2.SdeeClient;
import com.cisco.idscommon.config2.SdeeClient2;
import com.cisco.idscommon.data.ConfigNode;
import com.cisco.idscommon.gui.ctlib.Request;
import com.cisco.pdm.ui.ProgressDialog;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * The sensor's control transactions, for the sensor screens: each operation is sent to the
 * sensor's transaction server over the config2 transport (CommandClient) and what comes back is
 * handed to the caller.
 *
 * A request is the idiom request holding one element named after the command, with the
 * operation's values as child elements; the reply is a "response" document whose first child is
 * "resp" + the command (as for editConfigDelta, getPlatformCaps, getUserAccountStatus and
 * getSigCategories). Values come back as child elements of that reply; operations that hand back
 * Properties key them by the element names (the *_KEY constants). Events come from the sensor's
 * SDEE service, IP logs from its IP log service.
 */
public class SensorCtLib
{
    public static final String USER_NAME_KEY = "name";
    public static final String USER_ROLE_KEY = "role";
    public static final String TIME_PROPERTY = "time";
    public static final String OFFSET_PROPERTY = "offset";
    /**
     * The same "time" key as TIME_PROPERTY. setTime sends its value in an element of that name,
     * and getTimeProperties keys each reply value by its element name.
     */
    public static final String SENSOR_NOW_KEY = TIME_PROPERTY;
    /**
     * getCertificateFingerprints fills the md5 and sha1 keys with colon-separated upper-case hex
     * digests. No method here produces the bubblebabble key.
     */
    public static final String MD5_FINGERPRINT = "md5";
    public static final String SHA1_FINGERPRINT = "sha1";
    public static final String BUBBLEBABBLE_FINGERPRINT = "bubblebabble";
    public static final String FINGERPRINT_KEY = "fingerprint";
    public static final String SUBJECT_KEY = "subject";
    public static final String KEY_MODULUS_LENGTH = "modulusLength";
    public static final String KEY_MODULUS = "modulus";
    public static final String KEY_EXPONENT = "exponent";
    /**
     * CN and OU are attribute types of a certificate subject, so getKeyProperties returns them as
     * keys when the subject has them.
     */
    public static final String FIRST_PROPERTY_KEY = "CN";
    public static final String SECOND_PROPERTY_KEY = "OU";

    /** Seconds a request may take unless a screen sets another timeout. */
    public static final int DEFAULT_TIMEOUT = 120;

    /** Operation results: done, and done but the sensor must be rebooted. */
    public static final int RESULT_DONE = 1;
    /**
     * rebootResult picks between these two values.
     */
    public static final int RESULT_REBOOT_REQUIRED = 2;

    /** The getPlatformCaps reply; null until fetchPlatformCaps succeeds. */
    public Document platformCaps = null;

    /**
     * refresh replaces this client, and invoke calls refresh whenever a send throws. Read the
     * field each time instead of holding a reference to one client.
     */
    CommandClient commandClient;
    /**
     * Holds a stage number that starts at 0; only SensorUpdateThread moves it.
     */
    final Progress progress = new Progress();

    private final String ip;
    private final Integer port;
    /**
     * The tls flag is read when refresh builds the command client and each time fetchEvents or
     * downloadIpLog builds its own client.
     */
    private boolean tls;
    /**
     * True only if platformCaps was non-null when applyPlatformCaps last ran. A later fetch that
     * replaces platformCaps does not change it.
     */
    private boolean capsApplied = false;
    /**
     * The timeout every new client is given. setTimeout changes it together with the current
     * client; transactChecked changes only the client and then restores this value.
     */
    private int timeout = DEFAULT_TIMEOUT;
    /**
     * A value of zero or less makes transactChecked keep the regular timeout.
     */
    private int checkTimeout = DEFAULT_TIMEOUT;

    public SensorCtLib(String ip, Integer port, Boolean tls)
    {
        this.ip = ip;
        this.port = port;
        // Unboxing means a null tls argument throws here.
        this.tls = tls.booleanValue();
        // A client must exist before setTimeout or any request can run, so the constructor builds
        // the first one.
        refresh();
    }

    /**
     * The stage of the transaction under way, which SensorUpdateThread sets around the sends
     * whose reply it does not wait for.
     */
    static class Progress
    {
        private int stage = 0;

        public int getValue() { return stage; }
        public void setStage(int stage) { this.stage = stage; }
    }

    //--------------------------------------------------------------- transport

    /**
     * Starts again with a new transport (no session cookie, no pending request), e.g. after a
     * failed request or a TLS change.
     */
    public void refresh()
    {
        commandClient = new CommandClient(ip, String.valueOf(port), tls);
        // Reapplies the stored timeout, so a screen's longer timeout survives the replacement of a
        // failed client.
        commandClient.setTimeout(timeout);
    }

    public void setTlsEnabled(boolean tls)
    {
        // Only the stored flag changes here. The command client keeps its old setting until the
        // next refresh, while the event and IP log clients pick it up on their next call.
        this.tls = tls;
    }

    public int getTimeout() { return timeout; }

    public void setTimeout(int timeout)
    {
        this.timeout = timeout;
        // Applied to the current client at once, and kept in the field so that refresh carries it
        // over to later clients.
        commandClient.setTimeout(timeout);
    }

    /** The timeout of requests in which the sensor itself contacts another host. */
    public int getCheckTimeout() { return checkTimeout; }

    /**
     * Only stored; transactChecked applies it around each checked request.
     */
    public void setCheckTimeout(int checkTimeout) { this.checkTimeout = checkTimeout; }

    /** The seconds a configuration delivery waits for the sensor's answer. */
    public int getResponseTimeout() { return timeout; }

    /** Ends an edit: the long timeout an editing screen set is dropped again. */
    public void finishEdit()
    {
        // Restores the default 120 seconds on both the field and the live client.
        setTimeout(DEFAULT_TIMEOUT);
    }

    /**
     * Content is inserted verbatim, so callers escape values first, as field does. For example,
     * buildRequest("getTime", "") gives the open tag, then "<getTime></getTime>", then the close
     * tag.
     */
    static String buildRequest(String command, String content)
    {
        return SdeeClient.requestOpenTag() + "<" + command + ">" + content + "</" + command + ">"
            + SdeeClient.requestCloseTag();
    }

    /**
     * Sends the command with the given content and returns the reply; an error reply is thrown
     * as an Exception "name-text".
     */
    public Document invoke(String command, String content, Properties params) throws Exception
    {
        InputStream in;
        try
        {
            in = commandClient.sendCommandRaw(command,
                new ByteArrayInputStream(buildRequest(command, content).getBytes("UTF-8")),
                params, new Properties());
        }
        catch (Exception e)
        {
            // Only a failed send replaces the client. A reply that parses but carries an error, or
            // fails to parse, keeps the current client.
            refresh();
            throw e;
        }
        // readDocument closes the reply stream, and the error check runs only on a fully parsed
        // reply.
        Document doc = readDocument(in);
        checkError(doc);
        return doc;
    }

    /**
     * Like invoke; with showProgress the request runs under the progress dialog (as the
     * configuration sends do) and the frame shows the wait cursor.
     */
    Document transact(String command, String content, boolean showProgress) throws Exception
    {
        Frame frame = IDSHost.getFrame();
        // Without a frame there is nowhere to show a dialog, so the request runs directly on the
        // caller's thread.
        if (!showProgress || frame == null)
            return invoke(command, content, new Properties());

        // The finally block below resets the cursor even when the request throws.
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
        {
            ProgressDialog dialog = ProgressDialog.create(frame);
            dialog.setHeader("Waiting for the sensor...");
            SensorUpdateThread thread = new SensorUpdateThread(this, SensorUpdateThread.MODE_LOAD,
                command, buildRequest(command, content), null, null, null, new Properties(), null,
                false, dialog);
            // The thread is started before the dialog is shown, so the request runs while the
            // dialog is up. join then waits for the thread, and its error, if any, is rethrown on
            // the calling thread.
            thread.start();
            dialog.setVisible(true);
            thread.join();
            if (thread.error != null)
                throw thread.error;
            return thread.document;
        }
        finally
        {
            frame.setCursor(Cursor.getDefaultCursor());
        }
    }

    /** Runs a request with the check timeout in force. */
    private Document transactChecked(String command, String content, boolean showProgress)
        throws Exception
    {
        // The value is saved from the field, not from the client, so the client is always restored
        // to the regular timeout even if it held another value.
        int saved = timeout;
        if (checkTimeout > 0)
            commandClient.setTimeout(checkTimeout);
        try
        {
            // transact may hand the work to a SensorUpdateThread, so the client timeout stays
            // changed until that thread has been joined.
            return transact(command, content, showProgress);
        }
        finally
        {
            commandClient.setTimeout(saved);
        }
    }

    static void checkError(Document doc) throws Exception
    {
        // An error reply becomes an exception whose message joins the error's name and text with a
        // dash, for example a name "x" and text "y" give "x-y".
        ErrorInfo error = SdeeClient.parseError(doc);
        if (error != null)
            throw new Exception(error.getName() + "-" + error.getText());
    }

    public static Document readDocument(InputStream in) throws Exception
    {
        // Non-validating parse: the reply is not checked against a DTD.
        SAXBuilder builder = new SAXBuilder(false);
        // do not resolve external entities
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        try
        {
            return builder.build(in);
        }
        finally
        {
            // The stream is closed even when parsing fails, so callers never close a reply stream
            // they passed in.
            in.close();
        }
    }

    /** The "resp" + command element of a reply; an empty element when the reply has none. */
    static Element reply(Document doc, String command)
    {
        Element root = doc.getRootElement();
        // The reply element name is "resp" plus the command with its first letter upper-cased,
        // e.g. "getVersions" becomes "respGetVersions". An empty command would throw here.
        String name = "resp" + Character.toUpperCase(command.charAt(0)) + command.substring(1);
        Element result = root.getChild(name, root.getNamespace());
        return result != null ? result : new Element(name);
    }

    static String text(Element parent, String name)
    {
        Element child = parent.getChild(name, parent.getNamespace());
        // Returns null when the child is absent and the trimmed text otherwise. The lookup is in
        // the parent's namespace, so a child in another namespace is not found.
        return child != null ? child.getTextTrim() : null;
    }

    /** Each child element's text under its name, and the element's attributes. */
    static Properties toProperties(Element element)
    {
        Properties props = new Properties();
        for (Iterator a = element.getAttributes().iterator(); a.hasNext(); )
        {
            org.jdom.Attribute attr = (org.jdom.Attribute)a.next();
            // Attributes are stored first and children second, so a child with the same name as an
            // attribute wins. Among repeated children, the last one wins.
            props.setProperty(attr.getName(), attr.getValue());
        }
        for (Iterator i = element.getChildren().iterator(); i.hasNext(); )
        {
            Element child = (Element)i.next();
            // Each child is reduced to its trimmed text, so grandchildren are flattened away;
            // appendStatistics is the path that keeps nesting.
            props.setProperty(child.getName(), child.getTextTrim());
        }
        return props;
    }

    static String field(String name, String value)
    {
        // A null value yields no element at all, which lets callers pass optional values straight
        // in. An empty string still yields an empty element.
        if (value == null)
            return "";
        return "<" + name + ">" + escape(value) + "</" + name + ">";
    }

    /**
     * Replaces <, >, & and the double quote with entities, e.g. a<b&c becomes a&lt;b&amp;c. The
     * double quote matters because componentElement and setPassword place values inside
     * double-quoted attributes.
     */
    static String escape(String value)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            if (c == '<') sb.append("&lt;");
            else if (c == '>') sb.append("&gt;");
            else if (c == '&') sb.append("&amp;");
            else if (c == '"') sb.append("&quot;");
            else sb.append(c);
        }
        return sb.toString();
    }

    static String componentElement(String component, String instance)
    {
        // With no instance the component is a self-closing element; otherwise it wraps one
        // instance element.
        if (instance == null)
            return "<component name=\"" + escape(component) + "\"/>";
        return "<component name=\"" + escape(component) + "\"><instance name=\""
            + escape(instance) + "\"/></component>";
    }

    /** The reply's reboot attribute as an operation result: 2 when a reboot is required. */
    static int rebootResult(Document doc)
    {
        String reboot = SdeeClient.parseResult(doc).getStatus();
        // Any status other than ProcessState.REQUIRED, including null, counts as done.
        return ProcessState.REQUIRED.equals(reboot) ? RESULT_REBOOT_REQUIRED : RESULT_DONE;
    }

    /** The records the reply lists as child elements of the given name. */
    static Vector records(Element reply, String name, Class type) throws Exception
    {
        Vector result = new Vector();
        for (Iterator i = reply.getChildren(name, reply.getNamespace()).iterator(); i.hasNext(); )
        {
            // The type must extend Record and have a public no-argument constructor, or the cast
            // or newInstance throws. Each record's values are then replaced by its element's
            // attributes and child texts.
            Record record = (Record)type.newInstance();
            record.values = toProperties((Element)i.next());
            result.add(record);
        }
        return result;
    }

    //--------------------------------------------------------------- configuration

    public boolean fetchPlatformCaps(boolean showProgress)
    {
        try
        {
            // On failure the previous platformCaps value is kept, and the error is only printed,
            // not thrown.
            platformCaps = transact("getPlatformCaps", "", showProgress);
            return true;
        }
        catch (Exception e)
        {
            IDSHost.print("getPlatformCaps failed: " + e.getMessage());
            return false;
        }
    }

    /** From now on each component document is read with the platform's capabilities. */
    public void applyPlatformCaps()
    {
        // Must come after a successful fetchPlatformCaps; called earlier it leaves capsApplied
        // false.
        capsApplied = platformCaps != null;
    }

    private InputStream componentStream(String command, String component, String instance)
        throws Exception
    {
        // The parsed reply is serialised back to UTF-8 bytes because ConfigManager loads from a
        // stream.
        Document doc = invoke(command, componentElement(component, instance), new Properties());
        return new ByteArrayInputStream(SdeeClient.documentToString(doc).getBytes("UTF-8"));
    }

    /** A component's typedefs, defaults and current configuration, built into one manager. */
    public ConfigManager getDocument(String component, String instance) throws Exception
    {
        ConfigManager manager = new ConfigManager();
        manager.setComponentName(component);
        // The capability selection is set before any document is loaded, so typedefs are read with
        // it.
        if (capsApplied)
            manager.setSelectionFromDocument(platformCaps);
        // Three separate round trips, each through invoke without a dialog. buildCompleteConfig
        // runs only after typedefs, defaults and current configuration have all loaded.
        manager.loadTypedefs(componentStream("getTypedefs", component, instance));
        manager.loadDefaultConfig(componentStream("getDefaultConfig", component, instance));
        manager.loadCurrentConfig(componentStream("getConfig", component, instance));
        manager.buildCompleteConfig();
        return manager;
    }

    /** Reloads a manager's current configuration from the sensor. */
    public void applyConfig(ConfigManager manager) throws Exception
    {
        manager.loadCurrentConfig(componentStream("getConfig", manager.getComponentName(),
            manager.getInstanceName()));
        manager.rebuildConfig();
    }

    /** The version (config token) of a component's configuration on the sensor. */
    public ConfigNode getXMLVersions(String component, String instance) throws Exception
    {
        Document doc = invoke("getVersions", componentElement(component, instance),
            new Properties());
        String version = null;
        // Looks for the component element under the reply element, in the root's namespace.
        Element element = reply(doc, "getVersions").getChild("component",
            doc.getRootElement().getNamespace());
        // Walks from component to instance, then to any nested instance, keeping the deepest
        // configToken. For example, component token 5 and instance token 7 give 7; with no token
        // anywhere the version is null.
        while (element != null)
        {
            if (element.getAttributeValue("configToken") != null)
                version = element.getAttributeValue("configToken");
            element = element.getChild("instance", element.getNamespace());
        }
        return new ConfigNode(component, instance, version);
    }

    public ConfigNode fetchConfig(String component, String instance) throws Exception
    {
        return getXMLVersions(component, instance);
    }

    public InputStream sendEditDelta(String command, String component, String instance,
        String text) throws Exception
    {
        // The text goes out as given, so it must already be a complete request. The reply stream
        // is returned unread with no error check; parseStatus reads an edit reply of this kind.
        return commandClient.sendCommandText(command, text, new Properties());
    }

    /**
     * Mode 1 sends the pending documents, 2 checks whether the sensor's configurations changed,
     * 0 reloads the components whose send failed. Runs under the progress dialog; returns whether
     * anything changed.
     */
    public boolean sendConfigRequest(Hashtable components, int mode, boolean showProgress,
        boolean force) throws Exception
    {
        // Any mode other than 1 or 2 maps to MODE_PUSH, not only 0.
        int threadMode = SensorUpdateThread.MODE_PUSH;
        if (mode == 1)
            threadMode = SensorUpdateThread.MODE_APPLY;
        else if (mode == 2)
            threadMode = SensorUpdateThread.MODE_CHECK;

        ProgressDialog dialog = ProgressDialog.create(IDSHost.getFrame());
        // Mode 1 is the only one labelled as delivering; modes 2, 0 and any other value all show
        // the reading header.
        dialog.setHeader(mode == 1 ? "Delivering the configuration to the sensor..."
            : "Reading the configuration from the sensor...");
        SensorUpdateThread thread = new SensorUpdateThread(this, threadMode, null, null, null,
            null, null, null, components, force, dialog);
        thread.start();
        dialog.setVisible(true);
        thread.join();
        if (thread.error != null)
            throw thread.error;
        return thread.changed;
    }

    /**
     * The outcome of an edit reply: the new config token (as the error code), the reboot status
     * and the warnings.
     */
    static UpdateStatus parseStatus(InputStream in) throws Exception
    {
        Document doc = readDocument(in);
        checkError(doc);
        ProcessState state = SdeeClient.parseResult(doc);
        UpdateStatus status = new UpdateStatus();
        // The first child of the root is taken without a check, so a reply whose root has no
        // children throws here. The walk then follows the first child at each level, and the
        // deepest configToken is stored as the error code.
        Element element = (Element)doc.getRootElement().getChildren().get(0);
        while (element != null)
        {
            if (element.getAttributeValue("configToken") != null)
                status.setErrorCode(element.getAttributeValue("configToken"));
            List children = element.getChildren();
            element = children.isEmpty() ? null : (Element)children.get(0);
        }
        // Warnings and the reboot status come from the parsed result, not from the element chain
        // above.
        status.collectIssues(state.getNode(), state.getStatus());
        return status;
    }

    //--------------------------------------------------------------- information

    public Properties getUserInfo(boolean showProgress) throws Exception
    {
        return toProperties(reply(transact("getUserInfo", "", showProgress), "getUserInfo"));
    }

    public boolean getVersionInfo(StringBuffer version, StringBuffer serialNumber,
        StringBuffer licenseStatus, StringBuffer expiration, StringBuffer platformId,
        boolean showProgress, boolean quiet)
    {
        try
        {
            // quiet overrides showProgress, so a quiet call never shows the dialog.
            Element reply = reply(transact("getVersion", "", showProgress && !quiet),
                "getVersion");
            // Each buffer is cleared first, so a value absent from the reply leaves its buffer
            // empty rather than stale.
            append(version, text(reply, "version"));
            append(serialNumber, text(reply, "serialNumber"));
            append(licenseStatus, text(reply, "licenseStatus"));
            append(expiration, text(reply, "licenseExpiration"));
            append(platformId, text(reply, "platform"));
            return true;
        }
        catch (Exception e)
        {
            // Failures are printed and reported as false; the buffers are left as they were before
            // the call.
            IDSHost.print("getVersion failed: " + e.getMessage());
            return false;
        }
    }

    private static void append(StringBuffer buffer, String value)
    {
        // Clears before appending, so the buffer ends up holding exactly the new value, or nothing
        // when the value is null.
        buffer.setLength(0);
        if (value != null)
            buffer.append(value);
    }

    public StringBuffer getSystemInformation() throws Exception
    {
        // Untrimmed getText keeps the report's line layout. Only the reply element's own text is
        // kept; child elements are dropped.
        return new StringBuffer(reply(transact("getSystemInformation", "", false),
            "getSystemInformation").getText());
    }

    /** The report stream of the sensor's diagnostics (the report text is a CDATA section). */
    public InputStream openStream() throws Exception
    {
        // The reply stream is returned raw, with no parse or error check, so the caller reads the
        // whole report itself.
        return commandClient.sendCommandText("getDiagnosticsReport",
            buildRequest("getDiagnosticsReport", ""), new Properties());
    }

    public Properties getTimeProperties(boolean showProgress) throws Exception
    {
        return toProperties(reply(transact("getTime", "", showProgress), "getTime"));
    }

    public Properties getSensorTime(boolean showProgress) throws Exception
    {
        return getTimeProperties(showProgress);
    }

    public void setTime(String timestamp, boolean showProgress) throws Exception
    {
        transact("setTime", field(TIME_PROPERTY, timestamp), showProgress);
    }

    /** The accounts' name, role and status. */
    public Vector getAccountStatuses(boolean showProgress) throws Exception
    {
        // ConfigUtil parses the whole reply document, not only its reply element.
        return ConfigUtil.parseAccountStatus(transact("getUserAccountStatus", "", showProgress));
    }

    public void setPassword(String user, String password, boolean showProgress) throws Exception
    {
        // The user name goes into a double-quoted attribute, so escape also covers quotes in it.
        transact("setPassword", "<account name=\"" + escape(user) + "\">"
            + field("password", password) + "</account>", showProgress);
    }

    /**
     * Appends a statistics reply to output as indented text: the title, then each section of the
     * reply (an element with children) under its name and each value as "name = value".
     */
    public void appendStatistics(String command, String title, String indent, String section,
        String indent2, StringBuffer output) throws Exception
    {
        // The title line is written first, then appendElements adds each line of the report.
        Element reply = reply(transact(command, "", false), command);
        output.append(title).append("\n");
        appendElements(reply, indent, section, indent2, output);
    }

    private void appendElements(Element parent, String indent, String section, String indent2,
        StringBuffer output)
    {
        for (Iterator i = parent.getChildren().iterator(); i.hasNext(); )
        {
            Element child = (Element)i.next();
            // A leaf prints as indent, name, " = ", text. For example, with indent "  ", a reply
            // <a>1</a> prints "  a = 1".
            if (child.getChildren().isEmpty())
                output.append(indent).append(child.getName()).append(" = ")
                    .append(child.getTextTrim()).append("\n");
            else
            {
                output.append(indent).append(section).append(child.getName()).append("\n");
                // Each nesting level adds indent2 to the indent. With indent "  ", section "S: "
                // and indent2 "  ", a child <sec><b>2</b></sec> prints "  S: sec" then "    b =
                // 2".
                appendElements(child, indent + indent2, section, indent2, output);
            }
        }
    }

    //--------------------------------------------------------------- events

    /**
     * One page of events from the sensor's SDEE service for the query (startTime, stopTime,
     * maxNbrOfEvents, events, severities); index[0] is the number of the first event on the page
     * and is advanced past it.
     */
    public void fetchEvents(Properties query, Vector events, Integer[] index)
    {
        // The vector is cleared even if the request then fails, so a failure leaves no stale page.
        events.removeAllElements();
        int number = index[0].intValue();
        try
        {
            // Events use their own client per call with the current timeout and TLS setting; the
            // command client and its session are not involved.
            SdeeClient2 client = new SdeeClient2(ip, String.valueOf(port), tls);
            client.setTimeout(timeout);
            // The query is cloned so the "action" parameter does not end up in the caller's
            // Properties.
            Properties params = (Properties)query.clone();
            params.setProperty("action", "get");
            Document doc = readDocument(client.sendRequest(params));
            checkError(doc);
            Element root = doc.getRootElement();
            Element body = root.getChild("Body", root.getNamespace());
            Element list = null;
            if (body != null)
                for (Iterator i = body.getChildren().iterator(); i.hasNext() && list == null; )
                {
                    Element child = (Element)i.next();
                    if ("events".equals(child.getName()))
                        list = child;
                }
            if (list != null)
                for (Iterator i = list.getChildren().iterator(); i.hasNext(); )
                    events.add(new EventRecord((Element)i.next(), number++));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A failed fetch is shown to the user instead of thrown, so callers always get back.
            MessageDialog.displayMessage(IDSHost.getFrame(),
                "Cannot read the events.\n" + e.getMessage(), 2);
        }
        // The index is written back on success and on failure alike; it then points just past the
        // last event added, e.g. 35 in the example above.
        index[0] = new Integer(number);
    }

    //--------------------------------------------------------------- IP logging

    public void loadIpLogEntries(Vector entries) throws Exception
    {
        // Entries are appended, so the caller clears the vector first if it wants only the
        // sensor's current list.
        entries.addAll(records(reply(transact("getIpLogList", "", false), "getIpLogList"),
            "ipLog", IpLogEntry.class));
    }

    /** The log's packets; null (after telling the user) when they cannot be read. */
    public byte[] downloadIpLog(String logId)
    {
        try
        {
            // A new IP log client is built per call with the current timeout and TLS setting.
            IpLogClient client = new IpLogClient(ip, String.valueOf(port), tls);
            client.setTimeout(timeout);
            // Both extra arguments of openIpLog are null here.
            return SdeeClient.readBytes(client.openIpLog(logId, null, null));
        }
        catch (Exception e)
        {
            MessageDialog.displayMessage(IDSHost.getFrame(),
                "Cannot download the IP log.\n" + e.getMessage(), 2);
            return null;
        }
    }

    public void stopIpLogging(String logId)
    {
        try
        {
            // Failure is shown in a dialog and not thrown, so the caller cannot tell it from
            // success.
            transact("stopIpLog", field("logId", logId), false);
        }
        catch (Exception e)
        {
            MessageDialog.displayMessage(IDSHost.getFrame(),
                "Cannot stop IP logging.\n" + e.getMessage(), 2);
        }
    }

    public void saveIpLog(String address, String minutes, String packets, String bytes)
        throws Exception
    {
        // field drops null values, so any of the four limits can be left out of the request.
        transact("startIpLog", field("ipAddress", address) + field("duration", minutes)
            + field("numberOfPackets", packets) + field("numberOfBytes", bytes), false);
    }

    //--------------------------------------------------------------- attackers, blocks, limits

    public Collection getDeniedAttackers() throws Exception
    {
        // Each "attacker" element of the reply becomes one DeniedAttacker record.
        return records(reply(transact("getDeniedAttackers", "", false), "getDeniedAttackers"),
            "attacker", DeniedAttacker.class);
    }

    public void clearDeniedAttackers() throws Exception
    {
        transact("clearDeniedAttackers", "", false);
    }

    public void resetHitCounts() throws Exception
    {
        transact("resetDeniedAttackerHitCounts", "", false);
    }

    public Collection getBlocks() throws Exception
    {
        return records(reply(transact("getNetworkBlocks", "", false), "getNetworkBlocks"),
            "block", ManualBlock.class);
    }

    public void addNetworkBlock(String sourceIp, String netmask, String timeout) throws Exception
    {
        transact("addNetworkBlock", field("sourceIp", sourceIp) + field("netmask", netmask)
            + (timeout == null || timeout.length() == 0 ? "" : field("timeout", timeout)), false);
    }

    public void deleteNetworkBlock(String sourceIp, String netmask) throws Exception
    {
        transact("deleteNetworkBlock", field("sourceIp", sourceIp) + field("netmask", netmask),
            false);
    }

    public Collection getActiveHostBlocks() throws Exception
    {
        return records(reply(transact("getHostBlocks", "", false), "getHostBlocks"),
            "block", ActiveHostBlock.class);
    }

    public void addHostManualBlock(String sourceIp, String sourcePort, String destinationIp,
        String destinationPort, String protocol, String timeout, boolean blocking)
    {
        try
        {
            // connectionBlock carries the inverse of blocking. For example, blocking true sends
            // "false", which ActiveHostBlock.isBlocking reads back as true.
            transact("addHostBlock", field("sourceIp", sourceIp) + field("sourcePort", sourcePort)
                + field("destinationIp", destinationIp) + field("destinationPort", destinationPort)
                + field("protocol", protocol)
                + (timeout == null || timeout.length() == 0 ? "" : field("timeout", timeout))
                + field("connectionBlock", String.valueOf(!blocking)), false);
        }
        catch (Exception e)
        {
            MessageDialog.displayMessage(IDSHost.getFrame(),
                "Cannot add the host block.\n" + e.getMessage(), 2);
        }
    }

    public void deleteActiveHostBlock(String sourceIp)
    {
        try
        {
            transact("deleteHostBlock", field("sourceIp", sourceIp), false);
        }
        catch (Exception e)
        {
            MessageDialog.displayMessage(IDSHost.getFrame(),
                "Cannot delete the host block.\n" + e.getMessage(), 2);
        }
    }

    public Collection getRateLimits() throws Exception
    {
        return records(reply(transact("getRateLimits", "", false), "getRateLimits"),
            "rateLimit", RateLimit.class);
    }

    public void setRateLimit(Request request) throws Exception
    {
        // Request values that are null are omitted by field, so only the set ones go to the
        // sensor.
        transact("addRateLimit", field("protocol", request.getProtocol())
            + field("rate", request.getRate()) + field("sourceIp", request.getSourceIp())
            + field("sourcePort", request.getSourcePort())
            + field("destinationIp", request.getDestinationIp())
            + field("destinationPort", request.getDestinationPort())
            + field("icmpType", request.getIcmpType()) + field("timeout", request.getTimeout()),
            false);
    }

    public void deleteRateLimit(RateLimit rateLimit) throws Exception
    {
        // The rate limit is identified to the sensor by its name value alone.
        transact("deleteRateLimit", field("name", rateLimit.getName()), false);
    }

    //--------------------------------------------------------------- administration

    public void reboot(boolean showProgress) throws Exception
    {
        // Reboot and shutdown share the execReset command and differ only in the option value.
        transact("execReset", field("option", "reboot"), showProgress);
    }

    public void rebootSensor(boolean showProgress) throws Exception
    {
        reboot(showProgress);
    }

    public void shutdown(boolean showProgress) throws Exception
    {
        transact("execReset", field("option", "shutdown"), showProgress);
    }

    public boolean upgradeFromServer(String protocol, String host, String user,
        String password, boolean showProgress) throws Exception
    {
        // The URL is simply protocol plus "://" plus host; user and password travel as separate
        // fields, and password goes through the same escaping as any other value.
        transact("execUpgradeSoftware", field("url", protocol + "://" + host)
            + field("userName", user) + field("password", password), showProgress);
        // Always true when it returns; a failure arrives as an exception.
        return true;
    }

    /** Sends the upgrade file itself (execPushUpgrade, a binary body). */
    public boolean upgradeFromLocalFile(String path, boolean showProgress) throws Exception
    {
        File file = new File(path);
        Properties params = new Properties();
        // The file's length is passed in the request parameters, and the file is streamed as the
        // raw body without buildRequest wrapping.
        params.setProperty("Content-length", String.valueOf(file.length()));
        InputStream in = new FileInputStream(file);
        try
        {
            Document doc = readDocument(commandClient.sendCommandRaw("execPushUpgrade", in,
                params, new Properties()));
            checkError(doc);
        }
        finally
        {
            // The file is closed only after the reply has been read, because the send reads from
            // it.
            in.close();
        }
        return true;
    }

    public boolean fetchLicenseInfo(StringBuffer features, StringBuffer serialNumber,
        StringBuffer status, StringBuffer expiration, StringBuffer errorMessage,
        boolean justUpdated, boolean showProgress)
    {
        try
        {
            Element reply = reply(transact("getLicenseInfo", "", showProgress), "getLicenseInfo");
            append(features, text(reply, "features"));
            append(serialNumber, text(reply, "serialNumber"));
            append(status, text(reply, "status"));
            append(expiration, text(reply, "expiration"));
            return true;
        }
        catch (Exception e)
        {
            // Only a failure writes errorMessage; a success leaves it as the caller passed it.
            append(errorMessage, e.getMessage());
            return false;
        }
    }

    /** Installs a license (base64 text); null when the sensor took it, else its message. */
    public String updateLicense(String license, boolean showProgress)
    {
        try
        {
            transact("setLicense", field("license", license), showProgress);
            return null;
        }
        catch (Exception e)
        {
            // Any failure, whether in the send or as an error reply, is returned as its message
            // text.
            return e.getMessage();
        }
    }

    /** The installed license, base64 encoded. */
    public String exportLicense(boolean showProgress) throws Exception
    {
        String license = text(reply(transact("getLicenseKey", "", showProgress), "getLicenseKey"),
            "license");
        // A reply with no license element gives a null from text, which is turned into an
        // exception here.
        if (license == null)
            throw new Exception("The sensor returned no license.");
        return license;
    }

    //--------------------------------------------------------------- keys and certificates

    public int generateHostKey(boolean showProgress) throws Exception
    {
        // The result is 1 for done or 2 when the sensor reports that a reboot is required.
        return rebootResult(transact("execGenerateHostKey", "", showProgress));
    }

    public Properties getHostKeyFingerprints(boolean showProgress) throws Exception
    {
        return toProperties(reply(transact("getHostKey", "", showProgress), "getHostKey"));
    }

    /** The SSH key of another host, as the sensor reads it. */
    public Properties fetchHostKeyProperties(String address, boolean showProgress)
        throws Exception
    {
        // Uses the check timeout, since the sensor itself must reach the other host before it can
        // reply.
        return toProperties(reply(transactChecked("getKnownHostKey", field("ipAddress", address),
            showProgress), "getKnownHostKey"));
    }

    public int generateCertificate(boolean showProgress) throws Exception
    {
        return rebootResult(transact("execGenerateCertificate", "", showProgress));
    }

    /** A certificate (PEM text) the sensor holds: its own for an empty name. */
    public String readCertificateData(String name, boolean showProgress) throws Exception
    {
        // Null and empty names both send empty content, which asks for the sensor's own
        // certificate.
        String content = name == null || name.length() == 0 ? "" : field("name", name);
        String data = text(reply(transact("getCertificate", content, showProgress),
            "getCertificate"), "certificate");
        // A missing certificate comes back as an empty string, which toCertificate cannot parse,
        // so getCertificateFingerprints throws for it.
        return data != null ? data : "";
    }

    /** The certificate another host presents, as the sensor reads it (PEM text). */
    public String requestPublicKey(String address, boolean showProgress, Component parent)
        throws Exception
    {
        // Uses the check timeout for the same reason as fetchHostKeyProperties, since the sensor
        // contacts the other host.
        String data = text(reply(transactChecked("getHostCertificate", field("address", address),
            showProgress), "getHostCertificate"), "certificate");
        return data != null ? data : "";
    }

    private static X509Certificate toCertificate(String data) throws Exception
    {
        // The PEM text is turned into ASCII bytes; the X.509 certificate factory reads the Base64
        // form between the BEGIN and END lines.
        return (X509Certificate)CertificateFactory.getInstance("X.509")
            .generateCertificate(new ByteArrayInputStream(data.getBytes("US-ASCII")));
    }

    static String fingerprint(byte[] encoded, String algorithm) throws Exception
    {
        // The digest is formatted as upper-case hex pairs separated by colons: 16 pairs for MD5
        // and 20 pairs for SHA-1.
        byte[] digest = MessageDigest.getInstance(algorithm).digest(encoded);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digest.length; i++)
        {
            if (i > 0)
                sb.append(':');
            // Shifting then masking with 15 handles negative bytes. For example, byte -1 gives 15
            // for both nibbles, which prints "FF", and byte 58 prints "3A".
            sb.append(Character.toUpperCase(Character.forDigit((digest[i] >> 4) & 15, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(digest[i] & 15, 16)));
        }
        return sb.toString();
    }

    /** Subject and SHA1 fingerprint of a PEM certificate. */
    public Properties parseCertificateData(String data, boolean showProgress) throws Exception
    {
        X509Certificate cert = toCertificate(data);
        Properties props = new Properties();
        // The subject comes out in the RFC 2253 string form, e.g. "CN=a,OU=b".
        props.setProperty(SUBJECT_KEY, cert.getSubjectX500Principal().getName());
        props.setProperty(FINGERPRINT_KEY, fingerprint(cert.getEncoded(), "SHA-1"));
        return props;
    }

    public Properties getCertificateFingerprints(String name, boolean showProgress)
        throws Exception
    {
        // readCertificateData is fetched once, and both digests are taken over the same DER
        // encoding.
        X509Certificate cert = toCertificate(readCertificateData(name, showProgress));
        Properties props = new Properties();
        props.setProperty(MD5_FINGERPRINT, fingerprint(cert.getEncoded(), "MD5"));
        props.setProperty(SHA1_FINGERPRINT, fingerprint(cert.getEncoded(), "SHA-1"));
        return props;
    }

    /** The subject's attributes (CN, OU ...) of a PEM certificate. */
    public Properties getKeyProperties(String data, boolean showProgress) throws Exception
    {
        Properties props = new Properties();
        // The subject string is parsed in its RFC 2253 form, which LdapName accepts.
        LdapName subject = new LdapName(toCertificate(data).getSubjectX500Principal().getName());
        // LdapName lists the RDNs from the rightmost one, so for a repeated type the leftmost
        // value is set last and wins. For example, "CN=a,OU=b,OU=c" yields OU=b.
        for (Iterator i = subject.getRdns().iterator(); i.hasNext(); )
        {
            Rdn rdn = (Rdn)i.next();
            props.setProperty(rdn.getType(), String.valueOf(rdn.getValue()));
        }
        return props;
    }

    //--------------------------------------------------------------- records

    /** A record of a reply: its values under the element names. */
    public static class Record
    {
        /**
         * Keys are the reply's element and attribute names, as toProperties produced them.
         */
        Properties values = new Properties();

        /**
         * Missing values read as an empty string, never null, so tables can show them directly.
         */
        String get(String name) { return values.getProperty(name, ""); }

        void set(String name, String value)
        {
            // Properties is a Hashtable, which rejects null values, so a null is stored as an
            // empty string.
            values.setProperty(name, value != null ? value : "");
        }
    }

    /** An SDEE event: alert, error, status or block event. */
    public static class EventRecord extends Record
    {
        private final int id;
        private final String type;
        private final String time;
        private final String source;
        private final String port;
        private final String message;

        EventRecord(Element event, int id)
        {
            this.id = id;
            String name = event.getName();
            // The leading "ev" of the element name is dropped, so "evAlert" gives the type
            // "Alert".
            this.type = name.startsWith("ev") ? name.substring(2) : name;
            values = toProperties(event);
            String when = null, from = null, fromPort = null, text = null;
            // The walk visits every descendant element in document order. For each of time, source
            // and message, the first match is kept.
            for (Iterator i = event.getDescendants(new org.jdom.filter.ElementFilter());
                 i.hasNext(); )
            {
                Element e = (Element)i.next();
                String n = e.getName();
                if ("time".equals(n) && when == null)
                    when = e.getTextTrim();
                else if ("attacker".equals(n) && from == null)
                {
                    // Address and port are looked up only among the attacker element's direct
                    // children.
                    Element addr = findChild(e, "addr");
                    if (addr != null)
                        from = addr.getTextTrim();
                    Element p = findChild(e, "port");
                    if (p != null)
                        fromPort = p.getTextTrim();
                }
                else if ("signature".equals(n) && text == null)
                    text = e.getAttributeValue("description");
                else if (("errorMessage".equals(n) || "description".equals(n)) && text == null)
                    text = e.getTextTrim();
            }
            this.time = when != null ? when : "";
            this.source = from != null ? from : "";
            this.port = fromPort != null ? fromPort : "";
            // Without any of those elements the message falls back to the event's own trimmed
            // text, which is empty when the event holds only child elements.
            this.message = text != null ? text : event.getTextTrim();
        }

        private static Element findChild(Element parent, String name)
        {
            for (Iterator i = parent.getChildren().iterator(); i.hasNext(); )
            {
                Element child = (Element)i.next();
                if (name.equals(child.getName()))
                    return child;
            }
            return null;
        }

        public String getId() { return String.valueOf(id); }
        public String getEventName() { return type; }
        public String getSeverity() { return get("severity"); }
        public String getSource() { return source; }
        public String getPort() { return port; }
        public String getMessage() { return message; }
        /** The event time as the sensor gives it (nanoseconds since 1970). */
        public String getStartTime() { return time; }

        public String getTimestamp()
        {
            try
            {
                java.text.DateFormat fmt = java.text.DateFormat.getDateTimeInstance(
                    java.text.DateFormat.MEDIUM, java.text.DateFormat.MEDIUM);
                fmt.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                // The nanoseconds are divided by 1,000,000 to get milliseconds, e.g. 1,500,000,000
                // gives 1,500. The result is formatted in UTC with the default locale's medium
                // date and time style.
                return fmt.format(new java.util.Date(Long.parseLong(time) / 1000000L));
            }
            catch (Exception e)
            {
                // An empty or non-numeric time makes parseLong throw, and the raw string is
                // returned unchanged.
                return time;
            }
        }
    }

    public static class IpLogEntry extends Record
    {
        /**
         * Every getter reads a reply element name through Record.get, so an absent field reads as
         * empty.
         */
        public String getId() { return get("logId"); }
        public String getIpAddress() { return get("ipAddress"); }
        public void setIpAddress(String v) { set("ipAddress", v); }
        public String getStatus() { return get("status"); }
        public String getStartTime() { return get("startTime"); }
        public String getStopTime() { return get("stopTime"); }
        public String getLoggedPackets() { return get("packetsCaptured"); }
        public String getLoggedBytes() { return get("bytesCaptured"); }
        public String getLogFileName() { return get("fileName"); }
        public String getMinutes() { return get("duration"); }
        public void setMinutes(String v) { set("duration", v); }
        public String getMaxPackets() { return get("numberOfPackets"); }
        public void setMaxPackets(String v) { set("numberOfPackets", v); }
        public String getMaxBytes() { return get("numberOfBytes"); }
        public void setMaxBytes(String v) { set("numberOfBytes", v); }
    }

    public static class DeniedAttacker extends Record
    {
        /**
         * These fields are read-only views over the values of one "attacker" element.
         */
        public String getAttackerIp() { return get("attackerIp"); }
        public String getVictimIp() { return get("victimIp"); }
        public String getPort() { return get("port"); }
        public String getProtocol() { return get("protocol"); }
        public String getPercentage() { return get("percentage"); }
        public String getHitCount() { return get("hitCount"); }
        public String getVirtualSensor() { return get("virtualSensor"); }
    }

    public static class ManualBlock extends Record
    {
        public String getSourceIp() { return get("sourceIp"); }
        public void setSourceIp(String v) { set("sourceIp", v); }
        public String getNetmask() { return get("netmask"); }
        public void setNetmask(String v) { set("netmask", v); }
        public String getTimeout() { return get("timeout"); }
        public void setTimeout(String v) { set("timeout", v); }
        public String getMinutesRemaining() { return get("minutesRemaining"); }
        /**
         * Any non-empty timeout counts as enabled.
         */
        public boolean isTimeoutEnabled() { return get("timeout").length() > 0; }
        public void setTimeoutEnabled(boolean enabled)
        {
            // Enabling does nothing by itself; a timeout is enabled only once setTimeout stores a
            // non-empty value.
            if (!enabled)
                set("timeout", "");
        }
    }

    public static class ActiveHostBlock extends ManualBlock
    {
        public String getSourcePort() { return get("sourcePort"); }
        public void setSourcePort(String v) { set("sourcePort", v); }
        public String getDestinationIp() { return get("destinationIp"); }
        public void setDestinationIp(String v) { set("destinationIp", v); }
        public String getDestinationPort() { return get("destinationPort"); }
        public void setDestinationPort(String v) { set("destinationPort", v); }
        public String getProtocol() { return get("protocol"); }
        public void setProtocol(String v) { set("protocol", v); }
        public String getVlan() { return get("vlan"); }
        public void setVlan(String v) { set("vlan", v); }
        /** A host block, as opposed to a block of one connection. */
        public boolean isBlocking() { return !"true".equals(get("connectionBlock")); }
        /**
         * Stores the inverse, matching addHostManualBlock's connectionBlock value, so isBlocking
         * reads back what was set.
         */
        public void setBlocking(boolean blocking) { set("connectionBlock", String.valueOf(!blocking)); }
    }

    public static class RateLimit extends Record
    {
        public String getName() { return get("name"); }
        /**
         * The limit is the reply's "rate" value, the same name setRateLimit sends.
         */
        public String getLimit() { return get("rate"); }
        public String getPriority() { return get("priority"); }
        public String getPort() { return get("port"); }
        public String getProtocol() { return get("protocol"); }
        public String getBurst() { return get("burst"); }
        public String getWindow() { return get("window"); }
        public String getAction() { return get("action"); }
        public String getDescription() { return get("description"); }
    }
}
