/*
 * Base class for configuration model objects that turns the difference between an old and a new
 * state into ordered command lines (ConfigSetting). It also supplies static validators that return
 * numeric result codes, helpers that encode typed values into separator-delimited strings,
 * reference bookkeeping between ChildContainer owners and ValidatedModel objects, and the
 * JSON/REST identity (kind, objectId, selfLink). Every delta helper stamps each setting with the
 * shared cliMode, modeCommandParser and responseParser, so those must be set before a delta is
 * generated. The "Stacked" variants send removal lines to a Stack, and flushStack or
 * restoreStackOrder later replays them in reverse push order. The list and set differs match old
 * and new elements by keyEquals, then call generateDelete or generateDelta on each element.
 */
package com.cisco.pdm.pdmdata.model;

import com.cisco.applet.support.Utils;
import com.cisco.core.model.ModelObject;
import com.cisco.pdm.headless.startup.ApiStartup;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.DeviceConfig;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.pdmdata.acl.ExtendedAccessRule;
import com.cisco.pdm.pdmdata.acl.NetworkObjectGroup2;
import com.cisco.pdm.pdmdata.acl.SecurityObjectGroup;
import com.cisco.pdm.pdmdata.acl.UserGroup;
import com.cisco.pdm.pdmdata.iface.SystemConfig;
import com.cisco.pdm.rest.docs.RestUtils;
import com.cisco.pdm.rest.model.BaseResource;
import com.cisco.pdm.rest.model.CollectionEntry;
import com.cisco.pdm.rest.model.ObjectRefResolver;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Logger;

@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties({"refLink"})
@JsonPropertyOrder({"kind", "selfLink"})
public abstract class ConfigObject extends ModelObject implements Deltable, CollectionEntry {
    // Mode command copied into every ConfigSetting this object emits; setModeCommand keeps it and
    // the mode parser in step.
    protected String cliMode;
    // Parser for the responses to emitted command lines; both constructors reset it to
    // ResponseParser.DEFAULT.
    private ResponseParser responseParser;
    // Parser for the mode command's response. It is null whenever cliMode is null.
    private ResponseParser modeCommandParser;
    protected Logger logger = Logger.getLogger("com.cisco.pdm.pdmdata.base");
    // Result codes of the static validate methods. Those methods return the bare numbers, so each
    // literal must stay in step with its constant here: for example, 3 is ERR_NUMBER_FORMAT and 16
    // is ERR_BAD_RANGE.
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
    // The encode helpers write these two characters as literals instead of using the constants, so
    // changing a constant alone will not change their output.
    public static final String KEY_SEPARATOR = "²";
    public static final String TYPE_SEPARATOR = "³";
    // Type tags that start the strings built by the matching encode method: a tag, then
    // TYPE_SEPARATOR, then the value, then KEY_SEPARATOR.
    public static final String BYTE_TYP = "%b";
    public static final String SHORT_TYP = "%hd";
    public static final String INTEGER_TYP = "%d";
    public static final String LONG_TYP = "%ld";
    public static final String FLOAT_TYP = "%f";
    public static final String DOUBLE_TYP = "%Lf";
    public static final String STRING_TYP = "%s";
    public static final String DM_IP_ADDR_TYP = "%ip";

    // cliMode and modeCommandParser have no initializer, so a new object starts with no mode
    // command and the default response parser.
    public ConfigObject() {
        setDefaultResponseParser();
    }

    // Copies only what the super constructor copies. cliMode and the mode parser are not taken
    // from other, and the response parser is reset to the default.
    public ConfigObject(ConfigObject other) {
        super(other);
        setDefaultResponseParser();
    }

    // Delegates to the Firewall at the top of the owner chain; with no such firewall the object
    // does not count as a backup.
    public boolean isBackup() {
        ConfigObject firewall = getFirewall();
        if (firewall != null) {
            return firewall.isBackup();
        }
        return false;
    }

    // Returns the topmost model object only when it is a Firewall; any other top, or none, gives
    // null.
    public Firewall getFirewall() {
        ModelObject top = getTop();
        if (top == null || !(top instanceof Firewall)) {
            return null;
        }
        return (Firewall) top;
    }

    // A null owner gives null. Otherwise the top is cast, and a top that is not a SystemConfig
    // raises ClassCastException.
    public SystemConfig getSystem() {
        if (getOwner() == null) {
            return null;
        }
        return (SystemConfig) getTop();
    }

    public void setModeCommand(String cliCmd) {
        setModeCommand(cliCmd, ResponseParser.DEFAULT);
    }

    // A null command also clears the mode parser, so the two cannot disagree; a non-null command
    // keeps whatever parser is passed, including null.
    public void setModeCommand(String cliCmd, ResponseParser cliCmdParser) {
        this.cliMode = cliCmd;
        if (this.cliMode != null) {
            this.modeCommandParser = cliCmdParser;
        } else {
            this.modeCommandParser = null;
        }
    }

    public String getModeCommand() {
        return this.cliMode;
    }

    public void setResponseParser(ResponseParser respParser) {
        this.responseParser = respParser;
    }

    public ResponseParser getResponseParser() {
        return this.responseParser;
    }

    public void setDefaultResponseParser() {
        this.responseParser = ResponseParser.DEFAULT;
    }

    public ResponseParser getmodeCommandResponseParser() {
        return this.modeCommandParser;
    }

    // Vector.equals compares element by element in order, so the same elements in a different
    // order count as different.
    protected <T extends ConfigObject> boolean sameElements(Vector<T> v1, Vector<T> v2) {
        return v1.equals(v2);
    }

    // Sends a negation line to csk instead of cl, while a positive line always goes to cl.
    protected void addStringDeltaStacked(Vector<ConfigSetting> cl, Stack<ConfigSetting> csk, String old, String current, String pos, String neg, boolean force) {
        addStringDeltaCore(cl, csk, old, current, pos, neg, force, true);
    }

    protected void addStringDelta(Vector<ConfigSetting> cl, String old, String current, String pos, String neg, boolean force) {
        addStringDeltaCore(cl, null, old, current, pos, neg, force, true);
    }

    // Passing trim false keeps leading and trailing blanks, both when comparing and when
    // formatting the command.
    protected void addStringDeltaFlagged(Vector<ConfigSetting> cl, String old, String current, String pos, String neg, boolean force, boolean trim) {
        addStringDeltaCore(cl, null, old, current, pos, neg, force, trim);
    }

