package cu.lestebang.utiletecsa.nautaInternet.nauta.vendor.model;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Vendor of a MAC address from the bundled table assets/vendors.csv (lines "PREFIX,Vendor", the
 * prefix as six upper-case hex digits).
 */
public class VendorService {
    private final Resources resources;
    /**
     * Null until the first lookup loads the asset.
     */
    private Map<String, String> vendors;

    public VendorService(Resources resources) {
        this.resources = resources;
    }

    /** The vendor of the MAC's first three octets, or null when the table does not know it. */
    public String findVendorName(String mac) {
        // Colons and dashes are dropped and case is raised: "aa-bb-cc-11-22-33" gives prefix
        // "AABBCC".
        String prefix = mac.replace(":", "").replace("-", "").toUpperCase();
        if (prefix.length() < 6) {
            return null;
        }
        return table().get(prefix.substring(0, 6));
    }

    private Map<String, String> table() {
        if (vendors == null) {
            // Assigned before reading, so a failed read keeps an empty or partial table for good
            // and later lookups return null.
            vendors = new HashMap<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    resources.getAssets().open("vendors.csv"), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int comma = line.indexOf(',');
                    // Lines without a comma or with an empty prefix are skipped; a repeated prefix
                    // keeps its last vendor.
                    if (comma > 0) {
                        vendors.put(line.substring(0, comma).trim(), line.substring(comma + 1).trim());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return vendors;
    }
}
