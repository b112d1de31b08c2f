// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): a byte buffer written on one side and read on the other.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writerIndex;
    private int readerIndex;

    public int readableBytes() { return writerIndex - readerIndex; }

    public FriendlyByteBuf writeByte(int value) {
        if (writerIndex == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        return bytes[readerIndex++];
    }

    public FriendlyByteBuf writeBoolean(boolean value) { return writeByte(value ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }

    public FriendlyByteBuf writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) writeByte(value >>> shift);
        return this;
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) value = value << 8 | (readByte() & 0xFF);
        return value;
    }

    public FriendlyByteBuf writeLong(long value) {
        writeInt((int) (value >>> 32));
        return writeInt((int) value);
    }

    public long readLong() { return (long) readInt() << 32 | (readInt() & 0xFFFFFFFFL); }

    public FriendlyByteBuf writeDouble(double value) { return writeLong(Double.doubleToLongBits(value)); }
    public double readDouble() { return Double.longBitsToDouble(readLong()); }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    /**
     * There is no length limit here: bytes are read until one lacks the high bit, whereas the game
     * rejects a VarInt longer than five bytes.
     */
    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    /** UTF-8 bytes after their count as a VarInt. */
    public FriendlyByteBuf writeUtf(String value) {
        byte[] utf = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(utf.length);
        for (byte b : utf) writeByte(b);
        return this;
    }

    /**
     * No length cap applies here, unlike the game, which by default rejects strings over 32767
     * characters.
     */
    public String readUtf() {
        int length = readVarInt();
        if (length > readableBytes()) throw new IndexOutOfBoundsException("String longer than the buffer");
        String value = new String(bytes, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        return value;
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) { return writeLong(pos.asLong()); }
    public BlockPos readBlockPos() { return BlockPos.of(readLong()); }
}
