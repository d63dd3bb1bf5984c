package unnamed;

import com.google.gson.Gson;
import com.qualerix.dianshangbao.net.HttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the form fields of a signed call to the OA/shop APIs: method, the parameters as JSON, and
 * sign = HttpManager.getHttpSign(method, json).
 */
public class BaseParamBuilder {

    public Map<String, String> getBaseParams(Map<String, Object> m, String method) {
        String postParam = new Gson().toJson(m);
        Map<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("sign", HttpManager.getDefault().getHttpSign(method, postParam));
        params.put("param", postParam);
        return params;
    }

    /** Newer endpoints read the JSON from "args" and get the time in milliseconds (not signed). */
    public Map<String, String> getNewBaseParams(Map<String, Object> m, String method) {
        String postParam = new Gson().toJson(m);
        Map<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("sign", HttpManager.getDefault().getHttpSign(method, postParam));
        params.put("args", postParam);
        params.put("time", String.valueOf(System.currentTimeMillis()));
        return params;
    }
}
