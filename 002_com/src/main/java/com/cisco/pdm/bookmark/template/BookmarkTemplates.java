/*
 * Holds built-in bookmark form templates for a fixed set of web products and converts bookmark
 * templates to and from XML. Static tables give each product key its URL template, page patterns,
 * input fields, login post fields and placeholder defaults, and the static initializer at the end
 * links them into per-key maps. Lookups go through the product key in column 0 of the products
 * table, while the UI-facing list uses display names from column 1; getKeyForName maps a display
 * name back to its key. buildTemplateXml writes bookmark-template elements from models, and the
 * parse methods read templates or captured form inputs back from a url-list document.
 */
package com.cisco.pdm.bookmark.template;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Attribute;
import org.jdom.Element;

import com.cisco.pdm.ui.webvpn.bookmark.template.model.BookmarkTemplate;
import com.cisco.pdm.ui.webvpn.bookmark.template.model.PostParam;
import com.cisco.pdm.ui.webvpn.bookmark.template.model.TemplateField;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.ui.MainFrameController;

/**
 * All members are static and shared by every caller; the maps are filled once when the class
 * loads.
 */
public class BookmarkTemplates
{
    static final String owa2010Name = "OWA 2010";
    static final String owa2013Name = "OWA 2013";
    static final String xenAppName = "XenApp";
    static final String xenDesktopName = "XenDesktop";
    static final String dwaName = "DWA";
    static final String sharePoint2007Name = "SharePoint 2007";
    static final String sharePoint2010Name = "SharePoint 2010";
    static final String sharePoint2013Name = "SharePoint 2013";
    static final String textboxType = "textbox";
    static final String selectType = "select";
    static final String macroboxType = "macrobox";
    static final String storeFront21Name = "StoreFront 2.1";
    static final String storeFront26Name = "StoreFront 2.6";
    /**
     * Placeholders appear inside the URL templates, field tables and login tables; each is a token
     * between hash signs that the bookmark form replaces with a user value or a macro.
     */
    static final String portPlaceholder = "#PORT#";
    static final String hostPlaceholder = "#HOST#";
    static final String httpPlaceholder = "#HTTP#";
    static final String postfixPlaceholder = "#POSTFIX#";
    static final String preloginPlaceholder = "#PRELOGIN#";
    static final String controlIdPlaceholder = "#CONTROLID";
    /**
     * Returns null from getRegisteredValue for any key it does not hold.
     */
    private static final HashMap<String, String> registeredValues = new HashMap();
    /**
     * Maps a product key to its own map from placeholder token to default text; some keys share
     * one inner map.
     */
    private static HashMap<String, HashMap<String, String>> placeholderDefaults = new HashMap();
    /**
     * The two protocol choices, matching the #HTTP# field, whose type is select.
     */
    static final String[] schemes = { "http", "https" };
    private static final String[][] products = {
        { "XenApp", "Citrix XenApp", "#HTTP#://#HOST#:#PORT##POSTFIX#", "*/Citrix/XenApp/auth/login*", "*/Citrix/XenApp/site/default.aspx", "", "" },
        { "XenDesktop", "Citrix XenDesktop", "#HTTP#://#HOST#:#PORT##POSTFIX#", "*/Citrix/DesktopWeb/auth/login*", "*/Citrix/DesktopWeb/site/directLaunch.aspx*", "", "" }, 
        { "DWA", "Domino Web Access", "#HTTP#://#HOST#:#PORT##POSTFIX#", "", "*/mail/*", "", "" }, 
        { "OWA 2013", "Microsoft Outlook Web Access 2013", "#HTTP#://#HOST#:#PORT##POSTFIX#", "*logon.aspx*", "*owa/", "", "" },
        { "OWA 2010", "Microsoft Outlook Web Access 2010", "#HTTP#://#HOST#:#PORT##POSTFIX#", "*logon.aspx*", "*owa/", "", "" },
        { "SharePoint 2007", "Microsoft SharePoint 2007", "#HTTP#://#HOST#:#PORT#", "*/_layouts/login.aspx*", "*/default.aspx*", "", "" },
        { "SharePoint 2010", "Microsoft SharePoint 2010", "#HTTP#://#HOST#:#PORT#", "*/_forms/default.aspx*", "*/SitePages/Home.aspx", "", "" }, 
        { "SharePoint 2013", "Microsoft SharePoint 2013", "#HTTP#://#HOST#:#PORT#", "*/_forms/default.aspx*", "*/SitePages/Home.aspx", "", "" },
        { "StoreFront 2.1", "Citrix StoreFront 2.1", "#HTTP#://#HOST#:#PORT##POSTFIX#", "", "control-id:userdetails-logoff", "", "pluginassistant-skiplink" },
        { "StoreFront 2.6", "Citrix StoreFront 2.6", "#HTTP#://#HOST#:#PORT##POSTFIX#", "control-id:loginBtn", "control-id:menuLogOffBtn", "", "control-class:pluginassistant-skiplink" }
    };
    /**
     * Only the two keys given injectScript in the static block have an entry; getInjectScript
     * returns null for the rest.
     */
    private static final HashMap<String, String> injectScripts = new HashMap();
    /**
     * Only columns 0 to 3 have constants; the landing, logout and skip-link getters use the
     * literal columns 4, 5 and 6.
     */
    static final int KEY_COLUMN = 0;
    static final int NAME_COLUMN = 1;
    static final int URL_COLUMN = 2;
    static final int LOGIN_COLUMN = 3;
    /**
     * Each row of a field table is caption, placeholder token, input type and help text, the same
     * order as the {0} to {3} arguments of captionFormat. The type is one of textboxType,
     * selectType or macroboxType.
     */
    static final String[][] owa2010Fields = {
        { "Protocol:", "#HTTP#", "select", "Protocol" }, 
        { "Host Name:", "#HOST#", "textbox", "Host name for the OWA 2010 server" }, 
        { "Port Number:", "#PORT#", "macrobox", "Port number" }, 
        { "URL Path Appendix:", "#POSTFIX#", "textbox", "URL path to be appended after hostname:port" }, 
        { "User Name:", "#USERNAME#", "macrobox", "User name" }, 
        { "Password:", "#PASSWORD#", "macrobox", "User password" }
    };
    static final String[][] sharePoint2007Fields = {
        { "Protocol:", "#HTTP#", "select", "Protocol" }, 
        { "Host Name:", "#HOST#", "textbox", "Host name for the SharePoint 2007 server" }, 
        { "Port Number:", "#PORT#", "macrobox", "Port number" }, 
        { "User Name:", "#USERNAME#", "macrobox", "User name" }, 
        { "Password:", "#PASSWORD#", "macrobox", "User password" }
    };
    static final String[][] sharePoint2010Fields = {
        { "Protocol:", "#HTTP#", "select", "Protocol" }, 
        { "Host Name:", "#HOST#", "textbox", "Host name for the SharePoint 2010 server" }, 
        { "Port Number:", "#PORT#", "macrobox", "Port number" }, 
        { "User Name:", "#USERNAME#", "macrobox", "User name" }, 
        { "Password:", "#PASSWORD#", "macrobox", "User password" }
    };
    static final String[][] sharePoint2013Fields = {
        { "Protocol:", "#HTTP#", "select", "Protocol" }, 
        { "Host Name:", "#HOST#", "textbox", "Host name for the SharePoint 2013 server" }, 
        { "Port Number:", "#PORT#", "macrobox", "Port number" }, 
        { "User Name:", "#USERNAME#", "macrobox", "User name" }, 
        { "Password:", "#PASSWORD#", "macrobox", "User password" }
    };
    private static final String[][] xenAppFields = {
        {"Protocol:", "#HTTP#", "select", "Protocol"}, 
        {"Host Name:", "#HOST#", "textbox", "Host name for the XenApp server"},
        {"Port Number:", "#PORT#", "macrobox", "Port number"},
        {"URL Path Appendix:", "#POSTFIX#", "textbox", "URL path to be appended after hostname:port"},
        {"Domain:", "#DOMAIN#", "macrobox", "Domain"},
        {"User Name:", "#USERNAME#", "macrobox", "User name"},
        {"Password:", "#PASSWORD#", "macrobox", "User password"}
    };
    private static final String[][] xenDesktopFields = {
        { "Protocol:", "#HTTP#", "select", "Protocol" }, 
        { "Host Name:", "#HOST#", "textbox", "Host name for the XenDesktop server" }, 
        { "Port Number:", "#PORT#", "macrobox", "Port number" }, 
        { "URL Path Appendix:", "#POSTFIX#", "textbox", "URL path to be appended after hostname:port" }, 
        { "Domain:", "#DOMAIN#", "macrobox", "Domain" }, 
        { "User Name:", "#USERNAME#", "macrobox", "User name" }, 
        { "Password:", "#PASSWORD#", "macrobox", "User password" }
    };
    private static final String[][] storeFront21Fields = {
        { "Protocol:", "#HTTP#", "select", "Protocol" }, 
        { "Host Name:", "#HOST#", "textbox", "Host name for the StoreFront 2.1 server" }, 
        { "Port Number:", "#PORT#", "macrobox", "Port number" }, 
        { "URL Path Appendix:", "#POSTFIX#", "textbox", "URL path to be appended after hostname:port" }, 
        { "Domain:", "#DOMAIN#", "macrobox", "Domain" }, 
        { "User Name:", "#USERNAME#", "macrobox", "User name" }, 
        { "Password:", "#PASSWORD#", "macrobox", "User password" }
    };
    static final String[][] storeFront26Fields = {
        { "Protocol:", "#HTTP#", "select", "Protocol" }, 
        { "Host Name:", "#HOST#", "textbox", "Host name for the StoreFront 2.6 server" }, 
        { "Port Number:", "#PORT#", "macrobox", "Port number" }, 
        { "URL Path Appendix:", "#POSTFIX#", "textbox", "URL path to be appended after hostname:port" }, 
        { "Domain:", "#DOMAIN#", "macrobox", "Domain" }, 
        { "User Name:", "#USERNAME#", "macrobox", "User name" }, 
        { "Password:", "#PASSWORD#", "macrobox", "User password" }
    };
    private static final String[][] dwaFields = {
        { "Protocol:", "#HTTP#", "select", "Protocol" }, 
        { "Host Name:", "#HOST#", "textbox", "Host name for the DWA server" }, 
        { "Port Number:", "#PORT#", "macrobox", "Port number" }, 
        { "URL Path Appendix:", "#POSTFIX#", "textbox", "URL path to be appended after hostname:port" }, 
        { "User Name:", "#USERNAME#", "macrobox", "User name" }, 
        { "Password:", "#PASSWORD#", "macrobox", "User password" }
    };
    /**
     * Each row of a login table is a form post name and its value, the order of the {0} and {1}
     * arguments of postParamFormat. A value is either a placeholder token or fixed text sent as
     * is.
     */
    private static final String[][] owa2010LoginFields = {
        { "username", "#USERNAME#" }, 
        { "password", "#PASSWORD#" }, 
        { "trusted", "0" }
    };
    private static final String[][] sharePoint2007LoginFields = {
        { "ctl00$PlaceHolderMain$login$UserName", "#USERNAME#" }, 
        { "ctl00$PlaceHolderMain$login$password", "#PASSWORD#" }
    };
    private static final String[][] sharePoint2010LoginFields = {
        { "ctl00$PlaceHolderMain$signInControl$UserName", "#USERNAME#" }, 
        { "ctl00$PlaceHolderMain$signInControl$password", "#PASSWORD#" }
    };
    private static final String[][] sharePoint2013LoginFields = {
        { "ctl00$PlaceHolderMain$signInControl$UserName", "#USERNAME#" }, 
        { "ctl00$PlaceHolderMain$signInControl$password", "#PASSWORD#" }
    };
    private static final String[][] xenAppLoginFields = {
        { "user", "#USERNAME#" }, 
        { "domain", "#DOMAIN#" }, 
        { "password", "#PASSWORD#" }
    };
    private static final String[][] xenDesktopLoginFields = {
        { "user", "#USERNAME#" }, 
        { "domain", "#DOMAIN#" }, 
        { "password", "#PASSWORD#" }
    };
    private static final String[][] dwaLoginFields = {
        { "username", "#USERNAME#" }, 
        { "password", "#PASSWORD#" }
    };
    /**
     * Besides the user name and password, these tables post a fixed button value and an empty
     * StateContext value.
     */
    private static final String[][] storeFront21LoginFields = {
        { "username", "#USERNAME#" }, 
        { "password", "#PASSWORD#" },
        { "loginBtn", "Log On"},
        { "StateContext", ""}
    };
    private static final String[][] storeFront26LoginFields = {
        { "username", "#USERNAME#" }, 
        { "password", "#PASSWORD#" },
        { "loginBtn", "Log On"},
        { "StateContext", ""}
    };
    /**
     * The inject: prefix is followed by script text that replaces a function in the first frame
     * with one returning false.
     */
    private static final String injectScript = "inject:window.frames[0].CTXS.SecuritySettings.isInFrame = function() { \nreturn false;\n};";
    private static final HashMap<String, String[][]> formFieldsByProduct = new HashMap();
    private static final HashMap<String, String[][]> loginFieldsByProduct = new HashMap();
    /**
     * MessageFormat treats a single quote in a pattern as a quote mark, so any apostrophe added to
     * these patterns must be doubled. Arguments are inserted as text without that parsing.
     */
    public static final String captionFormat = "<parameter>\n<caption><![CDATA[{0}]]></caption>\n<macro><![CDATA[{1}]]></macro>\n<type><![CDATA[{2}]]></type>\n<help><![CDATA[{3}]]></help>\n</parameter>\n";
    public static final String postParamFormat = "<post-param> \n<name><![CDATA[{0}]]></name> \n<value><![CDATA[{1}]]></value> \n</post-param> \n";
    /**
     * Arguments are {0} bookmark type, {1} the joined parameter XML, {2} URL, {3} before-post
     * script and {4} the joined post-param XML.
     */
    public static final String bookmarkFormat = "<bookmark-template>\n<manifest>\n<bookmark-type><![CDATA[{0}]]></bookmark-type>\n{1}\n</manifest>\n<form>\n<url><![CDATA[{2}]]></url>\n<before-post-script><![CDATA[{3}]]></before-post-script>{4}</form> \n</bookmark-template>\n";
    
