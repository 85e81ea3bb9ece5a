/*
 * Turns a comma-separated list of 0x-prefixed hex bytes into a string. parseHexString parses each
 * item to a byte, and substituteBytes then replaces every byte in place by looking up its unsigned
 * value in a 256-entry table through substituteChar. Empty input, or any item without 0x, yields
 * an empty string, and a non-hex item throws NumberFormatException.
 */
package app.adid

internal object HexStringDecoder {
    /**
     * Indexed by unsigned byte values 0..255 and holds 256 entries, each also in 0..255. Every
     * lookup from substituteBytes therefore stays in bounds, and every result fits back into a
     * byte.
     */
    private val substitutionTable = charArrayOf(
        81.toChar(), 161.toChar(), 158.toChar(), 176.toChar(), 30.toChar(),
        131.toChar(), 28.toChar(), 45.toChar(), 233.toChar(), 119.toChar(),
        61.toChar(), 19.toChar(), 147.toChar(), 16.toChar(), 69.toChar(),
        255.toChar(), 109.toChar(), 201.toChar(), 32.toChar(), 47.toChar(),
        27.toChar(), 130.toChar(), 26.toChar(), 125.toChar(), 245.toChar(),
        207.toChar(), 82.toChar(), 168.toChar(), 210.toChar(), 164.toChar(),
        180.toChar(), 11.toChar(), 49.toChar(), 151.toChar(), 87.toChar(),
        25.toChar(), 52.toChar(), 223.toChar(), 91.toChar(), 65.toChar(),
        88.toChar(), 73.toChar(), 170.toChar(), 95.toChar(), 10.toChar(),
        239.toChar(), 136.toChar(), 1.toChar(), 220.toChar(), 149.toChar(),
        212.toChar(), 175.toChar(), 123.toChar(), 227.toChar(), 17.toChar(),
        142.toChar(), 157.toChar(), 22.toChar(), 97.toChar(), 140.toChar(),
        132.toChar(), 60.toChar(), 31.toChar(), 90.toChar(), 2.toChar(),
        79.toChar(), 57.toChar(), 254.toChar(), 4.toChar(), 7.toChar(),
        92.toChar(), 139.toChar(), 238.toChar(), 102.toChar(), 51.toChar(),
        196.toChar(), 200.toChar(), 89.toChar(), 181.toChar(), 93.toChar(),
        194.toChar(), 108.toChar(), 246.toChar(), 77.toChar(), 251.toChar(),
        174.toChar(), 74.toChar(), 75.toChar(), 243.toChar(), 53.toChar(),
        44.toChar(), 202.toChar(), 33.toChar(), 120.toChar(), 59.toChar(),
        3.toChar(), 253.toChar(), 36.toChar(), 189.toChar(), 37.toChar(),
        55.toChar(), 41.toChar(), 172.toChar(), 78.toChar(), 249.toChar(),
        146.toChar(), 58.toChar(), 50.toChar(), 76.toChar(), 218.toChar(),
        6.toChar(), 94.toChar(), 0.toChar(), 148.toChar(), 96.toChar(),
        236.toChar(), 23.toChar(), 152.toChar(), 215.toChar(), 62.toChar(),
        203.toChar(), 106.toChar(), 169.toChar(), 217.toChar(), 156.toChar(),
        187.toChar(), 8.toChar(), 143.toChar(), 64.toChar(), 160.toChar(),
        111.toChar(), 85.toChar(), 103.toChar(), 135.toChar(), 84.toChar(),
        128.toChar(), 178.toChar(), 54.toChar(), 71.toChar(), 34.toChar(),
        68.toChar(), 99.toChar(), 5.toChar(), 107.toChar(), 240.toChar(),
        15.toChar(), 199.toChar(), 144.toChar(), 197.toChar(), 101.toChar(),
        226.toChar(), 100.toChar(), 250.toChar(), 213.toChar(), 219.toChar(),
        18.toChar(), 122.toChar(), 14.toChar(), 216.toChar(), 126.toChar(),
        153.toChar(), 209.toChar(), 232.toChar(), 214.toChar(), 134.toChar(),
        39.toChar(), 191.toChar(), 193.toChar(), 110.toChar(), 222.toChar(),
        154.toChar(), 9.toChar(), 13.toChar(), 171.toChar(), 225.toChar(),
        145.toChar(), 86.toChar(), 205.toChar(), 179.toChar(), 118.toChar(),
        12.toChar(), 195.toChar(), 211.toChar(), 159.toChar(), 66.toChar(),
        182.toChar(), 155.toChar(), 229.toChar(), 35.toChar(), 167.toChar(),
        173.toChar(), 24.toChar(), 198.toChar(), 244.toChar(), 184.toChar(),
        190.toChar(), 21.toChar(), 67.toChar(), 112.toChar(), 224.toChar(),
        231.toChar(), 188.toChar(), 241.toChar(), 186.toChar(), 165.toChar(),
        166.toChar(), 83.toChar(), 117.toChar(), 228.toChar(), 235.toChar(),
        230.toChar(), 133.toChar(), 20.toChar(), 72.toChar(), 221.toChar(),
        56.toChar(), 42.toChar(), 204.toChar(), 127.toChar(), 177.toChar(),
        192.toChar(), 113.toChar(), 150.toChar(), 248.toChar(), 63.toChar(),
        40.toChar(), 242.toChar(), 105.toChar(), 116.toChar(), 104.toChar(),
        183.toChar(), 163.toChar(), 80.toChar(), 208.toChar(), 121.toChar(),
        29.toChar(), 252.toChar(), 206.toChar(), 138.toChar(), 141.toChar(),
        46.toChar(), 98.toChar(), 48.toChar(), 234.toChar(), 237.toChar(),
        43.toChar(), 38.toChar(), 185.toChar(), 129.toChar(), 124.toChar(),
        70.toChar(), 137.toChar(), 115.toChar(), 162.toChar(), 247.toChar(),
        114.toChar()
    )

