/*
 * Holds an inspection rule that extends an IPv4 access rule with five options: an allow flag,
 * proxy blocking, a long-URL action, CGI truncation and interaction blocking. It renders these
 * options as command text. The constructor limits the rule to one of three flag values, and
 * buildCommand appends, after the base command, only the options that belong to that flag. Each
 * setter marks the rule modified only when the value actually changes. equals and duplicate both
 * take all five option fields into account on top of the inherited comparison.
 */
package com.cisco.pdm.pdmdata.acl;

public class HttpInspectRule extends Ipv4AccessRule
{
    private boolean allowed;
    
    public static final int LONGURL_ALLOW = 0;
    public static final int LONGURL_TRUNCATE = 1;
    public static final int LONGURL_DENY = 2;
    /**
     * Any int is accepted here. buildCommand writes text only for LONGURL_DENY or
     * LONGURL_TRUNCATE, so LONGURL_ALLOW or any other value adds nothing.
     */
    private int longUrlAction;
    
    private boolean proxyBlock;
    private boolean cgiTruncate;
    private boolean interactBlock;
    
    public HttpInspectRule(int flags, TrafficRule pattern, boolean isPositive, boolean allowed, boolean proxyBlock, int longUrlAction, boolean cgiTruncate, boolean interactBlock)
    {
        super(flags, pattern, isPositive);
        // The base constructor runs first, then any flags value other than the three listed is
        // rejected with IllegalArgumentException. The flag chosen here later decides which options
        // buildCommand writes.
        if (flags != 8192 && 
                flags != 16384 && 
                flags != 32768) {
            throw new IllegalArgumentException();
        }
        this.allowed = allowed;
        this.proxyBlock = proxyBlock;
        this.longUrlAction = longUrlAction;
        this.cgiTruncate = cgiTruncate;
        this.interactBlock = interactBlock;
    }
    
    public boolean isAllowed()
    {
        return allowed;
    }
    
    public int getLongUrlAction() {
        return longUrlAction;
    }
    
    public boolean isInteractBlock()
    {
        return interactBlock;
    }
    
    public boolean isCgiTruncate()
    {
        return cgiTruncate;
    }
    
    public void setProxyBlock(boolean proxyBlock)
    {
        // Comparing first means setModified is called only on a real change, so setting the
        // current value again leaves the modified state as it was.
        if (this.proxyBlock != proxyBlock) {
            this.proxyBlock = proxyBlock;
            setModified();
        }
    }
    
    public void setAllowed(boolean allowed)
    {
        if (this.allowed != allowed) {
            this.allowed = allowed;
            setModified();
        }
    }
    
    public void setLongUrlAction(int longUrlAction)
    {
        if (this.longUrlAction != longUrlAction) {
            this.longUrlAction = longUrlAction;
            setModified();
        }
    }
    
    public void setInteractBlock(boolean interactBlock)
    {
        if (this.interactBlock != interactBlock) {
            this.interactBlock = interactBlock;
            setModified();
        }
    }

    public void setCgiTruncate(boolean cgiTruncate)
    {
        if (this.cgiTruncate != cgiTruncate) {
            this.cgiTruncate = cgiTruncate;
            setModified();
        }
    }

    public boolean isProxyBlock()
    {
        return proxyBlock;
    }

    @Override
    public String buildCommand(boolean noPolicy)
    {
        String cmd = super.buildCommand(noPolicy);
        
        // With noPolicy set, only the base command is returned and every option is left out. For
        // example, flags 8192 with allowed true, proxyBlock false, LONGURL_TRUNCATE and
        // cgiTruncate false appends " allow longurl-truncate".
        if (!noPolicy) {
            switch (this.getFlags()) {
            case 8192:
                cmd += (allowed ? " allow" : "") +
                    (proxyBlock ? " proxy-block" : "");
                if (longUrlAction == HttpInspectRule.LONGURL_DENY) {
                    cmd += " longurl-deny";
                }
                else if (longUrlAction == HttpInspectRule.LONGURL_TRUNCATE) {
                    cmd += " longurl-truncate";
                }
                cmd += (cgiTruncate ? " cgi-truncate" : "");
                break;
            // For this flag, only allow and interact-block are written; the proxy, long-URL and
            // CGI options are kept but ignored.
            case 16384:
                cmd += (allowed ? " allow" : "") + 
                    (interactBlock ? " interact-block" : "");
                break;
            // Only allow is written for this flag.
            case 32768:
                cmd += (allowed ? " allow" : "");
                break;
            }

        }
        
        return cmd;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (!super.equals(obj))
            return false;
        HttpInspectRule r = (HttpInspectRule) obj;
        // This line is reached only when the inherited comparison matched, and then all five
        // option fields must also be equal.
        return (allowed == r.allowed) && (longUrlAction == r.longUrlAction) &&
            (proxyBlock == r.proxyBlock) && (cgiTruncate == r.cgiTruncate) &&
            (interactBlock == r.interactBlock);
    }

    @Override
    public OwnedEntry duplicate()
    {
        // The new rule is built through the public constructor, so it passes the same flag check,
        // with the pattern taken from copy() on the owned object.
        return new HttpInspectRule(getFlags(), 
                (TrafficRule) getOwnedObject().copy(), 
                isExcept(), allowed, proxyBlock, 
                longUrlAction, cgiTruncate, interactBlock);
    }
}
