// Stand-in for the SDK's own backend server, release part: the game version put out by the
// publisher, offered as "update" in the initialize answer, and its package file for download.
package backend;

import java.lang.module.ModuleDescriptor;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

public class Releases {

    /** The released version, or null while there is none. */
    public String version;
    public boolean force;
    private final BackendServer backend;

    public Releases(BackendServer server) {
        backend = server;
    }

    /** Puts out a version: its file is served for download from now on. */
    public void publish(String version, boolean force) throws Exception {
        this.version = version;
        this.force = force;
        byte[] file = new byte[64 * 1024];
        Arrays.fill(file, (byte) version.hashCode());
        backend.files.put(path(), file);
    }

    /** The initialize answer for a client: an update when the released version is newer than its app_version. */
    public JSONObject initialize(Map<String, String> params, JSONObject answer) throws Exception {
        JSONObject update = new JSONObject();
        String client = params.get("app_version");
        if (version != null && (client == null || client.isEmpty()
                || ModuleDescriptor.Version.parse(version).compareTo(ModuleDescriptor.Version.parse(client)) > 0)) {
            update.put("down_url", backend.url() + path()).put("version", version).put("force_update", force);
        }
        return new JSONObject(answer.toString()).put("update", update);
    }

    private String path() {
        return "download/game-" + version + ".apk";
    }
}
