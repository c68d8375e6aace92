package com.jieli.jl_bt_ota.tool.data_handler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jieli.jl_bt_ota.model.base.BasePacket;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** The OTA link reads RCSP frames out of the byte chunks the earbuds send. */
public class RcspParserTest {

  private static byte[] frame(int status, int sn, byte... params) {
    return RcspParser.packSendPacket(new BasePacket().setType(0).setOpCode(0xE3).setStatus(status)
        .setOpCodeSn(sn).setParamData(params));
  }

  @Test
  public void framesSplitOverChunksAreJoinedAndJunkIsSkipped() {
    byte[] reply = frame(0, 7, (byte) 0x01, (byte) 0x02);
    assertArrayEquals(new byte[] {(byte) 0xFE, (byte) 0xDC, (byte) 0xBA, 0x00, (byte) 0xE3, 0, 4, 0, 7, 1, 2,
        (byte) 0xEF}, reply);

    RcspParser parser = new RcspParser();
    // junk, then the first half of the frame: nothing yet
    byte[] chunk1 = new byte[] {0x11, (byte) 0xFE, 0x22, reply[0], reply[1], reply[2], reply[3], reply[4]};
    assertTrue(parser.findPacketData(512, chunk1).isEmpty());
    // the rest of it, then a whole second frame with a false head and junk in between
    byte[] second = frame(1, 8);
    byte[] chunk2 = concat(Arrays.copyOfRange(reply, 5, reply.length),
        new byte[] {(byte) 0xFE, (byte) 0xDC, (byte) 0xBA, 0x00, 0x01, 0x7F, 0x7F, 0x33}, second);
    ArrayList<BasePacket> packets = parser.findPacketData(512, chunk2);

    assertEquals(2, packets.size());
    BasePacket p = packets.get(0);
    assertEquals(0xE3, p.getOpCode());
    assertEquals(7, p.getOpCodeSn());
    assertEquals(0, p.getStatus());
    assertArrayEquals(new byte[] {1, 2}, p.getParamData());
    assertEquals(8, packets.get(1).getOpCodeSn());
    assertEquals(1, packets.get(1).getStatus());
    assertEquals(0, packets.get(1).getParamData().length);
  }

  private static byte[] concat(byte[]... parts) {
    int n = 0;
    for (byte[] p : parts) n += p.length;
    byte[] out = new byte[n];
    int at = 0;
    for (byte[] p : parts) {
      System.arraycopy(p, 0, out, at, p.length);
      at += p.length;
    }
    return out;
  }
}
