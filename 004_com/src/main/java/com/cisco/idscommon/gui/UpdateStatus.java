/*
 * Holds the outcome of applying a change: an error code, a message text and a process state.
 * collectIssues fills the messages and state by walking a Node chain from a starting node up
 * through its parents.
 */
package com.cisco.idscommon.gui;

import com.cisco.idscommon.config2.Node;
import com.cisco.idscommon.config2.ProcessState;

class UpdateStatus {
    private String errorCode;
    private String messages;
    private String status = ProcessState.NO_VALUE;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getStatus() {
        return status;
    }

    private static boolean isRestartNeeded(String key)
    {
        return key != null && (   key.equalsIgnoreCase("rebootRequired")
                                  || key.equalsIgnoreCase("webServerConfigChange"));
    }

    private static boolean isIgnorable(String key)
    {
        return key == null
                || key.equalsIgnoreCase("valueIgnored")
                || key.equalsIgnoreCase("editHasNoEffect")
                ;
    }

    public String getMessages() {
        return messages;
    }

    /**
     * status must be non-null. Restart keys raise a flag, and ignorable keys and null keys are
     * skipped. Example: a node "x"/"y" whose parent key is "rebootRequired", with status NO_VALUE,
     * gives messages "x - y\n" and status REQUIRED.
     */
    public void collectIssues(Node node, String status) {
	this.status = status;
        messages = "";
        boolean isRestartNeeded = false;

        for (Node currentNode = node;
                currentNode != null; currentNode = currentNode.getParent())
        {
            if (isRestartNeeded(currentNode.getKey()))
                isRestartNeeded = true;
            else if (!isIgnorable(currentNode.getKey()))
                messages += currentNode.getKey() + " - " + currentNode.getValue() + "\n";
        }

        // A restart only upgrades an unset status; any other incoming status is kept as given.
        if (this.status.equals(ProcessState.NO_VALUE))
            if (isRestartNeeded)
                this.status = ProcessState.REQUIRED;

        if (messages.length() == 0)
            messages = null;
    }

}
