package com.yx.corelib.model;

import java.util.Vector;

/** A protocol function's reply: a header with the success byte, and a body of bytes. */
public class ProtocolData {
    public static final byte SUCCESS = 0x01;

    private Header header = new Header();
    private Body body = new Body();

    public boolean isSucess() {
        return header.getSuccess() == SUCCESS;
    }

    public Header getHeader() {
        return header;
    }

    public Body getBody() {
        return body;
    }

    public static class Header {
        private byte success;

        public byte getSuccess() {
            return success;
        }

        public void setSuccess(byte success) {
            this.success = success;
        }
    }

    /** The reply bytes: two length bytes, high first, then the payload. */
    public static class Body {
        private Vector<Byte> vectorValue = new Vector<Byte>();

        public Vector<Byte> getVectorValue() {
            return vectorValue;
        }

        public void setVectorValue(Vector<Byte> vectorValue) {
            this.vectorValue = vectorValue;
        }
    }
}
