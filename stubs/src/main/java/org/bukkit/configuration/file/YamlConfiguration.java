// Stand-in for Bukkit's YamlConfiguration (and FileConfiguration), read and written through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.introspector.BeanAccess;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration {

    private Map<String, Object> root = new LinkedHashMap<>();

    /** Reads a file; a file that can't be read gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            // Malformed YAML throws here, whereas Bukkit logs it and returns an empty
            // configuration.
            Map<String, Object> loaded = yaml().load(reader);
            if (loaded != null) {
                config.root = loaded;
            }
        } catch (IOException e) {
            // Left empty, as Bukkit does after logging it
        }
        return config;
    }

    /** Writes the settings to a file; item stacks read back as item stacks. */
    public void save(File file) throws IOException {
        // Parent folders are not created, unlike Bukkit.
        try (Writer writer = Files.newBufferedWriter(file.toPath())) {
            yaml().dump(root, writer);
        }
    }

    private static Yaml yaml() {
        LoaderOptions loaderOptions = new LoaderOptions();
        // ItemStack is the one class that a tag may build
        loaderOptions.setTagInspector(tag -> tag.getClassName().equals(ItemStack.class.getName()));
        DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Yaml yaml = new Yaml(new Constructor(loaderOptions), new Representer(dumperOptions), dumperOptions, loaderOptions);
        yaml.setBeanAccess(BeanAccess.FIELD);
        return yaml;
    }

    /** The value at a path, or null. */
    public Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> section ? section.get(key) : null;
        }
        return value;
    }

    /** Sets a top-level value. */
    public void set(String path, Object value) {
        // Unlike Bukkit, a dotted path becomes one top-level key, not nested sections.
        root.put(path, value);
    }

    /** Whether the path holds a value. */
    public boolean contains(String path) {
        return get(path) != null;
    }

    /** The text at a path, or def. */
    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    /** The boolean at a path, or false. */
    public boolean getBoolean(String path) {
        return getBoolean(path, false);
    }

    /** The boolean at a path, or def. */
    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    /** The list at a path, or null. */
    public List<?> getList(String path) {
        return get(path) instanceof List<?> list ? list : null;
    }

    /** The list at a path as text, or an empty list. */
    public List<String> getStringList(String path) {
        List<?> list = getList(path);
        return list == null ? List.of() : list.stream().map(String::valueOf).toList();
    }
}
