/*
 * Holds seven resource-rule values (nat, acl, filter, fixup, est, aaa, console), where -2 means
 * default. It also keeps min/max bounds for each, session and state limits and an enabled flag,
 * all parsed from text. Only the seven values take part in equality and in the single "resource
 * rule" command built by generateDelta. The bounds, limits and flag are stored for callers but are
 * never emitted.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

public class ResourceRule extends AbstractDMObject {

    // -2 means "default"
    private int nat = -2;
    private int acl = -2;
    private int filter = -2;
    private int fixup = -2;
    private int est = -2;
    private int aaa = -2;
    private int console = -2;

    /**
     * Bounds stay 0 until a range setter runs.
     */
    private int natMin;
    private int aclMin;
    private int filterMin;
    private int fixupMin;
    private int estMin;
    private int aaaMin;
    private int consoleMin;
    private int natMax;
    private int aclMax;
    private int filterMax;
    private int fixupMax;
    private int estMax;
    private int aaaMax;
    private int consoleMax;
    private int sessionLimit;
    private int stateLimit;

    private boolean enabled;

    public int getNat() {
        return nat;
    }

    public int getAcl() {
        return acl;
    }

    public int getFilter() {
        return filter;
    }

    public int getFixup() {
        return fixup;
    }

    public int getEst() {
        return est;
    }

    public int getAaa() {
        return aaa;
    }

    public int getConsole() {
        return console;
    }

    /**
     * These value setters mark the object modified even when the value is unchanged.
     */
    public void setNat(int nat) {
        this.nat = nat;
        setModified();
    }

    public void setAcl(int acl) {
        this.acl = acl;
        setModified();
    }

    public void setFixup(int fixup) {
        this.fixup = fixup;
        setModified();
    }

    public void setFilter(int filter) {
        this.filter = filter;
        setModified();
    }

    public void setEst(int est) {
        this.est = est;
        setModified();
    }

    public void setAaa(int aaa) {
        this.aaa = aaa;
        setModified();
    }

    public void setConsole(int console) {
        this.console = console;
        setModified();
    }

    public int getNatMin() {
        return natMin;
    }

    public int getAclMin() {
        return aclMin;
    }

    public int getFilterMin() {
        return filterMin;
    }

    public int getFixupMin() {
        return fixupMin;
    }

    public int getEstMin() {
        return estMin;
    }

    public int getAaaMin() {
        return aaaMin;
    }

    public int getConsoleMin() {
        return consoleMin;
    }

    public int getNatMax() {
        return natMax;
    }

    public int getAclMax() {
        return aclMax;
    }

    public int getFilterMax() {
        return filterMax;
    }

    public int getFixupMax() {
        return fixupMax;
    }

    public int getEstMax() {
        return estMax;
    }

    public int getAaaMax() {
        return aaaMax;
    }

    public int getConsoleMax() {
        return consoleMax;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Unlike the value setters, this one does not mark the object modified.
     */
    public void setEnabled(boolean b) {
        enabled = b;
    }

    /**
     * An empty min becomes -3 and an empty max -2; other text goes through Integer.parseInt, so
     * "abc" throws NumberFormatException and null throws NullPointerException. For example, "10"
     * and "" give natMin 10 and natMax -2.
     */
    public void setNatRange(String minText, String maxText) {
        this.natMin = minText.equals("") ? -3 : Integer.parseInt(minText);
        this.natMax = maxText.equals("") ? -2 : Integer.parseInt(maxText);
    }

    public void setAclRange(String minText, String maxText) {
        this.aclMin = minText.equals("") ? -3 : Integer.parseInt(minText);
        this.aclMax = maxText.equals("") ? -2 : Integer.parseInt(maxText);
    }

    public void setFilterRange(String minText, String maxText) {
        this.filterMin = minText.equals("") ? -3 : Integer.parseInt(minText);
        this.filterMax = maxText.equals("") ? -2 : Integer.parseInt(maxText);
    }

    public void setFixupRange(String minText, String maxText) {
        this.fixupMin = minText.equals("") ? -3 : Integer.parseInt(minText);
        this.fixupMax = maxText.equals("") ? -2 : Integer.parseInt(maxText);
    }

    public void setEstRange(String minText, String maxText) {
        this.estMin = minText.equals("") ? -3 : Integer.parseInt(minText);
        this.estMax = maxText.equals("") ? -2 : Integer.parseInt(maxText);
    }

    public void setAaaRange(String minText, String maxText) {
        this.aaaMin = minText.equals("") ? -3 : Integer.parseInt(minText);
        this.aaaMax = maxText.equals("") ? -2 : Integer.parseInt(maxText);
    }

    public void setConsoleRange(String minText, String maxText) {
        this.consoleMin = minText.equals("") ? -3 : Integer.parseInt(minText);
        this.consoleMax = maxText.equals("") ? -2 : Integer.parseInt(maxText);
    }

    public int getSessionLimit() {
        return this.sessionLimit;
    }

    public void setSessionLimit(String str) {
        // Empty text becomes -4, a marker distinct from the range markers.
        this.sessionLimit = str.equals("") ? -4 : Integer.parseInt(str);
    }

    public int getStateLimit() {
        return this.stateLimit;
    }

    public void setStateLimit(String str) {
        // Empty text becomes -5.
        this.stateLimit = str.equals("") ? -5 : Integer.parseInt(str);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ResourceRule)) {
            return false;
        }
        ResourceRule toRule = (ResourceRule) o;
        // Bounds, limits and the enabled flag are not compared.
        if (toRule.nat == nat && toRule.acl == acl && toRule.est == est && toRule.fixup == fixup && toRule.aaa == aaa
                && toRule.console == console && toRule.filter == filter) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void generateDelta(AbstractDMObject to, Vector commands) {
        // A null or foreign target produces no command, and so does an equal rule.
        if (to == null || !(to instanceof ResourceRule)) {
            return;
        }
        if (equals(to)) {
            return;
        }

        // The command carries this object's own values, writing "default" for -2. nat 100 with all
        // others at default gives "resource rule nat 100 acl default filter default fixup default
        // est default aaa default console default ", trailing space included.
        String cmd = "resource rule nat ";
        if (nat == -2) {
            cmd += "default ";
        } else {
            cmd += (nat + " ");
        }

        cmd += "acl ";
        if (acl == -2) {
            cmd += "default ";
        } else {
            cmd += (acl + " ");
        }

        cmd += "filter ";
        if (filter == -2) {
            cmd += "default ";
        } else {
            cmd += (filter + " ");
        }

        cmd += "fixup ";
        if (fixup == -2) {
            cmd += "default ";
        } else {
            cmd += (fixup + " ");
        }

        cmd += "est ";
        if (est == -2) {
            cmd += "default ";
        } else {
            cmd += (est + " ");
        }

        cmd += "aaa ";
        if (aaa == -2) {
            cmd += "default ";
        } else {
            cmd += (aaa + " ");
        }

        cmd += "console ";
        if (console == -2) {
            cmd += "default ";
        } else {
            cmd += (console + " ");
        }
        addLine(commands, cmd);
    }

    @Override
    public void generateDelete(Vector commands) {
    }

}
