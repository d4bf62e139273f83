/*
 * Emits the configuration delta for one entry under a scansafe policy map, which is either a class
 * map or an inline match paired with an optional action. It first sets the mode command so that
 * the lines added next fall under the owner's mode and this entry. The action then writes its own
 * delta against the old entry's action, or an empty line is added when there is no action.
 */
package com.cisco.pdm.pdmdata.scansafe;

import com.cisco.pdm.pdmdata.classmatch.ClassMap;
import com.cisco.pdm.pdmdata.classmatch.ClassMatchRule;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.classmatch.TypedAction;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.ResponseParser;

import java.util.Vector;

public class ScansafeMatchCollection extends ClassMatchRule {
    public ScansafeMatchCollection(InspectMatch data) {
        super(data);
    }
    public ScansafeMatchCollection(ClassMap classMap, TypedAction actionData) {
        super(classMap, actionData);
    }
    public ScansafeMatchCollection(InspectMatch matchData, TypedAction actionData) {
        super(matchData, actionData);
    }
    @Override
    public void generateDelta(ConfigObject oldObj, Vector result) {
        // The old object must be a ClassMatchRule or null; any other type makes this cast throw.
        ClassMatchRule oldMatch = (ClassMatchRule) oldObj;

        // Nothing is added when the entry is unchanged, so unmodified entries leave the result
        // untouched.
        if (equals(oldMatch))
            return;
        // the owner's mode command and this entry's command are joined by a separator character
        if (classMap != null) {
            // The owner must be a ConfigObject; a class-map entry uses "class <name>", otherwise
            // the match's own match string names the entry.
            setModeCommand(((ConfigObject)getOwner()).getModeCommand()
                           + '\u012c'
                           + "class " + classMap.getName(),
                           ResponseParser.MODE_COMMAND_TYPE);
        } else
            setModeCommand(((ConfigObject)getOwner()).getModeCommand()
                           + '\u012c'
                           + matchData.toMatchString(),
                           ResponseParser.MODE_COMMAND_TYPE);

        if (actionData != null)
            actionData.generateDelta((oldMatch != null)
                                         ? oldMatch.getActionData()
                                         : null,
                                     result);
        else
            addLine(result, "");
    }
}
