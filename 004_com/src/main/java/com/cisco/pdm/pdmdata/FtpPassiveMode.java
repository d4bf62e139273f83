/*
 * Holds the on or off state of FTP passive mode and turns it into configuration commands. Changing
 * the value notifies the parent, and diffAgainst emits the command for the difference from an
 * older instance.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public class FtpPassiveMode extends ValidatorBase {

    private boolean passiveMode = false;

    public FtpPassiveMode(ValidatorBase parent) {
        super(parent);
    }

    public void setPassiveMode(boolean newValue) {
        // Setting the current value again does nothing, so no modification is propagated.
        if (newValue != passiveMode) {
            passiveMode = newValue;
            propagateModified();
        }
    }

    public boolean isPassiveMode() {
        return passiveMode;
    }

    public boolean equals(Object obj) {
        FtpPassiveMode check = null;

        if ((obj == null) || (!(obj instanceof FtpPassiveMode))) {
            return false;
        }
        check = (FtpPassiveMode)obj;
        return ((passiveMode == check.passiveMode) && super.equals(obj));
    }

    /**
     * The negating command is added whatever the current value is.
     */
    public void collectChanges(Vector V) {
        addNewMessage(V, "no ftp mode passive");
    }

    public void diffAgainst(ValidatorBase V, Vector messageList) {
        FtpPassiveMode test;
        // A null V is allowed and stands for passive mode off, while any other non-FtpPassiveMode
        // type throws.
        if ((V != null) && (!(V instanceof FtpPassiveMode))) {
            throw new IllegalArgumentException();
        }
        test = (FtpPassiveMode)V;
        compareBooleans(messageList,
                        (test == null) ? false : test.passiveMode, passiveMode,
                        "ftp mode passive");
    }
}
