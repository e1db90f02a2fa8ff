/**
 * Recognises names that start with "resource:" and opens them as stream files on the rest of the
 * name, without abort support.
 */
public final class TMyResourceFile {

  public static final TMyStreamFile Open ( String fileName ) throws Exception {
    return new TMyStreamFile(
      fileName,
      new TResourceStreamProvider(
        fileName.substring( 9 ) ),
      false );
  }
  
  public static final boolean IsResourceFile( String fileName ) {
    return fileName.startsWith( "resource:" );
  }
}
