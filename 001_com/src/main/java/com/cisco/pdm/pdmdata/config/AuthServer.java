/*
 * Models one authentication server entry and writes its CLI lines for a parent submode, with each
 * nesting level indented by four more spaces. generateDelta always opens with the server line. It
 * then adds key-hash and key-string lines only where the values differ from the object passed in.
 * A null counterpart is replaced by an empty AuthServer, so every set value counts as new. Setters
 * call setModified only when the value actually changes.
 */
package com.cisco.pdm.pdmdata.config;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class AuthServer extends ConfigObject
{
    /** A bunch of special indentation we need to place these commands inside the proper submode */
    private static final String indentLevel1 = "    ";
    private static final String indentLevel2 = indentLevel1 + "    ";
    private static final String indentLevel3 = indentLevel2 + "    ";

    public enum HashAlgorithm
    {
        SHA256("sha256"), MD5("md5");

        private String value = null;

        HashAlgorithm(String value)
        {
            this.value = value;
        }

        public String getValue()
        {
            return value;
        }

        /**
         * Matches the lowercase CLI word case-insensitively, so "SHA256" gives SHA256; a word that
         * matches nothing returns null.
         */
        public static HashAlgorithm fromValue(String word)
        {
            for (HashAlgorithm algorithm : HashAlgorithm.values())
            {
                if (algorithm.getValue().equalsIgnoreCase(word))
                {
                    return algorithm;
                }
            }

            return null;
        }

        /**
         * Gives display text rather than the CLI word, for example "SHA-256" for sha256; getValue
         * supplies the CLI word.
         */
        public String toString()
        {
            if (value.equals("md5"))
            {
                return "MD5";
            }
            else if (value.equals("sha256"))
            {
                return "SHA-256";
            }
            else
            {
                return "";
            }
        }
    }

    private String serverName = "";
    private String keyHash = "";
    private String keyString = "";
    private HashAlgorithm hashType;

    public void generateDelete(Vector<ConfigSetting> vData)
    {
        appendLine(vData, indentLevel1 + "no server " + serverName);
    }

    public void generateDelta(ConfigObject coOther, Vector<ConfigSetting> vData)
    {
        AuthServer other = (AuthServer) coOther;

        // Against a fresh AuthServer the strings are empty and the hash type is null, so a set
        // hash type or a non-empty key string always produces lines.
        if (other == null)
        {
            other = new AuthServer();
        }

        appendLine(vData, indentLevel1 + "server " + serverName);

        // The hash types are compared by their CLI words, and a null type on either side becomes
        // null here.
        String oldHashType = other.hashType == null ? null : other.hashType.getValue();
        String newHashType = hashType == null ? null : hashType.getValue();

        if (newHashType != null)
        {
            // The line is rewritten when either the algorithm or the hash text changed. Example:
            // server srv with sha256 and hash h over a null counterpart gives "    server srv"
            // then "        key-hash sha256 h".
            if (!bothEqual(oldHashType, newHashType) || !bothEqual(other.keyHash, keyHash))
            {
                appendLine(vData, indentLevel2 + "key-hash " + newHashType + " " + keyHash);
            }
        }
        else if (newHashType == null && oldHashType != null && ((keyString == null) || keyString.trim().length() == 0))
        {
            // This line is written only when the algorithm was cleared and no non-blank key string
            // is set.
            appendLine(vData, indentLevel2 + "no key-hash");
        }

        // A changed key string is written as a nested block: the key-string line, then the key and
        // an exit line at the third indent.
        if (keyString != null && !keyString.equals(other.keyString))
        {
            appendLine(vData, indentLevel2 + "key-string");
            appendLine(vData, indentLevel3 + keyString);
            appendLine(vData, indentLevel3 + "exit");
        }
    }

    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }

        if ((null != obj) && (obj instanceof AuthServer))
        {
            AuthServer other = (AuthServer) obj;

            // All four fields must match: name, hash text, key string and algorithm.
            return (bothEqual(serverName, other.serverName) &&
                    bothEqual(keyHash, other.keyHash) &&
                    bothEqual(keyString, other.keyString) &&
                    bothEqual(hashType, other.hashType));
        }

        return false;
    }

    @Override
    public String getObjectKey()
    {
        return serverName;
    }
    
    public String getServerName()
    {
        return serverName;
    }

    public void setServerName(String serverName)
    {
        if (!this.serverName.equals(serverName))
        {
            this.serverName = serverName;
            setModified();
        }
    }

    public String getKeyHash()
    {
        return keyHash;
    }

    public void setKeyHash(String keyHash)
    {
        if (!this.keyHash.equals(keyHash))
        {
            this.keyHash = keyHash;
            setModified();
        }
    }

    public String getKeyString()
    {
        return keyString;
    }

    public void setKeyString(String keyString)
    {
        if (!bothEqual(this.keyString, keyString))
        {
            this.keyString = keyString;
            setModified();
        }
    }

    public HashAlgorithm getHashType()
    {
        return hashType;
    }

    public void setHashType(HashAlgorithm hashType)
    {
        if (this.hashType != hashType)
        {
            this.hashType = hashType;
            setModified();
        }
    }
}
