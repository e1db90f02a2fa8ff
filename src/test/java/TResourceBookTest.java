/*
 * Writes book resources into target/test-classes and reads them back through TMyResourceFile and
 * through TMyResourceFile2, for which resource2:/name uses parts written as name0.txt and
 * name1.txt. The tests cover a book split at the 32768-byte window and rereading from behind the
 * window. They also cover a first part too short to fill its place and a one-byte book.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

public class TResourceBookTest {

  /**
   * Writes a resource into the test classes' folder, which is on the classpath.
   */
  static void WriteResource( String name, byte[] b, int off, int len ) throws Exception {
    // FileOutputStream does not create directories, so the folder must already exist.
    FileOutputStream out = new FileOutputStream( new File( "target/test-classes", name ) );
    out.write( b, off, len );
    out.close();
  }

  @Test
  public void TwoPartBookReadsWholeAndAgainFromBehindTheWindow() throws Exception {
    byte[] book = new byte[40000];
    // The i / 251 term shifts the pattern every 251 bytes, so bytes taken from a wrong offset are
    // unlikely to match.
    for( int i = 0; i < book.length; i++ ) book[i] = (byte)( i * 7 + i / 251 );
    // The first part is exactly one 32768-byte window, and the second holds the remaining 7232.
    WriteResource( "two0.txt", book, 0, 32768 );
    WriteResource( "two1.txt", book, 32768, book.length - 32768 );
    TMyResourceFile2 file = new TMyResourceFile2( "resource2:/two" );
    // Length is the sum of the parts: 32768 + 7232 = 40000.
    assertEquals( book.length, file.Length );
    byte[] read = new byte[book.length];
    assertEquals( book.length, file.Read( read, 0, book.length ) );
    assertArrayEquals( book, read );

    // Any 32768-byte window that reaches byte 39999 starts at 7232 or later, so position 100 lies
    // behind it and must be refilled from part 0.
    file.FilePos = 100;
    byte[] again = new byte[50];
    assertEquals( 50, file.Read( again, 0, 50 ) );
    for( int i = 0; i < 50; i++ ) assertEquals( book[100 + i], again[i] );
    file.Close();
  }

  @Test
  public void ShortFirstPartStopsTheRead() throws Exception {
    byte[] part = new byte[100];
    WriteResource( "short0.txt", part, 0, 100 );
    WriteResource( "short1.txt", part, 0, 100 );
    // The first part holds 100 bytes instead of a full 32768, and the expected 0 shows the read
    // refuses the book rather than returning what it has.
    assertEquals( 0, new TMyResourceFile2( "resource2:/short" ).Read( new byte[200], 0, 200 ) );
  }

  @Test
  public void OneByteBookHasLengthOne() throws Exception {
    byte[] x = { 'x' };
    WriteResource( "one.txt", x, 0, 1 );
    // one.txt serves TMyResourceFile, and one0.txt is the single part of resource2:/one.
    WriteResource( "one0.txt", x, 0, 1 );
    TMyPrebufferedFile[] files = { TMyResourceFile.Open( "resource:/one.txt" ),
      new TMyResourceFile2( "resource2:/one" ) };
    for( int i = 0; i < files.length; i++ ) {
      // Two bytes are asked for, so the result of 1 shows that Read stops at Length.
      byte[] read = new byte[2];
      assertEquals( 1, files[i].Length );
      assertEquals( 1, files[i].Read( read, 0, 2 ) );
      assertEquals( 'x', read[0] );
    }
  }
}
