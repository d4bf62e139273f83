/*
 * Models one policy-map entry that holds either a class-map object, a class-map name with its
 * inline match, or only an inline InspectMatch, plus an optional TypedAction. Most query and
 * generation methods test classMap first, then classMapName, then fall back on matchData, so
 * whichever mode is set decides the result. The two setters keep the modes apart by clearing the
 * other fields. Delta output sets a mode command from the owner's mode command and then hands off
 * to the action. clone gives the copy its own child objects and re-owns the match and action.
 */
package com.cisco.pdm.pdmdata.classmatch;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.codec.Codec;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

/**
 * ClassMatchRule objects are match statements in policy-map configuration where the match
 * references a class-map, or contains the match statement inline.
 */
@JsonIgnoreProperties(value = {"objectId"})
public class ClassMatchRule extends ConfigObject implements MatchCriterion, MessageCodes {
    // Value getMatchType reports for class-map references, in place of the inline match's type.
    private static final String KIND_CLASS = "Class";
    @JsonProperty("classMap")
    @Codec(kind = ObjectType.TYPED_CLASS_MAP)
    protected ClassMap classMap;
    private String classMapName;
    // Set only by the name constructor, from matchData's sequence number; getSequenceNumber
    // returns it when a name but no class-map object is held, and both setters reset it to 0.
    private int matchType;
    @JsonProperty("matchData")
    protected InspectMatch matchData;
    @JsonProperty("actionData")
    protected TypedAction actionData;

    public Object clone() {
        ClassMatchRule cl = (ClassMatchRule) super.clone();
        // Only one of classMap or matchData is cloned; the class-map clone is not re-owned, while
        // the match and action clones get the copy as owner.
        if (classMap != null) {
            cl.classMap = (ClassMap) classMap.clone();
        } else {
            if (matchData != null) {
                cl.matchData = (InspectMatch) matchData.clone();
                cl.matchData.setOwner(cl);
            }
        }
        if (actionData != null) {
            cl.actionData = (TypedAction) actionData.clone();
            cl.actionData.setOwner(cl);
        }
        return cl;
    }

    public boolean equals(Object o) {
        if (o == null || !(o instanceof ClassMatchRule)) return false;
        ClassMatchRule cr = (ClassMatchRule) o;
        // Only classMap, matchData and actionData are compared; classMapName and matchType are
        // ignored, and hashCode sums the same three fields to stay consistent.
        return bothEqual(classMap, cr.classMap) && bothEqual(matchData, cr.matchData) &&
                bothEqual(actionData, cr.actionData);
    }

    public int hashCode() {
        return (classMap != null ? classMap.hashCode() : 0) +
                (matchData != null ? matchData.hashCode() : 0) +
                (actionData != null ? actionData.hashCode() : 0);
    }

    public String getObjectKey() {
        // Key precedence is class-map object, then name, then match string; for example, a
        // class-map named voip gives "class|voip". When neither class reference is set, matchData
        // must be non-null.
        if (classMap != null) {
            return "class|" + classMap.getName();
        } else if (classMapName != null) {
            return "class|" + classMapName;
        } else {
            return "match|" + matchData.toMatchString();
        }
    }

    public void updateReferences() {
        super.updateReferences();
        Firewall config = getFirewall();
        if (classMap != null) {
            // Replaces the held class-map with the instance the firewall returns for the same
            // inspect type and name.
            classMap = config.getClassMap(classMap.getInspectType(), classMap.getName());
        }
    }

    public void resetModified() {
        Firewall config = getFirewall();
        super.resetModified();
        if (classMap != null) {
            // The looked-up class-map is dereferenced on the next line, so it must exist in the
            // firewall's configuration.
            classMap = config.getClassMap(classMap.getInspectType(), classMap.getName());
            classMap.resetModified();
        }
    }

    public void generateDelete(Vector commands) {
        // Takes the owner's mode command so the delete lines are issued in the owner's mode;
        // inline matches write their own delete lines.
        setModeCommand(((ConfigObject) getOwner()).getModeCommand());
        if (classMap != null) {
            appendLine(commands, "no class " + classMap.getName());
        } else {
            matchData.generateDelete(commands);
        }
    }

    public void generateDelta(ConfigObject original, Vector cmds) {
        ClassMatchRule orig = (ClassMatchRule) original;
        // Equal rules produce no commands.
        if (equals(orig)) return;
        if (classMap != null) {
            setModeCommand(((ConfigObject) getOwner()).getModeCommand() + '\u012c' +
                    "class " + classMap.getName());
        } else {
            if (matchData != null) {
                setModeCommand(((ConfigObject) getOwner()).getModeCommand() +
                        '\u012c' + matchData.toMatchString());
            }
        }
        if (actionData != null) {
            // A null original passes a null original action. With no action, an empty line is
            // still added.
            actionData.generateDelta(orig != null ? orig.getActionData() : null, cmds);
        } else {
            addLine(cmds, "");
        }
    }

    // implementation of MatchCriterion interface

    public boolean isPositive() {
        // A class-map reference always reports positive. Otherwise matchData must be non-null.
        if (classMap != null) {
            return true;
        }
        // With no class-map, matchData must be non-null.
        return matchData.isPositive();
    }

    public String getMatchType() {
        if (classMap != null) {
            return KIND_CLASS;
        } else {
            return matchData.getMatchType();
        }
    }

    public Object getMatchValue() {
        if (classMap != null) {
            return classMap;
        } else {
            return matchData.getMatchValue();
        }
    }

    public String getLabel() {
        return actionData != null ? actionData.toString() : "";
    }

