// Stand-in for the host (Minecraft 1.20.1, intermediary names): written from the mod's callers, not the game. Random.
package net.minecraft;

public interface class_5819 {
    static class_5819 method_43047() { return method_43049(System.nanoTime()); }
    static class_5819 method_43049(long seed) {
        java.util.Random r = new java.util.Random(seed);
        return new class_5819() {
            public double method_43058() { return r.nextDouble(); }
            public float method_43057() { return r.nextFloat(); }
            public int method_43048(int bound) { return r.nextInt(bound); }
        };
    }
    double method_43058();
    float method_43057();
    int method_43048(int bound);
}
