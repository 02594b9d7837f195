/*
 * Computes a 32-bit table-driven checksum over a byte array. A static initializer fills a
 * 256-entry lookup table once, at class load. update folds each byte into a running register: it
 * indexes the table with the register's low byte XOR the input byte, then XORs that entry with the
 * register shifted right by eight bits. compute is update started from a zero register. The
 * register is the only state carried between bytes, so a buffer can be checksummed in pieces by
 * passing each call's result into the next update.
 */
package cn.ixrira.data.pkg.trade;

public class Crc32 {
	/**
	 * Shared by every call and filled only by the static block below. Each entry fits in 32 bits
	 * and is held in a long so it stays non-negative. Any write to this array changes every later
	 * result.
	 */
	static long[] crcTable = new long[256];
	static {
		// Every literal carries the L suffix. Without it, values with the top bit set, such as
		// 0xee0e612c, would be negative int constants that sign-extend to negative longs and put
		// bits above bit 31 into the register.
		crcTable[0] = 0x00000000L;
		crcTable[1] = 0x77073096L;
		crcTable[2] = 0xee0e612cL;
		crcTable[3] = 0x990951baL;
		crcTable[4] = 0x076dc419L;
		crcTable[5] = 0x706af48fL;
		crcTable[6] = 0xe963a535L;
		crcTable[7] = 0x9e6495a3L;
		crcTable[8] = 0x0edb8832L;
		crcTable[9] = 0x79dcb8a4L;
		crcTable[10] = 0xe0d5e91eL;
		crcTable[11] = 0x97d2d988L;
		crcTable[12] = 0x09b64c2bL;
		crcTable[13] = 0x7eb17cbdL;
		crcTable[14] = 0xe7b82d07L;
		crcTable[15] = 0x90bf1d91L;
		crcTable[16] = 0x1db71064L;
		crcTable[17] = 0x6ab020f2L;
		crcTable[18] = 0xf3b97148L;
		crcTable[19] = 0x84be41deL;
		crcTable[20] = 0x1adad47dL;
		crcTable[21] = 0x6ddde4ebL;
		crcTable[22] = 0xf4d4b551L;
		crcTable[23] = 0x83d385c7L;
		crcTable[24] = 0x136c9856L;
		crcTable[25] = 0x646ba8c0L;
		crcTable[26] = 0xfd62f97aL;
		crcTable[27] = 0x8a65c9ecL;
		crcTable[28] = 0x14015c4fL;
		crcTable[29] = 0x63066cd9L;
		crcTable[30] = 0xfa0f3d63L;
		crcTable[31] = 0x8d080df5L;
		crcTable[32] = 0x3b6e20c8L;
		crcTable[33] = 0x4c69105eL;
		crcTable[34] = 0xd56041e4L;
		crcTable[35] = 0xa2677172L;
		crcTable[36] = 0x3c03e4d1L;
		crcTable[37] = 0x4b04d447L;
		crcTable[38] = 0xd20d85fdL;
		crcTable[39] = 0xa50ab56bL;
		crcTable[40] = 0x35b5a8faL;
		crcTable[41] = 0x42b2986cL;
		crcTable[42] = 0xdbbbc9d6L;
		crcTable[43] = 0xacbcf940L;
		crcTable[44] = 0x32d86ce3L;
		crcTable[45] = 0x45df5c75L;
		crcTable[46] = 0xdcd60dcfL;
		crcTable[47] = 0xabd13d59L;
		crcTable[48] = 0x26d930acL;
		crcTable[49] = 0x51de003aL;
		crcTable[50] = 0xc8d75180L;
		crcTable[51] = 0xbfd06116L;
		crcTable[52] = 0x21b4f4b5L;
		crcTable[53] = 0x56b3c423L;
		crcTable[54] = 0xcfba9599L;
		crcTable[55] = 0xb8bda50fL;
		crcTable[56] = 0x2802b89eL;
		crcTable[57] = 0x5f058808L;
		crcTable[58] = 0xc60cd9b2L;
		crcTable[59] = 0xb10be924L;
		crcTable[60] = 0x2f6f7c87L;
		crcTable[61] = 0x58684c11L;
		crcTable[62] = 0xc1611dabL;
		crcTable[63] = 0xb6662d3dL;
		crcTable[64] = 0x76dc4190L;
		crcTable[65] = 0x01db7106L;
		crcTable[66] = 0x98d220bcL;
		crcTable[67] = 0xefd5102aL;
		crcTable[68] = 0x71b18589L;
		crcTable[69] = 0x06b6b51fL;
		crcTable[70] = 0x9fbfe4a5L;
		crcTable[71] = 0xe8b8d433L;
		crcTable[72] = 0x7807c9a2L;
		crcTable[73] = 0x0f00f934L;
		crcTable[74] = 0x9609a88eL;
		crcTable[75] = 0xe10e9818L;
		crcTable[76] = 0x7f6a0dbbL;
		crcTable[77] = 0x086d3d2dL;
		crcTable[78] = 0x91646c97L;
		crcTable[79] = 0xe6635c01L;
		crcTable[80] = 0x6b6b51f4L;
		crcTable[81] = 0x1c6c6162L;
		crcTable[82] = 0x856530d8L;
		crcTable[83] = 0xf262004eL;
		crcTable[84] = 0x6c0695edL;
		crcTable[85] = 0x1b01a57bL;
		crcTable[86] = 0x8208f4c1L;
		crcTable[87] = 0xf50fc457L;
		crcTable[88] = 0x65b0d9c6L;
		crcTable[89] = 0x12b7e950L;
		crcTable[90] = 0x8bbeb8eaL;
		crcTable[91] = 0xfcb9887cL;
		crcTable[92] = 0x62dd1ddfL;
		crcTable[93] = 0x15da2d49L;
		crcTable[94] = 0x8cd37cf3L;
		crcTable[95] = 0xfbd44c65L;
		crcTable[96] = 0x4db26158L;
		crcTable[97] = 0x3ab551ceL;
		crcTable[98] = 0xa3bc0074L;
		crcTable[99] = 0xd4bb30e2L;
		crcTable[100] = 0x4adfa541L;
		crcTable[101] = 0x3dd895d7L;
		crcTable[102] = 0xa4d1c46dL;
		crcTable[103] = 0xd3d6f4fbL;
		crcTable[104] = 0x4369e96aL;
		crcTable[105] = 0x346ed9fcL;
		crcTable[106] = 0xad678846L;
		crcTable[107] = 0xda60b8d0L;
		crcTable[108] = 0x44042d73L;
		crcTable[109] = 0x33031de5L;
		crcTable[110] = 0xaa0a4c5fL;
		crcTable[111] = 0xdd0d7cc9L;
		crcTable[112] = 0x5005713cL;
		crcTable[113] = 0x270241aaL;
		crcTable[114] = 0xbe0b1010L;
		crcTable[115] = 0xc90c2086L;
		crcTable[116] = 0x5768b525L;
		crcTable[117] = 0x206f85b3L;
		crcTable[118] = 0xb966d409L;
		crcTable[119] = 0xce61e49fL;
		crcTable[120] = 0x5edef90eL;
		crcTable[121] = 0x29d9c998L;
		crcTable[122] = 0xb0d09822L;
		crcTable[123] = 0xc7d7a8b4L;
		crcTable[124] = 0x59b33d17L;
		crcTable[125] = 0x2eb40d81L;
		crcTable[126] = 0xb7bd5c3bL;
		crcTable[127] = 0xc0ba6cadL;
		crcTable[128] = 0xedb88320L;
		crcTable[129] = 0x9abfb3b6L;
		crcTable[130] = 0x03b6e20cL;
		crcTable[131] = 0x74b1d29aL;
		crcTable[132] = 0xead54739L;
		crcTable[133] = 0x9dd277afL;
		crcTable[134] = 0x04db2615L;
		crcTable[135] = 0x73dc1683L;
		crcTable[136] = 0xe3630b12L;
		crcTable[137] = 0x94643b84L;
		crcTable[138] = 0x0d6d6a3eL;
		crcTable[139] = 0x7a6a5aa8L;
		crcTable[140] = 0xe40ecf0bL;
		crcTable[141] = 0x9309ff9dL;
		crcTable[142] = 0x0a00ae27L;
		crcTable[143] = 0x7d079eb1L;
		crcTable[144] = 0xf00f9344L;
		crcTable[145] = 0x8708a3d2L;
		crcTable[146] = 0x1e01f268L;
		crcTable[147] = 0x6906c2feL;
		crcTable[148] = 0xf762575dL;
		crcTable[149] = 0x806567cbL;
		crcTable[150] = 0x196c3671L;
		crcTable[151] = 0x6e6b06e7L;
		crcTable[152] = 0xfed41b76L;
		crcTable[153] = 0x89d32be0L;
		crcTable[154] = 0x10da7a5aL;
		crcTable[155] = 0x67dd4accL;
		crcTable[156] = 0xf9b9df6fL;
		crcTable[157] = 0x8ebeeff9L;
		crcTable[158] = 0x17b7be43L;
		crcTable[159] = 0x60b08ed5L;
		crcTable[160] = 0xd6d6a3e8L;
		crcTable[161] = 0xa1d1937eL;
		crcTable[162] = 0x38d8c2c4L;
		crcTable[163] = 0x4fdff252L;
		crcTable[164] = 0xd1bb67f1L;
		crcTable[165] = 0xa6bc5767L;
		crcTable[166] = 0x3fb506ddL;
		crcTable[167] = 0x48b2364bL;
		crcTable[168] = 0xd80d2bdaL;
		crcTable[169] = 0xaf0a1b4cL;
		crcTable[170] = 0x36034af6L;
		crcTable[171] = 0x41047a60L;
		crcTable[172] = 0xdf60efc3L;
		crcTable[173] = 0xa867df55L;
		crcTable[174] = 0x316e8eefL;
		crcTable[175] = 0x4669be79L;
		crcTable[176] = 0xcb61b38cL;
		crcTable[177] = 0xbc66831aL;
		crcTable[178] = 0x256fd2a0L;
		crcTable[179] = 0x5268e236L;
		crcTable[180] = 0xcc0c7795L;
		crcTable[181] = 0xbb0b4703L;
		crcTable[182] = 0x220216b9L;
		crcTable[183] = 0x5505262fL;
		crcTable[184] = 0xc5ba3bbeL;
		crcTable[185] = 0xb2bd0b28L;
		crcTable[186] = 0x2bb45a92L;
		crcTable[187] = 0x5cb36a04L;
		crcTable[188] = 0xc2d7ffa7L;
		crcTable[189] = 0xb5d0cf31L;
		crcTable[190] = 0x2cd99e8bL;
		crcTable[191] = 0x5bdeae1dL;
		crcTable[192] = 0x9b64c2b0L;
		crcTable[193] = 0xec63f226L;
		crcTable[194] = 0x756aa39cL;
		crcTable[195] = 0x026d930aL;
		crcTable[196] = 0x9c0906a9L;
		crcTable[197] = 0xeb0e363fL;
		crcTable[198] = 0x72076785L;
		crcTable[199] = 0x05005713L;
		crcTable[200] = 0x95bf4a82L;
		crcTable[201] = 0xe2b87a14L;
		crcTable[202] = 0x7bb12baeL;
		crcTable[203] = 0x0cb61b38L;
		crcTable[204] = 0x92d28e9bL;
		crcTable[205] = 0xe5d5be0dL;
		crcTable[206] = 0x7cdcefb7L;
		crcTable[207] = 0x0bdbdf21L;
		crcTable[208] = 0x86d3d2d4L;
		crcTable[209] = 0xf1d4e242L;
		crcTable[210] = 0x68ddb3f8L;
		crcTable[211] = 0x1fda836eL;
		crcTable[212] = 0x81be16cdL;
		crcTable[213] = 0xf6b9265bL;
		crcTable[214] = 0x6fb077e1L;
		crcTable[215] = 0x18b74777L;
		crcTable[216] = 0x88085ae6L;
		crcTable[217] = 0xff0f6a70L;
		crcTable[218] = 0x66063bcaL;
		crcTable[219] = 0x11010b5cL;
		crcTable[220] = 0x8f659effL;
		crcTable[221] = 0xf862ae69L;
		crcTable[222] = 0x616bffd3L;
		crcTable[223] = 0x166ccf45L;
		crcTable[224] = 0xa00ae278L;
		crcTable[225] = 0xd70dd2eeL;
		crcTable[226] = 0x4e048354L;
		crcTable[227] = 0x3903b3c2L;
		crcTable[228] = 0xa7672661L;
		crcTable[229] = 0xd06016f7L;
		crcTable[230] = 0x4969474dL;
		crcTable[231] = 0x3e6e77dbL;
		crcTable[232] = 0xaed16a4aL;
		crcTable[233] = 0xd9d65adcL;
		crcTable[234] = 0x40df0b66L;
		crcTable[235] = 0x37d83bf0L;
		crcTable[236] = 0xa9bcae53L;
		crcTable[237] = 0xdebb9ec5L;
		crcTable[238] = 0x47b2cf7fL;
		crcTable[239] = 0x30b5ffe9L;
		crcTable[240] = 0xbdbdf21cL;
		crcTable[241] = 0xcabac28aL;
		crcTable[242] = 0x53b39330L;
		crcTable[243] = 0x24b4a3a6L;
		crcTable[244] = 0xbad03605L;
		crcTable[245] = 0xcdd70693L;
		crcTable[246] = 0x54de5729L;
		crcTable[247] = 0x23d967bfL;
		crcTable[248] = 0xb3667a2eL;
		crcTable[249] = 0xc4614ab8L;
		crcTable[250] = 0x5d681b02L;
		crcTable[251] = 0x2a6f2b94L;
		crcTable[252] = 0xb40bbe37L;
		crcTable[253] = 0xc30c8ea1L;
		crcTable[254] = 0x5a05df1bL;
		crcTable[255] = 0x2d02ef8dL;
	}

