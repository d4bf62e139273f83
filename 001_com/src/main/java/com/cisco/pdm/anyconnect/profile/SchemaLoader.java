/*
 * Fetches XML schema files from a device's cached client packages, and either validates an XML
 * profile against one schema or copies every cached file of a package into a local data directory.
 * A loader runs as a thread. With a single schema name, run() reads the schema text through a
 * "more" command, builds a validating DOM parser whose handler collects errors, parses the profile
 * and shows numbered errors; with no profile path it saves the schema locally and opens a stream
 * on it. With a map of paths, run() downloads the package's files and records them in that map and
 * in the static loadedSchemas. OS name, version, prefix map, presence flags and the parallel file
 * and directory lists are static and shared by all loaders; mapSchemaPresence only finds entries
 * after collectSchemas has filled schemaDirs and schemaFileNames.
 */
package com.cisco.pdm.anyconnect.profile;

import com.cisco.applet.support.ClientEnvironment;
import com.cisco.anyconnect.AnyConnectInterface;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.webvpn.SvcProfilesUtil;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.ui.widgets.StatusDialog;
import com.cisco.pdm.ui.db.FrameDialog;
import com.cisco.pdm.webvpn.bookmark.UrlListManager;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class SchemaLoader extends Thread implements WindowListener {
   /**
    * JAXP attribute names that switch a validating DocumentBuilderFactory to W3C XML Schema and
    * hand it the schema source; createDocumentBuilder uses them.
    */
   static final String SCHEMA_LANGUAGE_KEY = "http://java.sun.com/xml/jaxp/properties/schemaLanguage"; 
   static final String XML_SCHEMA_URI = "http://www.w3.org/2001/XMLSchema";
   static final String SCHEMA_SOURCE_KEY = "http://java.sun.com/xml/jaxp/properties/schemaSource"; 
   static final String ANYCONNECT_PROFILE_SCHEMA = "AnyConnectProfile.xsd";
   static final String DEFAULT_PROFILE_SCHEMA = "AnyConnectProfile.xsd";
   static final String CONFIGURATION_SCHEMA = "configuration.xsd";
   static final String WEBSECURITY_SCHEMA = "WebSecurity.xsd";
   static final String TELEMETRY_SCHEMA = "telemetry.xsd";
   static final String FEEDBACK_SCHEMA = "feedback.xsd";
   static final String ISE_POSTURE_SCHEMA = "ISEPostureCFG.xsd";
   static final String FA_PROFILE_SCHEMA = "FAProfile.xsd";
   static final String NVM_PROFILE_SCHEMA = "NVMProfile.xsd";

   /**
    * Set by the first non-null setAcInterface call, after the interface's schema list is merged
    * and presence is mapped; later calls skip that work.
    */
   static boolean initialized = false;
   
   StatusDialog dialog = null;
   String xmlPath = null;   // file path to the xml profile to be validated against the xsd
   String schemaName = ANYCONNECT_PROFILE_SCHEMA;  // default schema
   boolean valid = true;    // cleared once validation fails
   JPanel panel;
   /**
    * Stream on the local copy of the schema, set only when run() had no profile path and the
    * schema file was written.
    */
   InputStream schemaStream = null;
   InputSource schemaSource = null;
   /**
    * Replaced by each createDocumentBuilder call; run() reads its collector after parsing.
    */
   ValidationErrorHandler errorHandler = null;
   static String osName = "";   // based on the latest image for the errors collection purpose
   static String anyConnectVersion = "";   // based on the latest image for the errors collection purpose
   static Vector versions = new Vector();  // list of the pkg version correspongding to the osName
   static Vector osNames = new Vector();  // list of the pkg OS names
   /**
    * Cache slot of the chosen package, -1 until one is found; in map mode it holds the return
    * value of collectSchemas.
    */
   int imageIndex = -1;
   HashMap<String, String> schemaPaths = null;  // this null if use a single thread for fetch single schema
   /**
    * Maps a schema file name without ".xsd" to the short key used in schemaPresence, for example
    * "configuration" to "nam".
    */
   static HashMap<String, String> schemaPrefixes = new HashMap();
   /**
    * Keys are values of schemaPrefixes, values are Boolean.TRUE; isSchemaPresent reads a missing
    * key as false.
    */
   static HashMap schemaPresence = new HashMap();
   /**
    * Device paths of the files in the chosen cache slot, parallel by position to schemaFileNames.
    */
   static ArrayList schemaDirs = new ArrayList();
   /**
    * Set only by the constructor that takes a path map.
    */
   static SchemaLoader instance = null;

   static AnyConnectInterface acInterface = null; 
   
   static {
      // Each entry strips ".xsd", so "AnyConnectProfile.xsd" becomes the prefix
      // "AnyConnectProfile" mapped to "user"; mapSchemaPresence matches package file names against
      // these prefixes without regard to case.
      int index = ANYCONNECT_PROFILE_SCHEMA.indexOf(".xsd");
      schemaPrefixes.put(ANYCONNECT_PROFILE_SCHEMA.substring(0, index), "user");
      index = CONFIGURATION_SCHEMA.indexOf(".xsd");
      schemaPrefixes.put(CONFIGURATION_SCHEMA.substring(0, index), "nam");
      index = WEBSECURITY_SCHEMA.indexOf(".xsd");      
      schemaPrefixes.put(WEBSECURITY_SCHEMA.substring(0, index), "websecurity");
      index = TELEMETRY_SCHEMA.indexOf(".xsd");
      schemaPrefixes.put(TELEMETRY_SCHEMA.substring(0, index), "telemetry");
      index = ISE_POSTURE_SCHEMA.indexOf(".xsd");
      schemaPrefixes.put(ISE_POSTURE_SCHEMA.substring(0, index), "iseposture");
      index = FA_PROFILE_SCHEMA.indexOf(".xsd");
      schemaPrefixes.put(FA_PROFILE_SCHEMA.substring(0, index), "ampenabler");
      index = NVM_PROFILE_SCHEMA.indexOf(".xsd");
      schemaPrefixes.put(NVM_PROFILE_SCHEMA.substring(0, index), "nvm");
   }
   
   /**
    * Validation constructor: schemaPaths stays null, so run() takes the single-schema path, and
    * the dialog is made non-modal so the worker thread can go on while it shows.
    */
   public SchemaLoader(StatusDialog dialog, String xmlPath, String schemaName, JPanel panel) {
      this.dialog = dialog;
      this.dialog.setModal(false);
      this.panel = panel;
      this.xmlPath = xmlPath;
      if (schemaName != null) {
         this.schemaName = schemaName;
      }
      
      this.dialog.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + " is validating the XML profile against the latest "  + schemaName + " schema.");      
   }
   
   /**
    * Map constructor: a non-null schemaPaths makes run() collect every cached file, and this
    * loader becomes the one getInstance returns.
    */
   public SchemaLoader(StatusDialog dialog, HashMap<String, String> schemaPaths, JPanel panel) {
      this.dialog = dialog;
      this.dialog.setModal(false);
      this.panel = panel;
      this.schemaPaths = schemaPaths;
      instance = this;
      this.dialog.setPhaseText("Please wait while " + AsdmDeviceUtils.getProductName() + " is retrieving the latest AnyConnect schemas...");      
   }
   
   public SchemaLoader(StatusDialog dialog, String xmlPath, JPanel panel) {
      this(dialog, xmlPath, ANYCONNECT_PROFILE_SCHEMA, panel);
   }
   
   /**
    * For example, isSchemaPresent("nvm") is true only after mapSchemaPresence matched a downloaded
    * file whose name starts with "NVMProfile".
    */
   public static boolean isSchemaPresent(String schema) {
      Boolean bvalue = (Boolean)schemaPresence.get(schema);
      return bvalue != null ? bvalue.booleanValue() : false;
   }
   
   /**
    * A null argument is logged and ignored, keeping any earlier interface. The first non-null call
    * adds each interface entry to the prefix map under its file name minus ".xsd", so a key "nvm"
    * with file "NVMProfile.xsd" gives the prefix "NVMProfile" mapped to "nvm".
    */
   public static void setAcInterface(AnyConnectInterface ac) {
      if (ac == null) {
         System.out.println("GetSchemaThread setACInterface null");
         return;
      }
      acInterface = ac;
      if (ac != null && !initialized){
         HashMap schemas = ac.getSchemaFiles();
         Iterator itr = schemas.keySet().iterator();
         while(itr.hasNext()){
            String schema = (String)itr.next();
            String schemaFile = (String)schemas.get(schema);
            int index = schemaFile.indexOf(".xsd");
            // A file name without ".xsd" is used whole as the prefix.
            if (index < 0) {
               index = schemaFile.length();
            }
            schemaPrefixes.put(schemaFile.substring(0, index), schema);
         }
         mapSchemaPresence();
         initialized = true;   
      }
   }
   
   /**
    * Returns the most recently built map-mode loader, or null if none was built.
    */
   public static SchemaLoader getInstance(){
      return instance;
   }
   
   // this method excutes in a thread
   public void run() {
      // The listener catches the user closing the dialog while work is in progress; see
      // windowClosing.
      dialog.addWindowListener(this);
      if (schemaPaths != null) {
         // Presence flags left from an earlier package are dropped before the new package's files
         // are collected.
         schemaPresence.clear();
         imageIndex = collectSchemas(schemaPaths);
         // Hiding the dialog is posted to the Swing event thread, because run() executes on this
         // worker thread.
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               if (dialog.isActive() && dialog.isVisible() || dialog != null) {
                  dialog.setVisible(false);
               }
            }
         });
         return;
      }
      
      try {
         // Null when no package is cached, no slot is usable, or the schema text could not be
         // read; that leads to the error in the outer else branch.
         schemaSource = fetchSchemaFromDevice(schemaName);   
         if (schemaSource != null) {
            // this is for xml being passed in
            if (xmlPath != null) {
               // A fresh parser and error handler are built for each validation, so errors from an
               // earlier profile are not reported again.
               DocumentBuilder builder = createDocumentBuilder(schemaSource);
               if (builder != null && errorHandler != null) {
                  InputSource xmlSource = openSchemaSource(xmlPath);
                  if (xmlSource != null) {
                     // Validation errors passed to the handler are recorded rather than thrown, so
                     // all of them are listed together after parsing.
                     builder.parse(xmlSource);
                     if (errorHandler.getCollector().hasErrors()) {
                        MessageDialogs.showErrorAndFocus(panel, panel, "The following errors occured while validating the XML file with the schema  " + schemaName + " found in AnyConnect version " + anyConnectVersion + " OS " + osName + ":\n " + formatErrors(errorHandler.getCollector().getErrors()));
                        valid = false;
                     }
                  } else {
                     MessageDialogs.showErrorAndFocus(panel, panel, "Error in reading the XML file for validation.");
                     valid = false;
                  }
               } else {
                  valid = false;
                  MessageDialogs.showErrorAndFocus(panel, panel, "Error in processing the latest schema " + schemaName);
               }
            } else {
               
               // With no profile to check, the schema text is saved under the data directory so it
               // can be read back as a stream; valid stays true.
               String tmpFilePath = writeSchemaToFile(schemaSource, schemaName);
               
               try {
                  // If writeSchemaToFile returned null, the File constructor throws and this catch
                  // absorbs it, leaving schemaStream null.
                  File tmpFile = new File(tmpFilePath);
                  if (tmpFile.exists()) {
                     schemaStream = new FileInputStream(tmpFile);
                  }
               } catch (Exception ex1) {
                  ex1.printStackTrace();
               }
            }
         } else {
            valid = false;
            MessageDialogs.showErrorAndFocus(panel, panel, "Error in validating the XML file against the schema " + schemaName + " found in AnyConnect version " + anyConnectVersion + " OS " + osName);
         }
      } catch (Exception ex) {
         valid = false;
         MessageDialogs.showErrorAndFocus(panel, panel, "Error in validating the XML file against the latest schema " + schemaName);
         ex.printStackTrace();
      }
      if (dialog.isVisible()) {
         dialog.setVisible(false);
      }
   }

   /**
    * Builds a namespace-aware, validating parser that checks documents against schemaSource
    * through the JAXP schema attributes. If building fails, it shows an error and returns null;
    * run() treats a null builder or a null handler as a schema-processing error.
    */
   public DocumentBuilder createDocumentBuilder(InputSource schemaSource) {
      DocumentBuilder builder = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        dbf.setValidating(true);
        dbf.setAttribute(SCHEMA_LANGUAGE_KEY, XML_SCHEMA_URI);
         dbf.setAttribute(SCHEMA_SOURCE_KEY, schemaSource);
         
          try {
              // keep external entities of the parsed profile from being resolved
              dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
              dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                 builder = dbf.newDocumentBuilder();
              // A new handler for each builder keeps the collected errors tied to this one parse.
              errorHandler = new ValidationErrorHandler();
              builder.setErrorHandler(errorHandler);
              
              
          } catch (Exception ex) {
            MessageDialogs.showErrorAndFocus(panel, panel, "Error in processing the latest schema " + schemaName);
          }
          return builder;
   }
   
   /**
    * Reads the whole XML text into memory and wraps it as an InputSource. Paths starting with
    * "disk0:" or "flash:" are read from the device with "more"; any other path is read as a local
    * file. Returns null when nothing is read, when the device output contains "error", or when the
    * local file cannot be read.
    */
   public InputSource openSchemaSource(String source) {
      InputSource out = null;
      boolean onDevice = false;
      
      // this is for fetching the xml file from the device
      if (source.startsWith("disk0:") || source.startsWith("flash:")) {
         onDevice = true;
      }
      if (onDevice) {
         String contents = MainFrameController.getConfigHelper().handle("more " + source);
         if (contents == null || contents.length() == 0) {
            // nothing was read from the device
         } else {
            // The search for "error" covers the whole output without regard to case; a match is
            // shown to the user and clears valid.
            if (contents.toLowerCase().indexOf("error") == -1) {
               out = new InputSource(new StringReader(contents));
            } else {
               MessageDialogs.showErrorAndFocus(panel, panel, "Error in reading the XML file from the device:\n " + contents);
               valid = false;
            }
         }
      } else {
         // this is for opening a local xml file 
         BufferedReader reader = null;
         try {
            reader = new BufferedReader(new FileReader(source));
            StringBuffer buf = new StringBuffer();
            String line = null;
            while ((line = reader.readLine()) != null) {
               // Lines are rejoined with "\n", so the text passed to the parser always uses that
               // line ending.
               buf.append(line + "\n");
            }
            reader.close();
            out = new InputSource(new StringReader(buf.toString()));
         } catch (Exception ex) {
            // an unreadable file leaves the source null
         } finally {
            if (reader != null) {
               try {
                  reader.close();
               } catch (Exception e) {
               }
            }
         }
      }
      return out;
   }
   
   /**
    * Numbers each error and keeps only its third colon-separated token: an error whose text is
    * "a:b:c:d" becomes " 1) c" followed by a newline. Text with fewer than three tokens is kept
    * whole, and a null collection gives an empty string.
    */
   String formatErrors(Collection errs){
      if(errs == null) return "";
      
      StringBuffer formattedErrs = new StringBuffer();
      Iterator itr = errs.iterator();

      try {
         int i = 0;
         while(itr.hasNext()){
            String errMsg = itr.next().toString();
            StringTokenizer tokenizer = new StringTokenizer(errMsg, ":");
             i++;
             try {
                 // skip the leading line and column parts, keep the message
                 tokenizer.nextToken();
                 tokenizer.nextToken();
                 String message = tokenizer.nextToken();
                formattedErrs.append(" " + i + ") " + message + "\n");
             } catch (Exception ex) {
                formattedErrs.append(" " + i + ") " + errMsg + "\n");
             }

         }
      } catch (Exception ex) {
         // If iterating itself fails, the collection's own string form is returned instead.
         return errs.toString();
      }
      
      return formattedErrs.toString();
   }

   /**
    * Picks a package slot: the profile loader's plugin slot if it has one, else the result of
    * sortAcVersions, whose first OS and version entries become the names shown in messages. It
    * then reads "cache:/stc/<slot>/<schemaName>", for example "more
    * cache:/stc/2/configuration.xsd" for slot 2. Returns null when no version is cached, the slot
    * is not above zero, or the output is empty or contains "error".
    */
   public InputSource fetchSchemaFromDevice(String schemaName) {
      // list the versions available
      Vector anyConnectDirNames = new Vector();
      Vector directoryNames = anyConnectDirNames;
      SvcProfilesUtil.listCacheVersions(anyConnectDirNames);
      if (anyConnectDirNames.size() > 0) {
         imageIndex = -1;
         AnyConnectProfileLoader aLoader = AnyConnectProfileLoader.getInstance();
         // These static lists are shared with collectSchemas and are refilled by sortAcVersions
         // below.
         versions.clear(); // clear the old list
         osNames.clear();
         Vector versions1 = new Vector();
         if (aLoader != null && aLoader.pluginIndex > -1) {
            imageIndex = aLoader.pluginIndex;
            osName = aLoader.pluginOs;
            anyConnectVersion = aLoader.pluginVersion;
         } else {
            imageIndex = SvcProfilesUtil.sortAcVersions(directoryNames, versions1, versions, osNames);
            osName = (String)osNames.get(0);
            anyConnectVersion = (String)versions.get(0);
         }
         // Only slot numbers above zero are read; 0 or -1 brings up the error dialog instead.
         if (imageIndex > 0) {
            String contents = MainFrameController.getConfigHelper().handle("more cache:/stc/" + imageIndex + "/" + schemaName);
            if (contents == null || contents.length() == 0 || contents.toLowerCase().indexOf("error") != -1) {
               System.out.println("Unable to find the schema at cache:/stc/" + imageIndex + "/" + schemaName + " os " + osName);
               MessageDialogs.showErrorAndFocus(panel, panel, "Unable to find the schema " + schemaName + " in the AnyConnect package for " + osName + " at location index " + imageIndex);
            } else {
               System.out.println("Use schema at cache:/stc/" + imageIndex + "/" + schemaName + " os " + osName);
               
               return new InputSource(new StringReader(contents));
            }
         } else {
            JOptionPane.showMessageDialog(panel, "Error in reading the schema file from the device.");
         }
      }

      return null;
   }
   
   /**
    * Maps a device file name to a path under the home directory's "data" folder and creates the
    * folders on the way. A name with no slash goes straight under data. Otherwise each token not
    * ending in .xsd, .xsl, .xml or .der is a directory, made if absent, so "/stc/2/NVMProfile.xsd"
    * becomes data/stc/2/NVMProfile.xsd with "stc" and "2" created. StringTokenizer drops empty
    * tokens, so a leading slash adds nothing.
    */
   static String resolveDataPath(String fileName) {
      String localPath = ClientEnvironment.getHomeDirectory()
            + "/data";

      if (fileName.indexOf('/') < 0) {
         localPath += ("/" + fileName);
      } else {
         StringTokenizer tokenizer = new StringTokenizer(fileName, "/");

         while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if (!token.toLowerCase().endsWith(".xsd")
                  && !token.toLowerCase().endsWith(".xsl")
                  && !token.toLowerCase().endsWith(".xml")
                  && !token.toLowerCase().endsWith(".der")) {

               File path = new File(localPath + "/" + token);

               if (!path.exists()) {
                  try {
                     path.mkdir();
                  } catch (Exception ex) {
                     ex.printStackTrace();
                     // If mkdir throws, the loop stops and the path built so far is returned.
                     break;
                  }
               }
               localPath += ("/" + token);
            } else {
               localPath += ("/" + token);
            }
         }
      }

      return localPath;
   }
   

   /**
    * Copies the source's character stream, 1024 chars at a time, into the file named by
    * resolveDataPath, with the writer's default encoding. Returns the absolute path, or null if
    * any step throws. When the source has no character stream, the file is still created empty and
    * its path returned.
    */
   public static String writeSchemaToFile(InputSource source, String schemaName) {
      OutputStreamWriter writer = null;
      Reader reader = null;
      
      try {
         String path = resolveDataPath(schemaName);
         
         // create the schema file in data dir
         File tmpFile = new File(path);
         // The copy is marked for removal when the JVM exits.
         tmpFile.deleteOnExit();  // delete the tmp file when pdm quits
         
         // save the input stream to the file
         FileOutputStream fos = new FileOutputStream(tmpFile);
         
       writer = new OutputStreamWriter(fos);
       reader = source.getCharacterStream();
       char[] buf = new char[1024];
       if (reader != null) {
         // read returns -1 at end of stream, so any count that is not positive ends the copy.
         for (int i = reader.read(buf); i > 0; i = reader.read(buf)) {
            writer.write(buf, 0, i);
         }
         reader.close();
         writer.flush();
         writer.close();
         // Nulling both after closing keeps the finally block from closing them a second time.
         writer = null;
         reader = null;
       }
       return tmpFile.getAbsolutePath();
       
      } catch (Exception ex) {
         ex.printStackTrace();
      } finally {
         // close the streams
         try {
            if (writer != null) {
               writer.close();
            }
         } catch (Exception ex1) {}
         
         try {
            if (reader != null) {
               reader.close();
            }
         } catch (Exception ex1) {}
         
      }
      
      return null;
   }
   
   /**
    * Walks the collected device paths and downloads each again through fetchToLocal. For each
    * successful download whose parallel file name ends in ".xsd", the first prefix found at the
    * start of that name, ignoring case, marks its key present; for example "configuration.xsd"
    * marks "nam". Names that match no prefix are only logged.
    */
   public static void mapSchemaPresence() {
      Iterator itr = schemaDirs.iterator();
      int index = 0;
      while (itr.hasNext()) {
         String now = (String)itr.next();
        String local = fetchToLocal(now);
        String name = "";
        if (local != null) {
           if (((String)schemaFileNames.get(index)).toLowerCase().endsWith(".xsd")) {
              name = ((String)schemaFileNames.get(index));
              Iterator itr1 = schemaPrefixes.keySet().iterator();
              boolean found = false;
              while (itr1.hasNext()) {
                 String pre = (String)itr1.next();
                 if (name.toLowerCase().startsWith(pre.toLowerCase())) { 
                    schemaPresence.put(schemaPrefixes.get(pre), Boolean.TRUE);
                    System.out.println("Schema Presence " + schemaPrefixes.get(pre) + ": " + name);
                    found = true;
                    break;
                 }
              }
              if (!found) {
                 System.out.println("Found pkg schema " + name + " not in defined map");
              }
           }
        }
        // The position advances even when a download fails, so schemaDirs and schemaFileNames stay
        // aligned.
        index++;
      }
   }
   
   // load the schemas under the schemaDir
   static HashMap<String, String> loadedSchemas = new HashMap();
   /**
    * File names parallel by position to schemaDirs, filled by listCacheFiles.
    */
   static ArrayList schemaFileNames = new ArrayList();
   /**
    * Requires privilege level 15, otherwise returns -1 without touching the lists. Chooses the
    * slot the same way as fetchSchemaFromDevice, lists its files, downloads each one and stores
    * name to local path in the map and in loadedSchemas. A name already in the map gets its
    * position appended, so a second "feedback.xsd" at position 4 is stored as "feedback.xsd_4".
    * Returns the slot, or -1 when no usable package exists.
    */
   public int collectSchemas(HashMap<String, String> map) {

      if (MainFrameController.getInstance2().getDeviceSession().getPrivilegeLevel() != 15) {
         return -1;
      }
      // list the versions available
      Vector anyConnectDirNames = new Vector();
      Vector directoryNames = anyConnectDirNames;
      SvcProfilesUtil.listCacheVersions(anyConnectDirNames);
      if (anyConnectDirNames.size() > 0) {
         int index = -1;
         AnyConnectProfileLoader aLoader = AnyConnectProfileLoader.getInstance();
         osName = "";
         if (aLoader != null && aLoader.pluginIndex > -1) {
            index = aLoader.pluginIndex;
            osName = aLoader.pluginOs;
            anyConnectVersion = aLoader.pluginVersion;
         } else {
            osNames.clear();
            versions.clear();
            Vector versions1 = new Vector();
            index = SvcProfilesUtil.sortAcVersions(directoryNames, versions1, versions, osNames);
            osName = (String)osNames.get(0);
            anyConnectVersion = (String)versions.get(0);
         }
         
         // A negative slot from sortAcVersions means no usable image; the message is shown and the
         // loop below is skipped.
         if (index < 0) {
            JOptionPane.showMessageDialog(panel, "There is no valid AnyConnect image 2.5 or later installed in the device.");
            return index;
         }
 
         // A map created here is filled but not returned; only loadedSchemas keeps those entries.
         if (map == null) {
            map = new HashMap();
         }
         
         schemaFileNames.clear();
         schemaDirs.clear();
         
         SvcProfilesUtil.listCacheFiles(schemaFileNames, schemaDirs, index);
         Iterator itr = schemaDirs.iterator();
         int schemaIndex = 0;
         while (itr.hasNext()) {
            String now = (String)itr.next();
            String local = fetchToLocal(now);
            if (local != null) {
               String schemaName = (String)schemaFileNames.get(schemaIndex);
               if (map.containsKey(schemaName)) {
                  schemaName = schemaName + "_" + schemaIndex;
               }
               // ".der" files are still downloaded but are not recorded as schemas.
               if (!schemaName.endsWith(".der")) {
                  map.put(schemaName, local);
                  loadedSchemas.put(schemaName, local);
               }
            }
            schemaIndex++;
         }
         
         return index;
      } else {
         // With no cached versions at all, the controller shows its package warning, if a
         // controller exists.
         if (AnyConnectProfileController.instance != null) {
            AnyConnectProfileController.instance.showPackageWarning();
            System.out.println("anyConnectDirNames.size() " + anyConnectDirNames.size());
         }
      }
      return -1;
   }
   
   /**
    * Strips "cache:" or "disk0:" to build the local path, URL-encodes only the last path segment
    * as UTF-8 and downloads the file from the device to that path. For example, "cache:/stc/2/My
    * File.xsd" is saved to data/stc/2/My File.xsd and requested as "cache:/stc/2/My+File.xsd". Any
    * exception from the encoding or the download gives null.
    */
   private static String fetchToLocal(String schemaDir) {
      String fileName = null;
      
      if (schemaDir.startsWith("cache:")) {
         fileName = schemaDir.substring("cache:".length());
      } else if (schemaDir.startsWith("disk0:")){
         fileName = schemaDir.substring("disk0:".length());
      }
      String local = resolveDataPath(fileName);
      try {
         int index = schemaDir.lastIndexOf('/');
         String fileName1 = URLEncoder.encode(schemaDir.substring(index+1), "UTF-8");
         UrlListManager.downloadFromFlash(schemaDir.substring(0, index) + '/' + fileName1, local);
         return local;
      } catch (Exception ex) {
         return null;
      }
   }
   
   /**
    * Other window events need no action; only windowClosing is handled.
    */
   public void windowActivated(WindowEvent e) {}
   public void windowDeactivated(WindowEvent e) {}
   public void windowIconified(WindowEvent e) {}
   public void windowDeiconified(WindowEvent e) {}
   public void windowClosed(WindowEvent e) {}
   public void windowOpened(WindowEvent e) {}

   /**
    * Closing the dialog cannot cancel the work: a choice result of 1 stops this thread and exits
    * the application, and any other result returns while the work goes on.
    */
   public void windowClosing(WindowEvent e) {
      int optionPane = 1;
      int result = FrameDialog.showChoiceDialog(panel, "Interrupt Configuration Loading",
            "You cannot interrupt the configuration loading process.\nHowever, if you want to exit, click on Exit ASDM.  Otherwise, click on Continue. If you click on Continue, ASDM may be in an inconsistent state.",
            optionPane, "Exit ASDM", "Continue ",
            null, null, null);
      switch (result) {
      case 1:
         stop();
         MainFrameController.getInstance2().exitApplication();
         break;
      }
   }
   // for retrieving xml parse error messages
   static class ErrorCollector {
      /**
       * Errors are kept in the order the parser reports them.
       */
      private Collection errors = new Vector();
         
      public boolean hasErrors() {
         return errors.size() > 0;
      }
      public Collection getErrors() {
         return errors;
      }
         
      /**
       * The exception itself is stored; formatErrors later splits its toString() text.
       */
      void addError(SAXParseException error) {
         errors.add(error);
      }
   }
    
   /**
    * Overrides error and fatalError so that both are recorded instead of thrown; warnings keep
    * DefaultHandler's behavior, which ignores them.
    */
   class ValidationErrorHandler extends DefaultHandler { 
      private ErrorCollector collector = new ErrorCollector();
      public ErrorCollector getCollector() {
         return collector;
      }
      /**
       * Fatal errors, such as malformed XML, go into the same collection as validation errors.
       */
      public void fatalError(SAXParseException error) throws SAXException {
         collector.addError(error);
      }
    
      public void error(SAXParseException error) throws SAXException {
         collector.addError(error);
      }
   }
}
