package com.cisco.pdm.cli2;

import com.cisco.pdm.pdmdata.config.CifsMount;
import com.cisco.pdm.pdmdata.config.MountConfig;
import com.cisco.pdm.pdmdata.config.RemoteFileMount;

/**
 * Handles "mount <name> type cifs|ftp": adds the mount to the device's mounts and enters the mode
 * of its type, where CredentialCommands (cifs) and ServerFieldCommand (ftp) fill it in.
 */
public class MountCommand extends StateMachine {

   private CommandStack parser;
   private CommandNode cifsMode;
   private CommandNode ftpMode;
   /**
    * Token numbers here are per instance, counted from 0: mount 0 to ftp 4, and count 5.
    */
   private int tokenCounter = 0;
   private final int MOUNT_TOKEN = tokenCounter++;
   private final int NAME_TOKEN = tokenCounter++;
   private final int TYPE_TOKEN = tokenCounter++;
   private final int CIFS_TOKEN = tokenCounter++;
   private final int FTP_TOKEN = tokenCounter++;
   private final int TOKEN_COUNT = tokenCounter++;

   public MountCommand(CommandStack parser) {
      this.parser = parser;
      // The modes must exist before the field commands register into them.
      cifsMode = parser.snapshot();
      ftpMode = parser.snapshot();
      defineSyntax();
      parser.register("mount", this);
      new CredentialCommands(this);
      new ServerFieldCommand(this);
   }

   public void putMountCallback(String keyword, CommandCallback callback) {
      cifsMode.registerHandler(keyword, callback);
   }

   public CifsMount getMountSlot() {
      return (CifsMount) cifsMode.getValue();
   }

   public void putTypeCallback(String keyword, CommandCallback callback) {
      ftpMode.registerHandler(keyword, callback);
   }

   public RemoteFileMount getTypeSlot() {
      return (RemoteFileMount) ftpMode.getValue();
   }

   @Override
   public Object execute(CommandArgs args) {
      // Int slot 1 holds the type (MountConfig.TYPE_CIFS or TYPE_FTP), string slot 0 the name.
      int type = args.getInt(1);
      MountConfig mount = (type == MountConfig.TYPE_CIFS) ? new CifsMount() : new RemoteFileMount();
      mount.setName(args.getString(0));
      mount.setType(type);
      if (args.getConfig() != null) {
         args.getConfig().getExtraSettings().getObjectService().createFromRequest(mount);
      }
      CommandNode mode = (type == MountConfig.TYPE_CIFS) ? cifsMode : ftpMode;
      mode.setValue(mount);
      parser.restore(mode);
      return null;
   }

   public void defineSyntax() {
      resetToEmpty(TOKEN_COUNT);
      addLiteralRange(FTP_TOKEN, TOKEN_COUNT, -1, 1, MountConfig.TYPE_FTP, "ftp", "ftp");
      addLiteralRange(CIFS_TOKEN, TOKEN_COUNT, FTP_TOKEN, 1, MountConfig.TYPE_CIFS, "cifs", "cifs");
      addLiteral(TYPE_TOKEN, CIFS_TOKEN, -1, "type", "");
      addNot(NAME_TOKEN, TYPE_TOKEN, -1, 0, "mount name");
      addLiteral(MOUNT_TOKEN, NAME_TOKEN, -1, "mount", "");
   }
}
