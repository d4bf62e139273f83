package unnamed;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;

/**
 * Checks of signed SGZ archives. The SIGNATURE entry holds, with
 * little-endian lengths as the rest of the format:
 * <pre>
 *   [4: key length][public RSA key, X.509 encoded]
 *   [4: manifest length][manifest: the SHA-256 digests of the entries, 32 bytes each]
 *   [signature of the manifest, SHA256withRSA]
 * </pre>
 * verify accepts the entry when the signature matches the manifest
 * under the key; from then on checkDigest accepts the data of each
 * entry whose digest the manifest lists.
 */
public class ArchiveVerifier
{
    private static final int DIGEST_LENGTH = 32;

    // hex digests of the entries listed by verified manifests
    private static HashSet digests = new HashSet();

    public static boolean verify(byte[] signatureEntry)
    {
        try
        {
            int ofs = 0;
            int keyLen = (int)SgzArchiveLoader.readUnsignedInt(signatureEntry,ofs);
            ofs += 4;
            byte[] key = new byte[keyLen];
            System.arraycopy(signatureEntry,ofs,key,0,keyLen);
            ofs += keyLen;
            int manifestLen = (int)SgzArchiveLoader.readUnsignedInt(signatureEntry,ofs);
            ofs += 4;
            if ( manifestLen % DIGEST_LENGTH != 0 ) return false;
            byte[] manifest = new byte[manifestLen];
            System.arraycopy(signatureEntry,ofs,manifest,0,manifestLen);
            ofs += manifestLen;
            byte[] signature = new byte[signatureEntry.length - ofs];
            System.arraycopy(signatureEntry,ofs,signature,0,signature.length);

            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
            Signature sig = Signature.getInstance("SHA256withRSA");
            sig.initVerify(publicKey);
            sig.update(manifest);
            if ( ! sig.verify(signature) ) return false;
            synchronized ( digests )
            {
                for ( int i = 0; i < manifestLen; i += DIGEST_LENGTH )
                    digests.add(SgzArchiveLoader.bytesToHex(manifest,i,DIGEST_LENGTH));
            }
            return true;
        }
        catch (Exception ex)
        {
            // a malformed entry is simply not a valid signature
            return false;
        }
    }

    public static boolean checkDigest(byte[] data)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            if ( data != null ) md.update(data);
            String digest = SgzArchiveLoader.bytesToHex(md.digest());
            synchronized ( digests )
            {
                return digests.contains(digest);
            }
        }
        catch (Exception ex)
        {
            return false;
        }
    }
}
