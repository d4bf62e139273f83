/*
 * Models a named group of port values plus references to other groups, shown in a tree under the
 * label "Group <name>". setValue stores each port value as a normalized string, and getPortObjects
 * turns the stored strings into PortObject or PortObjectRange items on demand. onNameChanged adds
 * a member reference that carries only a label. resolveGroups or onValueChanged links it to a
 * group instance by that label. Until that lookup runs, getGroups, validate and update skip the
 * reference's contents, so it must happen before they are used. update writes the port values and,
 * recursively, the resolved member groups into an ArpStaticTree.
 */
package com.cisco.pdm.gui;


import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ServiceGroup extends ConfigItem {

    private static String GROUP_PREFIX = "Group ";
    /**
     * -1 marks a type not yet set; toString prints it as INVALID.
     */
    private int type = -1;
    private Vector groupMembers = new Vector();
    private Vector portObjects = new Vector();
    /**
     * Set through setName and read through getName2; the inherited name field is not touched by
     * either.
     */
    private String name2 = "";

    public ServiceGroup() {
    }

    public ServiceGroup(String name) {
        // The name is trimmed before the label is built, so " web " gives name "web" and
        // description "Group web".
        this.name = name.trim();
        this.description = toGroupLabel(this.name);
    }

    public ServiceGroup(String name, int type) {
        this.name = name.trim();
        this.description = toGroupLabel(this.name);
        this.type = type;
    }

    public static String toGroupLabel(String n) {
        StringBuffer buf = new StringBuffer();
        buf.append(GROUP_PREFIX);
        buf.append(n);
        return buf.toString();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName2() {
        return name2;
    }

    public void setName(String name2) {
        this.name2 = name2;
    }

    public void setValue(String value) {
        // Values are trimmed and normalized before storage; validate compares against these stored
        // strings, so a value must be in the same form to match.
        portObjects.addElement(PortObject.normalize(value.trim()));
    }

    public ConfigItem createObject(String value) {
        ConfigItem co = null;
        // "range 1000 2000" skips the "range" token and builds PortObjectRange("1000", "2000");
        // fewer than two tokens after "range" makes the tokenizer throw NoSuchElementException.
        if (value.startsWith("range")) {
            StringTokenizer st = new StringTokenizer(value);
            // skip the "range" keyword
            st.nextToken();
            co = new PortObjectRange(st.nextToken(), st.nextToken());
        } else {
            co = new PortObject(value);
        }

        return co;
    }

    /**
     * A fresh object is built for each stored string on every call, so changes to the returned
     * items do not reach the stored strings.
     */
    public Enumeration getPortObjects() {
        Vector v = new Vector();
        ConfigItem co = null;
        for (int i = 0; i < portObjects.size(); i++) {
            co = createObject((String) portObjects.elementAt(i));
            v.addElement(co);
        }
        return v.elements();
    }

    /**
     * Matches an exact stored port string, or else the name of a resolved member group; references
     * whose group is still null never match.
     */
    public boolean validate(String value) {
        boolean b = false;

        if (portObjects.contains(value))
            b = true;
        else {
            ServiceGroup sg = null;
            GroupRef gr = null;
            for (int i = 0; i < groupMembers.size(); i++) {
                gr = (GroupRef) groupMembers.elementAt(i);
                sg = gr.group;
                if (sg != null && sg.name.equals(value)) {
                    b = true;
                    break;
                }
            }
        }

        return b;
    }

    public void onNameChanged(String newName) {
        // The new reference holds only the label; its group stays null until resolveGroups or
        // onValueChanged finds that label.
        GroupRef gro = new GroupRef();
        gro.label = toGroupLabel(newName);
        groupMembers.addElement(gro);
    }

    public Enumeration getGroups() {
        Vector v = new Vector();
        ServiceGroup sg = null;
        GroupRef gr = null;
        for (int i = 0; i < groupMembers.size(); i++) {
            gr = (GroupRef) groupMembers.elementAt(i);
            sg = gr.group;
            if (sg != null)
                v.addElement(sg);
        }
        return v.elements();
    }

    public void resolveGroups(Hashtable table) {
        GroupRef gr = null;
        for (int i = 0; i < groupMembers.size(); i++) {
            gr = (GroupRef) groupMembers.elementAt(i);
            // The table is keyed by group label ("Group <name>"); a missing label leaves the
            // reference null again.
            gr.group = (ServiceGroup) table.get(gr.label);
        }
    }

    public void onValueChanged(ArpStaticTree cvtree) {
        // re-link each group reference to the group instance held by the tree
        GroupRef gr = null;
        for (int i = 0; i < groupMembers.size(); i++) {
            gr = (GroupRef) groupMembers.elementAt(i);
            gr.group = (ServiceGroup) cvtree.entries.get(gr.label);
        }

    }

    void update(String treePath, ArpStaticTree tree) {
        Enumeration elements = portObjects.elements();
        String sv = null;
        while (elements.hasMoreElements()) {
            sv = (String) elements.nextElement();
            tree.findNode(treePath + ArpStaticTree.separator2 + sv, true);
        }

        Enumeration ge = groupMembers.elements();
        GroupRef gr = null;

        // Every port value and member group becomes a child node of treePath joined by the tree's
        // separator.
        String parent = treePath + ArpStaticTree.separator2;

        while (ge.hasMoreElements()) {
            gr = (GroupRef) ge.nextElement();
            // A reference whose label equals this group's own description is skipped, so a group
            // listing itself does not recurse into itself.
            if (gr != null && !description.equals(gr.label)) {
                tree.findNode(parent + gr.label, true);
                // An unresolved member still gets its own node, but has no contents to add below
                // it.
                if (gr.group == null)
                    continue;
                gr.group.update(parent + gr.label, tree);
            }

        }

    }

    public void apply(com.cisco.pdm.pdmdata.ServiceGroup editor) {
        // Removes this group's entry from the editor by its trimmed name.
        editor.clearEntry(this.name);
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("treeLabel = " + description);
        buf.append(" available? = " + this.available);
        buf.append(" type = ");
        // Types other than these five add no text after "type = ".
        switch (type) {
            case 5:
                buf.append("TCP_UDP_SERVICES ");
                break;
            case 6:
                buf.append("TCP_SERVICES ");
                break;
            case 17:
                buf.append("UDP_SERVICES ");
                break;
            case -1:
                buf.append("INVALID ");
                break;
            case -3:
                buf.append("UNKNOWN ");
        }

        GroupRef gr = null;
        ServiceGroup sg = null;
        buf.append(" groupObjects: ");
        for (int i = 0; i < groupMembers.size(); i++) {
            gr = (GroupRef) groupMembers.elementAt(i);
            sg = gr.group;
            if (sg == null) {
                buf.append(" group " + gr.label + " is null;");
            } else {
                buf.append(" " + sg.description + ";");
            }

        }
        buf.append(" portObjects: ");
        String p = null;
        for (int i = 0; i < portObjects.size(); i++) {
            p = (String) portObjects.elementAt(i);
            buf.append(" " + p + " ");
        }
        return buf.toString();
    }

    /**
     * Pairs a member group's label with the instance found for it; group is null until a lookup by
     * label succeeds.
     */
    class GroupRef {
        String label;
        ServiceGroup group;
    }

}
