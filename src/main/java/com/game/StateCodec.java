package com.game;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes and reads a digit string of fields, each a two-digit length followed by that many digits.
 * The first field is a key and the last is a checksum.
 */
public class StateCodec {
    public static StateWriter createWriter() {
        return new StateWriter();
    }

    public static List<Long> decode(String dataState) {
        List<Long> result = new ArrayList<>();
        if (dataState == null) {
            return result;
        }
        int dataStateLength = dataState.length();
        if (dataStateLength < 2) {
            return result;
        }
        int offset = 0;
        int nextOffset = 0;
        // The decoder reads the key field as m*256+o. For example 775 gives multiplier 3 and offset
        // 7.
        int fieldLength = Integer.parseInt(dataState.substring(offset, offset + 2));
        offset += 2;
        // The key field must be followed by at least a two-digit length; otherwise the result is
        // empty.
        if (dataStateLength < offset + fieldLength + 2) {
            return result;
        }
        String mKeyState = dataState.substring(offset, offset + fieldLength);
        int key = Integer.parseInt(mKeyState);
        offset += fieldLength;
        // A key below 256 gives multiplier 0, so the division below throws and the general catch
        // returns an empty list.
        int multiplier = key / 256;
        int valueOffset = key % 256;
        while (offset < dataStateLength) {
            if (offset > dataStateLength - 2) {
                break;
            }
            try {
                fieldLength = Integer.parseInt(dataState.substring(offset, offset + 2));
                offset += 2;
				/* Lets see if there are enough characters left to read the data */
                if (dataStateLength < offset + fieldLength) {
                    // A truncated field discards everything already decoded.
                    result.clear();
                    return result;
                }
                String data = dataState.substring(offset, offset + fieldLength);
                offset += fieldLength;

				/* If the next two characters are past the end of the data String,
				 * then this must be the last field.  The last field is not encoded,
				 * and is treated as a checksum.
				 */
                if (offset >= dataStateLength) {
                    // nextOffset is where this last field's length prefix starts, so the sum
                    // covers exactly the text StateWriter summed.
                    Long checksum = 0L;
                    for (int i = 0; i < nextOffset; i++) {
                        checksum += dataState.charAt(i);
                    }
                    String s = Long.toString(checksum);
                    if (s.compareTo(data) != 0) {
                        result.clear();
                    }
                } else {
                    Long dValue = Long.parseLong(data);
                    // Reverses StateWriter: with multiplier 3 and offset 7, the stored 37 decodes
                    // to (37-7)/3 = 10.
                    dValue = ((dValue - valueOffset) / multiplier);
                    result.add(dValue);
                }
                nextOffset = offset;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                result.clear();
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                result.clear();
                return result;
            }
        }
        return result;
    }
}