    // Emits nothing when the normalised values are equal. Otherwise it may emit a negation of the
    // old value and then a positive line for the new one, each built by MessageFormat with the
    // value as {0}. Apostrophes in pos or neg are MessageFormat quotes.
    protected void addStringDeltaCore(Vector<ConfigSetting> cl, Stack<ConfigSetting> csk, String old, String current, String pos, String neg, boolean force, boolean trim) {
        String oldTrim = trim ? trimToEmpty(old) : nullToEmpty(old);
        String currentTrim = trim ? trimToEmpty(current) : nullToEmpty(current);
        if (!currentTrim.equals(oldTrim)) {
            // The old value is negated only when it existed and either force is set or the new
            // value is blank. Example: old "10", current "", pos "timeout {0}", neg null gives "no
            // timeout 10". With old "10" and current "20" and force false, only "timeout 20" is
            // emitted, relying on the positive command to overwrite.
            if (!oldTrim.equals("") && (force || currentTrim.equals(""))) {
                MessageFormat formatter = new MessageFormat(neg != null ? neg : "no " + pos);
                if (csk == null) {
                    cl.addElement(new ConfigSetting(this.cliMode, formatter.format(new String[]{oldTrim}), this.modeCommandParser, this.responseParser, null));
                } else {
                    csk.addElement(new ConfigSetting(this.cliMode, formatter.format(new String[]{oldTrim}), this.modeCommandParser, this.responseParser, null));
                }
            }
            // A blank new value emits no positive line, so clearing a value produces only the
            // negation.
            if (!currentTrim.equals("")) {
                MessageFormat formatter = new MessageFormat(pos);
                cl.addElement(new ConfigSetting(this.cliMode, formatter.format(new String[]{currentTrim}), this.modeCommandParser, this.responseParser, null));
            }
        }
    }

    // force is fixed to false, so an old value is negated only when the new one is blank.
    protected void addStringDeltaNoDefault(Vector<ConfigSetting> cl, Stack<ConfigSetting> csk, String old, String current, String pos, String neg) {
        addStringDeltaStacked(cl, csk, old, current, pos, neg, false);
    }

    // The negation template is pos prefixed with "no ", formatted with the old value.
    protected void addNegatedStringDelta(Vector<ConfigSetting> cl, Stack<ConfigSetting> csk, String old, String current, String pos) {
        addStringDeltaStacked(cl, csk, old, current, pos, "no " + pos, false);
    }

    protected void addStringDeltaPlain(Vector<ConfigSetting> cl, String old, String current, String pos, String neg) {
        addStringDeltaStacked(cl, null, old, current, pos, neg, false);
    }

    protected void addStringDeltaSimple(Vector<ConfigSetting> cl, String old, String current, String pos) {
        addStringDeltaStacked(cl, null, old, current, pos, "no " + pos, false);
    }

    // Two-value version: a change in either value counts as a change, but whether to negate
    // depends only on the first value. Both templates receive the first value as {0} and the
    // second as {1}. Example: old1 "a", current1 "a", old2 "1", current2 "2" emits only pos
    // formatted with "a" and "2".
    protected void addPairDeltaStacked(Vector<ConfigSetting> cl, Stack<ConfigSetting> csk, String old1, String current1, String old2, String current2, String pos, String neg, boolean force) {
        String old1Trim = trimToEmpty(old1);
        String current1Trim = trimToEmpty(current1);
        String old2Trim = trimToEmpty(old2);
        String current2Trim = trimToEmpty(current2);
        if (!old1Trim.equals(current1Trim) || !old2Trim.equals(current2Trim)) {
            if (!old1Trim.equals("") && (force || current1Trim.equals(""))) {
                MessageFormat formatter = new MessageFormat(neg != null ? neg : "no " + pos);
                if (csk == null) {
                    cl.addElement(new ConfigSetting(this.cliMode, formatter.format(new String[]{old1Trim, old2Trim}), this.modeCommandParser, this.responseParser, null));
                } else {
                    csk.addElement(new ConfigSetting(this.cliMode, formatter.format(new String[]{old1Trim, old2Trim}), this.modeCommandParser, this.responseParser, null));
                }
            }
            // A blank first value suppresses the positive line even if the second value is set.
            if (!current1Trim.equals("")) {
                MessageFormat formatter2 = new MessageFormat(pos);
                cl.addElement(new ConfigSetting(this.cliMode, formatter2.format(new String[]{current1Trim, current2Trim}), this.modeCommandParser, this.responseParser, null));
            }
        }
    }

    protected void addPairDelta(Vector<ConfigSetting> cl, String old1, String current1, String old2, String current2, String pos, String neg, boolean force) {
        addPairDeltaStacked(cl, null, old1, current1, old2, current2, pos, neg, force);
    }

    protected void addPairDeltaNoDefault(Vector<ConfigSetting> cl, String old1, String current1, String old2, String current2, String pos, String neg) {
        addPairDelta(cl, old1, current1, old2, current2, pos, neg, false);
    }

    protected void addPairDeltaSimple(Vector<ConfigSetting> cl, String old1, String current1, String old2, String current2, String pos) {
        addPairDelta(cl, old1, current1, old2, current2, pos, "no " + pos, false);
    }

    // Array version: every element is trimmed and passed to the templates by position ({0}, {1},
    // ...). Negative lines go to cl because no stack is given.
    protected void addArrayDelta(Vector<ConfigSetting> cl, String[] old, String[] current, String pos, String neg, boolean force) {
        addArrayDeltaCore(cl, null, old, current, pos, neg, force);
    }

    protected void addArrayDeltaCore(Vector<ConfigSetting> cl, Stack<ConfigSetting> csk, String[] old, String[] current, String pos, String neg, boolean force) {
        // Arrays of different length always count as changed. This also keeps the per-element
        // comparison below from indexing past the end of oldTrim.
        boolean differ = old.length != current.length;
        // noRemain stays true only when every old element is blank, and noAdd only when every new
        // element is blank. Empty arrays leave both true.
        boolean noRemain = true;
        boolean noAdd = true;
        String[] oldTrim = new String[old.length];
        for (int i = 0; i < old.length; i++) {
            oldTrim[i] = trimToEmpty(old[i]);
            if (!oldTrim[i].equals("")) {
                noRemain = false;
            }
        }
        String[] currentTrim = new String[current.length];
        for (int i = 0; i < current.length; i++) {
            currentTrim[i] = trimToEmpty(current[i]);
            if (!currentTrim[i].equals("")) {
                noAdd = false;
            }
            if (!differ && !currentTrim[i].equals(oldTrim[i])) {
                differ = true;
            }
        }
        if (differ) {
            // The old array is negated as a whole, formatted with the old elements, when any old
            // element is set and either force is set or every new element is blank.
            if (!noRemain && (force || noAdd)) {
                MessageFormat formatter = new MessageFormat(neg != null ? neg : "no " + pos);
                (csk == null ? cl : csk).addElement(new ConfigSetting(this.cliMode, formatter.format(oldTrim), this.modeCommandParser, this.responseParser, null));
            }
            if (!noAdd) {
                MessageFormat formatter2 = new MessageFormat(pos);
                cl.addElement(new ConfigSetting(this.cliMode, formatter2.format(currentTrim), this.modeCommandParser, this.responseParser, null));
            }
        }
    }

