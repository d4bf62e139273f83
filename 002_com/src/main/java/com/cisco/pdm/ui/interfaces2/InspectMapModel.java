/*
 * Holds interface inspect ids taken from a context configuration, and numeric ranges parsed from
 * "start-end" strings into rows. It answers where a range containing a value ends, cut short just
 * before the next inspect id. loadContextConfig and setRanges with primary true must both run
 * before getEndFor, which walks the primary rows and calls findNextInspectBoundary.
 */
package com.cisco.pdm.ui.interfaces2;

import com.cisco.pdm.pdmdata.iface.ContextConfig;
import com.cisco.pdm.pdmdata.config.ContextInterface;

import java.util.Collections;
import java.util.Vector;

final class InspectMapModel {
    private Vector<String> rawRanges = new Vector<>(1);
    private DomainCertificateRow[] secondaryRows;
    /**
     * Ids are kept and sorted as strings, so "10" comes before "9".
     */
    private Vector<String> inspectIds = new Vector<>(1);
    private DomainCertificateRow[] primaryRows;

    public InspectMapModel() {
    }

    public void loadContextConfig(ContextConfig config) {
        if (null != config) {
            // Each call appends, so loading twice repeats ids; only non-empty ids are kept.
            for (ContextInterface contextInterface : config.getContextInterfaces()) {
                String inspectId = contextInterface.getInspectId();
                if (null != inspectId && inspectId.length() > 0) {
                    this.inspectIds.add(inspectId);
                }
            }

            Collections.sort(this.inspectIds);
        }

    }

    public void setRanges(Vector<String> ranges, boolean primary) {
        // Stored as given even when null or empty; in that case the row arrays keep their earlier
        // contents.
        this.rawRanges = ranges;
        if (null != ranges && ranges.size() > 0) {
            if (primary) {
                // One slot per entry; a null entry leaves its slot null.
                this.primaryRows = new DomainCertificateRow[ranges.size()];
            } else {
                this.secondaryRows = new DomainCertificateRow[ranges.size()];
            }

            for(int i = 0; i < ranges.size(); ++i) {
                String range = ranges.get(i);
                if (null != range) {
                    DomainCertificateRow row = new DomainCertificateRow();
                    // a range is written as "start-end"; a single value stands for both ends
                    int dashIndex = range.indexOf(45);
                    // A dash at index 0 is not taken as a separator, so "-5" becomes a single
                    // value. Example: "100-200" gives start "100" and end "200".
                    if (dashIndex > 0) {
                        row.setStartText(range.substring(0, dashIndex));
                        row.setEndText(range.substring(dashIndex + 1));
                    } else {
                        row.setStartText(range);
                        row.setEndText(range);
                    }

                    if (primary) {
                        this.primaryRows[i] = row;
                    } else {
                        this.secondaryRows[i] = row;
                    }
                }
            }
        }

    }

    public Vector<String> getRawRanges() {
        return this.rawRanges;
    }

    public DomainCertificateRow[] getSecondaryRows() {
        return this.secondaryRows;
    }

    /**
     * Returns one less than the first id in (lower, upper], taken in the list's string order, or
     * upper when no id lies there. Example: lower 100, upper 200 and id "150" give 149. Ids that
     * are not integers throw NumberFormatException.
     */
    public int findNextInspectBoundary(int lower, int upper) {
        int size = this.inspectIds.size();
        for(int i = 0; i < size; ++i) {
            int inspectId = Integer.parseInt(this.inspectIds.get(i));
            if (inspectId > lower && inspectId <= upper) {
                return inspectId - 1;
            }
        }

        return upper;
    }

    /**
     * Finds the first primary row whose start-to-end span includes value and returns its end
     * trimmed by findNextInspectBoundary, or -1 when no row contains it. Example: row 100-200, id
     * "150" and value 120 give 149.
     */
    public int getEndFor(int value) {
        int result = -1;

        int length = this.primaryRows.length;
        for(int i = 0; i < length; ++i) {
            int start = this.primaryRows[i].getStart();
            int end = this.primaryRows[i].getEnd();
            if (start <= value && end >= value) {
                return this.findNextInspectBoundary(value, end);
            }
        }

        return result;
    }
}
