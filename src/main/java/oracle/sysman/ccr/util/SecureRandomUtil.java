/*
 * Gives a new default SecureRandom on each call.
 */
package oracle.sysman.ccr.util;

import java.security.SecureRandom;

public class SecureRandomUtil
{
  public static SecureRandom getSecureRandomInstance()
  {
    return new SecureRandom();
  }
}
