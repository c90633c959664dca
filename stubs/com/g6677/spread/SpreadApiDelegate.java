// Stand-in for the Spread SDK delegate: told when a house alert or banner is shown or clicked.
package com.g6677.spread;

public interface SpreadApiDelegate {
    void normalAlertIsPresented();

    void normalAlertIsClicked();

    void normalBannerIsPresented();

    void normalBannerIsClicked();
}
