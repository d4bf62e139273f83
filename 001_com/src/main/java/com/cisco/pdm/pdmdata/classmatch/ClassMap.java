/*
 * Models one inspection class map, a named set of match objects of one inspect type joined by
 * match-all or match-any, and turns it into configuration command lines. The match objects live in
 * a child list owned by the map, and the header text "class-map type inspect <type>
 * match-all|match-any <name>" is used as that list's mode command, so every setter that changes
 * the name or match mode rebuilds it. generateDelta compares against a before-copy and writes the
 * description change, then the list's own deltas, then a lone header line when needed.
 * validateClassMap checks a proposed name, the description and each pair of match objects.
 */
package com.cisco.pdm.pdmdata.classmatch;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.deserializer.ClassMapDeserializer;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

@JsonDeserialize(using = ClassMapDeserializer.class)
public abstract class ClassMap extends ConfigObject implements MessageCodes
{
	/**
	 * Limits used by validateClassMap, which writes the same values 40 and 200 as literals.
	 */
	public static final int MAX_NAME_LENGTH          = 40;
	public static final int MAX_DESCRIPTION_LENGTH   = 200;

	public static final int ACTION_NONE = 0;
	public static final int ACTION_ADD = 1;
	public static final int ACTION_EDIT = 2;
	public static final int ACTION_DELETE = 3;

	@JsonProperty("inspectType")
	private final String inspectType;

	@JsonProperty("name")
	private String name;
	
	@JsonProperty("description")
	private String description = "";
	
	@JsonProperty("matchAll")
	private boolean matchAll = true;

	/**
	 * Child list of the map's match objects, owned by this map and given the map's header as its
	 * mode command.
	 */
	private ClassMatchRuleCopy matchObjectList;

	/**
	 * Serialized as "matchObjects". The result is a new list, so adding to or removing from it
	 * leaves the class map unchanged.
	 */
	@JsonProperty("matchObjects")
	public ArrayList<InspectMatch> getMatchObjects() {
		ArrayList<InspectMatch> c = new ArrayList<>();
		for (InspectMatch obj : (Iterable<InspectMatch>)matchObjectList)
			c.add(obj);
		return c;
	}

	@Override
	public Object clone() {
		// Deep-copies the match list and re-points its owner at the clone, so the copy's rules do
		// not report changes to the original map.
		ClassMap clone = (ClassMap)super.clone();
		clone.matchObjectList = (ClassMatchRuleCopy)matchObjectList.clone();
		clone.matchObjectList.setOwner((ConfigObject)clone);
		return clone;
	}
	
