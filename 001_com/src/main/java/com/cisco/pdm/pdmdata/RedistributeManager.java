package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;

import java.util.Enumeration;

/**
 * The route health injection entries (RouteRedistribution) written under route-inject mode. At
 * most one entry exists per redistribute type.
 */
public class RedistributeManager extends KeyedCollection<ConfigObject> {

    public RedistributeManager(ConfigObject owner) {
        super(owner);
    }

    /**
     * @return the entry of the given redistribute type, or null if there is none
     */
    public RouteRedistribution findRuleByType(int type) {
        for (Enumeration e = getValueEnumeration(); e.hasMoreElements();) {
            RouteRedistribution rule = (RouteRedistribution) e.nextElement();
            if (rule.getType() == type) {
                return rule;
            }
        }
        return null;
    }
}