    protected void addArrayDeltaNoDefault(Vector<ConfigSetting> cl, String[] old, String[] current, String pos, String neg) {
        addArrayDelta(cl, old, current, pos, neg, false);
    }

    protected void addArrayDeltaSimple(Vector<ConfigSetting> cl, String[] old, String[] current, String pos) {
        addArrayDelta(cl, old, current, pos, "no " + pos, false);
    }

    // false to true appends cmd to cl, and true to false appends "no " + cmd to csk if given, else
    // to cl. An unchanged flag emits nothing.
    protected void addFlagDeltaStacked(Vector<ConfigSetting> cl, Stack<ConfigSetting> csk, boolean old, boolean current, String cmd) {
        if (!old && current) {
            cl.addElement(new ConfigSetting(this.cliMode, cmd, this.modeCommandParser, this.responseParser, null));
        } else if (old && !current) {
            if (csk == null) {
                cl.addElement(new ConfigSetting(this.cliMode, "no " + cmd, this.modeCommandParser, this.responseParser, null));
                return;
            }
            csk.addElement(new ConfigSetting(this.cliMode, "no " + cmd, this.modeCommandParser, this.responseParser, null));
        }
    }

    // Integers never format as blank, and force is false, so a change emits only the positive
    // line. Example: old 5, current 7 gives pos formatted with "7" and no "no" line.
    protected void addIntDelta(Vector<ConfigSetting> cl, int old, int current, String pos) {
        addIntDeltaStacked(cl, null, old, current, pos);
    }

    protected void addIntDeltaStacked(Vector<ConfigSetting> cl, Stack<ConfigSetting> csk, int old, int current, String pos) {
        addNegatedStringDelta(cl, csk, Integer.toString(old), Integer.toString(current), pos);
    }

    // Formats both new numbers into pos as {0} and {1}. Here too the negation is never emitted,
    // because the first value cannot be blank.
    protected void addQuadIntDelta(Vector<ConfigSetting> cl, int old1, int current1, int old2, int current2, String pos) {
        addPairDeltaSimple(cl, Integer.toString(old1), Integer.toString(current1), Integer.toString(old2), Integer.toString(current2), pos);
    }

    protected void addFlagDelta(Vector<ConfigSetting> cl, boolean old, boolean current, String cmd) {
        addFlagDeltaStacked(cl, null, old, current, cmd);
    }

    protected void addLine(Vector<ConfigSetting> cl, String cmd) {
        appendLine(cl, cmd);
    }

    // ClusterConfig and Ipv6StaticRoute name it so.
    protected void addCommand(Vector<ConfigSetting> cl, String cmd) {
        appendLine(cl, cmd);
    }

    // Appends cmd unchanged, with no MessageFormat processing, tagged with the current mode and
    // parsers.
    protected void appendLine(Vector<ConfigSetting> cl, String cmd) {
        cl.addElement(new ConfigSetting(this.cliMode, cmd, this.modeCommandParser, this.responseParser, null));
    }

    // cl must not be empty, since Vector.lastElement throws NoSuchElementException. The previous
    // last setting is linked to the new one through setParent.
    protected void addLinkedLine(Vector<ConfigSetting> cl, String cmd) {
        ConfigSetting parent = cl.lastElement();
        ConfigSetting child = new ConfigSetting(this.cliMode, cmd, this.modeCommandParser, this.responseParser, null);
        cl.addElement(child);
        if (parent != null) {
            parent.setParent(child);
        }
    }

    // The default ignores the deletion stack d and calls the two-argument generateDelta with cl;
    // subclasses that separate removals override this.
    public void generateDelta(ConfigObject old, Stack<ConfigSetting> d, Vector<ConfigSetting> cl) {
        generateDelta(old, cl);
    }

    // Pairs old and new members by keyEquals. An old member with no partner gets generateDelete
    // into delSettings, a paired member that is modified gets generateDelta against its old
    // partner, and any unpaired new member that is modified is generated from null. Unmodified
    // members emit nothing. A null oldSet treats every new member as unpaired.
    protected static <T extends ConfigObject> void diffSets(Set<T> oldSet, Set<T> newSet, Stack<ConfigSetting> delSettings, Vector<ConfigSetting> newSettings) {
        // Works on a copy so that removing matched members leaves the caller's set unchanged, and
        // each new member can pair with at most one old member.
        Set<ConfigObject> unmatchedNew = new HashSet<>(newSet);
        if (oldSet != null) {
            for (ConfigObject oldItem : oldSet) {
                // keyEquals is called on the old element with each candidate, which is the reverse
                // of the direction used by getKeyEqualElem.
                ConfigObject newItem = findKeyEqual(unmatchedNew, oldItem);
                if (newItem == null) {
                    oldItem.generateDelete(delSettings);
                } else {
                    if (newItem.isModified()) {
                        newItem.generateDelta(oldItem, delSettings, newSettings);
                    }
                    unmatchedNew.remove(newItem);
                }
            }
        }
        for (ConfigObject newItem2 : unmatchedNew) {
            if (newItem2.isModified()) {
                newItem2.generateDelta(null, delSettings, newSettings);
            }
        }
    }