    /**
     * Returns an empty string, not null, when the key has no defaults map or the map lacks the
     * token. No map set up in the static block holds #HOST# or #PORT#, so both always come back
     * empty.
     */
    static String getPlaceholderValue(String product, String placeholder)
    {
       if (placeholderDefaults.get(product) == null) {
          return "";
       }
       
       String value = placeholderDefaults.get(product).get(placeholder);
       if (value == null) {
          value = "";
       }
       return value;
    }
    
    // Products whose feature is not supported by the device are not counted.
    static int getEnabledProductCount()
    {
        int count = products.length;
        
        if (!MainFrameController.currentDevice().isSupported(259)) {
            count--;
        }
        if (!MainFrameController.currentDevice().isSupported(340)) {
            count--;
        }
        if (!MainFrameController.currentDevice().isSupported(285)) {
            count--;
        }
        if (!MainFrameController.currentDevice().isSupported(290)) {
            count--;
        }
        return count;
     }
    
    /**
     * Returns display names, not keys, in products-table order; getKeyForName turns a chosen name
     * back into a key.
     */
    static String[] getEnabledProductNames()
    {
       String[] temp = new String[getEnabledProductCount()];
       int index = 0;

       for (int i = 0; i < products.length; i++)
       {
          // Each clause passes any row whose key is not the one tested, so only the four
          // feature-gated keys can be dropped, and each only when its feature id is unsupported.
          if (((!products[i][KEY_COLUMN].equals("StoreFront 2.1")) || (MainFrameController.currentDevice().isSupported(259)))
                && ((!products[i][KEY_COLUMN].equals("StoreFront 2.6")) || (MainFrameController.currentDevice().isSupported(340)))
                && ((!products[i][KEY_COLUMN].equals("OWA 2013")) || (MainFrameController.currentDevice().isSupported(285)))
                && ((!products[i][KEY_COLUMN].equals("SharePoint 2013")) || (MainFrameController.currentDevice().isSupported(290))))
          {
             temp[index++] = products[i][NAME_COLUMN];
          }
       }
       return temp;
    }

