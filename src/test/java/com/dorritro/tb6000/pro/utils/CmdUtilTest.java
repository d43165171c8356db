package com.dorritro.tb6000.pro.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The frame rules of the tester protocol: header, length and complement, command, XOR check. */
public class CmdUtilTest {

    private static byte xorOf(byte[] frame) {
        byte check = 0;
        for (int i = 2; i < frame.length - 1; i++) {
            check ^= frame[i];
        }
        return check;
    }

    @Test
    public void commandWithoutParametersIsNineBytes() {
        byte[] frame = CmdUtil.assembleCmd(CmdUtil.GET_VERSION);
        assertArrayEquals(new byte[]{0x55, (byte) 0xaa, 0x00, 0x07, (byte) 0xff, (byte) 0xf8,
                (byte) 0xff, 0x01, (byte) 0xfe}, frame);
    }

    @Test
    public void parametersFollowTheCommandAndCountInTheLength() {
        byte[] frame = CmdUtil.SET_START_CHARGE(new byte[]{0x01, 0x02});
        assertEquals(11, frame.length);
        assertEquals(9, frame[3]);
        assertEquals((byte) 0xff, (byte) (frame[3] ^ frame[5]));
        assertEquals((byte) 0xbf, frame[6]);
        assertEquals(0x0b, frame[7]);
        assertEquals(0x01, frame[8]);
        assertEquals(0x02, frame[9]);
        assertEquals(xorOf(frame), frame[10]);
    }

    @Test
    public void firmwareCrcIsCcittFalse() {
        assertEquals((short) 0x29b1, CRCTool.caculate("123456789".getBytes()));
        assertEquals((short) 0xffff, CRCTool.caculate(new byte[0]));
    }
}
