/*
 * Loads the client profile editor plugin from the device's client images. checkPrerequisites first
 * requires a Java runtime of at least 1.6. If no editor is held yet, it calls
 * loadPluginFromDevice, which lists the images, builds one archive path per image (or a single
 * local path on FirePower devices), probes each path with isReachable and hands the first
 * reachable one to loadPlugin. loadPlugin adds the archive to the applet's class loading and
 * builds the editor class by reflection. Static vectors and flags are shared by every instance;
 * they hold the image list, whether a plugin has loaded and whether an error dialog is open.
 */
package com.cisco.pdm.anyconnect;

import com.cisco.plugin.ProfileEditorPlugin;
import com.cisco.nm.dice.loader.SgzApplet;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.webvpn.SvcProfileUtil;
import com.cisco.pdm.anyconnect.profile.AsdmSchemaHelper;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.anyconnect.profile.AnyConnectProfileController;
import com.cisco.pdm.ui.AbstractSettingsPage;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JOptionPane;

public class ProfilePluginLoader extends AbstractSettingsPage
{
    /**
     * Archive name appended to each image's binaries directory when the search paths are built.
     */
    static final String PROFILE_FILE_NAME = "anyconnectprof.sgz";
    /**
     * Editor built by loadPlugin or given through setEditor; it stays null until one of these
     * succeeds, and checkPrerequisites and isChanged both test it.
     */
    ProfileEditorPlugin editor;
    /**
     * Decides whether load failures show dialogs; checkPrerequisites overwrites it on every call.
     */
    boolean showErrors = true;
    /**
     * Set by every failed load and never cleared here; once true, later failures skip their
     * dialogs, and checkPrerequisites returns false when an editor is already held.
     */
    boolean loadFailed = false;
    /**
     * Version taken from the chosen image's manifest, or from the first image when no archive was
     * reachable.
     */
    String pluginVersion = "";
    String pluginOs = "Unknown";
    /**
     * Number of image ids the device reported in the last scan; -1 before any scan.
     */
    static int deviceImageCount = -1;
    /**
     * Version reported by the plugin itself, which can differ from the manifest version in
     * pluginVersion.
     */
    static String profilePluginVersion = "";
    /**
     * Last loader constructed; both constructors overwrite it.
     */
    static ProfilePluginLoader instance = null;
    /**
     * Static, so once any instance has loaded a plugin, loadPluginFromDevice on any instance
     * returns true without rescanning.
     */
    static boolean pluginLoaded = false;
    /**
     * Set while a modal error dialog is open, so that nested or repeated failures do not stack
     * further dialogs.
     */
    static boolean dialogShowing = false;
    /**
     * Image index the plugin was loaded from; -1 until a load succeeds.
     */
    int pluginIndex = -1;
    /**
     * Image ids from loadStcVersions. The next three vectors are filled by parseManifests and read
     * together by position, so entry i of each describes the same image.
     */
    static Vector<Integer> imageIds = new Vector();
    static Vector<Integer> imageIndexes = new Vector();
    static Vector<String> imageVersions = new Vector();
    static Vector<String> imageOses = new Vector();
    
    static final String NO_PROFILE_EDITOR_MSG = "There is no profile editor plugin in your AnyConnect client image on the device. Please go to\n" +
    "Network (Client) Access >AnyConnect Client Software and install the AnyConnect\n" +
    "Client Image version 2.5 or later and then try again.";
    
    static final String NO_IMAGES_MSG_25 = 
        "There are no AnyConnect images installed in the device.  Please go to\n" +
        "Network (Client) Access >>AnyConnect Client Software and add AnyConnect\n" +
        "Client Image version 2.5 or later and then try again."; 

    static final String NO_IMAGES_MSG_43 = 
        "There are no AnyConnect images installed in the device.  Please go to\n" +
        "Network (Client) Access >>AnyConnect Client Software and add AnyConnect\n" +
        "Client Image version 4.3 or later and then try again."; 

    static final String NOT_ADMIN_MSG = 
        "Your ASDM user privilege level is not 'admin'. To make any config. change, the 'admin' privilege level (15) is required.\n" +
        "You can go to the ASDM tree menu Device Management-Users/AAA-User Accounts to see the user privilege level.";
    
    static final String OLD_IMAGE_MSG = "The AnyConnect image installed in the device is old.  It is recommended\nto go to Network (Client) Access >AnyConnect Client Software and add the AnyConnect\nClient Image version 3.0 or later.";
    static final String JAVA_REQUIRED_MSG = "Java Run time Edition 6 or later is required. Please go to the Java Web site\n" +
                                            "http://java.sun.com/javase/downloads/index.jsp to install it and then try again.";


    public ProfilePluginLoader(ManagerApplet ctxt)
    {
        super(ctxt);
        instance = this;
    }
    
