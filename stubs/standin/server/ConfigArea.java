/*
 * Part of the server stand-in (see StandinServer): the system configuration (program = value
 * pairs), all of it or the programs asked for, and the structured configuration (option lists by
 * configType: prices, amounts, texts), whole or a page at a time.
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

        router.on("/public/getStructuredConfigList", new Router.Handler() {
            @Override
            public Object handle(Call call) {
                return configList(structuredConfigs(storage, call));
            }
        });

        router.on("/public/parentStructuredConfig/list", new Router.Handler() {
            @Override
            public Object handle(Call call) throws Router.ApiException {
                return configList(call.page(structuredConfigs(storage, call)));
            }
        });
    }

    /** The structured configs of the configType (and programValue1) asked for; none asked: the answer price tiers. */
    private static List<JsonObject> structuredConfigs(Storage storage, Call call) {
        List<JsonObject> configs = new ArrayList<>();
        for (JsonObject config : storage.table("structuredConfig")) {
            boolean fits = call.param("configType") != null || config.has("programValueSum");
            for (String field : new String[]{"configType", "programValue1"}) {
                String wanted = call.param(field);
                fits &= wanted == null || wanted.equals(AccountArea.text(config, field));
            }
            if (fits) configs.add(config);
        }
        return configs;
    }

    private static JsonObject configList(List<JsonObject> configs) {
        JsonObject data = new JsonObject();
        data.add("structuredConfigList", Storage.array(configs));
        return data;
    }
}
