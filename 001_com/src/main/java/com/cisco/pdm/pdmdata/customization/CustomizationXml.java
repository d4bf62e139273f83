/*
 * Converts between a customization XML document rooted at a custom element and an in-memory
 * Customization object, and turns that object into a preview query string. parseDocument walks the
 * auth-page, portal and localization sections and copies each child element's text into the
 * matching settings holder that Customization returns. buildDocument reverses the mapping with
 * writeAuthPage, writePortal and writeLocalization, and documentToString serializes the result.
 * Each XML element name is paired with the same setter when reading and the same getter when
 * writing, so any change to one direction must be mirrored in the other to keep a parse/build
 * round trip lossless. A few small helpers supply flag, number and color conversion for every
 * section.
 */
package com.cisco.pdm.pdmdata.customization;

import com.cisco.pdm.support.DeviceContext;
import com.cisco.pdm.webvpn.bookmark.UrlListManager;
import com.cisco.pdm.webvpn.help.manager.NameValue;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.CDATA;
import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Stateless utility: every member is static, and each call works only on the Customization or JDOM
 * elements passed in. Many element names map onto setters whose names differ from them, such as
 * logo-url onto setCustomCss. Only the pairing between the parse and write methods matters, so
 * keep both sides aligned when you edit either.
 */
public class CustomizationXml implements PortalKeywords {  
	/**
	 * Separator and assignment characters that buildPreviewUrl uses to join encoded key/value
	 * pairs into a query string.
	 */
	public static final String AMPERSAND = "&";
	public static final String EQUALS = "=";
	
	/**
	 * Name of the marker attribute that addTextElement sets to yes on elements whose text can be
	 * translated.
	 */
	static final String L10N_ATTRIBUTE = "l10n";
	/**
	 * Element names that receive the l10n marker. addTextElement matches on the bare element name
	 * only, so every element called text, url or title gets the marker, whatever section holds it.
	 */
	static final String[] LOCALIZABLE_ELEMENTS = { "title-text", "title", "message-text", 
		"username-prompt-text", "secondary-username-prompt-text", 
		"password-prompt-text", "secondary-password-prompt-text", 
		"passcode-prompt-text", "secondary-passcode-prompt-text", 
		"internal-password-prompt-text", "group-prompt-text", "submit-button-text",
		"login-button-text", "text", "logo-url", "image-url", "tab-title",
		"logout-prompt-text", "prompt-box-title", "browse-button-text", "url",
		"browse-network-title", "access-network-title", "url-list-title", 
		"idle-timeout-message", "session-timeout-message",}; 

   
   /**
    * Fills ob in place from a parsed document. It throws when the root is not named custom or has
    * no children, and it skips top-level children it does not recognise. Setters are called only
    * for elements that are present, so values absent from the XML keep whatever ob already held.
    */
   public static void parseDocument(Document doc, Customization ob)
      throws Exception
   {
      // The root name test ignores case, so CUSTOM or Custom are also accepted. The section names
      // below are matched exactly.
      Element curel = doc.getRootElement();
      if (!(curel.getName().equalsIgnoreCase("custom")))
         throw new java.lang.Exception("Invalid customization XML.");
      List<?> list = curel.getChildren();
      // A custom root with no child elements counts as invalid, not as an empty customization.
      if (list == null || list.size() == 0)
         throw new java.lang.Exception("Invalid customization XML.");
      Iterator<?> itor = list.iterator();  
      while (itor.hasNext()) {
         curel = (Element) itor.next();
         String name = curel.getName(); 
         if (name == null)
            continue;
         if (name.equals("auth-page")) {
        	 DeviceContext.logInfo("Section found: <auth-page>");
        	 parseAuthPage(curel, ob);        	 
            continue;
         }
         if (name.equals("portal")) {
        	 DeviceContext.logInfo("Section found: <portal>");
        	 parsePortal(curel, ob);
            continue;
         }
         // Marks the default language among menu items that the language-selector section of
         // auth-page has already added. A localization section that comes before auth-page
         // therefore finds no items to mark. buildDocument always writes localization last, so its
         // own output parses correctly.
         if (name.equals("localization")) {
        	 DeviceContext.logInfo("Section found: <localization>");
        	 applyDefaultLanguage(curel, ob.getMenu().getMenuItems(), ob);
         }
      }
   }
   /**
    * Dispatches each child of auth-page by name into the matching settings holder of ob. It throws
    * only when auth-page has no children, or when a form-order value is not an integer. Within a
    * section the child order does not matter, and a repeated child overwrites the value set by an
    * earlier one, except language entries, which accumulate.
    */
   private static void parseAuthPage(Element el, Customization ob) 
      throws Exception
   {
      List<?> list = el.getChildren();    
      if (list == null || list.size() == 0)
         throw new java.lang.Exception("Invalid customization XML.");
      Iterator<?> it = list.iterator();
      Element el2;
      while (it.hasNext()) {
         // The parameter el is reused as the loop's current child. From here on it no longer
         // refers to the auth-page element.
         el = (Element) it.next();
         String name = el.getName();
         if (name == null)
            continue;
         if (name.equals("copyright-panel")) {
            List<?> li2 = el.getChildren();
            String newName;
            ValueSetting ce = ob.getWeb();
            Iterator<?> it2 = li2.iterator();
            while (it2.hasNext()) {
               el2 = (Element) it2.next();
               newName = el2.getName();
               if (newName.equals("mode")) {
                  ce.setEnabled(readEnabled(el2));
               }
               else if (newName.equals("text")) {
                  ce.setValue(el2.getTextTrim());                  
               }
            }
            continue;
         } 
         // Info panel: position and image-position go through PortalImageSettings.positionCode,
         // and writeAuthPage converts them back with positionName. The image-url text is kept as
         // alt text and the text child as image URL, the same pairing that writeAuthPage uses.
         if (name.equals("info-panel")) {
            List<?> li2 = el.getChildren();
            String newName;
            PortalImageSettings bs = ob.getBanner();
            Iterator<?> it2 = li2.iterator();
            while (it2.hasNext()) {
               el2 = (Element) it2.next();
               newName = el2.getName();
               if (newName.equals("mode")) {
                  bs.setVisible(readEnabled(el2));
               }
               else if (newName.equals("image-url")) {
                  bs.setAltText(el2.getTextTrim());                  
               }
               else if (newName.equals("position")) {
                  bs.setPosition(PortalImageSettings.positionCode(el2.getTextTrim()));               
               } 
               else if (newName.equals("image-position")) {
                   bs.setSize(PortalImageSettings.positionCode(el2.getTextTrim())); 
               } 
               else if (newName.equals("text")) {
                  bs.setImageUrl(el2.getTextTrim());                  
               }
            }
            continue;
         } 
         // Only the title-text child of the auth-page window is read, and it is stored as the
         // folder. Other window children are ignored.
         if (name.equals("window")) {
        	 List<?> li2 = el.getChildren();
             Iterator<?> it2 = li2.iterator();
             while (it2.hasNext()) {
                el2 = (Element) it2.next();
                String newName = el2.getName();
                if (newName.equals("title-text")) {
                    ob.setFolder(el2.getTextTrim());
                } 
             }
             continue;
         }
         // Full-customization block: mode, url and doctype are stored as the enabled flag, host
         // and path of the ServerSettings.
         if (name.equals("full-customization")) {
        	 List<?> li2 = el.getChildren();
             Iterator<?> it2 = li2.iterator();
             ServerSettings ss = ob.getSupport();
             while (it2.hasNext()) {
                el2 = (Element) it2.next();
                String newName = el2.getName();
                if (newName.equals("mode"))  {
                   ss.setEnabled(readEnabled(el2));                                 
                }
                else if (newName.equals("url")) {
                	ss.setHost(el2.getTextTrim()); 
                }
                else if (newName.equals("doctype")) {
                   ss.setPath(el2.getTextTrim());             
                }
             }	 
             continue;
          } 
         // Title panel of the logon page. gradient turns the footer flag on only for the exact
         // text yes, and writeAuthPage writes it back through toYesNo.
         if (name.equals("title-panel")) {
            List<?> li2 = el.getChildren();
            PageStyle tl = ob.getGeneral();
            Iterator<?> it2 = li2.iterator();
            while (it2.hasNext()) {
                       el2 = (Element) it2.next();
                       String newName = el2.getName();
                       if (newName.equals("mode"))  {
                          tl.setShowHeader(readEnabled(el2));                                 
                       }
                       else if (newName.equals("logo-url")) {
                    	   tl.setCustomCss(el2.getTextTrim());                               
                       }
                       else if (newName.equals("text")) {
                    	   tl.setTitle(el2.getTextTrim());
                       }
                       else if (newName.equals("background-color")) {
                          tl.setBackgroundColor(el2.getTextTrim());                  
                       }
                       else if (newName.equals("gradient")) {
                    	   tl.setShowFooter(readMatchesText(el2, "yes"));
                       }
                       else if (newName.equals("font-weight")) {      
                    	   tl.setFooterImage(el2.getTextTrim());
                       }
                       else if (newName.equals("font-size")) {      
                    	   tl.setHeaderImage(el2.getTextTrim());
                       }
                       else if (newName.equals("font-color")) {
                          tl.setTextColor(el2.getTextTrim());                   
                       } 
                       else if (newName.equals("style")) {	                    
                          tl.setLinkColor(el2.getTextTrim());                  
                       }
                       
            }
            continue;
          }
         // Language selector: mode and title set the menu state, and each language child appends
         // one menu item. Items are added on top of any the menu already holds.
         if (name.equals("language-selector")) {
            List<?> li2 = el.getChildren();
            Menu mn = ob.getMenu();
            Element it2;
            LabeledValue lv;
            String val;
            Iterator<?> it3 = li2.iterator();
            while (it3.hasNext()) {
               it2 = (Element) it3.next();
               val = it2.getName();
               if (val.equals("mode")) {
                  mn.setEnabled(readEnabled(it2));
               }
               else if (val.equals("title")) {
                  mn.setCaption(it2.getTextTrim());
               }
               else if (val.equals("language")) {
                   // code becomes the item's name and text its value. A missing code or text child
                   // yields null for that part, because getChildTextTrim returns null for absent
                   // children.
                   lv = new LabeledValue(it2.getChildTextTrim("code"), it2.getChildTextTrim("text"));
                   mn.addMenuItem(lv);
               }
            }
            continue;
          }
         // The logon and logout forms are handled by dedicated helpers, which read their children
         // by name, not by iteration.
         if (name.equals("logon-form")) {
            parseLogonForm(el, ob.getLogon());
            continue;
         }
         if (name.equals("logout-form")) {
        	parseLogoutForm(el, ob.getLinks());
            continue;
         }
         // Each child's name is the field key and its trimmed text the index, for example
         // <username>2</username> stores username to 2. Text that is not an integer throws
         // NumberFormatException, which ends the whole parse.
         if (name.equals("form-order")) {
             Iterator<?> it2 = el.getChildren().iterator();
             while (it2.hasNext()) {
                Element el3 = (Element) it2.next();
                ob.getResources().putFieldIndex(el3.getName(), Integer.parseInt(el3.getTextTrim()));
             }
          }
      }
   }

