/*
 * Tries a list of ImageHeaderParsers in order and returns the first answer that is not a miss: an
 * orientation other than -1, or an ImageType other than UNKNOWN. The source is an InputStream, a
 * ByteBuffer or one of the descriptor readers in this package. Between parsers the source is
 * restored by reset to a mark, by rewinding the buffer or by the reader's own rewind, so each
 * parser sees the data from the start. An empty parser list returns the miss value at once.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class c_2 {

  public static int a(List<ImageHeaderParser> parsers, InputStream is,
      final ArrayPool byteArrayPool) throws IOException {
    if (is == null) {
      return -1;
    }

    // Each parser needs the header bytes replayed from the same point, so streams that cannot mark
    // are wrapped in a pool-backed buffered stream first.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }

    // 5 MiB mark limit
    is.mark(5242880);

    // The mark is set once before the loop; under the InputStream contract a parser that reads
    // past the limit may leave reset unable to return to it.
    final int parsersSize = parsers.size();
    for (int i = 0; i < parsersSize; i++) {
      ImageHeaderParser parser = parsers.get(i);
      int orientation;
      try {
        orientation = parser.getOrientation(is, byteArrayPool);
      } finally {
        // Reset in finally leaves the stream at the mark even when a parser throws; the exception
        // still propagates and stops the loop.
        is.reset();
      }
      // For example, if the first parser returns -1 and the second returns 3, the result is 3 and
      // later parsers are never asked.
      if (orientation != -1) {
        return orientation;
      }
    }

    return -1;
  }

  /**
   * The reader must be a b_2 instance, because it is cast before use; each call rewinds and
   * reopens the descriptor through b_2.a.
   */
  public static int b(List<ImageHeaderParser> parsers, a_2 reader)
      throws IOException {
    final int parsersSize = parsers.size();
    for (int i = 0; i < parsersSize; i++) {
      ImageHeaderParser parser = parsers.get(i);
      int orientation = ((com.bumptech.glide.load.b_2) reader).a(parser);
      if (orientation != -1) {
        return orientation;
      }
    }

    return -1;
  }

  public static ImageType c(List<ImageHeaderParser> parsers, InputStream is,
      final ArrayPool byteArrayPool) throws IOException {
    if (is == null) {
      return ImageType.UNKNOWN;
    }

    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }

    // 5 MiB mark limit
    is.mark(5242880);

    final int parsersSize = parsers.size();
    for (int i = 0; i < parsersSize; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageType type;
      try {
        type = parser.getType(is);
      } finally {
        is.reset();
      }
      if (type != ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageType.UNKNOWN;
  }

  public static ImageType d(List<ImageHeaderParser> parsers, ByteBuffer buffer)
      throws IOException {
    if (buffer == null) {
      return ImageType.UNKNOWN;
    }

    final int parsersSize = parsers.size();
    for (int i = 0; i < parsersSize; i++) {
      ImageHeaderParser parser = parsers.get(i);
      final ImageType type;
      try {
        type = parser.getType(buffer);
      } finally {
        // Restores the buffer for the next parser even when getType throws.
        ByteBufferUtil.rewind(buffer);
      }
      if (type != ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageType.UNKNOWN;
  }

  /**
   * The reader must be an a_2 instance, because it is cast before use.
   */
  public static ImageType e(List<ImageHeaderParser> parsers, b_2 reader)
      throws IOException {
    final int parsersSize = parsers.size();
    for (int i = 0; i < parsersSize; i++) {
      ImageHeaderParser parser = parsers.get(i);
      ImageType type = ((com.bumptech.glide.load.a_2) reader).a(parser);
      if (type != ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageType.UNKNOWN;
  }

  // Implemented by the reader that yields an orientation.
  public interface a_2 {
  }

  // Implemented by the reader that yields an image type.
  public interface b_2 {
  }
}
