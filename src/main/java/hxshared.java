/**
 * Small shared helpers: a two-colour palette, a garbage-collection call, and a string-to-bytes
 * conversion that keeps each char's low byte.
 */
public class hxshared {

  /**
   * RGB colours: 0 black, 1 white.
   */
  public static final int[] STDCOLORSLIST = { 0x000000, 0xFFFFFF };

  public static void gc() {
    System.gc();
  }

  /**
   * One byte per char, its low eight bits.
   */
  public static byte[] StringToByteArray( String s ) {
    byte[] b = new byte[s.length()];
    for( int i = 0; i < b.length; i++ ) b[i] = (byte)s.charAt( i );
    return ( b );
  }
}
