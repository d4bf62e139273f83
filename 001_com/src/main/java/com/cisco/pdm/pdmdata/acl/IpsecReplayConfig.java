package com.cisco.pdm.pdmdata.acl;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * IPsec security-association replay settings.
 */
public class IpsecReplayConfig extends ConfigObject {
  protected static final int DEFAULT_WINDOW_SIZE = 64;
  protected int replayWindowSize = DEFAULT_WINDOW_SIZE;
  protected boolean replayDisabled = false;

  /**
   * 
   * Constructor for IpsecReplayConfig
   */
  public IpsecReplayConfig() {
  }

  /**
   * @param replayWindowSize the replay window size
   */
  public void setReplayWindowSize(int replayWindowSize){
    // setModified() runs only when the value actually changes.
    if (this.replayWindowSize != replayWindowSize){
      this.replayWindowSize = replayWindowSize;
      setModified();
    }
  }

  /**
   * @return the replay window size
   */
  public int getReplayWindowSize(){
    return this.replayWindowSize;
  }

  /**
   * @param replayDisabled whether replay checking is disabled
   */
  public void setReplayDisabled(boolean replayDisabled){
    if (this.replayDisabled != replayDisabled){
      this.replayDisabled = replayDisabled;
      setModified();
    }
  }

  /**
   * @return whether replay checking is disabled
   */
  public boolean isReplayDisabled(){
    return replayDisabled;
  }

  /**
   *
   * @see com.cisco.pdm.pdmdata.model.ConfigObject#generateDelete(java.util.Vector)
   */
  // No delete. This command is singular
  public void generateDelete(Vector arg0) {
  }

  /**
   *
   * @see com.cisco.pdm.pdmdata.model.ConfigObject#generateDelta(com.cisco.pdm.pdmdata.model.ConfigObject, java.util.Vector)
   */
  public void generateDelta(ConfigObject arg0, Vector arg1) {
    // arg0 must be an IpsecReplayConfig holding the previous settings.
    IpsecReplayConfig old = (IpsecReplayConfig)arg0;
    // Both sizes are passed as text. The field starts at the default of 64.
    addStringDeltaSimple(arg1, "" + old.replayWindowSize, "" 
                          + replayWindowSize, 
                          "crypto ipsec security-association replay window-size {0}");
    // The disable line is written only when disabling is switched on. Switching it off writes the
    // no form directly.
    if (replayDisabled && !old.replayDisabled)
      addStringDeltaSimple(arg1, "" + old.replayDisabled,
                           "" + replayDisabled,
                           "crypto ipsec  security-association replay disable");
    if (!replayDisabled && old.replayDisabled)
      addLine(arg1, "no crypto ipsec  security-association replay disable");
}
}
