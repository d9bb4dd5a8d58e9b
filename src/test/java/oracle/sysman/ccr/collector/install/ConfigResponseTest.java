/*
 * Runs ConfigResponse.run end to end, piping answers through System.in and swapping
 * ConfigResponseCommand's static streams to capture what the command prints, then checks exit
 * codes, messages and the response file in a temporary folder. One registration server on a free
 * loopback port, started with CSI1:alice, serves every test as the end point. Closed loopback
 * ports stand in for unreachable end points. Before each test, ccr.endpoint and ocm.root are
 * reset, because tests overwrite them.
 */
package oracle.sysman.ccr.collector.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import registration.RegistrationServer;

/**
 * The response-file command as its start runs it, with answers piped in.
 */
public class ConfigResponseTest
{
  /**
   * Output of the latest run; each call of run replaces both streams.
   */
  static ByteArrayOutputStream s_out;
  static ByteArrayOutputStream s_err;
  static HttpServer s_server;

  @Rule
  public TemporaryFolder m_folder = new TemporaryFolder();
  /**
   * Response file path in this test's temporary folder; it exists only once a run writes it.
   */
  String m_strFile;

  @BeforeClass
  public static void startServer() throws IOException
  {
    // Port 0 lets the system choose a free port, which url reads back from the server's address.
    s_server = RegistrationServer.start(0, "CSI1:alice");
  }

  @AfterClass
  public static void stopServer()
  {
    s_server.stop(0);
  }

  @Before
  public void setUp() throws IOException
  {
    m_strFile = new File(m_folder.getRoot(), "ocm.rsp").getPath();
    // Several tests point ccr.endpoint at a closed port, so it is reset here; ocm.root puts the
    // doc directory that holds the license inside the temporary folder.
    System.setProperty("ccr.endpoint", url(s_server));
    System.setProperty("ocm.root", m_folder.getRoot().getPath());
  }

  static String url(HttpServer server)
  {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  // A loopback port where nothing listens
  static int closedPort() throws IOException
  {
    // The socket closes on leaving the block, so the port it got is left with no listener.
    try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
    {
      return socket.getLocalPort();
    }
  }

  static String closedURL() throws IOException
  {
    return "http://127.0.0.1:" + closedPort() + "/";
  }

  static int run(String answers, String... args)
  {
    // SecurePrompter reads System.in a byte at a time; an empty string ends the input at the first
    // prompt.
    System.setIn(new ByteArrayInputStream(answers.getBytes(StandardCharsets.UTF_8)));
    s_out = new ByteArrayOutputStream();
    s_err = new ByteArrayOutputStream();
    // Autoflushing streams replace the command's static Stdout and Stderr, so its messages land in
    // s_out and s_err.
    ConfigResponseCommand.Stdout = new PrintStream(s_out, true);
    ConfigResponseCommand.Stderr = new PrintStream(s_err, true);
    // Calls run rather than main, which would call System.exit.
    return ConfigResponse.run(args);
  }

  static String out()
  {
    return s_out.toString();
  }

  static String err()
  {
    return s_err.toString();
  }

  String responseFile() throws IOException
  {
    return new String(Files.readAllBytes(new File(m_strFile).toPath()), StandardCharsets.UTF_8);
  }

  @Test
  public void licenseQuestion() throws IOException
  {
    // Without -license the agreement is asked first; with no doc/license.txt under ocm.root the
    // command fails with exit code 1.
    assertEquals(1, run("y\n", "-output", m_strFile));
    assertTrue(err(), err().contains("doc/license.txt under the OCM root, was not found"));

    File doc = m_folder.newFolder("doc");
    Files.write(new File(doc, "license.txt").toPath(), "First term.\n\nSecond term.\n".getBytes());
    // The license text is shown and yes accepts it; the blank line answers the prompt that
    // follows.
    assertEquals(0, run("yes\n\n", "-output", m_strFile));
    assertTrue(out(), out().contains("First term.\n\nSecond term."));

    // -license skips the agreement, so its text is never shown.
    assertEquals(0, run("\n", "-license", "-output", m_strFile));
    assertFalse(out().contains("license agreement"));
  }

  @Test
  public void anonymousDisconnectedResponseFile() throws IOException
  {
    System.setProperty("ccr.endpoint", closedURL());
    // A blank CSI gives an anonymous registration; NONE declines the repeater and NONE as the
    // proxy makes the setup disconnected.
    assertEquals(0, run("\nNONE\nNONE\n", "-license", "-output", m_strFile));
    assertTrue(out().contains("The response file " + m_strFile + " was created."));
    assertTrue(err(), err().contains("Could not connect to " + System.getProperty("ccr.endpoint")));
    String xml = responseFile();
    assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                                   + System.lineSeparator() + "<!-- Copyright"));
    assertTrue(xml, xml.contains("<!-- Do not modify the contents of this file by hand. -->"));
    assertTrue(xml, xml.contains("<License accepted=\"true\"/>"));
    // Null attributes are left out, so a disconnected setup with no repeater or proxy keeps only
    // disconnected.
    assertTrue(xml, xml.contains("<Network disconnected=\"true\"/>"));
    assertTrue(xml, xml.contains("<Registration type=\"anonymous\"/>"));

