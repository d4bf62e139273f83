/*
 * Serializes per-tunnel-group username-from-certificate settings and their scripts into an XML
 * document, sends it to a fixed file on the device's flash, then sends a command to activate the
 * scripts. A shared instance carries a pending flag. Callers set it when changes need uploading,
 * and uploadIfPending or uploadWithPreview upload only while it is set. upload snapshots the
 * tunnel groups and scripts into fields before writeXml, which writes the root, then the table
 * entries, then the script functions, indented with tabs.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.pdm.support.UserPreferences;
import com.cisco.pdm.filesystem.Log;
import com.cisco.pdm.pdmdata.accesspolicy.EndpointAttribute;
import com.cisco.pdm.pdmdata.model.ConfigSender;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.tunnelgroup.Setting;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroups;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.MessageDialogs;

import java.io.StringWriter;
import java.util.Enumeration;

public class UsernameFromCertExporter 
{
   /**
    * Created lazily on the first getInstance call and reused afterwards.
    */
   public static UsernameFromCertExporter instance;
   
   private static final String ROOT_TAG = "TunnelGroupData";
   private static final String TABLE_ENTRY_TAG = "TableEntry";
   private static final String TUNNEL_GROUP_TAG = "TunnelGroup";
   private static final String FUNCTION_TAG = "Function";
   private static final String SECONDARY_FUNCTION_TAG = "SecondaryFunction";
   private static final String SCRIPT_NAME_TAG = "ScriptName";
   private static final String CONTENT_TAG = "Content";
   private static final String CUSTOM_TAG = "Custom";
   
   public static final String PREVIEW_MESSAGE = "No CLI changes were made,  but the Pre-fill Username from Certificate script(s) will be updated.";
   
   /**
    * Set by upload just before writeXml, which reads both through writeTunnelEntries and
    * writeScripts.
    */
   ModelContainer<TunnelGroup> tunnelGroups;
   ModelContainer<Setting> scripts;
   
   /**
    * Set by callers when settings change; upload clears it in its finally block.
    */
   public boolean pending = false;
   
   private StringWriter writer;
   
   public static UsernameFromCertExporter getInstance() {
      if(instance == null) {
         instance = new UsernameFromCertExporter();
      }
      return instance;
   }
   
   public boolean isPending() {
      return pending;
   }
   public void setPending(boolean pending) {
      this.pending = pending;
   }
   
   public void uploadIfPending() {
      if(!isPending()) {
         return;
      }
      upload();
   }
   
   public void uploadWithPreview() {
      if(!isPending()) {
         return;
      }
      if(UserPreferences.isEnabled("preview_cli")) 
      {
         // The preview only shows a notice that no CLI changes were made; the upload below runs
         // whether or not the preference is enabled.
         MessageDialogs.showMessage(AsdmMainWindow.instance, PREVIEW_MESSAGE, 0);
      }
      upload();
   }
   
   /**
    * Includes only the groups that are both configured on the device and present in the parser's
    * map, keyed by name and taking the parser's copy.
    */
   public ModelContainer<TunnelGroup> collectTunnelGroups() {
      ModelContainer<TunnelGroup> tunnelGroups = new ModelContainer<TunnelGroup>();
      TunnelGroups list = AsdmMainWindow.getFirePowerDevice().getCommandRegistry().getTunnelGroups();
      ModelContainer<TunnelGroup> scriptMap = CertificateUserParser.getInstance().getTunnelGroupMap();
      
      for(Enumeration e = list.valueEnumeration(); e.hasMoreElements();) 
      {
         TunnelGroup temp = scriptMap.get(((TunnelGroup)e.nextElement()).getName() );
         if(temp != null) {
            tunnelGroups.put2(temp.getName(), temp);
         }
      }
      return tunnelGroups;
   }
   
   public void upload() 
   {
      this.tunnelGroups = collectTunnelGroups();
      this.scripts = CertificateUserParser.getInstance().getScriptMap();
      // Any failure while writing, sending or activating is logged and swallowed; the finally
      // block clears pending even then, so uploadIfPending will not retry until it is set again.
      try 
      {
         writeXml();
         // The activation command is sent only after writeXml has pushed the payload to flash.
         final String uploadCommand = "activate-tunnel-group-scripts";
         String response = AsdmMainWindow.sendCommand(uploadCommand, false);
         Log.info("Response to '" + uploadCommand + "':"+response);
      }
      catch(Exception ex) {
         Log.error("Unable to upload username from certifcate XML file to device " + "Exception " + ex, 2);
         ex.printStackTrace();
      }
      finally {
         setPending(false);
      }
   }
   
   public void writeXml()throws Exception 
   {
      writer = new StringWriter();
      writer.write(openTag(ROOT_TAG));
      newLine();
      
      writeTunnelEntries();
      writeScripts();
      writer.write(closeTag(ROOT_TAG));
      // Closing a StringWriter has no effect on its buffer, so toString still returns the full
      // document.
      writer.close();
      ConfigSender.sendPayload(AsdmMainWindow.getMainWindow().getBaseDevice(), "flash:/username_from_cert.xml", writer.toString());
   }
   
   private void writeTunnelEntries() throws Exception
   {
      for(ModelContainer.ResettableEnumeration e = tunnelGroups.keyEnumeration(); e.hasMoreElements();) 
      {
         indent();
         writer.write(openTag(TABLE_ENTRY_TAG));
         newLine();
         
         TunnelGroup tg = tunnelGroups.get((String)e.nextElement());
         
         indent();indent();
         writer.write(openTag(TUNNEL_GROUP_TAG));
         writer.write(tg.getName());
         writer.write(closeTag(TUNNEL_GROUP_TAG));
         newLine();
         
         // The Function element is written only when the session name is non-null; the "-- None
         // --" placeholder, matched case-insensitively, becomes an empty element, so "-- none --"
         // gives <Function></Function>.
         String temp = tg.getSessionName();
         if(temp != null) 
         {
            indent();indent();
            writer.write(openTag(FUNCTION_TAG));
            temp = temp.equalsIgnoreCase("-- None --") ? "" : temp;
            writer.write(temp);
            writer.write(closeTag(FUNCTION_TAG));
            newLine();
         }
         // The interface name follows the same rule for SecondaryFunction: skipped when null,
         // emptied when it is the placeholder.
         temp = tg.getInterfaceName();
         if(temp != null) 
         {
            indent();indent();
            writer.write(openTag(SECONDARY_FUNCTION_TAG));
            temp = temp.equalsIgnoreCase("-- None --") ? "" : temp;
            writer.write(temp);
            writer.write(closeTag(SECONDARY_FUNCTION_TAG));
            newLine();
         }
         indent();
         writer.write(closeTag(TABLE_ENTRY_TAG));
         newLine();
      }
   }
   private void writeScripts() throws Exception
   {
      // Each script becomes a root-level Function element, separate from the Function child inside
      // TableEntry, with its name, status as Custom and value as Content, each passed through
      // escapeXml.
      for(ModelContainer.ResettableEnumeration e = scripts.keyEnumeration(); e.hasMoreElements();)
      {
         indent();
         writer.write(openTag(FUNCTION_TAG));
         newLine();
         
         Setting setting = scripts.get((String)e.nextElement());
         
         indent();indent();
         writer.write(openTag(SCRIPT_NAME_TAG));
         writer.write(EndpointAttribute.escapeXml(setting.getName()));
         writer.write(closeTag(SCRIPT_NAME_TAG));
         newLine();
         
         indent();indent();
         writer.write(openTag(CUSTOM_TAG));
         writer.write(EndpointAttribute.escapeXml(setting.getStatus()));
         writer.write(closeTag(CUSTOM_TAG));
         newLine();
         
         indent();indent();
         writer.write(openTag(CONTENT_TAG));
         writer.write(EndpointAttribute.escapeXml(setting.getValue()));
         writer.write(closeTag(CONTENT_TAG));
         newLine();
         
         indent();
         writer.write(closeTag(FUNCTION_TAG));
         newLine();
      }
   }
   /**
    * These helpers build tags without attributes and write tabs and "\n" line breaks, so the
    * output depends on the call order in the writers above.
    */
   private String openTag(String value) {
      return "<"+value+">";
    }
    private String closeTag(String value) {
      return "</"+value+">";
    }
    private void newLine() throws Exception {
      writer.write("\n");
    }
    private void indent() throws Exception {
      writer.write("\t");
   }
   
}
