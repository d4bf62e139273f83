/*
 * Holds the URL and revision numbers set for one client-update type, keyed by that type;
 * diffAgainst emits one client-update command when they differ from the base, and collectChanges
 * emits nothing.
 */
package com.cisco.pdm.pdmdata.tunnelgroup;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class ClientUpdate extends ValidatorBase {
    private String type;
    private String url;
    private String revNums;

    ClientUpdate() {
    }

    ClientUpdate(String type) {
        this.type = type;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof ClientUpdate)) {
            return false;
        }

        ClientUpdate that = (ClientUpdate)o;

        return equalsNullSafe(this.type, that.type) &&
                equalsNullSafe(this.url, that.url) &&
                equalsNullSafe(this.revNums, that.revNums);
    }

    public int hashCode() {
        return type.hashCode();
    }

    public String getObjectKey() {
        return type;
    }

    public void collectChanges(Vector messages) {
    }

    public void diffAgainst(ValidatorBase base, Vector messages) {
        // A null base also fails this test and throws.
        if (!(base instanceof ClientUpdate)) {
            throw new IllegalArgumentException();
        }

        ClientUpdate that = (ClientUpdate)base;
        // URL and revision numbers are compared as one pair with a shared template, so a change to
        // either one gives a single command that names both.
        comparePairsDefaultMsg(messages, that.url, this.url, that.revNums, this.revNums, "client-update type " + type + " url {0} rev-nums {1}");
    }

    public String getUrl() {
        return url;
    }

    public String getRevNums() {
        return revNums;
    }

    /**
     * Both values are replaced together when either differs, and one propagateModified call covers
     * the pair.
     */
    public void setUrlAndRevNums(String url, String revNums) {
        if (!equalsNullSafe(url, this.url) ||
                !equalsNullSafe(revNums, this.revNums)) {
            this.url = url;
            this.revNums = revNums;
            propagateModified();
        }
    }
}