    public ProfilePluginLoader(ManagerApplet ctxt, boolean showErrors)
    {
        super(ctxt);
        this.showErrors = showErrors;
        instance = this;
    }
    
    public static ProfilePluginLoader getInstance()
    {
        return instance;
    }
    
    public String getPluginVersion()
    {
        return pluginVersion;
    }
    
    public ProfileEditorPlugin getEditor()
    {
        return editor;
    }
    
    public void setEditor(ProfileEditorPlugin editor)
    {
        this.editor = editor;
    }
    
    
    /**
     * Picks the error text. An admin needs privilege level 15 and a config that is not read-only,
     * and any non-admin gets NOT_ADMIN_MSG whatever the cause. When images are missing, a
     * FirePower device whose current version lacks umbrella support gets the 4.3 text; every other
     * device gets the 2.5 text.
     */
    private String getNoPluginMessage(boolean isPluginMissing)
    {
        boolean isAdmin = MainFrameController.getInstance2().getConnectionSettings().getPrivilegeLevel() == 15 && !MainFrameController.getInstance2().getConfigModel().isReadOnly();
        String msg = (isPluginMissing)
                ? NO_PROFILE_EDITOR_MSG
                : ((MainFrameController.currentDevice().isFirePower() && !SvcProfileUtil.supportsUmbrella(SvcProfileUtil.getCurrentVersion())) ? NO_IMAGES_MSG_43 : (NO_IMAGES_MSG_25));
        
        if (!isAdmin)
            msg = NOT_ADMIN_MSG;
        
        return msg;
    }
    
    @Override
    public boolean validateInput()
    {
        // Page validation always runs the prerequisite check with error dialogs enabled.
        return checkPrerequisites(true);    
    }
    
    public boolean checkPrerequisites(boolean showErrors)
    {
        // The busy cursor is shown here and not restored by this method.
        MainFrameController.getInstance2().showBusyCursor2("");
        this.showErrors = showErrors;  
        
        if (Log.getJavaVersion() >= 1.6f)  
        {
            // Only the first successful call actually loads; after that the result only reflects
            // whether an earlier load failed.
            if (editor == null)
                return loadPluginFromDevice();

            return !loadFailed;
        }
        else
        {
            if (showErrors)
                JOptionPane.showMessageDialog(Log.getParentFrame(), JAVA_REQUIRED_MSG, "JDK 1.6 Required", 
                        JOptionPane.WARNING_MESSAGE);
            return false;
        }
    }
    
