/*
 * Models one filter rule (ActiveX, Java, URL, HTTPS or FTP) between a source and a destination. It
 * holds the filtered service, a filter-or-except mode and per-type options: allow when the server
 * is unavailable, proxy blocking, long-URL handling, CGI truncation and interactive blocking.
 * setFilterService turns a port or port range into a ServiceSpec, and a start port of -1 switches
 * the rule to except mode. Each live field has a save twin, copied once a sent command gets an
 * empty reply. mkCommand renders "filter ..." from the live fields, or "no filter ..." from the
 * saved ones to remove what was sent before.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.cli2.FilterCommand;
import java.util.Vector;

public class FilterRule extends Rule {
   /**
    * One of ACTIVEX..FTP; it also indexes filterStr in toString, so a value outside 0..4 fails
    * there.
    */
   public int whatToFilter;

   /**
    * These values double as indices into filterStr, so their order must match that array.
    */
   public static final int ACTIVEX = 0, URL = 1, JAVA = 2, HTTPS = 3;

   public static final int FTP = 4;

   /**
    * Display names indexed by whatToFilter; they must stay aligned with the type constants.
    */
   public static String[] filterStr = { "active X", "url", "java applet",
         "https", "ftp" };

   /**
    * The filtered port or port range; in except mode it is the spec from getExceptService with
    * both ports set to -1.
    */
   public ServiceSpec filterSvc;

   /**
    * URL_DROP or URL_ALLOW; mkCommand adds " allow" for any value other than URL_DROP.
    */
   public int urlAllow;

   public static final int URL_DROP = 0, URL_ALLOW = 1;

   public static final int LONGURL_DROP = 0, LONGURL_TRUNCATE = 1,
         LONGURL_DENY = 2;

   /**
    * Rendered only for URL rules, as " proxy-block".
    */
   public boolean blockProxy;

   /**
    * One of the LONGURL_* values; LONGURL_DROP adds no keyword to the command.
    */
   public int longURL;

   public boolean cgiTruncate;

   // specific to FTP filter
   public boolean interactBlock;

   /**
    * FILTER or FILTER_EXCEPT; setFilterService sets it from the start port.
    */
   public int filter;

   public static final int FILTER = 0, FILTER_EXCEPT = 1;

   // save varibles
   public int saveWhatToFilter;

   /**
    * Holds the same ServiceSpec reference that filterSvc had at save time; setFilterService
    * assigns a new object rather than changing the old one.
    */
   public ServiceSpec saveFilterSvc;

   public int saveURLAllow;

   public int saveLongURL; // 0 drop 1 truncate

   public boolean saveCgiTruncate;

   public boolean saveInteractBlock;

   public int saveFilter;

   public boolean saveBlockProxy;

   /**
    * port and endPort go through setFilterService, so port -1 makes an except rule and endPort
    * counts only when it is greater than port; a type outside 0..4 throws IllegalArgumentException
    * there.
    */
   public FilterRule(Object src, Object dst, int type, int port, int endPort,
         int urlOn, boolean proxy, int longURLDrop, boolean cgiCut,
         boolean interactConfig) {
      super(src, dst);
      whatToFilter = type;
      // Starts at FILTER; setFilterService below overwrites it from the start port, and filterSvc
      // is still null, so its equality short-cut cannot skip the assignment.
      filter = 0;
      setFilterService(port, endPort);
      urlAllow = urlOn;
      blockProxy = proxy;
      longURL = longURLDrop;
      cgiTruncate = cgiCut;
      interactBlock = interactConfig;
   }

   /**
    * Builds a rule from the given source and destination vectors and registers it with rule
    * through appendRule; none of the filter fields are set here.
    */
   public FilterRule(FilterRule rule, Vector src, Vector dst) {
      super(null, null);
      addAllSrc(src);
      addAllDst(dst);
      rule.appendRule(this);
   }

   /**
    * Picks the default service for the type: HTTP for ACTIVEX, JAVA and URL, HTTPS for HTTPS, FTP
    * for FTP. Only when filter is already FILTER_EXCEPT is it replaced by a new spec with no
    * ports, so callers must set filter first, as setFilterService does.
    */
   private ServiceSpec getExceptService() {
      ServiceSpec svc1;
      switch (whatToFilter) {
      case JAVA:
      case ACTIVEX:
      case URL:
         svc1 = ServiceSpec.HTTP;
         break;
      case HTTPS:
         svc1 = ServiceSpec.HTTPS;
         break;
      case FTP:
         svc1 = ServiceSpec.FTP;
         break;
      default:
         svc1 = null;
      }
      if (svc1 != null && filter == FILTER_EXCEPT) {
         // Both ports are forced to -1 after construction, so the spec names no port; mkCommand
         // prints "except" instead of a port for such rules.
         svc1 = new ServiceSpec(6, 1, -1);
         svc1.portEnd = -1;
         svc1.portStart = -1;
      }
      return svc1;
   }

   /**
    * Example: (8080, 8090) builds a range spec and sets FILTER; (80, 80) or (80, -1) builds a
    * single-port spec because end is not greater than start; (-1, anything) sets FILTER_EXCEPT and
    * uses the except spec.
    */
   public void setFilterService(int start, int end) {
      ServiceSpec svc1;
      switch (whatToFilter) {
      case JAVA:
      case ACTIVEX:
         if (start == -1) {
            filter = FILTER_EXCEPT;
            svc1 = getExceptService();
         } else {
            if (end > start)
               svc1 = new ServiceSpec(6, 5, start,
                     end);
            else
               svc1 = new ServiceSpec(6, 1, start);
            filter = FILTER;
         }
         // An equal existing spec is kept, so its identity survives; a null or different one is
         // replaced.
         if (filterSvc != null && filterSvc.equals(svc1)) {
            break;
         }
         filterSvc = svc1;
         break;
      // Same steps as the ACTIVEX and JAVA branch, so a change to one branch must be made to both.
      case HTTPS:
      case FTP:
      case URL:
         if (start == -1) {
            filter = FILTER_EXCEPT;
            svc1 = getExceptService();
         } else {
            if (end > start)
               svc1 = new ServiceSpec(6, 5, start,
                     end);
            else
               svc1 = new ServiceSpec(6, 1, start);

            filter = FILTER;
         }
         if (filterSvc != null && filterSvc.equals(svc1)) {
            break;
         }
         filterSvc = svc1;
         break;
      // Any type outside the five constants is rejected.
      default:
         throw new IllegalArgumentException("FilterRule : wrong type");
      }
   }

   public void setURLAllow(int urlOn) {
      urlAllow = urlOn;
   }

   public void setLongURL(int longURLDrop) {
      longURL = longURLDrop;
   }

   public void setCgiTruncate(boolean cgiCut) {
      cgiTruncate = cgiCut;
   }

   public void setInteractBlock(boolean interactConfig) {
      interactBlock = interactConfig;
   }

   public int whatToFilter() {
      return whatToFilter;
   }

   public ServiceSpec getService() {
      return filterSvc;
   }

   /**
    * True only in FILTER mode; toString prints "do not filter" otherwise.
    */
   public boolean doFilter() {
      return filter == FILTER;
   }

   public boolean isProxyBlocked() {
      return blockProxy;
   }

   public void setBlockProxy(boolean proxy) {
      blockProxy = proxy;
   }

   /**
    * For object-based rules, obj is cast to NetworkObjectGroup whenever it is not a
    * NetworkObjectNode, and the stored source must be of the same kind. An interface at security
    * level 0 never matches; a node matches when it is a subset of the source node, and a group
    * only when it is equal to it.
    */
   public boolean srcIs(Object obj) {
      if (!isObjectBased())
         return super.srcIs(obj);
      Object srcObj = getSrcRuleObj();
      Interface iface;
      if (obj instanceof NetworkObjectNode) {
         iface = ((NetworkObjectNode) obj).getOwner();
         if (!(srcObj instanceof NetworkObjectNode))
            return false;
      } else {
         iface = ((NetworkObjectGroup) obj).getTree();
         if (!(srcObj instanceof NetworkObjectGroup))
            return false;
      }
      if (iface.getSecurityLevel() == 0)
         return false;
      else if (obj instanceof NetworkObjectNode)
         return ((NetworkObjectNode) obj).isSubsetOf((NetworkObjectNode) srcObj);
      else
         return ((NetworkObjectGroup) obj).equals(srcObj);
   }

   /**
    * Mirrors srcIs for the destination side, except that an interface at security level 100 is the
    * one that never matches.
    */
   public boolean dstIs(Object obj) {
      if (!isObjectBased())
         return super.dstIs(obj);

      Object dstObj = getDstRuleObj();
      Interface iface;
      if (obj instanceof NetworkObjectNode) {
         iface = ((NetworkObjectNode) obj).getOwner();
         if (!(dstObj instanceof NetworkObjectNode))
            return false;
      } else {
         iface = ((NetworkObjectGroup) obj).getTree();
         if (!(dstObj instanceof NetworkObjectGroup))
            return false;
      }
      if (iface.getSecurityLevel() == 100)
         return false;
      else if (obj instanceof NetworkObjectNode)
         return ((NetworkObjectNode) obj).isSubsetOf((NetworkObjectNode) dstObj);
      else
         return ((NetworkObjectGroup) obj).equals(dstObj);
   }

   /**
    * Converts the typed fields back into constructor-style arguments and has
    * FilterCommand.buildRule rebuild the rule, passing this rule as the last argument and unnamed
    * nodes on the firewall's first interface. ruleFlag is raised only when the result differs from
    * a clone taken first.
    */
   public void reconstruct() {
      FilterRule filterCld = (FilterRule) clone();

      // The clone is taken before cleanup, so the comparison at the end sees the state from before
      // the rebuild.
      cleanup();

      FirewallConfig fw = getParentNode();
      // Index 0 assumes the firewall has at least one interface; an empty array throws.
      Interface firstIf = fw.copyInterfaces()[0];
      int tmpport = 0, endPort = 0, urlOn = 0, longURLDrop = 0;
      boolean proxy = false, cgiCut = false, interactConfig = false;

      switch (whatToFilter) {
      case FTP:
         // FTP and HTTPS pass only the start port; endPort -1 makes setFilterService build a
         // single-port spec.
         tmpport = filter == FILTER_EXCEPT ? -1 : filterSvc.portStart;
         endPort = -1;
         urlOn = urlAllow;
         // Only FTP carries interactBlock; the other types pass false.
         interactConfig = interactBlock;
         break;
      case HTTPS:
         tmpport = filter == FILTER_EXCEPT ? -1 : filterSvc.portStart;
         endPort = -1;
         urlOn = urlAllow;
         break;
      case URL:
         // URL is the only type that passes proxy, long-URL and CGI options, and it keeps the full
         // port range.
         if (filter == FILTER_EXCEPT) {
            tmpport = -1;
            endPort = -1;
         } else {
            tmpport = filterSvc.portStart;
            endPort = filterSvc.portEnd;
         }
         urlOn = urlAllow;
         proxy = blockProxy;
         longURLDrop = longURL;
         cgiCut = cgiTruncate;
         break;
      case JAVA:
         if (filter == FILTER_EXCEPT) {
            tmpport = -1;
            endPort = -1;
         } else {
            tmpport = filterSvc.portStart;
            endPort = filterSvc.portEnd;
         }
         break;
      case ACTIVEX:
         if (filter == FILTER_EXCEPT) {
            tmpport = -1;
            endPort = -1;
         } else {
            tmpport = filterSvc.portStart;
            endPort = filterSvc.portEnd;
         }
         break;
      }

      FilterCommand.buildRule(fw, whatToFilter, new NetworkObjectNode("",
            firstIf, srcCyc, srcBk),
            new NetworkObjectNode("", firstIf, dstCyc, dstBk), tmpport,
            endPort, urlOn, proxy, longURLDrop, cgiCut, interactConfig, null,
            false, this);
      // equals compares only type, service, urlAllow and filter beyond the base check.
      if (!equals(filterCld))
         ruleFlag = true;
   }

   /**
    * Runs from SaveOnSentListener once a command is accepted; copies each live field into its save
    * twin so a later mkCommand with now false removes exactly what was sent.
    */
   public void nowOnPIXSaveState() {
      super.nowOnPIXSaveState();

      saveWhatToFilter = whatToFilter;
      saveFilterSvc = filterSvc;
      saveURLAllow = urlAllow;
      saveLongURL = longURL;
      saveCgiTruncate = cgiTruncate;
      saveInteractBlock = interactBlock;
      saveFilter = filter;
      saveBlockProxy = blockProxy;
   }

   /**
    * With now true it renders the live fields and appends a CommandNode whose listener saves state
    * on an empty reply; with now false it renders the saved fields and adds the same text prefixed
    * "no " through FirewallUtils.addEntry. Example: a URL rule on 8080-8090 with URL_ALLOW and
    * LONGURL_TRUNCATE gives "filter url 8080-8090" followed by source address, source mask,
    * destination address, destination mask, then " allow longurl-truncate".
    */
   public void mkCommand(Vector cmds, boolean now) {
      String cmd = "filter ";

      int whatToFilterCld;
      IpAddress save_savedSrcCyc, save_savedDstCyc;
      SubnetMask save_savedSrcBk, save_savedDstBk;
      ServiceSpec filterSvcCld;
      int urlAllowCld;
      int filterCld;
      int longURLCld;
      boolean cgiTruncateCld;
      boolean interactBlockCld;
      boolean blockProxyCld;

      if (now) {
         whatToFilterCld = whatToFilter;
         save_savedSrcCyc = srcCyc;
         save_savedSrcBk = srcBk;
         save_savedDstCyc = dstCyc;
         save_savedDstBk = dstBk;
         filterSvcCld = filterSvc;
         urlAllowCld = urlAllow;
         filterCld = filter;
         longURLCld = longURL;
         cgiTruncateCld = cgiTruncate;
         interactBlockCld = interactBlock;
         blockProxyCld = blockProxy;
      } else {
         whatToFilterCld = saveWhatToFilter;
         save_savedSrcCyc = savedSrcCyc;
         save_savedSrcBk = savedSrcBk;
         save_savedDstCyc = savedDstCyc;
         save_savedDstBk = savedDstBk;
         filterSvcCld = saveFilterSvc;
         urlAllowCld = saveURLAllow;
         filterCld = saveFilter;
         longURLCld = saveLongURL;
         cgiTruncateCld = saveCgiTruncate;
         interactBlockCld = saveInteractBlock;
         blockProxyCld = saveBlockProxy;
      }

      switch (whatToFilterCld) {
      case ACTIVEX:
         // A range prints as "start-end"; when portEnd is not greater than portStart only the
         // start port is printed, and except mode prints "except" in its place.
         String port = filterSvcCld.portEnd > filterSvcCld.portStart ? filterSvcCld.portStart
               + "-" + filterSvcCld.portEnd
               : filterSvcCld.portStart + "";
         cmd += "ActiveX " + (filterCld == FILTER_EXCEPT ? "except" : port)
               + " " + save_savedSrcCyc + " " + save_savedSrcBk + " "
               + save_savedDstCyc + " " + save_savedDstBk;
         break;
      case JAVA:
         port = filterSvcCld.portEnd > filterSvcCld.portStart ? filterSvcCld.portStart
               + "-" + filterSvcCld.portEnd
               : filterSvcCld.portStart + "";
         cmd += "java " + (filterCld == FILTER_EXCEPT ? "except" : port) + " "
               + save_savedSrcCyc + " " + save_savedSrcBk + " "
               + save_savedDstCyc + " " + save_savedDstBk;
         break;
      case URL:
         port = filterSvcCld.portEnd > filterSvcCld.portStart ? filterSvcCld.portStart
               + "-" + filterSvcCld.portEnd
               : filterSvcCld.portStart + "";
         cmd += "url "
               + (filterCld == FILTER_EXCEPT ? "except" : port)
               + " "
               + save_savedSrcCyc
               + " "
               + save_savedSrcBk
               + " "
               + save_savedDstCyc
               + " "
               + save_savedDstBk
               + (urlAllowCld == URL_DROP ? "" : " allow")
               + (blockProxyCld ? " proxy-block" : "");
         // LONGURL_DROP adds nothing, so only deny and truncate appear as keywords.
         if (longURLCld == LONGURL_DENY)
            cmd += " longurl-deny";
         else if (longURLCld == LONGURL_TRUNCATE)
            cmd += " longurl-truncate";
         cmd += cgiTruncateCld ? " cgi-truncate" : "";
         break;
      case HTTPS:
         port = filterSvcCld.portEnd > filterSvcCld.portStart ? filterSvcCld.portStart
               + "-" + filterSvcCld.portEnd
               : filterSvcCld.portStart + "";
         cmd += "https " + (filterCld == FILTER_EXCEPT ? "except" : port) + " "
               + save_savedSrcCyc + " " + save_savedSrcBk + " "
               + save_savedDstCyc + " " + save_savedDstBk
               + (urlAllowCld == URL_DROP ? "" : " allow");
         break;
      case FTP:
         port = filterSvcCld.portEnd > filterSvcCld.portStart ? filterSvcCld.portStart
               + "-" + filterSvcCld.portEnd
               : filterSvcCld.portStart + "";
         cmd += "ftp " + (filterCld == FILTER_EXCEPT ? "except" : port) + " "
               + save_savedSrcCyc + " " + save_savedSrcBk + " "
               + save_savedDstCyc + " " + save_savedDstBk
               + (urlAllowCld == URL_DROP ? "" : " allow")
               + (interactBlockCld ? " interact-block" : "");
         break;
      }
      // The removal goes through FirewallUtils.addEntry, while the new command gets a node with a
      // save-on-sent listener.
      if (!now)
         FirewallUtils.addEntry(cmds, "no " + cmd);
      else
         cmds
               .addElement(new CommandNode(cmd, OutputFilter.NEW_FILTER_NEW,
                     new SaveOnSentListener()));
   }

   /**
    * A null or empty CLI reply counts as success and saves the state; any other reply leaves the
    * saved fields as they were, so the next removal still names the older command.
    */
   class SaveOnSentListener implements CliListener {
      public void cliSent(CommandNode cmdNode, String response) {
         if (response == null || response.equals(""))
            nowOnPIXSaveState();
      }
   }

   /**
    * Does nothing once the rule is cleaned; otherwise FilterCommand.applyRule fills in the
    * details.
    */
   public void buildDetailedRepresentation() {
      if (isCleaned())
         return;
      FilterCommand.applyRule(this);
   }

   /**
    * Beyond the base comparison, only type, service, urlAllow and filter are compared.
    */
   public boolean equals(Object obj) {
      if (this == obj)
         return true;
      FilterRule rule = null;
      try {
         rule = (FilterRule) obj;
      } catch (ClassCastException ce) {
         return false;
      }

      if (!super.equals(obj))
         return false;

      return whatToFilter == rule.whatToFilter
            && filterSvc.equals(rule.getService()) && urlAllow == rule.urlAllow
            && filter == rule.filter;
   }

   /**
    * Example: a URL rule in FILTER mode with URL_ALLOW reads "filter url when" plus the base text,
    * then " allow when server unavailable"; Java and ActiveX rules append " on " and the service
    * instead.
    */
   public String toString() {
      String s = doFilter() ? "filter " : "do not filter ";
      s += filterStr[whatToFilter];
      s += " when " + super.toString();

      switch (whatToFilter) {
      case HTTPS:
      case FTP:
      case URL:
         s += " " + (urlAllow == URL_ALLOW ? "allow" : "block")
               + " when server unavailable";
         break;
      case JAVA:
      case ACTIVEX:
         s += " on " + filterSvc;
         break;
      }

      return s;
   }

   public boolean hasKeys(int ruleType, int ruleOper, int tmplow, int tmphigh,
         Object _srcObj, Object _dstObj) {
      if (!(ruleType == whatToFilter && ruleOper == filter))
         return false;
      IpAddress srcObjAddr = ((NetworkObjectNode) _srcObj)
            .getDestinationAddress();
      IpAddress dstObjAddr = ((NetworkObjectNode) _dstObj)
            .getDestinationAddress();

      if (!((srcCyc.longValue == 0)
            || srcCyc.equalsAddress(((NetworkObjectNode) _srcObj)
                  .getDestinationAddress()) || (srcCyc.isInSameSubnet(srcBk
            .toString())
            && srcObjAddr.longValue > srcCyc.and(srcBk).longValue && srcObjAddr.longValue < srcCyc
            .broadcast(srcBk).longValue)))
         return false;

      if (!((dstCyc.longValue == 0)
            || dstCyc.equalsAddress(((NetworkObjectNode) _dstObj)
                  .getDestinationAddress()) || (dstCyc.isInSameSubnet(dstBk
            .toString())
            && dstObjAddr.longValue > dstCyc.and(dstBk).longValue && dstObjAddr.longValue < dstCyc
            .broadcast(dstBk).longValue)))
         return false;

      // Except rules skip the port test; FILTER rules need tmplow or tmphigh within the service's
      // getSequence..getLevel bounds.
      if ((ruleOper != FILTER)
            || (tmplow >= filterSvc.getSequence() && tmplow <= filterSvc
                  .getLevel())
            || (tmphigh >= filterSvc.getSequence() && tmphigh <= filterSvc
                  .getLevel()))
         return true;
      return false;
   }

   public boolean isRuleCovered(int ruleType, int ruleOper, int tmplow,
         int tmphigh, Object _srcObj, Object _dstObj) {
      if (ruleType != whatToFilter || ruleOper != filter)
         return false;

      IpAddress tmpIA = ((NetworkObjectNode) _srcObj).getDestinationAddress();
      SubnetMask tmpSM = ((NetworkObjectNode) _srcObj).getRuleKey();

      if (!((tmpIA.longValue == 0)
            || (tmpIA.isInSameSubnet(tmpSM.toString())
                  && srcCyc.longValue >= tmpIA.and(tmpSM).longValue && srcCyc.longValue <= tmpIA
                  .broadcast(tmpSM).longValue) || srcCyc.equalsAddress(tmpIA)))
         return false;

      tmpIA = ((NetworkObjectNode) _dstObj).getDestinationAddress();
      tmpSM = ((NetworkObjectNode) _dstObj).getRuleKey();

      if (!((tmpIA.longValue == 0)
            || (tmpIA.isInSameSubnet(tmpSM.toString())
                  && dstCyc.longValue >= tmpIA.and(tmpSM).longValue && dstCyc.longValue <= tmpIA
                  .broadcast(tmpSM).longValue) || dstCyc.equalsAddress(tmpIA)))
         return false;

      // For FILTER rules, the service bounds must lie inside tmplow..tmphigh; except rules pass.
      if (ruleOper != FILTER
            || (filterSvc.getSequence() >= tmplow && filterSvc.getLevel() <= tmphigh))
         return true;

      return false;
   }
}
