/*
 * Holds the connection limits of one policy action and turns them into a "set connection" CLI
 * line, a short display summary, UI labels and a map. Which fields take part depends on
 * limitedMode and on device features checked at call time: 73 on the firewall instance and 499 on
 * the current device. toCommand and equals branch on these the same way, so a field left out of
 * the command is also left out of equality. Setters mark the object modified only when a value
 * really changes.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.Firewall;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.List;

/**
 * Jackson skips these four properties both when writing and when reading this object.
 */
@JsonIgnoreProperties({"kind", "display", "actionType", "actionData"})
public class ConnectionLimits extends ConfigObject
{
   static public int DEFAULT_MAX_TCP_CONN = 0;
   static public int DEFAULT_MAX_EMBRYONIC_CONN = 0;
   static public int DEFAULT_MAX_PER_CLIENT_CONN = 0;
   static public int DEFAULT_MAX_PER_CLIENT_EMBRYONIC_CONN = 0;
   static public int DEFAULT_SYN_COOKIE_MSS = 1380;

   // randomSeqMode takes 1 (enable), 2 (disable) or 3 (default). Only 1 and 2 can produce a
   // random-sequence-number clause in toCommand.
   public static int RANDOMIZE_ENABLE = 1;  //enable xlatin-seq-num
   public static int RANDOMIZE_DISABLE = 2; //disable xlatin-seq-num

   //Randomize default to ENABLED.
   public static int RANDOMIZE_DEFAULT = 3;
   // New objects start with randomization explicitly enabled rather than with the default value 3,
   // so the branches that emit a sequence clause emit "enable" unless a constructor overrides it.
   public static int DEFAULT_RANDOMIZE_SEQ = RANDOMIZE_ENABLE;

   // The zero these texts show matches the DEFAULT_* limits above.
   static public String DEFAULT_TCP_CONN_TEXT = "Default (0)";
   static public String DEFAULT_EMBRYONIC_TEXT = "Default (0)";
   static public String DEFAULT_PER_CLIENT_TEXT = "Default (0)";
   static public String DEFAULT_PER_CLIENT_EMBRYONIC_TEXT = "Default (0)";

   @JsonProperty("maxTCPConn")
   private int maxTcpConn = DEFAULT_MAX_TCP_CONN;

   @JsonProperty("maxEmbryonicConn")
   private int maxEmbryonicConn = DEFAULT_MAX_EMBRYONIC_CONN;

   @JsonProperty("maxPerClientConn")
   private int maxPerClientConn = DEFAULT_MAX_PER_CLIENT_CONN;

   @JsonProperty("maxPerClientEmbryonicConn")
   private int maxPerClientEmbryonicConn = DEFAULT_MAX_PER_CLIENT_EMBRYONIC_CONN;

   // Unlike the four limits above, this field carries no JsonProperty annotation. fillMap exposes
   // it instead as the boolean randomizeSeqNumber.
   private int randomSeqMode = DEFAULT_RANDOMIZE_SEQ;

   // Only the four- and six-argument constructors set this; every other construction path keeps
   // 1380.
   private int synCookieMss = DEFAULT_SYN_COOKIE_MSS;

   // Set only at construction. When true and feature 73 is on, just the TCP and embryonic maxima
   // are emitted and compared.
   private boolean limitedMode;
   
   public ConnectionLimits()
   {
   }

   // Any field not passed in keeps its default, so here synCookieMss stays 1380 and limitedMode
   // stays false.
   public ConnectionLimits(int aMaxTcpConn, int aMaxEmbryonicConn, int aMaxPerClientConn, 
         int aMaxPerClientEmbryonicConn, int aRandomMode)
   {
      this.maxTcpConn = aMaxTcpConn;
      this.maxEmbryonicConn = aMaxEmbryonicConn;
      this.maxPerClientConn = aMaxPerClientConn;
      this.maxPerClientEmbryonicConn = aMaxPerClientEmbryonicConn;
      this.randomSeqMode = aRandomMode;
   }

   // Sets only the TCP maximum and sequence mode; the embryonic and per-client limits stay 0.
   public ConnectionLimits(int aMaxTcpConn, int aRandomMode)
   {
      this.maxTcpConn = aMaxTcpConn;
      this.randomSeqMode = aRandomMode;
   }

