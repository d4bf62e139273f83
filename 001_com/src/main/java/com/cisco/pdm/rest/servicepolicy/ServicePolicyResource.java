/*
 * Manages service policy rules attached to one interface. Each rule is addressed by a parent id
 * list: the first entry is the interface name, and the second, when present, is the rule's
 * class-map name. Reads walk the interface's ServicePolicy and its PolicyMap, and findPolicy
 * matches rules by class name. Create and update register the rule's class map in the device's
 * class-map table and add the rule to the policy map; create builds a policy map and a
 * ServicePolicy when the interface has none. Delete removes the class from the map, and drops it
 * from the class-map table only when no other active interface or the global policy still lists
 * it.
 */
package com.cisco.pdm.rest.servicepolicy;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.policy.ClassMap;
import com.cisco.pdm.pdmdata.policy.ConfigObject;
import com.cisco.pdm.pdmdata.policy.PolicyMap;
import com.cisco.pdm.pdmdata.policy.ServicePolicy;
import com.cisco.pdm.pdmdata.policy.ServicePolicyRule;
import com.cisco.pdm.rest.apidoc.Api;
import com.cisco.pdm.rest.apidoc.Operation;
import com.cisco.pdm.rest.apidoc.Param;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ResourceException2;
import com.cisco.pdm.ui.MainFrameController;

import java.util.ArrayList;
import java.util.List;

@Api(tags = { 
        "localservicepolicy2.json", 
        "localservicepolicy3.json", 
        "localservicepolicy4.json", 
        "localservicepolicy5.json",
        "localservicepolicy6.json"
}, params = @Param(name = "interfaceId", location = "path"))
public class ServicePolicyResource extends BaseResource<ServicePolicyRule> {

    @Override
    public Class<ServicePolicyRule> getEntityClass() {
        return ServicePolicyRule.class;
    }

