/*
 * Computes Luhn-style digit sums and checks a derived code against an expected string. unlock has
 * to call isValidCardNumber before isgenerateFromNum, because the first writes its sum into the
 * shared static field and the second appends that field to its own result.
 */
package cu.lestebang.utiletecsa.registroYgasto.transferStats;

class LuhnAlgorithm {
    /**
     * Static and shared across calls: isValidCardNumber writes it and isgenerateFromNum reads it.
     * It holds the sum of the last number that parsed fully.
     */
    private static int sum;

    private static void isValidCardNumber(String cardNumber) {
        int s1 = 0, s2 = 0;
        // Reversing makes index 0 the rightmost digit, so even indices are added as they are and
        // odd indices are doubled.
        String reverse = new StringBuilder(cardNumber).reverse().toString();
        for (int i = 0; i < reverse.length(); i++) {
            int digit;
            try {
                digit = Integer.parseInt(reverse.substring(i, i + 1));
            } catch (NumberFormatException e) {
                // A non-digit character returns without writing sum, so the value from an earlier
                // call stays.
                return;
            }
            if (i % 2 == 0) {//this is for odd digits, they are 1-indexed in the algorithm
                s1 += digit;
            } else {//add 2 * digit for 0-4, add 2 * digit - 9 for 5-9
                s2 += 2 * digit;
                if (digit >= 5) {
                    s2 -= 9;
                }
            }
        }
        sum = s1 + s2;
    }

    private static String isgenerateFromNum(String cardNumber) {
        int s1 = 0, s2 = 0;
        String reverse = new StringBuilder(cardNumber).reverse().toString();
        for (int i = 0; i < reverse.length(); i++) {
            int digit;
            try {
                digit = Integer.parseInt(reverse.substring(i, i + 1));
            } catch (NumberFormatException e) {
                // A non-digit makes the whole result "0", without the stored sum appended.
                return "0";
            }
            if (i % 2 == 0) {//this is for odd digits, they are 1-indexed in the algorithm
                s1 += digit;
            } else {//add 2 * digit for 0-4, add 2 * digit - 9 for 5-9
                s2 += 2 * digit;
                if (digit >= 5) {
                    s2 -= 9;
                }
            }
        }
        // This is string concatenation, not addition. For clave "34", s1 = 4 and s2 = 6, so with
        // sum 4 the result is "10" + "4" = "104".
        return String.valueOf(s1 + s2) + sum;
    }

    /**
     * Example: num "12" gives sum = 2 + 2·1 = 4. Then clave "34" yields "104", so this returns
     * true only when clave_to_find equals "104".
     */
    public static boolean unlock(String num, String clave, String clave_to_find) {
        isValidCardNumber(num);
        String nans = isgenerateFromNum(clave);


        return nans.equals(clave_to_find);
    }

}
