/*
 * Builds the byte frames for each device command. Every command starts from a two-byte code
 * constant, and the builder methods append any parameters through ByteUtil.byteMerger. assembleCmd
 * then wraps the result in a frame with a 0x55 0xAA header, a length byte, its complement and an
 * XOR check byte. The builders return a new array on each call and keep no fields of their own,
 * though REBOOT also sets BluetoothManager.iSReset. getSumCmd appends the same kind of XOR check
 * to a byte sequence that is already built, and the last two helpers turn bytes into Base64 text
 * and into an int.
 */
package com.dorritro.tb6000.pro.utils;

import android.util.Base64;

import com.dorritro.ble.BluetoothManager;
import com.dorritro.framework.ByteUtil;

public class CmdUtil {
    /**
     * assembleCmd copies each two-byte code into bytes 6 and 7 of the frame, ahead of any
     * parameters that a builder appends.
     */
    public static final byte[] FLOAT_ELE_TEST = {(byte) 0xDE, 0x01};
    public static final byte[] BATTERY_TEST = {(byte) 0xDE, 0x02};
    public static final byte[] BATTERY_TEST_MODEL = {(byte) 0xEE, 0x03};
    public static final byte[] CRANKING_TEST = {(byte) 0xDE, 0x03};
    public static final byte[] RIPPLE_TEST = {(byte) 0xDE, 0x05};
    public static final byte[] CHARGE_LOAD_TEST = {(byte) 0xDE, 0x06};
    public static final byte[] CHARGE_NOLOAD_TEST = {(byte) 0xDE, 0x07};
    public static final byte[] REBOOT = {(byte) 0xDF, 0x01};
    public static final byte[] BATTERY_PARAMS = {(byte) 0xEE, 0x01};
    public static final byte[] SET_FUNCTION = {(byte) 0xef, 0x02};
    public static final byte[] SET_RANDOM = {(byte) 0xef, 0x03};
    public static final byte[] SET_MODLE = {(byte) 0xef, 0x04};
    public static final byte[] SET_MAXIMUM = {(byte) 0xef, 0x06};
    public static final byte[] GET_BT_NAME = {(byte) 0xfc, 0x01};
    public static final byte[] GET_BT_MAC = {(byte) 0xfc, 0x02};
    public static final byte[] GET_BATTERY_PARAMS = {(byte) 0xfe, 0x01};
    public static final byte[] GET_CLIP_STATE = {(byte) 0xfe, 0x02};
    public static final byte[] GET_BATTERY_V = {(byte) 0xfe, 0x03};
    public static final byte[] GET_BATTERY_INFO = {(byte) 0xfe, 0x04};
    public static final byte[] GET_CHARGE_STEP = {(byte) 0xfe, 0x05};

    /**
     * The short-named builders MODULE_STATE, VERSION, SN, RANDOM and BOOT_VERSION below read the
     * codes in this 0xff group.
     */
    public static final byte[] GET_MODULE_STATE = {(byte) 0xff, 0x00};
    public static final byte[] GET_VERSION = {(byte) 0xff, 0x01};
    public static final byte[] GET_SN = {(byte) 0xff, 0x02};
    public static final byte[] GET_RANDOM = {(byte) 0xff, 0x03};
    public static final byte[] GET_BOOT_VERSION = {(byte) 0xff, 0x04};
    public static final byte[] SET_TIME_STAMP = {(byte) 0xbf, 0x10};
    public static final byte[] SET_TIME_STAMP_START = {(byte) 0xbf, 0x11};
    public static final byte[] GET_VARIOUS_STATE = {(byte) 0xbf, 0x00};
    public static final byte[] SET_CHARGING_MODE = {(byte) 0xbf, 0x05};
    public static final byte[] SET_CHARGING_TIME = {(byte) 0xbf, 0x06};
    public static final byte[] SET_RESTORE_CHARGING = {(byte) 0xbf, 0x07};
    public static final byte[] GET_TIME = {(byte) 0xbf, 0x08};
    public static final byte[] SET_START_CHARGE = {(byte) 0xbf, 0x0b};
    public static final byte[] SET_FUNCTION_MODE = {(byte) 0xbf, 0x04};
    public static final byte[] SET_DIY_MODE = {(byte) 0xbf, 0x09};
    public static final byte[] SET_END_CHARGING = {(byte) 0xbf, 0x0c};
    public static final byte[] SET_END_DATA = {(byte) 0xbf, 0x13};
    public static final byte[] GET_HISTORICAL_RECORD = {(byte) 0xbf, 0x0d};
    public static final byte[] GET_HISTORICAL_RECORD_START = {(byte) 0xbf, 0x0f};
    public static final byte[] SET_DELETE_HISTORICAL = {(byte) 0xbf, 0x14};
    public static final byte[] SET_VERSION_TB = {(byte) 0xbf, 0x15};
    public static final byte[] SET_UPDATE = {(byte) 0xcf, 0x01};
    public static final byte[] UPGRADE_PACKAGE = {(byte) 0xcf, 0x02};
    public static final byte[] UPGRADE_COMPLETE = {(byte) 0xcf, 0x03};

