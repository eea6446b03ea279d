/*
 * Stand-in for the maker's FIPS crypto provider: a JCE provider named IBMJCEFIPS whose AES cipher
 * and AES key generator hand the work on to the JDK's own provider.
 */
package com.ibm.crypto.fips.provider;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;

public class IBMJCEFIPS extends Provider
{
    private static final long serialVersionUID = 1L;

    public IBMJCEFIPS()
    {
        super("IBMJCEFIPS", "1.0", "AES handed on to the JDK's provider");
        putService(new Service(this, "Cipher", "AES", AESCipher.class.getName(), null, null));
        putService(new Service(this, "KeyGenerator", "AES", AESKeyGenerator.class.getName(), null, null));
    }

    public static class AESCipher extends CipherSpi
    {
        private String m_Mode = "ECB";
        private String m_Padding = "PKCS5Padding";
        private Cipher m_Cipher;

        protected void engineSetMode(String mode)
        {
            m_Mode = mode;
        }

        protected void engineSetPadding(String padding) throws NoSuchPaddingException
        {
            m_Padding = padding;
        }

        protected int engineGetBlockSize()
        {
            return 16;
        }

        protected int engineGetOutputSize(int inputLen)
        {
            return m_Cipher.getOutputSize(inputLen);
        }

        protected byte[] engineGetIV()
        {
            return m_Cipher == null ? null : m_Cipher.getIV();
        }

        protected AlgorithmParameters engineGetParameters()
        {
            return m_Cipher == null ? null : m_Cipher.getParameters();
        }

        private Cipher cipher() throws java.security.InvalidKeyException
        {
            try
            {
                return Cipher.getInstance("AES/" + m_Mode + "/" + m_Padding);
            }
            catch (GeneralSecurityException e)
            {
                throw new java.security.InvalidKeyException(e.getMessage(), e);
            }
        }

        protected void engineInit(int opmode, Key key, SecureRandom random) throws java.security.InvalidKeyException
        {
            m_Cipher = cipher();
            m_Cipher.init(opmode, key, random);
        }

        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws java.security.InvalidKeyException, java.security.InvalidAlgorithmParameterException
        {
            m_Cipher = cipher();
            m_Cipher.init(opmode, key, params, random);
        }

        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws java.security.InvalidKeyException, java.security.InvalidAlgorithmParameterException
        {
            m_Cipher = cipher();
            m_Cipher.init(opmode, key, params, random);
        }

        protected byte[] engineUpdate(byte[] input, int offset, int len)
        {
            return m_Cipher.update(input, offset, len);
        }

        protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outputOffset)
                throws ShortBufferException
        {
            return m_Cipher.update(input, offset, len, output, outputOffset);
        }

        protected byte[] engineDoFinal(byte[] input, int offset, int len)
                throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException
        {
            return m_Cipher.doFinal(input, offset, len);
        }

        protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outputOffset)
                throws ShortBufferException, javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException
        {
            return m_Cipher.doFinal(input, offset, len, output, outputOffset);
        }
    }

    public static class AESKeyGenerator extends KeyGeneratorSpi
    {
        private final KeyGenerator m_Generator;

        public AESKeyGenerator() throws GeneralSecurityException
        {
            m_Generator = KeyGenerator.getInstance("AES");
        }

        protected void engineInit(SecureRandom random)
        {
            m_Generator.init(random);
        }

        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
                throws java.security.InvalidAlgorithmParameterException
        {
            m_Generator.init(params, random);
        }

        protected void engineInit(int keysize, SecureRandom random)
        {
            m_Generator.init(keysize, random);
        }

        protected SecretKey engineGenerateKey()
        {
            return m_Generator.generateKey();
        }
    }
}