   /**
    * Copies the logout form's children into the LogonPageStyle. Missing children pass null to the
    * setters. It does nothing if either argument is null.
    */
   private static void parseLogoutForm(Element el, LogonPageStyle bf) {
      if (el == null || bf == null)
         return;        
      bf.setLogoutLabel(el.getChildTextTrim("title-text"));
      bf.setMessage(el.getChildTextTrim("message-text"));
      bf.setLogonLabel(el.getChildTextTrim("login-button-text"));
      String val = el.getChildTextTrim("hide-login-button");
      // The stored flag is the inverse of the XML: hide-login-button yes gives false, and any
      // other value or an absent element gives true. writeAuthPage writes toYesNo of the negated
      // flag to match.
      bf.setShowLogonButton(val == null || (!val.equals("yes")));
      bf.setLinkColor(el.getChildTextTrim("font-color"));
      bf.setBackgroundColor(el.getChildTextTrim("background-color"));
      bf.setLogonButtonColor(el.getChildTextTrim("border-color"));
      bf.setBorderColor(el.getChildTextTrim("title-background-color"));
      bf.setTextColor(el.getChildTextTrim("title-font-color"));
      return;
   }
   /**
    * Reads the external portal block into an ExternalBookmark. The injected-form-submit value
    * decides which of two field sets is read: preload/wait-time/method, or login/landing page
    * URLs. The shared fields and the post-param list are read in both cases.
    */
   private static void parseExternalPortal(Element el, ExternalBookmark bk) {
	   if (el == null || bk == null)
		   return;
	   // Without an injected-form-submit element, the embedded flag keeps the value the bookmark
	   // already had, and that value alone chooses the branch below.
	   if (el.getChild("injected-form-submit") != null)
		   bk.setEmbedded(readMatchesText(el.getChild("injected-form-submit"), "enable"));
	   // Non-embedded branch. The wait time is stored through setType, the preload URL through
	   // setName, and method get sets the visible flag.
	   if (!bk.getEmbedded()) {
		   String val = el.getChildTextTrim("wait-time");
		   // Defaults to 0 when wait-time is missing or not a number, for example
		   // <wait-time>abc</wait-time>. The parse error is dropped on purpose.
		   int waitTime = 0;
		   if (val != null) {
			   try {
				   waitTime = Integer.parseInt(val);
			   }
			   catch (Exception e) {
			   }
		   }
		   bk.setType(waitTime);
		   bk.setName(el.getChildTextTrim("preload-page-url"));
	       // Visible becomes true only for method get. post, an empty value or an absent element
	       // all give false.
	       bk.setVisible(readFlag(el, "method", "get", false));
	   }
	   else {
		   bk.setTarget(el.getChildTextTrim("login-page-url"));
		   bk.setIconName(el.getChildTextTrim("landing-page-url"));
           bk.setVisible(false);
	   }
	   // These fields are read in both branches. mode enable is stored through setModified2, and
	   // use-smart-tunnel yes sets the new-window flag.
	   bk.setUrl(el.getChildTextTrim("url"));
	   bk.setCategory(el.getChildTextTrim("before-post-script")); 
	   bk.setModified2(readFlag(el, "mode", "enable", false));
       bk.setNewWindow(readMatchesText(el.getChild("use-smart-tunnel"), "yes"));    
	   bk.setDescription(el.getChildTextTrim("pre-login-page-url"));
	   bk.setTooltip(el.getChildTextTrim("control-id"));
	   // Builds a fresh parameter vector and replaces the bookmark's old one. A post-param with no
	   // name or no value child is skipped.
	   List<?> postParams = el.getChildren("post-param");
	   Iterator<?> it = postParams.iterator();
	   Vector<NameValue> vec = new Vector<NameValue>();
	   String val;
	   String nm;
	   for (;it.hasNext();) {
		   Element post = (Element) it.next();
		   Element valel = post.getChild("value");
		   Element nmel = post.getChild("name");
		   if (valel == null || nmel == null)
			   continue;
		   // Untrimmed getText is used and then trimmed, so a blank value written by
		   // addTextElement as a single space comes back as an empty string.
		   val = valel.getText().trim();
		   nm = nmel.getText().trim();
		   vec.add(new NameValue(nm, val));
	   }
	   bk.setParameters(vec);
	   return;
   }   
   /**
    * Copies every logon form label and color into LogonLabels by child name. Absent children pass
    * null to the setters. It does nothing if either argument is null.
    */
   private static void parseLogonForm(Element el, LogonLabels lb) {
      if (el == null || lb == null)
         return;     
      lb.setLogonTitle(el.getChildTextTrim("title-text"));
      lb.setLogonMessage(el.getChildTextTrim("message-text"));
      lb.setUsernameLabel(el.getChildTextTrim("username-prompt-text"));
      lb.setPasswordLabel(el.getChildTextTrim("password-prompt-text"));
      lb.setGroupLabel(el.getChildTextTrim("group-prompt-text"));
      lb.setSecondUsernameLabel(el.getChildTextTrim("secondary-username-prompt-text"));
      lb.setSecondPasswordLabel(el.getChildTextTrim("secondary-password-prompt-text"));
      lb.setPasscodeLabel(el.getChildTextTrim("passcode-prompt-text"));
      lb.setSecondPasscodeLabel(el.getChildTextTrim("secondary-passcode-prompt-text"));
      lb.setInternalPasswordLabel(el.getChildTextTrim("internal-password-prompt-text"));
      String val = el.getChildTextTrim("internal-password-hide");
      // The internal-password flag is true only for the exact text yes. Missing or any other text
      // gives false, and writeAuthPage writes it back with toYesNo.
      lb.setInternalPasswordEnabled(val != null && val.equals("yes"));
      lb.setLogonButtonLabel(el.getChildTextTrim("submit-button-text"));
      lb.setBackgroundColor(el.getChildTextTrim("background-color"));
      lb.setPrimaryColor(el.getChildTextTrim("border-color"));
      lb.setLinkColor(el.getChildTextTrim("font-color"));
      lb.setBorderColor(el.getChildTextTrim("title-background-color"));
      lb.setTextColor(el.getChildTextTrim("title-font-color"));
      return;      
   }
   
