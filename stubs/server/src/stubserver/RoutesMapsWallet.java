package stubserver;

import java.util.Map;

/** Routes of map services, the wallet, invoices, apps, share media and authorisation, answered from the in-memory Store. */
class RoutesMapsWallet implements Routes.Group {

    @Override
    public Map<String, Object> answer(Store store, String route, Map<String, Object> body, String me) {
        switch (route) {
            default:
                return null;
        }
    }
}
