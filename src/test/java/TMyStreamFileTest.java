import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

public class TMyStreamFileTest {

  private TMyStreamFile File;

  @Test
  public void AbortDuringTheSkipStopsTheRead() throws Exception {
    File = new TMyStreamFile( "stream", new TMyStreamFile.TStreamProvider() {
      public InputStream GetStream() {
        return ( new ByteArrayInputStream( new byte[200000] ) {
          public synchronized int read( byte[] b, int off, int len ) {
            File.AbortReadOperation();
            return ( super.read( b, off, len ) );
          }
        } );
      }

      public void FreeStream( InputStream stream ) {
      }

      public void Free() {
      }
    }, true );
    File.FilePos = 150000;
    assertEquals( 0, File.Read( new byte[100], 0, 100 ) );
  }
}
