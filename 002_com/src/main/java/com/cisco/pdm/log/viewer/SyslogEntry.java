/*
 * Holds one syslog message definition with its ID, message text, explanation and action text, and
 * renders a short HTML summary of the explanation. getExplanationHtml builds that HTML from
 * extractSummary the first time it is called and then returns the cached copy. The setters do not
 * clear the cache, so an explanation changed after that first call is not reflected.
 */
package com.cisco.pdm.log.viewer;

public class SyslogEntry {

   private String sysId;
   private String message = "";
   private String explanation = "";
   private String action = "";

   // Cached HTML summary of the explanation.
   private String htmlCache = null;

   public SyslogEntry() {
   }

   public SyslogEntry(String id) {
      // Passes null for the other three fields, replacing their "" defaults.
      this(id, null, null, null);
   }

   public SyslogEntry(String id, String messageText, String description,
         String actionText) {
      this.sysId = id;
      this.message = messageText;
      this.explanation = description;
      this.action = actionText;
   }

   public void setSysId(String parmSysId) {
      sysId = parmSysId;
   }

   public void setMessage(String parmMessage) {
      message = parmMessage;
   }

   public void setExplanation(String parmExplanation) {
      explanation = parmExplanation;
   }

   public void setAction(String parmAction) {
      action = parmAction;
   }

   public String getSysId() {
      return sysId;
   }

   public String getMessage() {
      return message;
   }

   public String getExplanation() {
      return explanation;
   }

   public String getAction() {
      return action;
   }

   @Override
   public String toString() {
      return "sysID=" + sysId + " " + message + "\n\t " + "explanation="
            + explanation + "\n\t " + "action=" + action;
   }

   /**
    * Returns the explanation text after the first '>' up to and including the first '.'. For
    * "<b>Bad link. Retry", '>' is at 2, tmp is "Bad link. Retry" and the result is "Bad link.". A
    * null explanation, no '>', or no '.' (indexOf -1 gives substring(0, 0)) yields "".
    */
   private String extractSummary() {
      if (explanation == null) {
         return "";
      }
      int loc1 = explanation.indexOf(">");

      if (loc1 == -1) {
         return "";
      }
      String tmp = explanation.substring(loc1 + 1);
      int loc = tmp.indexOf(".");
      if (loc1 != -1) {
         return tmp.substring(0, loc + 1);
      }
      return tmp.substring(0, 200) + "...";
   }

   public String getExplanationHtml() {
      if (htmlCache != null) {
         return htmlCache;
      }

      String tmp = extractSummary();
      StringBuffer buf = new StringBuffer();
      buf.append("<html><table height=100 cellspacing=0 cellpadding=0>");
      // A fixed cell width of 400 is added only when the summary is longer than 150 characters.
      buf.append("<tr><td valign=top><b>Explanation:</b></td> <td ").append(
            tmp.length() > 150 ? "width=400" : "").append(">");
      buf.append(tmp);
      buf.append("</td></tr>");
      buf.append("</table></html>");
      htmlCache = buf.toString();
      return htmlCache;
   }
}
