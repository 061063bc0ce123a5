// Stand-in host's console: reads lines from stdin and plays them on the stand-in server (see README).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Material;

public final class Console {
    private Console() {
    }

    public static void main(String[] args) throws Exception {
        StandInServer host = new StandInServer(new File(args.length > 0 ? args[0] : "server"), System.out::println);
        host.start(true, true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                run(host, line.trim());
            } catch (RuntimeException e) {
                System.out.println("[server] " + e.getMessage());
            }
        }
        host.shutdown();
    }

    private static void run(StandInServer host, String line) {
        String[] words = line.split(" +", 3);
        if (line.isEmpty()) {
            return;
        }
        if (words[0].equals("join")) {
            host.join(words[1], words.length > 2 && words[2].equals("op"));
        } else if (words[0].equals("quit")) {
            host.quit(words[1]);
        } else if (words.length > 1 && words[1].startsWith("/")) {
            host.command(words[0], line.substring(line.indexOf('/') + 1));
        } else if (words.length > 1) {
            String rest = words.length > 2 ? words[2] : "";
            switch (words[1]) {
                case "chat" -> host.chat(words[0], rest);
                case "use" -> host.use(words[0]);
                case "click" -> host.click(words[0], Integer.parseInt(rest.trim()));
                case "hold" -> host.hold(words[0], Material.valueOf(rest.trim().toUpperCase()));
                case "at" -> {
                    String[] at = rest.trim().split(" +");
                    host.at(words[0], at[0], Double.parseDouble(at[1]), Double.parseDouble(at[2]), Double.parseDouble(at[3]));
                }
                case "status" -> host.status(words[0]);
                default -> throw new IllegalArgumentException("unknown verb: " + words[1]);
            }
        } else {
            throw new IllegalArgumentException("unknown line: " + line);
        }
    }
}
