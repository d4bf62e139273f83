package com.cisco.pdm.headless.startup;

import com.cisco.pdm.cli2.ConfigLoader;

import org.apache.log4j.Logger;

/**
 * Check to see if configuration is out of sync, i.e. can be reloaded.
 */
public class ConfigSync {

  private Logger log = Logger.getLogger("com.cisco.pdm.headless.startup");

  public void reset() {
  }

  /**
   * Check to see if we can reload config for given ContextConfig and reload it if so.
   *
   * @param config ContextConfig to check, or null for the current context
   * @return true if the context was reloaded, false otherwise
   */
  public boolean checkConfig(ApiStartup.ContextState config) {
    // A null argument falls back to the current context, and isValid is then called on it, so a
    // current context must exist.
    ApiStartup.ContextState current = config;
    if (current == null) {
      current = ApiStartup.getInstance().getCurrentContext();
    }
    checkSyncState(current);
    // checkSyncState sets this flag when the device checksum differs from the loaded one, so true
    // here means reload.
    if (current.isLoaded()) {
      ApiStartup.getInstance().reloadContext(current);
      return true;
    }
    return false;
  }

  /**
   * Check config synchronization state of a context and schedule for reload if out of sync
   *
   * @param current context we are checking
   */
  private void checkSyncState(ApiStartup.ContextState current) {
    try {
      if (current != null && current.getSecondaryConfig() != null) {
        // A context that is already flagged skips the checksum read.
        boolean recheck = !current.isLoaded();
        if (recheck) {
          String checksum = ApiStartup.getInstance().readChecksum(current.getDevice());
          // A null checksum from the device never flags the context.
          if (checksum != null && !checksum.equals(current.getUrl())) {
            log.debug("Configuration out of sync! loaded config checksum: " + current.getUrl() + "; curent checksum:  " + checksum);
            current.setLoaded(true);
          }
        }
      }
    } catch (Exception e) {
      // Errors are logged and swallowed, leaving the flag as it was.
      log.error(e.getMessage(), e);
    }
  }

  /**
   * Check to see if the system configuration is out of sync and reload it if so.
   *
   * @param config ContextConfig to use, or null for the current context
   * @return true if the system context was reloaded, false otherwise
   */
  public boolean syncConfig(ApiStartup.ContextState config) {
    ApiStartup instance = ApiStartup.getInstance();
    ApiStartup.ContextState current = config;
    if (current == null) {
      current = instance.getCurrentContext();
    }
    checkSystemSync(current);
    // checkSystemSync sets ready when the system checksum differs from the loaded one.
    if (instance.isConfigChanged()) {
      // Reloads the system context over the given context's connection, with no ConfigLoader.
      instance.loadSystemConfig(current.getDevice(), (ConfigLoader) null, current);
      return true;
    }
    return false;
  }

  private void checkSystemSync(ApiStartup.ContextState currentContext) {
    ApiStartup instance = ApiStartup.getInstance();
    // The checksum is read over the session returned by chainCancelled() on the context
    // connection.
    try {
      //read system config checksum
      String checksum = instance.readChecksum(currentContext.getDevice().chainCancelled());

      // Compared with the loaded system checksum; a null read leaves readiness unchanged.
      if (checksum != null && !checksum.equals(instance.getChecksum())) {
        log.debug("System configuration out of sync! loaded config checksum: " + instance.getChecksum() + "; curent checksum: " + checksum);
        instance.setConfigChanged(true);
      }
    } catch (Exception e) {
      log.error(e.getMessage(), e);
    }
  }
}
