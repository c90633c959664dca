package com.dralerix.melteno.template;

/**
 * The game side that services hand work to, such as a push message's dialog. It is the game
 * activity, so callers may cast it to Activity.
 */
public interface GameHandlerInterface {

    /**
     * Runs r on the game's handler thread.
     */
    void loadHandlerPostMethod(Runnable r);
}
