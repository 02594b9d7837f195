package com.gallenia.libs.network.packet;

import java.io.DataOutputStream;
import java.io.OutputStream;

/**
 * Big-endian writer for packet headers and bodies; callers hand it a ByteArrayOutputStream and
 * read the bytes back from that stream.
 */
public class PacketWriter extends DataOutputStream {

	public PacketWriter(OutputStream out) {
		super(out);
	}
}