   /**
    * Dispatches each child of the portal section. Sections like window, title-panel and toolbar
    * overwrite single settings, while application, column and pane each add a new entry to a
    * collection on ob. Re-parsing a document into the same Customization therefore appends
    * duplicates of those entries.
    */
   private static void parsePortal(Element el, Customization ob) throws Exception
   {
      if (el == null)
         return;
      Iterator<?> li = el.getChildren().iterator();
      while (li.hasNext()) {
         Element el2 = (Element) li.next();
         String name = el2.getName();
         if (name == null)
            continue;
         if (name.equals("window")) {
            ob.setSubtitle(el2.getChildTextTrim("title-text"));
            continue;
         } 
         if (name.equals("title-panel")) {
            PortalStyle oSp = ob.getHeader();
            // readFlag defaults apply only when the child is absent or empty. Here a missing mode
            // gives false, and the toolbar and navigation-panel below default to true.
            oSp.setBold(readFlag(el2, "mode", "enable", false));
            oSp.setFontFamily(el2.getChildTextTrim("text"));
            oSp.setBackgroundColor(el2.getChildTextTrim("background-color"));
            oSp.setForegroundColor(el2.getChildTextTrim("font-color"));
            oSp.setFontStyle(el2.getChildTextTrim("font-size"));
            oSp.setFontSize(el2.getChildTextTrim("font-weight"));
            oSp.setUnderlined(readFlag(el2, "gradient", "yes", false));
            oSp.setBorderStyle(el2.getChildTextTrim("style"));
            oSp.setCssClass(el2.getChildTextTrim("logo-url"));
            continue;
         } 
         if (name.equals("toolbar")) {
            Navigation oNa = ob.getNavigation();
            // Example: <toolbar> without a mode child leaves navigation visible, while
            // <mode>disable</mode> hides it.
            oNa.setVisible(readFlag(el2, "mode", "enable", true));
            oNa.setBrowseLabel(el2.getChildTextTrim("browse-button-text"));
            oNa.setLogoutLabel(el2.getChildTextTrim("logout-prompt-text"));
            oNa.setAddressLabel(el2.getChildTextTrim("prompt-box-title"));
            continue;
         } 
         if (name.equals("navigation-panel")) {
            ob.getColors().setEnabled(readFlag(el2, "mode", "enable", true));
            continue;
         }  
         // url-lists and home-page both write into the same DisplayGroup. url-lists sets its mode
         // by name, and home-page sets its name from mode and its label from url.
         if (name.equals("url-lists")) {
            ob.getDisplayGroup().setModeByName(el2.getChildTextTrim("mode"));
            continue;
         } 
         if (name.equals("home-page")) {
            DisplayGroup oDg = ob.getDisplayGroup();
            oDg.setName(el2.getChildTextTrim("mode"));
            oDg.setLabel(el2.getChildTextTrim("url"));
            continue;
         } 
         // Each timeout child is read only if present, and nothing is read when getSettings
         // returns null.
         if (name.equals("timeout-alerts")) {
            PortalEntry pe = ob.getSettings();
            Element el3 = el2.getChild("alert-tooltip");
            if (pe != null) {
               if (el3 != null) {               
                  pe.setEnabled(readMatchesText(el3, "yes"));
               }
               el3 = el2.getChild("idle-timeout-message");
               if (el3 != null) {
                  // Both timeout messages keep their untrimmed text, unlike most fields. A blank
                  // written by addTextElement therefore reads back as one space.
                  pe.setName(el3.getText());
               }
               el3 = el2.getChild("session-timeout-message");
               if (el3 != null)
                  pe.setValue(el3.getText());
            }
            continue;
         } 
         // Each application element creates a new AccessCategory. A missing mode leaves it
         // visible. The order text is handed to resolveIndex, and the entry is added to the
         // control set.
         if (name.equals("application")) {
            AccessCategory ce = new AccessCategory();
            ce.setVisible(readFlag(el2, "mode", "enable", true));
            ce.setKey(el2.getChildTextTrim("id"));
            ce.resolveIndex(el2.getChildTextTrim("order"));
            ce.setLabel(el2.getChildTextTrim("tab-title"));
            ob.getColors().addControl(ce);
            continue;
         } 
         // Columns: order and width are parsed leniently. For example, order 2 and width 30% give
         // a Dimension2 built from 2 and 30. A missing or unparseable value becomes 0.
         if (name.equals("column")) {
            int val = readInt(el2, "order", 0);
            int vat = readPercentInt(el2, "width", 0);
            ob.getTabs().addLink(new Dimension2(val, vat));
            continue;
         } 
         // Panes: the pairing is crossed on purpose for round-tripping. title goes to setUrl and
         // url to setTitle, row to setColumn and column to setRow, and height to setIconUrl.
         // writePortal reverses each pair.
         if (name.equals("pane")) {
            PortalLink anEntry = new PortalLink();
            anEntry.setHidden(readFlag(el2, "mode", "enable", false));
            anEntry.setTypeName(el2.getChildTextTrim("type"));
            anEntry.setUrl(el2.getChildTextTrim("title"));
            anEntry.setTitle(el2.getChildTextTrim("url"));
            anEntry.setColumn(readInt(el2, "row", 0));
            anEntry.setRow(readInt(el2, "column", 0));
            anEntry.setIconUrl(el2.getChildTextTrim("height"));
            anEntry.setSecure(readFlag(el2, "border", "yes", false));
            // Enabled is true when notitle is no or absent, and false for yes or any other text.
            // writePortal writes toYesNo of the negated flag.
            anEntry.setEnabled(readFlag(el2, "notitle", "no", true));
            anEntry.setDescription(el2.getChildTextTrim("text"));
            ob.getTabs().addTab(anEntry);
            continue;
         }
         // External portal parsing receives the single ExternalBookmark owned by ob and updates it
         // in place.
         if (name.equals("external-portal")) {
        	parseExternalPortal(el2, ob.getExternalBookmark());
            continue;
         }
       }
   }   
   /**
    * Marks the first menu item whose name equals default-language as required, then stops. It
    * clears no flag on other items. With no default-language element, or no match, nothing
    * changes. A null list is replaced locally, which makes the call a no-op.
    */
   static private void applyDefaultLanguage(Element el, ArrayList<LabeledValue> list, Customization cust) {
      if (list == null)
    	  list = new ArrayList<LabeledValue>();
      LabeledValue lv;
      String val = el.getChildTextTrim("default-language");
      for (int ii = 0; ii < list.size(); ii++) {
          lv = list.get(ii);
          // Example: items en and fr with <default-language>fr</default-language> mark fr only. A
          // second item also named fr would stay unmarked because of the break.
          if (val != null && lv.getName().equals(val)) { 
        	  lv.setRequired(true);
        	  break;
          }
      }  
   }
   
