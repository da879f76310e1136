package launch;

import com.cr.zalvetor.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts program 1 (com.cr.zalvetor.MainActivity, the VOD launcher) the way the device does, with
 * the stand-in server, through ProgramLauncher; leaves target/program1-screen.txt and
 * target/program1-screen.png (+ program1-dialog.png: the password gate, then the refused licence's
 * dialog). Not part of the normal test run:
 * {@code mvn test -Dtest=StartProgram1 -Dsurefire.failIfNoSpecifiedTests=false}
 * (-Dprogram1.seconds=N runs it longer; default 8).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land-mdpi")
public class StartProgram1 {
    @Test
    public void run() throws Exception {
        ProgramLauncher.run(MainActivity.class, "program1");
    }
}
