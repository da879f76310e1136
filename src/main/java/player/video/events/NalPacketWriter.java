package player.video.events;

import parser.ByteArrayReader;

public final class NalPacketWriter {
  // Reads a length-prefixed unit and returns it behind the 4-byte prefix held in h_2.c.
  public static byte[] prependStartCode(ByteArrayReader buffer) {
    final int size = buffer.readLength();
    final int start = buffer.position;
    buffer.skipBytes(size);
    byte[] data = (byte[]) buffer.data;
    byte[] out = new byte[size + 4];
    System.arraycopy(com.bumptech.glide.h_2.c, 0, out, 0, 4);
    System.arraycopy(data, start, out, 4, size);
    return out;
  }
}
