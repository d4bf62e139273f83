/*
 * Moves bookmark url-list XML and other files between the desktop and the managed device's flash.
 * buildUrlListXml turns TemplateEntry objects into url-list XML, and parseUrlList reads it back
 * through buildXmlDocument and then readBookmarks. transferFile stages data in a randomly named
 * flash temp file found by findFreeTempFile. It substitutes that name for {0} in the device
 * command, uploads before an import or downloads over HTTP after an export, then deletes the temp
 * file. The upload helpers wrap data in LanguageResource arrays and run FileUploader as a
 * WorkerTask behind a progress dialog. transferWithWaitDialog shares the static transferSucceeded
 * flag with its task.
 */
package com.cisco.pdm.webvpn.bookmark;

import com.cisco.applet.support.WorkerTask;
import com.cisco.assistant.AssistantLogger;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.support.FlashFileLister;
import com.cisco.pdm.ui.FilePicker;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.pdm.webvpn.help.manager.NameValue;
import com.cisco.pdm.webvpn.help.manager.TemplateEntry;
import com.cisco.pdm.xml.XmlException;

import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.CharacterIterator;
import java.text.MessageFormat;
import java.text.StringCharacterIterator;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import javax.swing.JPanel;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * All members are static, and transferSucceeded is the one mutable static shared between calls, so
 * concurrent transfers would see each other's result.
 */
public class UrlListManager
{
    // Indicates whether the file transfer succeeded.
    // If false, the copy operation failed.
    public static boolean transferSucceeded = false;
    
    /**
     * Finds a free temporary file in device flash.
     * @param manager ManagerApplet
     * @return String temp file name.
     */
    public static String findFreeTempFile(ManagerApplet manager)
    {
        Random random = new Random();
        // The first file system in the lister's list is the prefix for every candidate name, so
        // temp files always go to that file system.
        Vector vFileSystems = FlashFileLister.getInstance(manager).getFileSystems();
        String tempFile = null;
        
        // At most 100 random names are tried, each costing one "dir" round trip to the device.
        for (int i = 0; i < 100; i ++)
        {
            // Generate random temp file
            tempFile = (String)vFileSystems.elementAt(0)
                    + "/tmpAsdmImportFile" + Math.abs(random.nextInt());

            // Get file listing, to determine if file already exist
            String strCmd = "dir " + tempFile;
            FilePicker filePicker = new FilePicker(strCmd);
            filePicker.pickFile();
            // A reply containing "%error", in any case, is taken to mean the listing failed
            // because the file does not exist, so the candidate is free and the loop stops.
            String reply = filePicker.getSelectedFile();

            // If file does not exist, then we are done
            if (reply.toLowerCase().indexOf("%error") != -1)
                break;
        }

        // If no try produced an error reply, this is the name built on the hundredth try.
        return tempFile;
    }