    /**
     * SET_NEW_UPDATE, UPGRADE_NEW_PACKAGE, UPGRADE_NEW_COMPLETE and UPGRADE_BOOT use these 0xbf
     * 0x21 to 0x24 codes. They are a separate set from the 0xcf codes that SET_UPDATE,
     * UPGRADE_PACKAGE and UPGRADE_COMPLETE use.
     */
    public static final byte[] SET_NEW_UPDATE = {(byte) 0xbf, 0x21};
    public static final byte[] UPGRADE_NEW_PACKAGE = {(byte) 0xbf, 0x22};
    public static final byte[] UPGRADE_NEW_COMPLETE = {(byte) 0xbf, 0x23};
    public static final byte[] UPGRADE_BOOT = {(byte) 0xbf, 0x24};
    public static final byte[] CRANKING_TEST_START = {(byte) 0xDE, 0x10};
    public static final byte[] CRANKING_TEST_RESULT = {(byte) 0xDE, 0x11};


    /**
     * send cranking test result
     *
     * @param minCranking
     * @param maxCranking
     * @param crankResults
     * @return
     */
    public static byte[] SEND_CRANKING_TEST_RESULT(byte[] minCranking, byte[] maxCranking, byte[] crankResults) {
        byte[] sender = new byte[0];
        // ByteUtil.byteMerger combines the code with the three caller arrays in the order min,
        // max, results, and assembleCmd frames the combined bytes.
        byte[] sender1 = ByteUtil.byteMerger(new byte[][]{CRANKING_TEST_RESULT, minCranking, maxCranking, crankResults});
        sender = assembleCmd(sender1);
        return sender;
    }

    /**
     * Takes no parameters, so the frame is only the 0xDE 0x10 code plus 7 framing bytes, 9 bytes
     * in all.
     */
    public static byte[] SEND_CRANKING_TEST_START() {
        byte[] sender = new byte[0];
        sender = assembleCmd(CRANKING_TEST_START);
        return sender;
    }

    /**
     * The method and the field share the name UPGRADE_BOOT. Inside the call Java resolves the bare
     * name as the byte array field, so the frame carries the 0xbf 0x24 code.
     */
    public static byte[] UPGRADE_BOOT() {
        byte[] sender = new byte[0];
        sender = assembleCmd(UPGRADE_BOOT);
        return sender;
    }

    /**
     * set upgrade data
     *
     * @param data
     * @return
     */
    public static byte[] SET_NEW_UPDATE(byte[] data) {
        byte[] sender = new byte[0];
        // The data is appended after the code. With at most 248 bytes of data, the frame length
        // still fits the single length byte that assembleCmd writes.
        byte[] sender1 = ByteUtil.byteMerger(new byte[][]{SET_NEW_UPDATE, data});
        sender = assembleCmd(sender1);
        return sender;
    }

    /**
     * upgrade newversion data
     *
     * @param data
     * @return
     */
    public static byte[] UPGRADE_NEW_PACKAGE(byte[] data) {
        byte[] sender = new byte[0];
        // Same framing as SET_NEW_UPDATE, but with code 0xbf 0x22. How data is split into packages
        // is left to the caller.
        byte[] sender1 = ByteUtil.byteMerger(new byte[][]{UPGRADE_NEW_PACKAGE, data});
        sender = assembleCmd(sender1);
        return sender;
    }

    /**
     * end upgrade newversion
     *
     * @param data
     * @return
     */
    public static byte[] UPGRADE_NEW_COMPLETE(byte[] data) {
        byte[] sender = new byte[0];
        // Closes the 0xbf upgrade sequence with code 0xbf 0x23 followed by the caller's bytes.
        byte[] sender1 = ByteUtil.byteMerger(new byte[][]{UPGRADE_NEW_COMPLETE, data});
        sender = assembleCmd(sender1);
        return sender;
    }

    /**
     * set upgrade data
     *
     * @param data
     * @return
     */
    public static byte[] SET_UPDATE(byte[] data) {
        byte[] sender = new byte[0];
        // Opens the older 0xcf upgrade sequence; UPGRADE_PACKAGE and UPGRADE_COMPLETE below
        // continue it.
        byte[] sender1 = ByteUtil.byteMerger(new byte[][]{SET_UPDATE, data});
        sender = assembleCmd(sender1);
        return sender;
    }

