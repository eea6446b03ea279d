package com.velvedex.precision.common;

import com.ibm.crypto.fips.provider.IBMJCEFIPS;
import com.ibm.misc.BASE64Decoder;
import com.ibm.misc.BASE64Encoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AESCrypto {
    private SecretKeySpec   m_SecretKeySpec              = null;

    private Cipher          m_Cipher                     = null;

    private byte[]          m_CryptKey                   = null;

    private KeyGenerator    m_KeyGen                     = null;

    private String          m_KeyLocation                = null;

    private static final String CRYPTOGRAPHY_ALGORITHM         = "AES";

    private static final String CRYPTOGRAPHY_ALGO_MODE_PADDING = "AES/ECB/PKCS5Padding";

    private static final int    CRYPTOGRAPHIC_KEYSIZE        = 128;                  // Size
                                                                                    // of
                                                                                    // key
                                                                                    // in
                                                                                    // bits

    private static final String UTF8_ENCODING                = "UTF-8";

    private static final int    KEY_FILE_LENGTH              = 21;

    private static final int    KEY_LENGTH                   = 16;

    private static final int    PREFIX_LENGTH                = 4;

    private static final String SECURITY_PROVIDER            = "IBMJCEFIPS";

    private static final byte[] ms_KeyPrependBytes           = { 49, 50, 56, 58 };

    /**
     * Static HashMap that is queried to return an object that already provides
     * an required encryption for a password.
     */
    private static Map<String, AESCrypto>      cryptoEngines = null;

    /**
     * Returns a singleton object if the requested key location exists already
     * in the static Map, or brand new encryption/decryption engine based on the
     * requested key.
     * 
     * @param keyLocation
     *            The key location, this is a filepath
     * @return AESCrypto Object to use, initialized appropraitely
     * @throws Exception
     */
    public static synchronized AESCrypto getCryptoInstance(String keyLocation) throws Exception {
        AESCrypto engineOfChoice = null;
        if (cryptoEngines == null) {
            cryptoEngines = new HashMap<String, AESCrypto>(7);
            try {
                Security.addProvider( new IBMJCEFIPS());
            } catch (SecurityException se) {
                System.err.println("ERROR-addProvider(IBMJCEFIPS) throws SecurityException."+se);
                throw new Exception("ERROR-addProvider(IBMJCEFIPS) throws SecurityException.", se);
            }
            
        }
        if (cryptoEngines.containsKey(keyLocation)) {
            engineOfChoice = cryptoEngines.get(keyLocation);
        } else {
            engineOfChoice = new AESCrypto(keyLocation);
            cryptoEngines.put(keyLocation, engineOfChoice);
        }

        return engineOfChoice;
    }

    /**
     * Constructor for this singleton class instance. Generate keys as supplied
     * in input parameters.
     * 
     * @param keyLocation
     *            file with AES encryption key
     * @throws Exception
     */
    private AESCrypto(String keyLocation) throws Exception {

        try {
            m_Cipher = Cipher.getInstance(CRYPTOGRAPHY_ALGO_MODE_PADDING, SECURITY_PROVIDER);
            m_KeyGen = KeyGenerator.getInstance("AES", SECURITY_PROVIDER);
            m_KeyGen.init( CRYPTOGRAPHIC_KEYSIZE);
            m_KeyLocation = keyLocation;

        } catch (NoSuchAlgorithmException nsae) {
            throw new Exception("ERROR-The specified  cryptographic algorithm does not exist.", nsae);
        } catch (NoSuchPaddingException nspe) {
            throw new Exception("ERROR-The specified cryptographic padding method does not exist.", nspe);
        }
    }

    /**
     * Read a key file into a buffer. The key file is not encrypted in any way
     * so security is guaranteed by the file system and correct file permissions
     * being used.
     * 
     * @param keyFileName
     *            The key file to be loaded and used
     * @return The first 16 bytes of the key file
     * @exception Exception
     *                Usual things can go wrong with file access
     */
    private synchronized static byte[] readKeyFile(String keyFileName) throws Exception {

        byte[] keyData = null;
        FileInputStream fis = null;
        byte[] keyBytes = new byte[KEY_LENGTH];

        try {
            // open the key file
            fis = new FileInputStream(keyFileName);

            // read the key bytes
            fis.read(keyBytes);
            keyData = keyBytes;
        } catch (FileNotFoundException fne) { // If the file doesn't exist
                                                // we'll get an exception
            throw new IllegalArgumentException("ERROR-The specified key file '" + keyFileName + "' could not be found.");
        } catch (IOException ioe) {
            throw new Exception("ERROR-IO exception occurred while reading file.", ioe);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ioe) {
                throw new Exception("ERROR - occurred while closing file.",ioe);
            }
        }

        return keyData;
    }

    /**
     * Generates a new AES key and writes it, after the prefix bytes, to the
     * given file.
     * 
     * @param keyFileName
     * @throws Exception
     */
    public synchronized void writeKeyFile(String keyFileName) throws Exception {
        FileOutputStream fos = null;
        try {
            // make sure a filename was provided
            if (keyFileName == null) {
                throw new IllegalArgumentException("ERROR-A key file name must be specified.");
            }
            // generate a new key and format it appropriately, add the padding
            // bytes
            byte[] keyFileBytes = new byte[KEY_FILE_LENGTH];
            System.arraycopy(ms_KeyPrependBytes, 0, keyFileBytes, 0, ms_KeyPrependBytes.length);
            SecretKey AESKey = generateKey();
            byte[] keyBytes = AESKey.getEncoded();
            System.arraycopy(keyBytes, 0, keyFileBytes, ms_KeyPrependBytes.length, keyBytes.length);
            fos = new FileOutputStream(keyFileName);
            fos.write(keyFileBytes);
        } catch (Exception e) {
            throw new Exception("ERROR-Could not write an AES key to the specified file '" + keyFileName + "'.",
                    e);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ioe) {
                throw new Exception("ERROR-occurred while closing file.",ioe);
            }
        }
    }

    /**
     * Cipher getter
     */
    private Cipher getCipher() {
        return m_Cipher;
    }

    /**
     * SecretKeySpec getter
     */
    private SecretKeySpec getSecretKeySpec() {
        return m_SecretKeySpec;
    }

    /**
     * KeyGenerator getter
     */
    private KeyGenerator getKeyGen() {
        return m_KeyGen;
    }

    /**
     * Generates a new AES key.
     */
    private SecretKey generateKey() throws Exception {
        return getKeyGen().generateKey();
    }

    /**
     * Encrypts a string
     * 
     * @param clearText
     *            the text to encrypt
     * @return the encrypted text, base-64 encoded.
     * 
     * @throws Exception
     *             if the key is invalid, the text cannot be encrypted or the
     *             key file cannot be created or read
     */
    public synchronized String encrypt(String clearText) throws Exception {
        String encryptedPassword = null;
        try {
            if (clearText.length() == 0) {
                throw new IllegalArgumentException("ERROR-plain text must be provided to encrypt");
            }

            // If the encryption key is invalid then generate a new one
            if (!checkKeyExists()) {
                createEncryptionKey(m_KeyLocation);
            }

            // read the file containing the AES key
            m_CryptKey = readKeyFile(m_KeyLocation);
            m_SecretKeySpec = new SecretKeySpec(m_CryptKey, "AES");
            // Encrypt
            getCipher().init(Cipher.ENCRYPT_MODE, getSecretKeySpec());

            // The AES algorithm requires that the data is encoded in blocks, a
            // block is 16-bytes, so long
            // strings of text will need to be padded so that they are a multiple
            // of the block size

            // Now get an array of padded bytes from the string to encrypt
            byte[] paddedByteArray = padByteArray(clearText.getBytes(UTF8_ENCODING), getCipher().getBlockSize());

            // Now encrypt these padded bytes
            byte[] cipherTextBytes = getCipher().doFinal(paddedByteArray);
            // Return a base-64 encoded string
            encryptedPassword = (new BASE64Encoder()).encode(cipherTextBytes);
        } catch (InvalidKeyException ike) {
            throw new Exception("ERROR-The supplied key is not valid, if using a file-based key check the format.", ike);
        } catch (IllegalBlockSizeException ibse) {
            throw new Exception("ERROR-specified block size is not valid.", ibse);
        } catch (BadPaddingException bpe) {
            throw new Exception("ERROR-automatic padding is not valid.", bpe);
        }

        return encryptedPassword.trim();
    }

    /**
     * Decrypts a base-64 encoded encrypted string
     * 
     * @param encryptedText
     *            the base-64 encoded encrypted text
     * @return plain text
     * 
     * @throws Exception
     *             if the key is missing or invalid, or the text was not
     *             correctly encrypted
     */
    public synchronized String decrypt(String encryptedText) throws Exception {
        StringBuffer strbuf = null;

        try {
            if (encryptedText == null || encryptedText.length() == 0) {
                throw new IllegalArgumentException("ERROR-encrypted text must be provided to decrypt");
            }
            // The key must already exist to decrypt
            if (!checkKeyExists()) {
                System.err.println("ERROR - Key is not valid for decryption. Provide a valid key in tnm.properties");
                throw new Exception("ERROR-Key is not valid for decryption. Unable to decrypt");
            }

            // read the file containing the AES key
            m_CryptKey = readKeyFile(m_KeyLocation);

            m_SecretKeySpec = new SecretKeySpec(m_CryptKey, "AES");
            strbuf = new StringBuffer();
            // Decrypt
            getCipher().init(Cipher.DECRYPT_MODE, getSecretKeySpec());

            // We need to base-64 decode the encrypted password before
            // preceeding further
            byte[] cipherTextBytes = (new BASE64Decoder()).decodeBuffer(encryptedText);

            // Decrypt the cipher text into a padded byte array
            byte[] clearTextBytesPadded = getCipher().doFinal(cipherTextBytes);

            // Copy the actual bytes into a new array and convert to a string
            // excluding the padding bytes
            byte[] clearTextBytes = unpadByteArray(clearTextBytesPadded, getCipher().getBlockSize());
            strbuf.append(new String(clearTextBytes, UTF8_ENCODING));
        } catch (InvalidKeyException ike) {
            throw new Exception("ERROR-The supplied key is not valid, if using a file-based key check the format.",
                    ike);
        } catch (IllegalBlockSizeException ibse) {
            throw new Exception("ERROR-Invalid block size, check if the supplied string was encrypted.",
                    ibse);
        } catch (BadPaddingException bpe) {
            throw new Exception("ERROR-The result of automatic unpadding is not valid.", bpe);
        }

        return strbuf.toString();
    }

    /**
     * Given an input byte array return a new padded byte array. This will
     * increase the length of a byte array (maybe by as much as
     * alignmentSize-1).
     * 
     * The method does no checks that the original parameter array
     * "looks sensible", just takes it at face value.
     * 
     * @param byteArray
     *            The array to be padded
     * @return A new array with the same bytes as the original array, but with
     *         padding at the end
     */
    private static byte[] padByteArray(byte[] byteArray, int alignmentSize) {
        byte[] paddedByteArray = byteArray;
        if ((byteArray.length % alignmentSize) != 0) {
            // The padding bytes added at the end are left as zero.
            int encryptedLength = (byteArray.length + alignmentSize) - (byteArray.length % alignmentSize);
            paddedByteArray = new byte[encryptedLength];

            System.arraycopy(byteArray, 0, paddedByteArray, 0, byteArray.length);
        }

        return paddedByteArray;
    }

    /**
     * Given an input padded byte array return a new byte array with the padding
     * removed. No checks are made that the unpadding worked succesfully.
     * 
     * @param paddedByteArray
     *            The array to be unpadded
     * @return A new array with the leading bytes of the original array, without
     *         the padding, or null if the length is not a multiple of
     *         alignmentSize
     */
    private static byte[] unpadByteArray(byte[] paddedByteArray, int alignmentSize) {
        byte[] unpaddedByteArray = null;

        if ((paddedByteArray.length % alignmentSize) == 0) {
            int amountOfRealData = paddedByteArray.length;
            // Working from the right of the padded buffer skip the zero
            // padding bytes until real data or the start of the buffer
            for (; (amountOfRealData > 0 && paddedByteArray[amountOfRealData - 1] == 0); amountOfRealData--) {
            }
            unpaddedByteArray = new byte[amountOfRealData];
            System.arraycopy(paddedByteArray, 0, unpaddedByteArray, 0, amountOfRealData);
        }

        return unpaddedByteArray;
    }

    /**
     * Checks that the key file exists, is 21 bytes long and starts with the
     * expected prefix bytes.
     * 
     * @param keyFileName
     * @return true if the key file is valid
     * @throws Exception
     */
    private static boolean isEncryptionKeyValid(String keyFileName) throws Exception {
        FileInputStream fis = null;
        byte[] prefixBytes = new byte[PREFIX_LENGTH];

        try {
            File file = new File(keyFileName);

            if (!file.exists()) {
                return false;
            }

            fis = new FileInputStream(file);
            if (fis.available() != KEY_FILE_LENGTH) {
                System.err.println("ERROR-The key file size must be " + KEY_FILE_LENGTH
                        + " bytes, not " + fis.available() + " bytes");
                return false;
            }

            fis.read(prefixBytes);

            if (!Arrays.equals(prefixBytes, ms_KeyPrependBytes)) {
                System.err.println("The specified key file is not in the correct format");
                return false;
            }
            return true;
        } catch (FileNotFoundException fne) {
            throw new IllegalArgumentException("ERROR-The specified key file '" + keyFileName + "' could not be found.");
        } catch (IOException ioe) {
            throw new Exception("ERROR-IO exception occurred while reading file.",ioe);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ioe) {
                throw new Exception("ERROR - occurred while closing file.", ioe);
            }
        }
    }

    /**
     * @param key
     *            the key file location
     */
    private void createEncryptionKey(String key) throws Exception {
        try {
            if (key != null && key.length() > 0)
                writeKeyFile(key);
        } catch (Exception e) {
            throw new Exception("ERROR-addProvider(IBMJCEFIPS) throws SecurityException.", e);
        }
    }

    /**
     * @return true if the key location is set and holds a valid key file
     */
    private boolean checkKeyExists() {
        boolean keyExists = false;
        try {
            if (m_KeyLocation != null && m_KeyLocation.length() > 0 && isEncryptionKeyValid(m_KeyLocation)) {
                keyExists = true;
            }
        } catch (Exception exc) {
            throw new IllegalStateException("ERROR-Unable to check the key file.", exc);
        }
        return keyExists;
    }

    /**
     * @param args
     *            not used
     */
    public static void main(String[] args) {
        System.out.println("AESCrypto main() - testing encryption/decryption - FIPS Compliant");
        try {
            AESCrypto crypto = AESCrypto.getCryptoInstance("crypt.key");
            String plain = "test123";
            String encryptedString = crypto.encrypt(plain);
            String decryptedString = crypto.decrypt(encryptedString);
            System.out.println("Encrypted '" + plain + "' to '" + encryptedString);
            System.out.println("Decrypted '" + encryptedString + "' to '" + decryptedString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
