/*
 * Describes one client image entry: a file name, an order index and an optional regex. These are
 * turned into an "image" command whose prefix depends on what the device supports. The constructor
 * sets the webvpn mode and response parser once, so generateDelta and generateDelete only add
 * lines. The index is both the hash and the object key.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.LineFilter;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.util.Vector;

public class SvcImage extends AbstractDMObject
{
    private String imageName = "";
    private String regex;
    private int imageIndex;

    /**
     * Index bounds are 1 to 65535. The single-argument constructor uses the default index of 1.
     */
    public static final int MIN_INDEX = 1;

    public static final int MAX_INDEX = 65535;

    public static final int DEFAULT_INDEX = 1;

    public SvcImage(String name, int imageIndex)
    {
        this.imageName = name;
        this.imageIndex = imageIndex;
        setModeCommand("webvpn");
        setResponseParser(LineFilter.WEBVPN_FILTER);
    }

    public SvcImage(String name)
    {
        this(name, 1);
    }

    public void setImageName(String imageName)
    {
        if(!equalsNullable(this.imageName, imageName))
        {
            this.imageName = imageName;
            setModified();
        }
    }

    public void setImageIndex(int imageIndex)
    {
        if(this.imageIndex != imageIndex)
        {
            this.imageIndex = imageIndex;
            setModified();
        }
    }

    public void setRegex(String regex)
    {
        if(!equalsNullable(this.regex, regex))
        {
            this.regex = regex;
            setModified();
        }
    }

    public String getImageName()
    {
        return imageName;
    }

    public int getImageIndex()
    {
        return imageIndex;
    }

    public String getRegex()
    {
        return regex;
    }

    /**
     * Uses only the index. This is consistent with equals, which requires equal indexes.
     */
    public int hashCode()
    {
        return imageIndex;
    }

    public boolean equals(Object o)
    {
        if(o == null || !(o instanceof SvcImage))
        {
            return false;
        } else
        {
            SvcImage i = (SvcImage)o;
            return equalsNullable(i.imageName, imageName) && i.imageIndex == imageIndex && equalsNullable(i.regex, regex);
        }
    }

    public void generateDelete(Vector v)
    {
        addLine(v, "no " + buildCommand());
    }

    public void generateDelta(AbstractDMObject o, Vector v)
    {
        if(o != null && !(o instanceof SvcImage))
            throw new IllegalArgumentException();

        // An equal image emits nothing. Otherwise the full command is added again, with no delete
        // of the previous entry.
        if(equals(o))
        {

        } else
        {
            addLine(v, buildCommand());
        }
    }

    private String buildCommand()
    {
        String cmd;
        // The prefix is "anyconnect " when the device support check passes and "svc " otherwise.
        if (SvcProfile.isAnyConnectSupported(AsdmMainWindow.getFirePowerDevice()))
            cmd = "anyconnect ";
        else
            cmd = "svc ";
        // For example, name "a.pkg", index 2 and regex "x86" on a device without that support give
        // svc image a.pkg 2 regex "x86".
        cmd += "image " + imageName + ' ' + imageIndex;
        if(!isNullOrEmpty(regex))
            cmd += " regex \"" + regex + '"';
        return cmd;
    }

    public String getObjectKey()
    {
        return encodeInt(imageIndex);
    }

    public static boolean isVersion8OrLater(Firewall fw)
    {
        return fw.compareVersionFloat(8.0f, 2, 20) >= 0;
    }
}
