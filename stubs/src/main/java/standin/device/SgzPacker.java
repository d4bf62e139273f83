/*
 * Part of the device stand-in (see DeviceStandIn): packs a folder of classes and resources into the
 * application archive the loader reads (003_unnamed unnamed/SgzArchiveLoader): a 17-byte header (16-byte
 * fingerprint, version byte), one gzip chunk [4-byte length][compression 1] of entries
 * [2-byte name length][name][4-byte data length][data], little-endian, then an end mark (length -1).
 * The first entry, SIGNATURE, is what unnamed/ArchiveVerifier checks: [4: key length][X.509 RSA key]
 * [4: manifest length][SHA-256 digests of the entries][SHA256withRSA signature of the manifest],
 * made with a key pair generated when the stand-in starts.
 * main(classes folder, archive file) writes such an archive to a file, e.g. the one a demo device
 * folder serves to the launcher's demo mode: demo/<version>/<config>/admin/pdm.sgz.
 */
package standin.device;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class SgzPacker {
	private static final int VERSION = 1;

	public static void main(String[] args) throws Exception {
		File out = new File(args[1]);
		out.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(out.toPath(), pack(new File(args[0])));
	}

	public static byte[] pack(File root) throws Exception {
		List<String> names = new ArrayList<String>();
		list(root, "", names);
		MessageDigest sha = MessageDigest.getInstance("SHA-256");
		ByteArrayOutputStream entries = new ByteArrayOutputStream();
		ByteArrayOutputStream manifest = new ByteArrayOutputStream();
		for (String name : names) {
			byte[] data = Files.readAllBytes(new File(root, name).toPath());
			entry(entries, name, data);
			manifest.write(sha.digest(data));
		}
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(2048);
		KeyPair pair = gen.generateKeyPair();
		Signature sig = Signature.getInstance("SHA256withRSA");
		sig.initSign(pair.getPrivate());
		sig.update(manifest.toByteArray());
		ByteArrayOutputStream signature = new ByteArrayOutputStream();
		byte[] key = pair.getPublic().getEncoded();
		signature.write(le(key.length, 4));
		signature.write(key);
		signature.write(le(manifest.size(), 4));
		signature.write(manifest.toByteArray());
		signature.write(sig.sign());

		ByteArrayOutputStream chunk = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(chunk)) {
			entry(gz, "SIGNATURE", signature.toByteArray());
			entries.writeTo(gz);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(MessageDigest.getInstance("MD5").digest(chunk.toByteArray()));
		out.write(100 + VERSION);
		out.write(le(chunk.size(), 4));
		out.write(1);
		chunk.writeTo(out);
		out.write(le(-1, 4));
		out.write(0);
		return out.toByteArray();
	}

	private static void list(File dir, String prefix, List<String> names) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				list(f, prefix + f.getName() + "/", names);
			} else {
				names.add(prefix + f.getName());
			}
		}
	}

	private static void entry(java.io.OutputStream out, String name, byte[] data) throws IOException {
		byte[] n = name.getBytes("UTF-8");
		out.write(le(n.length, 2));
		out.write(n);
		out.write(le(data.length, 4));
		out.write(data);
	}

	private static byte[] le(int value, int size) {
		byte[] b = new byte[size];
		for (int i = 0; i < size; i++) {
			b[i] = (byte) (value >> (8 * i));
		}
		return b;
	}
}
