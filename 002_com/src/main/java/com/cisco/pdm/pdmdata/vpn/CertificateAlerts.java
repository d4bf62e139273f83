package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.crypto.CaAlertExpiration;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

/**
 * The certificate expiration alerts as the REST API shows them (rest/certificate
 * CertificateAlertsResource): the first alert, in days before a certificate expires, and the repeat
 * interval of the later alerts, in days. The device keeps the two numbers in the CA alert
 * expiration setting (pdmdata.crypto.CaAlertExpiration, "crypto ca alerts expiration begin N repeat
 * M"); this object only carries them in and out. It is a model object, as the agent's PUT wants the
 * stored object to be (it applies a clone of it again in the new context), that writes no lines
 * itself.
 */
public class CertificateAlerts extends ConfigObject
{
    /** The ranges the CLI grammar accepts (crypto/CaServerConfig: begin 1..90, repeat 1..14). */
    public static final int MIN_VALUE = 1;
    public static final int MAX_FIRST_ALERT = 90;
    public static final int MAX_SECOND_ALERT = 14;

    /** The agent's JSON mapper detects no member by itself: each value is named as the API names it. */
    @JsonProperty("firstAlertValue")
    private int firstAlertValue = CaAlertExpiration.DEFAULT_EXPIRATION_BEGIN;
    @JsonProperty("secondAlertValue")
    private int secondAlertValue = CaAlertExpiration.DEFAULT_EXPIRATION_REPEAT;

    public CertificateAlerts()
    {
    }

    /** The values of a device's setting. */
    public CertificateAlerts(CaAlertExpiration setting)
    {
        if (setting != null)
        {
            firstAlertValue = setting.getExpirationBegin();
            secondAlertValue = setting.getExpirationRepeat();
        }
    }

    public int getFirstAlertValue()
    {
        return firstAlertValue;
    }

    public void setFirstAlertValue(int firstAlertValue)
    {
        this.firstAlertValue = firstAlertValue;
    }

    public int getSecondAlertValue()
    {
        return secondAlertValue;
    }

    public void setSecondAlertValue(int secondAlertValue)
    {
        this.secondAlertValue = secondAlertValue;
    }

    @Override
    public void generateDelta(ConfigObject other, Vector<ConfigSetting> delta)
    {
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> delete)
    {
    }

    /** Writes both values onto the device's setting (which marks itself modified on a change). */
    public void applyTo(CaAlertExpiration setting)
    {
        setting.setExpirationBegin(firstAlertValue);
        setting.setExpirationRepeat(secondAlertValue);
    }

    /**
     * Checks the submitted object (obj) against the CLI ranges; each value out of range adds an
     * INVALID-INPUT error naming the attribute. The operation and the stored object are not used.
     */
    public boolean validate(CertificateAlerts obj, ErrorResponse errors, String operation, CertificateAlerts stored)
    {
        boolean valid = true;
        if (obj.firstAlertValue < MIN_VALUE || obj.firstAlertValue > MAX_FIRST_ALERT)
        {
            errors.addErrorEntry("Error", "INVALID-INPUT", "firstAlertValue",
                    "The first alert must be between " + MIN_VALUE + " and " + MAX_FIRST_ALERT + " days.");
            valid = false;
        }
        if (obj.secondAlertValue < MIN_VALUE || obj.secondAlertValue > MAX_SECOND_ALERT)
        {
            errors.addErrorEntry("Error", "INVALID-INPUT", "secondAlertValue",
                    "The repeat interval must be between " + MIN_VALUE + " and " + MAX_SECOND_ALERT + " days.");
            valid = false;
        }
        return valid;
    }
}
