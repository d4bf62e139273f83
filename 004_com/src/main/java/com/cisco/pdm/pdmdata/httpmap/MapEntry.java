/*
 * Represents one named entry, such as a method, inside a RequestMethodRule, with its own action
 * and log flag. Its text starts with the parent's type, so the parent must be a RequestMethodRule
 * or the cast throws.
 */
package com.cisco.pdm.pdmdata.httpmap;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;
import java.util.Vector;

public class MapEntry extends HttpRule {
    private String name;

    public MapEntry(ValidatorBase parent, String name) {
        super(parent);
        this.name = name;
    }

    public MapEntry(String name) {
        this(null, name);
    }

    public String getName() {
        return name;
    }

    public String getObjectKey() {
        return name;
    }

    public void collectChanges(Vector messages) {
        String prefix = describe();
        setObjectName(
            ((RequestMethodRule) getParent2()).getObjectName());
        addNewMessage(messages, (new StringBuffer()).append("no ").append(prefix).toString());
    }

    /**
     * Entries are compared by their action and log pair. A null other passes null for both of its
     * parts.
     */
    public void diffAgainst(ValidatorBase other, Vector changes) {
        String prefix = describe();
        if (other != null && !(other instanceof MapEntry)) throw new IllegalArgumentException();
        MapEntry that = (MapEntry) other;
        setObjectName(
            ((RequestMethodRule) getParent2()).getObjectName());
        comparePairsStrict(changes, 
            describeAction(that), 
            describeAction(this), 
            describeLog(that), 
            describeLog(this), 
            (new StringBuffer()).append(prefix).append(" {0} {1}").toString(), 
            (new StringBuffer()).append("no ").append(prefix).toString());
    }

    /**
     * For example, type "request-method rfc" and name "get" give "request-method rfc get", so the
     * removal line reads "no request-method rfc get".
     */
    private String describe() {
        return (new StringBuffer())
            .append(((RequestMethodRule) getParent2()).getType())
            .append(" ")
            .append(name)
            .toString();
    }
}