    // Ordered differ. Each old element is matched to the first key-equal new element. Old elements
    // without a match are deleted, and matched elements that are out of order are deleted and
    // later regenerated in full. diffByIndex chooses longest-increasing-subsequence ordering,
    // remark checks for access rules, and deletions written to newSettings in reverse order.
    // Otherwise deletions go to delSettings in ascending order. newList must not be null.
    protected static <T extends ConfigObject> void diffLists(List<T> oldList, List<T> newList, Stack<ConfigSetting> delSettings, Vector<ConfigSetting> newSettings, boolean diffByIndex) {
        List<Integer> newIndexes = new ArrayList<>();
        List<Integer> oldIndexes = new ArrayList<>();
        Set<Integer> oldToBeDeleted = new TreeSet<>();
        // newIndexes and oldIndexes are parallel: entry j says old element oldIndexes[j] matched
        // new position newIndexes[j].
        if (oldList != null) {
            for (int i = 0; i < oldList.size(); i++) {
                int target = getKeyEqualElem(newList, oldList.get(i));
                if (target < 0) {
                    oldToBeDeleted.add(i);
                } else {
                    newIndexes.add(Integer.valueOf(target));
                    oldIndexes.add(Integer.valueOf(i));
                }
            }
        }
        boolean isFirstOldToBeDeleted = false;
        int firstOldDeleteOffset = 0;
        // This applies when every old element is unmatched (including an empty old list) and the
        // new list starts with an access rule. The first new rule is generated up front, and its
        // remark count plus one becomes the line offset used while deleting old rules. The final
        // loop then starts at 1 so that rule is not generated twice.
        if (diffByIndex && oldList != null && oldToBeDeleted.size() == oldList.size() && newList.size() != 0 && (newList.get(0) instanceof ExtendedAccessRule)) {
            isFirstOldToBeDeleted = true;
            ExtendedAccessRule firstOldDeleteElem = (ExtendedAccessRule) newList.get(0);
            firstOldDeleteOffset = firstOldDeleteElem.getRemarksCount() + 1;
            firstOldDeleteElem.generateDelta(null, delSettings, newSettings);
        }
        // Positions in newIndexes that break the order; the old element behind each one is
        // scheduled for deletion so it can be re-added at its new place.
        List<Integer> indexDiff = computeIndexDiff(newIndexes, diffByIndex);
        if (indexDiff != null) {
            for (Integer i2 : indexDiff) {
                oldToBeDeleted.add(oldIndexes.get(newIndexes.indexOf(i2.intValue())));
            }
        }
        // In prefix mode the deletions go to delSettings in ascending old index, because the
        // TreeSet is sorted.
        if (!diffByIndex) {
            for (Integer i3 : oldToBeDeleted) {
                oldList.get(i3.intValue()).generateDelete(delSettings);
            }
        } else {
            // Maps an old index to true when an access rule is kept but loses a remark, or to
            // false when it is deleted. The TreeMap keeps ascending old-index order.
            Map<Integer, Boolean> oldToBeDegrouped = new TreeMap<>();
            if (newList.size() > 0 && (newList.get(0) instanceof ExtendedAccessRule)) {
                int i4 = 0;
                while (true) {
                    int i5 = i4;
                    if (i5 >= newList.size()) {
                        break;
                    }
                    ExtendedAccessRule newRule = (ExtendedAccessRule) newList.get(i5);
                    int oldIdx = newIndexes.indexOf(Integer.valueOf(i5));
                    // Only rules that stay in place are checked: matched, and not among the
                    // out-of-order positions.
                    if (oldIdx >= 0 && indexDiff.indexOf(Integer.valueOf(i5)) < 0) {
                        ExtendedAccessRule oldRule = (ExtendedAccessRule) oldList.get(oldIndexes.get(oldIdx).intValue());
                        List<String> oldRemarks = oldRule.getRemarks();
                        Vector<String> newRemarks = newRule.getRemarks();
                        List<Integer> currentHitIndexes = new ArrayList<>();
                        int k = 0;
                        while (true) {
                            int k2 = k;
                            if (k2 >= oldRemarks.size()) {
                                break;
                            }
                            String remark = oldRemarks.get(k2);
                            // find the next occurrence of the remark that is not already matched
                            int hitIndex = newRemarks.indexOf(remark);
                            while (hitIndex >= 0 && currentHitIndexes.contains(Integer.valueOf(hitIndex))) {
                                hitIndex = newRemarks.indexOf(remark, hitIndex + 1);
                            }
                            // Every old remark must map to its own position in the new remarks.
                            // Example: old [a, a] and new [a] takes new position 0 for the first
                            // "a", finds nothing unused for the second, and marks the rule.
                            if (hitIndex < 0) {
                                oldToBeDegrouped.put(oldIndexes.get(oldIdx), true);
                                break;
                            }
                            currentHitIndexes.add(Integer.valueOf(hitIndex));
                            k = k2 + 1;
                        }
                    }
                    i4 = i5 + 1;
                }
            }
            // Deletion overrides a remark mark, so a rule both marked and deleted is handled as
            // deleted (false).
            for (Integer intValue : oldToBeDeleted) {
                oldToBeDegrouped.put(intValue, false);
            }
            Stack<ConfigSetting> preSettings = new Stack<>();
            for (Map.Entry<Integer, Boolean> oldElementRemain : oldToBeDegrouped.entrySet()) {
                ConfigObject oldElementObj = oldList.get(oldElementRemain.getKey().intValue());
                if (oldElementObj instanceof ExtendedAccessRule) {
                    ExtendedAccessRule rule = (ExtendedAccessRule) oldElementObj;
                    // In the case where every old rule is replaced, the offset is set only for
                    // this delete and then reset to 0, so later line numbering is not shifted.
                    if (isFirstOldToBeDeleted && diffByIndex) {
                        rule.setLineOffset(firstOldDeleteOffset);
                        rule.generateDelete(preSettings);
                        rule.setLineOffset(0);
                    } else {
                        // Passes true for a kept rule whose remarks changed and false for a rule
                        // being removed.
                        rule.generateRemarks(preSettings, oldElementRemain.getValue());
                    }
                } else {
                    oldElementObj.generateDelete(preSettings);
                }
            }
            // Popping the stack writes these settings to newSettings in descending old-index
            // order, ahead of any lines added below.
            flushStack(newSettings, preSettings, null);
        }
        // Key-change lines for the owning access list come after the removals and before any
        // per-element lines.
        if (newList.size() > 0 && (newList.get(0) instanceof ExtendedAccessRule)) {
            ((ExtendedAccessRule) newList.get(0)).getAccessList().addKeyChangeDeltas(newSettings);
        }
        for (int i6 = isFirstOldToBeDeleted ? 1 : 0; i6 < newList.size(); i6++) {
            ConfigObject newElementObj = newList.get(i6);
            int oldIndex = newIndexes.indexOf(Integer.valueOf(i6));
            // Unmatched or out-of-order elements are regenerated from null; the others are diffed
            // against their matched old element.
            if (oldIndex < 0 || indexDiff.indexOf(Integer.valueOf(i6)) >= 0) {
                newElementObj.generateDelta(null, delSettings, newSettings);
            } else {
                newElementObj.generateDelta(oldList.get(oldIndexes.get(oldIndex).intValue()), delSettings, newSettings);
            }
        }
    }

