/*
 * Part of the server stand-in (see StandinServer): the server's data, in memory. Tables of JSON
 * records whose field names are those of the app's beans, seeded from a JSON file
 * ({"users":[...], "tags":[...], ...}) and the seed-*.json files beside it (one per area, their
 * rows added to the same tables); reset() goes back to the seed. Uploaded files are kept in a
 * temporary folder, beside the files that ship with the seed.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Storage {

    private final File seed;
    private final File files;
    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** Verification codes sent, by phone number. */
    private final Map<String, String> codes = new HashMap<>();

    public Storage(File seed) throws IOException {
        this.seed = seed;
        this.files = Files.createTempDirectory("standin-files").toFile();
        this.files.deleteOnExit();
        reset();
    }

    /** Back to the seed data: every change and every sent code is dropped. */
    public synchronized void reset() throws IOException {
        tables.clear();
        codes.clear();
        load(seed);
        File[] more = seed.getAbsoluteFile().getParentFile().listFiles();
        Arrays.sort(more);
        for (File file : more) {
            if (file.getName().startsWith("seed-") && file.getName().endsWith(".json")) load(file);
        }
    }

    private void load(File file) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            JsonObject root = new JsonParser().parse(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                List<JsonObject> rows = table(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    rows.add(row.getAsJsonObject());
                }
            }
        }
    }

    /** A table, created empty on first use. */
    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first record whose field has this value (compared as text), or null. */
    public synchronized JsonObject find(String table, String field, Object value) {
        for (JsonObject row : table(table)) {
            if (matches(row, field, value)) return row;
        }
        return null;
    }

    /** Every record whose field has this value. */
    public synchronized List<JsonObject> findAll(String table, String field, Object value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (matches(row, field, value)) found.add(row);
        }
        return found;
    }

    /** Adds a record, giving it the next free number in its id field. */
    public synchronized JsonObject insert(String table, String idField, JsonObject row) {
        long max = 0;
        for (JsonObject r : table(table)) {
            if (r.has(idField)) max = Math.max(max, r.get(idField).getAsLong());
        }
        row.addProperty(idField, max + 1);
        table(table).add(row);
        return row;
    }

    public synchronized boolean remove(String table, JsonObject row) {
        return table(table).remove(row);
    }

    /** A copy with some fields left out, e.g. a user without the password. */
    public static JsonObject without(JsonObject row, String... fields) {
        JsonObject copy = row.deepCopy();
        for (String f : fields) {
            copy.remove(f);
        }
        return copy;
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }

    /** A list field of a record, created empty on first use. */
    public static JsonArray list(JsonObject row, String field) {
        if (!row.has(field) || !row.get(field).isJsonArray()) row.add(field, new JsonArray());
        return row.getAsJsonArray(field);
    }

    public static double number(JsonObject row, String field) {
        return row.has(field) && row.get(field).isJsonPrimitive() ? row.get(field).getAsDouble() : 0;
    }

    /** A copy of the records, newest (largest created) first. */
    public static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> copy = new ArrayList<>(rows);
        Collections.sort(copy, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("created").getAsLong(), a.get("created").getAsLong());
            }
        });
        return copy;
    }

    public synchronized void putCode(String phone, String code) {
        codes.put(phone, code);
    }

    /** The last code sent to this phone, or null. */
    public synchronized String code(String phone) {
        return codes.get(phone);
    }

    public synchronized void removeCode(String phone) {
        codes.remove(phone);
    }

    /** The folder that holds the uploaded files. */
    public File files() {
        return files;
    }

    /** The files that ship with the seed (its folder's files/). */
    public File seedFiles() {
        return new File(seed.getAbsoluteFile().getParentFile(), "files");
    }

    private static boolean matches(JsonObject row, String field, Object value) {
        JsonElement v = row.get(field);
        return v != null && !v.isJsonNull() && v.isJsonPrimitive() && v.getAsString().equals(String.valueOf(value));
    }
}
