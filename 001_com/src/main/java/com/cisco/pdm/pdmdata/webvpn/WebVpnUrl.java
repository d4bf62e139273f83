/*
 * One apcf URL entry in webvpn mode, stored as a single string built from an optional protocol and
 * an address; that string is also its key. getProtocol and getAddress split the string at its
 * first slash, and generateDelta writes the apcf line, deleting the old entry first when it
 * changed.
 */
package com.cisco.pdm.pdmdata.webvpn;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class WebVpnUrl extends ConfigObject
{
   private String url = "";

   public WebVpnUrl(String address)
   {
      this("", address);
   }

   public WebVpnUrl(String protocol, String address)
   {
      // A null address leaves the URL empty, and a null or empty protocol stores the address
      // alone.
      if (address != null)
      {
         if (protocol != null && protocol.length() > 0)
         {
            url = protocol + "://" + address;
         }
         else
         {
            url = address;
         }
      }
      setModeCommand("webvpn");
   }

   public String getObjectKey()
   {
      return url;
   }

   public boolean equals(Object o)
   {
      if (o == null || !(o instanceof WebVpnUrl))
      {
         return false;
      }
      if (!super.equals(o))
      {
         return false;
      }

      final WebVpnUrl other = (WebVpnUrl) o;

      return url.equals(other.url);

   }

   public void setUrl(String newUrl)
   {
      if (!bothEqual(url, newUrl))
      {
         this.url = newUrl;
         setModified();
      }
   }

   public void setProtocolAndAddress(String protocol, String address)
   {
      String full = address != null ? address : "";

      if (protocol.length() > 0)
      {
         full = protocol + "://" + address;
      }
      setUrl(full);
   }

   public String getProtocol()
   {
      if (url.indexOf("//") == -1)
         return null;

      int slash = url.indexOf('/');
      if (slash != -1)
      {
         return url.substring(0, slash - 1);
      }
      else
      {
         return null;
      }
   }

   public String getAddress()
   {
      if (url.indexOf("//") == -1)
         return url;

      int slash = url.indexOf('/');
      if (slash != -1)
      {
         return url.substring(slash + 2);
      }
      else
      {
         return url;
      }
   }

   public String getUrl()
   {
      return url;
   }

   public void generateDelete(Vector vector)
   {
      addLine(vector, "no " + buildCommand());
   }

   private String buildCommand()
   {
      return "apcf " + url;
   }

   public void generateDelta(ConfigObject other, Vector vector)
   {
      if (other != null && !(other instanceof WebVpnUrl))
      {
         throw new IllegalArgumentException();
      }
      // The error filter applies to the lines written here, and the default parser is restored
      // afterwards so later commands are not affected; an equal entry writes nothing but still
      // sets and resets the filter.
      setResponseParser(new ErrorResponseFilter());

      if (other == null) //// new entry
      {
         appendLine(vector, buildCommand());
      }
      else if (!this.equals(other))
      {
         //// on change, remove the old entry and add the new one
         other.generateDelete(vector);
         appendLine(vector, buildCommand());
      }
      setDefaultResponseParser();
   }

}