    /**
     * Emits one bookmark element per entry, in the collection's iteration order, inside a url-list
     * element. An empty collection yields just the opening and closing url-list tags. Text fields
     * are wrapped in CDATA without escaping, while post-param names and values are entity-escaped
     * because they are not in CDATA. Which optional elements appear depends on bookmarkType and on
     * which fields are set.
     */
    public static String buildUrlListXml(Collection bmList)
    {
        StringBuffer buf = new StringBuffer();
        buf.append("<url-list>\n");

        Iterator i = bmList.iterator();
        while (i.hasNext())
        {
            TemplateEntry entry = (TemplateEntry) i.next();

            int bmType = bookmarkType(entry);
            String title = entry.getTitle();
            String url = entry.getUrl();
            // Booleans are written as "yes" or "no", which readBookmarks compares ignoring case.
            String favorite = entry.isFavorite() ? "yes" : "no";
            String subtitle = entry.getSubtitle();
            String thumbnail = entry.getThumbnail();
            // These stay empty for auto sign-on bookmarks, and only the plain URL type fills them.
            String method = "";
            String preloadUrl = "";
            String waitTime = "";
            String smartTunnel = entry.isSmartTunnel() ? "yes" : "no";

            if (bmType == 1)
            {
                method = entry.isGetMethod() ? "get" : "post";
                preloadUrl = entry.getPreloadUrl();
                int nWaitTime = entry.getWaitTime();
                // A negative wait time means unset and is written as an empty value. For example,
                // -1 gives "" and 30 gives "30".
                waitTime = nWaitTime < 0 ? "" : nWaitTime + "";
            }

            Vector postParams = entry.getPostParams();
            String sbps = entry.getBeforePostScript();

            String bkmStr=null;
            // Plain URL bookmarks use one of four layouts. Preload-page-url and wait-time appear
            // only when the preload URL is non-empty, and before-post-script appears only when the
            // script is not blank. For example, preload "" with script "  " falls through to the
            // last layout, which has neither element.
            if (bmType == 1) {
                if ((preloadUrl != null) && (preloadUrl.length() > 0)) {
                    if ((sbps != null) && (sbps.trim().length() > 0)) {
                        // Placeholder numbers do not follow element order; for example, {1} (url)
                        // is written after {3} (favorite). When editing, keep each Object[]
                        // position matched to its index rather than to where the element appears.
                        bkmStr = (MessageFormat.format(
                                "<bookmark> \n" +
                                        "<title><![CDATA[{0}]]></title> \n" +
                                        "<method><![CDATA[{2}]]></method> \n" +
                                        "<favorite><![CDATA[{3}]]></favorite> \n" +
                                        "<url><![CDATA[{1}]]></url> \n" +
                                        "<subtitle><![CDATA[{4}]]></subtitle> \n" +
                                        "<thumbnail><![CDATA[{5}]]></thumbnail> \n" +
                                        "<smart-tunnel><![CDATA[{6}]]></smart-tunnel> \n" +
                                        "<preload-page-url><![CDATA[{7}]]></preload-page-url> \n" +
                                        "<wait-time><![CDATA[{8}]]></wait-time> \n" +
                                        "<before-post-script><![CDATA[{9}]]></before-post-script>{10}" +
                                        "</bookmark>\n",

                                new Object[] {
                                        title, url, method,
                                        favorite, subtitle, thumbnail,
                                        smartTunnel, preloadUrl, waitTime,
                                        sbps,
                                        buildPostParamsXml(postParams)}));
                    } else {
                        bkmStr = (MessageFormat.format(
                                "<bookmark> \n" +
                                        "<title><![CDATA[{0}]]></title> \n" +
                                        "<method><![CDATA[{2}]]></method> \n" +
                                        "<favorite><![CDATA[{3}]]></favorite> \n" +
                                        "<url><![CDATA[{1}]]></url> \n" +
                                        "<subtitle><![CDATA[{4}]]></subtitle> \n" +
                                        "<thumbnail><![CDATA[{5}]]></thumbnail> \n" +
                                        "<smart-tunnel><![CDATA[{6}]]></smart-tunnel> \n" +
                                        "<preload-page-url><![CDATA[{7}]]></preload-page-url> \n" +
                                        "<wait-time><![CDATA[{8}]]></wait-time> \n" +
                                        "{9}" +
                                        "</bookmark>\n",

                                new Object[] {
                                        title, url, method,
                                        favorite, subtitle, thumbnail,
                                        smartTunnel, preloadUrl, waitTime,
                                        buildPostParamsXml(postParams)}));
                    }
                } else {
                    if ((sbps != null) && (sbps.trim().length() > 0)) {
                        // The empty string in slot 8 leaves out the wait-time element while
                        // keeping the post params at {9}.
                        bkmStr = (MessageFormat.format(
                                "<bookmark> \n" +
                                        "<title><![CDATA[{0}]]></title> \n" +
                                        "<method><![CDATA[{2}]]></method> \n" +
                                        "<favorite><![CDATA[{3}]]></favorite> \n" +
                                        "<url><![CDATA[{1}]]></url> \n" +
                                        "<subtitle><![CDATA[{4}]]></subtitle> \n" +
                                        "<thumbnail><![CDATA[{5}]]></thumbnail> \n" +
                                        "<smart-tunnel><![CDATA[{6}]]></smart-tunnel> \n" +
                                        "<before-post-script><![CDATA[{7}]]></before-post-script> \n" +
                                        "{8}" +
                                        "{9}" +
                                        "</bookmark>\n",

                                new Object[] {
                                        title, url, method,
                                        favorite, subtitle, thumbnail,
                                        smartTunnel, sbps, "",
                                        buildPostParamsXml(postParams)}));
                    } else {
                        bkmStr = (MessageFormat.format(
                                "<bookmark> \n" +
                                        "<title><![CDATA[{0}]]></title> \n" +
                                        "<method><![CDATA[{2}]]></method> \n" +
                                        "<favorite><![CDATA[{3}]]></favorite> \n" +
                                        "<url><![CDATA[{1}]]></url> \n" +
                                        "<subtitle><![CDATA[{4}]]></subtitle> \n" +
                                        "<thumbnail><![CDATA[{5}]]></thumbnail> \n" +
                                        "<smart-tunnel><![CDATA[{6}]]></smart-tunnel> \n" +
                                        "{7}" +
                                        "</bookmark>\n",

                                new Object[] {
                                        title, url, method,
                                        favorite, subtitle, thumbnail,
                                        smartTunnel,
                                        buildPostParamsXml(postParams)}));
                    }
                }
            } else {
                // Auto sign-on bookmarks always write method "post" and always write a
                // before-post-script element, whatever the entry's own method setting is.
                StringBuffer loginSb = new StringBuffer("");
                // The login-page elements are added only for devices reporting version 9.0 or
                // later. For example, a device at 8.4 leaves loginSb empty, so {8} expands to
                // nothing.
                if (MainFrameController.getCurrentDevice().getVersionFloat() >= 9.0f) {
                    // The flag is written as enable or disable, and readBookmarks reads it back
                    // with a case-sensitive startsWith("enable").
                    String isScsPluginLogin = entry.isInjectedFormSubmit() ? "enable" : "disable";
                    String loginPageUrl = entry.getLoginPageUrl();
                    String landingPageUrl = entry.getLandingPageUrl();
                    String pllp = entry.getPreLoginPageUrl();
                    String controlId = entry.getControlId();
                    loginSb.append(MessageFormat.format("\n" +
                            "<injected-form-submit>{0}</injected-form-submit>\n" +
                            "<login-page-url><![CDATA[{1}]]></login-page-url>\n" +
                            "<landing-page-url><![CDATA[{2}]]></landing-page-url>\n" +
                            "<pre-login-page-url><![CDATA[{3}]]></pre-login-page-url>\n" +
                            "<control-id><![CDATA[{4}]]></control-id>\n",
                            new Object[] {isScsPluginLogin, loginPageUrl, landingPageUrl, pllp, controlId}));
                }

                bkmStr = (MessageFormat.format(
                        "<bookmark> \n" +
                                "<title><![CDATA[{0}]]></title> \n" +
                                "<method><![CDATA[{2}]]></method> \n" +
                                "<favorite><![CDATA[{3}]]></favorite> \n" +
                                "<url><![CDATA[{1}]]></url> \n" +
                                "<subtitle><![CDATA[{4}]]></subtitle> \n" +
                                "<thumbnail><![CDATA[{5}]]></thumbnail> \n" +
                                "<smart-tunnel><![CDATA[{6}]]></smart-tunnel> \n" +
                                "<before-post-script><![CDATA[{7}]]></before-post-script>" +
                                "{8}" +
                                "{9}" +
                                "</bookmark>\n",

                        new Object[] {
                                title, url, "post",
                                favorite, subtitle, thumbnail,
                                smartTunnel, sbps,
                                loginSb,
                                buildPostParamsXml(postParams)}));
            }

            // The extra newline separates bookmarks and does not affect parsing.
            buf.append(bkmStr);
            buf.append("\n");
        }

        buf.append("</url-list>\n");
        return buf.toString();
    }