	/**
	 * Compares inspect type, name, description (null-tolerant), match mode and match list;
	 * hashCode sums the same fields so equal maps hash alike.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof ClassMap))
			return false;
		ClassMap t = (ClassMap)o;

		if (!inspectType.equals(t.inspectType))
			return false;
		if (!name.equals(t.name))
			return false;
		if (!bothEqual(description, t.description))
			return false;
		if (matchAll != t.matchAll)
			return false;
		if (!matchObjectList.equals(t.matchObjectList))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		return inspectType.hashCode() + name.hashCode() + (description != null ? description.hashCode() : 0) + 
		(matchAll ? 1 : 0) + matchObjectList.hashCode();
	}
	
	@Override
	public String getObjectKey() {
		return name;
	}
	
	@Override
	public void resetModified() {
		super.resetModified();
		matchObjectList.resetModified();
	}
	
	@Override
	public void updateReferences() {
		super.updateReferences();
		matchObjectList.updateReferences();
	}
	
	@Override
	public String getModeCommand() {
		return "class-map type inspect " + inspectType + (matchAll ? " match-all " : " match-any ") + name;
	}

	@Override
	public void generateDelete(Vector outDeltas) {
		// The mode command is cleared so the "no class-map ..." line is appended on its own rather
		// than inside the class-map mode.
		setModeCommand(null);
		String cmd = "no class-map type inspect " + inspectType + (matchAll ? " match-all " : " match-any ") + name;
		appendLine(outDeltas, cmd);
	}

	@Override
	public void generateDelta(ConfigObject before, Vector outDeltas) {
		ClassMap bef = (ClassMap)before;
		// Nothing is emitted when the map is unchanged, including its child list.
		if (equals(bef))
			return;
		// Remembers where this map's output starts, so later checks can tell whether any line was
		// added for it.
		int first = outDeltas.size();
		// Syncs the stored mode command with the computed header, which reflects any name or
		// match-mode change.
		setModeCommand(getModeCommand());
		addStringDeltaSimple(outDeltas, bef != null ? bef.description : null, description, "description {0}");
		matchObjectList.generateDelta(bef != null ? bef.matchObjectList : null, outDeltas);
		// A new map with no description and no match lines would otherwise produce nothing, so its
		// header is emitted alone to create it.
		if (before == null && outDeltas.size() == first) {
			String name = getModeCommand();
			setModeCommand(null);
			appendLine(outDeltas, name);
			setModeCommand(name);
		}
		else if (before != null && matchAll != bef.matchAll) {
			String cmd = getModeCommand();
			if (outDeltas.size() != first) {
				for (int i = first;i < outDeltas.size();i++) {
					ConfigSetting setting = (ConfigSetting)outDeltas.elementAt(i);
					String g1 = setting.getGroup();
					if (g1.equals(cmd)) {
						return;
					}
				}
			}
			// Clearing and restoring the mode command around appendLine emits the header as a
			// standalone line while keeping later deltas in this map's mode.
			setModeCommand(null);
			appendLine(outDeltas, cmd);
			setModeCommand(cmd);
		}
	}

	@Override
	public void dispatch(int maxroles, String rolespecs, Vector results) {
		// Child results go into a scratch vector. Only one Assignment for the whole map, labelled
		// "Class Map <name>", is added to results when any child produced one.
		Vector roleresults = new Vector();
		matchObjectList.dispatch(maxroles, rolespecs, roleresults);
		if (roleresults.size() > 0) {
			Assignment assignment = new Assignment();
			assignment.update(this, "Class Map " + name);
			results.add(assignment);
		}
	}
	
	protected ClassMap(String inspectType, String name, boolean matchAll) {
		// Null type or name is rejected because equals, hashCode and every header string
		// dereference or embed them.
		if (inspectType == null || name == null)
			throw new IllegalArgumentException("Cannot pass in null.");
		this.inspectType = inspectType;
		this.name = name;
		this.matchAll = matchAll;
		// The list's mode command is set here, while the map's own header comes from
		// getModeCommand.
		matchObjectList = new ClassMatchRuleCopy(this);
		matchObjectList.setModeCommand("class-map type inspect " + inspectType + (matchAll ? " match-all " : " match-any ") + name);
	}

	public String getInspectType() {
		return inspectType;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		if (name == null)
			throw new IllegalArgumentException("Cannot pass in null.");
		// Only a real change rebuilds both mode commands and marks the map modified, so setting
		// the same name is a no-op.
		if (!this.name.equals(name)) {
			this.name = name;
			setModeCommand("class-map type inspect " + inspectType + (matchAll ? " match-all " : " match-any ") + name);
			matchObjectList.setModeCommand("class-map type inspect " + inspectType + (matchAll ? " match-all " : " match-any ") + name);
			setModified();
		}
	}

	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		if (!bothEqual(this.description, description)) {
			this.description = description;
			setModified();
		}
	}
	
	public void setMatchAll(boolean matchAll) {
		if (this.matchAll != matchAll) {
			this.matchAll = matchAll;
			// Only the list's mode command needs rebuilding, because the map's own header is
			// recomputed by getModeCommand.
			matchObjectList.setModeCommand("class-map type inspect " + inspectType + (matchAll ? " match-all " : " match-any ") + name);
			setModified();
		}
	}
	
	public boolean isMatchAll() {
		return matchAll;
	}
	
	public ChildList getMatchObjectList() {
		return matchObjectList;
	}
	
	public void setMatchObjectList(ChildList matchObjectList) {
		// Marks modified only when the contents differ, then adopts the list, takes ownership and
		// sets the header. The argument must be a ClassMatchRuleCopy or the cast throws
		// ClassCastException.
		if (!this.matchObjectList.equals(matchObjectList))
			setModified();
		this.matchObjectList = (ClassMatchRuleCopy)matchObjectList;
		matchObjectList.setOwner((ConfigObject)this);
		matchObjectList.setModeCommand("class-map type inspect "  + inspectType + (matchAll ? " match-all " : " match-any ") +name);
	}
	
	public void addMatchObject(InspectMatch obj) {
		matchObjectList.add(obj);
	}
	
	public void removeMatchObject(InspectMatch obj) {
		matchObjectList.remove(obj);
	}
	
	/**
	 * Return the highest sequence number among the match objects of
	 * this class map, or -1 if there are none.
	 */
	public int getMaxSequence() {
		int maxrole = -1;
		for (Enumeration enumeration = matchObjectList.elements3();enumeration.hasMoreElements();) {
			InspectMatch theMatch = (InspectMatch)enumeration.nextElement();
			maxrole = java.lang.Math.max(maxrole, theMatch.getSequenceNumber());
		}
		return maxrole;
	}
	
	@Override
	public String toString() { return getName(); }
	
	public boolean matchesAll(TypedAction context) {
		// An empty match list accepts every context, because the loop never runs and the method
		// returns true.
		for (Enumeration enumeration = matchObjectList.elements3();enumeration.hasMoreElements();) {
			InspectMatch theMatch = (InspectMatch)enumeration.nextElement();
			if (!theMatch.acceptsContext(context))
				return false;
		}
		return true;
	}
	
