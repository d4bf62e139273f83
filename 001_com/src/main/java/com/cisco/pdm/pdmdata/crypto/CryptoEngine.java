/*
 * Models two global crypto engine settings, large-modulus acceleration and accelerator bias, as
 * child settings of a list, and maps the bias to and from a JSON "acceleratorBias" property. The
 * no-argument constructor registers both children and keeps their indexes, which the accessors
 * then use to fetch them. The JSON constructor rejects a bias on devices that do not accept the
 * crypto engine command, and validateAcceleratorBias checks the value separately.
 */
package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.model.BooleanSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.EnumSetting;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParseException;

/**
 * *************************************************************
 * *************************************************************
 * *************************************************************
 *
 * NO CONFIG MODE commands in here.
 *
 * ****************************************************************
 * ****************************************************************
 * ****************************************************************
 *
 */
public class CryptoEngine extends ModelList<ConfigObject>
{
    private int largeModAccelIndex;
    private int acceleratorBiasIndex;

    CryptoEngine()
    {
        // add3 returns the position of the new child, and the getters reach these settings only
        // through the two saved indexes.
        largeModAccelIndex = add3(new BooleanSetting("crypto engine large-mod-accel"));
        acceleratorBiasIndex = add3(new AcceleratorBiasSetting());
    }

    @JsonCreator
    public CryptoEngine(
            @JsonProperty("acceleratorBias") final String acceleratorBias
    )
    throws JsonParseException {
        this();
        // A missing bias skips the device check, so JSON without the property is accepted on any
        // device; the null is still passed to setAcceleratorBias.
        if (acceleratorBias != null && !AsdmDeviceUtils.isCommandAccepted("crypto engine")) {
            throw new JsonParseException("Do not specify cryptoEngine, it is not supported on this device.", null);
        }
        setAcceleratorBias(acceleratorBias);
    }

    public BooleanSetting getLargeModAccel()
    {
        return (BooleanSetting) get(largeModAccelIndex);
    }

    public EnumSetting getAcceleratorBiasSetting()
    {
        return (EnumSetting) get(acceleratorBiasIndex);
    }

    @JsonProperty("acceleratorBias")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String getAcceleratorBias()
    {
        return getAcceleratorBiasSetting().getValue();
    }

    @JsonProperty("acceleratorBias")
    public void setAcceleratorBias(final String acceleratorBias)
    {
        getAcceleratorBiasSetting().setValue(acceleratorBias);
    }

    public boolean validateAcceleratorBias(final ErrorResponse errr, final String requestType)
    {
        final String acceleratorBias = getAcceleratorBias();
        boolean result = true;

        // Matching ignores case, so "SSL" passes; a null bias matches none of the three values and
        // is reported as INVALID-INPUT.
        if (  !"ipsec".equalsIgnoreCase(acceleratorBias)
           && !"balanced".equalsIgnoreCase(acceleratorBias)
           && !"ssl".equalsIgnoreCase(acceleratorBias)) {
            errr.addMessage("Error", "INVALID-INPUT", "acceleratorBias",
                   "acceleratorBias must be either 'ipsec',  'balanced', or 'ssl'");
            result = false;
        }
        return result;
    }

    private static class AcceleratorBiasSetting extends EnumSetting
    {
        private static final String[] ACCELERATOR_BIAS_VALUES = {"balanced", "ipsec", "ssl" };

        AcceleratorBiasSetting()
        {
            // "balanced" is the default bias, one of the three allowed values.
            super("crypto engine accelerator-bias", "balanced", ACCELERATOR_BIAS_VALUES);
        }

        public AcceleratorBiasSetting(String command, String defaultValue, String[] values)
        {
            super(command, defaultValue, values);
        }
    }
}