    /**
     * 1 for a plain URL bookmark. An auto sign-on bookmark is 0: its dialogs keep the template or
     * pre-login URL in the entry's type text, and one read back from a url-list file carries the
     * login-page, landing-page or control-id elements that only the auto sign-on form writes.
     */
    private static int bookmarkType(TemplateEntry entry)
    {
        boolean autoSignOn = !isEmpty(entry.getType()) || !isEmpty(entry.getLoginPageUrl())
                || !isEmpty(entry.getLandingPageUrl()) || !isEmpty(entry.getControlId())
                || entry.isInjectedFormSubmit();
        return autoSignOn ? 0 : 1;
    }

    private static boolean isEmpty(String s)
    {
        // Whitespace-only counts as empty, so a type of "  " with no login fields still gives a
        // plain URL bookmark.
        return s == null || s.trim().length() == 0;
    }

    /**
     * Each element must be a NameValue, or the cast throws. The value element is written before
     * the name element. An empty collection gives "", so the bookmark simply has no post-param
     * elements.
     */
    private static String buildPostParamsXml(Collection postParams)
    {
        Iterator pi = postParams.iterator();
        StringBuffer pbuf = new StringBuffer();

        while (pi.hasNext())
        {
            NameValue param = (NameValue)pi.next();
            pbuf.append(MessageFormat.format(
                    "<post-param> \n" +
                    "<value>{0}</value> \n" +
                    "<name>{1}</name> \n" +
                    "</post-param> \n",

                    new Object[] {
                        escapeXml(param.getValue()),
                        escapeXml(param.getName())}));
        }

        return pbuf.toString();
    }

