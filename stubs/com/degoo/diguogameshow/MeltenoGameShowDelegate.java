// Stand-in for the Melteno GameShow house-ad SDK delegate: the callbacks AppActivity overrides.
package com.degoo.diguogameshow;

public interface MeltenoGameShowDelegate {
    boolean shouldDisplayInterstitial();

    void didDisplayInterstitial(String token);

    void didCloseInterstitial();

    void didClickInterstitial(String token);

    void didFailedToShowInterstitial(String reason);

    void didDisplayStickee(String token);

    void didCloseStickee();

    void didClickStickee(String token);

    void didReciveError(String event, String key, String description);

    void didReciveWebRespondTimeTrack(String event, String key, String description);

    void didCacheAlertData();
}