    /**
     * restore charging
     *
     * @param data
     * @return
     */
    public static byte[] SET_RESTORE_CHARGING(byte[] data) {
        byte[] sender = new byte[0];
        byte[] sender1 = ByteUtil.byteMerger(new byte[][]{SET_RESTORE_CHARGING, data});
        sender = assembleCmd(sender1);
        return sender;
    }

    /**
     * get time
     *
     * @return
     */
    public static byte[] GET_TIME() {
        byte[] sender = new byte[0];
        // A pure query with no data: the frame is 9 bytes, with 0xbf 0x08 at bytes 6 and 7.
        sender = assembleCmd(GET_TIME);
        return sender;
    }

    /**
     * upgrade data
     *
     * @param data
     * @return
     */
    public static byte[] UPGRADE_PACKAGE(byte[] data) {
        byte[] sender = new byte[0];
        byte[] sender1 = ByteUtil.byteMerger(new byte[][]{UPGRADE_PACKAGE, data});
        sender = assembleCmd(sender1);
        return sender;
    }

    /**
     * set custom pattern
     *
     * @param data
     * @return
     */
    public static byte[] SET_DIY_MODE(byte[] data) {
        byte[] sender = new byte[0];
        // The custom-mode bytes go in after the code exactly as the caller built them; this class
        // does not validate them.
        byte[] sender1 = ByteUtil.byteMerger(new byte[][]{SET_DIY_MODE, data});
        sender = assembleCmd(sender1);
        return sender;
    }

    /**
     * end upgrade data
     *
     * @param data
     * @return
     */
    public static byte[] UPGRADE_COMPLETE(byte[] data) {
        byte[] sender = new byte[0];
        byte[] sender1 = ByteUtil.byteMerger(new byte[][]{UPGRADE_COMPLETE, data});
        sender = assembleCmd(sender1);
        return sender;
    }

    /**
     * set function mode
     *
     * @param data
     * @return
     */
    public static byte[] SET_FUNCTION_MODE(int data) {
        // The int goes to ByteUtil.byteMerger's int overload, so that overload decides how many
        // bytes it takes on the wire.
        byte[] sender = assembleCmd(ByteUtil.byteMerger(SET_FUNCTION_MODE, data));
        return sender;
    }

    /**
     * set charging mode
     *
     * @param data
     * @return
     */
    public static byte[] SET_CHARGING_MODE(int data) {
        byte[] sender = assembleCmd(ByteUtil.byteMerger(SET_CHARGING_MODE, data));
        return sender;
    }

    /**
     * set charging time
     *
     * @param data
     * @return
     */
    public static byte[] SET_CHARGING_TIME(byte[] data) {
        byte[] sender = new byte[0];
        // Unlike SET_CHARGING_MODE, this builder takes raw bytes, so the caller fixes their
        // encoding.
        byte[] sender1 = ByteUtil.byteMerger(new byte[][]{SET_CHARGING_TIME, data});
        sender = assembleCmd(sender1);
        return sender;
    }

    /**
     * start charging instruction
     *
     * @param data
     * @return
     */
    public static byte[] SET_START_CHARGE(byte[] data) {
        byte[] sender = new byte[0];
        byte[] sender1 = ByteUtil.byteMerger(new byte[][]{SET_START_CHARGE, data});
        sender = assembleCmd(sender1);
        return sender;
    }

    /**
     * start charging instruction
     *
     * @param data
     * @return
     */
    public static byte[] SET_START_CHARGE(int data) {
        // Uses the same code as the byte[] overload above, but hands an int to ByteUtil.byteMerger
        // instead of appending raw bytes.
        byte[] sender = assembleCmd(ByteUtil.byteMerger(SET_START_CHARGE, data));
        return sender;
    }

    /**
     * start read historical records
     *
     * @return
     */
    public static byte[] GET_HISTORICAL_RECORD_START() {
        byte[] sender = new byte[0];
        // GET_HISTORICAL_RECORD_START sends 0xbf 0x0f and GET_HISTORICAL_RECORD sends 0xbf 0x0d.
        // Neither adds parameters.
        sender = assembleCmd(GET_HISTORICAL_RECORD_START);
        return sender;
    }

    /**
     * set Delete Historical data
     *
     * @return
     */
    public static byte[] SET_DELETE_HISTORICAL() {
        byte[] sender = new byte[0];
        sender = assembleCmd(SET_DELETE_HISTORICAL);
        return sender;
    }

