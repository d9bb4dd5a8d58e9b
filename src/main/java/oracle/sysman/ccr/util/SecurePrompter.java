package oracle.sysman.ccr.util;

import java.io.ByteArrayOutputStream;
import java.io.Console;
import java.io.IOException;

/**
 * Reads answers from the terminal. Standard input is read a byte at a time, so that no reader
 * holds back lines that another prompt needs when answers are piped in.
 */
public class SecurePrompter
{
  /**
   * Asks for a secret: without echo on a console, else as a line of standard input.
   * @return the answer, or null at the end of the input
   */
  public static char[] readResponse(String prompt) throws IOException
  {
    Console console = System.console();
    if (console != null)
      return console.readPassword("%s ", prompt);

    System.out.print(prompt + " ");
    System.out.flush();
    String line = readLine();
    return line == null ? null : line.toCharArray();
  }

  /**
   * @return one line of standard input without its line end, or null at the end of the input
   */
  public static String readLine() throws IOException
  {
    ByteArrayOutputStream line = new ByteArrayOutputStream();
    int c = System.in.read();
    if (c == -1)
      return null;
    while (c != -1 && c != '\n')
    {
      line.write(c);
      c = System.in.read();
    }
    return line.toString().replaceFirst("\r$", "");
  }
}