    static String getRegisteredValue(String key)
    {
       return registeredValues.get(key);
    }
    
    /**
     * Linear scan that matches the display name exactly, case included; returns null when no row
     * matches.
     */
    static String getKeyForName(String name)
    {
       for (int i = 0; i < products.length; i++) {
          if (products[i][NAME_COLUMN].equals(name)) {
             return products[i][KEY_COLUMN];
          }
       }
       return null;
    }
    
    static String getDisplayName(String product)
    {
       return getProductColumn(product, NAME_COLUMN);
    }
    
    static String getUrlTemplate(String product)
    {
       return getProductColumn(product, URL_COLUMN);
    }
    
    static String getLoginPattern(String product)
    {
       return getProductColumn(product, LOGIN_COLUMN);
    }
    
    static String getLandingPattern(String product)
    {
       return getProductColumn(product, 4);
    }
    
    static String getLogoutPattern(String product)
    {
       return getProductColumn(product, 5);
    }
    
    static String getSkipLinkPattern(String product)
    {
       return getProductColumn(product, 6);
    }
    
    /**
     * Finds the first row whose key equals the argument and returns that column; an unknown or
     * null-free unmatched key gives null. Column 5 is empty in every row, and column 6 is empty in
     * all but the last two.
     */
    private static String getProductColumn(String product, int column)
    {
       for (int i = 0; i < products.length; i++) {
          if (products[i][KEY_COLUMN].equals(product)) {
             return products[i][column];
          }
       }
       return null;
    }

