// Part of the back-end stand-in: the in-memory tables, seeded from stubs/server/seed.json.
package backend;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Store {

    private Map<String, List<Map<String, Object>>> tables;
    private int nextId = 1000;

    static Store load() throws Exception {
        Store s = new Store();
        s.tables = new ObjectMapper().readValue(new File(System.getProperty("owner.seed", "stubs/server/seed.json")),
                new TypeReference<Map<String, List<Map<String, Object>>>>() {});
        return s;
    }

    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (value != null && value.toString().equals(String.valueOf(row.get(field)))) {
                return row;
            }
        }
        return null;
    }

    public List<Map<String, Object>> where(String table, String field, Object value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (value != null && value.toString().equals(String.valueOf(row.get(field)))) {
                rows.add(row);
            }
        }
        return rows;
    }

    public String newId() {
        return String.valueOf(nextId++);
    }
}
