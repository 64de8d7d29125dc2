// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. SoundEvents: the ones the mod plays, named by their intermediary field.
package net.minecraft;

public final class class_3417 {
    private class_3417() {}
    private static class_3414 s(String id) { return new class_3414(new class_2960(id)); }
    public static final class_3414 field_15187 = s("sound_15187"), field_15093 = s("sound_15093"), field_14674 = s("sound_14674"),
            field_14787 = s("sound_14787"), field_24063 = s("sound_24063"), field_15213 = s("sound_15213"), field_15151 = s("sound_15151"),
            field_14706 = s("sound_14706"), field_14606 = s("sound_14606"), field_15174 = s("sound_15174"), field_14658 = s("sound_14658"),
            field_14625 = s("sound_14625"), field_14999 = s("sound_14999"), field_14869 = s("sound_14869"), field_14778 = s("sound_14778"),
            field_15062 = s("sound_15062"), field_14572 = s("sound_14572"), field_15224 = s("sound_15224"), field_19344 = s("sound_19344"),
            field_15242 = s("sound_15242"), field_15075 = s("entity.item.break");
    public static final class_6880.class_6883<class_3414> field_14622 = new class_6880.class_6883<>(s("sound_14622"));
}
