package oracle.sysman.ccr.netmgr;

import HTTPClient.HTTPConnection;
import HTTPClient.HTTPResponse;
import HTTPClient.ModuleException;
import HTTPClient.NVPair;
import HTTPClient.ParseException;
import HTTPClient.URI;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * A server URL and the HTTP proxy, if any, through which it is reached.
 */
public class EndPoint
{
  private final String m_strURL;
  private final String m_strProxyHost;
  private final int m_nProxyPort;
  private final NVPair[] m_headers;

  public EndPoint(String url, String proxyHost, int proxyPort, String proxyUser, byte[] proxyPwd)
  {
    m_strURL = url;
    m_strProxyHost = proxyHost;
    m_nProxyPort = proxyPort;
    if (proxyUser == null)
    {
      m_headers = new NVPair[0];
    }
    else
    {
      // Basic credentials in ISO-8859-1, the encoding in which the password bytes were kept
      String creds = proxyUser + ":" + (proxyPwd == null ? "" : new String(proxyPwd, StandardCharsets.ISO_8859_1));
      m_headers = new NVPair[] {
        new NVPair("Proxy-Authorization", "Basic " + Base64.getEncoder().encodeToString(creds.getBytes(StandardCharsets.ISO_8859_1))) };
    }
  }

  /**
   * Sends one GET of the URL.
   * @return the status of the answer
   * @throws ParseException when the URL is malformed
   */
  public int test() throws IOException, ParseException
  {
    URI uri = new URI(m_strURL);
    try
    {
      return open(uri).Get(uri.getPathAndQuery(), (NVPair[]) null, m_headers).getStatusCode();
    }
    catch (ModuleException mx)
    {
      throw new IOException(mx.getMessage(), mx);
    }
  }

  /**
   * Posts the form to the URL.
   * @return the text of the server's answer
   * @throws HTTPServerException on a 5xx answer
   * @throws NetworkException on any other answer that is not 2xx, carrying the server's text, or
   *         when the request fails, carrying the cause
   */
  public String post(NVPair[] form) throws NetworkException
  {
    try
    {
      URI uri = new URI(m_strURL);
      HTTPResponse response = open(uri).Post(uri.getPathAndQuery(), form, m_headers);
      int status = response.getStatusCode();
      String reason = status + " " + response.getReasonLine();
      if (status >= 500)
        throw new HTTPServerException(reason);

      byte[] data = response.getData();
      String text = data == null ? "" : new String(data, StandardCharsets.UTF_8).trim();
      if (status < 200 || status >= 300)
        throw new NetworkException(text.length() == 0 ? reason : text);
      return text;
    }
    catch (IOException | ModuleException | ParseException x)
    {
      throw new NetworkException("No answer from " + m_strURL, x);
    }
  }

  private HTTPConnection open(URI uri) throws IOException
  {
    HTTPConnection connection = new HTTPConnection(uri);
    connection.setCurrentProxy(m_strProxyHost, m_nProxyPort);
    // Without modules the request goes as it is, with its Proxy-Authorization header, and nothing
    // asks at the terminal for credentials: the prompts own standard input
    connection.setRawMode(true);
    return connection;
  }
}
