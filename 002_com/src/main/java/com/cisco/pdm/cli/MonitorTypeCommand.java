/*
 * Handles the SLA monitor command "type echo protocol ipIcmpEcho <host or address> interface
 * <name>". The constructor takes a session node and a CommandStack from the SlaCommand, builds the
 * tree and registers under "type". execute copies the address and interface name into the
 * SlaMonitor held by the registry, binds that monitor into the session and hands the session to
 * the CommandStack. setValue and getValue act on the same session node.
 */
package com.cisco.pdm.cli;

import com.cisco.pdm.pdmdata.CodedException;
import com.cisco.pdm.cli2.CommandArgs;
import com.cisco.pdm.cli2.CommandCallback;
import com.cisco.pdm.cli2.CommandNode;
import com.cisco.pdm.cli2.CommandStack;
import com.cisco.pdm.cli2.SlaCommand;
import com.cisco.pdm.cli2.StateMachine;
import com.cisco.pdm.pdmdata.KeyEntry;

public class MonitorTypeCommand extends StateMachine
   {
   private SlaCommand registry;
   private CommandNode monitorSession;
   private CommandStack probeHandler;
   static int nextCode = 0;
   static final int typeKeyword = nextCode++;
   static final int echoKeyword = nextCode++;
   static final int protocolKeyword = nextCode++;
   static final int ipIcmpEchoKeyword = nextCode++;
   static final int hostnameNode = nextCode++;
   static final int interfaceKeyword = nextCode++;
   static final int interfaceNameNode = nextCode++;
   static final int monitorRoot = nextCode++;

   public MonitorTypeCommand(SlaCommand registry)
      {
      this.registry = registry;
      monitorSession = registry.newSession();
      probeHandler = registry.getRegistry();
      defineNodes();
      registerKeyword();
      }

   private void registerKeyword()
      {
      registry.putValue("type", this);
      }

   public void setValue(String key, CommandCallback action)
      {
      monitorSession.put(key, action);
      }

   public Object getValue()
      {
      return monitorSession.get();
      }

   @Override
   public Object execute(CommandArgs innerFilterArgs) throws CodedException
      {
      SlaMonitor monitor = (SlaMonitor)this.registry.getValue();
      // Slot 1 holds the ipIcmpEcho code only when that keyword was parsed; otherwise execute
      // changes nothing.
      if(ipIcmpEchoKeyword == innerFilterArgs.getInt(1))
         {
         // Slot 2 holds the address node's value and slot 3 the interface name text.
         monitor.setTrackedIp(innerFilterArgs.getObject(2).toString());
         monitor.setTargetInterfaceName(innerFilterArgs.getString(3));

         // The monitor is bound before apply, so the CommandStack receives a session that already
         // carries the updated monitor.
         monitorSession.bind(monitor);
         probeHandler.apply(monitorSession);
         }
      return null;
      }

   // define the command tree
   public void defineNodes()
      {

      // The chain runs type, echo, protocol, ipIcmpEcho, address, interface, name, and back to the
      // root.
      resetToEmpty(monitorRoot);

      addNot(interfaceNameNode, monitorRoot, -1, 3, "Interface name");

      addLiteral(interfaceKeyword, interfaceNameNode, -1, "interface", "interface");

      // hostname or ip address
      addAddressNode(hostnameNode, interfaceKeyword, -1, 2, "hostname or ipaddress");

      // ip icmp type protocol echo
      addLiteralRange(ipIcmpEchoKeyword, hostnameNode, -1, 1, ipIcmpEchoKeyword, "ipIcmpEcho", "IP icmp type protocol");

      addLiteral(protocolKeyword, ipIcmpEchoKeyword, -1, "protocol", "monitoring type echo protocol");

      addLiteral(echoKeyword, protocolKeyword, -1, "echo", "monitoring type echo");

      addLiteral(typeKeyword, echoKeyword, -1, "type", "monitoring type");

      }
   }