   /**
    * Returns def when the named child is absent or has empty trimmed text. Otherwise it returns
    * whether the text equals matcher exactly, case included. For example, mode Enable with matcher
    * enable gives false.
    */
   static private boolean readFlag(Element it, String val, String matcher, boolean def) {
      String aux = it.getChildTextTrim(val);
      return aux == null || aux.equals("") ? def : aux.equals(matcher);                
   }
   
   /**
    * Any parse failure returns def. A missing child passes null to Integer.parseInt, which throws
    * NumberFormatException, so absence also yields def.
    */
   static private int readInt(Element it, String val, int def) {
	   try {
		   return Integer.parseInt(it.getChildTextTrim(val));
	   }
	   catch (Exception e) {
		   return def;
	   }
   }
   /**
    * Accepts a plain integer or one with a trailing percent sign. 40% has its last character cut
    * to give 40, and 40 parses directly. A missing child makes contains throw, and that exception
    * is caught, so def is returned.
    */
   static private int readPercentInt(Element it, String val, int def) {
	   try {
		   String v2 = it.getChildTextTrim(val);
		   if (v2.contains("%"))
			   return Integer.parseInt(v2.substring(0, v2.length() - 1));
		   return Integer.parseInt(v2);
	   }
	   catch (Exception e) {
		   return def;
	   }
   }
   
   /**
    * Exact, case-sensitive match of the element's trimmed text. A null element gives false, so
    * callers may pass the result of getChild directly.
    */
   static private boolean readMatchesText(Element it2, String str) {
	   if (it2 == null)
		   return false;
	   String newVal = it2.getTextTrim();
	   return newVal != null && newVal.equals(str);
   }
   /**
    * True only for the exact text enable. Unlike readMatchesText, the element must not be null.
    * Callers pass only elements taken from a children list.
    */
   static private boolean readEnabled(Element it2) {
	   String newVal = it2.getTextTrim();
	   return newVal != null && newVal.equals("enable");
   }
   
   /**
    * Inverse of readEnabled and of readFlag with matcher enable, used for every mode element and
    * preview value.
    */
   public static String toModeString(boolean value) {
      return value ? "enable" : "disable";    
   }

   /**
    * Inverse of readMatchesText with yes. The writers use it for all yes/no children.
    */
   public static String toYesNo(boolean value) {
      return value ? "yes" : "no";
   }
   
   /**
    * Builds a new document: a leading comment, then a custom root holding auth-page, portal and
    * localization in that order. Any Throwable is printed, and the document built up to that point
    * is returned, so later sections may be missing.
    */
   public static Document buildDocument(Customization custom) {
      Document doc = null;
      try {
         doc = new Document();
         doc.addContent(new Comment(
        		 "Generated by ASDM .\nCopyright (c) 2009-2013 by Example Systems, Inc.\nAll rights reserved."));
         Element elRoot = new Element("custom"); 
         doc.setRootElement(elRoot);
         
         // Localization has to follow auth-page, because parseDocument resolves the default
         // language against menu items that auth-page has already created.
         writeAuthPage(elRoot, custom);  
         writePortal(elRoot, custom);
         writeLocalization(elRoot, custom.getMenu().getMenuItems());
      } catch (Throwable t) {
    	  t.printStackTrace();
      }
      return doc;      
   }
   
   /**
    * Serializes with pretty indentation. The returned string has every single-blank CDATA section
    * collapsed, so a blank value appears as <![CDATA[]]>.
    */
   public static String documentToString(Document doc) throws IOException {
	      StringWriter res = new StringWriter();
	      XMLOutputter xop = new XMLOutputter();
	      Format f = Format.getPrettyFormat();
	      // PRESERVE keeps the one-space CDATA text that addTextElement writes for blank values
	      // intact, so the replacement below can find the exact [CDATA[ ]] form.
	      f.setTextMode(Format.TextMode.PRESERVE);
	      xop.setFormat(f);
	      xop.output(doc, res);
	      // turn the single-blank placeholder CDATA sections back into empty ones
	      return res.toString().replaceAll("(\\[CDATA\\[ \\]\\])", "\\[CDATA\\[\\]\\]");
	  }   
   /**
    * Writes the auth-page section from Customization using the same element-to-getter pairs that
    * parseAuthPage, parseLogonForm and parseLogoutForm read. The sections come out in a different
    * order from the parser's branches, which does not affect parsing.
    */
   private static void writeAuthPage(Element elRoot, Customization custom) {
      Element el = new Element("auth-page");
      Element e;
      e = new Element("window");
      addTextElement(e, "title-text", custom.getFolder());
      el.addContent(e);
      e = new Element("full-customization");
      ServerSettings ss = custom.getSupport();	     
      addTextElement(e, "mode", toModeString(ss.getEnabled()));
      addTextElement(e, "url", ss.getHost());
      addTextElement(e, "doctype", ss.getPath());
      el.addContent(e);     
      e = new Element("language-selector");
      Menu oMenu = custom.getMenu();
      addTextElement(e, "mode", toModeString(oMenu.getEnabled())); 
      addTextElement(e, "title", oMenu.getCaption());
      Element el3;
      // One language element per menu item, in list order, with the item's name as code and its
      // value as text, which matches how parseAuthPage builds LabeledValue.
      ArrayList<LabeledValue> alv = oMenu.getMenuItems();
      LabeledValue LabeledValue;
      for (int ii = 0; ii < alv.size(); ii++) {
         LabeledValue = alv.get(ii);
         el3 = new Element("language");
         addTextElement(el3, "code", LabeledValue.getName());
         addTextElement(el3, "text", LabeledValue.getValue());
         e.addContent(el3);
      }
      el.addContent(e);            
      e = new Element("title-panel");
      PageStyle tl = custom.getGeneral(); 
      addTextElement(e, "mode", toModeString(tl.getShowHeader()));
      addTextElement(e, "logo-url", tl.getCustomCss());
      addTextElement(e, "text", tl.getTitle());
      addTextElement(e, "background-color", tl.getBackgroundColor());
      addTextElement(e, "gradient", toYesNo(tl.getShowFooter()));
      addTextElement(e, "font-weight", tl.getFooterImage());
      addTextElement(e, "font-size", tl.getHeaderImage());
      addTextElement(e, "font-color", tl.getTextColor());     
      addTextElement(e, "style", tl.getLinkColor());
      el.addContent(e);
      e = new Element("info-panel");      
      PortalImageSettings bs = custom.getBanner();       
      addTextElement(e, "mode", toModeString(bs.isVisible()));
      addTextElement(e, "image-url", bs.getAltText());
      addTextElement(e, "position", PortalImageSettings.positionName(bs.getPosition()));
      addTextElement(e, "image-position", PortalImageSettings.positionName(bs.getSize()));
      addTextElement(e, "text", bs.getImageUrl()); 
      el.addContent(e);
	  e = new Element("logon-form");
	  LogonLabels bf = custom.getLogon();  
	  addTextElement(e, "title-text", bf.getLogonTitle());	  
	  addTextElement(e, "message-text", bf.getLogonMessage());
	  addTextElement(e, "username-prompt-text", bf.getUsernameLabel());
	  addTextElement(e, "password-prompt-text", bf.getPasswordLabel());
      addTextElement(e, "secondary-username-prompt-text", bf.getSecondUsernameLabel());
      addTextElement(e, "secondary-password-prompt-text", bf.getSecondPasswordLabel());
      addTextElement(e, "passcode-prompt-text", bf.getPasscodeLabel());
      addTextElement(e, "secondary-passcode-prompt-text", bf.getSecondPasscodeLabel());
	  addTextElement(e, "internal-password-prompt-text", bf.getInternalPasswordLabel());
	  addTextElement(e, "internal-password-hide", toYesNo(bf.getInternalPasswordEnabled()));
	  addTextElement(e, "group-prompt-text", bf.getGroupLabel());
	  addTextElement(e, "submit-button-text", bf.getLogonButtonLabel());
	  addTextElement(e, "title-font-color", bf.getTextColor());
	  addTextElement(e, "title-background-color", bf.getBorderColor());
	  addTextElement(e, "font-color", bf.getLinkColor());
	  addTextElement(e, "background-color", bf.getBackgroundColor());
	  addTextElement(e, "border-color", bf.getPrimaryColor());
      el.addContent(e);
      e = new Element("logout-form");
      
      LogonPageStyle bfp = custom.getLinks(); 
      addTextElement(e, "title-text", bfp.getLogoutLabel());
      addTextElement(e, "message-text", bfp.getMessage());
      addTextElement(e, "login-button-text", bfp.getLogonLabel());
      // Negated so that a shown logon button is written as hide-login-button no, the inverse of
      // the check in parseLogoutForm.
      addTextElement(e, "hide-login-button", toYesNo(!bfp.getShowLogonButton()));
      addTextElement(e, "title-font-color", bfp.getTextColor());
      addTextElement(e, "title-background-color", bfp.getBorderColor());
      addTextElement(e, "font-color", bfp.getLinkColor());
      addTextElement(e, "background-color", bfp.getBackgroundColor());
      addTextElement(e, "border-color", bfp.getLogonButtonColor());
      el.addContent(e);
      e = new Element("form-order");
      // One child per field index, named by the key with the index as text, in HashMap iteration
      // order. parseAuthPage reads them back by name, so their order does not matter.
      HashMap<String, Integer> hm = custom.getResources().getFieldIndexes();
      for (Iterator<String> it = hm.keySet().iterator(); it.hasNext(); ) {
    	 String key = it.next();
    	 addTextElement(e, key, hm.get(key).toString());
      }
      el.addContent(e);
      e = new Element("copyright-panel");
      ValueSetting ce = custom.getWeb();
      addTextElement(e, "mode", toModeString(ce.getEnabled()));
      addTextElement(e, "text", ce.getValue());
      el.addContent(e);      
      elRoot.addContent(el);      
   }
   
