package oracle.sysman.ccr.collector.install;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.MessageFormat;

import oracle.sysman.oix.oixs.OixsXMLConstants;

/**
 * The response file for a later silent setup: the license answer, the network choices and the
 * registration, as XML in UTF-8.
 */
class ResponseFile
{
  private static final String NL = System.lineSeparator();

  private final LicenseAgreement m_license;
  private final NetworkConfiguration m_network;
  private final OCMRegistrationPrincipal m_principal;

  ResponseFile(LicenseAgreement license, NetworkConfiguration network, OCMRegistrationPrincipal principal)
  {
    m_license = license;
    m_network = network;
    m_principal = principal;
  }

  /**
   * Writes the response file; a null network or principal leaves its element out.
   */
  void writeResponseFile(String path) throws IOException
  {
    StringBuilder xml = new StringBuilder()
      .append(MessageFormat.format(OixsXMLConstants.XML_DIRECTIVE_EX, OixsXMLConstants.UTF_8, OixsXMLConstants.YES))
      .append(NL).append(OixsXMLConstants.HEADER).append(NL)
      .append("<ResponseFile>").append(NL);
    appendElement(xml, "License", m_license.getResponseValues());
    if (m_network != null) appendElement(xml, "Network", m_network.getResponseValues());
    if (m_principal != null) appendElement(xml, "Registration", m_principal.getResponseValues());
    xml.append("</ResponseFile>").append(NL);

    Files.write(Paths.get(path), xml.toString().getBytes(StandardCharsets.UTF_8));
  }

  // Appends <name a="v" .../> from attribute names and values in turn, leaving out null values
  private static void appendElement(StringBuilder xml, String name, String[] attributes)
  {
    xml.append("  <").append(name);
    for (int i = 0; i < attributes.length; i += 2)
    {
      if (attributes[i + 1] != null)
      {
        xml.append(' ').append(attributes[i]).append("=\"").append(escape(attributes[i + 1])).append('"');
      }
    }
    xml.append("/>").append(NL);
  }

  private static String escape(String value)
  {
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