    static String getInjectScript(String product)
    {
       return injectScripts.get(product);
    }
    
    /**
     * The returned array is the shared static table, so a caller that changes its rows changes
     * them for every later lookup.
     */
    static String[][] getFormFields(String product)
    {
       return formFieldsByProduct.get(product);
    }
    
    static String[][] getLoginFields(String product)
    {
       return loginFieldsByProduct.get(product);
    }
    
    /**
     * Appends one bookmark-template element per model in the collection's iteration order, with no
     * enclosing root element; an empty collection gives an empty string. MessageFormat writes a
     * null argument as the text null.
     */
    public static String buildTemplateXml(Collection<BookmarkTemplate> models)
    {
       StringBuffer xml = new StringBuffer();
       
       for (BookmarkTemplate model : models)
       {
          // Each TemplateField becomes one parameter element through captionFormat, kept in the
          // model's field order.
          Iterator it = model.getFields().iterator();
          StringBuffer fieldsXml = new StringBuffer();
          while (it.hasNext())
          {
             TemplateField field = (TemplateField)it.next();
             fieldsXml.append(MessageFormat.format(captionFormat, new Object[] { field.getCaption(), field.getMacro(), field.getType(), field.getHelp() }));
          }
          it = model.getPostParams().iterator();
          StringBuffer postParamsXml = new StringBuffer();
          while (it.hasNext())
          {
             PostParam postParam = (PostParam)it.next();
             postParamsXml.append(MessageFormat.format(postParamFormat, new Object[] { postParam.getName(), postParam.getValue() }));
          }
          // The joined parameter and post-param strings fill slots {1} and {4}, so their markup
          // sits in the output as written, not inside CDATA.
          xml.append(MessageFormat.format(bookmarkFormat, new Object[] { model.getBookmarkType(), fieldsXml.toString(), model.getUrl(), model.getBeforePostScript(), postParamsXml.toString() }));
       }
       return xml.toString();
    }
    
