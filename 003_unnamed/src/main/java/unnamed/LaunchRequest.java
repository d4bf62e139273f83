package unnamed;

/**
 * One queued applet launch: the archives to load, the target
 * name the applet is registered under, the applet class and
 * its launch arguments.
 */
public class LaunchRequest
{
    public String archives;
    public String target;
    public String applet;
    public String[] args;

    public String toString()
    {
        return "LaunchRequest[archives=" + archives + ",target=" + target
            + ",applet=" + applet + ",args=" + ArgCodec.encode(args,null) + "]";
    }
}