    /**
     * read historical records
     *
     * @return
     */
    public static byte[] GET_HISTORICAL_RECORD() {
        byte[] sender = new byte[0];
        sender = assembleCmd(GET_HISTORICAL_RECORD);
        return sender;
    }

    public static byte[] MODULE_STATE() {
        return assembleCmd(GET_MODULE_STATE);
    }

    public static byte[] VERSION() {
        return assembleCmd(GET_VERSION);
    }

    /**
     * set the box version name to correspond to the app
     *
     * @return
     */
    public static byte[] SET_VERSION_TB() {
        // Sends only the 0xbf 0x15 code; no version text is attached in this frame.
        return assembleCmd(SET_VERSION_TB);
    }

    /**
     * read the serial number
     *
     * @return
     */
    public static byte[] SN() {
        return assembleCmd(GET_SN);
    }

    /**
     * Terminates the charge instruction
     *
     * @return
     */
    public static byte[] SET_END_CHARGING(byte[] data) {
        byte[] sender = new byte[0];
        // Uses code 0xbf 0x0c and appends the caller's bytes unchanged.
        byte[] sender1 = ByteUtil.byteMerger(new byte[][]{SET_END_CHARGING, data});
        sender = assembleCmd(sender1);
        return sender;
    }

    /**
     * set end the characteristic data
     *
     * @return
     */
    public static byte[] SET_END_Data() {
        // Sends the bare 0xbf 0x13 code.
        return assembleCmd(SET_END_DATA);
    }

    public static byte[] SET_RANDOM(String data) {
        // The String goes to ByteUtil.byteMerger's String overload, which decides how the text
        // becomes bytes.
        byte[] sender = assembleCmd(ByteUtil.byteMerger(SET_RANDOM, data));
        return sender;
    }

    public static byte[] SET_TIME_STAMP(String data1, String data, String data2) {
        byte[] sender = assembleCmd(ByteUtil.byteMerger(SET_RANDOM, data1, data, data2));
        return sender;
    }

    public static byte[] SET_TIME_STAMP_START() {
        // Sends the bare 0xbf 0x11 code, with no timestamp data.
        byte[] sender = assembleCmd(SET_TIME_STAMP_START);
        return sender;

    }

    public static byte[] GET_VARIOUS_STATE() {
        byte[] sender = assembleCmd(GET_VARIOUS_STATE);
        return sender;

    }

    public static byte[] SET_TIME(byte[] data) {
        byte[] sender = new byte[0];
        // Puts the raw time bytes after the 0xbf 0x10 code.
        byte[] sender1 = ByteUtil.byteMerger(new byte[][]{SET_TIME_STAMP, data});
        sender = assembleCmd(sender1);
        return sender;
    }

    public static byte[] SET_MAXIMUM(String data1, String data2) {
        // The two strings are passed to ByteUtil.byteMerger in the order data1, then data2, after
        // code 0xef 0x06.
        byte[] sender = assembleCmd(ByteUtil.byteMerger(SET_MAXIMUM, data1, data2));
        return sender;
    }

    public static byte[] SET_FUNCTION(int data) {
        byte[] sender = assembleCmd(ByteUtil.byteMerger(SET_FUNCTION, data));
        return sender;
    }

    public static byte[] RANDOM() {
        byte[] sender = assembleCmd(GET_RANDOM);
        return sender;
    }


    public static byte[] BOOT_VERSION() {
        return assembleCmd(GET_BOOT_VERSION);
    }

    public static byte[] GET_BATTERY_PARAMS() {
        return assembleCmd(GET_BATTERY_PARAMS);
    }

    public static byte[] BATTERY_V(int data) {
        // Although the code is in the GET_ group, this request carries an int parameter after 0xfe
        // 0x03.
        byte[] sender = assembleCmd(ByteUtil.byteMerger(GET_BATTERY_V, data));
        return sender;
    }

    public static byte[] BT_NAME() {
        return assembleCmd(GET_BT_NAME);
    }

    public static byte[] BT_MAC() {
        return assembleCmd(GET_BT_MAC);
    }

    public static byte[] CLIP() {
        return assembleCmd(GET_CLIP_STATE);
    }

    public static byte[] INFO() {
        return assembleCmd(GET_BATTERY_INFO);
    }

    public static byte[] GET_CHARGE_STEP() {
        return assembleCmd(GET_CHARGE_STEP);

    }

    public static byte[] SET_MODLE(int data) {
        byte[] sender = assembleCmd(ByteUtil.byteMerger(SET_MODLE, data));
        return sender;
    }