   // The limited-mode constructors leave randomSeqMode at its enable default.
   public ConnectionLimits(int aMaxTcpConn, int aMaxEmbryonicConn, boolean limitedMode)
   {
      this.maxTcpConn = aMaxTcpConn;
      this.maxEmbryonicConn = aMaxEmbryonicConn;
      this.limitedMode = limitedMode;
   }

    public ConnectionLimits(int aMaxTcpConn, int aMaxEmbryonicConn, int synCookieMss, boolean limitedMode)
   {
      this.maxTcpConn = aMaxTcpConn;
      this.maxEmbryonicConn = aMaxEmbryonicConn;
      this.synCookieMss = synCookieMss;
      this.limitedMode = limitedMode;
   }

    public ConnectionLimits(int aMaxTcpConn, int aMaxEmbryonicConn, int synCookieMss,int aMaxPerClientConn,
                           int aMaxPerClientEmbryonicConn, int aRandomMode)
   {
      this.maxTcpConn = aMaxTcpConn;
      this.maxEmbryonicConn = aMaxEmbryonicConn;
      this.synCookieMss = synCookieMss;
      this.maxPerClientConn = aMaxPerClientConn;
      this.maxPerClientEmbryonicConn = aMaxPerClientEmbryonicConn;
      this.randomSeqMode = aRandomMode;
   }

   public int getSynCookieMss() {
       return synCookieMss;
   }
   public int getMaxTcpConn()
   {
      return this.maxTcpConn;
   }
   
   public int getMaxEmbryonicConn()
   {
      return maxEmbryonicConn;
   }
   
   public int getMaxPerClientConn()
   {
      return maxPerClientConn;
   }
   
   public int getMaxPerClientEmbryonicConn()
   {
      return maxPerClientEmbryonicConn;
   }

   public int getRandomSeqMode()
   {
      return this.randomSeqMode;
   }

   @Override
   public String getObjectKey()
   {
      return getKeyName();
   }

   static public String getKeyName()
   {
      return "set connection";
   }

   // Each setter compares first, so assigning an unchanged value never marks the object modified.
   public void setMaxTcpConn(int aMaxTcpConn)
   {
      if (maxTcpConn != aMaxTcpConn)
      {
         maxTcpConn = aMaxTcpConn;
         setModified();
      }
   }

    public void setSynCookieMss(int aSynCookieMss) {
        if (synCookieMss != aSynCookieMss) {
            synCookieMss = aSynCookieMss;
            setModified();
        }
    }
    
   public void setMaxEmbryonicConn(int aMaxEmbryonicConn)
   {
      if (maxEmbryonicConn != aMaxEmbryonicConn)
      {
         maxEmbryonicConn = aMaxEmbryonicConn;
         setModified();
      }
   }
   
   public void setMaxPerClientConn(int aMaxPerClientConn)
   {
      if (maxPerClientConn != aMaxPerClientConn)
      {
         maxPerClientConn = aMaxPerClientConn;
         setModified();
      }
   }
   
   public void setMaxPerClientEmbryonicConn(int aMaxPerClientEMbryonicConn)
   {
      if (maxPerClientEmbryonicConn != aMaxPerClientEMbryonicConn)
      {
         maxPerClientEmbryonicConn = aMaxPerClientEMbryonicConn;
         setModified();
      }
   }

   public void setRandomSeqMode(int aRandomSeqMode)
   {
      if (randomSeqMode != aRandomSeqMode)
      {
         randomSeqMode = aRandomSeqMode;
         setModified();
      }
   }

