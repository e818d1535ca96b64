/*
 * Writes text as an eight-digit header of ones followed by seven binary digits per character, most
 * significant first, which is the form Decode reads back.
 */
package cu.lestebang.utiletecsa.VPN;

public class Encode {

    public static String encode(String text){

        String encodedText = "";
        String val = "";
        int result = 0;

        int[] val1 = new int[11111111];
        int cont1 = 0;

        for (int i=0; i<text.length(); i++){
            val1[i] = (int) text.charAt(i);
            cont1++;
        }

        int[] bits = new int[1111];

        for (int j=0; j < cont1; j++){
            result = val1[j];
            for (int i=0; i < bits.length; i++){
                bits[i] = 0;
            }
            int cont = 0;
            // Repeated division yields the bits least significant first, and only the first seven
            // are kept, so a char code above 127 loses its high bits. For 'A' (65) the bits come
            // out as 1000001 and are reversed below to "1000001".
            while (result > 0){
                bits[cont] = result % 2;
                result = (int) result / 2;
                cont++;
            }

            String bit_02 = "";

            for (int i=0; i<7; i++){
                bit_02 = bit_02.concat(Integer.toString(bits[i]));
            }

            String bit_final =  "";

            for (int i=bit_02.length()-1; i>=0; i--) {
                bit_final = bit_final.concat(String.valueOf(bit_02.charAt(i)));
            }

            encodedText = encodedText.concat(bit_final);

        }

        val = "11111111";
        encodedText = val.concat(encodedText);

        return encodedText;
    }
}
