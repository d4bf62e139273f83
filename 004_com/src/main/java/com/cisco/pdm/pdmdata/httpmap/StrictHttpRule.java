/*
 * A rule whose constructor sets the reset action and turns logging on. It has no enabled flag, so
 * only its action and log pair is compared.
 */
package com.cisco.pdm.pdmdata.httpmap;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import java.util.Vector;

public class StrictHttpRule extends HttpRule {
    StrictHttpRule(ValidatorBase parent) {
        super(parent);
        action = getActionNames()[ACTION_RESET];        
        log = true;
    }

    public void collectChanges(Vector messages) {
        return;
    }

    public void diffAgainst(ValidatorBase other, Vector changes) {
        if (other != null && !(other instanceof StrictHttpRule)) throw new IllegalArgumentException();
        StrictHttpRule that = (StrictHttpRule) other;

        setObjectName((new StringBuffer()).append("http-map ").append(((HttpMap)getParent2()).getMapName()).toString());
        // The null last argument means no removal template is supplied for this rule.
        comparePairsStrict(changes, describeAction(that), describeAction(this), describeLog(that), describeLog(this), "strict-http {0} {1}", null);
    }
}
