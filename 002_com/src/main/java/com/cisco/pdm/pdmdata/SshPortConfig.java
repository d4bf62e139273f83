package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.settings.FxosAccessRule;

import java.util.Vector;

/**
 * Modelling SSH port on FXOS device.
 *
 */
public final class SshPortConfig extends KeyedCollection {
   /**
    * Minimum Port Number
    */
   public static final int MIN_PORT = 1;

   /**
    * Maximum Port Number
    */
   public static final int MAX_PORT = 65535;

   /**
    * SSH protocol
    */
   public static final String SSH_PROTOCOL = "ssh";

   /**
    * FXOS keyword
    */
   public static final String FXOS_PROTOCOL = "fxos";

   /**
    * Default port number
    */
   public static final int DEFAULT_PORT = 3022;

   private int port;

   /**
    * Instantiates a new SSH port config.
    *
    */
   public SshPortConfig() {
      // Goes through setPort, so a new config starts at 3022 and is already marked modified, since
      // the field begins at 0.
      setPort(DEFAULT_PORT);
   }

   /**
    * Instantiates a new SSH port config.
    *
    * @param parent the parent
    */
   public SshPortConfig(ConfigObject parent) {
      super(parent);
      setPort(DEFAULT_PORT);
   }

   /**
    * Checks if the port number is in between low and high port limits
    *
    * @param port the port
    * @return true if port is within limits
    */
   public static boolean isValidPort(int port) {
      // Both limits are inclusive; 0 and negative values are rejected.
      return port >= MIN_PORT && port <= MAX_PORT;
   }

   /**
    * Format port label.
    *
    * @param protocol the protocol
    * @param port the port
    * @return the label
    */
   private String formatPortLabel(String protocol, int port) {
      // There are two spaces before the number, e.g. "fxos ssh port  3022"; anything matching this
      // text must expect that.
      return FXOS_PROTOCOL + " " + protocol + " port  " + port;
   }

   /**
    * Adds the object.
    *
    * @param accessObj the access obj
    * @return the abstract DM object
    */
   public ConfigObject addObject(FxosAccessRule accessObj) {
      return super.addObject(accessObj);
   }

   /**
    * Removes the object.
    *
    * @param accessObj the access obj
    */
   public void removeObject(FxosAccessRule accessObj) {
      if (accessObj != null) {
         removeKey(accessObj.getObjectKey());
      }
   }

   /**
    * Generate delta.
    *
    * @param crObjArg the cr obj arg
    * @param deltas the deltas
    */
   @Override
   public void generateDelta(ConfigObject crObjArg, Vector deltas) {
      /*
       * Cannot restore a backed up object.
       */
      if (crObjArg == null || !(crObjArg instanceof SshPortConfig) || isBackup()) {
         // Null, another type, or a backup copy all throw rather than produce an empty delta.
         throw new IllegalArgumentException();
      }

      SshPortConfig crObj = (SshPortConfig) crObjArg;
      /*
       * Generate port change
       */
      if (crObj.getPort() != getPort()) {
         // Only this object's port goes into the command; the other object's port only decides
         // whether a command is needed.
         AsdmDeviceUtils.addComment(deltas, formatPortLabel(SSH_PROTOCOL, port));
      }

      // The container's own deltas are added after the port command.
      super.generateDelta(crObj, deltas);
   }

   /**
    * Checks if is compatible.
    *
    * @param versString the vers string
    * @param makeString the make string
    * @return true, if is compatible
    */
   public boolean isCompatible(String versString, String makeString) {
      return true;
   }

   /**
    * Gets the port.
    *
    * @return the port
    */
   public int getPort() {
      return port;
   }

   /**
    * Sets the port.
    *
    * @param arg the new port
    */
   public void setPort(int arg) {
      if (!isValidPort(arg)) {
         // An out-of-range port throws before anything changes.
         throw new IllegalArgumentException();
      }
      // Setting the current port again leaves the modified flag untouched.
      if (this.port != arg) {
         this.port = arg;
         setModified();
      }
   }
}
