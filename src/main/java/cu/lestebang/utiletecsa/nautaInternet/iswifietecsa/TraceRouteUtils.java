/*
 * Groups flat traceroute output into fixed-size hops and counts the hops whose second field is
 * non-empty.
 */
package cu.lestebang.utiletecsa.nautaInternet.iswifietecsa;

import java.util.LinkedList;
import java.util.List;

class TraceRouteUtils {
    public static List<List<String>> getJumps(List<String> traceOutput, int jumpsize) {
        final List<List<String>> jumps = new LinkedList<>();
        final int jumps_count = traceOutput.size();
        // Chunks keep their order and the last may be shorter: 7 lines with jumpsize 3 give sizes
        // 3, 3 and 1. jumpsize must be at least 1 for i to advance.
        for (int i = 0; i < jumps_count; i = i + jumpsize) {
            jumps.add(traceOutput.subList(i, Math.min(i + jumpsize, traceOutput.size())));
        }
        return jumps;
    }

    public static int countKnownjumps(List<List<String>> jumps) {
        int knowncount = 0;
        try {
            for (List<String> jump : jumps) {
                // Single-element chunks are skipped rather than read past their end.
                if (jump.size() > 1) {
                    if (!jump.get(1).equals("")) {
                        knowncount++;
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return knowncount;
    }
}
