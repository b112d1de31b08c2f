// Stand-in for Minecraft 1.21.1 (stubs/, not the real game): the outcome of using a block or an item.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS, FAIL;

    /** SUCCESS on the client (the hand swings), CONSUME on the server. */
    public static InteractionResult sidedSuccess(boolean clientSide) { return clientSide ? SUCCESS : CONSUME; }
}
