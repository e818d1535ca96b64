/*
 * Tells whether a colon-separated MAC address starts with one of a fixed table of six-character
 * prefixes. getMacInitials joins the first three parts into one string, and isHuaweiAddress
 * uppercases it before the lookup, so the case of the input does not matter.
 */
package cu.lestebang.utiletecsa.nautaInternet.iswifietecsa;

import java.util.Arrays;

class MacUtils {
    /**
     * @param mac: String of MAC address xx:xx:xx:xx:xx:xx
     * @return first 6 characters as a single string.
     */
    private static String getMacInitials(final String mac) {
        // Parts are kept as written, so "ab:cd:ef:01:02:03" gives "abcdef". Input with fewer than
        // three colon-separated parts, such as a dash-separated address, throws
        // ArrayIndexOutOfBoundsException. Each part must be two characters: "a:bc:de:..." gives
        // "abcde", which can never match a six-character entry.
        final String[] macParts = mac.split(":");
        // Initials are located in the first three parts of the MAC address
        return macParts[0] + macParts[1] + macParts[2];
    }

    /**
     * Lookup compares entries exactly, so an entry only ever matches if it is six uppercase
     * characters with no separators; a lowercase entry or one with colons would never match. The
     * search is linear, so entry order does not matter and a repeated entry is harmless.
     */
    private static final String[] HUAWEI_RANGES = new String[]{"48AD08", "2CAB00", "00E0FC", "24DF6A", "009ACD", "8038BC",
            "D440F0", "64A651", "E8CD2D", "ACE215", "EC233D", "78F5FD", "80B686", "10C61F", "8853D4", "0C37DC", "BC7670",
            "24DBAC", "0C45BA", "CCA223", "E8088B", "60E701", "AC853D", "74882A", "78D752", "E0247F", "00464B", "707BE8",
            "548998", "0819A6", "3CF808", "B41513", "283152", "DCD2FC", "285FDB", "404D8E", "781DBA", "001E10", "D03E5C",
            "F898B9", "2CCF58", "E4C2D1", "88A2D7", "3C4711", "D0D04B", "9C52F8", "900325", "DC094C", "DCEE06", "58605F",
            "8828B3", "C4F081", "801382", "483C0C", "2C9D1E", "C88D83", "F04347", "9CB2B2", "84BE52", "F09838", "18DED7",
            "C80CC8", "0425C5", "DCC64B", "043389", "A0A33B", "A0086F", "C4FF1F", "5C0339", "044F4C", "1C151F", "5C0979",
            "002EC7", "488EEF", "2054FA", "989C57", "E4A7C5", "104400", "804126", "0CC6CC", "909497", "EC8914", "DC729B",
            "B89436", "0C2C54", "00BE3B", "7C7668", "242E02", "60DEF3", "58F987", "501D93", "B0EB57", "8C15C7", "A4BE2B",
            "60FA9D", "DC9914", "2C97B1", "C4B8B4", "14D169", "BCE265", "D016B4", "0CB527", "CCBBFE", "20283E", "A8CA7B",
            "ACCF85", "EC4D47", "88CF98", "D8490B", "888603", "F8E811", "E09796", "CCCC81", "101B54", "7054F5", "D07AB5",
            "C40528", "3CDFBD", "14B968", "80717A", "F49FF3", "84DBAC", "C07009", "E0191D", "B8BC1B", "241FA0", "50A72B",
            "C85195", "00F81C", "F4559C", "283CE4", "08E84F", "04BD70", "18C58A", "04C06F", "5C4CA9", "4C5499", "00259E",
            "001882", "D494E8", "4455B1", "30F335", "745AAA", "7C1CF1", "74A528", "94DBDA", "384C4F", "E4A8B6", "244C07",
            "94FE22", "F823B2", "DCD916", "08C021", "48435A", "9CE374", "049FCA", "C81FBE", "203DB2", "48D539", "14A51A",
            "B08900", "8C0D76", "005A13", "A4C64F", "487B6B", "80D4A5", "38BC01", "04B0E7", "446A2E", "047970", "C49F4C",
            "A057E3", "2C55D3", "F44C7F", "143004", "14A0F8", "28B448", "B05508", "E472E2", "E86819", "602E20", "6CB749",
            "B4CD27", "3CCD5D", "58BAD4", "F4BF80", "304596", "F8C39E", "D0D783", "14579F", "340A98", "60F18A", "289E97",
            "342EB6", "902BD2", "30A1FA", "88108F", "F4631F", "24FB65", "806933", "4CFB45", "A4BA76", "7CB15D", "34CDBE",
            "D46AA8", "5439DF", "4846FB", "200BC7", "104780", "88E3AB", "00664B", "68A0F6", "5CF96A", "B43052", "88CEFA",
            "582AF7", "F48E92", "40CBA8", "087A4C", "D46E5C", "2469A5", "C8D15E", "F83DFF", "308730", "002568", "30D17E",
            "9C28EF", "7C6097", "60DE44", "3400A3", "643E8C", "E03676", "7CA23E", "E8BDD1", "FCE33C", "249EAB", "74A063",
            "0022A1", "14D11F", "54511B", "E47E66", "9C741A", "E0A3AC", "042758", "5CA86A", "48FD8E", "244427", "18D276",
            "4CF95D", "8421F1", "707990", "3CFA43", "145F94", "C0BFC0", "A08CF8", "C894BB", "D0FF98", "5004B8", "10B1F8",
            "F87588", "BC3F8F", "28A6DB", "8C2505", "940E6B", "38378B", "3CE824", "E8ABF3", "506F77", "4CD0CB", "7CA177",
            "E40EEE", "A87D12", "C0F4E6", "9C713A", "B44326", "D0EFC1", "646D6C", "485702", "E43493", "342912", "1C599B",
            "807D14", "7CC385", "6416F0", "48DB50", "2400BA", "A08D16", "E84DD0", "240995", "247F3C", "1C8E5C", "94772B",
            "F4E3FB", "04021F", "0034FE", "D02DB3", "086361", "F80113", "70723C", "5C7D5E", "4C8BEF", "20F3A3", "ACE87B",
            "688F84", "ECCB30", "786A89", "2008ED", "509F27", "CC96A0", "54A51B", "F4C714", "286ED4", "04F938", "FC48EF",
            "80FB06", "D4B110", "CC53B5", "EC388F", "BC9C31", "E435C8", "F8BF09", "5CB395", "9C37F4", "BC620E", "78F557",
            "E02861", "C4473F", "D4612E", "1C6758", "BC7574", "20A680", "34A2A2", "20F17C", "34B354", "749D8F", "346AC2",
            "50016B", "307496", "708A09", "149D09", "F4CB52", "446EE5", "A8C83A", "849FB5", "9C7DA3", "F02FA7", "883FD3",
            "341E6B", "B0E5ED", "C81451", "C486E9", "D8C771", "F0C850", "5425EA", "68CC6E", "84A9C4", "A0F479", "0C8FFF",
            "54B121", "786256", "A80C63", "5CC307", "F86EEE", "E4FB5D", "5C546D", "10C172", "80B575", "785860", "B4FBF9",
            "AC075F", "3C15FB", "F898EF", "1409DC", "EC8C9A", "B48655", "40EEDD", "AC9232", "3412F9", "4CD1A1", "DC16B2",
            "DC9088", "70192F", "70D313", "F063F9", "9C1D36", "7C7D3D", "4482E5", "B05B67", "38F889", "F4DCF9", "904E2B",
            "0C96BF", "9CC172", "70A8E3", "F84ABF", "4CB16C", "4C1FCC", "486276", "AC4E91", "E468A3", "80D09B", "581F28",
            "8C34FD", "90671C", "587F66", "BC25E0", "C4072F", "0CD6BD", "A49947", "346BD3", "1C1D67", "84A8E4", "202BC1",
            "105172", "9017AC", "94049C", "68A828", "A4DCBE", "6889C1", "845B12", "D4F9A1", "5CB43E", "04FE8D", "480031",
            "98E7F5", "24BCF8", "FC3F7C", "608334", "84AD58", "50680A", "600810", "AC6175", "7C11CB", "A4CAA0", "5001D9",
            "44C346", "884477", "047503", "886639", "A47174", "D4A148", "D065CA", "8CEBC6", "B808D7", "ACF970", "0C41E9",
            "58D759", "F00FEC", "0C704A", "A4933F", "881196", "A8F5AC", "505DAC", "407D0F", "3C678C", "D06F82", "844765",
            "3C7843", "BC3D85", "B0E17E", "74D21D", "74C14F", "8C6D77", "AC751D", "347916", "88BFE4", "A49B4F", "64F81C"};

    /**
     * @param mac: String of MAC address xx:xx:xx:xx:xx:xx
     * @return whether it is a huawei address
     */
    public static boolean isHuaweiAddress(final String mac) {
        // A null mac throws NullPointerException from split. Example: "48:ad:08:11:22:33" becomes
        // "48ad08", then "48AD08", which is in the table, so the result is true.
        String inits = getMacInitials(mac);
        // Arrays.asList wraps the array without copying it, and contains compares with equals, so
        // each call makes one pass over the table.
        return Arrays.asList(HUAWEI_RANGES).contains(inits.toUpperCase());
    }
}
