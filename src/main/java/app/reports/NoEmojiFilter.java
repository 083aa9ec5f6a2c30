/*
 * An InputFilter that accepts or rejects each edit as a whole, scanning only the inserted range
 * start to end of source. Returning "" cancels the insertion, and returning source keeps it as
 * typed.
 */
package app.reports;

import android.text.InputFilter;
import android.text.Spanned;

public final class NoEmojiFilter implements InputFilter {
    // Rejects input containing surrogates or other symbols, such as emoji
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // A null source is answered with an empty replacement.
        if (source == null) {
            return "";
        }
        // Neither dest nor the range being replaced is examined, so text already in the field is
        // never rejected.
        while (start < end) {
            int type = Character.getType(source.charAt(start));
            // One matching character drops the whole inserted chunk, not just that character.
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return "";
            }
            start++;
        }
        // Returning source unchanged accepts the input as typed.
        return source;
    }
}