    /**
     * Returns 0 or 1 (1 when the action logs) for a simple entry, and 2 otherwise.
     */
    public int getRank() {
        // Rank 0 or 1 needs an action that is not a log action, has no rate limit, and is accepted
        // by the inline match and by the class-map when each is present. If any test fails, the
        // result is 2.
        if (actionData != null && !actionData.isLogAction() &&
                actionData.getRateLimit() == TypedAction.NO_RATE_LIMIT &&
                (matchData == null || matchData.acceptsContext(actionData)) &&
                (classMap == null || classMap.matchesAll(actionData))) {
            return actionData.isLog() ? 1 : 0;
        }
        return 2;
    }

    /**
     * Returns the sequence number of the referenced class-map, of the class-map name
     * reference, or of the inline match.
     */
    public int getSequenceNumber() {
        // Same precedence as getObjectKey: the class-map's highest sequence, then the stored
        // matchType, then the inline match's own number.
        if (classMap != null) {
            return classMap.getMaxSequence();
        } else if (classMapName != null) {
            return matchType;
        } else {
            return matchData.getSequenceNumber();
        }
    }

    // implementation of MatchCriterion dispatch

    /**
     * Given an inspect type code and item name, appends a match if the name matches
     * the configured target.  Type code 3 looks up class-map names.
     */
    public void dispatch(int inspectType, String name, Vector matches) {
        // Type 3 is answered only by class-map references, and every other type only by inline
        // matches. A class reference asked with another type, or an inline rule asked with type 3,
        // adds nothing.
        if (classMap != null && inspectType == 3) {
            if (classMap.getName().equals(name)) {
                // when invoking class-map, only hit on the outer level
                Assignment onOuter = new Assignment();
                onOuter.setType(this);
                matches.add(onOuter);
            }
        } else if (matchData != null && inspectType != 3) {
            // relay to the inline match
            Vector subMatches = new Vector();
            matchData.dispatch(inspectType, name, subMatches);
            // Adds one Assignment for this rule however many inner matches the inline match found.
            if (subMatches.size() > 0) {
                Assignment inspectMatches = new Assignment();
                inspectMatches.setType(this);
                matches.add(inspectMatches);
            }
        }
    }

    // ClassMatchRule specific methods

    /**
     * Constructs a ClassMatchRule for the given ClassMap.
     */
    public ClassMatchRule(ClassMap cm, TypedAction action) {
        super();
        if (cm == null) {
            throw new IllegalArgumentException("Cannot pass in null.");
        }
        classMap = cm;
        actionData = action;
        if (actionData != null) actionData.setOwner(this);
    }

    /**
     * Constructs a ClassMatchRule for the given classMap name.
     */
    public ClassMatchRule(String cmName, TypedAction action, InspectMatch matchData) {
        super();
        if (cmName == null) {
            throw new IllegalArgumentException("Cannot pass in null.");
        }
        classMapName = cmName;
        // matchData is dereferenced here without a check, so it must be non-null. Unlike the
        // inline constructor, it is not re-owned to this rule.
        matchType = matchData.getSequenceNumber();
        actionData = action;
        this.matchData = matchData;
        if (actionData != null) actionData.setOwner(this);
    }

    /**
     * Constructs a ClassMatchRule for the given ClassMap.
     */
    public ClassMatchRule(ClassMap cm) {
        this(cm, null);
    }

    /**
     * Constructs a ClassMatchRule for the given InspectMatch and TypedAction.
     */
    public ClassMatchRule(InspectMatch match, TypedAction action) {
        super();
        if (match == null) {
            throw new IllegalArgumentException("Cannot pass in null.");
        }
        matchData = match;
        // Makes this rule the match's owner, as setMatchData does.
        matchData.setOwner(this);
        actionData = action;
        if (actionData != null) actionData.setOwner(this);
    }

    /**
     * Constructs a ClassMatchRule for the given InspectMatch.
     */
    public ClassMatchRule(InspectMatch match) {
        this(match, null);
    }

    /**
     * Returns the ClassMap attribute.
     */
    @JsonProperty("classMap")
    public ClassMap getClassMap() {
        return classMap;
    }

    @JsonProperty("classMapName")
    public String getClassMapName() {
        return classMapName;
    }

    /**
     * Sets the ClassMap attribute.
     */
    @JsonProperty("classMap")
    public void setClassMap(ClassMap cm) {
        if (cm == null) {
            throw new IllegalArgumentException("Cannot pass in null.");
        }
        // Replacing an equal class-map is a no-op. A real change drops the name, matchType and
        // inline match, and marks the rule modified.
        if (!bothEqual(classMap, cm)) {
            classMap = cm;
            classMapName = null;
            matchType = 0;
            matchData = null;
            setModified();
        }
    }

    /**
     * Returns the InspectMatch attribute.
     */
    @JsonProperty("matchData")
    public InspectMatch getMatchData() {
        return matchData;
    }

    public InspectMatch getMatch() { return getMatchData(); }

    /**
     * Sets the InspectMatch attribute.
     */
    @JsonProperty("matchData")
    public void setMatchData(InspectMatch match) {
        if (match == null) {
            throw new IllegalArgumentException("Cannot pass in null.");
        }
        // A real change switches to inline mode by clearing both class references and matchType,
        // then marks the rule modified.
        if (!bothEqual(matchData, match)) {
            matchData = match;
            matchData.setOwner(this);
            classMap = null;
            classMapName = null;
            matchType = 0;
            setModified();
        }
    }

    /**
     * Returns the TypedAction attribute.
     */
    public TypedAction getActionData() {
        return actionData;
    }

    /**
     * Sets the TypedAction attribute.
     */
    public void setActionData(TypedAction action) {
        // Unlike the other setters, null is accepted and removes the action.
        if (!bothEqual(actionData, action)) {
            actionData = action;
            if (actionData != null) actionData.setOwner(this);
            setModified();
        }
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.INSPECT_CLASS_MATCH_RULE;
    }
}
