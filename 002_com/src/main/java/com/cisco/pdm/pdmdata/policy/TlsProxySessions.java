/*
 * A collection of TLS proxy entries keyed by profile name that also carries a maximum session
 * count. The JSON constructor checks that count against MIN_SESSIONS and getMaxSessionsLimit,
 * which uses a static override when it is nonzero. generateDelta emits one CLI line when the count
 * differs from the previous model, then hands over to the inherited delta logic. Two static
 * tables, filled once at class load, map configuration mode values to session limits and defaults.
 */
package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.rest.model.ValidationException;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Jackson skips these two properties both when reading and when writing.
 */
@JsonIgnoreProperties({ "objectId", "selfLink" })
public class TlsProxySessions extends KeyedCollection
{
   // -1 (UNLIMITED) means no limit is configured; through the JSON constructor any other value
   // lies between 1 and the limit in force at construction.
   private int maxSessions;
   public static final int UNLIMITED  =  -1;
   public static final int MIN_SESSIONS = 1;
   // These maps are static and shared by all instances. The static block below fills them after
   // these initializers have run, because Java runs static initializers in textual order.
   private static Map<Integer,Integer> maxSessionLimits = new HashMap<Integer, Integer>();
   private static Map<Integer, Integer> defaultSessionLimits = new HashMap<Integer, Integer>();
   public static final int  DEFAULT_MAX_SESSIONS = 1200;
   // Zero, the JVM default, means no override. The value is shared, so setting it changes
   // validation for every later JSON construction.
   private static int maxSessionsOverride;

   static
   {
      initDefaultLimits();
      initMaxLimits();
   }

   public static void setMaxSessionsOverride(int maxSessionsLimit) {
      maxSessionsOverride = maxSessionsLimit;
   }

   @JsonCreator
   public TlsProxySessions(@JsonProperty("maximumNumberOfSessions") Integer maximumSessions) throws ValidationException {
      // A missing attribute is rejected before the range check, which would otherwise unbox null
      // and throw.
      if ( maximumSessions == null) {
         throw new ValidationException("INVALID-INPUT",
                 "maximumNumberOfSessions",
                 "maximumNumberOfSessions attribute is required");
      }
      // Example: with no override, -1 and 1 through 1200 pass, while 0 or 1201 throw "Maximum TLS
      // Proxy sessions must be between 1 and 1200".
      if ( maximumSessions ==  UNLIMITED
          || ( maximumSessions >= MIN_SESSIONS && maximumSessions <= getMaxSessionsLimit())) {
         this.maxSessions = maximumSessions;
      } else
         throw new ValidationException("INVALID-INPUT",
                 "maximumNumberOfSessions",
                 "Maximum TLS Proxy sessions must be between " + MIN_SESSIONS + " and " +
                 getMaxSessionsLimit());
   }

   public TlsProxySessions(ConfigObject aParent )
   {
      super(aParent);
      // Starts unlimited, so comparing two fresh models yields no session command.
      this.maxSessions = -1;
   }

   @JsonProperty("maximumNumberOfSessions")
   public int getMaxSessions()
   {
      return maxSessions;
   }

   @JsonProperty("maximumNumberOfSessions")
   public void setMaxSessions(int maxSessions)
   {
      // An unchanged value does not mark the object modified.
      if (this.maxSessions != maxSessions)
      {
         this.maxSessions = maxSessions;
         setModified();
      }
   }
   
   public ConfigObject addEntry (TlsProxy entry)
   {
      if (entry == null)
         throw new IllegalArgumentException();
      // Entries are keyed by profile name, so hasEntry, getEntryByKey and removeEntryByKey expect
      // profile names.
      return (put2(entry.getProfileName(), entry));
   }

   public void removeEntry (TlsProxy entry)
   {
      if (entry == null)
         throw new IllegalArgumentException();
      removeObject(entry);
   }

   public void removeEntryByKey (String key)
   {
      removeKey(key);
   }

   public boolean hasEntry (String key)
   {
      return (containsKey(key));
   }

   public ConfigObject getEntryByKey (String key)
   {
      return get(key);
   }

   @Override
   public void generateDelta(ConfigObject aPrevModel, Vector aDeltaCmds)
   {
      // The previous model must be a non-null TlsProxySessions; anything else is rejected before
      // any command is built.
      if ((aPrevModel == null) || (!(aPrevModel instanceof TlsProxySessions)))
         throw new IllegalArgumentException();

      TlsProxySessions oldEntry = (TlsProxySessions)aPrevModel;

      if(oldEntry.maxSessions != maxSessions) {
         String cmd = null;

         // For example, 500 gives "tls-proxy maximum-sessions 500 noconfirm", and -1 gives the
         // "no" form that removes the limit.
         if (maxSessions != -1) {
            cmd = "tls-proxy maximum-sessions " + maxSessions + " noconfirm";
         }
         else {
            cmd = "no tls-proxy maximum-sessions ";
         }
         // The command uses the inherited cliMode and the default response filter.
         aDeltaCmds.addElement(new ConfigSetting(this.cliMode, cmd, ResponseParser.DEFAULT_FILTER,null));
      }

      // Runs after the session command is added, so that command comes before anything the
      // inherited delta appends in this call.
      super.generateDelta(aPrevModel, aDeltaCmds);
   }

