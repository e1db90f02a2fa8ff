/*
 * Loads a whole book into memory when the MIDlet starts, then pages through it on a canvas.
 * startApp chooses a file class from the form of the File attribute and reads every byte into
 * Text. It builds the font and the kanji and right-to-left flags from numeric JAD attributes
 * through Setting, then shows TBookCanvas. Any failure shows an error Alert instead. The canvas
 * shares Text, BookFont, KanjiExtension and RightToLeft with the MIDlet. paint stores in Next
 * where the page ended, and keyPressed turns that into the next Top.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class MIDlet1 extends MIDlet {

  /**
   * Replaced with a new instance on every startApp.
   */
  public static TCPMan CPMan;

  private byte[] Text;
  private TMyStdFont BookFont;
  private boolean KanjiExtension;
  private boolean RightToLeft;

  /**
   * Opens the book that the JAD attribute File names and shows it in the JAD's font settings.
   */
  public void startApp() {
    CPMan = new TCPMan();
    String file = getAppProperty( "File" );
    // A missing attribute becomes an empty name, so the type checks and the Alert text get a
    // string rather than null.
    if( file == null ) file = "";
    try {
      TMyPrebufferedFile book;
      if( TMyResourceFile2.isResourceFile2( file ) ) book = new TMyResourceFile2( file );
      else if( TMyResourceFile.IsResourceFile( file ) ) book = TMyResourceFile.Open( file );
      else throw new Exception( "" );
      Text = new byte[book.Length];
      int read = book.Read( Text, 0, book.Length );
      book.Close();
      // The length is checked after Close, so the book is closed either way, and a short read
      // reaches the Alert instead of showing a partial book.
      if( read < book.Length ) throw new Exception( "" );
      BookFont = new TMyStdFont( Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0,
        (byte)Setting( "UpperCase" ), Setting( "NoAccents" ) != 0, (byte)Setting( "CodePage" ),
        Setting( "Negative" ) != 0, 0, 1 );
      KanjiExtension = Setting( "KanjiExtension" ) != 0;
      RightToLeft = Setting( "RightToLeft" ) != 0;
      Display.getDisplay( this ).setCurrent( new TBookCanvas() );
    }
    catch( Exception e ) {
      // Also reached when Setting throws NumberFormatException for an attribute that is not a
      // number.
      Display.getDisplay( this ).setCurrent(
        new Alert( "Book", "Cannot open " + file, null, AlertType.ERROR ) );
    }
  }

  public void pauseApp() {
  }

  public void destroyApp( boolean unconditional ) {
  }

  /**
   * A number from the JAD; an absent one is 0.
   */
  private int Setting( String name ) {
    String value = getAppProperty( name );
    // trim lets values with surrounding spaces parse; any other non-numeric value throws.
    return ( value == null ) ? 0 : Integer.parseInt( value.trim() );
  }

  /**
   * Shows a page of the book from Top; a key press shows the next page, after the last the first.
   */
  class TBookCanvas extends Canvas {

    private int Top;
    private int Next;

    /**
     * A lone '\r' is not a line end and is measured and drawn like any other byte; only "\n" and
     * "\r\n" end a line.
     */
    private boolean LineEnd( int i ) {
      return ( Text[i] == '\n'
        || Text[i] == '\r' && i + 1 < Text.length && Text[i + 1] == '\n' );
    }

    protected void paint( Graphics g ) {
      int w = getWidth();
      g.setColor( BookFont.backgroundColor );
      g.fillRect( 0, 0, w, getHeight() );
      int p = Top;
      // Only whole lines are drawn: with a height of 20 and a screen of 100, lines at y 0, 20, 40,
      // 60 and 80 fit, which makes five.
      for( int y = 0; p < Text.length && y + BookFont.height <= getHeight();
        y += BookFont.height ) {
        // a line runs to its '\n', wrapped before the byte that would pass the width
        int e = p;
        int lineWidth = 0;
        while( e < Text.length && !LineEnd( e ) ) {
          int cw = BookFont.CharWidth( Text[e] );
          // The e > p test puts at least one byte on every line, so a byte wider than the screen
          // still advances p and the loop ends.
          if( e > p && lineWidth + cw > w ) break;
          lineWidth += cw;
          e++;
        }
        // Right-to-left lines are right-aligned, for example starting at 240 - 90 = 150 for a
        // 90-pixel line on a 240-pixel screen.
        BookFont.DrawText( g, RightToLeft ? w - lineWidth : 0, y, Text, p, e - p,
          KanjiExtension, RightToLeft );
        // Skips the terminator, two bytes for "\r\n", so the next line starts after it; a line
        // broken by width has no terminator to skip.
        if( e < Text.length && LineEnd( e ) ) e += ( Text[e] == '\r' ) ? 2 : 1;
        p = e;
      }
      // Next is the first byte not shown, and equals Text.length once the last page fits.
      Next = p;
    }

    protected void keyPressed( int keyCode ) {
      // After the last page Next equals Text.length, so paging wraps to 0.
      Top = ( Next < Text.length ) ? Next : 0;
      repaint();
    }
  }
}
