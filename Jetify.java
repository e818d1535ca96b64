/*
 * Build step (pom.xml, before aapt.sh unpacks the AARs): converts an AAR built on the old support
 * library to AndroidX in place, classes and resources, as a Gradle build does with Jetifier. Runs
 * on jetifier-processor's API, which has no command line of its own.
 * Usage: java -cp <jetifier-processor and its dependencies> Jetify.java LIBRARY.aar
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) throws Exception {
        // Takes exactly one path argument; without it args[0] throws before anything is written.
        File aar = new File(args[0]);
        // The result goes next to the input in a "jetifier" folder under the same name, e.g.
        // libs/x.aar to libs/jetifier/x.aar.
        File out = new File(new File(aar.getParentFile(), "jetifier"), aar.getName());
        // forward mode, not the support library itself, fall back on types the map lacks
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        processor.transform2(Set.of(new FileMapping(aar, out)), true, false);
        // Only reached when the transform returned without throwing, so a failed run leaves the
        // input AAR untouched.
        Files.move(out.toPath(), aar.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