    /**
     * Replaces the five XML-special characters with entities and copies everything else unchanged.
     * For example, "a<b & 'c'" becomes "a&lt;b &amp; &#039;c&#039;". For an empty string the
     * iterator starts at DONE, so "" is returned. A null argument makes the
     * StringCharacterIterator constructor throw NullPointerException.
     */
    public static String escapeXml(String data)
    {
        StringBuilder buf = new StringBuilder();

        for (StringCharacterIterator sci = new StringCharacterIterator(data);
                sci.current() != CharacterIterator.DONE; sci.next())
        {
            if (sci.current() == '<')
                buf.append("&lt;");
            else if (sci.current() == '>')
                buf.append("&gt;");
            else if (sci.current() == '"')
                buf.append("&quot;");
            else if (sci.current() == '\'')
                buf.append("&#039;");
            else if (sci.current() == '&')
                buf.append("&amp;");
            else
                buf.append(sci.current());
        }

        return buf.toString();
    }

    /**
     * Never throws: it returns a Vector of TemplateEntry on success and null on any failure. The
     * stack trace is printed only when debug is enabled.
     */
    public static Vector parseUrlList(String xmlString)
    {
        DeviceContext.logInfo("URL List - Parsing URL List XML file.");
        Vector result = null;
        Document dom = null;

        try
        {
            // buildXmlDocument returns null for device error replies. getRootElement then throws
            // NullPointerException, which the catch below turns into a null result.
            dom = buildXmlDocument(xmlString);

            Element root = dom.getRootElement();
            result = readBookmarks(root);
        }
        catch (Exception e)
        {
            if (DeviceContext.isDebugEnabled())
            {
                e.printStackTrace();
            }

            DeviceContext.logInfo("URL List - Error Parsing URL List XML file.");
            return null;
        }

        DeviceContext.logInfo("URL List - Successfully parsed URL List XML file.");
        return result;
    }

    public static Document buildXmlDocument(String fileBuffer)
        throws Exception
    {
        final String xmlString = fileBuffer.trim();

        // The untrimmed buffer is searched for device error text. Either marker anywhere in it,
        // even inside a bookmark's CDATA, makes the method return null instead of parsing.
        if (((fileBuffer.indexOf("ERROR:") != -1)            ||
                (fileBuffer.indexOf("Command failed") != -1)))
        {
            return null;
        }

        // build the document
        StringReader sr = null;
        Document document = null;
        try
        {
            SAXBuilder builder = new SAXBuilder();
            // do not resolve external entities
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            sr = new StringReader(xmlString);
            document = builder.build(sr);
        }
        catch (Exception e)
        {
            // The underlying parser exception is dropped, so callers only see this generic
            // XmlException with no position or cause.
            throw new XmlException(0
                                   , "Exception occured during xml parsing"
                                   , "Error while parsing XML data. XML file may be corrupted."
                                   , "");
        }
        finally
        {
            //close the string reader, if it was open:
            if (sr != null)
            {
                // StringReader.close releases no system resource, but this keeps the reader's
                // lifetime explicit.
                sr.close();
            }
        }

        return document;
    }

