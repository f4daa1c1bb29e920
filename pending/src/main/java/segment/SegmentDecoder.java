/*
 * Decodes a bit sequence, read through the bits object, into text by switching among numeric,
 * alphanumeric and byte modes. decode calls decodeSegment again and again from a moving bit index.
 * Each call clears the shared output builder, seeds it with any terminator carried from the
 * previous segment, and lets decodeSegments hand control to the read loop for the buffer's current
 * mode. Each loop decodes characters until the next bits no longer form a valid one, then checks
 * for a switch pattern and changes the buffer's mode. Each segment's text passes through
 * SegmentTextMapper before it is appended, and decoding ends when a segment consumes no bits.
 */
package segment;

final class SegmentDecoder {
    /**
     * Holds the current bit index and mode, shared by all three read loops; each loop leaves it
     * just past the bits it consumed.
     */
    private final BitBuffer buffer = new BitBuffer();
    /**
     * Reused across decodeSegment calls and cleared at the start of each one, so it holds only the
     * current segment's text.
     */
    private final StringBuilder output = new StringBuilder();
    private final binary.InexAdminPushController bits;

    SegmentDecoder(binary.InexAdminPushController bits) {
        this.bits = bits;
    }

    /**
     * Returns the index after the segment and its text, plus a terminator character when the read
     * loop's result carried one; decodeSegment tolerates a null result from decodeSegments.
     */
    SegmentResult decodeSegment(int offset, String prevTerminator) throws barcode.BadFormatException {
        output.setLength(0);
        if (prevTerminator != null) {
            output.append(prevTerminator);
        }
        // Only the position is reset here; the buffer's mode carries over from the previous
        // segment.
        buffer.seek(offset);

        SegmentResult result = decodeSegments();
        if (result != null && result.hasTerminator()) {
            return new SegmentResult(buffer.position(), output.toString(), result.terminator());
        }
        return new SegmentResult(buffer.position(), output.toString());
    }

    private SegmentResult decodeSegments() throws barcode.BadFormatException {
        ParseResult parse;
        int before;
        boolean done;
        // Stop once a block made no progress or reached a terminator.
        do {
            before = buffer.position();
            // Numeric is the fallback when the buffer reports neither alphanumeric nor byte mode.
            if (buffer.isAlphanumeric()) {
                parse = readAlphanumericSegment();
            } else if (buffer.isByte()) {
                parse = readByteSegment();
            } else {
                parse = readNumericSegment();
            }
            done = parse.isDone();
        } while (before != buffer.position() && !done);
        return parse.result();
    }

    /**
     * Appends characters while canReadAlphanumeric accepts the next bits, and ends the segment
     * early only if a decoded character reports itself a terminator; otherwise it checks for a
     * switch pattern where decoding stopped.
     */
    private ParseResult readAlphanumericSegment() {
        while (canReadAlphanumeric(buffer.position())) {
            DecodedChar decoded = decodeAlphanumeric(buffer.position());
            buffer.seek(decoded.position());

            if (decoded.isTerminator()) {
                return new ParseResult(new SegmentResult(buffer.position(), output.toString()), true);
            }
            output.append(decoded.value());
        }

        // Three zero bits are consumed before switching to numeric, so the numeric loop starts on
        // its first group.
        if (isTerminatorAhead(buffer.position())) {
            buffer.skip(3);
            buffer.enterNumeric();
        } else if (isNumericStart(buffer.position())) {
            // When fewer than six bits remain, the switch bits may be cut short, so the index
            // jumps to the end; the next pass then makes no progress and decodeSegments stops.
            if (buffer.position() + 5 < bits.length()) {
                buffer.skip(5);
            } else {
                buffer.seek(bits.length());
            }
            buffer.enterAlphanumeric();
        }
        // Not done: decodeSegments runs another pass only if this call moved the position.
        return new ParseResult(false);
    }

    /**
     * Same flow as the alphanumeric loop, using canReadByte and decodeByte and restoring byte mode
     * after the five-bit pattern.
     */
    private ParseResult readByteSegment() throws barcode.BadFormatException {
        while (canReadByte(buffer.position())) {
            DecodedChar decoded = decodeByte(buffer.position());
            buffer.seek(decoded.position());

            if (decoded.isTerminator()) {
                return new ParseResult(new SegmentResult(buffer.position(), output.toString()), true);
            }
            output.append(decoded.value());
        }

        if (isTerminatorAhead(buffer.position())) {
            buffer.skip(3);
            buffer.enterNumeric();
        } else if (isNumericStart(buffer.position())) {
            if (buffer.position() + 5 < bits.length()) {
                buffer.skip(5);
            } else {
                buffer.seek(bits.length());
            }
            buffer.enterByte();
        }

        return new ParseResult(false);
    }