   /**
    * Writes the portal section. Single settings come first, then one application element per
    * control, one column per Dimension2, one pane per PortalLink, and finally the external portal
    * block. The pairs mirror parsePortal, including the crossed pane fields.
    */
   private static void writePortal(Element elRoot, Customization custom) {
	  Element el = new Element("portal");
	  Element e;  	
	  e = new Element("window");
      addTextElement(e, "title-text", custom.getSubtitle());
      el.addContent(e);
      e = new Element("title-panel");
      PortalStyle sp = custom.getHeader();
	  addTextElement(e, "mode", toModeString(sp.isBold()));      
      addTextElement(e, "logo-url", sp.getCssClass());
      addTextElement(e, "text", sp.getFontFamily());
      addTextElement(e, "background-color", sp.getBackgroundColor());
      addTextElement(e, "gradient", toYesNo(sp.isUnderlined()));
      addTextElement(e, "font-weight", sp.getFontSize());
      addTextElement(e, "font-size", sp.getFontStyle());
      addTextElement(e, "font-color", sp.getForegroundColor());
      addTextElement(e, "style", sp.getBorderStyle());      
      el.addContent(e);
	  e = new Element("toolbar");
	  Navigation na = custom.getNavigation(); 	        
      addTextElement(e, "mode", toModeString(na.getVisible()));
      addTextElement(e, "prompt-box-title", na.getAddressLabel());
      addTextElement(e, "browse-button-text", na.getBrowseLabel());
      addTextElement(e, "logout-prompt-text", na.getLogoutLabel());
      el.addContent(e);
	  e = new Element("url-lists");
	  DisplayGroup dg = custom.getDisplayGroup(); 
      addTextElement(e, "mode", dg.getModeName());  
	  el.addContent(e);
      e = new Element("navigation-panel");
      PortalControlSet pc = custom.getColors();
      addTextElement(e, "mode", toModeString(pc.isEnabled()));
      el.addContent(e);
      e = new Element("home-page");
      addTextElement(e, "mode", dg.getName());    
      addTextElement(e, "url", dg.getLabel());
      el.addContent(e);
      PortalEntry oPe = custom.getSettings();      
      e = new Element("timeout-alerts");
      addTextElement(e, "alert-tooltip", toYesNo(oPe.isEnabled()));
      addTextElement(e, "idle-timeout-message", oPe.getName());
      addTextElement(e, "session-timeout-message", oPe.getValue());
      el.addContent(e);
      // Applications are written in the control map's iteration order, each carrying its own order
      // value from getIndex, so the position in the XML does not matter when re-reading.
      HashMap<Integer, AccessCategory> hashms = pc.getControls();
      Iterator<Integer> it = hashms.keySet().iterator();
      Integer curit;
      Element elCe;
      AccessCategory ce;
      while (it.hasNext()) {
    	 curit = it.next();
    	 ce = hashms.get(curit);
    	 elCe = new Element("application");
       	 addTextElement(elCe, "id", ce.getKey());
       	 addTextElement(elCe, "tab-title", ce.getLabel());
       	 addTextElement(elCe, "order", Integer.toString(ce.getIndex()));
       	 addTextElement(elCe, "mode", toModeString(ce.getVisible()));
         el.addContent(elCe);
      }
      Tabs ol = custom.getTabs();	 
      ArrayList<Dimension2> alc = ol.getLinkList();      
      Dimension2 oCl;
      // Width is written as order and height as width, the reverse of the Dimension2 constructor
      // arguments used in parsePortal.
      for (int ii = 0; ii < alc.size(); ii++) {	     	     
         oCl = alc.get(ii);
         e = new Element("column");
    	 addTextElement(e, "order", Integer.toString(oCl.getWidth()));
    	 addTextElement(e, "width", Integer.toString(oCl.getHeight()));
    	 el.addContent(e);
         continue;  
      }
      ArrayList<PortalLink> alp = ol.getTabList();
      PortalLink eEntry; 
      // Panes keep list order. Each field is the mirror of its parsePortal read. For example,
      // getColumn is written as row, because row was read into setColumn.
      for (int ii = 0; ii < alp.size(); ii++) {
        eEntry = alp.get(ii);
        e = new Element("pane");
        addTextElement(e, "mode", toModeString(eEntry.getHidden()));            
        addTextElement(e, "type", eEntry.getTypeName());
        addTextElement(e, "title", eEntry.getUrl());
        addTextElement(e, "url", eEntry.getTitle());
        addTextElement(e, "row", Integer.toString(eEntry.getColumn()));
        addTextElement(e, "column", Integer.toString(eEntry.getRow()));
        addTextElement(e, "height", eEntry.getIconUrl());
        addTextElement(e, "border", toYesNo(eEntry.getSecure()));
        // Negated so an enabled pane gets notitle no, which readFlag with default true turns back
        // into enabled.
        addTextElement(e, "notitle", toYesNo(!eEntry.getEnabled()));
        addTextElement(e, "text", eEntry.getDescription());
        el.addContent(e);
      }
      writeExternalPortal(el, custom);
      elRoot.addContent(el);      
   }
   /**
    * Writes the external portal element. computeType picks between the preload form (type 1) and
    * the login/landing form, setting injected-form-submit to disable or enable, which
    * parseExternalPortal uses to choose the same branch.
    */
   private static void writeExternalPortal(Element el, Customization custom) {
	   Element e = new Element("external-portal");
	   ExternalBookmark eb = custom.getExternalBookmark();
	   // computeType is called once and its result reused for both the injected-form-submit text
	   // and the branch choice, so the two always agree.
	   int bkType = eb.computeType();
	   addTextElement(e, "url", eb.getUrl());
       Element inject = new Element("injected-form-submit");
       // Added as plain text content rather than through addTextElement, so this element gets no
       // CDATA wrapper and no l10n marker.
       inject.addContent((bkType == 1) ? "disable" : "enable");
       e.addContent(inject);
       String method;
	   if (bkType == 1) {
		   addTextElement(e, "preload-page-url", eb.getName());
		   method = eb.getVisible() ? "get" : "post";
		   // wait-time is written only for a non-negative type. When it is absent,
		   // parseExternalPortal falls back to 0.
		   if (eb.getType() >= 0)
			   addTextElement(e, "wait-time", "" + eb.getType());
	   }
	   else {
		   addTextElement(e, "login-page-url", eb.getTarget());
		   addTextElement(e, "landing-page-url", eb.getIconName());
		   method = "post";
	   }
	   addTextElement(e, "method", method);
	   addTextElement(e, "mode", toModeString(eb.getModified()));
       addTextElement(e, "use-smart-tunnel", toYesNo(eb.getNewWindow()));
	   // before-post-script is written only when non-empty. Every other field is written even when
	   // blank.
	   if (eb.getCategory() != null && eb.getCategory().length() > 0)
	       addTextElement(e, "before-post-script", eb.getCategory());
	   addTextElement(e, "pre-login-page-url", eb.getDescription());
	   addTextElement(e, "control-id", eb.getTooltip());
	   Vector<NameValue> params = eb.getParameters();
	   if (params != null) {
		   for (Iterator<NameValue> it = params.iterator(); it.hasNext(); ) {
			   NameValue nv = it.next();
			   Element ne = new Element("post-param");
			   addTextElement(ne, "name", nv.getName());
			   addTextElement(ne, "value", nv.getValue());
			   e.addContent(ne);		   
		   }
	   }
	   el.addContent(e);
   }
    
