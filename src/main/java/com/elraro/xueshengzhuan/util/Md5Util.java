/*
 * Computes an MD5 digest of a string as 32 uppercase hex characters, and builds tokens that hide a
 * string among random characters followed by a double MD5 of the mix. md5Hex resets the shared
 * static state and feeds the bytes through updateDigest. updateDigest buffers them in block and
 * runs transformBlock on each full 64-byte chunk. finishDigest then pads, appends the bit length
 * and writes state into digest. Because all of this state is static, md5Hex is synchronized and
 * every digest must go through it in that order.
 */
package com.elraro.xueshengzhuan.util;

import java.security.SecureRandom;
import java.util.Random;

public class Md5Util
{
    /**
     * Result of the last md5Hex call; it is rebuilt from empty on each call and is also what
     * md5Hex returns.
     */
    public static String digestHex;
    /**
     * Padding appended by finishDigest: a first byte with only its top bit set, followed by zeros.
     */
    static final byte[] PADDING = new byte[64];
    
    static
    {
        PADDING[0] = -128;
    }
    
    /**
     * The four 32-bit chaining words, kept in longs. Only their low 32 bits reach the output,
     * because encodeLongs masks each byte.
     */
    private static long[] state = new long[4];
    /**
     * Message length in bits: bitCount[0] holds the low word and bitCount[1] collects carries and
     * high bits.
     */
    private static long[] bitCount = new long[2];
    
    /**
     * Holds input bytes that have not yet filled a 64-byte chunk between updateDigest calls.
     */
    private static byte[] block = new byte[64];
    private static byte[] digest = new byte[16];
    
    /**
     * Created on the first interleaveRandom call and reused afterwards.
     */
    private static Random random = null;
    private static char[] alphabet = null;

    
    
    
    /**
     * 对字符串进行MD5加密
     * @param plaintext
     * @return
     */public static synchronized String md5Hex(String plaintext)
    {
        // Must run before each digest; without it, the hash would continue from the previous
        // call's state and length.
        resetState();
        // getBytes uses the platform default charset, so non-ASCII text hashes to whatever bytes
        // that charset produces.
        byte[] data = plaintext.getBytes();// 将字符串转换成字节;
        // 长度按字节数计算
        updateDigest(data, data.length);
        finishDigest();
        // Each of the 16 bytes becomes two hex digits, so the result is always 32 characters long.
        digestHex = "";
        for (int i = 0; i < 16; i++)
        {
            digestHex += toHexByte(digest[i]);
        }
        return digestHex;
    }
    
    private static void resetState()
    {
        bitCount[0] = bitCount[1] = 0L;
        state[0] = 0x67452301L;
        state[1] = 0xefcdab89L;
        state[2] = 0x98badcfeL;
        state[3] = 0x10325476L;
    }
    
    /** **** 以下为MD5算法需要用到的方法******* */
    private static long boolF(long x, long y, long z)
    {
        return (x & y) | (~x & z);
    }
    
    private static long boolG(long x, long y, long z)
    {
        return (x & z) | (~z & y);
    }
    
    private static long boolH(long x, long y, long z)
    {
        return x ^ y ^ z;
    }
    
    private static long boolI(long x, long y, long z)
    {
        return y ^ (~z | x);
    }
    
    private static long roundF(long inA, long inB, long inC, long inD,
        long inX, long inS, long inT)
    {
        // The sum can exceed 32 bits. Casting to int keeps the low 32 bits for the left rotate by
        // inS, which is built from a left shift and an unsigned right shift by 32 - inS. inB is
        // added after the rotate.
        long l = inA + boolF(inB, inC, inD) + inX + inT;
        return ((int)(l)<<(int)inS | (int)(l)>>>(int)(32L-inS)) + inB;
    }
    
    private static long roundG(long inA, long inB, long inC, long inD,
        long inX, long inS, long inT)
    {
        long l = inA + boolG(inB, inC, inD) + inX + inT;
        return ((int)(l)<<(int)inS | (int)(l)>>>(int)(32L-inS)) + inB;
    }
    
    private static long roundH(long inA, long inB, long inC, long inD,
        long inX, long inS, long inT)
    {
        long l = inA + boolH(inB, inC, inD) + inX + inT;
        return ((int)(l)<<(int)inS | (int)(l)>>>(int)(32L-inS)) + inB;
    }
    
    private static long roundI(long inA, long inB, long inC, long inD,
        long inX, long inS, long inT)
    {
        long l = inA + boolI(inB, inC, inD) + inX + inT;
        return ((int)(l)<<(int)inS | (int)(l)>>>(int)(32L-inS)) + inB;
    }
    
