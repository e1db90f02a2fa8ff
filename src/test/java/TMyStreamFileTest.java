/*
 * Checks that TMyStreamFile.Read returns 0 when its stream misbehaves: when an abort is requested
 * in the middle of a read, and when the stream is shorter than it reports. Provider hands back the
 * same prepared stream on every GetStream and frees nothing.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

public class TMyStreamFileTest {

  /**
   * Kept as a field so the anonymous stream can reach the file it is feeding.
   */
  private TMyStreamFile File;

  static TMyStreamFile.TStreamProvider Provider( final InputStream is ) {
    return ( new TMyStreamFile.TStreamProvider() {
      public InputStream GetStream() {
        return ( is );
      }

      public void FreeStream( InputStream stream ) {
      }

      public void Free() {
      }
    } );
  }

  @Test
  public void AbortDuringTheSkipStopsTheRead() throws Exception {
    File = new TMyStreamFile( "stream", Provider( new ByteArrayInputStream( new byte[200000] ) {
      public synchronized int read( byte[] b, int off, int len ) {
        // The abort is requested from inside the stream's own read, so it arrives while Read is
        // still working toward FilePos 150000.
        File.AbortReadOperation();
        return ( super.read( b, off, len ) );
      }
    } ), true );
    File.FilePos = 150000;
    assertEquals( 0, File.Read( new byte[100], 0, 100 ) );
  }

  @Test
  public void StreamEndingBeforeItsLengthStopsTheRead() throws Exception {
    File = new TMyStreamFile( "stream", Provider( new ByteArrayInputStream( new byte[100] ) {
      // available reports 200 bytes while only 100 can be read, so the stream ends early if 200 is
      // taken as its length.
      public synchronized int available() {
        return ( 200 );
      }
    } ), false );
    assertEquals( 0, File.Read( new byte[200], 0, 200 ) );
  }
}