    // -repeater NONE skips the repeater question; with -InstallPath, and with -reconfig below, the
    // run still exits 0 but prints no creation message.
    assertEquals(0, run("\nNONE\n", "-license", "-repeater", "NONE", "-output", m_strFile, "-InstallPath", "/opt"));
    assertFalse(out().contains("was created"));
    assertTrue(err(), err().contains("Could not connect to " + System.getProperty("ccr.endpoint")));
    assertEquals(0, run("\nNONE\n", "-license", "-repeater", "NONE", "-output", m_strFile, "-reconfig"));
    assertFalse(out().contains("was created"));
  }

  @Test
  public void commandErrors()
  {
    // A path in a folder that doesn't exist can't be written, giving exit code 11.
    assertEquals(11, run("\n", "-license", "-output", new File(m_folder.getRoot(), "no/such.rsp").getPath()));
    assertTrue(err(), err().contains("could not be written"));

    // -repeater without a value is a usage error, exit code 1, raised before any prompt.
    assertEquals(1, run("", "-repeater"));
    assertTrue(err(), err().startsWith("Usage:"));
  }

  @Test
  public void registrationDetailsCheckedAndWritten() throws IOException
  {
    // Input ends after the CSI, so the account-id prompt reads null: exit code 1 and no file.
    assertEquals(1, run("CSI1\n", "-license", "-output", m_strFile));
    assertTrue(err(), err().endsWith("The input ended before an answer was given." + System.lineSeparator()));
    assertFalse(new File(m_strFile).exists());

    // Three tries trip each check (blank id, blank country, unknown XX); lower-case us then maps
    // to 840.
    assertEquals(0, run("CSI1\n\nCSI1\nalice\n\nCSI1\nalice\nXX\nCSI1\nalice\nus\n", "-license", "-output", m_strFile));
    assertTrue(err(), err().contains("An account id is required with a CSI."));
    assertTrue(err(), err().contains("A country code is required with a CSI."));
    assertTrue(err(), err().contains("The country code is not valid."));
    assertTrue(responseFile().contains("<Registration type=\"csi\" metalinkId=\"alice\" csi=\"CSI1\" countryCode=\"840\"/>"));
    assertTrue(responseFile().contains("<Network disconnected=\"false\"/>"));
  }

  @Test
  public void refusedRegistrationKeptAsAnonymousMail() throws IOException
  {
    assertEquals(0, run("CSI1\nbob\nUS\nCSI2\nbob\nUS\nCSI1\ncarl\nUS\n", "-license", "-output", m_strFile));
    // Splitting with limit -1 keeps trailing pieces, so pieces minus one counts every occurrence.
    assertEquals(3, err().split("Registration refused", -1).length - 1);
    assertTrue(out().contains("not accepted within the allowed number of"));
    assertTrue(responseFile().contains("<Registration type=\"anonymousMail\" metalinkId=\"carl\"/>"));

    // Disconnected: kept without a check
    System.setProperty("ccr.endpoint", closedURL());
    // In a disconnected setup the principal is not validated, so bob is kept without a refusal.
    assertEquals(0, run("CSI1\nbob\nUS\nNONE\nNONE\n", "-license", "-output", m_strFile));
    assertFalse(err().contains("Registration refused"));
    assertTrue(responseFile().contains("<Registration type=\"anonymousMail\" metalinkId=\"bob\"/>"));
  }

  @Test
  public void serverErrorEndsTheCommand() throws IOException
  {
    // Answers GET with 200, so the connection test passes, and the registration POST with 503.
    HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    failing.createContext("/", exchange -> {
      exchange.sendResponseHeaders("GET".equals(exchange.getRequestMethod()) ? 200 : 503, -1);
      exchange.close();
    });
    failing.start();
    try
    {
      System.setProperty("ccr.endpoint", url(failing));
      // The 503 becomes an HTTPServerException, ending the command with exit code 11 and the
      // status as its message before any file is written.
      assertEquals(11, run("CSI1\nalice\nUS\n", "-license", "-output", m_strFile));
      assertTrue(err(), err().startsWith("503"));
      assertFalse(new File(m_strFile).exists());
    }
    finally
    {
      failing.stop(0);
    }
  }

  @Test
  public void repeaterUsedInPlaceOfTheEndPoint() throws IOException
  {
    System.setProperty("ccr.endpoint", closedURL());
    // The repeater is tested in place of the closed end point, so nothing reaches stderr.
    assertEquals(0, run("CSI1\nalice\nUS\n", "-license", "-repeater", url(s_server), "-output", m_strFile));
    assertEquals("", err());
    assertTrue(responseFile().contains("<Network disconnected=\"false\" repeaterURL=\"" + url(s_server) + "\"/>"));
  }

  @Test
  public void networkAnswersRefusedAndAskedAgain() throws IOException
  {
    System.setProperty("ccr.endpoint", closedURL());
    // The input ends at the repeater, proxy or password prompt
    for (String answers : new String[] { "\n", "\nNONE\n", "\nNONE\nbob@localhost:9\n" })
    {
      assertEquals(1, run(answers, "-license", "-output", m_strFile));
      assertTrue(err(), err().endsWith("The input ended before an answer was given." + System.lineSeparator()));
    }
    assertEquals(0, run("\nnot a url\nftp://host/\nNONE\nhost:abc\nno-such-host.invalid:8080\n\nNONE\n",
                        "-license", "-repeater", "http://", "-output", m_strFile));
    String[] expected = {
        "The repeater address http:// is not valid."
      , "The repeater address not a url is not valid."
      , "The repeater address ftp://host/ is not valid."
      , "Could not connect to " + System.getProperty("ccr.endpoint")
      , "The proxy port must be a number from 1 to 65535."
      , "no-such-host.invalid"
      , "The proxy specification is not valid"
    };
    // Each message is searched from where the previous one was found, so their order is checked
    // too.
    int at = 0;
    for (String message : expected)
    {
      at = err().indexOf(message, at);
      assertTrue(message + " in " + err(), at >= 0);
    }
    assertTrue(responseFile().contains("<Network disconnected=\"true\"/>"));
  }
}
