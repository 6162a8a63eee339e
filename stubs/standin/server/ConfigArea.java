/*
 * Part of the server stand-in (see StandinServer): the system configuration (program = value
 * pairs), all of it or the programs asked for.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ConfigArea implements Area {

    @Override
    public void register(Router router, final Storage storage) {
        router.on("/systemConfig/getSystemConfigAllByDescription", new Router.Handler() {
            @Override
            public Object handle(Call call) {
                String program = call.param("program");
                String showType = call.param("showType");
                List<JsonObject> configs = new ArrayList<>();
                for (JsonObject config : storage.table("systemConfig")) {
                    if (program != null && !program.equals(AccountArea.text(config, "program"))) continue;
                    if (showType != null && !showType.equals(AccountArea.text(config, "showType"))) continue;
                    configs.add(config);
                }
                JsonObject data = new JsonObject();
                data.add("systemConfigList", Storage.array(configs));
                return data;
            }
        });
    }
}
