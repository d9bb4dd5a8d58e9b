package oracle.sysman.ccr.collector.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import registration.RegistrationServer;

/**
 * The test switches of ccr.test.config, read once when the command loads: this class runs in a
 * JVM of its own.
 */
public class TestSwitchesTest
{
  @Test
  public void switchesFromTheTestConfiguration() throws Exception
  {
    File config = File.createTempFile("test", ".properties");
    config.deleteOnExit();
    Files.write(config.toPath(), ( "CreateResponseCommand.noprincipal_prompting=true\n"
                                 + "CreateResponseCommand.noDirectConnection=true\n"
                                 + "CreateResponseCommand.proxyreqd=true\n").getBytes());
    System.setProperty("ccr.test.config", config.getPath());
    File file = File.createTempFile("ocm", ".rsp");
    file.deleteOnExit();

    HttpServer server = RegistrationServer.start(0, "CSI1:alice");
    HttpServer proxy = RegistrationServer.start(0);
    try
    {
      System.setProperty("ccr.endpoint", ConfigResponseTest.url(server));
      int proxyPort = proxy.getAddress().getPort();
      // Reachable, but under test the direct path is not taken and a proxy is required. The proxy
      // stand-in accepts no pair: what the server would accept is refused once, through the proxy.
      assertEquals(0, ConfigResponseTest.run("CSI1\nalice\nUS\nNONE\ncarol@127.0.0.1:" + proxyPort + "\ns3cret\n",
                                             "-license", "-output", file.getPath()));
      assertTrue(ConfigResponseTest.out().contains("The proxy configuration was confirmed."));
      assertEquals(1, ConfigResponseTest.err().split("Registration refused", -1).length - 1);
      assertTrue(ConfigResponseTest.out().contains("not accepted within the allowed number of"));

      String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
      assertTrue(xml, xml.contains("<Network disconnected=\"false\" proxyHost=\"127.0.0.1\" proxyPort=\"" + proxyPort
                                   + "\" proxyUser=\"carol\" proxyPassword=\"czNjcmV0\"/>"));
      assertTrue(xml, xml.contains("<Registration type=\"anonymousMail\" metalinkId=\"alice\"/>"));
      assertFalse(xml, xml.contains("repeaterURL"));
    }
    finally
    {
      server.stop(0);
      proxy.stop(0);
    }
  }
}
