package oracle.sysman.ccr.security;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import oracle.sysman.ccr.common.logging.Logger;
import oracle.sysman.ccr.common.network.CryptoHandler;

/**
 * This is the default crypto handler for OCM engine.
 * It provides capabilities to generate symmetric key, 
 * encrypt and decrypt using that key
 * This can be used to provide encryption/decryption
 * for OCM protocol as well as the messages
 */
public class OCMCrypto implements CryptoHandler
{
    private static final String PHAOS_RSA_ALG = "RSA/None/PKCS1Padding";
    private static final String PHAOS_RSA_PROVIDER = "Phaos";

    private static final String RSA_ALG = "RSA";
    private static final String SUN_RSA_PROVIDER = "SunJCE";
    private static final String IBM_RSA_PROVIDER = "IBMJCE";
    private static volatile String s_rsaProvider = null;
    private static String s_rsaAlgorithm = null;
    
    static 
    {
        //Add the Phaos security provider, just to be sure
        Security.addProvider(new com.phaos.jce.provider.Phaos());        
        
        //Check if the AES provider is installed already.
        try
        {
            KeyGenerator.getInstance("AES");
        }
        catch (java.security.NoSuchAlgorithmException ex)
        {
        }
    }
    
    private static final Logger s_logger = Logger.getInstance(OCMCrypto.class);
    private static String s_symProvider = null;
    private static final String SUN_SYM_PROVIDER = "SunJCE";
    private static final String IBM_SYM_PROVIDER = "IBMJCE";     
    private static final String SYM_ALG = "AES";
    
    private static final String SYM_METHOD = "CFB";
    
    private static final String SYM_PADDING = "NoPadding";
    private static final String SYM_ALG_METHOD_PADDING = SYM_ALG + "/" + SYM_METHOD + "/" + SYM_PADDING;

    private static final int IV_BLOCK_SIZE = 16;
    
    private static final int KEY_LENGTH = 128;
    private static final PrintStream NULL_PRINTSTREAM = new PrintStream(new OutputStream() { public void write(int b) throws IOException {} });

    private byte[] m_ivAndKey = null;
    private byte[] m_ivBytes = null;
    private byte[] m_keyBytes = null;

    //Useful when encrypting multiple messages
    SecureRandom m_random = null;

    
    /**
     * Generate symmetric key
     * @throws GeneralSecurityException
     */
    public void generateSymmetricKey()
            throws GeneralSecurityException
    {
        generateKey();
    }

    /**
     * Sets the symmetric Key bytes to be used for subsequent encryption/decryption actions
     * @param ivAndKeyBytes
     */
    public void setSymmetricKey(byte[] ivAndKeyBytes)
    {
        //store the key
        m_ivAndKey = ivAndKeyBytes;
        int ivSize = m_ivAndKey[0] & 0xFF;
        if (ivSize != IV_BLOCK_SIZE)
            throw new IllegalArgumentException("The input iv size is "+ivSize+" when "+IV_BLOCK_SIZE+"is expected");
        
        int keySize = m_ivAndKey.length - ivSize - 1;//1 byte for indicating size of Iv
        
        m_ivBytes = new byte[ivSize];
        m_keyBytes = new byte[keySize];
        
        System.arraycopy(m_ivAndKey, 1, m_ivBytes, 0, ivSize);
        System.arraycopy(m_ivAndKey, 1 + ivSize, m_keyBytes, 0, keySize);
    }

    /**
     * Returns the key bytes currently available for encryption/decryption.
     * This assumes a key is generated before
     * @return the IV length byte, followed by the IV and the key bytes
     */
    public byte[] getIvAndKey()
    {
        if (m_ivAndKey == null)
        {
            //Create it, prepended with 1 byte holding the length of the Iv
            m_ivAndKey = new byte[m_ivBytes.length + m_keyBytes.length + 1];
            m_ivAndKey[0] = (byte)m_ivBytes.length;
            System.arraycopy(m_ivBytes, 0, m_ivAndKey, 1, m_ivBytes.length);
            System.arraycopy(m_keyBytes, 0, m_ivAndKey, 1 + m_ivBytes.length, m_keyBytes.length);
        }
        return m_ivAndKey;
    }
    
