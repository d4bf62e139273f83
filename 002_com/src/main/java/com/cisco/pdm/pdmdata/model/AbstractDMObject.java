/*
 * Base for configuration model objects: it decides by reflection whether an object differs from
 * its backup copy, turns old/new value pairs into CLI ConfigSetting commands, diffs sets and lists
 * of child objects, checks user input strings into numeric error codes, and exposes kind, objectId
 * and selfLink to Jackson. Deep comparison runs setModifiedDeep, then computeModifiedDeep, which
 * uses getComparableFields and readFieldValue and recurses into nested AbstractDMObject fields,
 * guarded by the traversing flag. Every delta helper stamps its ConfigSetting with cliMode and
 * both response parsers, so setModeCommand has to run before deltas are generated. Removal
 * commands may go onto a Stack that is later popped into the output, which reverses their order.
 * The use/own methods register this object as a rule user of RuleHolder objects, and only do so
 * when this object is also IndexedItems.
 */
package com.cisco.pdm.pdmdata.model;

import com.cisco.core.model.ModelObject;
import com.cisco.applet.support.Utils;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ConfigNode;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.SubnetMask;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.nat.AddressValue;
import com.cisco.pdm.pdmdata.nat.CompositeAddress;
import com.cisco.pdm.pdmdata.nat.DMFieldGroup;
import com.cisco.pdm.pdmdata.nat.DMInlineItem;
import com.cisco.pdm.pdmdata.nat.ExtendedAce;
import com.cisco.pdm.rest.resource.base.InspectMapModel;
import com.cisco.pdm.rest.model.CollectionEntry;
import com.cisco.pdm.rest.support.ObjectKind;
import com.cisco.pdm.rest.support.ObjectRefResolver;
import com.cisco.pdm.rest.docs.RestUtils;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.google.common.collect.ImmutableSet;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

