import java.io.InputStream;

public class TMyStreamFile extends TMyPrebufferedFile {

  /**
   * GetStream must return a stream positioned at the start, because a backward seek reopens the
   * stream and counts up from zero.
   */
  public interface TStreamProvider {
    public InputStream GetStream() throws Exception;
    public void FreeStream( InputStream stream );
    public void Free();
  }

  private TStreamProvider StreamProvider;
  private int streamPos;
  private InputStream is;
  private int progress = -1;
  private boolean AbortUnpacking;
  private boolean bSupportAbort;

  public TMyStreamFile( String fileName, TStreamProvider StreamProvider,
    boolean bSupportAbort ) throws Exception {
    super( fileName, true );

    // determine length
    this.StreamProvider = StreamProvider;
    this.bSupportAbort = bSupportAbort;

    hxshared.gc();

    // The provider is freed on every constructor failure before throwing.
    try {
      is = StreamProvider.GetStream();
    }
    catch( Exception e1 ) {
      StreamProvider.Free();
      throw new Exception( "" );
    }
    streamPos = 0;
    Length = is.available();
    // A reported size under 2 means an unknown length, so the whole stream is read to count it
    // from 0; streamPos then sits at the end.
    if( Length < 2 ) {
      Length = 0;
      try {
        while( true ) { // unknown length, read until EOF
          int m = is.read( buffer, 0, buffer.length );
          if( m < 0 ) m = 0;
          Length += m;
          if( m <= 0 ) break;
        }
        streamPos = Length;
      }
      catch( Exception e ) {
        StreamProvider.FreeStream( is );
        StreamProvider.Free();
        throw new Exception( "" );
      }
    }
    }

  public void Close() {
    StreamProvider.FreeStream( is );
    StreamProvider.Free();
    buffer = null;
  }

  public void AbortReadOperation() {
    AbortUnpacking = true;
  }

  /**
   * Returns false when aborted. Progress runs from 0 to 70, so 35000 of 50000 bytes gives 49.
   */
  private final boolean SeekStreamToOffset( int offset ) throws Exception {
    // Clears any abort request left over from an earlier call.
    AbortUnpacking = false;

    // seek to requested position
    if( streamPos > offset ) {
      // close stream to seek back -> reopen
      StreamProvider.FreeStream( is );
      is = StreamProvider.GetStream();
      streamPos = 0;
    }
    while( streamPos < offset ) {
      if( bSupportAbort && AbortUnpacking ) {
        AbortUnpacking = false;
        progress = -1;
        return ( false );
      }
      else if( bSupportAbort ) {
        progress = ( streamPos * 70 ) / offset;
      }
      int toSkip = offset - streamPos;
      int m = is.read( buffer, 0, ( toSkip < buffer.length ) ? toSkip
        : buffer.length );
      if( m < 0 ) throw new Exception( "" );
      streamPos += m;
      }
    AbortUnpacking = false;
    progress = -1;
    return ( true );
  }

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
        if( SeekStreamToOffset( bufferOffset + bufPos ) ) {
          streamPos += todo;
          while( todo > 0 ) {
            int m = is.read( buffer, bufPos, todo );
            if( m < 0 ) throw new Exception( "" );
            bufPos += m;
            todo -= m;
          }
          return ( true );
        }
        else {
          // After an abort the partly filled window is dropped so it is not used.
          InvalidateBuffer();
          return ( false );
        }
      }
      catch( Exception e ) {
        // A stream that fails or ends early leaves no window to use.
        InvalidateBuffer();
        return ( false );
      }
    }
    return ( true );
  }

}
