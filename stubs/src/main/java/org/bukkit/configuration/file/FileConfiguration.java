/* Stand-in for the Bukkit API, not the real one: only what ItemShop and the stand-in server call. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file whose dotted paths ("Time.Now.Steve.End.1") address nested sections. */
public class FileConfiguration {
	private final Map<String, Object> values = new LinkedHashMap<>();
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final Options options = new Options();

	public static class Options {
		private String header;
		private boolean copyDefaults;

		/** Written as "# " lines at the top of the file. */
		public Options header(String header) {
			this.header = header;
			return this;
		}

		/** When true, save writes every default whose path is not set. */
		public Options copyDefaults(boolean copyDefaults) {
			this.copyDefaults = copyDefaults;
			return this;
		}
	}

	/** Reads the file when it exists; its leading "# " lines become the header. */
	@SuppressWarnings("unchecked")
	public static FileConfiguration load(File file) throws IOException {
		FileConfiguration config = new FileConfiguration();
		if (!file.exists()) return config;
		String text = Files.readString(file.toPath());
		StringJoiner header = new StringJoiner("\n");
		for (String line : text.split("\n")) {
			if (!line.startsWith("# ")) break;
			header.add(line.substring(2));
		}
		if (header.length() > 0) config.options.header = header.toString();
		Object root = plain(new Yaml().load(text));
		if (root instanceof Map) config.values.putAll((Map<String, Object>) root);
		return config;
	}

	public void save(File file) throws IOException {
		if (options.copyDefaults) {
			defaults.forEach((path, value) -> {
				if (find(path) == null) set(path, value);
			});
		}
		StringBuilder text = new StringBuilder();
		if (options.header != null) {
			for (String line : options.header.split("\n")) text.append("# ").append(line).append('\n');
		}
		DumperOptions dump = new DumperOptions();
		dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		text.append(new Yaml(dump).dump(values));
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	public Options options() {
		return options;
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, plain(value));
	}

	/** A null value removes the path. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> section = values;
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(section.get(keys[i]) instanceof Map)) {
				if (value == null) return;
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		if (value == null) section.remove(keys[keys.length - 1]);
		else section.put(keys[keys.length - 1], plain(value));
	}

	private Object find(String path) {
		Object value = values;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	/** The value set at the path, else its default, else null. */
	public Object get(String path) {
		Object value = find(path);
		return value != null ? value : defaults.get(path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value != null ? value.toString() : null;
	}

	public int getInt(String path) {
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	public long getLong(String path) {
		return get(path) instanceof Number number ? number.longValue() : 0;
	}

	public boolean getBoolean(String path) {
		return get(path) instanceof Boolean value && value;
	}

	@SuppressWarnings("rawtypes")
	public List getList(String path) {
		return get(path) instanceof List list ? list : null;
	}

	/** Arrays become lists, lists are copied and section keys become strings. */
	private static Object plain(Object value) {
		if (value instanceof Object[]) return new ArrayList<>(Arrays.asList((Object[]) value));
		if (value instanceof List) return new ArrayList<>((List<?>) value);
		if (value instanceof Map) {
			Map<String, Object> section = new LinkedHashMap<>();
			((Map<?, ?>) value).forEach((key, child) -> section.put(String.valueOf(key), plain(child)));
			return section;
		}
		return value;
	}
}