    /**
     * If the root is not url-list, an empty vector is returned. Any exception, including
     * NullPointerException from a bookmark lacking a title or url element, is rethrown as a plain
     * Exception with a fixed message. So one malformed bookmark rejects the whole list.
     */
    public static Vector readBookmarks(Element root) throws Exception
    {
        Vector finalResult = new Vector();

        try
        {
            String psName = root.getName();

            if (psName.equals("url-list"))
            {
                List li = root.getChildren("bookmark");
                Iterator ci = li.iterator();

                while (ci.hasNext())
                {
                    Element child2 = (Element)ci.next();

                    String cn = child2.getName();

                    if (BOOKMARK.equals(cn))
                    {
                        // Title and url are the only elements that must be present; their text is
                        // trimmed.
                        String un = child2.getChild("title").getText().trim();
                        Element n = child2.getChild("url");
                        Element pn = child2.getChild("preload-page-url");
                        String pl = n.getText().trim();
                        String ppl = null;

                        if (pn != null)
                            ppl = pn.getText().trim();

                        Element me = child2.getChild("method");
                        // Defaults for absent elements: a missing method gives "", which sets the
                        // POST method. A missing favorite gives "yes", and a missing smart-tunnel
                        // gives "".
                        String s = me != null ? me.getText().trim() : "";

                        Element fe = child2.getChild("favorite");
                        String f = fe != null ? fe.getText().trim() : "yes";

                        Element sue = child2.getChild("subtitle");
                        String su = sue != null ? sue.getText().trim() : "";

                        Element thumbE = child2.getChild("thumbnail");
                        String thumbImg = thumbE != null ? thumbE.getText().trim() : "";

                        Element dp = child2.getChild("smart-tunnel");
                        String a = dp != null ? dp.getText().trim() : "" ;

                        Element wt = child2.getChild("wait-time");
                        String waitTime = null;

                        if (wt != null)
                            waitTime = wt.getText().trim();

                        TemplateEntry tempTe = new TemplateEntry(un, pl);
                        Element psce = child2.getChild("before-post-script");
                        // The before-post-script and the auto sign-on fields below are stored
                        // untrimmed, unlike the fields above.
                        if (psce != null)
                            tempTe.setBeforePostScript(psce.getText());

                        Vector postParams = new Vector();
                        List ppi = child2.getChildren("post-param");
                        Iterator ppItr = ppi.iterator();

                        while (ppItr.hasNext())
                        {
                            Element ppe = (Element)ppItr.next();

                            Element pve = ppe.getChild("value");
                            Element pne = ppe.getChild("name");

                            // A post-param lacking either its value or its name child is dropped
                            // without notice.
                            if (pve != null && pne != null)
                            {
                                String pv = pve.getText().trim();
                                String pname = pne.getText().trim();
                                postParams.add(new NameValue(pname, pv));
                            }
                        }

                        // An empty or absent preload URL leaves the entry's own default in place.
                        if ((ppl != null) && (ppl.length() > 0))
                            tempTe.setPreloadUrl(ppl);

                        if ((waitTime != null) && (waitTime.trim().length() > 0)) {
                            try {
                                // A non-numeric wait time such as "abc" is reported on standard
                                // output and left at the entry's own value. The bookmark is still
                                // added.
                                tempTe.setWaitTime(Integer.parseInt(waitTime.trim()));
                            } catch (NumberFormatException nfe) {
                                System.out.println("Invalid Wait Time " + waitTime
                                        + " in bookmark " + un);
                            }
                        }
                        tempTe.setGetMethod(s.equalsIgnoreCase("get"));
                        tempTe.setFavorite(f.equalsIgnoreCase("yes"));
                        tempTe.setSubtitle(su);
                        tempTe.setThumbnail(thumbImg);
                        tempTe.setSmartTunnel(a.equalsIgnoreCase("yes"));
                        tempTe.setPostParams(postParams);
                        Element cve = child2.getChild("injected-form-submit");
                        // The check is a case-sensitive prefix test, so "Enable" gives false,
                        // whereas the yes/no flags above ignore case.
                        boolean jfs = (cve != null) && cve.getText().startsWith("enable");
                        tempTe.setInjectedFormSubmit(jfs);
                        cve = child2.getChild("login-page-url");
                        if(cve != null) {
                            tempTe.setLoginPageUrl(cve.getText());
                        }

                        cve = child2.getChild("landing-page-url");
                        if(cve != null) {
                            tempTe.setLandingPageUrl(cve.getText());
                        }

                        cve = child2.getChild("pre-login-page-url");
                        if(cve != null) {
                            tempTe.setPreLoginPageUrl(cve.getText());
                        }

                        cve = child2.getChild("control-id");
                        if(cve != null) {
                            tempTe.setControlId(cve.getText());
                        }
                        // buildUrlListXml never writes form-submit-script, so this value does not
                        // survive a write and re-read round trip through this class.
                        cve = child2.getChild("form-submit-script");
                        if (cve != null) {
                            tempTe.setFormSubmitScript(cve.getText());
                        }

                        finalResult.add(tempTe);
                    }
                }
            }

            return finalResult;
        }
        catch (Exception me)
        {
            throw new Exception("Error while parsing XML data.\nASDM URL XML parser error.");
        }
    }

