/*
 * Backs up UC-IME epoch tickets. hasTicketConfig runs a filtered show run and keeps its lines in
 * tokens, and setTicket supplies the ticket. backup encrypts the ticket with DESede using
 * BackupManager.keyBytes and writes one file per uc-ime entry. backup reads the lines stored by
 * hasTicketConfig, so that method must run first. No download jobs are made, so backup fires the
 * finish event itself.
 */
package com.cisco.pdm.backup;

import com.cisco.pdm.ui.ManagerApplet;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.StringTokenizer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class UcImeTicketBackupHandler extends AbstractBackupHandler {
    StringTokenizer tokens = null;
    String ticket = null;
    public UcImeTicketBackupHandler(ManagerApplet context) {
        super("uc-ime-ticket", BackupManager.lookupValue("uc-ime-ticket"), context );

        // Messages are switched off, so a missing ticket config adds no failure message.
        super.showMessages = false;// suppress if not available
    }
    public void setTicket( String ticket ) {
        this.ticket = ticket;
    }
    public boolean hasTicketConfig() {
        boolean result = false;
        String cli = this.runCli("show run | grep  uc-ime|ticket epoch"); 
        if ( null == cli ) {
            return result;
        }
        tokens = new StringTokenizer( cli, "\n");
        // True only when the filtered output has at least two lines.
        result =  tokens.countTokens() >= 2;
        return result;
    }
    @Override
    public void backup( String backupDirectory ) {
        if ( this.ticket == null ) {// ticket not available
            manager.startTaskIfIdle(this);
            return;
        } else if ( this.tokens != null && tokens.countTokens() < 2) {
            manager.startTaskIfIdle(this);
            return;
        }

        // Now ready to start processing local and remote tickets
        String dirName = backupDirectory + File.separator + this.featureName;
        File user_path = new File(dirName);
        user_path.mkdir();// create sub-dir
        String imeName = null;
        String ticket = this.ticket;
        // DESede encrypt the epoch ticket:
        String[] split = null;

        String encryptedTicket=null;
        try {
            SecretKeySpec spec = new SecretKeySpec( BackupManager.keyBytes, "DESede");
            Cipher ecipher = Cipher.getInstance("DESede");
            ecipher.init(Cipher.ENCRYPT_MODE, spec);
            // The ciphertext is mapped to a String byte-for-byte through ISO-8859-1, and the file
            // is written with the same charset, so each byte is kept. If encryption fails, the
            // plain ticket is written instead.
            encryptedTicket = new String( ecipher.doFinal( this.ticket.getBytes()), StandardCharsets.ISO_8859_1);
        } catch ( Exception ctx) {
            ctx.printStackTrace();
            encryptedTicket = this.ticket;
        }

        while ( tokens.hasMoreTokens()) {// device lines
            split = super.splitTokens(tokens.nextToken());
            if ( split == null || split.length == 0 ) { continue; }
            // A uc-ime line sets the name used by the ticket epoch lines after it. Each ticket
            // line writes <dir>/<imeName> with its third token, a space and the encrypted ticket,
            // so a later ticket under the same name overwrites the earlier file.
            if ( split[0].equals("uc-ime") ) {
                imeName = split[1].trim();
                continue;
            } else if ( !split[0].equals("ticket") || !split[1].equals("epoch")) {
                continue;// skip if not an IME ticket
            }

            // write the file

            String extension = imeName;
            String fileName  = dirName+File.separator+extension;
            File file = new File( fileName );
            FileWriter writer=null;
            try {

                writer = new FileWriter( file, StandardCharsets.ISO_8859_1);
                writer.write( split[2] );
                writer.write(" ");
                writer.write( encryptedTicket);
                writer.flush();
            } catch ( IOException ctx) {
                ctx.printStackTrace();
            } finally {
                try {
                    if ( writer != null ) {
                        writer.close();
                    }
                } catch ( Exception ign) {}
            }
        }
        // Counts this synchronous work as one job, then fires finish directly, since no
        // FileDownloader will call onComplete.
        this.jobCount++;
        super.fireFinished();
        manager.startTaskIfIdle(this);
    }

}
