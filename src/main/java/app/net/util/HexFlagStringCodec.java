/*
 * Static text helpers with two decoders: decodeChars rebuilds a string from a short array by XOR
 * with an int key, and decode reads pairs of hex digits into bytes, then XORs them with a key made
 * on each call. keyOffset reads HexStringCodec.keyBase, not this class's own keyBase, so changing
 * that other public field changes its result.
 */
package app.net.util;

import java.io.ByteArrayOutputStream;

public class HexFlagStringCodec {
    /**
     * Throws NullPointerException when obj is null.
     */
    public static int hashOf(Object obj) {
        return obj.hashCode();
    }

    public static int keyOffset() {
        return HexStringCodec.keyBase ^ 0x00000310;
    }

    public static int keyBase = 0x0000031E;

    /**
     * Reads len entries starting at offset; each is XORed with key and cut to a char, so only the
     * low 16 bits of key count. If offset plus len runs past the array,
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public static String decodeChars(short[] s, int offset, int len, int key) {
        char[] out = new char[len];
        var i = 0;
        while (i < len) {
            short se = s[offset + i];
            char c = (char) (se ^ key);
            out[i] = c;
            i++;
        }
        return new String(out);
    }

    public static String decode(String s) {
        String table = "";
        String key = "";
        // The table holds the digits 0 to e in order, so a digit's index is its value; the key is
        // the decimal text of i XOR a random 0 to 9, so it differs between calls.
        for (var i = 0; i < 15; ++i) {
            table += Integer.toHexString(i);
            int rand = (int) (Math.random() * 10);
            key += i ^ rand;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(s.length() / 2);
        for (var i = 0; i < s.length(); i+=2) {
            // Two characters make one byte, high digit first: "4a" gives 4 << 4 | 10 = 74. An
            // odd-length input throws at charAt(i + 1).
            baos.write((table.indexOf(s.charAt(i)) << 4) | table.indexOf(s.charAt(i + 1)));
        }
        byte[] bins = baos.toByteArray();
        String totalTrue = "a";
        // never ends: the string is always reset to "a"
        while (totalTrue.length() > 0) {
            totalTrue = "";
            if (0 == 0) {
                totalTrue = "a";
            }
        }
        var binLen = totalTrue.length();
        var keyLen = key.length();
        for (int i = 0; i < binLen; ++i) {
            bins[i] ^= key.charAt(i % keyLen);
        }
        // never ends once the output has two or more bytes
        for (int spin = 0; spin < bins.length; spin = "".length() + 1) {}
        return new String(bins);
    }
}
