/*
 * Runs MIDlet1 in a headless emulator and checks rendering by painting into an off-screen Image
 * and counting the pixels of one colour. StartExample starts the example book once for the class
 * and keeps the shown Displayable in Shown, which the canvas test casts to TBookCanvas. The font
 * tests build TMyStdFont directly and need no running MIDlet. MIDlet1AlertTest also uses Start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class MIDlet1Test {

  /**
   * Starts MIDlet1 headless with the JAD and waits for what it shows.
   */
  static Displayable Start( String jad ) throws Exception {
    Headless.main( new String[] { "--appclassloader", "system", "MIDlet1", "--propertiesjad",
      jad } );
    Display display = Display.getDisplay( MIDletBridge.getCurrentMIDlet() );
    // Polls at most 200 times at 50 ms, about ten seconds, because the MIDlet may set its screen
    // after Headless.main returns; a timeout returns null.
    for( int i = 0; i < 200 && display.getCurrent() == null; i++ ) Thread.sleep( 50 );
    return ( display.getCurrent() );
  }

  static int CountPixels( Image image, int rgb ) {
    int[] pixels = new int[image.getWidth() * image.getHeight()];
    image.getRGB( pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight() );
    int n = 0;
    // getRGB gives ARGB values, so the alpha byte is masked off before comparing.
    for( int i = 0; i < pixels.length; i++ ) if( ( pixels[i] & 0xFFFFFF ) == rgb ) n++;
    return ( n );
  }

  private static Displayable Shown;

  @BeforeClass
  public static void StartExample() throws Exception {
    Shown = Start( "example/book.jad" );
  }

  @Test
  public void StartShowsTheExampleBookWhiteOnBlack() {
    MIDlet1.TBookCanvas canvas = (MIDlet1.TBookCanvas)Shown;
    Image image = Image.createImage( canvas.getWidth(), canvas.getHeight() );
    // Paints directly into the image's Graphics, so the result does not depend on the emulator's
    // screen refresh.
    canvas.paint( image.getGraphics() );
    assertTrue( CountPixels( image, 0xFFFFFF ) > 0 );
    // More than half black means the background fills the screen while the text covers only part
    // of it.
    assertTrue( CountPixels( image, 0x000000 ) > image.getWidth() * image.getHeight() / 2 );
  }

  @Test
  public void NegativeFontDrawsWhiteOnBlack() throws Exception {
    TMyStdFont font = new TMyStdFont( Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0, (byte)0, false,
      (byte)0, true, 0, 1 );
    Image image = Image.createImage( 100, 30 );
    Graphics g = image.getGraphics();
    g.setColor( font.backgroundColor );
    g.fillRect( 0, 0, 100, 30 );
    font.DrawText( g, 0, 0, "Text" );
    // A negative font's background is black, and the white pixel count shows the text drawn in the
    // opposite colour.
    assertEquals( 0x000000, font.backgroundColor );
    assertTrue( CountPixels( image, 0xFFFFFF ) > 0 );
  }

  @Test
  public void WidthsFollowTheEncodingRules() throws Exception {
    TMyStdFont plain = new TMyStdFont( Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0, (byte)0, false,
      (byte)0, false, 0, 1 );
    TMyStdFont upper = new TMyStdFont( Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0, (byte)1, false,
      (byte)0, false, 0, 1 );
    // upper-cased, "ß" is "SS"
    assertNotEquals( plain.TextWidth( "SS" ), plain.TextWidth( "ß" ) );
    // upper has UpperCase 1, so the text is upper-cased before it is measured.
    assertEquals( plain.TextWidth( "SS" ), upper.TextWidth( "ß" ) );
    // In code page 0, ISO-8859-1, byte 0xDF is "ß", so the byte path decodes through the same
    // rules before measuring.
    assertEquals( plain.TextWidth( "SS" ), upper.TextWidth( new byte[] { (byte)0xDF }, 1 ) );
    // A single byte can measure as two letters once it is upper-cased.
    assertEquals( plain.TextWidth( "SS" ), upper.CharWidth( (byte)0xDF ) );
  }
}
