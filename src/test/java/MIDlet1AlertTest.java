/*
 * Checks that startApp shows an error Alert that names the book when File points at a resource
 * that does not exist.
 */
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class MIDlet1AlertTest {

  @Test
  public void MissingBookShowsAnAlertNamingIt() throws Exception {
    File jad = File.createTempFile( "missing", ".jad" );
    jad.deleteOnExit();
    FileWriter w = new FileWriter( jad );
    // The JAD names the MIDlet class and a File attribute whose resource the test never writes.
    w.write( "MIDlet-1: Reader, , MIDlet1\nFile: resource:/missing.txt\n" );
    w.close();
    Alert alert = (Alert)MIDlet1Test.Start( jad.getPath() );
    assertTrue( alert.getString().indexOf( "resource:/missing.txt" ) >= 0 );
  }
}