    // Always uses subsequence ordering and sends every deletion to delSettings in ascending old
    // index, with no remark handling. oldList must not be null.
    protected static <T extends ConfigObject> void diffListsByKey(List<T> oldList, List<T> newList, Stack<ConfigSetting> delSettings, Vector<ConfigSetting> newSettings) {
        List<Integer> oldIndexes = new ArrayList<>();
        List<Integer> newIndexes = new ArrayList<>();
        Set<Integer> oldToBeDeleted = new TreeSet<>();
        for (int i = 0; i < oldList.size(); i++) {
            int target = getKeyEqualElem(newList, oldList.get(i));
            if (target < 0) {
                oldToBeDeleted.add(i);
            } else {
                newIndexes.add(Integer.valueOf(target));
                oldIndexes.add(Integer.valueOf(i));
            }
        }
        List<Integer> indexDiff = computeIndexDiff(newIndexes, true);
        for (Integer i2 : indexDiff) {
            oldToBeDeleted.add(oldIndexes.get(newIndexes.indexOf(i2.intValue())));
        }
        for (Integer i3 : oldToBeDeleted) {
            oldList.get(i3.intValue()).generateDelete(delSettings);
        }
        // Each new element is generated exactly once: against its matched old element if it stayed
        // in order, otherwise from null.
        for (int i4 = 0; i4 < newList.size(); i4++) {
            ConfigObject oldElement = null;
            int oldIndex = newIndexes.indexOf(Integer.valueOf(i4));
            if (oldIndex >= 0 && !indexDiff.contains(i4)) {
                oldElement = oldList.get(oldIndexes.get(oldIndex).intValue());
            }
            newList.get(i4).generateDelta(oldElement, delSettings, newSettings);
        }
    }

    // Linear search returning the first index whose element key-equals elem, or -1. Duplicate keys
    // in target therefore all map to the first one.
    public static int getKeyEqualElem(List<? extends ConfigObject> target, ConfigObject elem) {
        for (int i = 0; i < target.size(); i++) {
            if (target.get(i).keyEquals(elem)) {
                return i;
            }
        }
        return -1;
    }

    // Returns the first key-equal member in the set's iteration order, or null.
    private static ConfigObject findKeyEqual(Set<? extends ConfigObject> target, ConfigObject elem) {
        for (ConfigObject targetElement : target) {
            if (elem.keyEquals(targetElement)) {
                return targetElement;
            }
        }
        return null;
    }

    // Fewer than two matches cannot be out of order, so the result is an empty list, never null.
    protected static List<Integer> computeIndexDiff(List<Integer> newIndexes, boolean diffByIndex) {
        if (newIndexes.size() <= 1) {
            return new ArrayList<>();
        }
        if (diffByIndex) {
            return indexesNotIn(newIndexes);
        }
        return indexesAfterPrefix(newIndexes);
    }

    // indexes that are not part of the longest increasing subsequence
    private static List<Integer> indexesNotIn(List<Integer> input) {
        // Collections.binarySearch needs lis in ascending order, so the subsequence must be
        // returned as ascending values.
        List<Integer> lis = Utils.longestIncreasingSubsequence(input);
        List<Integer> diff = new ArrayList<>();
        for (Integer i : input) {
            if (Collections.binarySearch(lis, i) < 0) {
                diff.add(i);
            }
        }
        return diff;
    }

    // Walks the list once and keeps only the values that continue the run 0, 1, 2, ... in order of
    // appearance. Example: [0, 2, 1, 3] removes 0 (expected becomes 1), keeps 2, removes 1
    // (expected becomes 2) and keeps 3, giving [2, 3].
    private static List<Integer> indexesAfterPrefix(List<Integer> input) {
        List<Integer> diffList = new ArrayList<>(input);
        int currentExpected = 0;
        Iterator<Integer> iter = diffList.iterator();
        while (iter.hasNext()) {
            if (iter.next().intValue() == currentExpected) {
                iter.remove();
                currentExpected++;
            }
        }
        return diffList;
    }

    // Defaults to equals; subclasses override it to define which old and new elements the differs
    // pair up.
    public boolean keyEquals(Object another) {
        return equals(another);
    }

    // another must not be null, because getObjectKey is called on it.
    public boolean keyEqualsIgnoreCase(ConfigObject another) {
        return getObjectKey().equalsIgnoreCase(another.getObjectKey());
    }

    // Each popped setting is inserted at the next position from the front. Example: pushes A, B, C
    // pop as C, B, A, and the target starts C, B, A ahead of its earlier contents.
    protected static void restoreStackOrder(Vector<ConfigSetting> target, Stack<ConfigSetting> source) {
        int i = 0;
        while (!source.empty()) {
            target.insertElementAt(source.pop(), i);
            i++;
        }
    }

    // Appends the popped settings to the end (last pushed first), then append if it is not null.
    protected static void flushStack(Vector<ConfigSetting> target, Stack<ConfigSetting> source, Vector<ConfigSetting> append) {
        while (!source.empty()) {
            target.add(source.pop());
        }
        if (append != null) {
            target.addAll(append);
        }
    }

    // Adds prepend first and then the popped settings. Because Vector.addAll is used, prepend must
    // not be null.
    public void flushStackAfter(Vector<ConfigSetting> target, Stack<ConfigSetting> source, Vector<ConfigSetting> prepend) {
        target.addAll(prepend);
        while (!source.empty()) {
            target.add(source.pop());
        }
    }

    // null sorts before any value, and two nulls compare equal.
    protected static <T extends Comparable<T>> int compareNullable(T thisValue, T thatValue) {
        if (thisValue == null && thatValue == null) {
            return 0;
        }
        if (thisValue == null) {
            return -1;
        }
        if (thatValue == null) {
            return 1;
        }
        return thisValue.compareTo(thatValue);
    }

    protected static boolean isEmptyString(String str) {
        return str == null || str.length() == 0;
    }

    protected String nullToEmpty(String val) {
        return val != null ? val : "";
    }

    protected String trimToEmpty(String val) {
        return val != null ? val.trim() : "";
    }

    // A null address renders as "", so the string delta helpers treat it as unset.
    protected String ipToString(IpAddress ip) {
        return ip != null ? ip.toString() : "";
    }

    // Blank or null input gives null instead of an address; any NumberFormatException from
    // IpAddress propagates.
    protected IpAddress parseIpAddress(String ipStr) throws NumberFormatException {
        return isEmptyString(ipStr) ? null : new IpAddress(ipStr);
    }

    // True when both are null or both are non-null and equal.
    protected static <T> boolean bothEqual(T a, T b) {
        return (a == null && b == null) || (a != null && b != null && a.equals(b));
    }

