/*
 * Gives TMyStreamFile a fresh stream on a named JAR resource for each request. A missing resource
 * raises IOException, and errors on close are ignored.
 */
import java.io.InputStream;

public class TResourceStreamProvider implements TMyStreamFile.TStreamProvider {

  private String name;

  public TResourceStreamProvider( String name ) {
    this.name = name;
  }

  /**
   * Opens the resource from its start each time.
   */
  public InputStream GetStream() throws Exception {
    return ( Common.GetResourceStream( name ) );
  }

  public void FreeStream( InputStream stream ) {
    try {
      stream.close();
    }
    catch( Exception e ) {
    }
  }

  public void Free() {
    name = null;
  }
}
