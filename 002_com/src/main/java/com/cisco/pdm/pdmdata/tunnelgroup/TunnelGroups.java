/*
 * Builds the set of tunnel groups and seeds the built-in default groups at construction, depending
 * on platform version, demo or offline mode and firewall features. A LinkedHashMap keeps groups in
 * insertion order. Every add3 also notifies an inner RuleHolder that is handed out as the delta
 * generator; that holder emits no commands of its own.
 */
package com.cisco.pdm.pdmdata.tunnelgroup;

import com.cisco.pdm.app.ASDM;
import com.cisco.pdm.pdmdata.CliCommand;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.DeltaGenerator;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.pdmdata.model.RuleHolder;
import com.cisco.pdm.ui.AsdmMainWindow;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class TunnelGroups extends ModelContainer<TunnelGroup> implements DeltaGenerator {
   public static final String DEFAULT_L2L_GROUP_NAME = "DefaultL2LGroup";
   public static final String DEFAULT_RA_GROUP_NAME = "DefaultRAGroup";
   public static final String DEFAULT_WEBVPN_GROUP_NAME = "DefaultWEBVPNGroup";
   public static final String DEFAULT_ADMIN_GROUP_NAME = "DefaultADMINGroup";
   public static final String NONE_GROUP_NAME = "None";
   private RuleHolder deltaGenerator = new TunnelGroups.TunnelGroupsHolder();

   public TunnelGroups(AbstractDMObject parent) {
      super(parent);
      TunnelGroup DefaultL2LGroup = new TunnelGroup("DefaultL2LGroup");
      TunnelGroup DefaultRAGroup = new TunnelGroup("DefaultRAGroup");
      TunnelGroup DefaultADMINGroup = new TunnelGroup("DefaultADMINGroup");
      DefaultADMINGroup.setType("None");
      DefaultL2LGroup.setTypeCode((byte)1);
      DefaultRAGroup.setTypeCode((byte)3);
      // Modification needs platform version 3 or later and online mode.
      boolean canModifyTunGrp = getFirewall().getPlatformVersion() >= 3 && !AsdmMainWindow.isOfflineMode();
      // DefaultRAGroup is added in demo or offline mode, or when modification is possible and
      // feature 385 is absent; DefaultL2LGroup and DefaultADMINGroup are added in every case.
      if (ASDM.isDemoMode() || AsdmMainWindow.isOfflineMode() || canModifyTunGrp && !getFirewall().hasFeature(385)) {
         this.add3(DefaultRAGroup);
      }

      this.add3(DefaultL2LGroup);
      this.add3(DefaultADMINGroup);
      // The WEBVPN default needs feature 43 present and feature 385 absent.
      if (getFirewall().hasFeature(43) && !getFirewall().hasFeature(385)) {
         TunnelGroup DefaultWEBVPNGroup = new TunnelGroup("DefaultWEBVPNGroup");
         DefaultWEBVPNGroup.setTypeCode((byte)5);
         this.add3(DefaultWEBVPNGroup);
      }
   }

   // Returns the first unused name of the form TunnelGroupN, or an empty string if none is free.
   public String newTunnelGroupName() {
      int i = 1;

      // Only suffixes 1 through 9999 are tried; e.g. with TunnelGroup1 and TunnelGroup2 taken, the
      // third pass returns TunnelGroup3.
      while (i < 10000) {
         String s = "TunnelGroup" + i;
         TunnelGroup tunnelGroup = this.get(s);
         if (tunnelGroup == null) {
            return s;
         }

         i++;
      }

      return "";
   }

   @Override
   public synchronized TunnelGroup add3(TunnelGroup p) {
      TunnelGroup t = super.add3(p);
      ((TunnelGroupsHolder)this.deltaGenerator).notifyModified();
      return t;
   }

   public RuleHolder getDeltaGenerator() {
      return this.deltaGenerator;
   }

   @Override
   protected Map<String, TunnelGroup> createMap() {
      return new LinkedHashMap<>();
   }

   static class TunnelGroupsHolder extends RuleHolder {
      @Override
      public void generateDelta(AbstractDMObject that, Vector<CliCommand> cmds) {
      }

      @Override
      public void generateDelete(Vector<CliCommand> cmds) {
      }

      @Override
      public void notifyModified() {
         super.notifyModified();
      }
   }
}
