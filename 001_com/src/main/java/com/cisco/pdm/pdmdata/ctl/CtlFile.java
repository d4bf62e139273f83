package com.cisco.pdm.pdmdata.ctl;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/******************************************************************************
Represents a ctl-file command in the firewall configuration. This class
extends ConfigObject.
******************************************************************************/
public class CtlFile extends ConfigObject
{
    /**
     * Bounds for sast. setSast stores any int, so callers must keep values within MIN_SAST to
     * MAX_SAST.
     */
    public static final int MIN_SAST = 1, MAX_SAST = 5, DEFAULT_SAST = 2;

    /**************************************************************************
    The name of this ctl-file.
    **************************************************************************/
    private String fileName;

    /**************************************************************************
    The name of the cluster ctl-file; associated with this ctl-file.
    **************************************************************************/
    private String clusterCtlFile;

    /**************************************************************************
    The sast setting of this ctl-file.
    **************************************************************************/
    private int sast = DEFAULT_SAST;

    /**************************************************************************
    The shutdown state of this ctl-file.
    **************************************************************************/
    private boolean shutdown = false;

    /**************************************************************************
    The ctl-file entry list; lists the record entries of this ctl-file.
    **************************************************************************/
    private CtlEntryList entries = new CtlEntryList(this);

    public CtlFile()
    {
        setResponseParser(ResponseParser.DEFAULT);
    }

    /**************************************************************************
        @return the entry list.
    **************************************************************************/
    public CtlEntryList getEntries()
    {
        return entries;
    }

    /**************************************************************************
        This method overrides ConfigObject.clone method; it returns a new
        object that is a deep copy of this object; also clones fileName,
        clusterCtlFile, sast and shutdown.
    **************************************************************************/
    public Object clone()
    {
        CtlFile copy = (CtlFile) super.clone();
        copy.fileName = getFileName();
        copy.clusterCtlFile = getClusterCtlFile();
        copy.sast = getSast();
        copy.shutdown = isShutdown();
        copy.entries = (CtlEntryList) entries.clone();
        // The cloned list still names this object as its owner until it is re-pointed here.
        // Without this, entry deltas of the copy would read the file name of the original.
        copy.entries.setOwner(copy);
        return copy;
    }

    /**************************************************************************
        This method resets the modified attributes of this object to false;
        this includes resetting entries.
        OVERRIDES: ConfigObject.resetModified
    **************************************************************************/
    public void resetModified()
    {
        super.resetModified();
        // Entry flags are kept apart from this object's own, so they are reset explicitly.
        entries.resetModified();
    }

    /**************************************************************************
    The method updates back references to the parent for all the entries in
    the collection.
    OVERRIDES: ConfigObject.updateReferences
    **************************************************************************/
    public void updateReferences()
    {
        super.updateReferences();
        entries.updateReferences();
    }

    /**************************************************************************
        Returns the fileName of this ctl-file, which is used as the key of
        this object.
    **************************************************************************/
    public String getObjectKey()
    {
        // Null until setFileName is called.
        return fileName;
    }

    /**************************************************************************
        Returns True if the given object is identical to this object.
    **************************************************************************/
    public boolean equals(Object obj)
    {
        if (!(obj instanceof CtlFile))
        {
            return false;
        }

        CtlFile otherFile = (CtlFile) obj;

        // fileName must be set before comparing. A null fileName here throws NullPointerException.
        // A null obj already returned false at the instanceof check.
        if (!fileName.equals(otherFile.getFileName()))
        {
            return false;
        }

        if (!bothEqual(clusterCtlFile, otherFile.getClusterCtlFile()))
        {
            return false;
        }

        if (sast != otherFile.getSast())
        {
            return false;
        }

        if (shutdown != otherFile.isShutdown())
        {
            return false;
        }

        if (!bothEqual(entries, otherFile.entries))
        {
            return false;
        }

        return true;
    }

    /**************************************************************************
    Generates no delete commands for a ctl-file.
    **************************************************************************/
    public void generateDelete(Vector out)
    {
    }

