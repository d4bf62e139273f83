/*
 * Models one inspection policy map, a named, described list of class match rules for one inspect
 * type, turned into configuration command lines and exposed over a JSON/REST model. The
 * constructor and setPolicyName keep three strings in step: the map's mode command, the rule
 * list's mode command, and a parameter mode command built from the same header. generateDelta
 * writes the description under the policy mode, then subclass extras under the parameter mode,
 * then the rule list's deltas, and finally a lone header for an otherwise empty new map.
 * Validation, the collection kind name and the self link are derived from the inspect type and the
 * policy name.
 */
package com.cisco.pdm.pdmdata.classmatch;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.dns.DnsInspectMap;
import com.cisco.pdm.pdmdata.ftp.FtpInspectMap;
import com.cisco.pdm.pdmdata.gtp.inspect.GtpInspectMap;
import com.cisco.pdm.pdmdata.inspect.http.HttpInspectMap;
import com.cisco.pdm.pdmdata.inspect.sip.SipInspectMap;
import com.cisco.pdm.pdmdata.k.c.ipoptions.IpOptions;
import com.cisco.pdm.pdmdata.model.ChildList;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.rtsp.inspect.RtspInspectPolicy;
import com.cisco.pdm.rest.deserializer.InspectPolicyMapDeserializer;
import com.cisco.pdm.rest.inspectmap.InspectMapException;
import com.cisco.pdm.rest.model.CollectionEntry;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

@JsonDeserialize(using = InspectPolicyMapDeserializer.class)
public abstract class InspectPolicyMap extends ConfigObject implements MessageCodes, CollectionEntry, JsonReadable {
	
	private final String inspectType;
	@JsonProperty("name")
	private String policyName;
	
	@JsonProperty("description")
	private String description = "";
	
	/**
	 * Rule list owned by this map and keyed, using the policy header as its mode command.
	 */
	private ActionSortedList classMatchList;
	/**
	 * Header used while writing generateDeltaExtras output. It is rebuilt whenever the name
	 * changes.
	 */
	private String parameterModeCommand;
	
