package com.cisco.pdm.restore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

import com.cisco.pdm.backup.BackupManager;

/**
 * Restore of a backed-up UC-IME ticket: the file holds the epoch, a space and the ticket password's
 * cipher bytes as the backup writes them.
 */
public class UcImeTicketBackupTest {

	@Test
	public void ticketPasswordComesBackFromItsFile() throws Exception {
		Cipher cipher = Cipher.getInstance("DESede");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(BackupManager.keyBytes, "DESede"));
		// its cipher bytes start with a space and hold bytes that are no UTF-8 text
		byte[] encrypted = cipher.doFinal("ticket40".getBytes());
		File backup = Files.createTempDirectory("backup").toFile();
		File tickets = new File(backup, "uc-ime-ticket");
		tickets.mkdir();
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		file.write("7 ".getBytes());
		file.write(encrypted);
		Files.write(new File(tickets, "ime1").toPath(), file.toByteArray());

		HashMap restored = new UcImeTicketBackup(null).loadTicketsFromDir(backup.getPath());
		assertEquals(1, restored.size());
		assertArrayEquals(new String[] { "7", "ticket40" }, (String[]) restored.get("ime1"));
	}
}