/**
 * Base class of the configuration data objects. It computes deep modification
 * state, generates CLI delta commands and provides the REST API representation.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(value = { "refLink" })
@JsonPropertyOrder({ "kind", "selfLink" })
public abstract class AbstractDMObject extends ModelObject implements DeltaGenerator2, CollectionEntry {

    // Set on a nested object while its own deep comparison runs, so a chain of references leading
    // back to it is skipped instead of recursing without end.
    private boolean traversing = false;

    /**
     * Command mode corresponding to a particular object. It is passed to every
     * generated command.
     */
    protected String cliMode;

    // Parser attached to every command built here; both constructors set it to LineFilter.DEFAULT.
    private LineFilter responseParser;

    // Parser for the mode command; setModeCommand keeps it only while a mode command is set and
    // nulls it otherwise.
    private LineFilter modeCommandResponseParser;

    // Logger for this hierarchy; it is also handed to RestUtils.encodeForUrl when the selfLink is
    // built.
    protected Logger lgr = Logger.getLogger("com.cisco.pdm.pdmdata.base");

    public AbstractDMObject() {
        setDefaultResponseParser();
    }

    // Only ModelObject state comes from obj; the fields declared in this class are not copied, and
    // the response parser starts again at the default.
    public AbstractDMObject(AbstractDMObject obj) {
        super(obj);
        setDefaultResponseParser();
    }

    // Delegates to the owning Firewall, so an object outside a firewall tree reports false.
    public boolean isBackup() {
        AbstractDMObject fw = this.getFirewall();
        if (fw != null) {
            return fw.isBackup();
        }
        return false;
    }

    /**
     * Set this object modified if it has difference from another one
     *
     * @param bak    - backup
     * @return the modified state of this object
     */
    public boolean setModifiedDeep(AbstractDMObject bak) {
        // Short-circuits: an object already marked modified is not compared again, so its nested
        // objects are not walked on this call and keep their own flags.
        return this.isModified() || this.computeModifiedDeep(bak);
    }

    /**
     * Compares the fields of this object with those of the other object,
     * recursing into nested objects, and marks this object as having a traversal
     * difference if any of them differ. Fields that are neither nested objects
     * nor comparable values are checked via {@link #differsFrom}.
     *
     * @param other - object to compare with (may be null)
     * @return the modified state of this object
     */
    private boolean computeModifiedDeep(AbstractDMObject other) {
        // An object compared with itself can show no difference, so its current flag is returned
        // unchanged.
        if (other == this) {
            return this.isModified();
        }
        // An object of another class counts as no counterpart: comparing against null ends with
        // this object marked modified, because other is null at the final check.
        if (other != null && other.getClass() != this.getClass()) {
            return setModifiedDeep(null);
        }
        // Fields come from this object's class; when other is null, readFieldValue yields null for
        // every old value, so each non-null new value reads as a change.
        var fields = getComparableFields(this);
        Object[] oFieldO = new Object[1];
        Object[] nFieldO = new Object[1];
        // modifiedFields records direct differences; objectAndLists records that some field of
        // another type (a collection, map or plain object) is non-null here, which defers the
        // decision to differsFrom.
        boolean modifiedFields = false;
        boolean objectAndLists = false;
        while (fields.hasNext()) {
            Field ofield = (Field) fields.next();
            // Get the values of the fields and compare them
            oFieldO[0] = readFieldValue(ofield, other);
            nFieldO[0] = readFieldValue(ofield, this);
            // Nested model objects are compared by recursion, which also marks the nested object
            // itself modified, instead of by equals.
            if (AbstractDMObject.class.isAssignableFrom(ofield.getType())) {
                AbstractDMObject ofieldO2 = (AbstractDMObject) oFieldO[0];
                AbstractDMObject nfieldO2 = (AbstractDMObject) nFieldO[0];
                if (null == ofieldO2 && null == nfieldO2) {
                    continue;
                }
                // A nested object whose traversing flag is already set is in the middle of its own
                // comparison higher up the call chain, so it is skipped here to end the cycle.
                if (nfieldO2 != null && !nfieldO2.traversing) {
                    nfieldO2.traversing = true;
                    modifiedFields = nfieldO2.setModifiedDeep(ofieldO2) || modifiedFields;
                    nfieldO2.traversing = false;
                }
                // New field is null, but old field was not
                if (nfieldO2 == null && (ofieldO2 != null)) {
                    // A nested object that was removed (old present, new null) is a change even
                    // though nothing is left to recurse into.
                    modifiedFields = true;
                }
                continue;
            }
            // Primitive fields come back boxed from Field.get, so compareTo works on them too; an
            // int field going from 5 to 7 gives a nonzero compareTo and marks the object modified.
            if (Comparable.class.isAssignableFrom(ofield.getType()) || ofield.getType().isPrimitive()) {
                Comparable ocomp1 = (Comparable) oFieldO[0];
                Comparable ncomp1 = (Comparable) nFieldO[0];
                // Exactly one side null counts as a change; both null falls through to the next
                // test, which then does nothing.
                if (ocomp1 != null && ncomp1 == null || ocomp1 == null && ncomp1 != null) {
                    modifiedFields = true;
                } else if (ocomp1 != null && ncomp1.compareTo(ocomp1) != 0) {
                    modifiedFields = true;
                }
            } else if (ofield.getType().isArray()
                    && !AbstractDMObject.class.isAssignableFrom(ofield.getType().getComponentType())
                    && Comparable.class.isAssignableFrom(ofield.getType().getComponentType())) {
                // Array of comparable values
                Comparable[] ocomp = (Comparable[]) (Comparable[]) oFieldO[0];
                Comparable[] ncomp = (Comparable[]) (Comparable[]) nFieldO[0];
                // Either array being null, or a length change, counts as a difference without any
                // element being compared.
                if (ocomp == null || ncomp == null || ocomp.length != ncomp.length) {
                    modifiedFields = true;
                } else {
                    for (int i = 0; i < ocomp.length; ++i) {
                        // Elements match when they are the same reference (including both null) or
                        // compareTo gives zero; the first mismatch ends the loop.
                        if (ocomp[i] == ncomp[i] || ocomp[i] != null && ncomp[i] != null && ocomp[i].compareTo(ncomp[i]) == 0) {
                            continue;
                        }
                        modifiedFields = true;
                        break;
                    }
                }
            } else {
                // Array of primitive types in Java is not instance of Comparable (e.g. int[])
                if (ofield.getType().isArray()
                        && ofield.getType().getComponentType().isPrimitive()) {
                    // Arrays such as int[] are compared element-wise with deepEquals; old {1,2}
                    // against new {1,3} marks a change.
                    modifiedFields = !Objects.deepEquals(oFieldO[0], nFieldO[0]) || modifiedFields;
                    continue;
                }
                // Only the new value is checked here; the actual comparison of such fields is left
                // to differsFrom below.
                objectAndLists = objectAndLists || nFieldO[0] != null;
            }
        }
        // differsFrom is called only when at least one such field is non-null; the base version
        // returns true, so a subclass holding collections is always marked modified unless it
        // overrides it.
        if (objectAndLists) {
            objectAndLists = differsFrom(other);
        }
        // A null counterpart means the object is new, which is always a modification.
        if (modifiedFields || objectAndLists || other == null) {
            this.setModified();
        }

        // The result may be true from an earlier setModified even when this pass found nothing.
        return this.isModified();
    }

    /**
     * Names of the fields that are left out of
     * {@link #computeModifiedDeep(AbstractDMObject)}.
     *
     * @return unmodifiable set
     */
    private final Set<String> excludedProperties = ImmutableSet.of("isModified", "owner");
    // Matched against exact field names; subclasses override it to drop further fields from the
    // deep comparison.
    protected Set<String> getExcludedProperties() {
        return excludedProperties;
    }

    /**
     * Name parts of fields that refer to linked objects. Fields whose names
     * contain any of them (ignoring case) are left out of
     * {@link #computeModifiedDeep(AbstractDMObject)}.
     *
     * @return unmodifiable set
     */
    private final Set<String> referenceNames = ImmutableSet.of("this", "firewall", "backup", "listener");

    // The validate methods below return these codes as literal numbers, for example 2 for
    // ERR_EMPTY_VALUE and 3 for ERR_NUMBER_FORMAT.
    public static final int OKAY = 0;
    public static final int ERR_VALUE = 1;
    public static final int ERR_EMPTY_VALUE = 2;
    public static final int ERR_NUMBER_FORMAT = 3;
    public static final int ERR_IP = 4;
    public static final int ERR_EMPTY_IP = 5;
    public static final int ERR_WILD_IP = 6;
    public static final int ERR_IP_FORMAT = 7;
    public static final int ERR_MASK = 8;
    public static final int ERR_EMPTY_MASK = 9;
    public static final int ERR_WILD_MASK = 10;
    public static final int ERR_MASK_FORMAT = 11;
    public static final int ERR_EMPTY_LOW_IP = 12;
    public static final int ERR_EMPTY_HIGH_IP = 13;
    public static final int ERR_LOW_IP_FORMAT = 14;
    public static final int ERR_HIGH_IP_FORMAT = 15;
    public static final int ERR_BAD_RANGE = 16;
    public static final int ERR_OBJECT_NOT_FOUND = 17;
    public static final int ERR_URL_BEGIN = 18;
    public static final int ERR_URL_EMPTY_HOSTNAME = 19;
    public static final int ERR_DUPLICATE_ENTRY = 20;
    public static final int ERR_URL_END = 21;
    // The encode methods build "type marker, TYPE_SEPARATOR, value, KEY_SEPARATOR" from these same
    // characters, and encodeString uses only the trailing KEY_SEPARATOR.
    public static final String KEY_SEPARATOR = "\u00b2";
    public static final String TYPE_SEPARATOR = "\u00b3";
    // Type markers that prefix the encoded values, one per encode method family.
    public static final String BYTE_TYP = "%b";
    public static final String SHORT_TYP = "%hd";
    public static final String INTEGER_TYP = "%d";
    public static final String LONG_TYP = "%ld";
    public static final String FLOAT_TYP = "%f";
    public static final String DOUBLE_TYP = "%Lf";
    public static final String STRING_TYP = "%s";
    public static final String DM_IP_ADDR_TYP = "%ip";

    // Entries are lower-cased and matched as substrings of lower-cased field names, so fields
    // named "backupList" or "myFirewall" are both left out.
    protected Set<String> getReferenceNames() {
        return referenceNames;
    }

    /**
     * Helper method for {@link #computeModifiedDeep(AbstractDMObject)}. Returns
     * the value of the field in the object, whatever its access modifier.
     *
     * @param field  - field to get the value of
     * @param object - object to get the value from
     * @return value - value of the field (or null)
     */
    private static Object readFieldValue(Field field, Object object) {
        // A missing object gives null, so against a null counterpart every old value reads as
        // null.
        if (null == object) {
            return null;
        }
        try {
            // Access is opened so that private fields of subclasses can be read; any reflective
            // failure becomes an unchecked IllegalStateException.
            field.setAccessible(true);
            return field.get(object);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Collects the declared fields of the class and of its superclasses below
     * AbstractDMObject.
     *
     * @param typeWork - class of the object
     * @return allFields - list of all declared fields
     */
    private static List<Field> getAllDeclaredFields(Class<?> typeWork) {
        List<Field> allFields = new ArrayList<Field>();
        Class<?> workClass = typeWork;
        // Walks from the concrete class upward, gathering each level's declared fields in order.
        while (workClass != null) {
            allFields.addAll(Arrays.asList(workClass.getDeclaredFields()));
            workClass = workClass.getSuperclass();
            // Stops before AbstractDMObject, so the fields of this class and of ModelObject are never
            // compared. The starting class's own fields are always included.
            if (workClass == AbstractDMObject.class || workClass == Object.class) {
                workClass = null; // this is enough, no need to go deeper
            }
        }
        return allFields;
    }

    /**
     * Selects the fields to compare: no static or tagged fields, no excluded
     * properties and no references to linked objects.
     *
     * @param targetObject - object to get instance variables from
     * @return Iterator<Field> - only fields to compare. Empty iterator if targetObject==null
     */
    private static Iterator<Field> getComparableFields(AbstractDMObject targetObject) {
        // A null target gives no fields, so nothing is compared.
        if (targetObject == null) {
            return Collections.emptyIterator();
        }
        // Lower-cased once here rather than for every field tested below.
        final var lowerRefNames = targetObject.getReferenceNames().stream()
            .map(String::toLowerCase)
            .collect(Collectors.toSet());

        // Drops fields tagged with FieldTag, static fields, exact-name exclusions and any field
        // whose lower-cased name contains a reference name.
        return AbstractDMObject.getAllDeclaredFields(targetObject.getClass()).stream()
            .filter(field -> field.getAnnotation(FieldTag.class) == null)
            .filter(field -> !Modifier.isStatic(field.getModifiers()))
            .filter(field -> ! targetObject.getExcludedProperties().contains(field.getName()))
            .filter(field -> lowerRefNames.stream().noneMatch(field.getName().toLowerCase()::contains))
            .iterator();
    }

    /**
     * Checks the fields that are neither nested objects nor comparable values.
     *
     * @param backup - backup
     * @return true if there is a difference; always true by default
     */
    protected boolean differsFrom(AbstractDMObject backup) {
        // The default assumes a difference, which makes any object with a non-null collection-like
        // field count as modified.
        return true;
    }

    // Takes the top of the owner chain and returns it only when it is a Firewall; an object in any
    // other tree gets null.
    public Firewall getFirewall() {
        ModelObject parent = this.getTop();
        if (parent != null && parent instanceof Firewall) {
            return (Firewall) parent;
        }
        return null;
    }

    public SystemConfig getSystem() {
        // Null without an owner. Otherwise the top node, which must be an SystemConfig.
        if (this.getOwner() == null) {
            return null;
        }
        ModelObject topb = this.getTop();
        return (SystemConfig)topb;
    }

    // Uses LineFilter.DEFAULT as the parser for the mode command.
    public void setModeCommand(String command) {
        setModeCommand(command, LineFilter.DEFAULT);
    }

    public void setModeCommand(String command, LineFilter responseParser) {
        this.cliMode = command;
        // The parser is kept only together with a command; passing a null command clears both.
        if (command != null) {
            this.modeCommandResponseParser = responseParser;
        } else {
            this.modeCommandResponseParser = null;
        }
    }

    public String getModeCommand() {
        return this.cliMode;
    }

    public void setResponseParser(LineFilter parser) {
        this.responseParser = parser;
    }

    public LineFilter getResponseParser() {
        return this.responseParser;
    }

    public void setDefaultResponseParser() {
        this.responseParser = LineFilter.DEFAULT;
    }

    public LineFilter getmodeCommandResponseParser() {
        return this.modeCommandResponseParser;
    }

    // Relies on Vector.equals, so the two vectors must hold equal elements in the same order; x
    // must not be null.
    protected <T extends AbstractDMObject> boolean vectorsEqual(Vector<T> x, Vector<T> y) {
        return x.equals(y);
    }

    // Removal commands go onto the stack, while any addition still goes straight into deltas.
    protected void addStringDeltaWithStack(Vector<ConfigSetting> deltas, Stack<ConfigSetting> stack, String oldS, String newS, String add, String remove, boolean forceNo) {
        addStringDeltaImpl(deltas, stack, oldS, newS, add, remove, forceNo, true);
    }

    protected void addStringDelta(Vector<ConfigSetting> deltas, String oldS, String newS, String add, String remove, boolean forceNo) {
        addStringDeltaImpl(deltas, null, oldS, newS, add, remove, forceNo, true);
    }

    protected void addStringDeltaFlagged(Vector<ConfigSetting> deltas, String oldS, String newS, String add, String remove, boolean forceNo, boolean trim) {
        addStringDeltaImpl(deltas, null, oldS, newS, add, remove, forceNo, trim);
    }

    // For example, with old "10", new "20", add "timeout {0}", remove null and forceNo false, only
    // "timeout 20" is added. With new "" it adds "no timeout 10" instead, and with forceNo true it
    // adds both.
    protected void addStringDeltaImpl(Vector<ConfigSetting> deltas, Stack<ConfigSetting> stack, String oldS, String newS, String add, String remove, boolean forceNo, boolean trim) {
        // With trim off, only null becomes empty, so surrounding spaces count as a change.
        oldS = trim ? this.trimOrEmpty(oldS) : this.nonNullString(oldS);
        newS = trim ? this.trimOrEmpty(newS) : this.nonNullString(newS);
        if (!newS.equals(oldS)) {
            if (!oldS.equals("") && (forceNo || newS.equals(""))) {
                // Both patterns are MessageFormat patterns, so a single quote in them is a quoting
                // character and {0} takes the old value.
                MessageFormat formatter = new MessageFormat(remove != null ? remove : "no " + add);
                // Without a stack the removal lands in deltas ahead of the addition; with a stack
                // it waits until the caller pops it.
                if (stack == null) {
                    deltas.addElement(new ConfigSetting(this.cliMode, formatter.format(new String[]{oldS}), this.modeCommandResponseParser, this.responseParser, null));
                } else {
                    stack.addElement(new ConfigSetting(this.cliMode, formatter.format(new String[]{oldS}), this.modeCommandResponseParser, this.responseParser, null));
                }
            }
            // Additions always go into deltas, never onto the stack.
            if (!newS.equals("")) {
                MessageFormat formatter = new MessageFormat(add);
                deltas.addElement(new ConfigSetting(this.cliMode, formatter.format(new String[]{newS}), this.modeCommandResponseParser, this.responseParser, null));
            }
        }
    }

    // Removals are emitted only when the new value is empty, never as a forced "no" before a
    // change.
    protected void addStringDeltaStrict(Vector<ConfigSetting> deltas, Stack<ConfigSetting> stack, String oldS, String newS, String add, String remove) {
        addStringDeltaWithStack(deltas, stack, oldS, newS, add, remove, false);
    }

    // The removal pattern is the addition pattern with "no " in front.
    protected void addValueDelta(Vector<ConfigSetting> deltas, Stack<ConfigSetting> stack, String oldS, String newS, String add) {
        addStringDeltaWithStack(deltas, stack, oldS, newS, add, "no " + add, false);
    }

    protected void addStringDeltaSimple(Vector<ConfigSetting> deltas, String oldS, String newS, String add, String remove) {
        addStringDeltaWithStack(deltas, null, oldS, newS, add, remove, false);
    }

    protected void addValueDeltaSimple(Vector<ConfigSetting> deltas, String oldS, String newS, String add) {
        addStringDeltaWithStack(deltas, null, oldS, newS, add, "no " + add, false);
    }

    // Two-value pattern: a change in either pair triggers it; the removal is formatted with {oldS,
    // newS2} and the addition with {newS, oldS2}. For example, old "a", new "b", newS2 "x", oldS2
    // "y", add "cmd {0} {1}" and forceNo false give only "cmd b y".
    protected void addPairDelta(Vector<ConfigSetting> deltas, Stack<ConfigSetting> stack, String oldS, String newS, String newS2, String oldS2, String add, String remove, boolean forceNo) {
        oldS = this.trimOrEmpty(oldS);
        newS = this.trimOrEmpty(newS);
        newS2 = this.trimOrEmpty(newS2);
        oldS2 = this.trimOrEmpty(oldS2);
        if (!oldS.equals(newS) || !newS2.equals(oldS2)) {
            // A removal depends on the first values only: oldS must be non-empty, and then forceNo
            // must be set or newS must be empty.
            if (!oldS.equals("") && (forceNo || newS.equals(""))) {
                MessageFormat formatter = new MessageFormat(remove != null ? remove : "no " + add);
                if (stack == null) {
                    deltas.addElement(new ConfigSetting(this.cliMode, formatter.format(new String[]{oldS, newS2}), this.modeCommandResponseParser, this.responseParser, null));
                } else {
                    stack.addElement(new ConfigSetting(this.cliMode, formatter.format(new String[]{oldS, newS2}), this.modeCommandResponseParser, this.responseParser, null));
                }
            }
            if (!newS.equals("")) {
                MessageFormat formatter = new MessageFormat(add);
                deltas.addElement(new ConfigSetting(this.cliMode, formatter.format(new String[]{newS, oldS2}), this.modeCommandResponseParser, this.responseParser, null));
            }
        }
    }

    protected void addPairDeltaSimple(Vector<ConfigSetting> deltas, String oldS, String newS, String newS2, String oldS2, String add, String remove, boolean forceNo) {
        this.addPairDelta(deltas, null, oldS, newS, newS2, oldS2, add, remove, forceNo);
    }

    protected void addPairDeltaDefault(Vector<ConfigSetting> deltas, String oldS, String newS, String newS2, String oldS2, String add, String remove) {
        this.addPairDeltaSimple(deltas, oldS, newS, newS2, oldS2, add, remove, false);
    }

    protected void addPairDeltaNoFlag(Vector<ConfigSetting> deltas, String oldS, String newS, String newS2, String oldS2, String add) {
        this.addPairDeltaSimple(deltas, oldS, newS, newS2, oldS2, add, "no " + add, false);
    }

    protected void addArrayDelta(Vector<ConfigSetting> deltas, String[] oldVal, String[] newVal, String add, String remove, boolean forceNo) {
        addArrayDeltaImpl(deltas, null, oldVal, newVal, add, remove, forceNo);
    }

    // allOld means "some position changed"; it starts true when the lengths differ. allNew means
    // every new value is empty, and allEmpty means every old value is empty.
    protected void addArrayDeltaImpl(Vector<ConfigSetting> deltas, Stack<ConfigSetting> stack, String[] oldVal, String[] newVal, String add, String remove, boolean forceNo) {
        boolean allOld = oldVal.length != newVal.length;
        boolean allNew = true;
        boolean allEmpty = true;
        String[] oldValHelp = new String[oldVal.length];
        for (int i = 0; i < oldVal.length; ++i) {
            oldValHelp[i] = this.trimOrEmpty(oldVal[i]);
            if (!oldValHelp[i].equals("")) {
                allEmpty = false;
            }
        }
        String[] newValHelp = new String[newVal.length];
        for (int j = 0; j < newVal.length; ++j) {
            newValHelp[j] = this.trimOrEmpty(newVal[j]);
            if (!newValHelp[j].equals("")) {
                allNew = false;
            }
            // allOld is tested first, so once the lengths differ, oldValHelp[j] is never read and
            // an index past its end cannot be reached.
            if (allOld || newValHelp[j].equals(oldValHelp[j])) continue;
            allOld = true;
        }
        // For example, old {"1","2"} and new {"1","3"} with add "range {0} {1}" give only "range 1
        // 3", while a new {"",""} gives "no range 1 2".
        if (allOld) {
            // allEmpty: all old values are empty, allNew: all new values are empty
            if (!allEmpty && (forceNo || allNew)) {
                MessageFormat formatter = new MessageFormat(remove != null ? remove : "no " + add);
                if (stack == null) {
                    deltas.addElement(new ConfigSetting(this.cliMode, formatter.format(oldValHelp), this.modeCommandResponseParser, this.responseParser, null));
                } else {
                    stack.addElement(new ConfigSetting(this.cliMode, formatter.format(oldValHelp), this.modeCommandResponseParser, this.responseParser, null));
                }
            }
            if (!allNew) {
                MessageFormat formatter = new MessageFormat(add);
                deltas.addElement(new ConfigSetting(this.cliMode, formatter.format(newValHelp), this.modeCommandResponseParser, this.responseParser, null));
            }
        }
    }

    protected void addArrayDeltaStrict(Vector<ConfigSetting> deltas, String[] oldVal, String[] newVal, String add, String remove) {
        this.addArrayDelta(deltas, oldVal, newVal, add, remove, false);
    }

    protected void addArrayDeltaDefault(Vector<ConfigSetting> deltas, String[] oldVal, String[] newVal, String add) {
        this.addArrayDelta(deltas, oldVal, newVal, add, "no " + add, false);
    }

    // false to true adds val, true to false adds "no " plus val (to the stack when one is given),
    // and no change adds nothing.
    protected void addFlagDelta(Vector<ConfigSetting> deltas, Stack<ConfigSetting> stack, boolean oldVal, boolean newVal, String val) {
        if (!oldVal && newVal) {
            deltas.addElement(new ConfigSetting(this.cliMode, val, this.modeCommandResponseParser, this.responseParser, null));
        } else if (oldVal && !newVal) {
            if (stack == null) {
                deltas.addElement(new ConfigSetting(this.cliMode, "no " + val, this.modeCommandResponseParser, this.responseParser, null));
            } else {
                stack.addElement(new ConfigSetting(this.cliMode, "no " + val, this.modeCommandResponseParser, this.responseParser, null));
            }
        }
    }

    protected void addIntPairDelta(Vector<ConfigSetting> deltas, int oldVal, int newVal, String val) {
        this.addIntPairDeltaImpl(deltas, null, oldVal, newVal, val);
    }

    // Ints compare as strings; the new string is never empty, so a change from 3 to 5 gives only
    // the addition formatted with "5" and no removal.
    protected void addIntPairDeltaImpl(Vector<ConfigSetting> deltas, Stack<ConfigSetting> stack, int oldVal, int newVal, String val) {
        this.addValueDelta(deltas, stack, Integer.toString(oldVal), Integer.toString(newVal), val);
    }

    // All four ints pass through addPairDelta, so a change in either pair re-emits the two-value
    // command.
    protected void addIntQuadDelta(Vector<ConfigSetting> deltas, int oldVal, int newVal, int newVal2, int oldVal2, String val) {
        this.addPairDeltaNoFlag(deltas, Integer.toString(oldVal), Integer.toString(newVal), Integer.toString(newVal2), Integer.toString(oldVal2), val);
    }

    protected void addFlagDeltaSimple(Vector<ConfigSetting> deltas, boolean oldVal, boolean newVal, String val) {
        this.addFlagDelta(deltas, null, oldVal, newVal, val);
    }

    protected void addLineDelta(Vector<ConfigSetting> deltas, String val) {
        this.addLine(deltas, val);
    }

    // Emitted unconditionally, with no comparison against a backup.
    protected void addLine(Vector<ConfigSetting> deltas, String val) {
        deltas.addElement(new ConfigSetting(this.cliMode, val, this.modeCommandResponseParser, this.responseParser, null));
    }

    // The command that was last before this call gets the new one through setParent; lastElement
    // throws if deltas is empty, so at least one command must already be there.
    protected void addLinkedLine(Vector<ConfigSetting> deltas, String val) {
        ConfigSetting child;
        ConfigSetting parent = deltas.lastElement();
        deltas.addElement(child = new ConfigSetting(this.cliMode, val, this.modeCommandResponseParser, this.responseParser, null));
        if (parent != null) {
            parent.setParent(child);
        }
    }

    // The default ignores deleteStack and uses the two-argument generateDelta; subclasses that
    // need deferred removals override this.
    public void generateDelta(AbstractDMObject backup, Stack<ConfigSetting> deleteStack, Vector<ConfigSetting> deltas) {
        this.generateDelta(backup, deltas);
    }

    // Pairs entries by keyEquals. An old entry without a match is deleted onto deleteStack, a
    // matched new entry is diffed only if modified, and a leftover new entry that is modified is
    // generated from null. Working on a copy leaves newSet untouched and stops one new entry from
    // matching two old ones.
    protected static <T extends AbstractDMObject> void generateSetDelta(Set<T> oldSet, Set<T> newSet, Stack<ConfigSetting> deleteStack, Vector<ConfigSetting> deltas) {
        T newObj;
        Set<T> newSetCopy = new HashSet<>(newSet);
        if (oldSet != null) {
            for (T oldObj : oldSet) {
                newObj = (T) findKeyMatch(newSetCopy, oldObj);
                if (newObj == null) {
                    oldObj.generateDelete(deleteStack);
                    continue;
                } else if (true == newObj.isModified()) {
                    newObj.generateDelta(oldObj, deleteStack, deltas);
                }
                newSetCopy.remove(newObj);
            }
        }
        for (T obj : newSetCopy) {
            if (true != obj.isModified()) continue;
            obj.generateDelta(null, deleteStack, deltas);
        }
    }

    // Pairs old and new entries by keyEquals, then deletes the unmatched or out-of-order old
    // entries and generates the new ones in list order. For example, with old [X,Y], new [Y2,Z]
    // and Y2 keyEquals Y, X is deleted, Y2 is diffed against Y and Z is generated from null.
    protected static <T extends AbstractDMObject> void generateListDelta(List<T> oldList, List<T> newList, Stack<ConfigSetting> deleteStack, Vector<ConfigSetting> deltas, boolean isOrdered) {
        Set<Integer> deserveDelete = new LinkedHashSet<>();
        Map<T, Integer> newIndexMap = new HashMap<>();
        Map<Integer, T> oldEntryMap = new HashMap<>();
        Map<Integer, Integer> keyEqualIndex = new LinkedHashMap<>();
        for (int newPos = 0; newPos < newList.size(); ++newPos) {
            // Positions are looked up by the new object itself, through its hashCode and equals.
            newIndexMap.put(newList.get(newPos), newPos);
        }
        if (oldList != null) {
            List<T> newListCopy = new ArrayList<>();
            newListCopy.addAll(newList);
            T newObj = null;
            for (int i = 0; i < oldList.size(); ++i) {
                boolean keyEqual = false;
                T oldObj = oldList.get(i);
                oldEntryMap.put(i, oldObj);
                // Each old entry takes the first still-unclaimed new entry with an equal key;
                // keyEqualIndex maps that new position to the old index and keeps the old list's
                // order.
                for (T obj : newListCopy) {
                    newObj = obj;
                    if (newObj.keyEquals(oldObj)) {
                        keyEqual = true;
                        keyEqualIndex.put(newIndexMap.get(newObj), i);
                        break;
                    }
                }
                if (newObj != null && keyEqual) {
                    // The claimed new entry is removed from the copy, so a later old entry cannot
                    // pair with it again.
                    newListCopy.remove(newObj);
                }
                if (keyEqual) continue;
                deserveDelete.add(i);
            }
        }
        boolean deferIndices = false;
        int removeOffset = 0;
        // When an ordered list shares no key with the old one and holds ExtendedAce entries, the
        // first new ACE is generated before any deletion, and each old ACE is later deleted with a
        // line offset of that ACE's remark count plus one.
        if (isOrdered && oldList != null && deserveDelete.size() == oldList.size()) {
            if (newList.size() != 0 && newList.get(0) instanceof ExtendedAce) {
                deferIndices = true;
                ExtendedAce firstAce = (ExtendedAce) newList.get(0);
                removeOffset = firstAce.getRemarkCount() + 1;
                firstAce.generateDelta(null, deleteStack, deltas);
            }
        }
        // Takes the new positions of matched pairs, in old order, and selects the ones to treat as
        // moved; fewer than two pairs select none.
        List<Integer> selDelete = AbstractDMObject.computeKeptIndices(keyEqualIndex, isOrdered);
        if (selDelete != null) {
            for (Integer index : selDelete) {
                // Selected positions are mapped back to old indices and deleted, so a moved entry
                // is deleted and regenerated rather than diffed in place.
                deserveDelete.add(keyEqualIndex.get(index));
            }
        }
        if (!isOrdered) {
            // Unordered lists push their deletions onto the caller's deleteStack.
            for (Integer deleteIndex : deserveDelete) {
                T oldObj = oldEntryMap.get(deleteIndex);
                oldObj.generateDelete(deleteStack);
            }
        } else {
            // old index -> whether only the remarks have to be regenerated (true) or the entry is deleted (false)
            Map<Integer, Boolean> deleteFlags = new TreeMap<Integer, Boolean>();
            // For ACEs kept in place, each old remark must find a distinct equal new remark. Old
            // [A,A] against new [A] fails on the second A, so the old index is flagged true and
            // its remarks are regenerated.
            if (newList.size() > 0 && newList.get(0) instanceof ExtendedAce) {
                for (int dskipIndex = 0; dskipIndex < newList.size(); ++dskipIndex) {
                    ExtendedAce newObjAce = (ExtendedAce)newList.get(dskipIndex);
                    if (keyEqualIndex.containsKey(dskipIndex) && !selDelete.contains(dskipIndex)) {
                        ExtendedAce oldAce = (ExtendedAce)oldEntryMap.get(keyEqualIndex.get(dskipIndex));
                        List<String> oRemarks = oldAce.getRemarks();
                        Vector<String> nRemarks = newObjAce.getRemarks();
                        List<Integer> excRems = new ArrayList<>();
                        for (int remIndex = 0; remIndex < oRemarks.size(); ++remIndex) {
                            String remark = oRemarks.get(remIndex);
                            int nextIndex = nRemarks.indexOf(remark);
                            while (nextIndex >= 0 && excRems.contains(nextIndex)) {
                                nextIndex = nRemarks.indexOf(remark, nextIndex + 1);
                            }
                            if (nextIndex < 0) {
                                deleteFlags.put(keyEqualIndex.get(dskipIndex), true);
                                break;
                            }
                            excRems.add(nextIndex);
                        }
                    }
                }
            }
            // Real deletions overwrite any remark-only flag for the same old index with false.
            for (Integer deleteIndex : deserveDelete) {
                deleteFlags.put(deleteIndex, false);
            }
            Stack<ConfigSetting> delStack = new Stack<ConfigSetting>();
            // The TreeMap visits old indices in ascending order, and delStack is popped
            // afterwards, so the commands reach deltas from the highest old index down.
            for (Map.Entry<Integer, Boolean> entry : deleteFlags.entrySet()) {
                AbstractDMObject oldObj = oldEntryMap.get(entry.getKey());
                if (oldObj instanceof ExtendedAce) {
                    ExtendedAce oldAce = (ExtendedAce) oldObj;
                    if (deferIndices && isOrdered) {
                        oldAce.setLineOffset(removeOffset);
                        oldAce.generateDelete(delStack);
                        oldAce.setLineOffset(0);
                    } else {
                        oldAce.generateRemarkCommands(delStack, entry.getValue());
                    }
                    continue;
                }
                oldObj.generateDelete(delStack);
            }
            // Ordered deletions go straight into deltas, not onto the caller's deleteStack.
            AbstractDMObject.flushStackTo(deltas, delStack, null);
        }
        // ACL-wide key commands are written after the deletions and before the per-entry commands.
        if (newList.size() > 0 && newList.get(0) instanceof ExtendedAce) {
            ((ExtendedAce)newList.get(0)).getAcl().generateKeyDeltas(deltas);
        }
        for (int i = 0; i < newList.size(); ++i) {
            // The first ACE was already generated before the deletions when the indices were
            // deferred.
            if (deferIndices && i == 0) continue;
            T newObj = newList.get(i);
            // Entries that matched and were not selected as moved are diffed against their old
            // counterpart; all others are generated from null.
            if (keyEqualIndex.containsKey(i) && !selDelete.contains(i)) {
                T oldObj = oldEntryMap.get(keyEqualIndex.get(i));
                newObj.generateDelta(oldObj, deleteStack, deltas);
                continue;
            }
            newObj.generateDelta(null, deleteStack, deltas);
        }
    }

    // Unlike generateListDelta, oldList must be non-null. newEntryIndex gathers the old position
    // and oldEntryIndex the matching new position, pairwise at the same list index.
    protected static <T extends AbstractDMObject> void generateKeyedListDelta(List<T> oldList, List<T> newList, Stack<ConfigSetting> deleteStack, Vector<ConfigSetting> deltas) {
        List<Integer> oldEntryIndex = new ArrayList<>();
        List<Integer> newEntryIndex = new ArrayList<>();
        Set<Integer> deserveDelete = new TreeSet<>();
        for (int o = 0; o < oldList.size(); ++o) {
            T oObj = oldList.get(o);
            int nIndex = AbstractDMObject.getKeyEqualElem(newList, oObj);
            if (nIndex < 0) {
                deserveDelete.add(o);
                continue;
            }
            newEntryIndex.add(o);
            oldEntryIndex.add(nIndex);
        }
        // Selects the matched new positions judged out of order; each one's old entry is added to
        // the deletions below.
        List<Integer> selDelete = AbstractDMObject.selectIndices(oldEntryIndex, true);
        for (Integer index : selDelete) {
            // indexOf finds the pair for that new position, and the old position stored beside it
            // is marked for deletion.
            deserveDelete.add(newEntryIndex.get(oldEntryIndex.indexOf(index)));
        }
        // The TreeSet gives ascending old positions; they are pushed onto deleteStack, so popping
        // later runs them from the highest position down.
        for (Integer removeIndex : deserveDelete) {
            T oldObj = oldList.get(removeIndex);
            oldObj.generateDelete(deleteStack);
        }
        for (int n = 0; n < newList.size(); ++n) {
            T oldObj = null;
            // A new entry is diffed against its old partner only if it matched and was not
            // selected as moved; otherwise oldObj stays null and the entry is generated in full.
            int oWhere = oldEntryIndex.indexOf(n);
            if (oWhere >= 0 && !selDelete.contains(n)) {
                oldObj = oldList.get(newEntryIndex.get(oWhere));
            }
            T newObj = newList.get(n);
            newObj.generateDelta(oldObj, deleteStack, deltas);
        }
    }

    // Calls each list element's keyEquals with obj and returns the first matching index, or -1.
    public static int getKeyEqualElem(List<? extends AbstractDMObject> list, AbstractDMObject obj) {
        for (int i = 0; i < list.size(); ++i) {
            AbstractDMObject tmp = list.get(i);
            if (!tmp.keyEquals(obj)) continue;
            return i;
        }
        return -1;
    }

    // Calls keyEquals on obj with each element, the reverse direction of getKeyEqualElem; with
    // several matches, which one is returned follows the set's iteration order.
    private static AbstractDMObject findKeyMatch(Set<? extends AbstractDMObject> set, AbstractDMObject obj) {
        for (AbstractDMObject tmp : set) {
            if (!obj.keyEquals(tmp)) continue;
            return tmp;
        }
        return null;
    }

    // Takes the map's keys in its iteration order. With zero or one entry nothing can be out of
    // order, so an empty list is returned and never null.
    protected static <T> List<Integer> computeKeptIndices(Map<Integer, T> equalIndices, boolean del) {
        if (equalIndices.size() <= 1) {
            return new ArrayList<Integer>();
        }
        List<Integer> indices = new ArrayList<>();
        for (Integer p : equalIndices.keySet()) {
            indices.add(Integer.valueOf(p));
        }
        return del ? AbstractDMObject.complementIndices(indices) : AbstractDMObject.removeSequentialPrefix(indices);
    }

    protected static List<Integer> selectIndices(List<Integer> indices, boolean del) {
        if (indices.size() <= 1) {
            return new ArrayList<Integer>();
        }
        System.out.println(indices);
        return del ? AbstractDMObject.complementIndices(indices) : AbstractDMObject.removeSequentialPrefix(indices);
    }

    // Keeps the values that are absent from the list Utils.longestIncreasingSubsequence returns;
    // binarySearch needs that list in ascending order.
    private static List<Integer> complementIndices(List<Integer> indices) {
        List<Integer> result = new ArrayList<>();
        List<Integer> sorted = Utils.longestIncreasingSubsequence(indices);
        for (Integer value : indices) {
            if (Collections.binarySearch(sorted, value) >= 0) continue;
            result.add(value);
        }
        return result;
    }

    // Removes, in order of appearance, the values forming the run 0, 1, 2 and so on: [0,2,1,3]
    // becomes [2,3], and [0,1,2] becomes empty.
    private static List<Integer> removeSequentialPrefix(List<Integer> indices) {
        List<Integer> newIndices = new ArrayList<>(indices);
        int start = 0;
        Iterator<Integer> it = newIndices.iterator();
        while (it.hasNext()) {
            int i = it.next();
            if (i != start) continue;
            it.remove();
            start++;
        }
        return newIndices;
    }

    // Defaults to equals; subclasses override it to compare only their identifying key, which all
    // the list and set diffs rely on.
    public boolean keyEquals(Object obj) {
        return this.equals(obj);
    }

    // Compares the getObjectKey strings case-insensitively; obj must not be null.
    public boolean keyEqualsIgnoreCase(AbstractDMObject obj) {
        String myKey = this.getObjectKey();
        String objKey = obj.getObjectKey();
        return myKey.equalsIgnoreCase(objKey);
    }

    // Each popped command goes in after the one before it at the front, so a stack pushed A, B, C
    // makes deltas begin C, B, A ahead of the existing commands.
    protected static void flushStackToFront(Vector<ConfigSetting> deltas, Stack<ConfigSetting> stack) {
        int offset = 0;
        while (!stack.empty()) {
            deltas.insertElementAt(stack.pop(), offset);
            ++offset;
        }
    }

    // Popped commands are appended last-pushed first, and then istack follows in its own order
    // when given.
    protected static void flushStackTo(Vector<ConfigSetting> deltas, Stack<ConfigSetting> mstack, Vector<ConfigSetting> istack) {
        while (!mstack.empty()) {
            deltas.add(mstack.pop());
        }
        if (istack != null) {
            deltas.addAll(istack);
        }
    }

    // All additions come first, followed by the stacked removals, last-pushed first.
    public void generateCommandReverse(Vector<ConfigSetting> writeCommands, Stack<ConfigSetting> stack, Vector<ConfigSetting> deltas) {
        writeCommands.addAll(deltas);
        while (!stack.empty()) {
            writeCommands.add(stack.pop());
        }
    }

    // null sorts before any non-null value, and two nulls compare equal.
    protected static <T extends Comparable<T>> int compareNullable(T v1, T v2) {
        if (v1 == null && v2 == null) {
            return 0;
        }
        if (v1 == null) {
            return -1;
        }
        if (v2 == null) {
            return 1;
        }
        return v1.compareTo(v2);
    }

    protected static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    protected String nonNullString(String s) {
        return s != null ? s : "";
    }

    protected String trimOrEmpty(String s) {
        return s != null ? s.trim() : "";
    }

    protected String ipToString(IpAddress ip) {
        return ip != null ? ip.toString() : "";
    }

    protected IpAddress parseIp(String s) throws NumberFormatException {
        return AbstractDMObject.isNullOrEmpty(s) ? null : new IpAddress(s);
    }

    protected static <T> boolean equalsNullable(T v1, T v2) {
        if (v1 == null && v2 == null) {
            return true;
        }
        if (v1 == null || v2 == null) {
            return false;
        }
        return v1.equals(v2);
    }

    protected static boolean equalsIgnoreCaseNullable(String s1, String s2) {
        if (s1 == null && s2 == null) {
            return true;
        }
        if (s1 == null || s2 == null) {
            return false;
        }
        return s1.equalsIgnoreCase(s2);
    }

    protected static <T extends AbstractDMObject> boolean keyEqualsNullable(T o1, T o2) {
        if (o1 == null && o2 == null) {
            return true;
        }
        if (o1 == null || o2 == null) {
            return false;
        }
        return o1.keyEquals(o2);
    }

    protected static <T extends AbstractDMObject> boolean keyEqualsIgnoreCaseNullable(T o1, T o2) {
        if (o1 == null && o2 == null) {
            return true;
        }
        if (o1 == null || o2 == null) {
            return false;
        }
        return o1.keyEqualsIgnoreCase(o2);
    }

    protected static String quoteTrimmed(String s) {
        if (s == null) {
            return null;
        }
        return AbstractDMObject.quoteIfSpaced(s.trim());
    }

    // Only strings containing a space character are quoted; inner double quotes get a backslash,
    // so a "b becomes "a \"b", while text without a space is returned as is, quotes included.
    protected static String quoteIfSpaced(String s) {
        if (s == null || s.indexOf(32) < 0) {
            return s;
        }
        StringBuilder sb = new StringBuilder("\"");
        for (int i = 0; i < s.length(); ++i) {
            char c;
            if ((c = s.charAt(i)) == '\"') {
                sb.append('\\');
            }
            sb.append(c);
        }
        sb.append('\"');
        return sb.toString();
    }

    // Returns 2 (ERR_EMPTY_VALUE) for blank text and 0 otherwise; s must not be null.
    public static int validateNotEmpty(String s) {
        s = s.trim();
        if (s.trim().equals("")) {
            return 2;
        }
        return 0;
    }

    // Int bounds, so the int overload runs and "+80" is rejected with 3.
    public static int validatePort(String s) {
        return AbstractDMObject.validateMinMaxValue(s, 1, 65535);
    }

    // On a parse failure, text holding any character other than digits, '-' or '.' gives 3
    // (ERR_NUMBER_FORMAT): "12a" leaves "a" and gives 3, while "1-2" leaves nothing and gives 1.
    // Double.parseDouble also accepts "+5" and "1e3".
    public static int validateMinMaxValue(String s, double min, double max) {
        s = s.trim();
        double value = 0.0;
        try {
            value = Double.parseDouble(s);
        }
        catch (NumberFormatException e) {
            StringTokenizer srt = new StringTokenizer(s, "-0123456789.");
            if (srt.hasMoreElements()) {
                return 3;
            }
            return 1;
        }
        if (value < min || value > max) {
            return 1;
        }
        return 0;
    }

    public static int validateMinMaxValue(String s, int min, int max) {
        s = s.trim();
        // Integer.parseInt accepts a leading plus, so '+' is rejected here with 3 before parsing.
        if (s.contains("+")) {
            return 3;
        }
        int value = -1;
        try {
            value = Integer.parseInt(s);
        }
        catch (NumberFormatException e) {
            // A parse failure made only of digits and minus signs, such as an overflowing
            // "99999999999" or "1-2", gives 1 (ERR_VALUE) rather than 3.
            StringTokenizer srt = new StringTokenizer(s, "-0123456789");
            if (srt.hasMoreElements()) {
                return 3;
            }
            return 1;
        }
        if (value < min || value > max) {
            return 1;
        }
        return 0;
    }

    public static int validateMinMaxValue(String s, long min, long max) {
        s = s.trim();
        // Long.parseLong accepts a leading plus too, so it is rejected first with 3.
        if (s.contains("+")) {
            return 3;
        }
        long value = -1L;
        try {
            value = Long.parseLong(s);
        }
        catch (NumberFormatException e) {
            StringTokenizer srt = new StringTokenizer(s, "-0123456789");
            if (srt.hasMoreElements()) {
                return 3;
            }
            return 1;
        }
        if (value < min || value > max) {
            return 1;
        }
        return 0;
    }

    public static int validateHexMinMaxValue(String s, int min, int max) {
        s = s.trim();
        int value = -1;
        try {
            value = Integer.parseInt(s, 16);
        }
        catch (NumberFormatException e) {
            // Only lowercase hex letters are delimiters here, although parseInt also accepts
            // uppercase: "G" gives 3, and an overflowing "FFFFFFFFF" also gives 3, while lowercase
            // "fffffffff" gives 1.
            StringTokenizer srt = new StringTokenizer(s, "-0123456789abcdef");
            if (srt.hasMoreElements()) {
                return 3;
            }
            return 1;
        }
        if (value < min || value > max) {
            return 1;
        }
        return 0;
    }

    public static int validateIPAddress(String s, boolean blankPointsEmpty, boolean zeroPointsEmpty) {
        s = s.trim();
        if (s.equals("")) {
            if (blankPointsEmpty) {
                return 5;
            }
            return 0;
        }
        if (!IpAddress.isValidAddress(s)) {
            return 7;
        }
        if (!zeroPointsEmpty && s.equals("0.0.0.0")) {
            return 6;
        }
        return 0;
    }

    public static int validateIPAddress(String s, boolean zeroPointsEmpty) {
        return AbstractDMObject.validateIPAddress(s, zeroPointsEmpty, false);
    }

    public static int validateIPAddress(String s) {
        return AbstractDMObject.validateIPAddress(s, false, false);
    }

    public static int validateNetMask(String s, boolean blankPointsEmpty, boolean zeroPointsEmpty) {
        s = s.trim();
        if (s.equals("")) {
            if (blankPointsEmpty) {
                return 9;
            }
            return 0;
        }
        if (!SubnetMask.isValidMaskString(s)) {
            return 11;
        }
        if (!zeroPointsEmpty && s.equals("0.0.0.0")) {
            return 10;
        }
        return 0;
    }

    public static int validateNetMask(String s, boolean zeroPointsEmpty) {
        return AbstractDMObject.validateNetMask(s, zeroPointsEmpty, false);
    }

    public static int validateNetMask(String s) {
        return AbstractDMObject.validateNetMask(s, false, false);
    }

    public static int validateIPRange(String lowIP, String highIP) {
        IpAddress lowIPInt = null;
        IpAddress highIPInt = null;
        if ((lowIP = lowIP.trim()).equals("")) {
            return 12;
        }
        try {
            lowIPInt = new IpAddress(lowIP);
        }
        catch (NumberFormatException e) {
            return 14;
        }
        if ((highIP = highIP.trim()).equals("")) {
            highIP = lowIP;
            highIPInt = lowIPInt;
        }
        else {
            try {
                highIPInt = new IpAddress(highIP);
            }
            catch (NumberFormatException e) {
                return 15;
            }
        }
        if (highIPInt.isLessThan(lowIPInt)) {
            return 16;
        }
        return 0;
    }

    // For example, encodeInt(42) yields "%d", TYPE_SEPARATOR, "42", KEY_SEPARATOR; the object
    // variants call toString and need a non-null argument.
    protected static String encodeByte(byte val) {
        return "%b\u00b3" + Byte.toString(val) + "\u00b2";
    }

    protected static String encodeByteObject(Byte obj) {
        return "%b\u00b3" + obj.toString() + "\u00b2";
    }

    protected static String encodeShort(short val) {
        return "%hd\u00b3" + Short.toString(val) + "\u00b2";
    }

    protected static String encodeShortObject(Short obj) {
        return "%hd\u00b3" + obj.toString() + "\u00b2";
    }

    protected static String encodeInt(int val) {
        return "%d\u00b3" + Integer.toString(val) + "\u00b2";
    }

    protected static String encodeIntegerObject(Integer obj) {
        return "%d\u00b3" + obj.toString() + "\u00b2";
    }

    protected static String encodeLong(long val) {
        return "%ld\u00b3" + Long.toString(val) + "\u00b2";
    }

    protected static String encodeLongObject(Long obj) {
        return "%ld\u00b3" + obj.toString() + "\u00b2";
    }

    protected static String encodeFloat(float val) {
        return "%f\u00b3" + Float.toString(val) + "\u00b2";
    }

    protected static String encodeFloatObject(Float obj) {
        return "%f\u00b3" + obj.toString() + "\u00b2";
    }

    protected static String encodeDouble(double val) {
        return "%Lf\u00b3" + Double.toString(val) + "\u00b2";
    }

    protected static String encodeDoubleObject(Double obj) {
        return "%Lf\u00b3" + obj.toString() + "\u00b2";
    }

    protected static String encodeString(String val) {
        // Strings get no type marker, only the trailing KEY_SEPARATOR.
        return val + "\u00b2";
    }

    protected static String encodeIpObject(AddressValue addr) {
        return "%ip\u00b3" + addr.toString() + "\u00b2";
    }

    protected static String encodeIp(IpAddress addr) {
        return "%ip\u00b3" + addr.toString() + "\u00b2";
    }

    protected static String encodeIpString(String addr) {
        return "%ip\u00b3" + addr + "\u00b2";
    }

    /**
     * Registers this object as a user of the given object. If the given object
     * belongs to another firewall, its counterpart in this firewall's context is
     * used instead.
     *
     * @param obj     used here
     * @return the object that is used, or null
     */
    public <T extends RuleHolder> T useObj(T obj) {
        // Only IndexedItems objects can register as users. When obj belongs to another firewall
        // and isNullable holds, its withContext counterpart for this firewall is used instead, and
        // a missing counterpart gives null. Callers must keep the returned object, since it may
        // differ from obj.
        T tempObj;
        if (obj == null || !(this instanceof IndexedItems)) {
            return null;
        }
        T lObj = obj;
        Firewall fw = getFirewall();
        if (null != fw && obj.isNullable() && obj.getFirewall() != fw) {
            tempObj = (T) obj.withContext(fw);
            if (tempObj == null) {
                return null;
            }
            lObj = tempObj;
        }
        // A RuleHolder registers only while active; any other IndexedItems always registers.
        if (this instanceof RuleHolder) {
            if (((RuleHolder)this).isActive()) {
                var cmp = (IndexedItems) this;
                lObj.addRule(cmp);
            }
        }
        else {
            var cmp = (IndexedItems) this;
            lObj.addRule(cmp);
        }
        tempObj = lObj;
        return tempObj;
    }

    // Drops this object's use first; an inline reference whose validate gives 0 then has detachAll
    // called on it.
    public void unUse(AddressRef obj) {
        if (obj != null) {
            unUseObj(obj);
            if (obj.isInline() && obj.validate() == 0) {
                obj.detachAll();
            }
        }
    }

    /**
     * Removes this object from the users of the given object.
     *
     * @param obj
     * @return the given object, or null
     */
    public <T extends RuleHolder> T unUseObj(T obj) {
        // Mirrors useObj's activity rule, but obj is not switched to this firewall's context
        // first.
        if (obj == null || !(this instanceof IndexedItems)) {
            return null;
        }
        if (this instanceof RuleHolder) {
            if (((RuleHolder)this).isActive()) {
                var cmp = (IndexedItems) this;
                obj.removeRule(cmp);
            }
        }
        else {
            var cmp = (IndexedItems) this;
            obj.removeRule(cmp);
        }
        return obj;
    }

    /**
     * Makes this object the owner and a user of the given object.
     *
     * @param obj     What is owned
     * @return the given object, or null
     */
    public <T extends RuleHolder> T ownObj(T obj) {
        // If obj belongs to another firewall, its references are updated after the new owner is
        // set. Unlike useObj, the rule is added whatever the active state.
        if (obj == null || !(this instanceof IndexedItems)) {
            return null;
        }
        Firewall fw = getFirewall();
        if (null != fw && obj.getFirewall() != fw) {
            obj.setOwner(this);
            obj.updateReferences();
        } else {
            obj.setOwner(this);
        }
        var cmp = (IndexedItems) this;
        obj.addRule(cmp);
        return obj;
    }

    /**
     * Clears the owner of the given object and removes this object from its users.
     *
     * @param obj     What was owned
     * @return the given object, or null
     */
    public <T extends RuleHolder> T unOwnObj(T obj) {
        // Clears the owner before dropping the rule, and returns obj unchanged.
        if (obj == null || !(this instanceof IndexedItems)) {
            return null;
        }
        obj.setOwner(null);
        var cmp = (IndexedItems) this;
        obj.removeRule(cmp);
        return obj;
    }

    /**
     * Returns the firewall of this object or, if there is none, the system.
     *
     * @return the firewall or system configuration
     */
    public ConfigNode getFirewallSystemConf() {
        Firewall fw = getFirewall();
        if (fw != null) {
            return fw;
        }
        return getSystem();
    }

    /**
     * Merges two inline groups of the same type.
     *
     * @param oObj
     * @param nObj
     * @return true if the groups were merged
     */
    public static boolean updateInlineGroup(AddressRef oObj, AddressRef nObj) {
        // Merges only when both sides are the same inline kind, tested in the order composite,
        // field group, single item; oObj receives nObj's content, and mixed kinds return false.
        if (oObj instanceof CompositeAddress && nObj instanceof CompositeAddress && oObj.isInline()
                && nObj.isInline()) {
            ((CompositeAddress) oObj).mergeInline((CompositeAddress) nObj);
            return true;
        }
        if (oObj instanceof DMFieldGroup && nObj instanceof DMFieldGroup && oObj.isInline()
                && nObj.isInline()) {
            ((DMFieldGroup) oObj).mergeInline((DMFieldGroup) nObj);
            return true;
        }
        if (oObj instanceof DMInlineItem && nObj instanceof DMInlineItem && oObj.isInline()
                && nObj.isInline()) {
            ((DMInlineItem) oObj).mergeInline((DMInlineItem) nObj);
            return true;
        }
        return false;
    }

    // The base version has no backup copy and returns null.
    public AbstractDMObject getBackup() {
        return null;
    }

    /**
     * Returns the object key encoded for the REST API.
     *
     * @return String
     */
    @JsonProperty("objectId")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public final String getCustomEncodedDMObjectKeyForRestApi() {
        return RestUtils.escapeObjectId(this.getDMObjectKeyForRestApi());
    }

    /**
     * Returns the encoded object key, URL-encoded.
     *
     * @return URL-encoded key
     */
    public final String getURLEncodedDMObjectKeyForRestApi() {
        return RestUtils.encodeForUrl(this.getCustomEncodedDMObjectKeyForRestApi(), this.lgr);
    }

    // An UNKNOWN kind gives null, which NON_NULL then leaves out of the JSON.
    public String getDMObjectKeyForRestApi() {
        if (getKind() == ObjectKind.UNKNOWN) {
            return null;
        }
        return this.getObjectKey();
    }
    // Accepts objectId on input and ignores it; the creator method uses the id to resolve the
    // object.
    @JsonProperty("objectId")
    public void setDMObjectKeyForRestApi(String key) {
    }

    /**
     * Method to return ObjectKind enum value for the object.
     * Derived objects should override this to give their ObjectKind enum value.
     * This enum value is used to get the kind string and selfLink
     *
     * @return the objectKind enum value
     */
    public ObjectKind getKind() {
        // Stays UNKNOWN unless overridden, which hides objectId, kind and selfLink.
        return ObjectKind.UNKNOWN;
    }

    /**
     * Return kind
     *
     * @return String
     */
    @JsonProperty(value = "kind", required = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String getKindForRestApi() {
        // Embedded or abstract kinds give the bare kind name; any other kind named "foo" gives
        // "object#foo".
        if (getKind() == ObjectKind.UNKNOWN) {
            return null;
        }
        return (this.getKind().isEmbedded() || this.getKind().isAbstract()) ?
                this.getKind().getKindName() : "object#" + this.getKind().getKindName();
    }
    // Lets "kind" appear on input without being stored; getDMObject checks it instead.
    @JsonProperty(value = "kind", required = true)
    public void setKindForRestApi(String key) {
    }

    /**
     * Returns the keys of the choice fields.
     *
     * @return null by default
     */
    public List<String> getChoiceFields() {
        return null;
    }

    /**
     * Return objectClass(kind) of the object.
     *
     * @return String
     */
    @Override
    public String getKindForCollectionEntry() {
        // Unlike the REST kind, never carries the "object#" prefix.
        if (getKind() == ObjectKind.UNKNOWN) {
            return null;
        }
        return this.getKind().getKindName();
    }

    // Lets selfLink appear on input; the value is ignored.
    @JsonProperty("selfLink")
    public void setSelfLink(String key) {
    }

    /**
     * Return selfLink
     *
     * @return URI of the object, or null
     */
    @JsonProperty("selfLink")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String getSelfLink() {
        // Unknown or embedded kinds, and kinds without a link path, have no selfLink; otherwise
        // the URL-encoded key is appended to the link path when one exists.
        if (getKind() == ObjectKind.UNKNOWN || this.getKind().isEmbedded()) {
            return null;
        }
        if (this.getKind().getLinkPath() == null) {
            return null;
        }
        if (this.getCustomEncodedDMObjectKeyForRestApi() != null) {
            return buildRestUrl(this.getKind().getLinkPath() + this.getURLEncodedDMObjectKeyForRestApi());
        }
        return buildRestUrl(this.getKind().getLinkPath());
    }

    // For example, hostIdentifier "h", objPath "/x/1" and a multi-context current context "c" give
    // "h/x/1?context=c". The current thread must have threadParams set, or params.get fails.
    protected String buildRestUrl(String objPath) {
        // Per-thread request parameters from InspectMapModel supply the host part.
        HashMap<String, String> params = InspectMapModel.threadParams.get();
        String addToPath = "";
        if (ApiStartup.getInstance().getCurrentContext().getPrimaryConfig().isMultiContext()) {
            if (MainFrameController.getInstance2().isSystemView()) {
                addToPath = "?context=system";
            } else {
                addToPath = "?context=" + ApiStartup.getInstance().getCurrentContext().getName();
            }
        }
        return params.get("hostIdentifier") + objPath + addToPath;
    }

    /**
     * Return the object for deserialization.
     *
     * @param type
     * @param id
     * @param ref
     * @param objName
     * @return the resolved object
     * @throws JsonMappingException
     */
    @JsonCreator
    public static AbstractDMObject getDMObject(@JsonProperty(value = "kind") String type,
                                               @JsonProperty(value = "objectId") String id,
                                               @JsonProperty(value = "value") String ref,
                                               @JsonProperty(value = "name") String objName) throws JsonMappingException {
        // Checks that type names a known kind, resolves the reference and requires the resolved
        // object to have the same kind. JsonMappingExceptions pass through, while runtime failures
        // are rewrapped with their message only.
        AbstractDMObject resolvedObj;
        try {
            ObjectKind kind = ObjectKind.fromString(type);
            if (kind == null) {
                throw new JsonMappingException("Unknown kind '" + type + "'");
            }
            resolvedObj = ObjectRefResolver.resolveRef(type, id, ref, objName);
            if (resolvedObj == null) {
                String objDisp = (objName != null) ? objName : id;
                throw new JsonMappingException(type + "- object '" + objDisp + "' not found");
            }
            if (resolvedObj.getKind() != kind) {
                throw new JsonMappingException("'kind' " + type + " mismatches with object.");
            }
        }
        catch (RuntimeException e) {
            throw new JsonMappingException(e.getMessage());
        }
        return resolvedObj;
    }
}
