/*
 * Draws and measures text in a device system font, converting byte text through
 * MIDlet1.CPMan.Encode with the font's case, accent and code-page settings before each draw or
 * width call. The constructor picks the font and resolves the color indexes through
 * hxshared.STDCOLORSLIST. Right-to-left text first goes through TCPMan.ReverseR2L and is then
 * drawn one character at a time.
 */
import javax.microedition.lcdui.Graphics;

public class TMyStdFont extends TMyFont {
  private javax.microedition.lcdui.Font StdFont;

  public TMyStdFont(
    final int style,
    final int size,
    final int Id,
    final byte UpperCase,
    final boolean NoAccents,
    final byte CodePage,
    final boolean Negative,
    final int TextColor,
    final int BackgroundColor ) throws Exception {

    type = 0;
    this.CodePage = CodePage;
    this.UpperCase = UpperCase;
    this.Negative = Negative;
    this.NoAccents = NoAccents;
    this.Id = Id;
    supportsNegative = true;

    StdFont = javax.microedition.lcdui.Font.getFont(
      javax.microedition.lcdui.Font.FACE_SYSTEM, style, size );
    this.height = (byte)( StdFont.getHeight() );

    // Negative swaps the two indexes, so with TextColor 1 and BackgroundColor 0 the text is drawn
    // in STDCOLORSLIST[0].
    if( Negative ) {
      this.textColor = hxshared.STDCOLORSLIST[BackgroundColor];
      this.backgroundColor = hxshared.STDCOLORSLIST[TextColor];
    }
    else {
      this.textColor = hxshared.STDCOLORSLIST[TextColor];
      this.backgroundColor = hxshared.STDCOLORSLIST[BackgroundColor];
    }
  }

  public void DrawText(
    final Graphics g, final int x, final int y, final String s ) {
    // Draws the whole string left to right, without the Kanji extension.
    DrawText( g, x, y, hxshared.StringToByteArray( s ), 0, s.length(), false, false );
  }

  public void DrawText(
    final Graphics g, final int x, int y, final byte[] s,
    final int offs, final int len, final boolean KanjiExtension, final boolean right2left) {
        int newX = x;
        // Returning here, before the font or color is set, leaves the Graphics state untouched
        // when there is nothing to draw.
        if( len == 0 ) return;
        byte[] orderedBytes = right2left ? TCPMan.ReverseR2L( s, offs, len ) : s;


        g.setFont(StdFont);
        if( Negative )
          g.setGrayScale( 255 );
        else
          g.setGrayScale( 0 );
        g.setColor( textColor );

        if (!right2left) {
            g.drawString(MIDlet1.CPMan.Encode( UpperCase, NoAccents, CodePage, orderedBytes, offs,
                                   len, KanjiExtension ), newX, y, Graphics.TOP + Graphics.LEFT);
        }
        else { //right to left
            String str =MIDlet1.CPMan.Encode( UpperCase, NoAccents, CodePage, orderedBytes, offs,
                                   len, KanjiExtension );
            int length = str.length();
            // Each character is drawn at newX, which then grows by that character's width, so the
            // characters are laid out in the order of the encoded string.
            for (int i =0 ; i < length ; i++ ) {
                char ch = str.charAt(i);
                g.drawChar(ch, newX, y, Graphics.TOP + Graphics.LEFT);
                newX += StdFont.charWidth(ch);
              }
        }
    }

  public int TextWidth( final byte[] s, int len ) {
    // Zero length gives width 0 without encoding anything.
    if( len == 0 ) return ( 0 );
    return ( StdFont.stringWidth(
      MIDlet1.CPMan.Encode( UpperCase, NoAccents, CodePage, s, 0, len, false ) ) );
  }

  public int TextWidth( final String s) {
      if( s.length() == 0 ) return ( 0 );
      return ( StdFont.stringWidth(
        MIDlet1.CPMan.Encode( UpperCase, NoAccents, CodePage, hxshared.StringToByteArray(s), 0, s.length(), false ) ) );
    }


  /**
   * Wraps the byte in a one-element array so its width reflects the same case, accent and
   * code-page mapping used when drawing.
   */
  public int CharWidth( byte c ) {
    byte[] symbol = new byte[1];
    symbol[0] = c;
    return ( StdFont.stringWidth(
      MIDlet1.CPMan.Encode( UpperCase, NoAccents, CodePage, symbol, 0, 1, false ) ) );
  }
}