	@Override
	public Object clone() {
		// Deep-copies the rule list and re-points its owner to the clone, so edits to the copy
		// stay separate.
		InspectPolicyMap clone = (InspectPolicyMap)super.clone();
		clone.classMatchList = (ActionSortedList)classMatchList.clone();
		clone.classMatchList.setOwner((ConfigObject)clone);
		return clone;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof InspectPolicyMap))
			return false;
		InspectPolicyMap t = (InspectPolicyMap)o;
		if (!inspectType.equals(t.inspectType))
			return false;
		if (!policyName.equals(t.policyName))
			return false;
		if (!bothEqual(description, t.description))
			return false;
		if (!classMatchList.equals(t.classMatchList))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		return inspectType.hashCode() + policyName.hashCode() + (description != null ? description.hashCode() : 0) + 
		classMatchList.hashCode();
	}
	
	@Override
	public String getObjectKey() {
		return policyName;
	}
	
	@Override
	public void updateReferences() {
		super.updateReferences();
		classMatchList.updateReferences();
	}
	
	@Override
	public void resetModified() {
		super.resetModified();
		classMatchList.resetModified();
	}
	
	@Override
	public void generateDelete(Vector outDeltas) {
		// The mode command is cleared so the "no policy-map type inspect <type> <name>" line is
		// written at top level.
		setModeCommand(null);
		String cmd = "no policy-map type inspect " + inspectType + " " + policyName;
		appendLine(outDeltas, cmd);
	}
	
	/**
	 * Does nothing here. It is called from generateDelta with the parameter mode command active,
	 * so any lines it appends are grouped under the parameters header.
	 */
	public void generateDeltaExtras(ConfigObject before, Vector outDeltas) {
	}
	
	@Override
	public void generateDelta(ConfigObject before, Vector outDeltas) {
		InspectPolicyMap bef = (InspectPolicyMap)before;
		if (equals(bef))
			return;
		int first = outDeltas.size();
		// The description is written before the mode switch, so it stays under the policy header.
		addStringDeltaSimple(outDeltas, bef != null ? bef.description : null, description, "description {0}");
		// The current header is saved so it can be restored after the extras and reused as the
		// lone creation line.
		String name = getModeCommand();
		setModeCommand(parameterModeCommand);
		generateDeltaExtras(before, outDeltas);
		setModeCommand(name);
		classMatchList.generateDelta(bef != null ? bef.classMatchList : null, outDeltas);
		// A new map that produced no lines at all still needs its header written to exist, so it
		// is emitted alone and the mode is then restored.
		if (before == null && outDeltas.size() == first) {
			setModeCommand(null);
			appendLine(outDeltas, name);
			setModeCommand(name);
		}
	}
	
	public String getParameterModeCommand() {
		return parameterModeCommand;
	}
	@Override
	public void dispatch(int maxroles, String rolespecs, Vector results) {
		// As in ClassMap, child results stay local. A single "Inspect Map <name>" Assignment is
		// added when any rule produced one.
		Vector roleresults = new Vector();
		classMatchList.dispatch(maxroles, rolespecs, roleresults);
		if (roleresults.size() > 0) {
			Assignment assignment = new Assignment();
			assignment.update(this, "Inspect Map " + policyName);
			results.add(assignment);
		}
	}

	protected InspectPolicyMap(final String inspectType, final String policyName) {
		if (inspectType == null || policyName == null)
			throw new IllegalArgumentException("Cannot pass in null.");
		this.inspectType = inspectType;
		this.policyName = policyName;
		classMatchList = new ActionSortedList((ConfigObject)this);
		// A keyed rule list lets deltas match rules by key rather than by position.
		classMatchList.setKeyed(true);
		// Example: type "dns" and name "pm1" give "policy-map type inspect dns pm1", which is used
		// for both the map and its rule list.
		String temp = "policy-map type inspect " + inspectType + " " + policyName;
		setModeCommand(temp);
		classMatchList.setModeCommand(temp);
		parameterModeCommand = temp + '\u012c' + "parameters";
	}

	public String getInspectType() {
		return inspectType;
	}
	
	public String getPolicyName() {
		return policyName;
	}
	
	public void setPolicyName(String policyName) {
		if (policyName == null)
			throw new IllegalArgumentException("Cannot pass in null.");
		// An unchanged name is a no-op. Otherwise all three mode strings are rebuilt together and
		// the map is marked modified.
		if (!this.policyName.equals(policyName)) {
			this.policyName = policyName;
			String temp = "policy-map type inspect " + inspectType + " " + policyName;
			setModeCommand(temp);
			classMatchList.setModeCommand(temp);
			parameterModeCommand = temp + '\u012c' + "parameters";
			setModified();
		}
	}
	
	/**
	 * Accepts every value.
	 */
	public static boolean isValidInspectType(String inspectType) {
		return true;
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
	
	public static boolean isValidDescription(String description) {
		return true;
	}

	public ChildList getClassMatchList() {
		return classMatchList;
	}
	
	public void setClassMatchList(ChildList classMatchList) {
		if (!this.classMatchList.equals(classMatchList))
			setModified();
		this.classMatchList = (ActionSortedList)classMatchList;
		classMatchList.setOwner((ConfigObject)this);
		classMatchList.setModeCommand("policy-map type inspect " + inspectType + " " + policyName);
	}
	
	/**
	 * Add a class match rule to this inspection policy map.
	 * @param classMatchRule
	 */
	public void addClassMatch(ClassMatchRule classMatchRule) {
		// Unlike removeClassMatch, adding a rule marks the map modified directly.
		classMatchList.add(classMatchRule);
		setModified();
	}
	
	/**
	 * Remove the indicated class match rule from this inspection policy map.
	 * @param classMatch
	 */
	public void removeClassMatch(ClassMatchRule classMatch) {
		classMatchList.remove(classMatch);
	}
	
	public static InspectPolicyMap lookupPolicyMap(int index) {
		return null;
	}
	
	/**
	 * Return the default action code for this type of inspection policy map.
	 * @return
	 */
	public int getDefaultAction() {
		return getDefaultActionCode();
	}
	
	public void applyAction(int actionCode) {
	}
	
	/**
	 * Return the default action code, ACTION_INSPECT.
	 * @return
	 */
	public static int getDefaultActionCode()
	{
		return ACTION_INSPECT;
	}

	public static final int ACTION_INVALID = -1;
	public static final int ACTION_UNDEFINED = -2;
	public static final int ACTION_DROP = 0;
	public static final int ACTION_INSPECT = 1;
	public static final int ACTION_PASS = 2;

	@Override
	public String toString() { return getPolicyName(); }

	/**
	 * Report the rules of this policy map that carry no action, as match
	 * or class commands, and remove them from the policy map.
	 */
	public void writeClassMatchCommands() {
		Firewall firewall = getFirewall();
		boolean wroteOne = false;
		Vector removeThese = new Vector(classMatchList.size3());
		// Rules are collected first and removed after the loop, so the list is not changed while
		// it is being enumerated.
		for (Enumeration enumeration = classMatchList.elements3();enumeration.hasMoreElements();) {
			ClassMatchRule rule = (ClassMatchRule)enumeration.nextElement();
			// Only rules without action data are reported. The policy header is written once,
			// before the first such rule.
			if (rule.getActionData() == null) {
				InspectMatch expression = rule.getMatch();
				if (expression != null) {
					if (!wroteOne) {
						firewall.addMessage(getModeCommand());
						wroteOne = true;
					}
					firewall.addMessage(" " + expression.toMatchString());
					System.out.println("Reject CLI " + expression.toMatchString());
				}
				else {
					if (!wroteOne) {
						firewall.addMessage(getModeCommand());
						wroteOne = true;
					}
					// A rule with no match expression is treated as a class reference, so its
					// class map must be non-null.
					ClassMap classMap = rule.getClassMap();
					firewall.addMessage(" class " + classMap.getName());
				}
				removeThese.add(rule);
			}
		}
		for (Enumeration enumeration = removeThese.elements();enumeration.hasMoreElements();)
			removeClassMatch((ClassMatchRule)enumeration.nextElement());
	}

	public void onSaveComplete() {
	}

	@Override
	public String getKindForCollectionEntry()
	{
		// Maps the concrete subtype to its collection kind name. Any other subtype gives null.
		if (this instanceof DnsInspectMap)
			return "InspectMapForDNS";
		if (this instanceof GtpInspectMap)
			return "InspectMapForGTP";
		if (this instanceof HttpInspectMap)
			return "InspectMapForHTTP";
		if (this instanceof IpOptions)
			return "InspectMapForIP-Options";
		if (this instanceof SipInspectMap)
			return "InspectMapForSIP";
		if (this instanceof RtspInspectPolicy)
			return "InspectMapForRTSP";
		if (this instanceof FtpInspectMap)
			return "InspectMapForFTP";

		return null;
	}

	public boolean validateInspectMap(List<String> restParams, ErrorResponse errors, String method, String id){

		// Sets the error collection to validating mode before any check records an error.
		errors.setValidating(true);

		// restParams must hold at least one element, the requested kind. An empty kind skips the
		// type check.
		String kind = restParams.get(0);
		if (!kind.isEmpty() && !getInspectType().equals(kind)) {
			errors.addError("Error", "KIND-MISMATCH", "kind", "Specify a valid kind for this protocol type.");
			return false;
		}

		// On add, a name with a space or an empty name records an error but does not return. Those
		// errors only affect the outcome through errors.isValid() at the end.
		if (method.equalsIgnoreCase("add")) {
			if (policyName.indexOf(' ') > -1) {
				errors.addError("Error", "INVALID-NAME", "name", null);
			}
			if (policyName.isEmpty()) {
				errors.addError("Error", "INVALID", "name", "Name required cannot be empty.");
			}
		}

		if (method.equalsIgnoreCase("edit")) {
			// On edit, the path id must equal the current name ignoring case, so "PM1" and "pm1"
			// match.
			if (!id.equalsIgnoreCase(getPolicyName())) {
				errors.addError("Error", "NAME-NOT-EDITABLE", "name", "name cannot be changed.");
				return false;
			}
		}
		// Names up to 128 characters pass, so a 129-character name fails here.
		if (policyName.length() > 128)
		{
			errors.addError("Error", "INVALID-NAME", "name", "Name should be less than 129 characters.");
			return false;
		}
		if (description != null && description.length() > 200) {
			errors.addError("Error", "INVALID", "description", "Description should be less than 200 characters.");
			return false;
		}
		return errors.isValid();
	}

	@Override
	public void readJson(JsonNode root) throws InspectMapException {
		return;
	}

	public InspectMatch readClassMatch(JsonNode crNode) throws InspectMapException {
		return null;
	}

	@Override
	@JsonProperty("selfLink")
	public String getSelfLink() {
		// Replaces the first {word} placeholder in the type's XML name with the inspect type (for
		// example {protocol} becomes dns), then appends the URL-encoded key.
		String kind = ObjectType.INSPECT_MAP.getXmlName().replaceFirst("\\{\\w+\\}", inspectType);
		return buildSelfLinkUrl(kind + getURLEncodedDMObjectKeyForRestApi());
	}

	@JsonProperty("inspectClassMatchRules")
	public ArrayList<ClassMatchRule> getClassMatchRules() {
		ArrayList<ClassMatchRule> l = new ArrayList<>();
		for (ClassMatchRule cmr : (Iterable<ClassMatchRule>)classMatchList) {
			l.add(cmr);
		}
		return l;
	}

}
