/*
 * Anonymous registration with no account id; the response file records only its type.
 */
package oracle.sysman.ccr.collector.install;

class AnonymousRegistrationPrincipal extends OCMRegistrationPrincipal
{
  String[] getResponseValues()
  {
    return new String[] { "type", "anonymous" };
  }
}
