package oracle.sysman.ccr.collector.install;

/**
 * An anonymous registration that keeps the account id it was given, unchecked.
 */
class AnonymousMailRegistrationPrincipal extends OCMRegistrationPrincipal
{
  private final String m_strMetaLinkId;

  AnonymousMailRegistrationPrincipal(String metaLinkId)
  {
    m_strMetaLinkId = metaLinkId;
  }

  String getMetaLinkPrincipal()
  {
    return m_strMetaLinkId;
  }

  String[] getResponseValues()
  {
    return new String[] { "type", "anonymousMail", "metalinkId", m_strMetaLinkId };
  }
}