    /**
     * Returns null when reading the document or getting its root throws, or when any template
     * in it cannot be parsed.
     */
    public static Vector<BookmarkTemplate> parseTemplateXml(String xmlData)
    {
       // Any exception from reading the text or parsing templates is caught below, so callers see
       // only a null result; the stack trace prints only when debug logging is on.
       Log.info("generateTemplateModelFromXMLData - Parsing Template XML file.");
       Vector<BookmarkTemplate> models = null;
       
       try
       {
          models = parseTemplateElement(FileTransfer.readDocument(xmlData).getRootElement());
       }
       catch (Exception e)
       {
          if (Log.isDebugEnabled()) {
             e.printStackTrace();
          }
          Log.info("generateTemplateModelFromXMLData - Error Parsing  XML file.");
          return null;
       }
       Log.info("generateTemplateModelFromXMLData - Successfully parsed  XML file.");
       return models;
    }

    /**
     * Returns an empty vector when the root element is not named url-list. Any exception is
     * printed and thrown again, so parseTemplateXml still turns it into null.
     */
    public static Vector<BookmarkTemplate> parseTemplateElement(Element rootEle) throws Exception
    {
       Vector<BookmarkTemplate> models = new Vector();
       try {
          if (rootEle.getName().equals("url-list"))
          {
             // Only direct bookmark-template children of the root are read; deeper or differently
             // named elements are ignored.
             List bookmarks = rootEle.getChildren("bookmark-template");
             for (Object bookmark : bookmarks) {
                if ("bookmark-template".equals(((Element)bookmark).getName()))
                {
                   Element manifestEle = ((Element)bookmark).getChild("manifest");
                   // A bookmark without manifest, bookmark-type, form or url, or a parameter
                   // missing any of its four children, throws NullPointerException. The catch
                   // below then passes it on to the caller.
                   String bookmarkType = ((Element)bookmark).getChild("manifest").getChild("bookmark-type").getText().trim();
                   BookmarkTemplate model = new BookmarkTemplate(bookmarkType);
                   List parameters = manifestEle.getChildren("parameter");
                   for (int m = 0; m < parameters.size(); m++)
                   {
                      Element parameter = (Element)parameters.get(m);
                      Element captionEle = parameter.getChild("caption");
                      Element macroEle = parameter.getChild("macro");
                      Element typeEle = parameter.getChild("type");
                      Element helpEle = parameter.getChild("help");
                      // Fields are added in document order, which buildTemplateXml keeps when
                      // writing them back.
                      model.addField(new TemplateField(captionEle.getText(), macroEle.getText(), typeEle.getText(), helpEle.getText()));
                   }
                   Element formEle = ((Element)bookmark).getChild("form");
                   model.setUrl(formEle.getChild("url").getText());
                   // The before-post script is optional; when absent the model keeps whatever
                   // default it was built with.
                   Element beforePostEle = formEle.getChild("before-post-script");
                   if (beforePostEle != null) {
                      model.setBeforePostScript(beforePostEle.getText());
                   }
                   List postParams = formEle.getChildren("post-param");
                   for (int m = 0; m < postParams.size(); m++)
                   {
                      Element children = (Element)postParams.get(m);
                      Element paramEle = children.getChild("value");
                      Element nameEle = children.getChild("name");
                      // A post-param lacking a name or value child is skipped without error; both
                      // texts are trimmed before use.
                      if ((paramEle != null) && (nameEle != null))
                      {
                         String value = paramEle.getText().trim();
                         String name = nameEle.getText().trim();
                         model.addPostParam(new PostParam(name, value));
                      }
                   }
                   models.add(model);
                }
             }
          }
       } catch (Exception e) {
          e.printStackTrace();
          throw e;
       }
       return models;
    }
    
