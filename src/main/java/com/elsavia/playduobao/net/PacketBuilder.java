package com.elsavia.playduobao.net;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Splits a reply into its header and body: a 4-byte big-endian header code, then the UTF-8 JSON
 * body (a ServerReply).
 */
public class PacketBuilder {

    public static class Header {
        public int code;

        @Override
        public String toString() {
            return "code: " + code;
        }
    }

    public static class ParsedPacket {
        public Header header;
        public byte[] body;
    }

    /**
     * Throws ResponseException when the reply is too short to hold the header.
     */
    public static ParsedPacket parsePacket(Context context, byte[] data) throws ResponseErrors.ResponseException {
        if (data == null || data.length < 4) {
            throw new ResponseErrors.ResponseException();
        }

        ParsedPacket packet = new ParsedPacket();
        packet.header = new Header();
        packet.header.code = ByteBuffer.wrap(data, 0, 4).getInt();
        packet.body = Arrays.copyOfRange(data, 4, data.length);
        return packet;
    }
}