    /**
     * Changes subject in place and returns the same array. Only indices offset until offset+count
     * change, and a range past the end of the array throws ArrayIndexOutOfBoundsException.
     */
    private fun substituteBytes(subject: ByteArray, offset: Int, count: Int): ByteArray {
        val end = offset + count
        for (i in offset until end) {
            // Negative bytes are shifted by 256 to their unsigned value before the lookup, so byte
            // -1 becomes index 255. Without this shift the table index would be negative.
            if (subject[i] < 0) {
                subject[i] = substituteChar((subject[i] + 256).toChar()).toByte()
            } else {
                subject[i] = substituteChar(subject[i].toChar()).toByte()
            }
        }
        return subject
    }

    /**
     * check if the string is null or empty
     *
     * @param target string object
     * @return if null or empty returns false
     */
    private fun isNotEmpty(target: String?): Boolean {
        return target != null && !target.isEmpty()
    }

    /**
     * Parses a comma-separated list of 0x-prefixed hex bytes, runs each byte through
     * `substituteChar` and decodes the result as UTF-8.
     *
     * @param rawInput the comma-separated hex string
     * @return the decoded string, or an empty string if the input is empty or malformed
     */
    fun parseHexString(rawInput: String?): String {
        // Null and empty input return early. A blank string such as " " is not empty, so it goes
        // on to the per-item check and returns "" there because it has no 0x.
        if (!isNotEmpty(rawInput)) {
            return ""
        }
        // Every piece must contain 0x, including the empty pieces left by doubled or trailing
        // commas, or the whole result is empty.
        val hexChars = rawInput!!.split(",".toRegex()).toTypedArray()
        val bytes = ByteArray(hexChars.size)
        for (i in hexChars.indices) {
            // Only the text after the first 0x is parsed, so anything before it is ignored; "
            // 0x1f" gives 31.
            val index = hexChars[i].indexOf("0x")
            if (index == -1) {
                return ""
            }
            val hex = hexChars[i].substring(index + 2)
            // toInt(16) throws NumberFormatException on non-hex or trailing text, and nothing here
            // catches it. Values above 255 keep only their low 8 bits, so 0x1ff becomes -1.
            bytes[i] = hex.toInt(16).toByte()
        }
        // Substitution runs only after every item has parsed, so an early return leaves no
        // half-mapped bytes.
        substituteBytes(bytes, 0, bytes.size)
        return String(bytes)
    }

    /**
     * Looks up the substitute for a char in the substitution table.
     *
     * @param rawChar given char
     * @return substituted char
     */
    private fun substituteChar(rawChar: Char): Char {
        // A code above 255 would throw ArrayIndexOutOfBoundsException; substituteBytes passes only
        // unsigned byte values.
        return substitutionTable[rawChar.toInt()]
    }
}