    /**
     * Encrypts the data passed.
     * @param input
     * @return encrypted bytes
     * @throws GeneralSecurityException
     */
    public byte[] encrypt(byte[] input) throws GeneralSecurityException
    {
        return process(input, Cipher.ENCRYPT_MODE);
    }

    /**
     * Decrypts data using the key previously generated
     * @param input Encrypted Data
     * @return decrypted bytes
     * @throws GeneralSecurityException
     */
    public byte[] decrypt(byte[] input)
            throws GeneralSecurityException
    {
        return process(input, Cipher.DECRYPT_MODE);
    }

    /**
     * Runs the data through the symmetric cipher.
     * @param input array of bytes to process
     * @param mode DECRYPT MODE or ENCRYPT MODE
     * @return processed data
     * @throws GeneralSecurityException
     */
    public byte[] process(byte[] input, int mode)
        throws GeneralSecurityException
    {
        Cipher cipher = getCipher(mode);
        byte[] temp = new byte[cipher.getOutputSize(input.length)];
        int updateBytes = cipher.update(input, 0, input.length, temp);
        int doFinalBytes = cipher.doFinal(temp, updateBytes);
        return shrinkArray(temp, updateBytes + doFinalBytes);
    }

    /* SUBCLASSES OVERRIDABLE METHODS */
    
    /**
     *@return size of symmetric key
     */
    protected int getKeyLength()
    {
        return KEY_LENGTH;
    }
    
    protected String getAlgoMethodPadding()
    {
        return SYM_ALG_METHOD_PADDING;
    }
    
    protected String getAlgorithm()
    {
        return SYM_ALG;
    }

    protected static String getAESProviderName()
    {
      if (s_symProvider == null)
      {
        synchronized (OCMCrypto.class)
        {
          if (s_symProvider == null)
          {
            if (Security.getProvider(IBM_SYM_PROVIDER) != null)
                s_symProvider = IBM_SYM_PROVIDER;
            else
                s_symProvider = SUN_SYM_PROVIDER;
          }
        }
      }
      return s_symProvider;
    }

    protected static void setRSAAlgoAndProvider()
    {
        //The algorithm is set first: a provider that is set tells other threads both are ready
        s_rsaAlgorithm = RSA_ALG;
        if (Security.getProvider(IBM_RSA_PROVIDER) != null)
            s_rsaProvider = IBM_RSA_PROVIDER;
        else
            s_rsaProvider = SUN_RSA_PROVIDER;
    }
    
    /* PRIVATE METHODS */
    private void generateKey()
        throws GeneralSecurityException
    {
        if (s_logger.isDebugEnabled())
            s_logger.debug("OCMCrypto:Generating Key\n");
        SecureRandom random = getSecureRandom();

        //Generate thr IV bytes
        m_ivBytes = new byte[IV_BLOCK_SIZE];
        random.nextBytes(m_ivBytes);
        //Drop the cached combined bytes of any previous key
        m_ivAndKey = null;

        KeyGenerator keyGenerator = KeyGenerator.getInstance(getAlgorithm(), getAESProviderName());
        if (s_logger.isDebugEnabled())
            s_logger.debug("Key Generator params:Alg="+getAlgorithm()+"Provider="+getAESProviderName());
        if (keyGenerator != null)
        {
            keyGenerator.init(getKeyLength(), random);
            //Generate the keys
            Key key = keyGenerator.generateKey();
            m_keyBytes = key.getEncoded();

            if (s_logger.isDebugEnabled())
                s_logger.debug("OCMCrypto: Key Generated");
        }
        else
            throw new GeneralSecurityException("Key generator failed\n");
    }

