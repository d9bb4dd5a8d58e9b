package oracle.sysman.ccr.collector.install;

import oracle.sysman.ccr.netmgr.EndPoint;
import oracle.sysman.ccr.netmgr.NetworkException;

/**
 * Who registers: the base is anonymous, with no account id and nothing to check.
 */
abstract class OCMRegistrationPrincipal
{
  /**
   * @return the account (MetaLink) id, or null when there is none
   */
  String getMetaLinkPrincipal()
  {
    return null;
  }

  /**
   * Checks the registration with the server at the end point.
   */
  void validatePrincipal(EndPoint connection, NetworkConfiguration nwConfig)
  throws NetworkException
  {
  }

  /**
   * @return the attribute names and values, in turn, of the registration in the response file
   */
  abstract String[] getResponseValues();
}