    /**
     * Used by readBookmarks to compare child element names.
     */
    private static final String BOOKMARK = "bookmark";

    public static boolean transferWithWaitDialog(final JPanel dialog, String command, String localFile)
    {
        // The command serves as a MessageFormat pattern whose {0} is replaced by the local file
        // name to build the text handed to the task.
        String progressText = MessageFormat.format(command, localFile);

        StatusDialog wait = StatusDialog.getInstance(DeviceContext.getMainFrame());
        wait.setTitle("Please wait...");
        final String waitTxt = "Please wait while the selected file is imported or exported. It may take few few minutes";
        wait.setPhaseText(waitTxt);
        wait.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        wait.getProgressBar().setIndeterminate(true);
        // The flag is cleared before the task starts, so a true left over from an earlier transfer
        // cannot be returned.
        transferSucceeded = false;
        WorkerTask.start(new ImportResultHandler(wait, progressText, dialog), null);

        wait.setVisible(true);
        wait.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        // The result is read only after setVisible returns, so it reflects whatever the handler
        // stored by then.
        return transferSucceeded;
    }

    public static boolean transferFile(
        JPanel dialog,
        String command,
        String localname,
        ManagerApplet manager)
    {
        // The command's prefix picks the direction, and its {0} placeholder receives the flash
        // temp file name. A command starting with neither "import" nor "export" issues nothing and
        // returns true.
        if (command.startsWith("import"))
        {
            String tmpfn = findFreeTempFile(manager);

            // An upload failure returns false before the copy command or the delete is issued.
            if (!uploadFile(dialog, tmpfn, localname))
                return false;

            // There is not a return value to check from a copy command 
            // being issued so we must check the entire response
            // text for "error" or "copy instruction failed":
            Vector vCmds = new Vector();
            // The copy and the delete go in one batch, so the delete runs even when the copy
            // fails, and its reply is part of the text checked below.
            vCmds.add(MessageFormat.format(command, tmpfn));

            // Add delete statement
            vCmds.add("delete /noconfirm " + tmpfn);

            // Issue the command and get the reply
            FilePicker filePicker = new FilePicker(vCmds);
            filePicker.pickFile();

            String reply = filePicker.getSelectedFile();
            boolean hasErrors = true;
            
            // This is a case-insensitive substring test, so "error" appearing anywhere in the
            // reply, such as inside a file name echoed by the device, counts as a failure.
            if ((reply.toLowerCase().indexOf("error") == -1)
                && (reply.toLowerCase().indexOf("copy instruction failed") == -1))
            {
                hasErrors = false;
            }

            return !hasErrors;
        }
        else if (command.startsWith("export"))
        {
            // Export order is: run the command writing to the temp file, download it, then delete
            // it. A failure at any of the three steps makes the method return false.
            String tmpfn = findFreeTempFile(manager);
            
            // Issue the command and get the reply
            FilePicker filePicker = new FilePicker(MessageFormat.format(command, tmpfn));
            filePicker.pickFile();

            String reply = filePicker.getSelectedFile();
            boolean hasErrors = true;
            
            if ((reply.toLowerCase().indexOf("error") == -1)
                && (reply.toLowerCase().indexOf("copy instruction failed") == -1))
            {
                hasErrors = false;
            }

            // The download runs even when the export command reported errors. A failed download
            // also makes the result below report failure.
            if (!downloadFromFlash(tmpfn, localname))
                hasErrors = true;
            // Add delete statement
            filePicker = new FilePicker("delete /noconfirm " + tmpfn);
            filePicker.pickFile();
            
            // check response for errors
            reply = filePicker.getSelectedFile();
            
            // Errors from the delete also make the export report failure, even if the download
            // completed.
            if ((reply.toLowerCase().indexOf("error") != -1)
                || (reply.toLowerCase().indexOf("copy instruction failed") != -1))
            {
                hasErrors = true;
            }

            return !hasErrors;
        }
        
        return true;
    }