   @Override
   public boolean equals(Object anObj)
   {    
      if (!(anObj instanceof ConnectionLimits))
         return false;
      ConnectionLimits o = (ConnectionLimits)anObj;
      // There are three branches. With feature 73 and full mode, all four limits plus the sequence
      // mode are compared, and synCookieMss is added when feature 499 is on. With feature 73 and
      // limited mode, only the TCP and embryonic maxima are compared. Without feature 73, only the
      // TCP maximum and sequence mode count. limitedMode itself is never compared.
      if (Firewall.getInstance().isFeatureEnabled(73) && (limitedMode == false))
      {
          if(MainFrameController.currentDevice().isFeatureEnabled(499) == false) {
            
         return super.equals(anObj) &&
                   (maxTcpConn == o.maxTcpConn) &&
                   (maxEmbryonicConn == o.maxEmbryonicConn) &&
                   (maxPerClientConn == o.maxPerClientConn) &&
                   (maxPerClientEmbryonicConn == o.maxPerClientEmbryonicConn) &&
                   (randomSeqMode == o.randomSeqMode);
    } else {
       return super.equals(anObj) &&
                   (maxTcpConn == o.maxTcpConn) &&
                   (maxEmbryonicConn == o.maxEmbryonicConn) &&
                   (maxPerClientConn == o.maxPerClientConn) &&
                   (maxPerClientEmbryonicConn == o.maxPerClientEmbryonicConn) &&
                   (synCookieMss == o.synCookieMss) &&
                   (randomSeqMode == o.randomSeqMode);
    }
      } else if (Firewall.getInstance().isFeatureEnabled(73) && (limitedMode == true))
      {
         return super.equals(anObj) &&
                (maxTcpConn == o.maxTcpConn) &&
                (maxEmbryonicConn == o.maxEmbryonicConn);
      } else
      {
        return super.equals(anObj) &&
                (maxTcpConn == o.maxTcpConn) &&
                (randomSeqMode == o.randomSeqMode);
   }
   }


   @Override
   public String toCommand()
   {    
      // Example: feature 73 on, full mode, 499 off, limits 100/50/0/0 and mode 2 give "set
      // connection conn-max 100 embryonic-conn-max 50 per-client-max 0 per-client-embryonic-max 0
      // random-sequence-number disable".
      if (Firewall.getInstance().isFeatureEnabled(73) && limitedMode == false)
      {  
          String desc = null;
          if (MainFrameController.currentDevice().isFeatureEnabled(499) == false) {
           desc = "set connection conn-max " + Integer.toString(maxTcpConn) +
                             " embryonic-conn-max " + Integer.toString(maxEmbryonicConn) + 
                             " per-client-max " + Integer.toString(maxPerClientConn) + 
                             " per-client-embryonic-max " + Integer.toString(maxPerClientEmbryonicConn);
       } else {
          // With feature 499 on, the syn-cookie-mss clause sits between the embryonic and
          // per-client clauses.
          desc = "set connection conn-max " + Integer.toString(maxTcpConn) +
              " embryonic-conn-max " + Integer.toString(maxEmbryonicConn) + 
              " syn-cookie-mss " +  synCookieMss +             
              " per-client-max " + Integer.toString(maxPerClientConn) + 
              " per-client-embryonic-max " + Integer.toString(maxPerClientEmbryonicConn);
       }         
           
      // Mode 3 adds no sequence clause at all.
      if ((randomSeqMode == RANDOMIZE_ENABLE) || (randomSeqMode == RANDOMIZE_DISABLE)) {                       
        desc += " random-sequence-number " + ((randomSeqMode == RANDOMIZE_ENABLE)?"enable":"disable");
       } 
      return desc;
      }
      else if (Firewall.getInstance().isFeatureEnabled(73) && limitedMode == true)
      {
         // Limited mode drops the per-client limits and the sequence clause entirely.
         return "set connection conn-max " + Integer.toString(maxTcpConn) +
                             " embryonic-conn-max " + Integer.toString(maxEmbryonicConn);
      }
      else
      {         
         // Without feature 73, only conn-max and possibly a sequence clause appear.
         String desc =  "set connection conn-max " + Integer.toString(maxTcpConn);
                
         if ((limitedMode == false) && (randomSeqMode == RANDOMIZE_ENABLE) || (randomSeqMode == RANDOMIZE_DISABLE)) {           
            desc += " random-sequence-number " + ((randomSeqMode == RANDOMIZE_ENABLE)?"enable":"disable");
         }        
         return desc;
         }         
   }

