/*
 * Reverses Encode. It checks an eight-character header of ones, reads the rest as seven-digit
 * binary groups and turns each group into one character. It returns that text, or "Invalid Code"
 * when the input does not fit this form.
 */
package cu.lestebang.utiletecsa.VPN;

public class Decode {

    public static String decode(String code){

        Boolean check = true;

        String pattern = "11111111";

        String decodedText = "";
        String dataToDecode = "";

        // Assumes code has at least eight characters; a shorter string throws
        // StringIndexOutOfBoundsException.
        for (int i=0; i<8; i++){
            if (pattern.charAt(i) != code.charAt(i)){
                check = false;
                break;
            }
        }

        for (int i=8; i<code.length(); i++){
            dataToDecode = dataToDecode.concat(String.valueOf(code.charAt(i)));
        }

        int[][] bits = new int [11101][8];

        // every group of 7 digits holds the bits of one character, most significant first
        int row = -1;
        int cont = 0;
        for (int i=0; i<dataToDecode.length(); i++){
            if (i % 7 == 0){
                row++;
                char p = dataToDecode.charAt(i);
                bits[row][0] = p - 48;
                cont = 1;
            } else {
                char p = dataToDecode.charAt(i);
                bits[row][cont] = p - 48;
                cont++;
            }
        }

        int[] valBin = new int [11111];
        int loops = 0;

        for (int i=0; i<=row; i++) {
            int valorBin = 0;
            int saf = 0;
            for (int j = 6; j >= 0;) {
                // Weights run from the last digit of the group upward, so "1000001" gives 64 + 1 =
                // 65, the character 'A'.
                valorBin += bits[loops][j] * (int) (Math.pow(2, saf));
                saf++;
                j--;
                decodedText = "";
            }
            valBin[loops] = valorBin;
            loops++;
        }

        for (int i=0; i<loops; i++){
            decodedText = decodedText.concat(String.valueOf((char) valBin[i]));
        }

        // A trailing remainder that is not a full group of seven, or any header digit other than
        // 1, rejects the whole input.
        if (dataToDecode.length()%7 == 0 && check) {
            return decodedText;
        } else{
            return "Invalid Code";
        }
    }
}
