/*
 * Tests how NetworkConfiguration checks the network path: the endpoint read from the ccr.endpoint
 * system property, the repeater URI and the proxy specification. One test checks what the
 * connection tests return or throw against a loopback server that answers every request with 404.
 * The others check how a missing or malformed endpoint and how proxy strings are judged. The tests
 * share the ccr.endpoint property, which missingOrMalformedEndPoint clears.
 */
package oracle.sysman.ccr.collector.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import HTTPClient.URI;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;

/**
 * The rules of the network path that the command's prompts rest on.
 */
public class NetworkConfigurationTest
{
  @Test
  public void connectionTestAnswers() throws Exception
  {
    // Port 0 takes any free loopback port, and backlog 0 leaves the queue length to the system
    // default.
    HttpServer notFound = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    notFound.createContext("/", exchange -> {
      // A length of -1 sends the 404 with no body.
      exchange.sendResponseHeaders(404, -1);
      exchange.close();
    });
    notFound.start();
    try
    {
      NetworkConfiguration nwInfo = new NetworkConfiguration();
      // The property is set after construction, so the endpoint is expected to be read when the
      // connection is tested.
      System.setProperty("ccr.endpoint", ConfigResponseTest.url(notFound));
      assertNull(nwInfo.testExtendedConnection());

      nwInfo.setRepeaterURI(new URI(ConfigResponseTest.url(notFound)));
      expectFailure(nwInfo, InvalidRepeaterException.class);

      // The test expects a connection to this port to fail with a message that contains "refused".
      nwInfo.setProxySpecification("127.0.0.1:" + ConfigResponseTest.closedPort());
      try
      {
        nwInfo.testProxyConnection();
        fail();
      }
      catch (ConnectionException cx)
      {
        assertTrue(cx.getMessage(), cx.getMessage().contains("refused"));
      }

      // With "NONE", the test expects no proxy in use: nothing is returned and no connection is
      // kept.
      nwInfo.setProxySpecification("NONE");
      assertNull(nwInfo.testExtendedConnection());
      assertNull(nwInfo.getConnection());
    }
    finally
    {
      notFound.stop(0);
    }
  }

  @Test
  public void missingOrMalformedEndPoint() throws Exception
  {
    System.clearProperty("ccr.endpoint");
    expectFailure(new NetworkConfiguration(), InvalidEndPointException.class);
    System.setProperty("ccr.endpoint", "127.0.0.1:8080");
    expectFailure(new NetworkConfiguration(), InvalidEndPointException.class);
  }

  @Test
  public void proxySpecification() throws Exception
  {
    NetworkConfiguration nwInfo = new NetworkConfiguration();
    nwInfo.setProxySpecification("carol@localhost");
    assertTrue(nwInfo.requiresProxyPwd());
    // With no port given, the proxy port expected at index 7 of the response values is 80.
    assertEquals("80", nwInfo.getResponseValues()[7]);
    // Ports 0 and 65536 both fail, so only 1 to 65535 are expected to be accepted.
    for (String port : new String[] { "0", "65536" })
    {
      try
      {
        nwInfo.setProxySpecification("localhost:" + port);
        fail(port);
      }
      catch (InvalidValueException ivx)
      {
      }
    }
    // A user with no host, or a host with no user, is a parse error rather than an invalid value.
    for (String spec : new String[] { "@localhost", "carol@" })
    {
      try
      {
        nwInfo.setProxySpecification(spec);
        fail(spec);
      }
      catch (java.text.ParseException pe)
      {
      }
    }
  }

  private static void expectFailure(NetworkConfiguration nwInfo, Class<? extends IOException> expected)
  {
    try
    {
      nwInfo.testExtendedConnection();
      fail(expected.getName());
    }
    catch (IOException iox)
    {
      // The classes are compared for equality, so a subclass of the expected exception fails the
      // test.
      assertEquals(expected, iox.getClass());
    }
  }
}
