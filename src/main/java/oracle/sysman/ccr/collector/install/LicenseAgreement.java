/*
 * Holds the license answer and gives it to the response file as its accepted attribute.
 */
package oracle.sysman.ccr.collector.install;

/**
 * The answer to the license agreement.
 */
class LicenseAgreement
{
  private final boolean m_bAccepted;

  LicenseAgreement(boolean accepted)
  {
    m_bAccepted = accepted;
  }

  String[] getResponseValues()
  {
    return new String[] { "accepted", String.valueOf(m_bAccepted) };
  }
}
