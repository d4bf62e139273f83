/*
 * Models the crypto engine settings as an attribute list holding a large-mod-accel flag and an
 * accelerator-bias choice. The list positions are recorded at construction and used by the typed
 * getters. The JSON creator rejects a bias on devices without crypto engine support and then
 * stores the value. validate accepts only ipsec, balanced or ssl, in any letter case.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.FlagAttribute;
import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.pdmdata.model.StringArrayAttribute;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParseException;

/** 
 * Holds the crypto engine accelerator bias and the large-mod-accel flag.
 */
public class CryptoAccelerator extends ObjectList<AbstractDMObject> {
  /**
   * List positions returned by add2, used by the getters to fetch each attribute back with get.
   */
  private int engineIndex;
  private int biasIndex;
  
  CryptoAccelerator() {
    engineIndex = add2(new FlagAttribute("crypto engine large-mod-accel"));
    biasIndex = add2(new AcceleratorBias());
    
  }

  @JsonCreator
  public CryptoAccelerator(
      @JsonProperty("acceleratorBias") String acceleratorBias) throws JsonParseException {
    // Runs the no-arg constructor first so both attributes exist before the bias is set on them.
    this();

    // A null bias skips the support check and is passed to setAcceleratorBias as is.
    if(acceleratorBias != null) {
      if(!AsdmDeviceUtils.isSupported("crypto engine")) {
        throw new JsonParseException("Do not specify cryptoEngine, it is not " + 
              "supported on this device.", null);
      }
    }
    this.setAcceleratorBias(acceleratorBias);
  }
  
  public FlagAttribute getEngineFlag() {
    return ((FlagAttribute) get(engineIndex));
  }
  
  public StringArrayAttribute getBiasAttribute() {
    return ((StringArrayAttribute) get(biasIndex));
  }
  
  @JsonProperty("acceleratorBias")
  @JsonInclude(JsonInclude.Include.NON_NULL)
  public String getAcceleratorBias() {
    return this.getBiasAttribute().getValue();
  }
  
  @JsonProperty("acceleratorBias")
  public void setAcceleratorBias(String bias) {
    this.getBiasAttribute().setValue(bias);
  }
  
  public boolean validate(ErrorResponse erc, String changeType){
    String acceleratorBias = this.getAcceleratorBias();
    // A null bias matches none of the three names, so it is reported as invalid.
    if(!"ipsec".equalsIgnoreCase(acceleratorBias) && 
       !"balanced".equalsIgnoreCase(acceleratorBias) &&
       !"ssl".equalsIgnoreCase(acceleratorBias)) {
      erc.addErrorEntry("Error", "INVALID-INPUT", "acceleratorBias", 
            "acceleratorBias must be either 'ipsec', " + 
            " 'balanced', or 'ssl'");
      return false;
    }
    return true;
  }
  
  private static class AcceleratorBias extends StringArrayAttribute {
    /**
     * Allowed bias values; the no-arg constructor gives the attribute the keyword shown and
     * balanced as its default.
     */
    private final static String[] biasValues = new String[] {"balanced", "ipsec", "ssl"};
    
    AcceleratorBias() {
      super("crypto engine accelerator-bias", "balanced", biasValues);
    }
    
    public AcceleratorBias(String keyword, String defaultValue, String[] values) {
      super(keyword, defaultValue, values);
    }
  }
  
}
