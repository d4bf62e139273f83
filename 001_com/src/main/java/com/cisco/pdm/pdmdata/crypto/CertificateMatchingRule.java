/*
 * Models one certificate matching rule as seen through the REST API. It pairs a CertificateMap,
 * which carries the priority, the map name and the match criteria, with a CertificateGroupMap that
 * links the same priority and name to a tunnel group name. The JSON constructor builds both halves
 * from one set of inputs. The getters read the name, priority and criteria back from the map half.
 * The tunnel group object is looked up by name on the current device each time it is read.
 * validate gathers errors from the rule itself and from each criterion.
 */
package com.cisco.pdm.pdmdata.crypto;

import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.rest.model.DuplicateException;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.rest.codec.Codec;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

public class CertificateMatchingRule extends ConfigObject {

    CertificateMap ruleMapKey;
    CertificateGroupMap tunnelGroupRef;

    @JsonCreator
    public CertificateMatchingRule (@JsonProperty ("mapName") String name,
            @JsonProperty ("priority") int priority,
            @JsonProperty ("tunnelGroup") ConfigObject tunnelGroup) {

        // The map half and the group-link half are built from the same priority and name, so both
        // describe the same rule.
        ruleMapKey = new CertificateMap(priority, name);
        // A null tunnelGroup leaves the link with an empty group name. A non-null value must be a
        // TunnelGroup, or the cast below throws ClassCastException.
        String tunnelGroupName = "";
        if (tunnelGroup != null) {
            tunnelGroupName = ((TunnelGroup)tunnelGroup).getGroupName();
        }
        tunnelGroupRef = new CertificateGroupMap(priority, tunnelGroupName, name);
    }

    public CertificateMatchingRule(CertificateMap ruleMapKey, CertificateGroupMap tunnelGroupRef) {
        this.ruleMapKey = ruleMapKey ;
        this.tunnelGroupRef = tunnelGroupRef ;
    }

    public CertificateMap getRuleMapKey () {
        return ruleMapKey;
    }

    public CertificateGroupMap getTunnelGroupKey () {
        return tunnelGroupRef;
    }

    @JsonProperty ("mapName")
    public String getMapName() {
        return ruleMapKey.getName();
    }

    @JsonProperty ("priority")
    public int getPriority() {
        return ruleMapKey.getPriority();
    }

    @JsonProperty ("ruleCriteria")
    public List<CertificateMapRule> getRuleCriteria() {
        // Builds a fresh list on each call, so adding entries to or removing entries from the
        // returned list leaves the map's own collection unchanged.
        List<CertificateMapRule> certMapRuleList = new ArrayList<>();
        for (CertificateMapRule rule : (Collection<CertificateMapRule>) ruleMapKey.getObjects()){
            certMapRuleList.add(rule);
        }
        return certMapRuleList;
    }

    @JsonProperty ("ruleCriteria")
    public void setRuleCriteria (List<CertificateMapRule> ruleCriteria) {
        // Each incoming criterion is rebuilt with this rule's priority and map name, so criteria
        // sent without those values end up under this map. Criteria already in the map are kept,
        // not cleared.
        for (int index = 0; index < ruleCriteria.size(); index++)  {
            CertificateMapRule rule = ruleCriteria.get(index);
            ruleMapKey.addRule(new CertificateMapRule(ruleMapKey.getPriority(), ruleMapKey.getName(), rule.getField(), rule.getFieldComponent(), rule.getOperator(), rule.getValue()));
        }
    }

    @JsonProperty ("tunnelGroup")
    @Codec(kind = ObjectType.VPN_TUNNEL_GROUP)
    public ConfigObject getTunnelGroup () {
        // Resolves the group by the stored name on the device that is current when this is called.
        // The result follows that device's registry, not a reference held by this rule.
        return MainFrameController.currentDevice().getCommandRegistry().getTunnelGroups().get3(tunnelGroupRef.getGroupName());
    }

    @Override
    public String getDMObjectKeyForRestApi() {
        // The rule's REST key is the group link's key, which is also the key reported in the
        // duplicate error in validate.
        return tunnelGroupRef.getDMObjectKeyForRestApi();
    }

    @Override
    public ObjectType getKind () {
        return ObjectType.VPN_CERT_MATCHING_RULE;
    }

    public boolean validate (ErrorResponse errors, String componentName) throws ResourceException2 {

        boolean mapNameCheck = true;
        // Any component name other than "EDIT" in any letter case, null included, runs the
        // create-time checks.
        if (!"EDIT".equalsIgnoreCase(componentName)) {

            // A duplicate group link throws at once instead of being added to errors, so none of
            // the checks below run.
            if (MainFrameController.currentDevice().getCommandRegistry().getIsakmpSettings().getGroupMap().existsGroup(this.getTunnelGroupKey())) {
                throw new DuplicateException("DUPLICATE", this.getTunnelGroupKey().getDMObjectKeyForRestApi());
            }

            // Accepts 1 through 65535 inclusive; for example 0 and 65536 are both reported.
            if (getPriority() < 1 || getPriority() > 65535) {
                errors.addMessage("Error", "INVALID RULE PRIORITY", "invalid rule priority", null);
                mapNameCheck = false;
            }

            if (getMapName().length() > 254) {
                errors.addMessage("Error", "INVALID MAP NAME", "invalid rule map name", null);
                mapNameCheck = false;
            }
        } else if ("EDIT".equalsIgnoreCase(componentName) && !getMapName().equalsIgnoreCase(this.getMapName())
                && getPriority() == this.getPriority() ) {
            errors.addMessage("Error", "CAN'T EDIT PRIORITY AND MAP NAME", null, "The priority and map name can't be edited.");
            mapNameCheck = false;
        }

        //check criteria
        List<CertificateMapRule> certificateMapRuleList = this.getRuleCriteria();
        boolean criteriaCheck = true;
        // Every criterion is validated even after one fails, so errors receives all messages;
        // criteriaCheck ends false if any criterion fails.
        for (int index = 0; index < certificateMapRuleList.size(); index++) {
            CertificateMapRule rule = certificateMapRuleList.get(index);
            boolean result = rule.validate(errors, componentName);
            criteriaCheck  = criteriaCheck && result ? true : false;
        }

       return mapNameCheck && criteriaCheck ? true : false;
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> _rtn) {

    }

    @Override
    public void generateDelta(ConfigObject _old, Vector<ConfigSetting> _rtn) {

    }
}
