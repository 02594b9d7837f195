/*
 * Converts bytes to numbers; toShort reads the first two bytes big-endian.
 */
package cn.ixrira.data.pkg.trade;

/**
 * 字节转换工具
 */
public class ByteUtils {
	
	public static short toShort(byte[] b) {
		return (short) (((b[0] & 0xff) << 8) | (b[1] & 0xff));
	}
	
}