    public static byte[] SET_BATTERY_PARAMS(int type, int ah, int count) {
        // The three ints go to ByteUtil.byteMerger in the order type, ah, count, after code 0xEE
        // 0x01.
        byte[] sender = assembleCmd(ByteUtil.byteMerger(BATTERY_PARAMS, type, ah, count));

        return sender;
    }


    public static byte[] BATTERY_TEST() {
        return assembleCmd(BATTERY_TEST);
    }

    /**
     * setting batteryType
     *
     * @param batteryType
     * @return
     */
    public static byte[] BATTERY_TEST_MODEL(int batteryType) {
        // Sends code 0xEE 0x03 followed by batteryType, encoded by ByteUtil.byteMerger's int
        // overload.
        byte[] sender = assembleCmd(ByteUtil.byteMerger(BATTERY_TEST_MODEL, batteryType));
        return sender;
    }

    public static byte[] RIPPLE_TEST() {
        return assembleCmd(RIPPLE_TEST);
    }

    public static byte[] BATTERY_NOLOAD() {
        return assembleCmd(CHARGE_NOLOAD_TEST);
    }

    public static byte[] BATTERY_LOAD() {
        return assembleCmd(CHARGE_LOAD_TEST);
    }

    public static byte[] CRANKING_TEST() {
        return assembleCmd(CRANKING_TEST);
    }


    /**
     * tb6000 reboot
     *
     * @return
     */
    public static byte[] REBOOT() {
        // The flag is set as soon as the frame is built, so calling this method changes
        // BluetoothManager state even if the bytes are never sent.
        BluetoothManager.iSReset = true;
        return assembleCmd(REBOOT);
    }


    /**
     * Frame layout: 0x55, 0xAA, length high, length low, 0xFF, complement of length low, command
     * bytes, check. For GET_VERSION {0xFF, 0x01} this gives 55 AA 00 07 FF F8 FF 01 FE.
     */
    public static byte[] assembleCmd(byte[] cmd) {
        // The 7 extra bytes are 2 header, 2 length, 1 reserve, 1 complement and 1 check byte. A
        // null cmd throws NullPointerException here.
        byte[] sender = new byte[cmd.length + 7];
        sender[0] = (byte) 0x55;
        sender[1] = (byte) 0xaa;
        sender[2] = (byte) 0x00; // data length high
        // The length counts every byte after the two header bytes, so a 2-byte code gives 9 - 2 =
        // 7. The cast keeps only the low eight bits, so past 255 the value wraps while byte 2
        // stays 0.
        sender[3] = (byte) (sender.length - 2); // data length low
        sender[4] = (byte) 0xff; // reserve
        // Bytes 3 and 5 always XOR to 0xFF; for example, length 0x07 gives 0xF8.
        sender[5] = (byte) ~sender[3];
        for (int i = 0; i < cmd.length; i++) {
            sender[6 + i] = cmd[i];
        }

        // XOR check over everything after the 0x55 0xaa header
        byte check = 0;
        // The loop stops one short of the end so the check slot itself stays out of the XOR. For
        // the GET_VERSION frame, 00^07^FF^F8^FF^01 = FE.
        for (int i = 2; i < sender.length - 1; i++) {
            check ^= sender[i];
        }
        sender[sender.length - 1] = check;
        return sender;
    }

    /**
     * calculate check value
     *
     * @param cmd
     * @return
     */
    public static byte[] getSumCmd(byte[] cmd) {
        // Returns a copy one byte longer, with the XOR of cmd[2] onward in the last slot. {0x55,
        // 0xAA, 0x01, 0x02} gives a check of 0x03, and an empty cmd returns {0}.
        byte[] bytes = new byte[cmd.length + 1];
        byte total = 0;
        for (int i = 0; i < cmd.length; i++) {
            bytes[i] = cmd[i];
            if (i >= 2) {
                total ^= cmd[i];
            }
        }
        bytes[bytes.length - 1] = total;
        return bytes;
    }

    /**
     * base64 encoding
     *
     * @param b
     * @return
     */
    public static String base64Byte2String(byte[] b) {
        // Android's Base64.DEFAULT wraps long output and ends it with a newline, so the result
        // carries line breaks.
        String strRet = Base64.encodeToString(b, Base64.DEFAULT);
        return strRet;

    }

    /**
     * Data unit conversion
     *
     * @param src
     * @return
     */
    public static int getInteger(byte src) {
        int value = 0;
        // The byte's signed decimal text is read as hexadecimal. A byte of 25 becomes the text
        // "25", which parses to 0x25 = 37, and a byte of -1 parses to -1.
        return value = Integer.valueOf(String.valueOf(src), 16);
    }


}