    // ExtendedAccessRule, LoggingConfig, ServicePolicy and AvpMatcher call it by these names.
    protected static <T> boolean equalOrBothNull(T a, T b) { return bothEqual(a, b); }
    protected static <T> boolean objectsEqual(T a, T b) { return bothEqual(a, b); }

    protected static boolean equalIgnoreCaseNullable(String a, String b) {
        return (a == null && b == null) || (a != null && b != null && a.equalsIgnoreCase(b));
    }

    // Same null rule, but compares the non-null pair with keyEquals instead of equals.
    protected static <T extends ConfigObject> boolean keyEqualsNullable(T a, T b) {
        return (a == null && b == null) || (a != null && b != null && a.keyEquals(b));
    }

    protected static <T extends ConfigObject> boolean keyEqualsIgnoreCaseNullable(T a, T b) {
        return (a == null && b == null) || (a != null && b != null && a.keyEqualsIgnoreCase(b));
    }

    // Trims first, so blanks only at the ends do not cause quoting.
    protected static String quoteIfSpaced(String val) {
        if (val == null) {
            return null;
        }
        return quoteString(val.trim());
    }

    // Quotes only when the text contains a space (char 32); tabs do not count. Embedded double
    // quotes are backslash-escaped. Example: a "b becomes "a \"b".
    protected static String quoteString(String input) {
        if (input == null || input.indexOf(32) < 0) {
            return input;
        }
        StringBuilder out = new StringBuilder("\"");
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c == '\"') {
                out.append('\\');
            }
            out.append(c);
        }
        out.append('\"');
        return out.toString();
    }

    // Returns ERR_EMPTY_VALUE for blank text, else OKAY; value must not be null.
    public static int validateNotEmpty(String value) {
        if (value.trim().trim().equals("")) {
            return 2;
        }
        return 0;
    }

    // Port range 1 to 65535 through the int overload, so a "+" sign or a fraction is a format
    // error.
    public static int validatePort(String port) {
        return validateMinMaxValue(port, 1, 65535);
    }

    // Bounds are inclusive. A parse failure is a format error (3) if any character other than '-',
    // digits and '.' is present, else a value error (1). Example: "12a" gives 3, "1.2.3" gives 1,
    // "" gives 1.
    public static int validateMinMaxValue(String value, double min, double max) {
        String val = value.trim();
        double numVal = 0.0d;
        try {
            numVal = Double.parseDouble(val);
        } catch (NumberFormatException e) {
            if (new StringTokenizer(val, "-0123456789.").hasMoreElements()) {
                return 3;
            }
            return 1;
        }
        if (numVal < min || numVal > max) {
            return 1;
        }
        return 0;
    }

    public static int validateMinMaxValue(String value, int min, int max) {
        String val = value.trim();
        // Integer.parseInt would accept a leading plus, so any "+" is rejected as a format error
        // first.
        if (val != null && val.contains("+")) {
            return 3;
        }
        int numVal = -1;
        try {
            numVal = Integer.parseInt(val);
        } catch (NumberFormatException e) {
            // Input made only of digits and '-' that still fails to parse, such as "99999999999"
            // (int overflow) or "1-2", counts as a value error, not a format error.
            if (new StringTokenizer(val, "-0123456789").hasMoreElements()) {
                return 3;
            }
            return 1;
        }
        if (numVal < min || numVal > max) {
            return 1;
        }
        return 0;
    }

    // Same rules as the int overload but with long range, so overflow starts past Long.MAX_VALUE.
    public static int validateMinMaxValue(String value, long min, long max) {
        String val = value.trim();
        if (val != null && val.contains("+")) {
            return 3;
        }
        long numVal = -1;
        try {
            numVal = Long.parseLong(val);
        } catch (NumberFormatException e) {
            if (new StringTokenizer(val, "-0123456789").hasMoreElements()) {
                return 3;
            }
            return 1;
        }
        if (numVal < min || numVal > max) {
            return 1;
        }
        return 0;
    }

    // Parses base 16. Only lowercase a-f are exempt from the format check, so "FF" is accepted
    // while an unparsable "FG" is a format error (3). Bounds apply to the parsed value, so "ff"
    // with max 200 gives 1.
    public static int validateHexMinMaxValue(String value, int min, int max) {
        String val = value.trim();
        int numVal = -1;
        try {
            numVal = Integer.parseInt(val, 16);
        } catch (NumberFormatException e) {
            if (new StringTokenizer(val, "-0123456789abcdef").hasMoreElements()) {
                return 3;
            }
            return 1;
        }
        if (numVal < min || numVal > max) {
            return 1;
        }
        return 0;
    }

    public static int validateIPAddress(String value, boolean emptyOk, boolean allowZeros) {
        String ipNum = value.trim();
        if (ipNum.equals("")) {
            if (emptyOk) {
                return 5;
            }
            return 0;
        } else if (!IpAddress.isValidAddress(ipNum)) {
            return 7;
        } else {
            if (allowZeros || !ipNum.equals("0.0.0.0")) {
                return 0;
            }
            return 6;
        }
    }

    // Defaults allowZeros to false.
    public static int validateIPAddress(String value, boolean emptyOk) {
        return validateIPAddress(value, emptyOk, false);
    }

    public static int validateIPAddress(String value) {
        return validateIPAddress(value, false, false);
    }

    public static int validateNetMask(String value, boolean emptyOk, boolean allowZeros) {
        String ipNum = value.trim();
        if (ipNum.equals("")) {
            if (emptyOk) {
                return 9;
            }
            return 0;
        } else if (!NetworkMask.isValidMaskString(ipNum)) {
            return 11;
        } else {
            if (allowZeros || !ipNum.equals("0.0.0.0")) {
                return 0;
            }
            return 10;
        }
    }

    public static int validateNetMask(String value, boolean emptyOk) {
        return validateNetMask(value, emptyOk, false);
    }

    public static int validateNetMask(String value) {
        return validateNetMask(value, false, false);
    }

    // A blank begin gives 12, and a begin that makes IpAddress throw NumberFormatException gives
    // 14. An end that fails gives 15, and an end before begin gives 16.
    public static int validateIPRange(String begin, String end) {
        IpAddress beginNum;
        IpAddress endNum;
        String beginStr = begin.trim();
        if (beginStr.equals("")) {
            return 12;
        }
        try {
            beginNum = new IpAddress(beginStr);
        } catch (NumberFormatException e2) {
            return 14;
        }
        String endStr = end.trim();
        try {
            // A blank end stands for a single-address range, so begin equal to end is accepted.
            if (endStr.equals("")) {
                endNum = beginNum;
            } else {
                endNum = new IpAddress(endStr);
            }
        } catch (NumberFormatException e) {
            return 15;
        }
        if (endNum.isBefore(beginNum)) {
            return 16;
        }
        return 0;
    }

    // Example: encodeInt(42) returns INTEGER_TYP, TYPE_SEPARATOR, "42", KEY_SEPARATOR
    // concatenated. The primitive and boxed forms give the same text.
    protected static String encodeByte(byte val) {
        StringBuilder output = new StringBuilder(BYTE_TYP);
        output.append("³").append(Byte.toString(val)).append("²");
        return output.toString();
    }

    // The boxed variants call toString on val, so a null argument throws NullPointerException.
    protected static String encodeByteObject(Byte val) {
        StringBuilder output = new StringBuilder(BYTE_TYP);
        output.append("³").append(val.toString()).append("²");
        return output.toString();
    }

    protected static String encodeShort(short val) {
        StringBuilder output = new StringBuilder(SHORT_TYP);
        output.append("³").append(Short.toString(val)).append("²");
        return output.toString();
    }

    protected static String encodeShortObject(Short val) {
        StringBuilder output = new StringBuilder(SHORT_TYP);
        output.append("³").append(val.toString()).append("²");
        return output.toString();
    }

    protected static String encodeInt(int val) {
        StringBuilder output = new StringBuilder(INTEGER_TYP);
        output.append("³").append(Integer.toString(val)).append("²");
        return output.toString();
    }

    protected static String encodeIntObject(Integer val) {
        StringBuilder output = new StringBuilder(INTEGER_TYP);
        output.append("³").append(val.toString()).append("²");
        return output.toString();
    }

    protected static String encodeLong(long val) {
        StringBuilder output = new StringBuilder(LONG_TYP);
        output.append("³").append(Long.toString(val)).append("²");
        return output.toString();
    }

    protected static String encodeLongObject(Long val) {
        StringBuilder output = new StringBuilder(LONG_TYP);
        output.append("³").append(val.toString()).append("²");
        return output.toString();
    }

    protected static String encodeFloat(float val) {
        StringBuilder output = new StringBuilder(FLOAT_TYP);
        output.append("³").append(Float.toString(val)).append("²");
        return output.toString();
    }

    protected static String encodeFloatObject(Float val) {
        StringBuilder output = new StringBuilder(FLOAT_TYP);
        output.append("³").append(val.toString()).append("²");
        return output.toString();
    }

    protected static String encodeDouble(double val) {
        StringBuilder output = new StringBuilder(DOUBLE_TYP);
        output.append("³").append(Double.toString(val)).append("²");
        return output.toString();
    }

    protected static String encodeDoubleObject(Double val) {
        StringBuilder output = new StringBuilder(DOUBLE_TYP);
        output.append("³").append(val.toString()).append("²");
        return output.toString();
    }

    // Strings carry no type tag and no type separator, only the trailing key separator, and a null
    // value becomes the text "null".
    protected static String encodeString(String val) {
        return val + "²";
    }

    // Takes the acl package's IpAddress type, not the imported one; both are tagged
    // DM_IP_ADDR_TYP.
    protected static String encodeHostBlock(com.cisco.pdm.pdmdata.acl.IpAddress ipBlock) {
        return DM_IP_ADDR_TYP + "³" + ipBlock.toString() + "²";
    }

    protected static String encodeIpAddress(IpAddress ip) {
        return DM_IP_ADDR_TYP + "³" + ip.toString() + "²";
    }

    protected static String encodeIpString(String ip) {
        return DM_IP_ADDR_TYP + "³" + ip + "²";
    }

    // Returns null unless this is a ChildContainer. A collection object from another
    // firewall is replaced by its bind result, and a null result aborts, so callers must keep the
    // returned object. This is registered only when it is not a ValidatedModel or is active, the
    // same condition unUseObj uses, so registrations balance.
    public <T extends ValidatedModel> T useObj(T object) {
        if (object == null || !(this instanceof ChildContainer)) {
            return null;
        }
        ValidatedModel newObject = object;
        Firewall firewall = getFirewall();
        // Binding happens only when this object has a firewall and the object is a collection
        // belonging to a different firewall; otherwise the same instance is registered.
        if (firewall != null && object.isCollection() && object.getFirewall() != firewall) {
            newObject = object.bind(firewall);
            if (newObject == null) {
                return null;
            }
        }
        if (!(this instanceof ValidatedModel)) {
            newObject.addCheck((ChildContainer) this);
        } else if (((ValidatedModel) this).isActive()) {
            newObject.addCheck((ChildContainer) this);
        }
        return (T) newObject;
    }

    // After the reference is dropped, a security-name item that validates to OKAY is processed
    // again.
    public void unUse(AbstractNetworkObject item) {
        if (item != null) {
            unUseObj(item);
            if (item.isSecurityName() && item.validate() == 0) {
                item.process();
            }
        }
    }

    // Returns null when this is not a ChildContainer. Unregistering follows the same active check
    // as useObj, so only a registration useObj made is removed.
    public <T extends ValidatedModel> T unUseObj(T object) {
        if (object == null || !(this instanceof ChildContainer)) {
            return null;
        }
        if (!(this instanceof ValidatedModel)) {
            object.removeCheck((ChildContainer) this);
        } else if (((ValidatedModel) this).isActive()) {
            object.removeCheck((ChildContainer) this);
        }
        return object;
    }

    // Takes ownership. An object from another firewall also gets updateReferences after its owner
    // is set. Unlike useObj, the check is registered whether or not this object is active.
    public <T extends ValidatedModel> T ownObj(T object) {
        if (object == null || !(this instanceof ChildContainer)) {
            return null;
        }
        Firewall firewall = getFirewall();
        if (firewall == null || object.getFirewall() == firewall) {
            object.setOwner(this);
        } else {
            object.setOwner(this);
            object.updateReferences();
        }
        object.addCheck((ChildContainer) this);
        return object;
    }

    // Clears the owner and drops the check; returns null only for a null object or when this is
    // not a ChildContainer.
    public <T extends ValidatedModel> T unOwnObj(T object) {
        if (object == null || !(this instanceof ChildContainer)) {
            return null;
        }
        object.setOwner(null);
        object.removeCheck((ChildContainer) this);
        return object;
    }

    // Prefers the Firewall at the top; otherwise falls back to getSystem, which yields null when
    // there is no owner.
    public DeviceConfig getFirewallSystemConf() {
        Firewall firewallConfig = getFirewall();
        if (firewallConfig != null) {
            return firewallConfig;
        }
        return getSystem();
    }

    // Copies members from dependent into nwObj when both are the same group kind and both are
    // security names, and reports whether a copy took place. The kinds are tested in this order
    // and the first match wins, so a later branch runs only when the earlier ones do not apply.
    public static boolean updateInlineGroup(AbstractNetworkObject nwObj, AbstractNetworkObject dependent) {
        if ((nwObj instanceof NetworkObjectGroup2) && (dependent instanceof NetworkObjectGroup2) && nwObj.isSecurityName() && dependent.isSecurityName()) {
            ((NetworkObjectGroup2) nwObj).syncMembersFrom((NetworkObjectGroup2) dependent);
            return true;
        } else if ((nwObj instanceof UserGroup) && (dependent instanceof UserGroup) && nwObj.isSecurityName() && dependent.isSecurityName()) {
            ((UserGroup) nwObj).updateMembersFrom((UserGroup) dependent);
            return true;
        } else if (!(nwObj instanceof SecurityObjectGroup) || !(dependent instanceof SecurityObjectGroup) || !nwObj.isSecurityName() || !dependent.isSecurityName()) {
            return false;
        } else {
            ((SecurityObjectGroup) nwObj).assignMembersFrom((SecurityObjectGroup) dependent);
            return true;
        }
    }

    // Default: no backup counterpart.
    public ConfigObject getBackup() {
        return null;
    }

    // Serialized as "objectId" and omitted when null. The key comes from getDMObjectKeyForRestApi
    // and is escaped by RestUtils.
    @JsonProperty("objectId")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public final String getCustomEncodedDMObjectKeyForRestApi() {
        return RestUtils.escapeObjectId(getDMObjectKeyForRestApi());
    }

    // URL-encodes the escaped id for use in a link path.
    public final String getURLEncodedDMObjectKeyForRestApi() {
        return RestUtils.encodeForUrl(getCustomEncodedDMObjectKeyForRestApi(), this.logger);
    }

    // Objects of kind UNKNOWN have no REST id; any other kind uses getObjectKey.
    public String getDMObjectKeyForRestApi() {
        if (getKind() == ObjectType.UNKNOWN) {
            return null;
        }
        return getObjectKey();
    }

    // Accepts "objectId" on input and discards it; getDMObject reads it instead.
    @JsonProperty("objectId")
    public void setDMObjectKeyForRestApi(String objectId) {
    }

    public ObjectType getKind() {
        return ObjectType.UNKNOWN;
    }

    // Required "kind" property, omitted for UNKNOWN. Implicit and interface-IP kinds use the bare
    // display name, and every other kind is prefixed: a display name N becomes "object#N".
    @JsonProperty(value = "kind", required = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String getKindForRestApi() {
        if (getKind() == ObjectType.UNKNOWN) {
            return null;
        }
        if (getKind().isImplicit() || getKind().isInterfaceIp()) {
            return getKind().getDisplayName();
        }
        return "object#" + getKind().getDisplayName();
    }

    // Accepts "kind" on input and discards it; getDMObject reads it instead.
    @JsonProperty(value = "kind", required = true)
    public void setKindForRestApi(String kind) {
    }

    // Default: no choice fields.
    public List<String> getChoiceFields() {
        return null;
    }

    // Bare display name, without the "object#" prefix, or null for UNKNOWN.
    @Override
    public String getKindForCollectionEntry() {
        if (getKind() == ObjectType.UNKNOWN) {
            return null;
        }
        return getKind().getDisplayName();
    }

    // Accepts "selfLink" on input and discards it.
    @JsonProperty("selfLink")
    public void setSelfLink(String selfLink) {
    }

    // No link for UNKNOWN or implicit kinds, or for kinds without an XML name. With an object id
    // the URL-encoded key is appended to the XML name; otherwise the link points at the XML name
    // alone.
    @JsonProperty("selfLink")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String getSelfLink() {
        if (getKind() == ObjectType.UNKNOWN || getKind().isImplicit()) {
            return null;
        }
        if (getKind().getXmlName() == null) {
            return null;
        }
        if (getCustomEncodedDMObjectKeyForRestApi() != null) {
            return buildSelfLinkUrl(getKind().getXmlName() + getURLEncodedDMObjectKeyForRestApi());
        }
        return buildSelfLinkUrl(getKind().getXmlName());
    }

    // Builds the link from the current request's "hostIdentifier" parameter, the path and an
    // optional context query; the request parameters must be available.
    protected String buildSelfLinkUrl(String path) {
        StringBuilder uri = new StringBuilder();
        HashMap<String, String> currentParams = BaseResource.requestParams.get();
        String contextString = "";
        // A context query is added only when the primary config is in phase two: "system" when the
        // raw active context is "System", else the current context's name.
        if (ApiStartup.getInstance().getCurrentContext().getPrimaryConfig().isPhaseTwo()) {
            if (MainFrameController.getInstance().getActiveContextRaw().equals("System")) {
                contextString = "?context=system";
            } else {
                contextString = "?context=" + ApiStartup.getInstance().getCurrentContext().getName();
            }
        }
        uri.append(currentParams.get("hostIdentifier"));
        uri.append(path).append(contextString);
        return uri.toString();
    }

    // Jackson creates references from these four properties by resolving an existing object, never
    // by building a new one. The kind label must be known and must equal the resolved object's
    // kind. A not-found message names the object by name when one is given, else by objectId.
    @JsonCreator
    public static ConfigObject getDMObject(@JsonProperty("kind") String kind, @JsonProperty("objectId") String objectId, @JsonProperty("value") String value, @JsonProperty("name") String name) throws JsonMappingException {
        try {
            ObjectType type = ObjectType.fromLabel(kind);
            if (type == null) {
                throw new JsonMappingException("Unknown kind '" + kind + "'");
            }
            ConfigObject obj = ObjectRefResolver.resolveObjectRef(kind, objectId, value, name);
            if (obj != null) {
                if (obj.getKind() == type) {
                    return obj;
                }
                throw new JsonMappingException("'kind' " + kind + " mismatches with object.");
            } else if (name == null) {
                throw new JsonMappingException(kind + "- object '" + objectId + "' not found");
            } else {
                throw new JsonMappingException(kind + "- object '" + name + "' not found");
            }
        } catch (RuntimeException e) {
            // Any RuntimeException during lookup becomes a JsonMappingException with the same
            // message. The JsonMappingExceptions thrown above are not RuntimeExceptions, so they
            // pass through unchanged.
            throw new JsonMappingException(e.getMessage());
        }
    }
}
