// The start command: runs the app under Robolectric (see AppHost) against the business server's stand-in and prints each
// screen's visible texts. Commands, one per argument or per line of standard input:
//   show | type <view id> <text> | click <view id or text> | back | wait <ms>
package standin.host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Main {

    public static void main(String[] args) throws Exception {
        List<String> commands = new ArrayList<>(Arrays.asList(args));
        if (commands.isEmpty() && System.console() == null) {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) if (!line.isBlank()) commands.add(line.trim());
        }
        System.setProperty("standin.host.commands", String.join("\n", commands));
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            AppHost host = AppHost.launch();
            System.out.print(host.screen());
            for (String command : System.getProperty("standin.host.commands").split("\n")) {
                if (command.isBlank()) continue;
                String[] words = command.split(" ", 3);
                System.out.println("> " + command);
                switch (words[0]) {
                    case "type": host.type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "click": host.click(command.substring(6)); break;
                    case "back": host.back(); break;
                    case "wait": Thread.sleep(Long.parseLong(words[1])); host.settle(); break;
                    case "show": break;
                    default: throw new IllegalArgumentException("unknown command: " + command);
                }
                System.out.print(host.screen());
            }
            host.close();
        }
    }
}
