/*
 * Holds the tunnel-group-map settings: four enable flags, a default group name, and two child
 * lists, certificate maps and certificate rules, which the parent-taking constructor adds. JSON
 * covers only the annotated members, because auto-detection is turned off. addMissingRules makes
 * sure every certificate map has a matching rule. generateDelta writes the child deltas first,
 * then the flag lines and the default-group line.
 */
package com.cisco.pdm.pdmdata.vpn;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ObjectList;
import com.cisco.pdm.pdmdata.tunnelgroup.TunnelGroup;
import com.cisco.pdm.rest.annotation.ConfigAttribute;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Enumeration;
import java.util.Vector;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE,
                getterVisibility = JsonAutoDetect.Visibility.NONE,
                isGetterVisibility = JsonAutoDetect.Visibility.NONE,
                setterVisibility = JsonAutoDetect.Visibility.NONE)
public class TunnelGroupMap extends ObjectList {

    @JsonProperty("useCertRules")
    private boolean useCertRules = false;

    @JsonProperty("useCertOU")
    private boolean useCertOu = true;

    @JsonProperty("useIkeId")
    private boolean useIkeId = true;

    @JsonProperty("usePeerIp")
    private boolean usePeerIp = true;

    /**
     * Starts as "DefaultRAGroup"; setDefaultGroup stores a null as "".
     */
    private String defaultGroup = "DefaultRAGroup";


    /**
     * Ids from add2 for the two child lists; they are set only by the parent-taking constructor.
     */
    private int certificateMaps;
    private int certificateRules;

    /**
     * Adds no children, so the list ids stay 0.
     */
    public TunnelGroupMap() {
        
    }

    public TunnelGroupMap(AbstractDMObject parent) {
        super(parent);
        certificateMaps = add2(new CertificateMaps());
        certificateRules = add2(new CertificateRules());
    }

    public void setUseCertRules(boolean value) {
        if (value != useCertRules) {
            useCertRules = value;
            setModified();
        }
    }

    public boolean getUseCertRules() {return this.useCertRules;}


    public void setUseCertOu(boolean value) {
        if (value != useCertOu) {
            useCertOu = value;
            setModified();
        }
    }

    public boolean getUseCertOu() {return this.useCertOu;}


    public void setUseIkeId(boolean value) {
        if (value != useIkeId) {
            useIkeId = value;
            setModified();
        }
    }

    public boolean getUseIkeId() {return this.useIkeId;}

    public void setUsePeerIp(boolean value) {
        if (value != usePeerIp) {
            usePeerIp = value;
            setModified();
        }
    }

    public boolean getUsePeerIp() {return this.usePeerIp;}

    @JsonProperty("defaultCertGroup")
    public void setDefaultCertGroup(AbstractDMObject defaultCertGroup) {
        // A null argument re-applies the current name, which leaves the state unchanged; any
        // non-null argument must be a TunnelGroup, or the cast throws.
        if (defaultCertGroup == null) {
            setDefaultGroup(defaultGroup);
        } else {
            TunnelGroup dfg = (TunnelGroup)defaultCertGroup;
            setDefaultGroup(dfg.getName());
        }
    }

    @JsonProperty("defaultCertGroup")
    @ConfigAttribute(type = ObjectKind.VPN_TUNNEL_GROUP)
    public AbstractDMObject getDefaultCertGroup() {
        // Looks up the tunnel group whose name matches the current default group in the device
        // context.
        return (TunnelGroup)AsdmMainWindow.getFirePowerDevice().getDeviceContext().getTunnelGroups().get(getDefaultGroup());
    }

    public void setDefaultGroup(String value) {
        if (value == null) {
            value = "";
        }
        if (!equalsNullable(defaultGroup, value)) {
            defaultGroup = value;
            setModified();
        }
    }

    public String getDefaultGroup() {return this.defaultGroup;}

    public CertificateRules getCertificateRules() {
        return (CertificateRules)get(certificateRules);
    }
    
    public void setCertificateRules(CertificateRules list) {
    	// The rule list is replaced only when it differs by equals.
    	if(!getCertificateRules().equals(list)) {
    		set(list, certificateRules);
    	}
    }
    
    public CertificateMaps getCertificateMaps() {
        return (CertificateMaps)get(certificateMaps);
    }

    /**
     * Detects certificate map objects that have no rule yet and adds the
     * corresponding rules.
     */
    public void addMissingRules() {
        CertificateRules rules = getCertificateRules();
        for (Enumeration e = getCertificateMaps().valueEnumeration(); e.hasMoreElements(); ) {
            CertificateMap2 certificateMap = (CertificateMap2)e.nextElement();
            // Rules are matched by both index and name; a missing one is added with an empty
            // second argument.
            if (!rules.containsRule(certificateMap.getMapIndex(), certificateMap.getMapName())) {
                rules.addRule(certificateMap.getMapIndex(), "", certificateMap.getMapName());
            }
        }
    }
    
   
    public boolean equals(Object obj) {
        if (null != obj && obj instanceof TunnelGroupMap) {
            TunnelGroupMap other = (TunnelGroupMap)obj;
            // Equal only when the superclass agrees on the children and all flags and the default
            // group match.
            return super.equals(obj) &&
                   this.useCertRules == other.useCertRules &&
                   this.useCertOu == other.useCertOu &&
                   this.useIkeId == other.useIkeId &&
                   this.usePeerIp == other.usePeerIp &&
                   equalsNullable(this.defaultGroup, other.defaultGroup);
        } else {
            return false;
        }
    }

    public void generateDelta(AbstractDMObject obj, Vector deltas) {
        // Needs a non-null old TunnelGroupMap; anything else throws.
        if (obj == null || !(obj instanceof TunnelGroupMap)) {
            throw new IllegalArgumentException();
        }
        // Child deltas for certificate maps and rules come before the flag lines.
        super.generateDelta(obj, deltas);

        TunnelGroupMap old = (TunnelGroupMap)obj;

        // Each flag is compared old against new, with its own CLI keyword.
        addFlagDeltaSimple(deltas, old.useCertRules, this.useCertRules, "tunnel-group-map enable rules");
        addFlagDeltaSimple(deltas, old.useCertOu, this.useCertOu, "tunnel-group-map enable ou");
        addFlagDeltaSimple(deltas, old.useIkeId, this.useIkeId, "tunnel-group-map enable ike-id");
        addFlagDeltaSimple(deltas, old.usePeerIp, this.usePeerIp, "tunnel-group-map enable peer-ip");

        // The new default group fills the {0} placeholder in the command template.
        addValueDeltaSimple(deltas, old.defaultGroup, this.defaultGroup, "tunnel-group-map default-group {0}");
    }

}
