package com.dralerix.melteno.template;

/**
 * Holds the game handler for services that are not started by the game activity, such as push
 * messages.
 */
public class PubShareService {

    private static PubShareService sInstance = null;

    private GameHandlerInterface mGameHandler = null;

    public static synchronized PubShareService getInstance() {
        if (sInstance == null) {
            sInstance = new PubShareService();
        }
        return sInstance;
    }

    public GameHandlerInterface getGameHandler() {
        return mGameHandler;
    }

    public void setGameHandler(GameHandlerInterface gameHandler) {
        mGameHandler = gameHandler;
    }
}
