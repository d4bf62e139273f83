package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.ModelList;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Enumeration;
import java.util.Vector;

@JsonAutoDetect(
        fieldVisibility = JsonAutoDetect.Visibility.NONE,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility  = JsonAutoDetect.Visibility.NONE)

public class TunnelGroupMapSettings extends ModelList {

    @JsonProperty(value = "useCertRules")
    private boolean useCertRules = false;
    @JsonProperty(value = "useCertOU")
    private boolean useCertOu = true;
    @JsonProperty(value = "useIkeId")
    private boolean useIkeId = true;
    @JsonProperty(value = "usePeerIp")
    private boolean usePeerIp = true;
    /**
     * This field has no JSON annotation. It travels as the tunnel group returned by
     * getDefaultCertGroup.
     */
    private String defaultGroupName = "DefaultRAGroup";
    private int rulesIndex;
    private int groupMapIndex;

    public TunnelGroupMapSettings() {
    }

    public TunnelGroupMapSettings(ConfigObject obj) {
        super(obj);
        rulesIndex = addSetting(new CertificateMapStore());
        groupMapIndex = addSetting(new TunnelGroupService());
    }

    /**
     * The use* setters mark the object modified only when the value actually changes.
     */
    public void setUseCertRules(boolean b)   {
        if (b != useCertRules)  {
            useCertRules = b;
            setModified();
        }
    }

    public boolean isUseCertRules() {
        return(useCertRules);
    }
    public void setUseCertOu(boolean b)   {
        if (b != useCertOu)  {
            useCertOu = b;
            setModified();
        }
    }

    public boolean isUseCertOu() {
        return(useCertOu);
    }
    public void setUseIkeId(boolean b)   {
        if (b != useIkeId)  {
            useIkeId = b;
            setModified();
        }
    }

    public boolean isUseIkeId() {
        return(useIkeId);
    }
    public void setUsePeerIp(boolean b)   {
        if (b != usePeerIp)  {
            usePeerIp = b;
            setModified();
        }
    }

    public boolean isUsePeerIp() {
        return(usePeerIp);
    }

    /**
     * Sets the default certificate filter group.
     *
     * @param tg The default filter group, expressed as a TunnelGroups.
     */
    @JsonProperty(value = "defaultCertGroup")
    public void setDefaultCertGroup(ConfigObject tg) {
        // Null re-applies the current name, so nothing changes and the object is not marked
        // modified.
        if (tg == null)   {
            setDefaultGroupName(defaultGroupName);
        } else  {
            setDefaultGroupName(((TunnelGroup) tg).getGroupName());
        }
    }

    /**
     * Gets the default cerificate filter group
     *
     * @return The default filter group, as a TunnelGroup object (null
     *  if none exists).
     */
    @JsonProperty(value = "defaultCertGroup")
    @Codec(kind = ObjectType.VPN_TUNNEL_GROUP)
    public ConfigObject getDefaultCertGroup() {
        // Resolves the name against the current device's tunnel groups. The result is null when no
        // group has that name.
        return MainFrameController.currentDevice().getCommandRegistry().getTunnelGroups().getObject(getDefaultGroupName());
    }

    /**
     * Sets the name of the default cerificate filter group
     *
     * @param name The name of the default filter group.
     */
    public void setDefaultGroupName(String name)   {
        String nname = null;

        // Null is stored as "", so null and "" count as the same name, and getDefaultGroupName
        // never returns null.
        if (name == null)
            nname = "";
        else
            nname = name;

        if (! bothEqual(defaultGroupName, nname)) {
            defaultGroupName = nname;
            setModified();
        }
    }

    public String getDefaultGroupName()   {
        return(defaultGroupName);
    }

    public TunnelGroupService getGroupMap()  {
        return((TunnelGroupService) get(groupMapIndex));
    }

    public void setGroupMap(TunnelGroupService tgs) {
        if (! getGroupMap().equals(tgs))
            set(tgs, groupMapIndex);
    }

    public CertificateMapStore getRules() {
        return((CertificateMapStore) get(rulesIndex));
    }

    /**
     * Adds a tunnel-group-map entry for each certificate map rule
     * that has none yet, using the rule's priority and name.
     */
    public void applyRulesToGroupMap() {
        TunnelGroupService tgMap = getGroupMap();
        CertificateMap rule;

        for (Enumeration e = getRules().getValueEnumeration(); e.hasMoreElements(); ) {
            rule = (CertificateMap) e.nextElement();
            // Entries already matched by priority and name are left alone, so calling this again
            // adds nothing new.
            if (! tgMap.groupExists(rule.getPriority(), rule.getName())) {
                tgMap.createGroup(rule.getPriority(), "", rule.getName());
            }
        }
    }

    /**
     * Compares two objects and determines if they are the same. The use*
     * booleans and the default filter group name are tested for equality.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof TunnelGroupMapSettings) {
            TunnelGroupMapSettings z = (TunnelGroupMapSettings) o;
            // super.equals covers the contained settings, the certificate rules and the group map.
            // The fields after it are compared here.
            return (super.equals(o) &&
                    (useCertRules == z.useCertRules) &&
                    (useCertOu == z.useCertOu) &&
                    (useIkeId == z.useIkeId) &&
                    (usePeerIp == z.usePeerIp) &&
                    bothEqual(defaultGroupName, z.defaultGroupName));
        }
        return (false);
    }

    /**
     * Generates lines of Cisco commands to change this object to it new state.
     *
     * @param o The original state of the object (prior to state change).
     * @param commandLines A <code>Vector</code> to which
     *    command lines will be appended.
     * @see ConfigObject#generateDelta
     */
    @Override
    public void generateDelta(ConfigObject o, Vector commandLines) {
        if (o != null && o instanceof TunnelGroupMapSettings) {
            // Deltas for the contained settings are emitted before the flag and default-group
            // commands.
            super.generateDelta(o, commandLines);

            TunnelGroupMapSettings z = (TunnelGroupMapSettings) o;

            // z holds the prior state, and its value is passed before the current one.
            addFlagDelta(commandLines, z.useCertRules, useCertRules, "tunnel-group-map enable rules");
            addFlagDelta(commandLines, z.useCertOu, useCertOu, "tunnel-group-map enable ou");
            addFlagDelta(commandLines, z.useIkeId, useIkeId, "tunnel-group-map enable ike-id");
            addFlagDelta(commandLines, z.usePeerIp, usePeerIp, "tunnel-group-map enable peer-ip");
            addStringDeltaSimple(commandLines, z.defaultGroupName, defaultGroupName, "tunnel-group-map default-group {0}");
            return;
        }
        // A null or foreign prior state is rejected, so a delta always has an old state to compare
        // against.
        throw new IllegalArgumentException();
    }
}
