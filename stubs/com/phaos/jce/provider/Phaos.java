/*
 * Stand-in for the Phaos JCE provider, which can't be had here. It is a provider named "Phaos"
 * whose one service, the cipher RSA/None/PKCS1Padding, hands the work on to Bouncy Castle.
 */
package com.phaos.jce.provider;

import java.security.Provider;

public class Phaos extends Provider
{
  public Phaos()
  {
    super("Phaos", "1.0", "Stand-in: RSA/None/PKCS1Padding by Bouncy Castle");
    put("Cipher.RSA/None/PKCS1Padding",
        org.bouncycastle.jcajce.provider.asymmetric.rsa.CipherSpi.PKCS1v1_5Padding.class.getName());
  }
}
