/*
 * Turns a missing resource into an IOException carrying its name, so callers handle one failure
 * path instead of checking for a null stream.
 */
import java.io.IOException;
import java.io.InputStream;

public class Common {

  /**
   * The resource's stream from the MIDlet's JAR; an IOException when there is no such resource.
   */
  public static InputStream GetResourceStream( String name ) throws IOException {
    InputStream is = Common.class.getResourceAsStream( name );
    if( is == null ) throw new IOException( name );
    return ( is );
  }
}
