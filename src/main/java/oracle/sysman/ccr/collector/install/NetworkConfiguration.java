package oracle.sysman.ccr.collector.install;

import HTTPClient.ParseException;
import HTTPClient.ProtocolNotSuppException;
import HTTPClient.URI;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.sysman.ccr.netmgr.EndPoint;

/**
 * The network path to the registration server: the server's end point (the ccr.endpoint setting),
 * or a repeater in its place, reached directly or through an HTTP proxy; or none at all, in a
 * disconnected setup.
 */
class NetworkConfiguration
{
  static final String ENDPOINT_PROPERTY = "ccr.endpoint";
  private static final int DEFAULT_PROXY_PORT = 80;
  // [user@]host[:port]
  private static final Pattern PROXY_SPEC = Pattern.compile("(?:([^@\\s]+)@)?([^@:\\s]+)(?::([^@\\s]*))?");

  private URI m_repeaterURI = null;
  private String m_strProxyHost = null;
  private int m_nProxyPort = -1;
  private String m_strProxyUser = null;
  private byte[] m_proxyCreds = null;
  private boolean m_bDisconnected = false;

  String getEndPointString()
  {
    return System.getProperty(ENDPOINT_PROPERTY);
  }

  String getStrRepeaterURI()
  {
    return m_repeaterURI == null ? null : m_repeaterURI.toExternalForm();
  }

  boolean getIsRepeater()
  {
    return m_repeaterURI != null;
  }

  /**
   * Uses the repeater in place of the end point.
   * @throws InvalidValueException unless the URI is http or https with a host
   */
  void setRepeaterURI(URI repeater) throws InvalidValueException
  {
    if (   !("http".equals(repeater.getScheme()) || "https".equals(repeater.getScheme()))
        || repeater.getHost() == null || repeater.getHost().length() == 0)
    {
      throw new InvalidValueException(ConfigResponseMsgID.INVALID_REPEATER_ADDRESS);
    }
    m_repeaterURI = repeater;
  }

  void declineRepeater()
  {
    m_repeaterURI = null;
  }

  /**
   * Takes "NONE", for no proxy and a disconnected setup, or [user@]host[:port].
   * @throws InvalidValueException when the port is not a number from 1 to 65535
   * @throws java.text.ParseException when the specification is empty or malformed
   * @throws UnknownHostException when the host does not resolve
   */
  void setProxySpecification(String spec)
  throws InvalidValueException, java.text.ParseException, UnknownHostException
  {
    resetProxyInformation();
    if (spec.trim().equals("NONE"))
    {
      m_bDisconnected = true;
      return;
    }

    Matcher parts = PROXY_SPEC.matcher(spec.trim());
    if (!parts.matches())
      throw new java.text.ParseException(spec, 0);

    int port = DEFAULT_PROXY_PORT;
    if (parts.group(3) != null)
    {
      try
      {
        port = Integer.parseInt(parts.group(3));
      }
      catch (NumberFormatException nfe)
      {
        port = 0;
      }
      if (port < 1 || port > 65535)
        throw new InvalidValueException(ConfigResponseMsgID.INVALID_PROXY_PORT);
    }

    InetAddress.getByName(parts.group(2));
    m_strProxyUser = parts.group(1);
    m_strProxyHost = parts.group(2);
    m_nProxyPort = port;
  }

  boolean requiresProxyPwd()
  {
    return m_strProxyUser != null;
  }

  void setProxyCreds(byte[] creds)
  {
    m_proxyCreds = creds;
  }

  void setNoProxy()
  {
    m_strProxyHost = null;
    m_nProxyPort = -1;
    m_strProxyUser = null;
    m_proxyCreds = null;
  }

  /**
   * Clears the proxy, its credentials and the disconnected state.
   */
  void resetProxyInformation()
  {
    setNoProxy();
    m_bDisconnected = false;
  }

  boolean isDisconnectedNetConfig()
  {
    return m_bDisconnected;
  }

  /**
   * @return null in a disconnected setup, else the end point (or the repeater) and the proxy
   */
  EndPoint getConnection()
  {
    if (m_bDisconnected)
      return null;
    return new EndPoint(getIsRepeater() ? getStrRepeaterURI() : getEndPointString()
                       , m_strProxyHost, m_nProxyPort, m_strProxyUser, m_proxyCreds);
  }

  /**
   * Tests the connection with one GET of the end point, or of the repeater, through the proxy.
   * @return null in a disconnected setup or when the end point answers other than 200, else the
   *         end point that answered
   * @throws InvalidRepeaterException when the repeater answers other than 200, or can't be spoken to
   * @throws InvalidEndPointException when the ccr.endpoint setting is missing or malformed
   */
  EndPoint testExtendedConnection() throws IOException
  {
    EndPoint connection = getConnection();
    if (connection == null)
      return null;

    if (!getIsRepeater() && getEndPointString() == null)
      throw new InvalidEndPointException(ENDPOINT_PROPERTY + " is not set");
    int status;
    try
    {
      status = connection.test();
    }
    catch (ParseException | ProtocolNotSuppException x)
    {
      // A repeater's URL was checked when it was set, but the client may not speak its protocol
      if (getIsRepeater())
        throw new InvalidRepeaterException(x.getMessage());
      throw new InvalidEndPointException("Invalid " + ENDPOINT_PROPERTY + " " + getEndPointString() + ": " + x.getMessage());
    }

    if (status == 200)
      return connection;
    if (getIsRepeater())
      throw new InvalidRepeaterException("The repeater " + getStrRepeaterURI() + " answered " + status);
    return null;
  }

  /**
   * The connection test through the proxy.
   * @throws ConnectionException with the message of any failure but an unknown host
   */
  EndPoint testProxyConnection() throws IOException
  {
    try
    {
      return testExtendedConnection();
    }
    catch (UnknownHostException uhx)
    {
      throw uhx;
    }
    catch (IOException iox)
    {
      throw new ConnectionException(iox.getMessage());
    }
  }

  /**
   * @return the attribute names and values, in turn, of the network in the response file
   */
  String[] getResponseValues()
  {
    return new String[] {
        "disconnected", String.valueOf(m_bDisconnected)
      , "repeaterURL", getStrRepeaterURI()
      , "proxyHost", m_strProxyHost
      , "proxyPort", m_strProxyHost == null ? null : String.valueOf(m_nProxyPort)
      , "proxyUser", m_strProxyUser
      , "proxyPassword", m_proxyCreds == null ? null : Base64.getEncoder().encodeToString(m_proxyCreds)
    };
  }
}
