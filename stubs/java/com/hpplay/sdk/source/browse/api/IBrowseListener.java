// Stand-in for the LeLink cast SDK (com.hpplay.sdk.source.browse.api), a host cast-device SDK that
// is not rebuilt: the receivers a browse found.
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {

    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
