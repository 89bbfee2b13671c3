// The start command: runs the app under Robolectric (see AppHost) against the business server's stand-in and prints each
// screen's visible texts. Commands, separated by ';' in the system property standin.host.commands or given as arguments:
//   show | type <view id> <text> | click <view id or text (a line break as a space)> | back | wait <ms> | done <view id> (the keyboard's Done) | enter <view id> (the Enter key) | scan <text> (the camera reads it)
package standin.host;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

public final class Main {

    public static void main(String[] args) throws Exception {
        if (args.length > 0) System.setProperty("standin.host.commands", String.join(";", args));
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** On a phone-sized screen, so that lists below a header and above a footer get their height. */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w411dp-h891dp-port")
    public static class Session {
        @Test
        public void run() throws Exception {
            AppHost host = AppHost.launch();
            System.out.print(host.screen());
            for (String command : System.getProperty("standin.host.commands", "").split(";")) {
                command = command.trim();
                if (command.isEmpty()) continue;
                String[] words = command.split(" ", 3);
                System.out.println("> " + command);
                switch (words[0]) {
                    case "type": host.type(words[1], words.length > 2 ? words[2] : ""); break;
                    case "click": host.click(command.substring(6)); break;
                    case "back": host.back(); break;
                    case "done": host.done(words[1]); break;
                    case "enter": host.enter(words[1]); break;
                    case "scan": host.scan(words[1]); break;
                    case "tap": host.tap(command.substring(4)); break;
                    case "wait": Thread.sleep(Long.parseLong(words[1])); host.pass(Long.parseLong(words[1])); break;
                    case "show": break;
                    default: throw new IllegalArgumentException("unknown command: " + command);
                }
                System.out.print(host.screen());
            }
            host.close();
        }
    }
}