    private static void updateDigest(byte buffer[], int length)
    {
        
        // Bytes already waiting in block: the bit count divided by 8, modulo 64. After 10 bytes,
        // bitCount[0] is 80, so index is 10 and partLen is 54.
        int index = (int)(bitCount[0] >>> 3) & 0x3f;
        // Adds the new length in bits. If the low word wrapped around, the sum ends up below the
        // amount added, and a carry goes into bitCount[1].
        if ((bitCount[0] += length << 3) < length << 3)
        { // 32位未达,将进位与末组整合
            bitCount[1]++;
        }
        // length >>> 29 gives the bits of length * 8 that do not fit in 32 bits.
        bitCount[1] += length >>> 29; // 把超出32位的高位与长度衔接
        int partLen = 64 - index; // 剩余的空间
        int i = 0;
        // Only when the new data completes the buffered chunk: block is filled to 64 bytes and
        // transformed, then every further full 64-byte piece is transformed straight from buffer.
        if (length >= partLen)
        { // 当剩余数据长度大于空间时
            copyBytes(block, buffer, index, 0, partLen);
            transformBlock(block);
            for (i = partLen; i + 63 < length; i += 64)
            { // 利用transform函数反复迭代,使密文混乱
                byte temp[] = new byte[64];
                copyBytes(temp, buffer, 0, i, 64);
                transformBlock(temp);
            }
            
            index = 0; // 重置块索引
        }
        // The rest, fewer than 64 bytes, waits in block starting at index. When no chunk was
        // completed, i is still 0 and the whole input is copied.
        copyBytes(block, buffer, index, i, length - i); // 拷贝剩余部分到新块中，以便后续拷贝到新的缓冲区中
    }
    
    // 产生最后一组明文
    private static void finishDigest()
    {
        // The length is captured before padding, because the padding calls below increase
        // bitCount.
        byte tmp[] = new byte[8];
        encodeLongs(tmp, bitCount, 8); // 首先保存明文长度值
        int index = (int)(bitCount[0] >>> 3) & 0x3f;
        // Pads until the buffered count reaches 56 modulo 64, leaving 8 bytes for the length. For
        // "abc", index is 3, so 53 padding bytes plus 8 length bytes fill one chunk. At index 60,
        // 60 bytes are needed to reach byte 56 of the next chunk.
        int i = index >= 56 ? 120 - index : 56 - index;
        updateDigest(PADDING, i); // 追加整数个组，使明文长度合乎标准
        updateDigest(tmp, 8); // 再将原明文长度追加至尾部
        // Writes the four state words little-endian into the 16 digest bytes.
        encodeLongs(digest, state, 16);
        
    }
    
    // 拷贝字节
    private static void copyBytes(byte blocks[], byte buffer[], int in, int len, int i)
    {
        // len is the source offset into buffer, in is the target offset into blocks, and i is the
        // number of bytes copied.
        for (int j = 0; j < i; j++)
        {
            blocks[in + j] = buffer[len + j];
        }
        
    }
    
