/*
 * Keeps an enable flag in default shared preferences as three encoded numbers instead of a
 * boolean, and checks it back. It also turns a Base64 string into text by XOR with a resource
 * string.
 */
package pl.zenvetia.g2048;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.game.StateCodec;
import com.game.StateWriter;

import java.util.List;
import java.util.Random;

public class AppKeyStore {

    /**
     * Base64-decodes s, then XORs data byte i with key byte i % (key length - 1), so the key's
     * final byte is never paired; with a 5-byte key, data byte 4 pairs with key byte 0. The bytes
     * become text with the platform default charset.
     */
    private static String xorDecode(String s, String key) {
        byte[] data = Base64.decode(s, Base64.DEFAULT);
        int size = data.length;
        byte[] k = key.getBytes();
        int ksize = k.length - 1;
        byte[] dst = new byte[size];
        for (int i = 0; i < size; ++i) {
            dst[i] = (byte) (data[i] ^ k[i % ksize]);
        }
        return new String(dst);
    }

    public static void saveSecret(Context context, boolean enable) {
        Random r = new Random();
        long a, b;
        // When enabled, a is in 16..31 and b is in 0..15. When disabled the ranges swap, so the
        // stored pair fails the a >= 16 test in hasValidKey.
        if (enable) {
            a = r.nextInt(16) + 16;
        } else {
            a = r.nextInt(16);
        }

        if (enable) {
            b = r.nextInt(16);
        } else {
            b = r.nextInt(16) + 16;
        }
        // For a = 20 and b = 5 the stored check value is 20 ^ 5 = 17.
        long hash = a ^ b;

        StateWriter writer = StateCodec.createWriter();
        writer.writeValue(a);
        writer.writeValue(b);
        writer.writeValue(hash);
        String result = writer.finish();

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("", result);
        editor.apply();
    }

    public static boolean hasValidKey(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String result = settings.getString("", "");
        List<Long> state = StateCodec.decode(result);
        if (state == null || state.size() < 3) {
            return false;
        }

        long a = state.get(0);
        long b = state.get(1);
        long check = state.get(2);

        // Valid only if the decoded values match the enabled ranges and the third equals a ^ b. A
        // null decode or fewer than three values counts as invalid.
        return a >= 16 && b < 16 && check == (a ^ b);
    }

    public static String getAppName(Context context) {
        return xorDecode("", context.getString(R.string.app_name));
    }
}
