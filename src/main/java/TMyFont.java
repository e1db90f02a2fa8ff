/*
 * Declares the drawing and measuring interface that the reader's fonts implement, plus public
 * settings that callers read directly, as MIDlet1 reads height and backgroundColor.
 */
import javax.microedition.lcdui.Graphics;

public abstract class TMyFont {

  public int type;
  public int Id;
  public byte CodePage;
  public byte UpperCase;
  public boolean NoAccents;
  public boolean Negative;
  public boolean supportsNegative;
  public byte height;
  public int textColor;
  public int backgroundColor;

  public abstract void DrawText( Graphics g, int x, int y, String s );

  public abstract void DrawText( Graphics g, int x, int y, byte[] s, int offs, int len,
    boolean KanjiExtension, boolean right2left );

  public abstract int TextWidth( byte[] s, int len );

  public abstract int TextWidth( String s );

  public abstract int CharWidth( byte c );
}
