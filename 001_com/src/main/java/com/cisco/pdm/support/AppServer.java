/*
 * Runs one shared HTTP server and routes each request by the first segment of its decoded path to
 * a handler registered under that name, or else to the base server. toggleServer starts or stops
 * the single instance, and the handler table exists only after an instance is built.
 */
package com.cisco.pdm.support;

import java.io.IOException;
import java.net.Socket;
import java.util.Hashtable;

/** HTTP server that dispatches requests to registered handlers. */	
public class AppServer extends com.cisco.pdm.support.HttpServer {
   private static AppServer instance = null;
   /**
    * Replaced with an empty table whenever an instance is constructed, so registrations are lost
    * across a stop and restart.
    */
   private static Hashtable handlers = null;

   private AppServer() throws IOException {
      super("DMAppServer");
      AppServer.handlers = new Hashtable();
   }

   /*===============================================
    * S t a r t   o r   S t o p   S e r v e r
    *===============================================*/

   public synchronized static String toggleServer(boolean enable) {
      if (enable) {
         // A failed creation gives null instead of a URL.
         if (null == ensureInstance())
            return null;
         return ("http://" + AppServer.instance.localAddress + ":" + AppServer.instance.serverSocket.getLocalPort());
      }
      // Disabling when no server runs changes nothing and still returns null.
      if (null != AppServer.instance) {
         AppServer.instance.stop();
         AppServer.instance = null;
      }
      return null;
   }

   private static AppServer ensureInstance() {
      if (null == AppServer.instance) {
         try {
            AppServer.instance = new AppServer();
         } catch (IOException iox) {
            System.out.println("Failed to create application server");
         }
      }
      return AppServer.instance;
   }

   public synchronized static String getServerName() {
      if (null != AppServer.instance)
         return AppServer.instance.getBaseUrl();
      return null;
   }

   public synchronized static int getPort2() {
      if (null != AppServer.instance)
         return AppServer.instance.getPort();
      return (-1);
   }

   /*===============================================
    * H a n d l e r   A d m i n
    *===============================================*/

   public static int registerHandler(RequestHandler req) {
      // Returns 1 before any server exists and 2 if the name is taken, which keeps the earlier
      // handler; otherwise it stores the handler and returns 0.
      if (null == AppServer.handlers)
         return (1);
      if (null != AppServer.handlers.get(req.getName()))
         return (2);
      AppServer.handlers.put(req.getName(), req);
      return (0);
   }

   public static RequestHandler unregisterHandler(String name) {
      return (RequestHandler) handlers.remove(name);
   }

   /*===============================================
    * R e s p o n d
    *===============================================*/

   @Override
   protected void respond(String method, String client, String uri, Socket sck) throws IOException {
      RequestHandler handler = null;
      String decoded = super.decodeUrl(uri);
      String path = decoded;
      if (path.startsWith("/"))
         path = path.substring(1);
      int iQuery = path.indexOf("?");
      int iSlash = path.indexOf("/");
      // Cut at whichever of '?' or '/' comes first. When only one is present, the larger index is
      // the one found, because the other is -1. For example, 'status/x?y=1' has '/' at 6 and '?'
      // at 8, which gives 'status'.
      if ((iQuery != -1) && (iSlash != -1))
         iQuery = (iQuery < iSlash) ? iQuery : iSlash;
      else
         iQuery = (iQuery > iSlash) ? iQuery : iSlash;
      if (iQuery != -1)
         path = path.substring(0, iQuery);
      handler = (RequestHandler) handlers.get(path);
      if (null == handler) {
         // Both paths receive the decoded URI, not the raw one.
         super.respond(method, client, decoded, sck);
         return;
      }
      handler.handle(method, client, decoded, sck);
   }
}
