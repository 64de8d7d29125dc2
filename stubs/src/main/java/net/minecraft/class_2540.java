// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. PacketByteBuf: the plain and var-int reads and writes the mod calls.
package net.minecraft;


public class class_2540 {
    private byte[] data;
    private int readIndex, writeIndex;

    public class_2540() { this(new byte[0]); }
    /**
     * Copies the given array, while the game's buffer wraps a Netty ByteBuf instead of holding
     * bytes itself.
     */
    public class_2540(byte[] bytes) { data = bytes.clone(); writeIndex = bytes.length; }

    private void put(int b) {
        if (writeIndex == data.length) data = java.util.Arrays.copyOf(data, Math.max(16, data.length * 2));
        data[writeIndex++] = (byte) b;
    }
    private byte get() {
        if (readIndex >= writeIndex) throw new IndexOutOfBoundsException("read past the end of the buffer");
        return data[readIndex++];
    }

    public class_2540 writeByte(int b) { put(b); return this; }
    public byte readByte() { return get(); }
    public class_2540 writeBoolean(boolean b) { put(b ? 1 : 0); return this; }
    public boolean readBoolean() { return get() != 0; }
    public class_2540 writeInt(int v) { for (int s = 24; s >= 0; s -= 8) put(v >>> s); return this; }
    public int readInt() { int v = 0; for (int i = 0; i < 4; i++) v = (v << 8) | (get() & 0xFF); return v; }
    public class_2540 writeFloat(float f) { return writeInt(Float.floatToIntBits(f)); }
    public float readFloat() { return Float.intBitsToFloat(readInt()); }

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) { put((value & 0x7F) | 0x80); value >>>= 7; }
        put(value);
        return this;
    }
    public int method_10816() {
        int value = 0, shift = 0;
        byte b;
        do {
            b = get();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 0x80) != 0);
        return value;
    }

    public int readableBytes() { return writeIndex - readIndex; }
    /** The written bytes, as they cross the connection. */
    public byte[] copyBytes() { return java.util.Arrays.copyOfRange(data, readIndex, writeIndex); }
}
