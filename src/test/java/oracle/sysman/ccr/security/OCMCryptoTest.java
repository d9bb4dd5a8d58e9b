/*
 * Tests OCMCrypto in two ways: symmetric encryption, and RSA through the provider registered as
 * "Phaos". The symmetric test generates a key on one instance and passes its getIvAndKey bytes to
 * a second instance. It then checks that each instance decrypts what the first encrypted, both
 * from encrypt and from getCipherInputStream. It also checks that altered key bytes are rejected.
 * The RSA test checks publicEncrypt and privateDecrypt against each other, and checks that a Phaos
 * cipher decrypts the same bytes.
 */
package oracle.sysman.ccr.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.junit.Test;

public class OCMCryptoTest
{
  @Test
  public void symmetricKeyEncryptsAndIsHandedOn() throws Exception
  {
    OCMCrypto crypto = new OCMCrypto();
    crypto.generateSymmetricKey();
    OCMCrypto other = new OCMCrypto();
    other.setSymmetricKey(crypto.getIvAndKey());

    // The lengths include 0 and both sides of 16.
    for (int length : new int[] { 0, 1, 15, 16, 17, 1000 })
    {
      byte[] message = new byte[length];
      // Each message is filled with its own length, so no two messages share their contents.
      Arrays.fill(message, (byte) length);
      byte[] encrypted = crypto.encrypt(message);
      // Only non-empty messages are required to differ once encrypted.
      if (length > 0) assertFalse(Arrays.equals(message, encrypted));
      assertArrayEquals(message, crypto.decrypt(encrypted));
      assertArrayEquals(message, other.decrypt(encrypted));
    }

    byte[] content = "streamed content".getBytes();
    byte[] streamed = crypto.getCipherInputStream(new ByteArrayInputStream(content)).readAllBytes();
    assertArrayEquals(content, other.decrypt(streamed));

    // The clone keeps the edit off crypto's own bytes, in case getIvAndKey returns them directly.
    byte[] ivAndKey = crypto.getIvAndKey().clone();
    ivAndKey[0] = 8;
    try
    {
      other.setSymmetricKey(ivAndKey);
      fail();
    }
    catch (IllegalArgumentException iax)
    {
    }
  }

  @Test
  public void rsaThroughThePhaosProvider() throws Exception
  {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    KeyPair keys = generator.generateKeyPair();
    OCMCrypto crypto = new OCMCrypto();

    byte[] secret = "a session key".getBytes();
    byte[] encrypted = crypto.publicEncrypt(secret, keys.getPublic());
    assertArrayEquals(secret, crypto.privateDecrypt(encrypted, keys.getPrivate()));

    // The provider that the class registers reads what it wrote
    Cipher phaos = Cipher.getInstance("RSA/None/PKCS1Padding", "Phaos");
    // The cipher is built without OCMCrypto, so this step shows the provider reads publicEncrypt's
    // output on its own.
    phaos.init(Cipher.DECRYPT_MODE, keys.getPrivate());
    assertArrayEquals(secret, phaos.doFinal(encrypted));
    assertEquals("Phaos", phaos.getProvider().getName());
  }
}
