import java.io.IOException;
import java.io.InputStream;

public class TMyResourceFile2 extends TMyPrebufferedFile {

  private InputStream is;
  private int streamPos;
  private int streamIndex;

  /**
   * Parts are named by the name after the ten-character "resource2:" prefix, plus the part index
   * and ".txt".
   */
  InputStream openFilePart( int streamIndex ) throws IOException {
    return ( Common.GetResourceStream( fileName.substring( 10 )
      + streamIndex + ".txt" ) );
  }

  public TMyResourceFile2( String fileName ) throws Exception {
    super( fileName, true );

    // determine length
    hxshared.gc();
    streamIndex = 0;
    Length = 0;
    int n;
    // Parts 0, 1, 2 and so on are opened until one fails; only a failure on part 0 is an error.
    while( true ) {
      try {
        is = openFilePart( streamIndex );
      }
      catch( Exception e ) {
        if( streamIndex == 0 ) throw new Exception( "" ); else break;
      }
      try {
        n = is.available();
      }
      catch( Exception e ) {
        if( streamIndex == 0 ) throw new Exception( "" ); else break;
      }
      // A reported size under 2 is taken as unknown, so the part is read to count its bytes from
      // 0, stopping at the first short read.
      if( n < 2 ) {
        n = 0;
        try {
          while( true ) {
            int m = is.read( buffer, 0, buffer.length );
            if( m == -1 ) m = 0;
            n += m;
            if( m != buffer.length ) break;
          }
        }
        catch( Exception e ) {
          is.close();
          throw new Exception( "" );
        }
      }
      is.close();
      streamIndex++;
      Length += n;
    }

    // open first stream
    streamIndex = 0;
    is = openFilePart( streamIndex );
    streamPos = 0;
  }

  public void Close() {
    try {
      is.close();
    }
    catch( Exception e ) {
    }
    buffer = null;
  }

  /**
   * The buffer window is centred on FilePos, and any overlap with the previous window is moved
   * down and kept.
   */
  protected final boolean PreBuffer() {
    // find offset to read into buffer
    int offset = FilePos - buffer.length / 2;
    if( offset < 0 ) offset = 0;

    // try: copy part of buffer that stays valid
    int l = Length - offset;
    if( l > buffer.length ) l = buffer.length;
    int bufPos = 0;
    int todo = l;
    if( offset >= bufferOffset ) {
      int k = offset - bufferOffset;
      int n = bufferSize - k;
      if( n > 0 ) {
        System.arraycopy( buffer, k, buffer, 0, n );
        bufPos = n;
        todo -= n;
      }
    }
    bufferSize = l;
    bufferOffset = offset;

    // read bytes into buffer
    if( todo > 0 ) {
      try {
        int bo = bufferOffset + bufPos; // buffer offset excluding recycled data
        // Each part holds 32768 bytes, so offset 70000 maps to part 2, position 4464.
        int streamIndexWanted = bo / 32768;
        int streamPosWanted = bo - streamIndexWanted * 32768;
        // A stream cannot go backwards, so a different part or an earlier position means
        // reopening.
        if( streamIndex != streamIndexWanted || streamPosWanted < streamPos ) {
          // need next stream part, close current (obsolete)
          is.close();
          // open wanted stream
          streamIndex = streamIndexWanted;
          streamPos = 0;
          is = openFilePart( streamIndex );
        }

        // seek to wanted position
        while( streamPosWanted > streamPos ) {
          long skipped = is.skip( streamPosWanted - streamPos );
          if( skipped <= 0 ) throw new IOException();
          streamPos += (int)skipped;
        }

        // read up to end of current stream part
        int n = 32768 - streamPosWanted;
        if( n > todo ) n = todo;
        streamPos += n;
        todo -= n;
        while( n > 0 ) {
          int m = is.read( buffer, bufPos, n );
          if( m < 0 ) throw new IOException();
          bufPos += m;
          n -= m;
        }

        // read next stream part if needed
        if( todo > 0 ) {
          is.close();
          streamIndex = streamIndexWanted + 1;
          streamPos = todo;
          is = openFilePart( streamIndex );
          while( todo > 0 ) {
            int m = is.read( buffer, bufPos, todo );
            if( m < 0 ) throw new IOException();
            bufPos += m;
            todo -= m;
          }
        }        
      }
      catch( Exception e ) {
        // A part that fails or ends early leaves no window to use.
        InvalidateBuffer();
        return ( false );
      }
    }
    return ( true );
  }

  public static final boolean isResourceFile2( String fileName ) {
    return ( fileName.startsWith( "resource2:" ) );
  }
}
