/*
 * Checks that Encode decodes by code page and Shift_JIS and applies accent stripping and
 * upper-casing, and that ReverseR2L reverses only its range and returns a copy.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TCPManTest {

  private final TCPMan CPMan = new TCPMan();

  private String Encode( int UpperCase, boolean NoAccents, int CodePage, int[] bytes,
    boolean KanjiExtension ) {
    // Pads one zero byte on each side, so a wrong offs or len would pull a zero into the result.
    byte[] s = new byte[bytes.length + 2];
    for( int i = 0; i < bytes.length; i++ ) s[i + 1] = (byte)bytes[i];
    return ( CPMan.Encode( (byte)UpperCase, NoAccents, (byte)CodePage, s, 1, bytes.length,
      KanjiExtension ) );
  }

  @Test
  public void CodePageNoAccentsAndUpperCase() {
    int[] text = { 0xE8, 0xE9, 0xB3, 'a' };
    assertEquals( "èé³a", Encode( 0, false, 0, text, false ) );
    // Byte 0xE8 is "è" in ISO-8859-1 but "č" in windows-1250, and 0xB3 is "³" against "ł".
    assertEquals( "čéła", Encode( 0, false, 1, text, false ) );
    assertEquals( "cela", Encode( 0, true, 1, text, false ) );
    assertEquals( "ČÉŁA", Encode( 1, false, 1, text, false ) );
    assertEquals( "CELA", Encode( 1, true, 1, text, false ) );
  }

  @Test
  public void KanjiExtensionDecodesShiftJis() {
    // KanjiExtension takes precedence over CodePage 1.
    assertEquals( "日本a", Encode( 0, false, 1, new int[] { 0x93, 0xFA, 0x96, 0x7B, 'a' }, true ) );
  }

  @Test
  public void ReverseR2LReversesOnlyTheRange() {
    byte[] s = { 1, 2, 3, 4, 5 };
    assertArrayEquals( new byte[] { 1, 4, 3, 2, 5 }, TCPMan.ReverseR2L( s, 1, 3 ) );
    assertArrayEquals( new byte[] { 1, 2, 3, 4, 5 }, s );
  }
}
