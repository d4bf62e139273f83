/*
 * Handles "throughput level <value>" under a license command. It stores the value text as the
 * throughput level on the LicenseSettings taken from the configuration, or from the session when
 * there is no configuration.
 */
package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LicenseSettings;

public class ThroughputConfig extends StateMachine {
   private LicenseCommand registry;

   static int idCounter = 0;

   public static final int throughputNode = idCounter++;

   public static final int levelNode = idCounter++;

   public static final int featureValueNode = idCounter++;
   
   /**
    * The root identifier is 3, one past the value node.
    */
   public static final int rootNode = idCounter++;

   public ThroughputConfig(LicenseCommand registry) {
      this.registry = registry;
      defineCommands();
      registerCallbacks();
   }
   
   private void registerCallbacks() {
      registry.registerHandler("throughput", this);
   }
   
   /**
    * This method always returns null.
    */
   public String getLabel() {
      return null;
   }
   
   @Override
   public Object execute(CommandArgs args) {
      Firewall config = args.getConfig();
      LicenseSettings logConfig;
      // When args carry no configuration the session's settings are used, so the level is stored
      // in either case.
      if (config == null) {
         logConfig = args.getSession().getLogConfig();
         Firewall firewallConfig = Firewall.getInstance();
      } else {
         logConfig = config.getLogConfig();
      }
      // The level is stored as the raw text of string slot 0, with no parsing or range check here.
      logConfig.setThroughputLevel(args.getString(0));
      return null;
   }
   
   private void defineCommands() {
      resetToEmpty(rootNode);
      // The value node lists the root as its alternative.
      addNot(featureValueNode, rootNode, rootNode, 0, "feature value");
      addLiteral(levelNode, featureValueNode, -1, "level", " key-word level");
      addLiteral(throughputNode, levelNode, -1, "throughput", " key-word throughput");
   }

}
