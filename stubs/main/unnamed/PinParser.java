// Stands in for the cast SDK's cast-code parser: asks the company server (through the app's QR-pin adapter) which receiver a code names.
package unnamed;

import com.zaltatro.cast.common.CastLogger;
import com.zaltatro.cast.common.config.INetWorkAdapter;
import com.zaltatro.cast.common.source.ServiceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class PinParser {
    /** The path the stand-in SDK uses under the adapter's address. */
    public static final String PATH = "/api/emgr/byte_cast/pin";
    private final INetWorkAdapter adapter;
    private final CastLogger logger;

    public PinParser(INetWorkAdapter adapter, CastLogger logger) {
        this.adapter = adapter;
        this.logger = logger;
    }

    /** The receiver the code names, or null. */
    public ServiceInfo parse(String code) {
        try {
            String resp = adapter.post(PATH, new JSONObject().put("pin", code).toString());
            JSONObject json = new JSONObject(resp);
            if (json.optInt("code", -1) != 0) {
                return null;
            }
            JSONObject data = json.getJSONObject("data");
            ServiceInfo info = new ServiceInfo();
            info.name = data.optString("name");
            info.ip = data.getString("ip");
            info.portMirror = data.getInt("port_mirror");
            info.deviceID = data.optString("device_id");
            JSONArray protocols = data.optJSONArray("protocols");
            if (protocols != null) {
                for (int i = 0; i < protocols.length(); i++) {
                    info.protocols.add(protocols.getString(i));
                }
            }
            return info;
        } catch (Exception e) {
            logger.e("PinParser", "parse " + code + " failed: " + e);
            return null;
        }
    }
}
