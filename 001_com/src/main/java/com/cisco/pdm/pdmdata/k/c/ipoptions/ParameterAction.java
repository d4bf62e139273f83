package com.cisco.pdm.pdmdata.k.c.ipoptions;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/*
	This is used to store both the parameter name and the action.
*/
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE)
public class ParameterAction {
    public static final String DROP_ACTION = "DROP";
    public static final String ALLOW_ACTION = "ALLOW";
    public static final String CLEAR_ACTION = "CLEAR";

    /**
     * A new instance holds drop until the constructor or setAction replaces it.
     */
    private static final String DEFAULT_ACTION = DROP_ACTION;
    // Parameter name (string) can be a keyword like "basic-security" or an integer (0..255)
    private String parameterName;
    // Action (string) must be allow or drop or clear
    private String action = DEFAULT_ACTION;

    /**
     * Constructor, nominally used by JSON parsing (@Jackson)
     *
     * @param paramName The parameter name to act upon; e.g. "record-route"
     * @param action    One of {@link #DROP_ACTION}, {@link #ALLOW_ACTION} or {@link #CLEAR_ACTION}
     */
    @JsonCreator
    public ParameterAction(@JsonProperty("parameterName") String paramName,
                           @JsonProperty("action") String action) {
        parameterName = paramName;
        // The constructor stores the action text exactly as given, in any case and possibly null;
        // only setAction maps it to one of the constants.
        this.action = action;
    }

    @JsonProperty("parameterName")
    public String getParameterName() {
        return parameterName;
    }

    @JsonProperty("parameterName")
    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    @JsonProperty("action")
    public String getAction() {
        return action;
    }

    @JsonProperty("action")
    public void setAction(String action) {
        // Any text other than "allow" or "clear", in any case, becomes DROP. A null argument
        // throws NullPointerException.
        if (action.equalsIgnoreCase("allow"))
            this.action = ALLOW_ACTION;
        else if (action.equalsIgnoreCase("clear"))
            this.action = CLEAR_ACTION;
        else
            this.action = DROP_ACTION;
    }

    @Override
    public int hashCode() {
        // Only the name is hashed, so objects that are equal always hash alike. A null name throws
        // NullPointerException here.
        return parameterName.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ParameterAction))
            return false;
        if (this == o)
            return true;
        ParameterAction pa = (ParameterAction) o;
        // Two entries are equal only when their names are both null or equal and their action
        // strings match exactly, so "drop" and "DROP" differ.
        if (pa.getParameterName() == null && this.parameterName == null && Objects.equals(pa.getAction(), this.action))
            return true;
        else if (pa.getParameterName() != null && this.parameterName != null && pa.getParameterName().equals(this.parameterName) && Objects.equals(pa.getAction(), this.action))
            return true;
        else
            return false;
    }


}