    // MD5算法的实现
    private static void transformBlock(byte byte0[])
    {
        // The rounds work on copies l4 to l7 of the chaining words, which are added back at the
        // end, so each chunk builds on all earlier ones.
        long l = state[0];
        long l1 = state[1];
        long l2 = state[2];
        long l3 = state[3];
        long l4 = l;
        long l5 = l1;
        long l6 = l2;
        long l7 = l3;
        long al[] = new long[16];
        // Splits the 64-byte chunk into 16 words.
        decodeWords(al, byte0, 64);
        // 第一轮循环结果
        l4 = roundF(l4, l5, l6, l7, al[0], 7L, 0xd76aa478L);
        l7 = roundF(l7, l4, l5, l6, al[1], 12L, 0xe8c7b756L);
        l6 = roundF(l6, l7, l4, l5, al[2], 17L, 0x242070dbL);
        l5 = roundF(l5, l6, l7, l4, al[3], 22L, 0xc1bdceeeL);
        l4 = roundF(l4, l5, l6, l7, al[4], 7L, 0xf57c0fafL);
        l7 = roundF(l7, l4, l5, l6, al[5], 12L, 0x4787c62aL);
        l6 = roundF(l6, l7, l4, l5, al[6], 17L, 0xa8304613L);
        l5 = roundF(l5, l6, l7, l4, al[7], 22L, 0xfd469501L);
        l4 = roundF(l4, l5, l6, l7, al[8], 7L, 0x698098d8L);
        l7 = roundF(l7, l4, l5, l6, al[9], 12L, 0x8b44f7afL);
        l6 = roundF(l6, l7, l4, l5, al[10], 17L, 0xffff5bb1L);
        l5 = roundF(l5, l6, l7, l4, al[11], 22L, 0x895cd7beL);
        l4 = roundF(l4, l5, l6, l7, al[12], 7L, 0x6b901122L);
        l7 = roundF(l7, l4, l5, l6, al[13], 12L, 0xfd987193L);
        l6 = roundF(l6, l7, l4, l5, al[14], 17L, 0xa679438eL);
        l5 = roundF(l5, l6, l7, l4, al[15], 22L, 0x49b40821L);
        // 第二轮循环结果
        l4 = roundG(l4, l5, l6, l7, al[1], 5L, 0xf61e2562L);
        l7 = roundG(l7, l4, l5, l6, al[6], 9L, 0xc040b340L);
        l6 = roundG(l6, l7, l4, l5, al[11], 14L, 0x265e5a51L);
        l5 = roundG(l5, l6, l7, l4, al[0], 20L, 0xe9b6c7aaL);
        l4 = roundG(l4, l5, l6, l7, al[5], 5L, 0xd62f105dL);
        l7 = roundG(l7, l4, l5, l6, al[10], 9L, 0x02441453L);
        l6 = roundG(l6, l7, l4, l5, al[15], 14L, 0xd8a1e681L);
        l5 = roundG(l5, l6, l7, l4, al[4], 20L, 0xe7d3fbc8L);
        l4 = roundG(l4, l5, l6, l7, al[9], 5L, 0x21e1cde6L);
        l7 = roundG(l7, l4, l5, l6, al[14], 9L, 0xc33707d6L);
        l6 = roundG(l6, l7, l4, l5, al[3], 14L, 0xf4d50d87L);
        l5 = roundG(l5, l6, l7, l4, al[8], 20L, 0x455a14edL);
        l4 = roundG(l4, l5, l6, l7, al[13], 5L, 0xa9e3e905L);
        l7 = roundG(l7, l4, l5, l6, al[2], 9L, 0xfcefa3f8L);
        l6 = roundG(l6, l7, l4, l5, al[7], 14L, 0x676f02d9L);
        l5 = roundG(l5, l6, l7, l4, al[12], 20L, 0x8d2a4c8aL);
        // 第三轮循环结果
        l4 = roundH(l4, l5, l6, l7, al[5], 4L, 0xfffa3942L);
        l7 = roundH(l7, l4, l5, l6, al[8], 11L, 0x8771f681L);
        l6 = roundH(l6, l7, l4, l5, al[11], 16L, 0x6d9d6122L);
        l5 = roundH(l5, l6, l7, l4, al[14], 23L, 0xfde5380cL);
        l4 = roundH(l4, l5, l6, l7, al[1], 4L, 0xa4beea44L);
        l7 = roundH(l7, l4, l5, l6, al[4], 11L, 0x4bdecfa9L);
        l6 = roundH(l6, l7, l4, l5, al[7], 16L, 0xf6bb4b60L);
        l5 = roundH(l5, l6, l7, l4, al[10], 23L, 0xbebfbc70L);
        l4 = roundH(l4, l5, l6, l7, al[13], 4L, 0x289b7ec6L);
        l7 = roundH(l7, l4, l5, l6, al[0], 11L, 0xeaa127faL);
        l6 = roundH(l6, l7, l4, l5, al[3], 16L, 0xd4ef3085L);
        l5 = roundH(l5, l6, l7, l4, al[6], 23L, 0x04881d05L);
        l4 = roundH(l4, l5, l6, l7, al[9], 4L, 0xd9d4d039L);
        l7 = roundH(l7, l4, l5, l6, al[12], 11L, 0xe6db99e5L);
        l6 = roundH(l6, l7, l4, l5, al[15], 16L, 0x1fa27cf8L);
        l5 = roundH(l5, l6, l7, l4, al[2], 23L, 0xc4ac5665L);
        // 第四轮循环结果
        l4 = roundI(l4, l5, l6, l7, al[0], 6L, 0xf4292244L);
        l7 = roundI(l7, l4, l5, l6, al[7], 10L, 0x432aff97L);
        l6 = roundI(l6, l7, l4, l5, al[14], 15L, 0xab9423a7L);
        l5 = roundI(l5, l6, l7, l4, al[5], 21L, 0xfc93a039L);
        l4 = roundI(l4, l5, l6, l7, al[12], 6L, 0x655b59c3L);
        l7 = roundI(l7, l4, l5, l6, al[3], 10L, 0x8f0ccc92L);
        l6 = roundI(l6, l7, l4, l5, al[10], 15L, 0xffeff47dL);
        l5 = roundI(l5, l6, l7, l4, al[1], 21L, 0x85845dd1L);
        l4 = roundI(l4, l5, l6, l7, al[8], 6L, 0x6fa87e4fL);
        l7 = roundI(l7, l4, l5, l6, al[15], 10L, 0xfe2ce6e0L);
        l6 = roundI(l6, l7, l4, l5, al[6], 15L, 0xa3014314L);
        l5 = roundI(l5, l6, l7, l4, al[13], 21L, 0x4e0811a1L);
        l4 = roundI(l4, l5, l6, l7, al[4], 6L, 0xf7537e82L);
        l7 = roundI(l7, l4, l5, l6, al[11], 10L, 0xbd3af235L);
        l6 = roundI(l6, l7, l4, l5, al[2], 15L, 0x2ad7d2bbL);
        l5 = roundI(l5, l6, l7, l4, al[9], 21L, 0xeb86d391L);
        // Adding rather than replacing is what chains one chunk to the next. The sums can grow
        // past 32 bits, but only the low bits are ever used.
        state[0] += l4;
        state[1] += l5;
        state[2] += l6;
        state[3] += l7;
    }
    