    /** Returns true once the whole file has been read. */
    public static boolean downloadFromFlash(String filename, String localfile)
    {
        // Construct filename [server:] + flash + filename
        String strServer = MainFrameController.getCurrentDevice().getDatabase().getBaseUrl();

        // The slash is added only when missing, so the joined URL has exactly one separator.
        if (!strServer.endsWith("/"))
            strServer += "/";

        // Strip away first colon if there is one
        filename = filename.replaceFirst(":", "");

        // The first colon is removed before joining. For example, "disk0:/tmpAsdmImportFile42"
        // becomes "disk0/tmpAsdmImportFile42", appended to a base URL that ends in "/".
        String fn = strServer + filename;
        AssistantLogger.log("Read flash file " + fn);

        URL url = null;
        File file = new File(localfile);

        FileOutputStream fos = null;
        InputStream is = null;
        HttpURLConnection connection = null;

        try
        {
            if (!file.exists())
                file.createNewFile();

            // The local file is created or truncated before the connection is made, so a failed
            // download leaves it empty or partial.
            fos  = new FileOutputStream(file);
            url = new URL(fn);
            connection = (HttpURLConnection)url.openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setAllowUserInteraction(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");

            // The Authorization header is sent only when DeviceContext holds a value; otherwise
            // the request goes out without it.
            String authString = DeviceContext.getAuthorization();

            if (authString != null)
                connection.setRequestProperty("Authorization", authString);

            is = connection.getInputStream();

            if (is == null) {
                AssistantLogger.log("Connection failed while reading " + fn);
                return false;
            }

            int bufferSize = 100*1024;
            byte[] buf = new byte[bufferSize];

            int numRead = -1;

            // Copies in 100 KB chunks and flushes after each chunk, until read returns -1 at end
            // of stream.
            while ((numRead = is.read(buf)) != -1)
            {
                fos.write(buf, 0, numRead);
                fos.flush();
            }

            AssistantLogger.log("Finished reading " + fn);
            return true;
        }
        catch (Exception e)
        {
            // Any exception, whether opening the connection, reading or writing, is logged and
            // leads to the false return below.
            AssistantLogger.log("Exception in reading " + fn);
            e.printStackTrace();
        }
        finally
        {
            // Errors closing the input stream are ignored, and errors closing the output file are
            // only printed. Neither changes the value already being returned.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ioe) { }

            is = null;

            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Wraps the bytes in a single resource targeted at path and reports success the same way
     * uploadFile does.
     */
    public static boolean uploadBytes(Component dialog, String path,
                                      byte[] data)
    {
        LanguageResource[] lr = new LanguageResource[1];
        lr[0] = new LanguageResource(path, data);

        return uploadAndCheck(dialog, lr);
    }

    public static boolean uploadFile(Component dialog, String destFile,
                                     String localFile)
    {
        LanguageResource[] lr = new LanguageResource[1];
        lr[0] = new LanguageResource(destFile, localFile);

        return uploadAndCheck(dialog, lr);
    }

    /**
     * Unlike uploadFile, this returns the WorkerTask itself and lets the caller choose whether the
     * progress dialog appears.
     */
    public static WorkerTask uploadFileForResult(Component dialog, String destFile,
            String localFile, boolean showDialog)
    {
        LanguageResource[] lr = new LanguageResource[1];
        lr[0] = new LanguageResource(destFile, localFile);

        return runUploadTask(dialog, lr, showDialog);
    }
    /**
     * Destination names and contents are paired by index, and each content is encoded as UTF-8
     * bytes. No dialog owner is passed, so only the main frame's cursor changes.
     */
    public static boolean uploadFiles(String[] destFiles, String[] fileContents)
    {
        LanguageResource[] lr = new LanguageResource[destFiles.length];

        for (int i = 0; i < destFiles.length; i ++)
        {
            try {
                lr[i] = new LanguageResource(destFiles[i],
                        fileContents[i].getBytes("UTF-8"));
            } catch (Exception e) { }
        }

        return uploadAndCheck(null, lr);
    }

    private static WorkerTask runUploadTask(Component dialog, LanguageResource[] lr,
            boolean showProgress)
    {
        // Wait cursors are set on the optional owner and on the main frame. They are restored
        // after the progress dialog's setVisible call returns, or straight after start when no
        // dialog is shown.
        if (dialog != null)
        	dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        DeviceContext.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        StatusDialog dlg = null;

        if (showProgress)
        {
            dlg = StatusDialog.getInstance(DeviceContext.getMainFrame());
            dlg.getProgressBar().setIndeterminate(true);
            dlg.setStatusText("");
            dlg.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            dlg.setPhaseText("Please wait while " + AsdmDeviceUtils.getDeviceName()
                    + " is uploading the file. Upload process may take few minutes.");
        }

        // The task is started before the dialog is shown, and the dialog is handed to FileUploader
        // so the task can update it.
        WorkerTask task = WorkerTask.start(new FileUploader(dlg), lr);
        if (dlg != null)
        	dlg.setVisible(true);

        if (dialog != null)
        	dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        DeviceContext.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return task;
    }
    
    private static boolean uploadAndCheck(Component dialog, LanguageResource[] lr)
    {
        // Success is taken from the first resource's index field being 0, and the other resources
        // are not inspected. An empty array counts as success.
        runUploadTask(dialog, lr, true);
        if (lr.length > 0)
            return lr[0].index == 0;
        return true;
    }

    /**
     * Returns the row chosen in the ResourcePage table, or current if the dialog is not confirmed.
     * It returns null when it is confirmed with no row selected.
     */
    public static String chooseCustomizationObject(String current, ResourcePage parent, final String label)
    {
        ResourceActions ic = (ResourceActions)parent.createContent();
        // The dialog is always active, always allows cancel, and uses label as its caption.
        ReorderableItems reord = new ReorderableItems()
        {
            @Override
            public boolean isActive()
            {
                return true;
            }

            @Override
            public boolean isCancelAllowed()
            {
                return true;
            }

            @Override
            public String getCaption()
            {
                return label;
            }
        };
        parent.initContent();
        int r = -1;

        // Finds the first row equal to current. A null current or no match leaves the table's
        // selection unchanged.
        for (int i = 0; i < ic.getTable().getRowCount(); i ++)
        {
            if (((String)ic.getTable().getItemModel().getItem(i)).equals(current))
            {
                r = i;
                break;
            }
        }

        if (r != -1)
            ic.getTable().selectRow(r);

        // A return of 1 is treated as confirmation; any other value keeps current.
        int ok = FrameDialog.showDialog("Configure GUI Customization Objects", parent.createContent(), reord);
        String ret = current;

        if (ok == 1)
        {
            // onUpdate runs before the selection is read, so its changes are in the table when the
            // chosen row is fetched.
            parent.onUpdate();
            int sel = ic.getTable().getSelectedRow();
            if (sel == -1)
                return null;

            // A null item in the selected row keeps current as the result.
            String v = (String)ic.getTable().getItemModel().getItem(sel);

            if (v != null)
                ret = v;
        }
        
        return ret;
    }
}