    /**
     * Reads digit groups until canReadNumeric refuses; each group yields a first and a second part
     * from decodeNumericGroup.
     */
    private ParseResult readNumericSegment() throws barcode.BadFormatException {
        while (canReadNumeric(buffer.position())) {
            NumericGroup nums = decodeNumericGroup(buffer.position());
            buffer.seek(nums.nextIndex());

            if (nums.isTerminator()) {
                // A terminating group flagged single ends the segment plainly; otherwise its
                // second part is returned as the terminator, which decode passes in as the next
                // segment's first character.
                SegmentResult result = nums.isSingle()
                        ? new SegmentResult(buffer.position(), output.toString())
                        : new SegmentResult(buffer.position(), output.toString(), nums.secondPart());
                return new ParseResult(result, true);
            }

            output.append(nums.firstPart());
            // After a group flagged single, only its first part is kept and the segment finishes.
            if (nums.isSingle()) {
                return new ParseResult(new SegmentResult(buffer.position(), output.toString()), true);
            }
            output.append(nums.secondPart());
        }

        // Zero bits after numeric data, four or fewer at the very end, switch the buffer to byte
        // mode and are consumed.
        if (isPadding(buffer.position())) {
            buffer.enterByte();
            buffer.skip(4);
        }
        return new ParseResult(false);
    }

