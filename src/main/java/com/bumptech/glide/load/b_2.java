package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;

import pools.BufferPool;
import streams.PooledBufferedInputStream;

public final class b_2 implements c_2.a_2 {

  public final ParcelFileDescriptorRewinder a;
  public final BufferPool b;

  public b_2(ParcelFileDescriptorRewinder rewinder, BufferPool arrayPool) {
    this.a = rewinder;
    this.b = arrayPool;
  }

  /**
   * Same steps as the type reader: a new stream per call, released on every exit, then the
   * rewinder's a() is called once more. The pool is also handed to the parser.
   */
  public final int a(ImageHeaderParser parser) throws IOException {
    PooledBufferedInputStream inputStream = null;
    try {
      inputStream = new PooledBufferedInputStream(new FileInputStream(a.a().getFileDescriptor()), b);
      return parser.getOrientation(inputStream, b);
    } finally {
      if (inputStream != null) {
        inputStream.release();
      }
      a.a();
    }
  }
}