   @Override
   public String getDisplay()
   {
      // Default values are omitted and the rest are joined with ", ". For example, maxTcpConn 100
      // with the other limits at 0 and mode 2 gives "max connections 100, disable
      // random-sequence-number".
      String longDescription = "";

      if (maxTcpConn != DEFAULT_MAX_TCP_CONN)
         longDescription += "max connections " + maxTcpConn;

      // The embryonic and per-client parts appear only when feature 73 is on for the firewall
      // instance; neither limitedMode nor feature 499 is consulted here.
      if (Firewall.getInstance().isFeatureEnabled(73))
      {
         if (maxEmbryonicConn != DEFAULT_MAX_EMBRYONIC_CONN)
         {
            // The separator is added only when something precedes it, so the summary never starts
            // with ", ".
            if (longDescription.length() > 0)
               longDescription += ", ";

            longDescription += "max embryonic " + maxEmbryonicConn;
         }
         
         if (maxPerClientConn != DEFAULT_MAX_PER_CLIENT_CONN)
         {
            if (longDescription.length() > 0)
               longDescription += ", ";

            longDescription += "max per client connections " + maxPerClientConn;
         }

         if (maxPerClientEmbryonicConn != DEFAULT_MAX_PER_CLIENT_EMBRYONIC_CONN)
         {
            if (longDescription.length() > 0)
               longDescription += ", ";

            longDescription += "max per client embryonic " + maxPerClientEmbryonicConn;
         }
      }
              
      // Only the disable mode is shown; enable and default leave the summary unchanged.
      if (randomSeqMode == RANDOMIZE_DISABLE)      
      {         
         if (longDescription.length() > 0)            
            longDescription += ", ";                  
         longDescription += "disable random-sequence-number";
      }

      return longDescription;
   }

   // Appends one label per non-default value to the caller's list, in the same order as
   // getDisplay. An all-default object with randomization enabled adds nothing.
   public void collectLabels(List<String> aLabels)
   {
      if (maxTcpConn != DEFAULT_MAX_TCP_CONN)
         aLabels.add("Max TCP/UDP Connections " + maxTcpConn);

      // These three labels are gated on feature 73 of the current device.
      if (MainFrameController.currentDevice().isFeatureEnabled(73))
      {
         if (maxEmbryonicConn != DEFAULT_MAX_EMBRYONIC_CONN)
            aLabels.add("Max Embryonic Connections " + maxEmbryonicConn);
         
         if (maxPerClientConn != DEFAULT_MAX_PER_CLIENT_CONN)
            aLabels.add("Max Per Client Connections " + maxPerClientConn);
         
         if (maxPerClientEmbryonicConn != DEFAULT_MAX_PER_CLIENT_EMBRYONIC_CONN)
            aLabels.add("Max Per Client Embryonic Connections " + maxPerClientEmbryonicConn);
      }
      // default behavior will not issue command to enable or disable. should check only on mode == RANDOMIZE DISABLE.
      if (randomSeqMode == RANDOMIZE_DISABLE)
         aLabels.add("Disable Randomize Seq Num");
   }

   @Override
   public String toString()
   {
      return toCommand();
   }

   // Returns true for enable or default (1 or 3) and false for disable or any other value.
   public boolean isRandomizeSeqNumber() {
      int seqMode = getRandomSeqMode();
      return (seqMode == ConnectionLimits.RANDOMIZE_ENABLE || seqMode == ConnectionLimits.RANDOMIZE_DEFAULT);
   }

   // Writes the limits under the same names the JsonProperty annotations use, plus
   // randomizeSeqNumber as a boolean. The caller's map is filled in place.
   public void fillMap(HashMap<String, Object> map) {
      map.put("maxTCPConn", getMaxTcpConn());
      map.put("maxEmbryonicConn", getMaxEmbryonicConn());
      map.put("maxPerClientConn", getMaxPerClientConn());
      map.put("maxPerClientEmbryonicConn", getMaxPerClientEmbryonicConn());
      map.put("randomizeSeqNumber",isRandomizeSeqNumber());
      // tcpSynCookieMSS is added only when feature 499 is on for the current device; otherwise the
      // key is not written.
      if(MainFrameController.currentDevice().isFeatureEnabled(499)) {
      map.put("tcpSynCookieMSS",getSynCookieMss());
       }

   }
}