    private synchronized SecureRandom getSecureRandom()
    {
        if (m_random == null)
            m_random = oracle.sysman.ccr.util.SecureRandomUtil.getSecureRandomInstance();
        return m_random;

    }
    private Cipher getCipher(int mode)
    throws GeneralSecurityException
    {
        SecretKeySpec keySpec = new SecretKeySpec(m_keyBytes, getAlgorithm());
        Cipher cipher = Cipher.getInstance(getAlgoMethodPadding(), getAESProviderName());
        IvParameterSpec ivSpec = new IvParameterSpec(m_ivBytes);
        cipher.init(mode, keySpec, ivSpec, getSecureRandom());
        return cipher;
    }
    private byte[] shrinkArray(byte[] array, int newSize)
    {
        byte[] ret = array;
        if (newSize < array.length)
        {
            ret = new byte[newSize];
            System.arraycopy(array, 0, ret, 0, newSize);
        }
        return ret;
    }

    /**
     * This accepts the input stream, which has unciphered contents and returns another input stream which presents ciphered contents
     * @param inputstream The original inputstream to read contents from
     * @return returns ciphered contents as input stream
     * @throws GeneralSecurityException
     */
    public InputStream getCipherInputStream(InputStream inputstream)
    throws GeneralSecurityException
    {
        return new CipherInputStream(inputstream, getCipher(Cipher.ENCRYPT_MODE));
    }
    
    /**
     * Provides public encrption capabilities
     * @param clearData data to be encrypted
     * @param key public to be used for encryption
     * @return bytes of encrypted data
     * @throws GeneralSecurityException
     */
    public byte[] publicEncrypt(byte[] clearData, PublicKey key) throws GeneralSecurityException
    {
        Cipher cipher = getRSACipher();

        cipher.init(Cipher.ENCRYPT_MODE, key, getSecureRandom());
        return cipher.doFinal(clearData);
    }
    private Cipher getRSACipher() throws GeneralSecurityException{
    	Cipher cipher = null;
        if (s_rsaProvider == null)
        {
        	synchronized (OCMCrypto.class) {
	            if (s_rsaProvider == null)
	            {
	                // Suppress provider errors on stderr by redirecting during init.
	            	PrintStream savedErr = System.err;
	            	try {
	            		System.setErr(NULL_PRINTSTREAM);
	            		cipher  = Cipher.getInstance(PHAOS_RSA_ALG, PHAOS_RSA_PROVIDER);
	            		s_rsaAlgorithm = PHAOS_RSA_ALG;
	            		s_rsaProvider = PHAOS_RSA_PROVIDER;
	            	} catch(Error err) {
	                    // output a debug message
	            		s_logger.debug("Crypto provider '"+PHAOS_RSA_PROVIDER+"' unavailable ("+err.getMessage()+")");
	            	} catch(java.lang.SecurityException err) {
	                    // output a debug message
	            		s_logger.debug("Crypto provider '"+PHAOS_RSA_PROVIDER+"' unavailable ("+err.getMessage()+")");
	            	} finally {
	            		System.setErr(savedErr);
	            	}
	            }
        	}
        } else {
        	cipher = Cipher.getInstance(s_rsaAlgorithm, s_rsaProvider);
        }
        
        if (cipher == null) {
        	setRSAAlgoAndProvider();
        	cipher = Cipher.getInstance(s_rsaAlgorithm, s_rsaProvider);
        }
        
        s_logger.debug("Using Crypto provider '"+cipher.getProvider().getName()+"'");

        return cipher;
    }
    /**
     * Provides private decrption capabilities
     * @param encryptedData data to be decrypted
     * @param key private key to be used for encryption
     * @return bytes of decrypted data
     * @throws GeneralSecurityException
     */
    public byte[] privateDecrypt(byte[] encryptedData, PrivateKey key) throws GeneralSecurityException
    {
        Cipher cipher = getRSACipher();

        cipher.init(Cipher.DECRYPT_MODE, key, getSecureRandom());
        return cipher.doFinal(encryptedData);
    }
}