    @Operation(path = "GETALL", operationId = "")
    @Override
    public Object getAllAtLevel(List<String> parentIds, ErrorResponse error) throws ResourceException2 {
        // parentIds -> iface name

        //
        // Rules on a single local policy map
        //

        if (parentIds.isEmpty()) { // invalid case 
            // With no parent ids there is no interface to resolve, so null is returned without a
            // message.
            return null;
        }

        // An unknown interface yields an UNKNOWN-INTERFACE message and a null result.
        if (null == MainFrameController.currentDevice().getInterface(parentIds.get(0))) {
            error.addMessage("Error", "UNKNOWN-INTERFACE", "servicepolicy", "There is no such interface " + parentIds.get(0));
            return null;
        }

        ServicePolicy policy = MainFrameController.currentDevice().getServicePolicy(parentIds.get(0));

        if (policy != null) {
            // Two ids select one rule by class name; a single id lists the filtered rules.
            if (parentIds.size() == 2) {
                return findPolicy(policy, parentIds.get(1));
            } else {
                ArrayList<ServicePolicyRule> result = new ArrayList<>(); 
                if (policy != null && policy.getPolicyMap() != null) {
                    for (ServicePolicyRule rule : policy.getPolicyMap().getClassMaps()) {
                        // Every rule is marked local and tagged with the interface name before
                        // filtering, whether or not it ends up listed.
                        rule.setLocal(true);
                        rule.setInterfaceId(parentIds.get(0));
                        ClassMap cm = rule.getDefinition();
                        if (cm != null) {
                            // Default-inspection classes are always listed. A class with no
                            // default inspection, no match-any and no access-list match is never
                            // listed.
                            if (cm.getDefaultInspection()) {
                                result.add(rule);
                            }
                            // match-any and match access-list rules are listed when they have no action,
                            // an inspect action or a connections action
                            else if ((cm.getMatchAny() || cm.getMatchAcl() != null)) {
                                ConfigObject[] caos = rule.getActionArray();
                                if (null == caos || caos.length == 0) {
                                    result.add(rule); // display no service rule
                                } else {
                                    for (ConfigObject con : caos) {
                                        if (con.getActionType().equals("inspect") || con.getActionType().equals("connections")) {
                                            result.add(rule);
                                            // One matching action is enough; the break keeps the
                                            // rule from being added twice.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return result;
                } else {
                    // A policy with no policy map lists as empty.
                    return new ArrayList<ServicePolicyRule>();
                }
            }
        } else {
            return new ArrayList<ServicePolicyRule>(); // empty list
        }
    }

    @Operation(path = "GET", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
	@Override
    public Object getAtLevel(List<String> parentIds, ErrorResponse error) throws ResourceException2 {
        //
        // Retrieve a rule based on parent id and object id
        //

        if (parentIds.isEmpty()) { // invalid case 
            return null;
        }

        if (null == MainFrameController.currentDevice().getInterface(parentIds.get(0))) {
            error.addMessage("Error", "UNKNOWN-INTERFACE", "servicepolicy", "There is no such interface " + parentIds.get(0));
            return null;
        }

        ServicePolicy policy = MainFrameController.currentDevice().getServicePolicy(parentIds.get(0));

        if (parentIds.size() == 2) {
            // Only a two-id path returns a rule; findPolicy returns null for a null policy.
            return findPolicy(policy, parentIds.get(1));
        } else {
            return null;
        }
    }

    @Operation(path = "POST", operationId = "", params = @Param(type = ServicePolicyRule.class, location = "body"))
    @Override
	public void createAtLevel(List<String> parentIds, ServicePolicyRule object, ErrorResponse error) throws ResourceException2 {

        // An empty id list returns without touching the configuration.
        if (parentIds.size() == 0) {
            return;
        }

        if (null == MainFrameController.currentDevice().getInterface(parentIds.get(0))) {
            // Unlike the GET handlers, an unknown interface here throws ResourceException2.
            throw new ResourceException2("There is no such interface " + parentIds.get(0));
        }

        // A rule that already carries an error detail is skipped without any change to the
        // configuration.
        if (object.getErrorDetail() != null) {
            return;
        }

        ServicePolicy policy = MainFrameController.currentDevice().getServicePolicy(parentIds.get(0));

        // The rule's class map is registered in the device's class-map table first, on both the
        // existing-policy and new-policy paths.
        MainFrameController.currentDevice().getClassMapTable().add2(object.getDefinition());

        if (policy != null) {
            PolicyMap pm = policy.getPolicyMap();
            if (pm == null) {
                // error policy map object is not there
                error.addMessage("Error", "NO-POLICY-MAP", "servicepolicy", "There is no policy map ");
                throw new ResourceException2("NO-POLICY-MAP");
            }
            // An existing map receives the rule through both addClass and add2; a new map below
            // receives it through addClass only.
            pm.addClass(object);
            pm.add2(object);
        } else {
            // no service policy on the interface yet: create one around a new or existing policy map
            String pname = parentIds.get(0) + "_policy";
            PolicyMap pm = MainFrameController.currentDevice().findNatRule(pname);
            if (pm == null) {
                pm = MainFrameController.currentDevice().createPolicyMap(pname);
            }

            ServicePolicy new_policy = new ServicePolicy(pm);
            pm.addClass(object);
            // Attaches the new ServicePolicy to the interface by name, so later getServicePolicy
            // calls for it find this map.
            MainFrameController.currentDevice().setExtensionByName(parentIds.get(0), new_policy);
        }
    }

    @Operation(path = "PUT", operationId = "/{objectId}", params = {
            @Param(name = "objectId", location = "path"),
            @Param(type = ServicePolicyRule.class, location = "body") })
    @Override
    public void updateAtLevel(List<String> parentIds, ServicePolicyRule object,
            ErrorResponse error) throws ResourceException2 {

        // parentIds.get(1) is read below, so the path must carry both the interface name and the
        // class name.
        if (null == MainFrameController.currentDevice().getInterface(parentIds.get(0))) {
            throw new ResourceException2("There is no such interface " + parentIds.get(0));
        }

        if (object.getErrorDetail() != null) {
            return;
        }

        ServicePolicy servicePolicy = MainFrameController.currentDevice().getServicePolicy(parentIds.get(0));

        MainFrameController.currentDevice().getClassMapTable().add2(object.getDefinition());

        if (servicePolicy != null) {
            PolicyMap pm = servicePolicy.getPolicyMap();
            /*
             * It gets stored by name, we are in trouble if user proceeds to change the name 
             * in the table and then does 'get' on that class map.
             */
            if (!object.getDefinition().getClassName().equals(parentIds.get(1))) {
                // Example: a body whose class is named "web", sent to the "http" id, is renamed
                // "http" and stored under "http".
                object.getDefinition().setClassName(parentIds.get(1));
                MainFrameController.currentDevice().getClassMapTable().put2(parentIds.get(1), object.getDefinition());
            }

            // The stored rule is read back with the same ids. When both rules have a match type
            // and the two differ, the definition is stored again under the class name.
            ServicePolicyRule existingRule = (ServicePolicyRule) getAtLevel(parentIds, error);

            if (existingRule != null && existingRule.getMatchTypeValue() != null && object.getMatchTypeValue() != null){
                if (!existingRule.getMatchTypeValue().equals(object.getMatchTypeValue())) {
                    MainFrameController.currentDevice().getClassMapTable().put2(parentIds.get(1), object.getDefinition());
                }
            }

            // The rule is written only when the interface already has a service policy; otherwise
            // the update changes only the class-map table.
            pm.add2(object);

        }
    }

    @Operation(path = "DELETE", operationId = "/{objectId}", params = @Param(name = "objectId", location = "path"))
	@Override
    public void deleteAtLevel(List<String> parentIds, ErrorResponse error) throws ResourceException2 {

        //
        // Two parts here. First remove from the policy map. Then check if the
        // class can be removed as well.

        Firewall config = MainFrameController.currentDevice();

        // Counts other users of the class name; zero means its class map can be removed from the
        // table.
        int count = 0;
        List<FirewallInterface> interfaces;

        ArrayList<ServicePolicyRule> list_policies = new ArrayList<ServicePolicyRule>();
        ArrayList<String> interfaceNames = new ArrayList<String>();

        if (null == config.getInterface(parentIds.get(0))) {
            error.addMessage("Error", "UNKNOWN-INTERFACE", "servicepolicy", "There is no such interface " + parentIds.get(0));
            return;
        }

        ServicePolicy servicePolicy = config.getServicePolicy(parentIds.get(0));

        if (servicePolicy != null) {
            PolicyMap pm = servicePolicy.getPolicyMap();
            if (pm != null) {
                // When size5() reports 1 and the class is in the map, the policy map is dropped from
                // the device's policy maps before the class is removed from it.
                if (servicePolicy.getPolicyMap().size5() == 1 && findPolicy(servicePolicy, parentIds.get(1)) != null) {
                    MainFrameController.currentDevice().getPolicyMaps().removeObject(pm);
                }
                pm.removeClass(parentIds.get(1));

                // interfaceNames is reused as a one-element parent id list for each active unit,
                // so getAllAtLevel lists that unit's rules.
                interfaces = java.util.Arrays.asList(config.getActiveUnits());
                for (FirewallInterface iface : interfaces) {
                    if (interfaceNames != null) {
                        interfaceNames.clear();
                    }
                    interfaceNames.add(iface.getNameIf());
                    // skip the interface the rule is being deleted from
                    if (iface.getNameIf().equals(parentIds.get(0))) {
                        continue;
                    }

                    // Whether another interface uses the class is judged from getAllAtLevel's
                    // filtered listing for that interface.
                    list_policies = (ArrayList<ServicePolicyRule>) getAllAtLevel(interfaceNames, error);
                    if (list_policies != null) {
                        for (ServicePolicyRule policy : list_policies) {
                            ClassMap tmp = policy.getDefinition();
                            if (tmp.getClassName().equals(parentIds.get(1))) {
                                count++;
                                break; // now we know the class name is still in use
                            }
                        }
                    }
                }

                // Check with global policy
                ServicePolicy global = config.getGlobalPolicy();
                // The global policy is checked only when no interface still uses the class.
                if (count == 0 && global != null) {
                    List<ServicePolicyRule> globalSPRs = global.getPolicyMap().getClassMaps();
                    if (globalSPRs != null) {
                        for (ServicePolicyRule policy : globalSPRs) {
                            ClassMap tmp = policy.getDefinition();
                            if (tmp.getClassName().equals(parentIds.get(1))) {
                                count++;
                                break; // now we know the class name is still in use
                            }
                        }
                    }
                }

                if (count == 0) {
                    // The class map leaves the device table only when nothing else uses it.
                    config.getClassMapTable().remove2(parentIds.get(1));
                }
                // When isEmpty4 reports the map empty after the removal, the service policy is
                // detached from the interface.
                if (pm.isEmpty4()) {
                    MainFrameController.currentDevice().setExtensionByName(parentIds.get(0), null);
                }
            }
        }
    }

    @Override
    public boolean validateAtLevelOperation(List<String> parentIds, ServicePolicyRule object,
            ErrorResponse error, String operation, ServicePolicyRule preUpdateObject) {

        boolean isValid = true;

        // On EDIT the rule name is fixed. Because of the &&, validateRule runs only when this name
        // check passes.
        if ("EDIT".equalsIgnoreCase(operation)) {
            if (!object.getRuleName().equals(preUpdateObject.getRuleName())) {
                error.addMessage("Error",
                        "SERVICE-POLICY-RULE-NAME-EMPTY", "name",
                        "Service policy rule name cannot be edited.");
                isValid = false;
            }
        }

        return isValid && object.validateRule(parentIds, error, operation);
    }

    // Linear scan that returns the first rule whose class name equals className, or null for a
    // null policy, a missing map or no match; each rule visited is marked local.
    private ServicePolicyRule findPolicy(ServicePolicy policy, String className) {

        if (policy != null && policy.getPolicyMap() != null) {
            for (ServicePolicyRule rule : policy.getPolicyMap().getClassMaps()) {
                rule.setLocal(true);
                ClassMap cm = rule.getDefinition();
                if (cm != null) {
                    if (cm.getClassName().equals(className)) {
                        return rule;
                    }
                }
            }
        }
        return null;
    }
}
