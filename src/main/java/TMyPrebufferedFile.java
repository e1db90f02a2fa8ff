/**
 * Base for book files that read through a buffer window: buffer holds bufferSize bytes that start
 * at file offset bufferOffset. Read copies from the window while FilePos stays inside it, and
 * calls the subclass's PreBuffer to move the window otherwise. InvalidateBuffer empties the window
 * so that the next Read refills it.
 */
public abstract class TMyPrebufferedFile {

  protected String fileName;
  protected byte[] buffer;
  protected int bufferOffset;
  protected int bufferSize;
  public int Length;
  public int FilePos;

  /**
   * The window is 32768 bytes at most, so TMyResourceFile2 fills it from two parts at most.
   */
  public TMyPrebufferedFile( String fileName, boolean bCreateBuffer ) {
    this.fileName = fileName;
    if( bCreateBuffer ) buffer = new byte[32768];
  }

  public abstract void Close();

  protected abstract boolean PreBuffer();

  protected final void InvalidateBuffer() {
    bufferSize = 0;
  }

  /**
   * Copies from FilePos on, refilling the window whenever FilePos leaves it; stops at Length or
   * when PreBuffer aborts or fails, and returns how many bytes were copied.
   */
  public int Read( byte[] b, int off, int len ) {
    int done = 0;
    while( done < len && FilePos < Length ) {
      // With bufferSize 0 every position misses, which is how InvalidateBuffer forces a refill.
      if( FilePos < bufferOffset || FilePos >= bufferOffset + bufferSize ) {
        if( !PreBuffer() ) break;
      }
      int n = bufferOffset + bufferSize - FilePos;
      // For a window over 0..32768, FilePos 32000 and 1000 bytes wanted, n is 768 first, then a
      // refill supplies the other 232.
      if( n > len - done ) n = len - done;
      System.arraycopy( buffer, FilePos - bufferOffset, b, off + done, n );
      FilePos += n;
      done += n;
    }
    return ( done );
  }
}
