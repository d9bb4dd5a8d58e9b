/*
 * Stand-in for the registration server, a sign-in service that is not rebuilt here; given as
 * -repeater, it stands in for a repeater too. A JDK HttpServer on a loopback port: it answers the
 * connection test (a GET) with 200, and accepts a registration (a POST of csi and metalinkId)
 * whose CSI:id pair it was started with, refusing any other with 403 and a short message.
 *
 * Start: java -cp target/config-response.jar registration.RegistrationServer PORT [CSI:id ...]
 */
package registration;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegistrationServer
{
  public static void main(String[] args) throws IOException
  {
    start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
    System.out.println("Registration server stand-in on http://127.0.0.1:" + args[0] + "/");
  }

  /**
   * Starts the server on the port (0 for any free one), accepting the CSI:id pairs.
   */
  public static HttpServer start(int port, String... pairs) throws IOException
  {
    List<String> accepted = Arrays.asList(pairs);
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", exchange -> {
      int status = 200;
      String answer = "OK";
      if ("POST".equals(exchange.getRequestMethod()))
      {
        Map<String, String> form = new HashMap<>();
        for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
        {
          String[] nameAndValue = field.split("=", 2);
          if (nameAndValue.length == 2)
            form.put(nameAndValue[0], URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8));
        }
        if (!accepted.contains(form.get("csi") + ":" + form.get("metalinkId")))
        {
          status = 403;
          answer = "Registration refused: unknown CSI or account id";
        }
      }
      byte[] body = answer.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(status, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    return server;
  }
}
