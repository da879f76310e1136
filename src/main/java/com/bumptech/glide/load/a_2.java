/*
 * Reports the image type of a file held by a ParcelFileDescriptorRewinder. It wraps the descriptor
 * in a pooled buffered stream and asks a single ImageHeaderParser; c_2.e calls a once per parser
 * until one recognises the type.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class a_2 implements c_2.b_2 {

  public final ParcelFileDescriptorRewinder a;
  public final ArrayPool b;

  public a_2(ParcelFileDescriptorRewinder rewinder, ArrayPool arrayPool) {
    this.a = rewinder;
    this.b = arrayPool;
  }

  public final ImageType a(ImageHeaderParser parser) throws IOException {
    RecyclableBufferedInputStream inputStream = null;
    try {
      inputStream = new RecyclableBufferedInputStream(new FileInputStream(a.rewindAndGet().getFileDescriptor()), b);
      return parser.getType(inputStream);
    } finally {
      if (inputStream != null) {
        inputStream.release();
      }
      // Runs in finally, after the stream's buffer has gone back to the pool, so the descriptor is
      // rewound again even when getType throws.
      a.rewindAndGet();
    }
  }
}