	/**
	 * Returns 3 when type or value differ and 0 when both match. validateClassMap treats any
	 * result other than 3 as a duplicate in a match-any map.
	 */
	public static int compareMatchObjects(InspectMatch p1, InspectMatch p2) {
				
			if (!bothEqual(p1.getMatchType(), p2.getMatchType()) || !bothEqual(p1.getMatchValue(), p2.getMatchValue()))
				return 3;
			return 0;
		
	}
	
	/**
	 * Returns 3 when the types differ and 0 when type and value both match. For the same type with
	 * different values, it returns 2 if both are positive and 1 if only one is. Both negated,
	 * or p1 named "scansafe", gives 3.
	 */
	public static int compareMatchAllObjects(InspectMatch p1, InspectMatch p2) {
		// p1's match type must be non-null, since equals is called on it. For example, same type
		// and different values where one is negated and the field is not "scansafe" gives 1, which
		// validateClassMap rejects for match-all maps.
		if (p1.getMatchType().equals(p2.getMatchType())) {
			if (!bothEqual(p1.getMatchType(), p2.getMatchType()) || !bothEqual(p1.getMatchValue(), p2.getMatchValue())) {
				if (p1.isPositive() && p2.isPositive() && !(p1.getTrimmedFieldName().equals("scansafe")))
					return 2;
				if (p1.isPositive() != p2.isPositive() && !(p1.getTrimmedFieldName().equals("scansafe")))
					return 1;
			} else {				
				return 0;
			}
		}		
		return 3;
	}

    @Override
    public ObjectType getKind() {
        return ObjectType.TYPED_CLASS_MAP;
    }

    public void fillActionData(TypedAction context, ErrorResponse errors) {
        // Only drop-connection, reset and log are allowed here, and validation errors are reported
        // against the "actionData" field.
        List<Integer> actionCodes = new ArrayList<Integer>();
        actionCodes.add(TypedAction.DROP_CONNECTION);
        actionCodes.add(TypedAction.RESET);
        actionCodes.add(TypedAction.LOG);

        context.validate(actionCodes, true, false, false, false, false, errors, "actionData");
	}

	/**
	 * The name checked is the id argument, not the name field. The first failing check records a
	 * single error and returns false, so later checks are skipped.
	 */
	public boolean validateClassMap(ErrorResponse errors, String  method, String id){
		String errorMessage = null;
		String errorCode = "INVALID-CLASS-MAP-NAME";

		if (id.length() == 0) {
			errorMessage = "Class map name cannot be empty.";
		} else if (id.contains(" ")) {
			errorMessage = "Class map name cannot contain space character.";
		} else if (id.startsWith("_default") || id.startsWith("_internal")) {
			errorMessage = "Class map name cannot start with \"_default\" or \"_internal\". These prefixes are reserved for internal use.";
		} else if (id.length() > 40) {
			errorMessage = "Class map name cannot be more than 40 characters.";
		} else if (!method.equalsIgnoreCase("edit") && MainFrameController.currentDevice().hasClassMap(id)) {
			errorCode = "DUPLICATE-CLASS-MAP";
			errorMessage = "Class map name '" + id + "' is already in use.";
		} else if (description!= null && description.length() > 200) {
			errorCode = "INVALID-CLASS-MAP-DESCRIPTION";
			errorMessage = "Class map description cannot exceed 200 characters.";
		}

		if (errorMessage != null) {
			errors.addError("Error", errorCode, "classMap", errorMessage);
			return false;
		}
		// Every pair of match objects is compared once, i1 < j, which is quadratic in the number
		// of rules. The first incompatible pair stops validation, and the error names the first
		// element's field.
		ArrayList<InspectMatch> inspectMatches = this.getMatchObjects();
		if (!this.isMatchAll()) {
			for (int i1 = 0; i1 < inspectMatches.size(); i1++) {
				for (int j = i1 + 1; j < inspectMatches.size(); j++) {
					if (ClassMap.compareMatchObjects(inspectMatches.get(i1), inspectMatches.get(j)) != 3)
					{
						errors.addError("Error", "INCOMPATIBLE-MATCH-CRITERIA", "matchObjects", "Incompatible match objects, Duplicate '" + inspectMatches.get(i1).getFieldName() +"' is not allowed.");
						return false;
					}
				}
			}
		} else {
			for (int i1 = 0; i1 < inspectMatches.size(); i1++) {
				for (int j = i1 + 1; j < inspectMatches.size(); j++) {
					if (ClassMap.compareMatchAllObjects(inspectMatches.get(i1), inspectMatches.get(j)) != 3)
					{
						errors.addError("Error", "INCOMPATIBLE-MATCH-CRITERIA", "matchObjects", "Incompatible match objects, Duplicate '" + inspectMatches.get(i1).getFieldName() +"' is not allowed.");
						return false;
					}

				}
			}
		}
		return true;
	}
}
