/*
 * Models one WCCP service-group line, built from a service id, optional redirect and group lists,
 * and an optional password with a type. Setters mark the object modified only on change, and
 * toCommandString assembles the line. The stack-based generateDelta replaces a changed service by
 * pushing the old line's deletion onto the addPotention stack and appending the new line to the
 * body. dispatch reports the service when an event names one of its lists.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;

import java.util.Stack;
import java.util.Vector;

public class WccpService extends ConfigObject implements MessageCodes, DeltaGenerator
{
    public WccpService(ConfigObject owner)
    {
        super(owner);
    }

    /**
     * A service created by id must have a non-empty id; the owner constructor leaves the id empty.
     */
    public WccpService(String sid)
    {
        super();
        if (sid == null || sid.length() == 0)
            throw new IllegalArgumentException();
        this.serviceId = sid;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof WccpService))
            return false;
        WccpService targ = (WccpService) obj;
        // Every field must match, the password type included; this decides in generateDelta
        // whether the line is rewritten.
        return serviceId.equals(targ.serviceId) &&
            redirectList.equals(targ.redirectList) &&
            groupList.equals(targ.groupList) &&
            password.equals(targ.password) &&
            passwordType == targ.passwordType;
    }

    @Override
    public int hashCode()
    {
        return super.hashCode();
    }

    @Override
    public String getObjectKey()
    {
        return serviceId;
    }

    public static final String WEB_CACHE_SERVICE = "web-cache";
    public static final int MAX_SERVICE_ID = 255, MIN_SERVICE_ID = 0, MAX_REDIRECT_ID = 254;
    public static final int MIN_PRIORITY = 1, MAX_PRIORITY = 8;

    private String serviceId = "", redirectList = "" , groupList = "";
    private String password = "";
    private int passwordType = 0;

    public String getServiceId()
    {
        return serviceId;
    }

    public void setRedirectList(String redirectList)
    {
        if (!this.redirectList.equals(redirectList))
        {
            this.redirectList = redirectList;
            setModified();
        }
    }

    public String getRedirectList()
    {
        return redirectList;
    }

    public void setGroupList(String groupList)
    {
        if (!this.groupList.equals(groupList))
        {
            this.groupList = groupList;
            setModified();
        }
    }

    public String getGroupList()
    {
        return groupList;
    }

    public final void setPassword(String password)
    {
        // Null is rejected; the empty string means no password and leaves it out of the command.
        if (password == null)
            throw new IllegalArgumentException();
        if (!password.equals(this.password))
        {
            this.password = password;
            setModified();
        }
    }

    public String getPassword()
    {
        return password;
    }

    public int getPasswordType()
    {
        return passwordType;
    }

    public void setPasswordType(int passwordType)
    {
        if (this.passwordType != passwordType)
        {
            this.passwordType = passwordType;
            setModified();
        }
    }

    private String toCommandString()
    {
        // Example: id web-cache, redirect list r1, no group list, password pw with type 0 gives
        // wccp web-cache redirect-list r1 password pw; a nonzero type is written before the
        // password.
        String cmd = "wccp " + serviceId;
        if (redirectList.length() > 0)
            cmd += " redirect-list " + redirectList;
        if (groupList.length() > 0)
            cmd += " group-list " + groupList;
        if (password.length() > 0)
            cmd += " password " + (passwordType != 0 ? passwordType + " " : "") + password;
        return cmd;
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> cmds)
    {
        addLine(cmds, "no " + toCommandString());
    }

    @Override
    public void generateDelta(ConfigObject before, Stack<ConfigSetting> addPotention,
                              Vector<ConfigSetting> body)
    {
        if (before != null && !(before instanceof WccpService))
            throw new IllegalArgumentException();
        // A new service only adds its line; a changed one has its old line removed through the
        // before object's generateDelete into addPotention, and an unchanged one emits nothing.
        if (before == null)
            appendLine(body, toCommandString());
        else
        {
            if (!this.equals(before))
            {
                before.generateDelete(addPotention);
                appendLine(body, toCommandString());
            }
        }
    }

    @Override
    public void generateDelta(ConfigObject before, Vector<ConfigSetting> body)
    {
    }

    public static boolean isValidServiceIndex(int serviceId)
    {
        return serviceId >= MIN_PRIORITY && serviceId <= MAX_PRIORITY;
    }

    @Override
    public void dispatch(int event, String cause, Vector<Assignment> errors)
    {
        // Event 2 with a cause naming the redirect list or the group list adds an Assignment
        // identifying this service group to errors.
        if (event == 2 && (cause.equals(redirectList) || cause.equals(groupList)))
        {
            Assignment assgn = new Assignment();
            assgn.update(this, "WCCP Service Group: " + serviceId);
            errors.add(assgn);
        }
    }
}
