package unnamed;

import java.util.List;

public final class AppListResponse {

    @cps
    @cpu(a = "data")
    public List<AppItem> items = null;

}