    private static void encodeLongs(byte blocks[], long buffer[], int inLen)
    {
        int len = 0;
        for (int i = 0; i < inLen; i += 4)
        {
            // Writes each long's low 32 bits, least significant byte first. inLen counts bytes, so
            // 8 writes two words and 16 writes four.
            blocks[i] = (byte)(buffer[len] & 0xFF);
            blocks[i + 1] = (byte)((buffer[len] >>> 8) & 0xFF);
            blocks[i + 2] = (byte)((buffer[len] >>> 16) & 0xFF);
            blocks[i + 3] = (byte)((buffer[len] >>> 24) & 0xFF);
            len++;
        }
        
    }
    
    // 将字节按小端序解码为32位无符号整数
    private static void decodeWords(long buffer[], byte blocks[], int inLen)
    {
        int len = 0;
        for (int i = 0; i < inLen; i += 4)
        {
            buffer[len] = (toUnsignedLong(blocks[i]) | (toUnsignedLong(blocks[i + 1]) << 8)
                | (toUnsignedLong(blocks[i + 2]) << 16) | (toUnsignedLong(blocks[i + 3]) << 24));
            len++;
            
        }
        
    }
    
    // java中的字节为8位有符号类型，范围为-128~127,此处将其转化为无符号类型
    public static long toUnsignedLong(byte n)
    {
        return (n < 0) ? n & 0xFF : n;
    }
    
    // 把字节byte转换为2位的16进制数字（系统默认以4位2进制转换为一位16进制）
    public static String toHexByte(byte n)
    {
        char hexDigits[] =
            { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        char cc[] = new char[2];
        // n is first widened to int with its sign, and masking with 0x0F keeps the right digit, so
        // byte -1 gives "FF" and 10 gives "0A".
        cc[0] = hexDigits[(n >>> 4) & 0x0F];
        cc[1] = hexDigits[n & 0x0F];
        return new String(cc);
    }
    
    /**
     * @param str
     * 		传入需要加密字符串
     * @param per
     * 	MD5的混肴规则
     * @return
     * 		返回经过规则混肴过的字符串
     */
    public static String buildToken(String str,
        String per)
    {
    	// The result is per, the decimal length of str, the digit lengthNow, the interleaved
    	// string, and then md5Hex applied twice to that string. For str "ab", per "X" and
    	// lengthNow 3, that is "X23", a 32-character mix and 32 hex characters.
    	int length=str.length();//字符串长度
    	int lengthNow=randomInRange(2,5);  //随机个位
    	StringBuffer sb = new StringBuffer();
    	sb.append(per).append(length).append(lengthNow);
    	String randomStr=interleaveRandom(length,str,lengthNow);
    	sb.append(randomStr).append(md5Hex(md5Hex(randomStr)));
    	str=sb.toString();
    	return str;
    }
    
    /**
     * nextInt(max) gives 0 to max - 1, and taking that modulo the range size and adding min keeps
     * it within min to max. For (2, 5), the values 0 to 4 become 2, 3, 4, 5 or 2.
     */
    public static int randomInRange(int min,int max){
    	Random r = new SecureRandom();
        int i = r.nextInt(max) % (max - min + 1) + min; 
        return i;
    }
    
    
 	public static final String interleaveRandom(int n, String p, int d) {  
 		// The length is at least n + 30 and long enough to reach position (n - 1) * d; for n = 3
 		// and d = 2 it is 33.
 		int m = Math.max(n + 30, (n - 1) * d + 1);
 		if (random == null) {
 			random = new SecureRandom();
 			alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
 		}
 		char[] oas = new char[m];
 		// Every d-th position takes the next character of p until all n characters are placed, and
 		// every other position gets a random character from alphabet. For n = 3 and d = 2, p's
 		// characters land at 0, 2 and 4. d must be at least 1, and p must have at least n
 		// characters.
 		for (int i = 0, j = 0; i < m; i++) {
 			if (i % d == 0) {
 				if (j++ < n)
 					oas[i] = p.charAt(i / d);
 				else
 					oas[i] = alphabet[random.nextInt(35)];
 			} else {
 				oas[i] = alphabet[random.nextInt(35)];
 			}
 		}

 		return new String(oas);

 	}

    
}
