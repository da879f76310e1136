package player.video.events;

import com.google.android.exoplayer2.util.ParsableByteArray;

public final class NalPacketWriter {
  // Reads a length-prefixed unit and returns it behind the 4-byte start code NalUnitUtil.NAL_START_CODE.
  public static byte[] prependStartCode(ParsableByteArray buffer) {
    final int size = buffer.readUnsignedShort();
    final int start = buffer.getPosition();
    buffer.skipBytes(size);
    byte[] data = buffer.getData();
    byte[] out = new byte[size + 4];
    System.arraycopy(com.google.android.exoplayer2.util.NalUnitUtil.NAL_START_CODE, 0, out, 0, 4);
    System.arraycopy(data, start, out, 4, size);
    return out;
  }
}