    /**
     * Same handling as parseTemplateXml: any exception ends in a log message and a null result.
     */
    public static Vector<PostParam> parseCaptureXml(String xmlData)
    {
       Log.info("generateCaptureDataModelFromXMLData - Parsing Capture XML file.");
       Vector<PostParam> models = null;
       try
       {
          models = parseCaptureElement(FileTransfer.readDocument(xmlData).getRootElement());
       }
       catch (Exception e)
       {
          if (Log.isDebugEnabled()) {
             e.printStackTrace();
          }
          Log.info("generateCaptureDataModelFromXMLData - Error Parsing  XML file.");
          return null;
       }
       Log.info("generateCaptureDataModelFromXMLData - Successfully parsed  XML file.");
       return models;
    }
    
    /**
     * Reads the post-param children of the first bookmark under a url-list root and returns them
     * as PostParams with empty values, keeping the captured names only. A root with another name
     * gives an empty vector; a url-list with no bookmark child throws NullPointerException, which
     * parseCaptureXml turns into null.
     */
    public static Vector<PostParam> parseCaptureElement(Element rootEle) throws Exception
    {
       Vector<PostParam> params = new Vector();
       if (rootEle.getName().equals("url-list"))
       {
          Iterator it = rootEle.getChild("bookmark").getChildren("post-param").iterator();
          HashMap<String, String> names = new HashMap();
          while (it.hasNext())
          {
             Element children = (Element)it.next();
             Attribute typeAttribute = children.getAttribute("type");
             // Kept inputs are those with no type attribute or a type of text, password,
             // select-one or radio, compared ignoring case; any other type, such as hidden or
             // submit, is only printed and skipped.
             if ((typeAttribute == null) || (typeAttribute.getValue() == null) || (typeAttribute.getValue().equalsIgnoreCase("text")) || (typeAttribute.getValue().equalsIgnoreCase("password")) || (typeAttribute.getValue().equalsIgnoreCase("select-one")) || (typeAttribute.getValue().equalsIgnoreCase("radio")))
             {
                String name = children.getChild("name").getText();
                // Names are compared exactly, so the first input with a name wins. For example,
                // three radio inputs named choice yield one PostParam, and the other two are
                // printed as duplicates.
                if (names.containsKey(name))
                {
                   System.out.println("parseCaptureXMLDocument skip duplicate captured parm " + name);
                }
                else
                {
                   PostParam param = new PostParam(name, "");
                   names.put(name, "");
                   params.add(param);
                }
             }
             else
             {
                System.out.println("parseCaptureXMLDocument skip captured parm " + children.getChild("name").getText() + " type " + typeAttribute.getValue());
             }
          }
       }
       return params;
    }
    
