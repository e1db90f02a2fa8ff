/**
 * Turns book bytes into displayable strings. Encode decodes a byte range with the code page at
 * CODEPAGES[CodePage], or with Shift_JIS, and falls back to one char per byte when decoding
 * throws. It then optionally maps accented letters to plain ones through the parallel ACCENTED and
 * PLAIN strings and upper-cases the result. ReverseR2L returns a reordered copy for right-to-left
 * text and leaves the caller's array unchanged.
 */
public class TCPMan {

  /**
   * Indexed by CodePage.
   */
  private static final String[] CODEPAGES = { "ISO-8859-1", "windows-1250", "windows-1251",
    "windows-1252", "windows-1253", "windows-1254", "windows-1255", "windows-1256",
    "windows-1257" };

  /**
   * The accented Latin letters of those code pages, each with its plain letter at the same index.
   */
  private static final String ACCENTED = "ÀÁÂÃÄÅĀĂĄàáâãäåāăąÇĆČçćčĎĐÐďđÈÉÊËĒĖĘĚèéêëēėęěĞĢğģ"
    + "ÌÍÎÏĪĮİìíîïīįıĶķĹĻĽŁĺļľłŃŅŇÑńņňñÒÓÔÕÖŌŐØòóôõöōőøŔŖŘŕŗřŚŞŠśşšŢŤţť"
    + "ÙÚÛÜŪŮŰŲùúûüūůűųÝŸýÿŹŻŽźżž";
  /**
   * Must keep the same length and order as ACCENTED, because a letter's index in ACCENTED is read
   * back from PLAIN.
   */
  private static final String PLAIN = "AAAAAAAAAaaaaaaaaaCCCcccDDDddEEEEEEEEeeeeeeeeGGgg"
    + "IIIIIIIiiiiiiiKkLLLLllllNNNNnnnnOOOOOOOOooooooooRRRrrrSSSsssTTtt"
    + "UUUUUUUUuuuuuuuuYYyyZZZzzz";

  /**
   * The text of len bytes from offs in the code page CodePage indexes, or in Shift_JIS with
   * KanjiExtension; one byte to a char where the VM lacks that encoding.
   */
  public String Encode( byte UpperCase, boolean NoAccents, byte CodePage, byte[] s, int offs,
    int len, boolean KanjiExtension ) {
    String r;
    try {
      // A CodePage outside the array, negative included, throws an index exception and also lands
      // in the byte-per-char fallback.
      r = new String( s, offs, len, KanjiExtension ? "Shift_JIS" : CODEPAGES[CodePage] );
    }
    catch( Exception e ) {
      char[] c = new char[len];
      // The & 0xFF keeps bytes above 127 positive, so byte 0xE8 becomes U+00E8 and not U+FFE8.
      for( int i = 0; i < len; i++ ) c[i] = (char)( s[offs + i] & 0xFF );
      r = new String( c );
    }
    if( NoAccents ) {
      char[] c = r.toCharArray();
      for( int i = 0; i < c.length; i++ ) {
        // Accent stripping works on decoded chars, so it applies to whatever the code page or
        // fallback produced.
        int k = ACCENTED.indexOf( c[i] );
        if( k >= 0 ) c[i] = PLAIN.charAt( k );
      }
      r = new String( c );
    }
    // Upper-casing runs last and can lengthen the text, as "ß" becomes "SS".
    if( UpperCase != 0 ) r = r.toUpperCase();
    return ( r );
  }

  /**
   * A copy of s with the len bytes from offs in reverse order.
   */
  public static byte[] ReverseR2L( byte[] s, int offs, int len ) {
    byte[] r = new byte[s.length];
    System.arraycopy( s, 0, r, 0, s.length );
    // For s {1,2,3,4,5}, offs 1 and len 3: r[1]=s[3]=4, r[2]=s[2]=3, r[3]=s[1]=2, giving
    // {1,4,3,2,5}; a range past the end throws.
    for( int i = 0; i < len; i++ ) r[offs + i] = s[offs + len - 1 - i];
    return ( r );
  }
}
