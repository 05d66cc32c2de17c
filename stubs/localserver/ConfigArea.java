// Stand-in for the online-config server: the settings pushed to the app by key, from config.json.
package localserver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

final class ConfigArea extends Area {
    ConfigArea() {
        on("/config/online", request -> new JSONObject(new String(
                Files.readAllBytes(Paths.get("stubs/localserver/config.json")), StandardCharsets.UTF_8)));
    }
}
