// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. ClientPlayerEntity: the local player, moved by its input; its movement goes to the server.
package net.minecraft;

public class class_746 extends class_742 {
    public class_744 field_3913 = new class_744();
    private final class_310 client;

    public class_746(class_310 client, class_638 world, String name) { super(world, name); this.client = client; }

    @Override public boolean method_7340() { return true; }
    @Override protected boolean moves() { return true; }

    @Override public void method_6007() {
        field_3913.method_3129(client.field_1690, method_18276() || (method_20232() && !method_5799()));
        method_5660(field_3913.field_3903 && !method_31549().field_7479);
        boolean sprintKey = client.field_1690.field_1867.method_1434();
        if (!method_5624() && sprintKey && field_3913.field_3905 >= 0.8f && !field_3913.field_3903 && !method_6115() && method_24828()) method_5728(true);
        if (method_5624() && (!field_3913.method_20622() || field_5976)) method_5728(false);
        field_6212 = field_3913.field_3907;
        field_6250 = field_3913.field_3905;
        method_6100(field_3913.field_3904);
        super.method_6007();
    }
}