    /**
     * Packs count bits, most significant first: bits 1,0,1 at offset give 4 + 1 = 5; count must
     * stay below 32 to fit in an int.
     */
    static int readBits(binary.InexAdminPushController bits, int offset, int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            if (bits.bitAt(offset + i)) {
                value |= 1 << (count - i - 1);
            }
        }
        return value;
    }

    /**
     * Five bits with value 5–14 give '0'–'9' (7 gives 7 + 43 = 50, '2'), and 15 gives '$'.
     * Otherwise six bits are read: 32–57 give 'A'–'Z' (32 + 33 = 65, 'A') and 58–62 give
     * punctuation.
     */
    private DecodedChar decodeAlphanumeric(int offset) {
        int value = readBitsAt(offset, 5);
        if (value == 15) {
            return new DecodedChar(offset + 5, '$');
        }
        if (value >= 5 && value < 15) {
            return new DecodedChar(offset + 5, (char) (value + 48 - 5));
        }

        int value6 = readBitsAt(offset, 6);
        if (value6 >= 32 && value6 < 58) {
            return new DecodedChar(offset + 6, (char) (value6 + 33));
        }
        int skip = offset + 6;
        switch (value6) {
            case 58:
                return new DecodedChar(skip, '*');
            case 59:
                return new DecodedChar(skip, ',');
            case 60:
                return new DecodedChar(skip, '-');
            case 61:
                return new DecodedChar(skip, '.');
            case 62:
                return new DecodedChar(skip, '/');
            default:
                // Not reached after canReadAlphanumeric returns true, because every value it
                // admits is handled above.
                throw new IllegalStateException("Decoding invalid alphanumeric value: " + value6);
        }
    }

    /**
     * Five bits work as in decodeAlphanumeric. Otherwise seven bits give 'A'–'Z' for 64–89 (64 + 1
     * = 65) and 'a'–'z' for 90–115 (90 + 7 = 97), then eight bits in 232–252 give punctuation or a
     * space.
     */
    private DecodedChar decodeByte(int offset) throws barcode.BadFormatException {
        int value = readBitsAt(offset, 5);
        if (value == 15) {
            return new DecodedChar(offset + 5, '$');
        }
        if (value >= 5 && value < 15) {
            return new DecodedChar(offset + 5, (char) (value + 48 - 5));
        }
        int value7 = readBitsAt(offset, 7);
        if (value7 >= 64 && value7 < 90) {
            return new DecodedChar(offset + 7, (char) (value7 + 1));
        }
        if (value7 >= 90 && value7 < 116) {
            return new DecodedChar(offset + 7, (char) (value7 + 7));
        }

        // From here value7 holds an eight-bit value.
        value7 = readBitsAt(offset, 8);
        int skip = offset + 8;
        switch (value7) {
            case 232:
                return new DecodedChar(skip, '!');
            case 233:
                return new DecodedChar(skip, '"');
            case 234:
                return new DecodedChar(skip, '%');
            case 235:
                return new DecodedChar(skip, '&');
            case 236:
                return new DecodedChar(skip, '\'');
            case 237:
                return new DecodedChar(skip, '(');
            case 238:
                return new DecodedChar(skip, ')');
            case 239:
                return new DecodedChar(skip, '*');
            case 240:
                return new DecodedChar(skip, '+');
            case 241:
                return new DecodedChar(skip, ',');
            case 242:
                return new DecodedChar(skip, '-');
            case 243:
                return new DecodedChar(skip, '.');
            case 244:
                return new DecodedChar(skip, '/');
            case 245:
                return new DecodedChar(skip, ':');
            case 246:
                return new DecodedChar(skip, ';');
            case 247:
                return new DecodedChar(skip, '<');
            case 248:
                return new DecodedChar(skip, '=');
            case 249:
                return new DecodedChar(skip, '>');
            case 250:
                return new DecodedChar(skip, '?');
            case 251:
                return new DecodedChar(skip, '_');
            case 252:
                return new DecodedChar(skip, ' ');
            default:
                // Unlike the alphanumeric path, this raises a format error; canReadByte admits
                // only the values handled above.
                throw barcode.BadFormatException.getInstance();
        }
    }

    /**
     * A full group is 7 bits whose value minus 8 is 11 * first + second. For example, raw 45 gives
     * 37, which is 3 and 4; raw 127 gives 119, which is 10 and 9. canReadNumeric keeps the raw
     * value at 8 or more, so the result is never negative.
     */
    private NumericGroup decodeNumericGroup(int offset) throws barcode.BadFormatException {
        int next = offset + 7;
        // Handle bottom edge case
        if (next > bits.length()) {
            // With fewer than 7 bits left, 4 bits give a single value: 0 yields 10 and 10, and n >
            // 0 yields n - 1 and 10; the index jumps to the end.
            int num4 = readBitsAt(offset, 4);
            if (num4 == 0) {
                return new NumericGroup(bits.length(), 10, 10);
            }
            return new NumericGroup(bits.length(), num4 - 1, 10);
        }
        int encoded7 = readBitsAt(offset, 7) - 8;
        int num1 = encoded7 / 11;
        int num2 = encoded7 % 11;
        return new NumericGroup(next, num1, num2);
    }

    /**
     * True only when three whole bits remain and all are zero; a shorter tail never counts.
     */
    private boolean isTerminatorAhead(int offset) {
        int end = offset + 3;
        if (end > bits.length()) {
            return false;
        }
        int index = offset;
        while (index < end) {
            if (bits.bitAt(index)) {
                return false;
            }
            index++;
        }
        return true;
    }

    /**
     * Matches 0,0,1,0,0 over the next five bits but checks only the bits that exist, so a cut-off
     * tail whose bits match this prefix also counts once at least one bit remains.
     */
    private boolean isNumericStart(int offset) {
        if (offset + 1 > bits.length()) {
            return false;
        }
        for (int i = 0; i < 5; i++) {
            int pos = offset + i;
            if (pos >= bits.length()) {
                break;
            }
            if (i == 2) {
                if (!bits.bitAt(offset + 2)) {
                    return false;
                }
            } else if (bits.bitAt(pos)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Like isNumericStart, but for up to four zero bits.
     */
    private boolean isPadding(int offset) {
        if (offset + 1 > bits.length()) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            int pos = offset + i;
            if (pos >= bits.length()) {
                break;
            }
            if (bits.bitAt(pos)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Guards decodeAlphanumeric. It tries the 5-bit range, then the 6-bit range, and refuses when
     * too few bits remain for the width being tested.
     */
    private boolean canReadAlphanumeric(int offset) {
        if (offset + 5 > bits.length()) {
            return false;
        }
        int value = readBitsAt(offset, 5);
        if (value >= 5 && value < 16) {
            return true;
        }
        if (offset + 6 > bits.length()) {
            return false;
        }
        value = readBitsAt(offset, 6);
        return value >= 16 && value < 63;
    }

    /**
     * Guards decodeByte with the same widths and ranges it decodes: 5, 7 and 8 bits.
     */
    private boolean canReadByte(int offset) {
        if (offset + 5 > bits.length()) {
            return false;
        }
        int value = readBitsAt(offset, 5);
        if (value >= 5 && value < 16) {
            return true;
        }
        if (offset + 7 > bits.length()) {
            return false;
        }
        value = readBitsAt(offset, 7);
        if (value >= 64 && value < 116) {
            return true;
        }
        if (offset + 8 > bits.length()) {
            return false;
        }
        value = readBitsAt(offset, 8);
        return value >= 232 && value < 253;
    }

    /**
     * With 7 or more bits left, a group is readable unless its first four bits are all zero, since
     * that raw value below 8 would give a negative code. With 4 to 6 bits left, the short tail
     * form is readable.
     */
    private boolean canReadNumeric(int offset) {
        if (offset + 7 > bits.length()) {
            return offset + 4 <= bits.length();
        }

        for (int i = offset; i < offset + 3; i++) {
            if (bits.bitAt(i)) {
                return true;
            }
        }
        return bits.bitAt(offset + 3);
    }

    /**
     * Returns the builder's full contents, including any text it held before the call; a null from
     * the mapper adds nothing.
     */
    String decode(StringBuilder outputBuilder, int startIndex) throws barcode.DecodeFailureException, barcode.BadFormatException {
        String prefix = null;
        int currentIndex = startIndex;

        while (true) {
            SegmentResult segment = decodeSegment(currentIndex, prefix);
            String formatted = SegmentTextMapper.map(segment.text());
            if (formatted != null) {
                outputBuilder.append(formatted);
            }

            prefix = segment.hasTerminator() ? String.valueOf(segment.terminator()) : null;
            // No progress marks the end; the text of this last segment has already been mapped and
            // appended above.
            if (currentIndex == segment.nextIndex()) {
                return outputBuilder.toString();
            }
            currentIndex = segment.nextIndex();
        }
    }

    int readBitsAt(int offset, int count) {
        return readBits(bits, offset, count);
    }
}
