/*
 * Holds the built-in clientless bookmark templates for a fixed set of web applications and
 * converts bookmark templates and captured form fields between XML and model objects. Each
 * application is identified by a short type key that indexes APP_TABLE (display name, URL
 * template, page patterns) and the per-key maps of default placeholder values, form parameter
 * rows, login post fields and scripts, all filled once in the static initializer.
 * getAvailableAppNames lists display names, getAppKeyByName turns a chosen name back into its key,
 * and the other package-level getters look up everything else by that key. toBookmarkXml writes
 * TemplateDefinition objects as bookmark-template XML with MessageFormat, while parseTemplates and
 * parseCaptures read a url-list document back into TemplateDefinition or NameValue lists.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.webvpn.help.manager.NameValue;
import com.cisco.pdm.webvpn.help.manager.TemplateDefinition;
import com.cisco.pdm.webvpn.help.manager.TranslationEntry;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

public class BookmarkTemplates {
    /**
     * Type keys for the applications. These strings are the first column of APP_TABLE and the keys
     * of every per-application map below, so renaming one here without the matching literals
     * breaks every lookup for that application.
     */
    static final String OWA_2010 = "OWA 2010";
    static final String OWA_2013 = "OWA 2013";
    static final String XEN_APP = "XenApp";
    static final String XEN_DESKTOP = "XenDesktop";
    static final String DWA = "DWA";
    static final String SHAREPOINT_2007 = "SharePoint 2007";
    static final String SHAREPOINT_2010 = "SharePoint 2010";
    static final String SHAREPOINT_2013 = "SharePoint 2013";
    /**
     * Control types for the third column of each form row: the protocol is a select, host name and
     * URL appendix are textboxes, and port, domain, user name and password are macroboxes.
     */
    static final String TEXTBOX_TYPE = "textbox";
    static final String SELECT_TYPE = "select";
    static final String MACROBOX_TYPE = "macrobox";
    static final String STOREFRONT_2_1 = "StoreFront 2.1";
    /**
     * Placeholder tokens embedded in the URL templates and form rows; getTemplateValue supplies
     * defaults for #HTTP# and #POSTFIX# but none for #HOST# or #PORT#.
     */
    static final String PORT_PLACEHOLDER = "#PORT#";
    static final String HOST_PLACEHOLDER = "#HOST#";
    static final String HTTP_PLACEHOLDER = "#HTTP#";
    static final String POSTFIX_PLACEHOLDER = "#POSTFIX#";
    static final String PRELOGIN_PLACEHOLDER = "#PRELOGIN#";
    static final String CONTROL_ID_PLACEHOLDER = "#CONTROLID";
    /**
     * Read by getCustomValue and emptied by release.
     */
    private static final HashMap<String, String> CUSTOM_VALUES = new HashMap<>();
    /**
     * Default values per type key and placeholder. OWA 2010 and OWA 2013 share one inner map
     * object, as do SharePoint 2010 and 2013, so a change to an entry shows under both keys.
     */
    private static HashMap<String, HashMap<String, String>> PLACEHOLDER_VALUES = new HashMap<>();
    /**
     * The two protocol choices, spelled like the "http" default that every application map gives
     * #HTTP#.
     */
    static final String[] SCHEMES;
    // Columns: key, display name, URL template, login path, post-login path, unused, skip link id
    private static final String[][] APP_TABLE;
    /**
     * Type key to script text; only StoreFront 2.1 gets an entry, so getScript returns null for
     * every other key.
     */
    private static final HashMap<String, String> SCRIPTS_BY_APP;
    /**
     * Column positions in an APP_TABLE row; the column getters below pass the matching literal
     * indexes 1 to 6 straight to getAppField.
     */
    static final int KEY_INDEX = 0;
    static final int NAME_INDEX = 1;
    static final int URL_INDEX = 2;
    static final int LOGIN_PATH_INDEX = 3;
    /**
     * Form parameter rows of caption, placeholder macro, control type and help text, the same four
     * fields CAPTION_TEMPLATE writes into a parameter element. A URL Path Appendix row appears
     * only for applications whose URL template contains #POSTFIX#, which leaves it out of the
     * three SharePoint forms.
     */
    static final String[][] OWA_2010_FORM;
    static final String[][] SHAREPOINT_2007_FORM;
    static final String[][] SHAREPOINT_2010_FORM;
    static final String[][] SHAREPOINT_2013_FORM;
    private static final String[][] XENAPP_FORM;
    private static final String[][] XENDESKTOP_FORM;
    private static final String[][] STOREFRONT_FORM;
    private static final String[][] DWA_FORM;
    /**
     * Login post fields as name and value pairs; a value is either a placeholder such as
     * #USERNAME# or a fixed literal, such as "0" for OWA or "Log On" for StoreFront.
     */
    private static final String[][] OWA_LOGIN_FIELDS;
    private static final String[][] SHAREPOINT_2007_LOGIN_FIELDS;
    private static final String[][] SHAREPOINT_2010_LOGIN_FIELDS;
    private static final String[][] SHAREPOINT_2013_LOGIN_FIELDS;
    private static final String[][] XENAPP_LOGIN_FIELDS;
    private static final String[][] XENDESKTOP_LOGIN_FIELDS;
    private static final String[][] DWA_LOGIN_FIELDS;
    private static final String[][] STOREFRONT_LOGIN_FIELDS;
    /**
     * An inject: prefix followed by JavaScript that redefines CTXS.SecuritySettings.isInFrame in
     * the first frame so it returns false.
     */
    private static final String STOREFRONT_FRAME_SCRIPT = "inject:window.frames[0].CTXS.SecuritySettings.isInFrame = function() { \nreturn false;\n};";
    /**
     * Both maps are keyed by type key. getParameterTable and getLoginFields return null for a key
     * with no entry, and otherwise return these shared static arrays themselves rather than
     * copies.
     */
    private static final HashMap<String, String[][]> FORM_FIELDS_BY_APP;
    private static final HashMap<String, String[][]> LOGIN_FIELDS_BY_APP;
    /**
     * MessageFormat patterns used by toBookmarkXml; every argument lands inside a CDATA section.
     * BOOKMARK_TEMPLATE takes the type, the joined parameter elements, the URL, the before-post
     * script and the joined post-param elements as arguments 0 to 4. MessageFormat treats a single
     * quote in a pattern as a quoting mark, so any apostrophe added to these patterns must be
     * doubled.
     */
    public static final String CAPTION_TEMPLATE = "<parameter>\n<caption><![CDATA[{0}]]></caption>\n<macro><![CDATA[{1}]]></macro>\n<type><![CDATA[{2}]]></type>\n<help><![CDATA[{3}]]></help>\n</parameter>\n";
    public static final String POST_PARAM_TEMPLATE = "<post-param> \n<name><![CDATA[{0}]]></name> \n<value><![CDATA[{1}]]></value> \n</post-param> \n";
    public static final String BOOKMARK_TEMPLATE = "<bookmark-template>\n<manifest>\n<bookmark-type><![CDATA[{0}]]></bookmark-type>\n{1}\n</manifest>\n<form>\n<url><![CDATA[{2}]]></url>\n<before-post-script><![CDATA[{3}]]></before-post-script>{4}</form> \n</bookmark-template>\n";

    static {
        // Every map defaults #USERNAME# and #PASSWORD# to the same two names and #HTTP# to http;
        // only XenApp, XenDesktop and the OWA map add a #POSTFIX# default.
        HashMap<String, String> xenapp = new HashMap<>();
        xenapp.put("#USERNAME#", "CSCO_WEBVPN_USERNAME");
        xenapp.put("#PASSWORD#", "CSCO_WEBVPN_PASSWORD");
        xenapp.put("#HTTP#", "http");
        xenapp.put("#POSTFIX#", "/Citrix/XenApp");
        PLACEHOLDER_VALUES.put("XenApp", xenapp);
        HashMap<String, String> storefront2_1 = new HashMap<>();
        storefront2_1.put("#USERNAME#", "CSCO_WEBVPN_USERNAME");
        storefront2_1.put("#PASSWORD#", "CSCO_WEBVPN_PASSWORD");
        storefront2_1.put("#HTTP#", "http");
        PLACEHOLDER_VALUES.put("StoreFront 2.1", storefront2_1);
        HashMap<String, String> xendesktop = new HashMap<>();
        xendesktop.put("#USERNAME#", "CSCO_WEBVPN_USERNAME");
        xendesktop.put("#PASSWORD#", "CSCO_WEBVPN_PASSWORD");
        xendesktop.put("#HTTP#", "http");
        xendesktop.put("#POSTFIX#", "/Citrix/XenDesktop");
        PLACEHOLDER_VALUES.put("XenDesktop", xendesktop);
        HashMap<String, String> tempdict = new HashMap<>();
        tempdict.put("#USERNAME#", "CSCO_WEBVPN_USERNAME");
        tempdict.put("#PASSWORD#", "CSCO_WEBVPN_PASSWORD");
        tempdict.put("#HTTP#", "http");
        PLACEHOLDER_VALUES.put("DWA", tempdict);
        HashMap<String, String> owadict = new HashMap<>();
        owadict.put("#USERNAME#", "CSCO_WEBVPN_USERNAME");
        owadict.put("#PASSWORD#", "CSCO_WEBVPN_PASSWORD");
        owadict.put("#HTTP#", "http");
        owadict.put("#POSTFIX#", "/owa");
        PLACEHOLDER_VALUES.put("OWA 2010", owadict);
        // Same map object as OWA 2010, not a copy.
        PLACEHOLDER_VALUES.put("OWA 2013", owadict);
        HashMap<String, String> sharepoint2007 = new HashMap<>();
        sharepoint2007.put("#USERNAME#", "CSCO_WEBVPN_USERNAME");
        sharepoint2007.put("#PASSWORD#", "CSCO_WEBVPN_PASSWORD");
        sharepoint2007.put("#HTTP#", "http");
        PLACEHOLDER_VALUES.put("SharePoint 2007", sharepoint2007);
        HashMap<String, String> sharepoint2010 = new HashMap<>();
        sharepoint2010.put("#USERNAME#", "CSCO_WEBVPN_USERNAME");
        sharepoint2010.put("#PASSWORD#", "CSCO_WEBVPN_PASSWORD");
        sharepoint2010.put("#HTTP#", "http");
        PLACEHOLDER_VALUES.put("SharePoint 2010", sharepoint2010);
        // Same map object as SharePoint 2010, not a copy.
        PLACEHOLDER_VALUES.put("SharePoint 2013", sharepoint2010);
        SCHEMES = new String[]{"http", "https"};
        // Nine rows, one per application; their order is the order in which getAvailableAppNames
        // lists them. The SharePoint URL templates end at the port, DWA and StoreFront have an
        // empty login path, and only StoreFront has a skip link id.
        APP_TABLE = new String[][]{new String[]{XEN_APP, "Citrix XenApp", "#HTTP#://#HOST#:#PORT##POSTFIX#", "*/Citrix/XenApp/auth/login*", "*/Citrix/XenApp/site/default.aspx", "", ""}, new String[]{XEN_DESKTOP, "Citrix XenDesktop", "#HTTP#://#HOST#:#PORT##POSTFIX#", "*/Citrix/DesktopWeb/auth/login*", "*/Citrix/DesktopWeb/site/directLaunch.aspx*", "", ""}, new String[]{DWA, "Domino Web Access", "#HTTP#://#HOST#:#PORT##POSTFIX#", "", "*/mail/*", "", ""}, new String[]{OWA_2013, "Microsoft Outlook Web Access 2013", "#HTTP#://#HOST#:#PORT##POSTFIX#", "*logon.aspx*", "*owa/", "", ""}, new String[]{OWA_2010, "Microsoft Outlook Web Access 2010", "#HTTP#://#HOST#:#PORT##POSTFIX#", "*logon.aspx*", "*owa/", "", ""}, new String[]{SHAREPOINT_2007, "Microsoft SharePoint 2007", "#HTTP#://#HOST#:#PORT#", "*/_layouts/login.aspx*", "*/default.aspx*", "", ""}, new String[]{SHAREPOINT_2010, "Microsoft SharePoint 2010", "#HTTP#://#HOST#:#PORT#", "*/_forms/default.aspx*", "*/SitePages/Home.aspx", "", ""}, new String[]{SHAREPOINT_2013, "Microsoft SharePoint 2013", "#HTTP#://#HOST#:#PORT#", "*/_forms/default.aspx*", "*/SitePages/Home.aspx", "", ""}, new String[]{STOREFRONT_2_1, "Citrix StoreFront 2.1", "#HTTP#://#HOST#:#PORT##POSTFIX#", "", "control-id:userdetails-logoff", "", "pluginassistant-skiplink"}};
        SCRIPTS_BY_APP = new HashMap<>();
        OWA_2010_FORM = new String[][]{new String[]{"Protocol:", HTTP_PLACEHOLDER, SELECT_TYPE, "Protocol"}, new String[]{"Host Name:", HOST_PLACEHOLDER, "textbox", "Host name for the OWA 2010 server"}, new String[]{"Port Number:", PORT_PLACEHOLDER, MACROBOX_TYPE, "Port number"}, new String[]{"URL Path Appendix:", POSTFIX_PLACEHOLDER, "textbox", "URL path to be appended after hostname:port"}, new String[]{"User Name:", "#USERNAME#", MACROBOX_TYPE, "User name"}, new String[]{"Password:", "#PASSWORD#", MACROBOX_TYPE, "User password"}};
        SHAREPOINT_2007_FORM = new String[][]{new String[]{"Protocol:", HTTP_PLACEHOLDER, SELECT_TYPE, "Protocol"}, new String[]{"Host Name:", HOST_PLACEHOLDER, "textbox", "Host name for the SharePoint 2007 server"}, new String[]{"Port Number:", PORT_PLACEHOLDER, MACROBOX_TYPE, "Port number"}, new String[]{"User Name:", "#USERNAME#", MACROBOX_TYPE, "User name"}, new String[]{"Password:", "#PASSWORD#", MACROBOX_TYPE, "User password"}};
        SHAREPOINT_2010_FORM = new String[][]{new String[]{"Protocol:", HTTP_PLACEHOLDER, SELECT_TYPE, "Protocol"}, new String[]{"Host Name:", HOST_PLACEHOLDER, "textbox", "Host name for the SharePoint 2010 server"}, new String[]{"Port Number:", PORT_PLACEHOLDER, MACROBOX_TYPE, "Port number"}, new String[]{"User Name:", "#USERNAME#", MACROBOX_TYPE, "User name"}, new String[]{"Password:", "#PASSWORD#", MACROBOX_TYPE, "User password"}};
        SHAREPOINT_2013_FORM = new String[][]{new String[]{"Protocol:", HTTP_PLACEHOLDER, SELECT_TYPE, "Protocol"}, new String[]{"Host Name:", HOST_PLACEHOLDER, "textbox", "Host name for the SharePoint 2013 server"}, new String[]{"Port Number:", PORT_PLACEHOLDER, MACROBOX_TYPE, "Port number"}, new String[]{"User Name:", "#USERNAME#", MACROBOX_TYPE, "User name"}, new String[]{"Password:", "#PASSWORD#", MACROBOX_TYPE, "User password"}};
        // XenApp and XenDesktop forms add a #DOMAIN# row that matches the domain field in their
        // login tables; the StoreFront form carries that row too.
        XENAPP_FORM = new String[][]{new String[]{"Protocol:", HTTP_PLACEHOLDER, SELECT_TYPE, "Protocol"}, new String[]{"Host Name:", HOST_PLACEHOLDER, "textbox", "Host name for the XenApp server"}, new String[]{"Port Number:", PORT_PLACEHOLDER, MACROBOX_TYPE, "Port number"}, new String[]{"URL Path Appendix:", POSTFIX_PLACEHOLDER, "textbox", "URL path to be appended after hostname:port"}, new String[]{"Domain:", "#DOMAIN#", MACROBOX_TYPE, "Domain"}, new String[]{"User Name:", "#USERNAME#", MACROBOX_TYPE, "User name"}, new String[]{"Password:", "#PASSWORD#", MACROBOX_TYPE, "User password"}};
        XENDESKTOP_FORM = new String[][]{new String[]{"Protocol:", HTTP_PLACEHOLDER, SELECT_TYPE, "Protocol"}, new String[]{"Host Name:", HOST_PLACEHOLDER, "textbox", "Host name for the XenDesktop server"}, new String[]{"Port Number:", PORT_PLACEHOLDER, MACROBOX_TYPE, "Port number"}, new String[]{"URL Path Appendix:", POSTFIX_PLACEHOLDER, "textbox", "URL path to be appended after hostname:port"}, new String[]{"Domain:", "#DOMAIN#", MACROBOX_TYPE, "Domain"}, new String[]{"User Name:", "#USERNAME#", MACROBOX_TYPE, "User name"}, new String[]{"Password:", "#PASSWORD#", MACROBOX_TYPE, "User password"}};
        STOREFRONT_FORM = new String[][]{new String[]{"Protocol:", HTTP_PLACEHOLDER, SELECT_TYPE, "Protocol"}, new String[]{"Host Name:", HOST_PLACEHOLDER, "textbox", "Host name for the XenDesktop server"}, new String[]{"Port Number:", PORT_PLACEHOLDER, MACROBOX_TYPE, "Port number"}, new String[]{"URL Path Appendix:", POSTFIX_PLACEHOLDER, "textbox", "URL path to be appended after hostname:port"}, new String[]{"Domain:", "#DOMAIN#", MACROBOX_TYPE, "Domain"}, new String[]{"User Name:", "#USERNAME#", MACROBOX_TYPE, "User name"}, new String[]{"Password:", "#PASSWORD#", MACROBOX_TYPE, "User password"}};
        DWA_FORM = new String[][]{new String[]{"Protocol:", HTTP_PLACEHOLDER, SELECT_TYPE, "Protocol"}, new String[]{"Host Name:", HOST_PLACEHOLDER, "textbox", "Host name for the DWA server"}, new String[]{"Port Number:", PORT_PLACEHOLDER, MACROBOX_TYPE, "Port number"}, new String[]{"URL Path Appendix:", POSTFIX_PLACEHOLDER, "textbox", "URL path to be appended after hostname:port"}, new String[]{"User Name:", "#USERNAME#", MACROBOX_TYPE, "User name"}, new String[]{"Password:", "#PASSWORD#", MACROBOX_TYPE, "User password"}};
        OWA_LOGIN_FIELDS = new String[][]{new String[]{"username", "#USERNAME#"}, new String[]{"password", "#PASSWORD#"}, new String[]{"trusted", "0"}};
        SHAREPOINT_2007_LOGIN_FIELDS = new String[][]{new String[]{"ctl00$PlaceHolderMain$login$UserName", "#USERNAME#"}, new String[]{"ctl00$PlaceHolderMain$login$password", "#PASSWORD#"}};
        SHAREPOINT_2010_LOGIN_FIELDS = new String[][]{new String[]{"ctl00$PlaceHolderMain$signInControl$UserName", "#USERNAME#"}, new String[]{"ctl00$PlaceHolderMain$signInControl$password", "#PASSWORD#"}};
        SHAREPOINT_2013_LOGIN_FIELDS = new String[][]{new String[]{"ctl00$PlaceHolderMain$signInControl$UserName", "#USERNAME#"}, new String[]{"ctl00$PlaceHolderMain$signInControl$password", "#PASSWORD#"}};
        XENAPP_LOGIN_FIELDS = new String[][]{new String[]{"user", "#USERNAME#"}, new String[]{"domain", "#DOMAIN#"}, new String[]{"password", "#PASSWORD#"}};
        XENDESKTOP_LOGIN_FIELDS = new String[][]{new String[]{"user", "#USERNAME#"}, new String[]{"domain", "#DOMAIN#"}, new String[]{"password", "#PASSWORD#"}};
        DWA_LOGIN_FIELDS = new String[][]{new String[]{"username", "#USERNAME#"}, new String[]{"password", "#PASSWORD#"}};
        // StoreFront also posts a fixed button value and an empty StateContext field alongside the
        // credentials.
        STOREFRONT_LOGIN_FIELDS = new String[][]{new String[]{"username", "#USERNAME#"}, new String[]{"password", "#PASSWORD#"}, new String[]{"loginBtn", "Log On"}, new String[]{"StateContext", ""}};
        FORM_FIELDS_BY_APP = new HashMap<>();
        LOGIN_FIELDS_BY_APP = new HashMap<>();
        // OWA 2013 reuses the OWA 2010 form rows, help text included.
        FORM_FIELDS_BY_APP.put("OWA 2013", OWA_2010_FORM);
        FORM_FIELDS_BY_APP.put("OWA 2010", OWA_2010_FORM);
        FORM_FIELDS_BY_APP.put("SharePoint 2013", SHAREPOINT_2013_FORM);
        FORM_FIELDS_BY_APP.put("SharePoint 2010", SHAREPOINT_2010_FORM);
        FORM_FIELDS_BY_APP.put(SHAREPOINT_2007, SHAREPOINT_2007_FORM);
        FORM_FIELDS_BY_APP.put(XEN_APP, XENAPP_FORM);
        FORM_FIELDS_BY_APP.put(XEN_DESKTOP, XENDESKTOP_FORM);
        FORM_FIELDS_BY_APP.put(STOREFRONT_2_1, STOREFRONT_FORM);
        FORM_FIELDS_BY_APP.put(DWA, DWA_FORM);
        LOGIN_FIELDS_BY_APP.put("OWA 2013", OWA_LOGIN_FIELDS);
        LOGIN_FIELDS_BY_APP.put("OWA 2010", OWA_LOGIN_FIELDS);
        LOGIN_FIELDS_BY_APP.put("SharePoint 2013", SHAREPOINT_2013_LOGIN_FIELDS);
        LOGIN_FIELDS_BY_APP.put("SharePoint 2010", SHAREPOINT_2010_LOGIN_FIELDS);
        LOGIN_FIELDS_BY_APP.put(SHAREPOINT_2007, SHAREPOINT_2007_LOGIN_FIELDS);
        LOGIN_FIELDS_BY_APP.put(XEN_APP, XENAPP_LOGIN_FIELDS);
        LOGIN_FIELDS_BY_APP.put(XEN_DESKTOP, XENDESKTOP_LOGIN_FIELDS);
        LOGIN_FIELDS_BY_APP.put(DWA, DWA_LOGIN_FIELDS);
        LOGIN_FIELDS_BY_APP.put(STOREFRONT_2_1, STOREFRONT_LOGIN_FIELDS);
        SCRIPTS_BY_APP.put(STOREFRONT_2_1, STOREFRONT_FRAME_SCRIPT);
    }

    /**
     * Returns the default for a placeholder, or an empty string when either the type key or the
     * placeholder has no entry, so callers never get null. For example ("XenApp", "#POSTFIX#")
     * gives "/Citrix/XenApp", while ("DWA", "#POSTFIX#") and an unknown key with "#HTTP#" both
     * give "".
     */
    static String getTemplateValue(String app, String positionKey) {
        if (PLACEHOLDER_VALUES.get(app) == null) {
            return "";
        }
        String value = PLACEHOLDER_VALUES.get(app).get(positionKey);
        if (value == null) {
            value = "";
        }
        return value;
    }

    // StoreFront 2.1, OWA 2013 and SharePoint 2013 are only offered when the matching feature is enabled
    static int getAvailableAppCount() {
        // Starts from all nine rows and subtracts one per disabled feature, giving 6 when all
        // three are off. getAvailableAppNames sizes its array from this count, so both methods
        // must test the same features for the same rows.
        int len = APP_TABLE.length;
        if (!MainFrameController.currentDevice().isFeatureEnabled(259)) {
            len--;
        }
        if (!MainFrameController.currentDevice().isFeatureEnabled(285)) {
            len--;
        }
        if (!MainFrameController.currentDevice().isFeatureEnabled(290)) {
            len--;
        }
        return len;
    }

    /**
     * Display names in APP_TABLE order, skipping each gated row whose feature is off. Adding a
     * gate here without a matching subtraction in getAvailableAppCount would leave trailing nulls,
     * and the reverse would overflow the array.
     */
    static String[] getAvailableAppNames() {
        String[] appnames = new String[getAvailableAppCount()];
        int count = 0;
        for (int i = 0; i < APP_TABLE.length; i++) {
            if ((!APP_TABLE[i][0].equals(STOREFRONT_2_1) || MainFrameController.currentDevice().isFeatureEnabled(259)) && ((!APP_TABLE[i][0].equals(OWA_2013) || MainFrameController.currentDevice().isFeatureEnabled(285)) && (!APP_TABLE[i][0].equals(SHAREPOINT_2013) || MainFrameController.currentDevice().isFeatureEnabled(290)))) {
                // Column 1 holds the display name, not the key; getAppKeyByName maps it back.
                appnames[count++] = APP_TABLE[i][1];
            }
        }
        return appnames;
    }

    /**
     * Returns null when no value is stored under the name.
     */
    static String getCustomValue(String keyname) {
        return CUSTOM_VALUES.get(keyname);
    }

    /**
     * Clears the cached custom values; MainFrameController.exitApplication calls it on exit. The
     * built-in application tables stay.
     */
    public static void release() {
        CUSTOM_VALUES.clear();
    }

    /**
     * Reverses the display-name column: "Citrix XenApp" gives "XenApp". An unknown name, or one
     * that differs only in case, gives null.
     */
    static String getAppKeyByName(String appname) {
        for (int i = 0; i < APP_TABLE.length; i++) {
            if (APP_TABLE[i][1].equals(appname)) {
                return APP_TABLE[i][0];
            }
        }
        return null;
    }

    /**
     * Each of these accessors reads one APP_TABLE column and returns null for an unknown type key.
     */
    static String getDisplayName(String bookmarktype) {
        return getAppField(bookmarktype, 1);
    }

    static String getUrlTemplate(String bookmarktype) {
        return getAppField(bookmarktype, 2);
    }

    static String getLoginPath(String bookmarktype) {
        return getAppField(bookmarktype, 3);
    }

    static String getLaunchPath(String bookmarktype) {
        return getAppField(bookmarktype, 4);
    }

    /**
     * Column 5 holds an empty string in every row, so this returns "" for every known key.
     */
    static String getLogoutPath(String bookmarktype) {
        return getAppField(bookmarktype, 5);
    }

    /**
     * Only StoreFront 2.1 has a non-empty id, "pluginassistant-skiplink".
     */
    static String getSkipLinkId(String bookmarktype) {
        return getAppField(bookmarktype, 6);
    }

    /**
     * Linear search on column 0 with an exact, case-sensitive match. The index must be 0 to 6, or
     * the row access throws ArrayIndexOutOfBoundsException.
     */
    private static String getAppField(String bookmarkType, int index) {
        for (int i = 0; i < APP_TABLE.length; i++) {
            if (APP_TABLE[i][0].equals(bookmarkType)) {
                return APP_TABLE[i][index];
            }
        }
        return null;
    }

    static String getScript(String bookmarkType) {
        return SCRIPTS_BY_APP.get(bookmarkType);
    }

    static String[][] getParameterTable(String bookmarkType) {
        return FORM_FIELDS_BY_APP.get(bookmarkType);
    }

    static String[][] getLoginFields(String bookmarkType) {
        return LOGIN_FIELDS_BY_APP.get(bookmarkType);
    }

    /**
     * Writes one bookmark-template element per template, in the collection's iteration order, and
     * joins them with no enclosing root, so an empty collection gives "". The four
     * TranslationEntry getters fill caption, macro, type and help in that order, the same order in
     * which parseTemplateElement passes those element texts to the TranslationEntry constructor.
     */
    public static String toBookmarkXml(Collection<TemplateDefinition> templates) {
        StringBuffer xmlTemplates = new StringBuffer();
        for (TemplateDefinition template : templates) {
            Iterator<TranslationEntry> translations = template.getEntries().iterator();
            StringBuffer xmlTranslations = new StringBuffer();
            while (translations.hasNext()) {
                TranslationEntry translation = translations.next();
                xmlTranslations.append(MessageFormat.format(CAPTION_TEMPLATE, translation.getName(), translation.getTranslation(), translation.getLanguage(), translation.getSource()));
            }
            Iterator<NameValue> postParams = template.getParameters().iterator();
            StringBuffer xmlPostParams = new StringBuffer();
            while (postParams.hasNext()) {
                NameValue param = postParams.next();
                // Post params follow the before-post-script element inside the form, in the
                // template's parameter order.
                xmlPostParams.append(MessageFormat.format(POST_PARAM_TEMPLATE, param.getName(), param.getValue()));
            }
            // If getBeforePostScript returns null, MessageFormat writes the text null inside the
            // CDATA section.
            xmlTemplates.append(MessageFormat.format(BOOKMARK_TEMPLATE, template.getName(), xmlTranslations.toString(), template.getUrl(), template.getBeforePostScript(), xmlPostParams.toString()));
        }
        return xmlTemplates.toString();
    }

    /**
     * Returns null when the XML cannot be built or any template is malformed, but an empty Vector
     * when the root is not url-list, so callers must handle both results. The stack trace is
     * printed here only with debugging on, after parseTemplateElement has already printed it once.
     */
    public static Vector<TemplateDefinition> parseTemplates(String xml) {
        Vector<TemplateDefinition> templates = null;
        DeviceContext.debug("generateTemplateModelFromXMLData - Parsing Template XML file.");
        try {
            Document doc = UrlListManager.buildXmlDocument(xml);
            Element root = doc.getRootElement();
            templates = parseTemplateElement(root);
        } catch (Exception e) {
            if (DeviceContext.isDebugEnabled()) {
                e.printStackTrace();
            }
            DeviceContext.debug("generateTemplateModelFromXMLData - Error Parsing  XML file.");
            return null;
        }
        DeviceContext.debug("generateTemplateModelFromXMLData - Successfully parsed  XML file.");
        return templates;
    }

    /**
     * Only the bookmark-template children of a url-list root are read. An exception inside the
     * loop, such as a template missing manifest, form or url, is printed and passed on to the
     * caller.
     */
    public static Vector<TemplateDefinition> parseTemplateElement(Element rootElement) throws Exception {
        Vector<TemplateDefinition> templates = new Vector<>();
        try {
            // Any other root name yields an empty list with no error.
            if (rootElement.getName().equals("url-list")) {
                for (Element elem : (List<Element>) rootElement.getChildren("bookmark-template")) {
                    if ("bookmark-template".equals(elem.getName())) {
                        Element manifest = elem.getChild("manifest");
                        Element type = manifest.getChild("bookmark-type");
                        // Only the type text is trimmed here; caption, macro, type, help and url
                        // keep their surrounding whitespace.
                        String bookmarkType = type.getText().trim();
                        TemplateDefinition template = new TemplateDefinition(bookmarkType);
                        for (Element parameterElement : (List<Element>) manifest.getChildren("parameter")) {
                            Element captionElement = parameterElement.getChild("caption");
                            Element macroElement = parameterElement.getChild("macro");
                            Element typeElement = parameterElement.getChild("type");
                            Element helpElement = parameterElement.getChild("help");
                            // A parameter missing any of these four children throws
                            // NullPointerException here, which aborts the whole parse.
                            TranslationEntry translation = new TranslationEntry(captionElement.getText(), macroElement.getText(), typeElement.getText(), helpElement.getText());
                            template.addEntry(translation);
                        }
                        Element form = elem.getChild("form");
                        Element url = form.getChild("url");
                        template.setUrl(url.getText());
                        Element beforePostScript = form.getChild("before-post-script");
                        // The script is optional; without it the template keeps whatever value the
                        // constructor gave it.
                        if (beforePostScript != null) {
                            template.setBeforePostScript(beforePostScript.getText());
                        }
                        List<Element> postParams = form.getChildren("post-param");
                        for (Element postParamElement : postParams) {
                            Element valueElement = postParamElement.getChild("value");
                            Element nameElement = postParamElement.getChild("name");
                            // A post-param lacking a name or value is dropped without an error,
                            // and both texts are trimmed before storing.
                            if (valueElement != null && nameElement != null) {
                                String value = valueElement.getText().trim();
                                String name = nameElement.getText().trim();
                                NameValue nameValue = new NameValue(name, value);
                                template.addParameter(nameValue);
                            }
                        }
                        templates.add(template);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return templates;
    }

    /**
     * Same result rules as parseTemplates: null on any exception, including a url-list with no
     * bookmark child, and an empty Vector for any other root.
     */
    public static Vector<NameValue> parseCaptures(String xml) {
        Vector<NameValue> captures = null;
        DeviceContext.debug("generateCaptureDataModelFromXMLData - Parsing Capture XML file.");
        try {
            Document doc = UrlListManager.buildXmlDocument(xml);
            Element root = doc.getRootElement();
            captures = parseCaptureElement(root);
        } catch (Exception e) {
            if (DeviceContext.isDebugEnabled()) {
                e.printStackTrace();
            }
            DeviceContext.debug("generateCaptureDataModelFromXMLData - Error Parsing  XML file.");
            return null;
        }
        DeviceContext.debug("generateCaptureDataModelFromXMLData - Successfully parsed  XML file.");
        return captures;
    }

    /**
     * Collects the post-param names of the first bookmark under a url-list root, keeping each name
     * once and giving every entry an empty value, so captured values are dropped. For example text
     * user, password pass, submit btn and a second text user yield [user, pass].
     */
    public static Vector<NameValue> parseCaptureElement(Element rootElement) throws Exception {
        Vector<NameValue> capturedFields = new Vector<>();
        if (rootElement.getName().equals("url-list")) {
            Element bookmark = rootElement.getChild("bookmark");
            Iterator<Element> it = bookmark.getChildren("post-param").iterator();
            HashMap<String, String> capturedMap = new HashMap<>();
            while (it.hasNext()) {
                Element param = it.next();
                boolean skipParm = false;
                Attribute paramType = param.getAttribute("type");
                // A missing type attribute counts as capturable; otherwise only text, password,
                // select-one and radio, in any letter case, are kept.
                if (paramType != null && paramType.getValue() != null && !paramType.getValue().equalsIgnoreCase("text") && !paramType.getValue().equalsIgnoreCase("password") && !paramType.getValue().equalsIgnoreCase("select-one") && !paramType.getValue().equalsIgnoreCase("radio")) {
                    skipParm = true;
                    // Reading the name child here throws if it is absent, which ends the parse.
                    System.out.println("parseCaptureXMLDocument skip captured parm " + param.getChild("name").getText() + " type " + paramType.getValue());
                }
                if (!skipParm) {
                    String paramName = param.getChild("name").getText();
                    // capturedMap serves only as a set of names already seen; the first occurrence
                    // wins, and names are compared untrimmed and case-sensitively.
                    if (capturedMap.containsKey(paramName)) {
                        System.out.println("parseCaptureXMLDocument skip duplicate captured parm " + paramName);
                    } else {
                        NameValue nameValue = new NameValue(paramName, "");
                        capturedMap.put(paramName, "");
                        capturedFields.add(nameValue);
                    }
                }
            }
        }
        return capturedFields;
    }
}