    /**
     * Java runs this block after the field initializers above it, so the tables it stores are
     * already built; moved above those declarations, it would store nulls in the maps.
     */
    static
    {
       HashMap<String, String> xenAppPlaceholders = new HashMap();
       xenAppPlaceholders.put("#USERNAME#", "CSCO_WEBVPN_USERNAME");
       xenAppPlaceholders.put("#PASSWORD#", "CSCO_WEBVPN_PASSWORD");
       xenAppPlaceholders.put("#HTTP#", "http");
       xenAppPlaceholders.put("#POSTFIX#", "/Citrix/XenApp");
       placeholderDefaults.put("XenApp", xenAppPlaceholders);
       
          HashMap<String, String> storeFront21Placeholders = new HashMap();
          storeFront21Placeholders.put("#USERNAME#", "CSCO_WEBVPN_USERNAME");
          storeFront21Placeholders.put("#PASSWORD#", "CSCO_WEBVPN_PASSWORD");
          storeFront21Placeholders.put("#HTTP#", "http");
          placeholderDefaults.put("StoreFront 2.1", storeFront21Placeholders);
          // Both keys receive the same map object, so a later change to one key's defaults also
          // changes the other's. These two keys have no #POSTFIX# default, so getPlaceholderValue
          // gives an empty string for it.
          placeholderDefaults.put("StoreFront 2.6", storeFront21Placeholders);
          
       HashMap<String, String> xenDesktopPlaceholders = new HashMap();
       xenDesktopPlaceholders.put("#USERNAME#", "CSCO_WEBVPN_USERNAME");
       xenDesktopPlaceholders.put("#PASSWORD#", "CSCO_WEBVPN_PASSWORD");
       xenDesktopPlaceholders.put("#HTTP#", "http");
       xenDesktopPlaceholders.put("#POSTFIX#", "/Citrix/XenDesktop");
       placeholderDefaults.put("XenDesktop", xenDesktopPlaceholders);
       
       HashMap<String, String> dwaPlaceholders = new HashMap();
       dwaPlaceholders.put("#USERNAME#", "CSCO_WEBVPN_USERNAME");
       dwaPlaceholders.put("#PASSWORD#", "CSCO_WEBVPN_PASSWORD");
       dwaPlaceholders.put("#HTTP#", "http");
       placeholderDefaults.put("DWA", dwaPlaceholders);
       
       HashMap<String, String> owaPlaceholders = new HashMap();
       owaPlaceholders.put("#USERNAME#", "CSCO_WEBVPN_USERNAME");
       owaPlaceholders.put("#PASSWORD#", "CSCO_WEBVPN_PASSWORD");
       owaPlaceholders.put("#HTTP#", "http");
       owaPlaceholders.put("#POSTFIX#", "/owa");
       placeholderDefaults.put("OWA 2010", owaPlaceholders);
       // One map serves both keys, giving them the same protocol and path defaults.
       placeholderDefaults.put("OWA 2013", owaPlaceholders);
       
       HashMap<String, String> sp2007Placeholders = new HashMap();
       sp2007Placeholders.put("#USERNAME#", "CSCO_WEBVPN_USERNAME");
       sp2007Placeholders.put("#PASSWORD#", "CSCO_WEBVPN_PASSWORD");
       sp2007Placeholders.put("#HTTP#", "http");
       placeholderDefaults.put("SharePoint 2007", sp2007Placeholders);

       HashMap<String, String> sp2010Placeholders = new HashMap();
       sp2010Placeholders.put("#USERNAME#", "CSCO_WEBVPN_USERNAME");
       sp2010Placeholders.put("#PASSWORD#", "CSCO_WEBVPN_PASSWORD");
       sp2010Placeholders.put("#HTTP#", "http");
       placeholderDefaults.put("SharePoint 2010", sp2010Placeholders);
       // Shared map again: the later key takes its defaults from the earlier one's map.
       placeholderDefaults.put("SharePoint 2013", sp2010Placeholders);
       
       // The first two keys share one field table, so its host help text is the same for both.
       formFieldsByProduct.put("OWA 2013", owa2010Fields);
       formFieldsByProduct.put("OWA 2010", owa2010Fields);
       formFieldsByProduct.put("SharePoint 2013", sharePoint2013Fields);
       formFieldsByProduct.put("SharePoint 2010", sharePoint2010Fields);
       formFieldsByProduct.put("SharePoint 2007", sharePoint2007Fields);
       formFieldsByProduct.put("XenApp", xenAppFields);
       formFieldsByProduct.put("XenDesktop", xenDesktopFields);
       formFieldsByProduct.put("StoreFront 2.1", storeFront21Fields);
       formFieldsByProduct.put("StoreFront 2.6", storeFront26Fields);
       formFieldsByProduct.put("DWA", dwaFields);
       
       // Every key in the products table gets both a form-field table and a login table here, so
       // getFormFields and getLoginFields return null only for keys outside that table.
       loginFieldsByProduct.put("OWA 2013", owa2010LoginFields);
       loginFieldsByProduct.put("OWA 2010", owa2010LoginFields);
       loginFieldsByProduct.put("SharePoint 2013", sharePoint2013LoginFields);
       loginFieldsByProduct.put("SharePoint 2010", sharePoint2010LoginFields);
       loginFieldsByProduct.put("SharePoint 2007", sharePoint2007LoginFields);
       loginFieldsByProduct.put("XenApp", xenAppLoginFields);
       loginFieldsByProduct.put("XenDesktop", xenDesktopLoginFields);
       loginFieldsByProduct.put("DWA", dwaLoginFields);
       loginFieldsByProduct.put("StoreFront 2.1", storeFront21LoginFields);
       // Only these two keys get an inject script, the same one for both.
       injectScripts.put("StoreFront 2.1", injectScript);
       loginFieldsByProduct.put("StoreFront 2.6", storeFront26LoginFields);
       injectScripts.put("StoreFront 2.6", injectScript);
    }
}