	/**
	 * Holds no state; both methods are static, so no instance is needed to use them.
	 */
	public Crc32() {

	}

	/**
	 * Processes buffer[0] to buffer[length-1] starting from crc and returns the new register. A
	 * length of zero or less returns crc unchanged, and a length above buffer.length throws
	 * ArrayIndexOutOfBoundsException. The result stays within 0 to 0xFFFFFFFF whenever crc does,
	 * since table entries and c >>> 8 both stay in that range.
	 */
	public static long update(long crc, byte[] buffer, int length) {
		long c = crc;

		for (int n = 0; n < length; n++) {
			// buffer[n] is a signed byte and sign-extends in the XOR, but & 0xff keeps only the
			// low eight bits, so the index is always 0 to 255. Example from c = 0: byte 0x01 gives
			// index 1 and result 0x77073096 ^ 0 = 0x77073096; byte -1 (0xFF) gives index 255 and
			// result 0x2d02ef8d.
			c = crcTable[(int) ((c ^ buffer[n]) & 0xff)] ^ (c >>> 8);
		}

		return c;
	}

	/**
	 * Starts from a zero register and returns the register as is, with no inversion before or
	 * after. Length 0 gives 0, and so does any run of zero bytes, because table entry 0 is 0 and a
	 * zero register shifted stays zero.
	 */
	public static long compute(byte[] buffer, int length) {
		return update(0, buffer, length);
	}
}
