/*
 * Maps a telephone area code to a Cuban province name, used as the location of directory entries.
 */
package cu.lestebang.utiletecsa.tuBasesDeDatos;

class NumberParser{
    /**
     * Compares whole strings only, so "7" gives La Habana while "07" or "7 " falls through to the
     * empty result; a null code is handled like an empty one.
     */
    public static String fixProvinceFromCode (String code){
        if (code == null)
            code = "";
        String province;
        // Sixteen codes are recognised, and each test is an exact equality, so their order does
        // not change the outcome.
        if (code.equals("7")){
            province = "La Habana";
        }else if (code.equals("74")){
            province = "Mayabeque";
        }else if (code.equals("48")){
            province = "Pinar del Río";
        }else if (code.equals("47")){
            province = "Artemisa";
        }else if (code.equals("46")){
            province = "Isla de la Juventud";
        }else if (code.equals("45")){
            province = "Matanzas";
        }else if (code.equals("43")){
            province = "Cienfuegos";
        }else if (code.equals("42")){
            province = "Villa Clara";
        }else if (code.equals("41")){
            province = "Sancti Spiritus";
        }else if (code.equals("33")){
            province = "Ciego de Ávila";
        }else if (code.equals("32")){
            province = "Camaguey";
        }else if (code.equals("31")){
            province = "Las Tunas";
        }else if (code.equals("24")){
            province = "Holguín";
        }else if (code.equals("23")){
            province = "Granma";
        }else if (code.equals("22")){
            province = "Santiago de Cuba";
        }else if (code.equals("21")){
            province = "Guantánamo";
        }else {
            // unknown codes map to no province
            province = "";
        }
        // Never returns null, so callers pass the result straight to setLocation.
        return  province;
    }
}
