package cu.lestebang.utiletecsa.gsm.imei;

public class IMEI {

    // Function to return the sum of digits
// of a single number,
// returns 1 digit if input is 2 digit,
// returns input if input is 1 digit.
    static int sumDig(int n)
    {
        // For the doubled digits 0 to 18 this gives 0 to 9; for example 14 gives 1+4 = 5.
        int a = 0;
        while (n > 0) {
            a = a + n % 10;
            n /= 10;
        }
        return a;
    }

    // Returns true if imei is valid IMEI.
    public static boolean isValidIMEI(long n)
    {
        // Converting integer to String and
        // finding length.
        int length = Long.toString(n).length();
        // Leading zeros are lost in a long, so an IMEI starting with 0 has fewer than 15 digits
        // and is rejected.
        if (length != 15)
            return false;
        int d;
        int sum = 0;
        // Luhn check: i counts positions from the left, so the even positions (2nd, 4th, ... 14th)
        // are doubled while the last digit, the check digit at position 15, is not.
        for (int i = length; i >= 1; i--) {
            // Taking last digit of number.
            d = (int)(n % 10);
            // Multiply every second digit by 2.
            if (i % 2 == 0)
                d = 2 * d;
            sum = sum + sumDig(d);
            // remove the last digit after
            // it has been procesed.
            n = n / 10;
        }
        // For example 490154203237518 gives a sum of 60, which is valid.
        if (sum % 10 == 0)
            return true;
        return false;
    }
}