   // Any nonzero override wins. An override of 3000 allows up to 3000, while 0 falls back to 1200.
   public static int getMaxSessionsLimit() {
      int maxSessionsLimit ;
      if (  maxSessionsOverride != 0) {
         maxSessionsLimit = maxSessionsOverride;
      } else {
         maxSessionsLimit = DEFAULT_MAX_SESSIONS;
      }
      return maxSessionsLimit;
   }

   // A mode missing from the table gives 1 rather than throwing.
   private static int getMaxLimitFor(int mode) {
      if ( ! maxSessionLimits.containsKey(mode) ) {
         return 1;
      }
      return maxSessionLimits.get(mode);
   }

   // Fills the per-mode maximum table; each put pairs a Firewall mode constant with its ceiling.
   private static void initMaxLimits() {
      maxSessionLimits.put(Firewall.MODE_DEFAULT, 80);
      maxSessionLimits.put(Firewall.MODE_ZONE, 200);
      maxSessionLimits.put(Firewall.MODE_BASE, 1200);
      maxSessionLimits.put(Firewall.asaModelIdA, 4500);
      maxSessionLimits.put(Firewall.asaModelIdB, 4500);
      maxSessionLimits.put(Firewall.MODE_X, 500);
      maxSessionLimits.put(Firewall.MODE_MIN, 1000);
      maxSessionLimits.put(Firewall.asaModelIdC, 2500);
      maxSessionLimits.put(Firewall.asaModelIdD, 5000);
      maxSessionLimits.put(Firewall.asaModelIdE, 5000);
      maxSessionLimits.put(Firewall.MODE_RANGE_START, 13000);
      maxSessionLimits.put(Firewall.MODE_N, 160);
      maxSessionLimits.put(Firewall.MODE_V, 160);
      maxSessionLimits.put(Firewall.MODE_GAT, 160);
      maxSessionLimits.put(Firewall.MODE_L, 1000);
      maxSessionLimits.put(Firewall.MODE_R, 350);
      maxSessionLimits.put(Firewall.asa5580ModelId, 3000);
      maxSessionLimits.put(Firewall.asa5580ModelIdB, 5000);
      maxSessionLimits.put(Firewall.asa5580ModelIdC, 10000);
      maxSessionLimits.put(Firewall.MODE_RANGE_END, 10000);
      maxSessionLimits.put(Firewall.MODE_HB, 550);
   }

   // Reads the current configuration mode from the Firewall singleton on each call, so the result
   // follows mode changes.
   public static int getDefaultSessionLimit() {
      return lookupDefaultLimit(Firewall.getInstance().getConfigMode());
   }

   // A mode missing from the table gives 1 rather than throwing.
   private static int lookupDefaultLimit(int mode) {
      if ( ! defaultSessionLimits.containsKey(mode) ) {
         return 1;
      }
      return defaultSessionLimits.get(mode);
   }
   // Fills the per-mode default table. It uses the same mode keys as initMaxLimits, and each
   // default shown is at most the matching maximum.
   private static void initDefaultLimits() {
      defaultSessionLimits.put(Firewall.MODE_DEFAULT, 10);
      defaultSessionLimits.put(Firewall.MODE_ZONE, 100);
      defaultSessionLimits.put(Firewall.MODE_BASE, 300);
      defaultSessionLimits.put(Firewall.asaModelIdA, 1000);
      defaultSessionLimits.put(Firewall.asaModelIdB, 2000);
      defaultSessionLimits.put(Firewall.MODE_X, 200);
      defaultSessionLimits.put(Firewall.MODE_MIN, 400);
      defaultSessionLimits.put(Firewall.asaModelIdC, 1000);
      defaultSessionLimits.put(Firewall.asaModelIdD, 2000);
      defaultSessionLimits.put(Firewall.asaModelIdE, 2000);
      defaultSessionLimits.put(Firewall.MODE_RANGE_START, 4000);
      defaultSessionLimits.put(Firewall.MODE_N, 20);
      defaultSessionLimits.put(Firewall.MODE_V, 20);
      defaultSessionLimits.put(Firewall.MODE_GAT, 20);
      defaultSessionLimits.put(Firewall.MODE_L, 120);
      defaultSessionLimits.put(Firewall.MODE_R, 40);
      defaultSessionLimits.put(Firewall.asa5580ModelId, 2000);
      defaultSessionLimits.put(Firewall.asa5580ModelIdB, 2000);
      defaultSessionLimits.put(Firewall.asa5580ModelIdC, 4000);
      defaultSessionLimits.put(Firewall.MODE_RANGE_END, 4000);

   }

   @Override
   public ObjectType getKind() {
       return ObjectType.TLS_PROXY_SESSION;
   }
}
