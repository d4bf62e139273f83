/*
 * Models the ASA CX service policy setting: a fail action (open or close) plus an optional
 * auth-proxy or monitor-only mode. It renders these as a "cxsc" command and as display text. The
 * constructor and setFailAction accept only FAIL_OPEN or FAIL_CLOSE. The boolean setters mark the
 * object modified only when the value really changes. Equality depends only on these three fields.
 */
package com.cisco.pdm.pdmdata.policy;

public class CxPolicy extends ConfigObject
{
    public static int FAIL_OPEN = 1;
    public static int FAIL_CLOSE = 2;
    public static int FAIL_UNSET = 0;
    
    public static int AUTH_PROXY = 1;
    public static int MONITOR_ONLY = 2;
        
    int failAction = FAIL_OPEN;
    boolean  authProxy;
    boolean  monitorOnly;
    
    /**
     * mode is mapped onto two flags. AUTH_PROXY and MONITOR_ONLY each set one flag, and any other
     * value, such as 0, leaves both false. FAIL_UNSET is rejected like any other value outside
     * open/close.
     */
    public CxPolicy(int failAction, int mode)
    {
       if (failAction != FAIL_OPEN && failAction != FAIL_CLOSE) {
          throw new IllegalArgumentException("The fail action for ASA CX should be either fail-open or fail-close");
       }
       this.failAction = failAction;
       this.authProxy = (mode == AUTH_PROXY);
       this.monitorOnly = (mode == MONITOR_ONLY);
    }
    
    public void setFailAction(int action)
    {
       if (action != FAIL_OPEN && action != FAIL_CLOSE) {
          throw new IllegalArgumentException("The fail action for ASA CX should be either fail-open or fail-close");
       }
       if (this.failAction != action) {
           this.failAction=action;
           setModified();
       }
    }
    
    public int getFailAction()
    {
        return this.failAction;
    }
    
    
    public boolean isAuthProxy()
    {
        return this.authProxy;
    }
    
    public boolean isMonitorOnly()
    {
        return this.monitorOnly;
    }
    
    /**
     * The flags are independent here, so both can end up true. toCommand and getDisplay then show
     * only auth-proxy.
     */
    public void setAuthProxy(boolean enable)
    {
        if (this.authProxy != enable) {
           this.authProxy = enable;
           setModified();
        }
    }
    
    public void setMonitorOnly(boolean enable)
    {
        if (this.monitorOnly != enable) {
           this.monitorOnly = enable;
           setModified();
        }
    }
    
   @Override
   public String toCommand()
   {
       // For example, FAIL_CLOSE with monitor-only gives "cxsc fail-close monitor-only", and
       // FAIL_OPEN with neither flag gives "cxsc fail-open".
       StringBuffer command = new StringBuffer("cxsc" +
                                               ((this.failAction == FAIL_OPEN)
                                                ? " fail-open" : " fail-close"));
       if (this.authProxy) {
          command.append(" auth-proxy");
       }
       else if (this.monitorOnly) {
          command.append(" monitor-only");
       }
       return command.toString();
   }

   @Override
   public String getDisplay()
   {
       StringBuffer output = new StringBuffer("cxsc" +
                                              ((this.failAction == FAIL_OPEN)
                                               ? ", permit traffic" : ", close traffic"));
       if (this.authProxy) {
          output.append(", auth proxy");
       }
       else if (this.monitorOnly) {
          output.append(", monitor-only");
       }
       return output.toString();
   }

   @Override
   public String getObjectKey()
   {
      return cxKey();
   }
    
   public static String cxKey()
   {
      return "cxsc";
   }

   @Override
   public boolean equals(Object object)
   {
      if (!(object instanceof CxPolicy)) {
         return false;
      }
      CxPolicy other = (CxPolicy)object;
      // Compares only the fail action and the two mode flags. The superclass state is not
      // consulted.
      if (this.failAction == other.failAction
          && this.authProxy == other.authProxy
          && this.monitorOnly == other.monitorOnly) {
         return true;
      }
      return false;
   }
    
   @Override
   public int hashCode()
   {
      return super.hashCode();
   }
}