    /**************************************************************************
    It is expected that ctl-file will have several deltas, so this method does
    not call super.generateDelta method; instead it will determine which delta
    commands to be generated depending on the situation.
    **************************************************************************/
    public void generateDelta(ConfigObject old, Vector<ConfigSetting> out)
    {
        if (old != null && !(old instanceof CtlFile))
        {
            throw new IllegalArgumentException();
        }

        CtlFile oldCtlFile = (CtlFile) old;

        // When the last setting already written belongs to a phone-proxy group and is not an
        // "exit", a top-level "exit" is added first. This closes that group's context before any
        // ctl-file command follows.
        if (out.size() > 0 &&
            -1 == out.lastElement().getPlainValue().toString().indexOf("exit") &&
            out.lastElement().getGroup() != null &&
            -1 != out.lastElement().getGroup().indexOf("phone-proxy"))
        {
            setModeCommand(null);
            addLine(out, "exit");
        }

        if (oldCtlFile != null && !oldCtlFile.isShutdown() && shutdown)
        {
            // the ctl-file is shut down; no further delta commands are
            // generated
            setModeCommand("ctl-file " + fileName, ResponseParser.DEFAULT);
            addLine(out, "shutdown");
            return;
        }

        // equals(null) is false, so a new file always goes on to generate commands.
        if (equals(oldCtlFile))
        {
            // nothing to do, bail out
            return;
        }

        // Reached only when old differs from this object. equalsIgnoringName ignores fileName and
        // shutdown, so in this branch only those two can differ. A null old always fails
        // equalsIgnoringName and takes the else branch.
        if (equalsIgnoringName(old))
        {
            if (old != null && shutdown != oldCtlFile.shutdown)
            {
                setModeCommand("ctl-file " + fileName, ResponseParser.DEFAULT);
                setResponseParser(ResponseParser.DEFAULT);
                addLine(out, "no shutdown");
            }
        }
        else
        {
            // For an existing file the changes are framed as "shutdown", then sast,
            // cluster-ctl-file and entry lines, then the "no shutdown" at the end of this branch.
            // For a new file (old is null) only the leading "shutdown" is left out.
            if (old != null)
            {
                setModeCommand("ctl-file " + fileName, ResponseParser.DEFAULT);
                addLine(out, "shutdown");
            }

            setModeCommand("ctl-file " + fileName, ResponseParser.DEFAULT);
            // A null old value marks sast as new, so the current value is written rather than
            // compared.
            addStringDeltaPlain(out, oldCtlFile == null ? null : oldCtlFile.sast + "", sast + "", "sast {0}", null);

            boolean hadClusterFile =
                (null != oldCtlFile &&
                 null != oldCtlFile.clusterCtlFile);

            // Removal names the old cluster file. A non-null current value is written on every
            // pass through this branch, even when it matches the old one.
            if (hadClusterFile && clusterCtlFile == null)
            {
                addLine(out, " no cluster-ctl-file " +
                        oldCtlFile.clusterCtlFile);
            }
            else if (clusterCtlFile != null)
            {
                addLine(out, "cluster-ctl-file " + clusterCtlFile);
            }

            entries.generateDelta(oldCtlFile == null ? null : oldCtlFile.entries, out);

            setResponseParser(ResponseParser.DEFAULT);
            addLine(out, "no shutdown");
        }
    }

    public void setClusterCtlFile(String p_ClusterFile)
    {
        clusterCtlFile = p_ClusterFile;
    }

    public void setSast(int p_Sast)
    {
        sast = p_Sast;
    }

    /**
     * The given list keeps whatever owner it was built with. Entry deltas reach the file name
     * through that owner, so it must be this object.
     */
    public void setEntries(CtlEntryList p_Entries)
    {
        entries = p_Entries;
    }

    /**
     * Among the setters of this class only this one marks the object modified.
     */
    public void setShutdown(boolean p_Shutdown)
    {
        shutdown = p_Shutdown;
        setModified();
    }

    public void setFileName(String p_Name)
    {
        fileName = p_Name;
    }

    public String getFileName()
    {
        return fileName;
    }

    public String getClusterCtlFile() 
    {
        return clusterCtlFile;
    }

    public int getSast()
    {
        return sast;
    }

    public boolean isShutdown()
    {
        return shutdown;
    }

    /**
     * Compares cluster file, sast and entries only. fileName and shutdown are ignored, so two
     * files that differ only in name or shutdown state count as equal here.
     */
    public boolean equalsIgnoringName(Object p_obj)
    {
        if (!(p_obj instanceof CtlFile))
        {
            return false;
        }
    
        CtlFile otherFile = (CtlFile) p_obj;

        if (!bothEqual(clusterCtlFile, otherFile.getClusterCtlFile()))
        {
            return false;
        }

        if (sast != otherFile.getSast()) return false;

        if (!bothEqual(entries, otherFile.entries))
        {
            return false;
        }

        return true;
    }
}
