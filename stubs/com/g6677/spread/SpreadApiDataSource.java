// Stand-in for the Spread SDK data source: supplies the house alert to show.
package com.g6677.spread;

import com.g6677.spread.data.NormalAlertDO;

public interface SpreadApiDataSource {
    boolean isReadyToShowAlert();

    NormalAlertDO getNormalAlertDO();
}
