// Stand-in for the Bukkit API (org.bukkit.configuration.file.YamlConfiguration), handing the YAML
// itself on to SnakeYAML. Keys read back as strings, and a ConfigurationSerializable value (such as
// a Location) is stored as a map tagged "==" with its class name.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
    private static final String TYPE_KEY = "==";

    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        Object root;
        try {
            root = new Yaml().load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException("Invalid YAML", e);
        }
        map.clear();
        if (root == null) {
            return;
        }
        if (!(root instanceof Map<?, ?> values)) {
            throw new InvalidConfigurationException("Top level is not a map", null);
        }
        try {
            fill(this, values);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new InvalidConfigurationException("Could not read a serialized value", e);
        }
    }

    private static void fill(MemorySection section, Map<?, ?> values) throws ReflectiveOperationException {
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map<?, ?> child && child.containsKey(TYPE_KEY)) {
                // Bukkit resolves the tag through its registered serializable classes and aliases;
                // this stub loads the class the tag names and calls its static deserialize by
                // reflection.
                value = Class.forName(child.get(TYPE_KEY).toString()).getMethod("deserialize", Map.class).invoke(null, child);
            } else if (value instanceof Map<?, ?> child) {
                MemorySection sub = new MemorySection();
                fill(sub, child);
                value = sub;
            }
            section.set(String.valueOf(entry.getKey()), value);
        }
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setIndent(2);
        String dump = new Yaml(options).dump(plain(this));
        return dump.equals("{}\n") ? "" : dump;
    }

    private static Map<String, Object> plain(MemorySection section) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : section.getKeys(false)) {
            Object value = section.get(key);
            if (value instanceof MemorySection sub) {
                value = plain(sub);
            } else if (value instanceof ConfigurationSerializable serializable) {
                Map<String, Object> data = new LinkedHashMap<>();
                // Bukkit writes the registered alias, which can differ from the class name; this
                // stub always writes the class name.
                data.put(TYPE_KEY, value.getClass().getName());
                data.putAll(serializable.serialize());
                value = data;
            }
            out.put(key, value);
        }
        return out;
    }
}
