package oracle.sysman.ccr.common.network;

import java.security.GeneralSecurityException;

/**
 * Encrypts and decrypts the messages of the protocol.
 */
public interface CryptoHandler
{
  byte[] encrypt(byte[] input) throws GeneralSecurityException;

  byte[] decrypt(byte[] input) throws GeneralSecurityException;
}