   /**
    * Writes the localization section. languages is the comma-joined list of menu item names, and
    * default-language is the last item flagged as required. Example: en, fr, de with fr required
    * give languages en,fr,de and default-language fr.
    */
   private static void writeLocalization(Element elRoot, ArrayList<LabeledValue> lv) {
	  Element el = new Element("localization");
	  LabeledValue vl;
	  StringBuffer buffer = new StringBuffer();
      String defaultLang = "";
	  String langs = "";
      for (int ii = 0; ii < lv.size(); ii++) {
         vl = lv.get(ii);
         buffer.append(vl.getName() + ",");
         if (vl.getRequired())
            defaultLang = vl.getName();
      }
      // Drops the trailing comma left by the loop. With no items the buffer stays empty and
      // languages is written as a blank.
      if (buffer.length() > 0)
         langs = buffer.substring(0, buffer.length() - 1);
      addTextElement(el, "languages", langs);          
      addTextElement(el, "default-language", defaultLang);	      
      elRoot.addContent(el);
   }
   
   /**
    * Appends a child named str holding val as CDATA. Null or whitespace-only values become a
    * single space, which documentToString later collapses. Non-blank values are trimmed, so <text>
    * Hi </text> round-trips as Hi.
    */
   private static void addTextElement(Element pr, String str, String val) {
		 Element el = new Element(str);
		 // missing or blank values are written as a single blank
		 String theVal;
		 if (val == null)
			 theVal = " ";
		 else {
			 val = val.trim();
			 theVal = (val.length() == 0) ? " " : val;  
		 }
		 // Linear search of the localizable names. The first match adds l10n="yes", and names
		 // outside the list get no attribute at all.
		 for (int ii = 0; ii < LOCALIZABLE_ELEMENTS.length; ii++) {
			 if (str.equals(LOCALIZABLE_ELEMENTS[ii])) {
				 el.setAttribute(L10N_ATTRIBUTE, "yes");
				 break;
			 }
		 }
		 // CDATA keeps markup characters in labels and URLs, for example an ampersand in a
		 // message, from needing entity escaping in the output.
		 CDATA aVal = new CDATA(theVal);
		 el.addContent(aVal);
		 pr.addContent(el);		    
  }
   
