/*
 * Reads the orientation of a file held by a ParcelFileDescriptorRewinder, using one
 * ImageHeaderParser per call; c_2.b loops over the parsers with it.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class b_2 implements c_2.a_2 {

  public final ParcelFileDescriptorRewinder a;
  public final ArrayPool b;

  public b_2(ParcelFileDescriptorRewinder rewinder, ArrayPool arrayPool) {
    this.a = rewinder;
    this.b = arrayPool;
  }

  public final int a(ImageHeaderParser parser) throws IOException {
    RecyclableBufferedInputStream inputStream = null;
    try {
      inputStream = new RecyclableBufferedInputStream(new FileInputStream(a.rewindAndGet().getFileDescriptor()), b);
      // The same ArrayPool backs the buffered stream and is also passed to the parser.
      return parser.getOrientation(inputStream, b);
    } finally {
      if (inputStream != null) {
        inputStream.release();
      }
      // Rewinds in finally, whether or not getOrientation threw, so the next call finds the
      // descriptor rewound.
      a.rewindAndGet();
    }
  }
}
