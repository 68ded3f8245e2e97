package host;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The example: the game's host runs a script of Lua calls and of what a person does on the SDK's
 * screens. Run it with: mvn -q test -Dtest=GameHost -Dscript=example/init.script
 * The device locale is zh-CN, the one on which the SDK writes its log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class GameHost {

    @Test
    public void run() throws Exception {
        File script = new File(System.getProperty("script", "example/init.script"));
        Host host = Host.start();
        for (String line : Files.readAllLines(script.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                host.run(line);
            }
        }
        host.stop();
    }
}
