package oracle.sysman.ccr.collector.install;

import HTTPClient.NVPair;

import oracle.sysman.ccr.netmgr.EndPoint;
import oracle.sysman.ccr.netmgr.NetworkException;

/**
 * A registration with a CSI, an account (MetaLink) id and the numeric code of a country.
 */
class MetaLinkCSIPrincipal extends OCMRegistrationPrincipal
{
  private final String m_strMetaLinkId;
  private final String m_strCSI;
  private final int m_nCountryCode;

  MetaLinkCSIPrincipal(String metaLinkId, String csi, int countryCode)
  {
    m_strMetaLinkId = metaLinkId;
    m_strCSI = csi;
    m_nCountryCode = countryCode;
  }

  String getMetaLinkPrincipal()
  {
    return m_strMetaLinkId;
  }

  /**
   * Sends the CSI, the id and the country code to the server, which refuses them with a
   * NetworkException carrying its message.
   */
  void validatePrincipal(EndPoint connection, NetworkConfiguration nwConfig)
  throws NetworkException
  {
    connection.post(new NVPair[] {
        new NVPair("csi", m_strCSI)
      , new NVPair("metalinkId", m_strMetaLinkId)
      , new NVPair("countryCode", String.valueOf(m_nCountryCode))
    });
  }

  String[] getResponseValues()
  {
    return new String[] { "type", "csi", "metalinkId", m_strMetaLinkId, "csi", m_strCSI
                        , "countryCode", String.valueOf(m_nCountryCode) };
  }
}
