// Stand-in for the host (Minecraft 1.20.1): the headless game's console, not the real one.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_5498;
import net.minecraft.class_7923;

/** Starts the game with the mod loaded and reads commands from standard input, one a line. */
public final class Main {
    private Main() {}

    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        Recorder.listener = line -> System.out.println("  > " + line);
        Game game = new Game();
        System.out.println("Game started with the mod loaded. Commands: setblock, fill, summon, give, tp, view, look, key, use, tick, run, gamemode, join, send, state, quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        List<String> lastHud = List.of();
        String line;
        while ((line = in.readLine()) != null) {
            String[] a = line.trim().split("\\s+");
            if (a[0].isEmpty() || a[0].startsWith("#")) continue;
            System.out.println("> " + line.trim());
            try {
                if (a[0].equals("quit")) break;
                run(game, a);
                if (!game.frame.texts().equals(lastHud)) {
                    lastHud = game.frame.texts();
                    System.out.println("  hud " + lastHud);
                }
            } catch (RuntimeException e) {
                System.out.println("  error: " + e.getMessage());
            }
            if (Agent.failed()) break;
        }
        game.quit();
        System.exit(Agent.failed() ? 1 : 0);
    }

    private static final Map<String, class_2680> BLOCKS = Map.of("stone", class_2246.field_10340.method_9564(), "air", class_2246.field_10124.method_9564(),
            "leaves", class_2246.field_10503.method_9564());
    private static final Map<String, class_5498> VIEWS = Map.of("first", class_5498.field_26664, "back", class_5498.field_26665,
            "front", class_5498.field_26666);
    private static final Map<String, class_1299<?>> MOBS = Map.of("skeleton", class_1299.field_6137, "zombie", class_1299.field_6051);

    /**
     * Unlike the game's commands, these take only absolute numbers, no selectors or relative
     * coordinates, and only the few block, mob and item names in the tables here.
     */
    private static void run(Game game, String[] a) {
        switch (a[0]) {
            case "setblock" -> game.setblock(i(a[1]), i(a[2]), i(a[3]), block(a[4]));
            case "fill" -> game.fill(i(a[1]), i(a[2]), i(a[3]), i(a[4]), i(a[5]), i(a[6]), block(a[7]));
            case "summon" -> {
                class_1299<?> type = MOBS.get(a[1]);
                if (type == null) throw new IllegalArgumentException("summon skeleton|zombie X Y Z");
                System.out.println("  summoned " + game.summon(type, d(a[2]), d(a[3]), d(a[4])));
            }
            case "give" -> game.give(item(a[1]));
            case "tp" -> game.tp(d(a[1]), d(a[2]), d(a[3]));
            case "view" -> {
                class_5498 view = VIEWS.get(a[1]);
                if (view == null) throw new IllegalArgumentException("view first|back|front");
                game.client.field_1690.setPerspective(view);
            }
            case "look" -> game.look(Float.parseFloat(a[1]), Float.parseFloat(a[2]));
            case "key" -> game.key(a[1], a[2].equals("down"));
            case "use" -> game.use();
            case "tick" -> game.tick(a.length > 1 ? i(a[1]) : 1);
            case "run" -> {
                int[] ticks = game.run(Double.parseDouble(a[1]));
                System.out.println("  ran " + ticks[0] + " server ticks, " + ticks[1] + " client ticks");
            }
            case "gamemode" -> game.gamemode(class_1934.byName(a[1]));
            case "join" -> { game.join(a[1]); System.out.println("  " + a[1] + " joined"); }
            case "send" -> {
                byte[] data = new byte[a.length - 3];
                for (int k = 3; k < a.length; k++) data[k - 3] = (byte) Integer.parseInt(a[k]);
                game.send(a[1], new class_2960(a[2]), data);
            }
            case "state" -> System.out.println(game.state().indent(2).stripTrailing());
            default -> throw new IllegalArgumentException("unknown command " + a[0]);
        }
        List<Object> seen = new ArrayList<>();
        for (var e : game.others.entrySet()) {
            synchronized (e.getValue().received()) {
                for (Object p : e.getValue().received()) if (p instanceof Packet.Payload pl) seen.add(e.getKey() + " got " + pl.channel() + " " + java.util.Arrays.toString(pl.data()));
                e.getValue().received().clear();
            }
        }
        seen.forEach(s -> System.out.println("  > " + s));
    }

    private static int i(String s) { return Integer.parseInt(s); }
    private static double d(String s) { return Double.parseDouble(s); }
    private static class_2680 block(String s) {
        class_2680 b = BLOCKS.get(s);
        if (b == null) throw new IllegalArgumentException("blocks: " + BLOCKS.keySet());
        return b;
    }
    private static class_1792 item(String s) {
        class_1792 item = switch (s) {
            case "grappling_hook", "hook" -> class_7923.field_41178.method_10223(new class_2960("grapplinghook", "grappling_hook"));
            case "sword" -> class_1802.field_8091;
            case "axe" -> class_1802.field_8475;
            case "pickaxe" -> class_1802.field_8403;
            case "bow" -> class_1802.field_8102;
            default -> null;
        };
        if (item == null) throw new IllegalArgumentException("items: grappling_hook, sword, axe, pickaxe, bow");
        return item;
    }
}
