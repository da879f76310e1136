package launch;

import com.zalvetor.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts program 2 the way the device does (application from the manifest, then the launcher
 * activity) with the stand-in server, through ProgramLauncher; leaves target/program2-screen.txt
 * and target/program2-screen.png. Not part of the normal test run:
 * {@code mvn test -Dtest=StartProgram2 -Dsurefire.failIfNoSpecifiedTests=false}
 * (-Dprogram2.seconds=N runs it longer; default 8).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land-mdpi")
public class StartProgram2 {
    @Test
    public void run() throws Exception {
        ProgramLauncher.run(MainActivity.class, "program2");
    }
}