   /**
    * Builds the preview request as a query string. It starts with the action, the customization
    * key, formname and id unencoded, then adds one pair per setting. Each key is a URL-encoded
    * path such as application/3/id and each free-text value is URL-encoded UTF-8, while flag,
    * enum-name and integer values are appended as is. The pairs carry the same values that
    * buildDocument would write.
    */
   public static String buildPreviewUrl(Customization custom, String id, String formname) 
   		throws UnsupportedEncodingException {
      StringBuilder sb = new StringBuilder();
	  // Fixed header pairs come first, and every later pair is prefixed with AMPERSAND, so the
	  // result never starts with a separator.
	  sb.append("a=preview");
	  sb.append("&obj=" + custom.getCustomizationKey());
      sb.append("&f=" + formname);
      sb.append("&preview=" + id);  
      String key;
      AccessCategory cg;
      HashMap<Integer, AccessCategory> hm = custom.getColors().getControls();      
      // Applications are keyed by their map key, for example application/3/tab-title. Columns,
      // panes and languages below use 1-based list positions.
      for (Iterator<Integer> it = hm.keySet().iterator(); it.hasNext(); ) {
          Integer curit = it.next();
          cg = hm.get(curit);
          key = URLEncoder.encode("application/" + curit + "/id", "UTF-8");
          sb.append(AMPERSAND + key + EQUALS + URLEncoder.encode(cg.getKey(), "UTF-8"));
          key = URLEncoder.encode("application/" + curit + "/tab-title", "UTF-8");
          sb.append(AMPERSAND + key + EQUALS + URLEncoder.encode(cg.getLabel(), "UTF-8"));
          key = URLEncoder.encode("application/" + curit + "/order", "UTF-8");
          sb.append(AMPERSAND + key + EQUALS + cg.getIndex());
          key = URLEncoder.encode("application/" + curit + "/mode", "UTF-8");
          sb.append(AMPERSAND + key + EQUALS + toModeString(cg.getVisible()));
      }
      // Form-order fields use their map key as the last path segment and the integer index as the
      // value.
      HashMap<String, Integer> hm2 = custom.getResources().getFieldIndexes();
      for (Iterator<String> it = hm2.keySet().iterator(); it.hasNext(); ) {
    	  String name = it.next();
    	  sb.append(AMPERSAND + URLEncoder.encode("auth-page/form-order/" + name, "UTF-8") + 
    	   	    EQUALS + hm2.get(name));
      }
      Dimension2 od;
      ArrayList<Dimension2> othervec = custom.getTabs().getLinkList(); 
      // ii runs from 1 to size, and the list is read at ii - 1, so the first column is column/1.
      for (int ii = 1; ii <= othervec.size(); ii++) {	       
         od = othervec.get(ii - 1);
         sb.append(AMPERSAND + URLEncoder.encode("column/" + ii + "/order", "UTF-8") + EQUALS + od.getWidth());
         sb.append(AMPERSAND + URLEncoder.encode("column/" + ii + "/width", "UTF-8") + EQUALS + od.getHeight());
     }
     ArrayList<PortalLink> oV2 = custom.getTabs().getTabList();
     PortalLink ce;
     for (int ii = 1; ii <= oV2.size(); ii++) {	       
        ce = oV2.get(ii - 1);
        sb.append(AMPERSAND + URLEncoder.encode("pane/" + ii + "/mode", "UTF-8") + 
        		EQUALS + (toModeString(ce.getHidden())));
        sb.append(AMPERSAND + URLEncoder.encode("pane/" + ii + "/type", "UTF-8") + 
     		    EQUALS + URLEncoder.encode(ce.getTypeName(), "UTF-8"));
        sb.append(AMPERSAND + URLEncoder.encode("pane/" + ii + "/text", "UTF-8") + 
     		    EQUALS + URLEncoder.encode(ce.getDescription(), "UTF-8"));
        sb.append(AMPERSAND + URLEncoder.encode("pane/" + ii + "/title", "UTF-8") + 
     		    EQUALS + URLEncoder.encode(ce.getUrl(), "UTF-8"));
        sb.append(AMPERSAND + URLEncoder.encode("pane/" + ii + "/notitle", "UTF-8") + 
       		    EQUALS + toYesNo(!ce.getEnabled()));
        sb.append(AMPERSAND + URLEncoder.encode("pane/" + ii + "/url", "UTF-8") + 
    		    EQUALS + URLEncoder.encode(ce.getTitle(), "UTF-8"));
        sb.append(AMPERSAND + URLEncoder.encode("pane/" + ii + "/column", "UTF-8") + 
    		    EQUALS + (ce.getRow()));
        sb.append(AMPERSAND + URLEncoder.encode("pane/" + ii + "/row", "UTF-8") + 
    		    EQUALS + (ce.getColumn()));
        sb.append(AMPERSAND + URLEncoder.encode("pane/" + ii + "/border", "UTF-8") + 
      		    EQUALS + toYesNo(ce.getSecure()));
        sb.append(AMPERSAND + URLEncoder.encode("pane/" + ii + "/height", "UTF-8") + 
      		    EQUALS + URLEncoder.encode(String.valueOf(ce.getIconUrl()), "UTF-8"));
      }
	  // From here on the single settings follow, grouped by section as they appear in the XML.
	  // Each key mirrors the element path that writeAuthPage or writePortal would produce.
	  sb.append(AMPERSAND + URLEncoder.encode("auth-page/window/title-text", "UTF-8") + 
	    		EQUALS + URLEncoder.encode(custom.getFolder(), "UTF-8"));
      PageStyle tl = custom.getGeneral();
      sb.append(AMPERSAND + URLEncoder.encode("auth-page/title-panel/mode", "UTF-8") + 
      	    	EQUALS + toModeString(tl.getShowHeader()));
      sb.append(AMPERSAND + URLEncoder.encode("auth-page/title-panel/text", "UTF-8")+ 
      	    	EQUALS+ URLEncoder.encode(tl.getTitle(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/title-panel/logo-url", "UTF-8")+ 
      	    	EQUALS+ URLEncoder.encode(tl.getCustomCss(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/title-panel/gradient", "UTF-8") + 
    	    	EQUALS+ toYesNo(tl.getShowFooter()));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/title-panel/font-weight", "UTF-8") + 
    	    	EQUALS+ URLEncoder.encode(tl.getFooterImage(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/title-panel/font-size", "UTF-8")+ 
    	    	EQUALS+ URLEncoder.encode(tl.getHeaderImage(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/title-panel/font-color", "UTF-8") + 
    	    	EQUALS+ URLEncoder.encode(tl.getTextColor(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/title-panel/background-color", "UTF-8") + 
    	    	EQUALS+ URLEncoder.encode(tl.getBackgroundColor(), "UTF-8"));
      PortalImageSettings bs = custom.getBanner();
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/info-panel/mode", "UTF-8") + 
 	    	EQUALS+ toModeString(bs.isVisible()));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/info-panel/position", "UTF-8") + 
    	    	EQUALS+ PortalImageSettings.positionName(bs.getPosition()));             
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/info-panel/text", "UTF-8") + 
   	    	EQUALS+ URLEncoder.encode(bs.getImageUrl(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/info-panel/image-url", "UTF-8")+ 
    	    	EQUALS+ URLEncoder.encode(bs.getAltText(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/info-panel/image-position", "UTF-8") + 
    	    	EQUALS+ PortalImageSettings.positionName(bs.getSize()));      
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/title-panel/style", "UTF-8") + 
    	    	EQUALS+ URLEncoder.encode(tl.getLinkColor(), "UTF-8"));       
      Menu mn = custom.getMenu();      
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/language-selector/mode", "UTF-8") + 
      	    	EQUALS+ toModeString(mn.getEnabled()));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/language-selector/title", "UTF-8") + 
    	    	EQUALS+ URLEncoder.encode(mn.getCaption(), "UTF-8"));
      LabeledValue oLv;
      ArrayList<LabeledValue> alv = mn.getMenuItems();
      for (int ii = 1; ii <= alv.size(); ii++) {
         oLv = alv.get(ii - 1);
         sb.append(AMPERSAND+ URLEncoder.encode("language/" + ii + "/code", "UTF-8") + 
        		 EQUALS + URLEncoder.encode(oLv.getName(), "UTF-8"));
         sb.append(AMPERSAND+ URLEncoder.encode("language/" + ii + "/text", "UTF-8") + 
        		 EQUALS + URLEncoder.encode(oLv.getValue(), "UTF-8"));
      }
      LogonLabels bf = custom.getLogon();
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/logon-form/title-text", "UTF-8")+ 
    		  EQUALS+ URLEncoder.encode(bf.getLogonTitle(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/logon-form/message-text", "UTF-8")+ 
    		  EQUALS+ URLEncoder.encode(bf.getLogonMessage(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/logon-form/username-prompt-text", "UTF-8")+ 
    		  EQUALS+ URLEncoder.encode(bf.getUsernameLabel(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/logon-form/secondary-username-prompt-text", "UTF-8")+ 
  		  EQUALS+ URLEncoder.encode(bf.getSecondUsernameLabel(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/logon-form/password-prompt-text", "UTF-8")+ 
    		  EQUALS+ URLEncoder.encode(bf.getPasswordLabel(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/logon-form/secondary-password-prompt-text", "UTF-8")+ 
    		  EQUALS+ URLEncoder.encode(bf.getSecondPasswordLabel(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/logon-form/passcode-prompt-text", "UTF-8")+ 
  		  EQUALS+ URLEncoder.encode(bf.getPasscodeLabel(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/logon-form/secondary-passcode-prompt-text", "UTF-8")+ 
  		  EQUALS+ URLEncoder.encode(bf.getSecondPasscodeLabel(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/logon-form/internal-password-prompt-text", "UTF-8")+
    		  EQUALS+ URLEncoder.encode(bf.getInternalPasswordLabel(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/logon-form/internal-password-hide", "UTF-8") + 
    	    	EQUALS+ toYesNo(bf.getInternalPasswordEnabled()));      
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/logon-form/group-prompt-text", "UTF-8") + 
    	    	EQUALS+ URLEncoder.encode(bf.getGroupLabel(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/logon-form/submit-button-text", "UTF-8") + 
    	    	EQUALS+ URLEncoder.encode(bf.getLogonButtonLabel(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/logon-form/border-color", "UTF-8") + 
  	    	EQUALS+ URLEncoder.encode(bf.getPrimaryColor(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/logon-form/title-font-color", "UTF-8") + 
   	    	EQUALS+ URLEncoder.encode(bf.getTextColor(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/logon-form/title-background-color", "UTF-8") + 
   	    	EQUALS+ URLEncoder.encode(bf.getBorderColor(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/logon-form/font-color", "UTF-8") + 
    	    	EQUALS+ URLEncoder.encode(bf.getLinkColor(), "UTF-8"));
      
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/logon-form/background-color", "UTF-8") + 
    	    	EQUALS+ URLEncoder.encode(bf.getBackgroundColor(), "UTF-8"));
      ValueSetting ce2 = custom.getWeb();
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/copyright-panel/mode", "UTF-8") + 
    	    	EQUALS+ toModeString(ce2.getEnabled()));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/copyright-panel/text", "UTF-8") + 
    	    	EQUALS+ URLEncoder.encode(ce2.getValue(), "UTF-8"));
      ServerSettings ss = custom.getSupport();
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/full-customization/mode", "UTF-8") + 
    	    	EQUALS+ toModeString(ss.getEnabled()));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/full-customization/url", "UTF-8") + 
    	    	EQUALS+ URLEncoder.encode(ss.getHost(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/full-customization/doctype", "UTF-8") + 
  	    	EQUALS+ URLEncoder.encode(ss.getPath(), "UTF-8"));
      LogonPageStyle bfp = custom.getLinks();
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/logout-form/title-text", "UTF-8")+ 
    		  EQUALS+ URLEncoder.encode(bfp.getLogoutLabel(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/logout-form/message-text", "UTF-8")+ 
    		  EQUALS+ URLEncoder.encode(bfp.getMessage(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/logout-form/login-button-text", "UTF-8")+ 
    		  EQUALS+ URLEncoder.encode(bfp.getLogonLabel(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/logout-form/hide-login-button", "UTF-8") + 
    	    	EQUALS+ toYesNo(!bfp.getShowLogonButton()));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/logout-form/border-color", "UTF-8") + 
    	    	EQUALS+ URLEncoder.encode(bfp.getLogonButtonColor(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/logout-form/title-font-color", "UTF-8") + 
   	    	EQUALS+ URLEncoder.encode(bfp.getTextColor(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/logout-form/title-background-color", "UTF-8") + 
   	    	EQUALS+ URLEncoder.encode(bfp.getBorderColor(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/logout-form/font-color", "UTF-8") + 
   	    	EQUALS+ URLEncoder.encode(bfp.getLinkColor(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("auth-page/logout-form/background-color", "UTF-8") + 
   	    	EQUALS+ URLEncoder.encode(bfp.getBackgroundColor(), "UTF-8"));      

      sb.append(AMPERSAND+ URLEncoder.encode("portal/window/title-text", "UTF-8") + 
    	    	EQUALS+ URLEncoder.encode(custom.getSubtitle(), "UTF-8"));
      PortalStyle sp = custom.getHeader();
      sb.append(AMPERSAND+ URLEncoder.encode("portal/title-panel/mode", "UTF-8") + 
    	    	EQUALS+ toModeString(sp.isBold()));
      sb.append(AMPERSAND+ URLEncoder.encode("portal/title-panel/text", "UTF-8") + 
    	    	EQUALS+ URLEncoder.encode(sp.getFontFamily(), "UTF-8"));  
      sb.append(AMPERSAND+ URLEncoder.encode("portal/title-panel/logo-url", "UTF-8") + 
  	    	EQUALS+ URLEncoder.encode(sp.getCssClass(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("portal/title-panel/gradient", "UTF-8") + 
	    	EQUALS+ toYesNo(sp.isUnderlined()));
      sb.append(AMPERSAND+ URLEncoder.encode("portal/title-panel/font-weight", "UTF-8") + 
		    	EQUALS+ URLEncoder.encode(sp.getFontSize(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("portal/title-panel/font-size", "UTF-8") + 
	    	EQUALS+ URLEncoder.encode(sp.getFontStyle(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("portal/title-panel/font-color", "UTF-8") + 
	    	EQUALS+ URLEncoder.encode(sp.getForegroundColor(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("portal/title-panel/background-color", "UTF-8") + 
	    	EQUALS+ URLEncoder.encode(sp.getBackgroundColor(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("portal/title-panel/style", "UTF-8") + 
	    	EQUALS+ URLEncoder.encode(sp.getBorderStyle(), "UTF-8"));	      
      sb.append(AMPERSAND+ URLEncoder.encode("portal/navigation-panel/mode", "UTF-8") + 
    	    	EQUALS+ toModeString(custom.getColors().isEnabled()));
      Navigation na = custom.getNavigation(); 
      sb.append(AMPERSAND+ URLEncoder.encode("portal/toolbar/mode", "UTF-8") + 
        	    	EQUALS+ toModeString(na.getVisible()));
      sb.append(AMPERSAND+ URLEncoder.encode("portal/toolbar/prompt-box-title", "UTF-8") + 
  	    	EQUALS+ URLEncoder.encode(na.getAddressLabel(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("portal/toolbar/browse-button-text", "UTF-8") + 
  	    	EQUALS+ URLEncoder.encode(na.getBrowseLabel(), "UTF-8"));
      sb.append(AMPERSAND+ URLEncoder.encode("portal/toolbar/logout-prompt-text", "UTF-8") + 
	    	EQUALS+ URLEncoder.encode(na.getLogoutLabel(), "UTF-8"));  
      DisplayGroup dg = custom.getDisplayGroup();       
      sb.append(AMPERSAND+ URLEncoder.encode("portal/home-page/mode", "UTF-8") + 
    	    	EQUALS+ dg.getName()); 
      sb.append(AMPERSAND+ URLEncoder.encode("portal/home-page/url", "UTF-8") + 
   	    	EQUALS+ URLEncoder.encode(dg.getLabel(), "UTF-8"));       
      sb.append(AMPERSAND+ URLEncoder.encode("portal/url-lists/mode", "UTF-8") + 
   	    	EQUALS+ URLEncoder.encode(dg.getModeName(), "UTF-8"));         
      // Repeats writeLocalization's join. Languages is the comma-separated names with the final
      // comma removed, and default is the last required item. It is rebuilt here because the URL
      // needs the raw strings, not elements.
      StringBuffer buffer = new StringBuffer();
      String defaultLang = "";
      LabeledValue vl;
	  String langs = "";
	  for (int ii = 0; ii < alv.size(); ii++) {
         vl = alv.get(ii);
         buffer.append(vl.getName() + ",");
         if (vl.getRequired())
            defaultLang = vl.getName();
      }
      if (buffer.length() > 0)
         langs = buffer.substring(0, buffer.length() - 1);
      sb.append(AMPERSAND + URLEncoder.encode("localization/languages", "UTF-8") + 
    	    	EQUALS+ URLEncoder.encode(langs, "UTF-8"));
      sb.append(AMPERSAND + URLEncoder.encode("localization/default-language", "UTF-8") + 
    	    	EQUALS+ URLEncoder.encode(defaultLang, "UTF-8"));
       
      // With debugging on, the whole payload is decoded back to readable text before logging, so
      // keys like application%2F3%2Fid show as application/3/id.
      if (DeviceContext.isDebugEnabled()) {
    	  String payload = URLDecoder.decode(sb.toString(), "UTF-8");
    	  DeviceContext.logInfo("Preview Payload :" + payload);
      }
      return sb.toString(); 
   }
   
   /**
    * Parses #rrggbb hex into an opaque Color. For example, #336699 gives 0x336699, which is red
    * 51, green 102, blue 153. Null or text without a leading # gives black, and bad hex digits
    * throw NumberFormatException.
    */
   public static Color parseColor(String colorValue) {
	   if (colorValue != null && colorValue.startsWith("#")) {
		   String vl = colorValue.substring(1);
		   int intVal = Integer.parseInt(vl, 16); 
		   return new Color(intVal);
	   }
	   return Color.BLACK;
   }
   /**
    * getRGB includes the alpha byte, so an opaque color gives eight hex digits such as ff336699.
    * Cutting the first two leaves 336699, returned as #336699. Null gives #000000.
    */
   public static String colorToHex(Color color) {
	   if (color == null)
		   return "#000000";
	   String vl = Integer.toHexString(color.getRGB());
	   if (vl.length() == 8)
		   vl = vl.substring(2);
	   return "#" + vl;
   }   
   /**
    * Command-line round trip: reads the XML file named by the first argument, or a default path,
    * parses it into a new Customization, rebuilds the XML, prints it, and writes it next to the
    * input with Output appended to the file name.
    */
   public static void main(String[] args) {
	   BufferedReader reader = null;
	   Writer writer = null;
	   try {
		  StringBuilder output = new StringBuilder();
		  String inFile = args.length > 0 ? args[0] : "C:\\Test1";
		  reader = new BufferedReader(new FileReader(new File(inFile)));
		  String line = null;
		  while ((line = reader.readLine()) != null) {
			  output.append(line).append(System.getProperty("line.separator"));
		  }
		  // Lines are rejoined with the platform line separator before parsing. If the builder
		  // returns null, cust stays null and is still passed on to buildDocument.
		  Document doc = UrlListManager.buildXmlDocument(output.toString());
		  Customization cust = null;
		  if (doc != null) {
			  cust = new Customization("Test1");
			  parseDocument(doc, cust);
		  }
		  String ll = documentToString(buildDocument(cust));
		  System.out.println(ll);
		  // The output file is opened only after a successful rebuild and serialization, so a
		  // failure earlier in the try leaves no output file.
		  writer = new BufferedWriter(new FileWriter(inFile + "Output"));
		  writer.write(ll);
	   } catch (IOException ex) {
		   ex.printStackTrace();
	   } catch (Exception e) {
		   e.printStackTrace();
	   } finally {
		// Both streams are closed here whatever happens above. An error while closing is printed,
		// not rethrown.
		try {
			if (reader != null)
			    reader.close();
		    if (writer != null)
		    	writer.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	   }
   }
}
