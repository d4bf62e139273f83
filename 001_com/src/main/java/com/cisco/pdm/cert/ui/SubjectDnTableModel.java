/*
 * Keeps a table of attribute/value rows in step with a DistinguishedName. loadSubject flattens the
 * DN's value lists into rows and remembers the DN. insertRow and removeRow then apply each row
 * change to that DN before changing the table, matching the row's attribute text against the seven
 * constants. getValueAt splits each NameValue row into its two columns.
 */
package com.cisco.pdm.cert.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.crypto2.DistinguishedName;

import java.util.Vector;

/**
 * The attributes of a subject DN as [attribute, value] rows (NameValue), for SubjectDnController.
 * Rows inserted or removed here are added to or removed from the DN loaded last, so the DN's
 * modified flag tells the controller whether anything changed. Attribute names are those of the
 * controller's attribute combo.
 */
class SubjectDnTableModel extends VectorTableModel {
    /**
     * Display names used both as row labels and to pick the DN method in insertRow and removeRow;
     * a name matching none of them changes the table only.
     */
    static final String CN = "Common Name (CN)";
    static final String OU = "Department (OU)";
    static final String O = "Company Name (O)";
    static final String C = "Country (C)";
    static final String ST = "State (St)";
    static final String L = "Location (L)";
    static final String EA = "Email Address (EA)";

    /**
     * Null until loadSubject; while null, inserts and removes touch only the rows.
     */
    private DistinguishedName subject;

    SubjectDnTableModel() {
        setColumnNames("Attribute", "Value");
    }

    /** Shows the attributes of the DN; later inserts and removals edit it. */
    void loadSubject(DistinguishedName dn) {
        // dn must not be null, since its getters are called right away. Rows come grouped in the
        // fixed order CN, OU, O, C, ST, L, EA; for example, two common names a and b and one
        // country x give [CN, a], [CN, b], [C, x].
        subject = dn;
        Vector rows = new Vector();
        addRows(rows, CN, dn.getCommonNames());
        addRows(rows, OU, dn.getOrganizationalUnits());
        addRows(rows, O, dn.getOrganizations());
        addRows(rows, C, dn.getCountries());
        addRows(rows, ST, dn.getStates());
        addRows(rows, L, dn.getLocalities());
        addRows(rows, EA, dn.getEmailAddresses());
        setRows(rows);
    }

    private static void addRows(Vector rows, String attribute, Vector values) {
        // An attribute with no value list adds no rows.
        if (values == null) {
            return;
        }
        for (int i = 0; i < values.size(); i++) {
            rows.add(new NameValue(attribute, values.get(i).toString()));
        }
    }

    @Override
    public void insertRow(int row, Object rowData) {
        NameValue entry = (NameValue) rowData;
        if (subject != null) {
            if (CN.equals(entry.name)) subject.addCommonName(entry.value);
            else if (OU.equals(entry.name)) subject.addOrganizationalUnit(entry.value);
            else if (O.equals(entry.name)) subject.addOrganization(entry.value);
            else if (C.equals(entry.name)) subject.addCountry(entry.value);
            else if (ST.equals(entry.name)) subject.addState(entry.value);
            else if (L.equals(entry.name)) subject.addLocality(entry.value);
            else if (EA.equals(entry.name)) subject.addEmailAddress(entry.value);
        }
        super.insertRow(row, rowData);
    }

    @Override
    public void removeRow(int row) {
        // The row is read before super.removeRow, since after removal the index would point at the
        // next row or past the end.
        NameValue entry = (NameValue) getRowAt(row);
        if (subject != null) {
            if (CN.equals(entry.name)) subject.removeCommonName(entry.value);
            else if (OU.equals(entry.name)) subject.removeOrganizationalUnit(entry.value);
            else if (O.equals(entry.name)) subject.removeOrganization(entry.value);
            else if (C.equals(entry.name)) subject.removeCountry(entry.value);
            else if (ST.equals(entry.name)) subject.removeState(entry.value);
            else if (L.equals(entry.name)) subject.removeLocality(entry.value);
            else if (EA.equals(entry.name)) subject.removeEmailAddress(entry.value);
        }
        super.removeRow(row);
    }

    @Override
    public Object getValueAt(int row, int column) {
        NameValue entry = (NameValue) getRowAt(row);
        // Any column other than 0 gives the value.
        return column == 0 ? entry.name : entry.value;
    }
}