    @Override
    public boolean isChanged()
    {
        // Counts as changed as soon as an editor exists, whether or not anything was edited.
        return editor != null;
    }
    
    
    /**
     * Returns true once the editor object has been constructed, even if the old-image warning was
     * shown. It returns false on a missing class or on any other exception, and then sets
     * loadFailed.
     */
    private boolean loadPlugin(URL url, String version)
    {
        try
        {
            System.out.println("loading anyconnect pkg from " + url.toString());
            // The archive must be registered before Class.forName, or the editor class cannot be
            // found.
            SgzApplet.getSgzAppletContext(this).loadDynArchive(url);
            
            Class cls = null;
            try
            {
                cls = Class.forName("com.cisco.acprofile.ProfileEditorCtrl");
                if(cls==null) 
                    return false;
                
                System.out.println("Find class com.cisco.acprofile.ProfileEditorCtrl");
                
                Class myPlumeStringType = String.class;
                Class[] argTypes = { myPlumeStringType, myPlumeStringType };
                // Arguments for the two-string constructor: the device's own version, then the
                // version of the image the archive came from.
                Object[] args = { MainFrameController.currentDevice().getDeviceVersion(), version };
                Constructor constructor = null;
                try
                {
                    constructor = cls.getConstructor(argTypes);
                }
                catch (NoSuchMethodException nsme)
                {
                    // A missing two-string constructor is not an error; it selects the no-argument
                    // branch below.
                    constructor = null;
                }
                if (constructor != null)
                {
                    Object obj = constructor.newInstance(args);
                    editor = (ProfileEditorPlugin) obj;
                    
                    // Pass the schema helper to the plugin
                    AsdmSchemaHelper schemaHelper = new AsdmSchemaHelper();
                    // Every editor gets a fresh schema helper before it is used.
                    editor.setSchemaHelper(schemaHelper);
                    // Failure to read the plugin's version is only logged and does not fail the
                    // load.
                    try 
                    {
                        // probe whether the plugin provides getPluginVersion
                        Method method = obj.getClass().getMethod("getPluginVersion", new Class[] {});
                        if(method!=null) 
                        {
                            profilePluginVersion = editor.getPluginVersion();
                            System.out.println("AnyConnect Client Profile plugin version: " + 
                                               (profilePluginVersion!=null ? profilePluginVersion : "Unknown"));
                        }                        
                    }
                    catch (Throwable t1) 
                    {
                        System.out.println("AnyConnect Client Profile plugin unknown version");
                    }
                    // An editor without getTypeMap is treated as coming from an old image: a
                    // warning is shown but the editor is kept.
                    try
                    {
                        Method method2 = obj.getClass().getMethod("getTypeMap", new Class[] {});
                        if(method2 == null)
                        {
                            if(!dialogShowing)
                            {
                                dialogShowing = true;
                                JOptionPane.showMessageDialog(Log.getParentFrame(), OLD_IMAGE_MSG, "AnyConnect Client Profile Plugin", 
                                                              JOptionPane.WARNING_MESSAGE);
                                dialogShowing = false;
                            }
                        }
                    }
                    catch (Throwable t2) 
                    {
                        t2.printStackTrace();
                        System.out.println("AnyConnect Client Profile plugin version is old.");
                        
                        if(!dialogShowing)
                        {
                            dialogShowing = true;
                                // This warning ignores showErrors and only checks dialogShowing.
                                JOptionPane.showMessageDialog(Log.getParentFrame(), OLD_IMAGE_MSG, "AnyConnect Client Profile Plugin", 
                                                              JOptionPane.WARNING_MESSAGE);  
                            dialogShowing = false;
                        }
                    }
                }
                else
                {
                    // If no no-argument constructor exists either, the exception reaches the outer
                    // catch and the editor stays null.
                    Constructor emptyConstr = cls.getConstructor(new Class[] {});
                    Object obj = emptyConstr.newInstance(new Object[] {});
                    editor = (ProfileEditorPlugin) obj;
                    
                    // Pass the schema helper to the plugin
                    AsdmSchemaHelper schemaHelper = new AsdmSchemaHelper();
                    editor.setSchemaHelper(schemaHelper);        
                }
            }
            catch(ClassNotFoundException cnfe0)
            {
                cnfe0.printStackTrace();
                System.out.println("Cannot load class com.cisco.acprofile.ProfileEditorCtrl");
                
                // A dialog appears only when errors are enabled, no earlier load has failed and no
                // other dialog is open.
                if (showErrors && !loadFailed && !dialogShowing)
                {
                    dialogShowing = true;
                    JOptionPane.showMessageDialog(Log.getParentFrame(), NO_PROFILE_EDITOR_MSG, "AnyConnect Client Profile Plugin", 
                                                  JOptionPane.ERROR_MESSAGE);
                    dialogShowing = false;
                }
                loadFailed = true;
                return false;
            }                    
        }
        catch (Exception e0)
        {
            // Catches failures in archive loading, in construction and in the cast to
            // ProfileEditorPlugin.
            e0.printStackTrace();
            
            System.out.println("Cannot load class com.cisco.acprofile.ProfileEditorCtrl");
            
            if (showErrors && !loadFailed)
            {
                dialogShowing = true;
                JOptionPane.showMessageDialog(Log.getParentFrame(), NO_PROFILE_EDITOR_MSG, "AnyConnect Client Profile Plugin", 
                                              JOptionPane.ERROR_MESSAGE);
                dialogShowing = false;
            }
            loadFailed = true;
            return false;
        }
        return true;
    }
    
    
    /**
     * Scans only while pluginLoaded is false. On success it records the chosen image's version, OS
     * and index and sets pluginLoaded. Offline mode returns false without a dialog and without
     * setting loadFailed. Having no images, no reachable archive or an exception all set
     * loadFailed and return false.
     */
    private boolean loadPluginFromDevice()
    {
        if (!pluginLoaded) 
        {      
            if (imageIds.size()>0)
                imageIds.removeAllElements();
            
            // Refills the shared id list from the device; the other three lists are cleared and
            // rebuilt from these ids.
            SvcProfileUtil.loadStcVersions(imageIds);
            
            deviceImageCount = imageIds.size();
            imageIndexes.removeAllElements();
            imageVersions.removeAllElements();
            imageOses.removeAllElements();
            
            if ((imageIds.size()>0) && (imageIndexes.size()==0))
            {
                // Manifests are parsed while holding the imageIndexes lock.
                synchronized (imageIndexes)
                {
                    SvcProfileUtil.parseManifests(imageIds, imageIndexes, imageVersions, imageOses);
                }
                ArrayList<String> searchList = new ArrayList<String>();
                // On FirePower devices the search uses one local archive path; otherwise each
                // image index gives a relative path, so index 3 yields
                // "cache/stc/3/binaries/anyconnectprof.sgz".
                if (MainFrameController.currentDevice().isFirePower())
                    searchList.add(Log.getLocalDirectory() + "/binaries/" + PROFILE_FILE_NAME);
                else
                {
                    for (int i=0; i<imageIndexes.size(); i++) 
                    {
                        String path = "cache/stc/" + imageIndexes.get(i) + "/binaries/" + PROFILE_FILE_NAME;
                        searchList.add(path);
                        System.out.println("AnyConnect plug-in search path " + path + 
                                       "\n version " + imageVersions.get(i) + " os " + imageOses.get(i));
                    }
                }
              
                String pluginFileVersion="";
                String pluginFileOs="";
                if (!Log.isOfflineMode())
                {
                    try
                    {
                        URL pluginUrl = null;
                        int  plugInstcId=-1;
                    
                        for (int i=0; i<searchList.size(); i++) 
                        {
                            // Local paths become file URLs; device paths are resolved against
                            // Log.getBaseUrl.
                            if (MainFrameController.currentDevice().isFirePower())
                                pluginUrl = new File(searchList.get(i).toString()).toURL();
                            else
                                pluginUrl = new URL(Log.getBaseUrl() + searchList.get(i));

                            // Version and OS are taken before the reachability check, so after the
                            // break they describe the chosen image.
                            pluginFileVersion = imageVersions.get(i);
                            pluginFileOs = imageOses.get(i);
                            
                            // The first reachable path wins, in the order parseManifests produced.
                            // Each unreachable path resets pluginUrl, so null after the loop means
                            // none was reachable.
                            if (isReachable(pluginUrl))
                            {
                                System.out.println("Find AnyConnect plug-in at " + pluginUrl +
                                                                     " version " + pluginFileVersion +
                                                                       " os " + pluginFileOs);
                                plugInstcId = imageIndexes.get(i);
                                break;
                            }
                            else
                                pluginUrl = null;
                        }

                        // load the plugin from the first reachable image
                        if(pluginUrl!=null && pluginUrl instanceof URL)
                        {
                            // The loader's state fields change only when the load succeeds; a
                            // failure leaves pluginLoaded false, so a later call can rescan.
                            boolean success = loadPlugin(pluginUrl, pluginFileVersion);
                            if (success)
                            {
                                pluginVersion = pluginFileVersion;
                                pluginOs = pluginFileOs;
                                System.out.println("Load plug-in at " + pluginUrl + " version " + pluginFileVersion);
                                pluginIndex = plugInstcId;
                                pluginLoaded = true;
                            }
                            return success;
                        }
                        else
                        {
                            // With no reachable archive, the reported version falls back to the
                            // first image.
                            pluginVersion = imageVersions.get(0) ;
                            System.out.println("No AnyConnect plugin file from device. AC version " + pluginVersion);
                            
                            if (showErrors && !loadFailed && !dialogShowing)
                            {
                                dialogShowing = true;
                                JOptionPane.showMessageDialog(Log.getParentFrame(), NO_PROFILE_EDITOR_MSG, "AnyConnect Client Profile Plugin", 
                                                              JOptionPane.ERROR_MESSAGE);
                                dialogShowing = false;
                            }
                            loadFailed = true;
                            return false;
                        }
                    }
                    catch (Exception e0)
                    {
                        e0.printStackTrace();
                        System.out.println("Cannot read AnyConnect plugin " + PROFILE_FILE_NAME + " file from device");
                        if (showErrors && !loadFailed && !dialogShowing)
                        {
                            dialogShowing = true;
                            JOptionPane.showMessageDialog(Log.getParentFrame(), getNoPluginMessage(true), "AnyConnect Client Package", 
                                                          JOptionPane.ERROR_MESSAGE);
                            dialogShowing = false;
                        }
                        loadFailed = true;
                        return false;
                    }
                }
                else
                    return false;
            }
            else
            {
                // No images on the device: a warning is shown, and the profile controller is reset
                // only when that dialog is actually shown.
                if (showErrors && !loadFailed && !dialogShowing)
                {
                    dialogShowing = true;
                    JOptionPane.showMessageDialog(Log.getParentFrame(), getNoPluginMessage(false), "AnyConnect Client Package", 
                                                  JOptionPane.WARNING_MESSAGE);
                    AnyConnectProfileController.getInstance().reset();
                    dialogShowing = false;
                }
                loadFailed = true;
                return false;
            }
        }
        // Reached only when a plugin was already loaded.
        return true;
    }
    
    
    // checks that the URL can be opened and yields at least one byte
    private boolean isReachable(URL url)
    {
        boolean connected = false;
        InputStream in = null;
        try
        {
            // Any failure while connecting or reading makes the result false; the stream is closed
            // on both the success and failure paths.
            URLConnection conn = url.openConnection();
            conn.connect();
            in = conn.getInputStream();
            if(in!=null)
            {
                // One byte is enough, so an empty resource counts as unreachable.
                connected = in.read()!=-1;
                in.close();
                in = null;
            }
        }
        catch(Exception e)
        {
            if (in != null)
            {
                try { in.close(); } catch (Exception e2) { }
            }
            in = null;
        }
        
        return connected;
    }
}
