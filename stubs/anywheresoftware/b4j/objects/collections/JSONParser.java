/*
 * Stand-in for the B4J library class anywheresoftware.b4j.objects.collections.JSONParser (with its
 * JSONGenerator): JSON text to Maps and back. Objects become insertion-ordered java.util.Maps,
 * arrays java.util.Lists (the top object a B4X Map); numbers Integer, Long or Double.
 */
package anywheresoftware.b4j.objects.collections;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Recursive-descent parser over one String, with a single cursor pos that every helper moves
 * forward; value picks object, array, string, word or number from the first non-space character,
 * and each failure throws IllegalArgumentException giving the cursor position. NextObject reads
 * only one object and leaves pos just after it, so a later call goes on from there. JSONGenerator
 * turns the same shapes back into text, unwrapping AbsObjectWrapper values and writing NaN or
 * infinite numbers as null.
 */
public class JSONParser {
	private String text;
	private int pos;

	public void Initialize(String text) {
		this.text = text;
		this.pos = 0;
	}

	/** Reads the next JSON object of the text. */
	public Map NextObject() {
		skipSpace();
		if (peek() != '{')
			throw error("'{' expected");
		Map m = new Map();
		m.setObject(object());
		return m;
	}

	private Object value() {
		skipSpace();
		char c = peek();
		switch (c) {
		case '{':
			return object();
		case '[':
			return array();
		case '"':
			return string();
		case 't':
			return word("true", Boolean.TRUE);
		case 'f':
			return word("false", Boolean.FALSE);
		case 'n':
			return word("null", null);
		default:
			if (c == '-' || (c >= '0' && c <= '9'))
				return number();
			throw error("unexpected '" + c + "'");
		}
	}

	private java.util.Map<Object, Object> object() {
		java.util.Map<Object, Object> m = new LinkedHashMap<Object, Object>();
		pos++;
		skipSpace();
		if (peek() == '}') {
			pos++;
			return m;
		}
		while (true) {
			skipSpace();
			if (peek() != '"')
				throw error("key expected");
			String key = string();
			skipSpace();
			expect(':');
			m.put(key, value());
			skipSpace();
			if (peek() == ',') {
				pos++;
				continue;
			}
			expect('}');
			return m;
		}
	}

	private java.util.List<Object> array() {
		java.util.List<Object> l = new ArrayList<Object>();
		pos++;
		skipSpace();
		if (peek() == ']') {
			pos++;
			return l;
		}
		while (true) {
			l.add(value());
			skipSpace();
			if (peek() == ',') {
				pos++;
				continue;
			}
			expect(']');
			return l;
		}
	}

	private String string() {
		StringBuilder sb = new StringBuilder();
		pos++;
		while (true) {
			char c = next();
			if (c == '"')
				return sb.toString();
			if (c != '\\') {
				sb.append(c);
				continue;
			}
			char e = next();
			switch (e) {
			case 'n': sb.append('\n'); break;
			case 't': sb.append('\t'); break;
			case 'r': sb.append('\r'); break;
			case 'b': sb.append('\b'); break;
			case 'f': sb.append('\f'); break;
			case 'u':
				if (pos + 4 > text.length())
					throw error("bad \\u escape");
				sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
				pos += 4;
				break;
			default: sb.append(e);
			}
		}
	}

	private Object number() {
		int start = pos;
		boolean integral = true;
		while (pos < text.length()) {
			char c = text.charAt(pos);
			if (c == '.' || c == 'e' || c == 'E')
				integral = false;
			else if (!(c == '-' || c == '+' || (c >= '0' && c <= '9')))
				break;
			pos++;
		}
		String s = text.substring(start, pos);
		if (integral) {
			long l = Long.parseLong(s);
			if (l == (int) l)
				return (int) l;
			return l;
		}
		return Double.parseDouble(s);
	}

	private Object word(String w, Object value) {
		if (!text.startsWith(w, pos))
			throw error("'" + w + "' expected");
		pos += w.length();
		return value;
	}

	private void skipSpace() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
			pos++;
	}

	private char peek() {
		if (pos >= text.length())
			throw error("unexpected end");
		return text.charAt(pos);
	}

	private char next() {
		char c = peek();
		pos++;
		return c;
	}

	private void expect(char c) {
		if (next() != c)
			throw error("'" + c + "' expected");
	}

	private RuntimeException error(String what) {
		return new IllegalArgumentException("JSON: " + what + " at position " + pos);
	}

	/** Writes a Map (with nested maps, lists, strings, numbers, booleans, null) as JSON. */
	public static class JSONGenerator {
		private Object root;

		public void Initialize(Map map) {
			root = map.getObject();
		}

		/** The JSON text, nested levels indented by indent spaces. */
		public String ToPrettyString(int indent) {
			StringBuilder sb = new StringBuilder();
			write(sb, root, indent, 0);
			return sb.toString();
		}

		private static void write(StringBuilder sb, Object v, int indent, int level) {
			if (v instanceof AbsObjectWrapper)
				v = ((AbsObjectWrapper<?>) v).getObject();
			if (v instanceof java.util.Map) {
				java.util.Map<?, ?> m = (java.util.Map<?, ?>) v;
				sb.append('{');
				boolean first = true;
				for (java.util.Map.Entry<?, ?> e : m.entrySet()) {
					sb.append(first ? "" : ",");
					first = false;
					newLine(sb, indent, level + 1);
					quote(sb, String.valueOf(e.getKey()));
					sb.append(indent > 0 ? ": " : ":");
					write(sb, e.getValue(), indent, level + 1);
				}
				if (!m.isEmpty())
					newLine(sb, indent, level);
				sb.append('}');
			} else if (v instanceof java.util.List || v instanceof Object[]) {
				java.util.List<?> l = v instanceof Object[] ? java.util.Arrays.asList((Object[]) v) : (java.util.List<?>) v;
				sb.append('[');
				for (int i = 0; i < l.size(); i++) {
					sb.append(i == 0 ? "" : ",");
					newLine(sb, indent, level + 1);
					write(sb, l.get(i), indent, level + 1);
				}
				if (!l.isEmpty())
					newLine(sb, indent, level);
				sb.append(']');
			} else if (v == null) {
				sb.append("null");
			} else if (v instanceof Boolean) {
				sb.append(v);
			} else if (v instanceof Number) {
				double d = ((Number) v).doubleValue();
				sb.append(Double.isNaN(d) || Double.isInfinite(d) ? "null" : v.toString());
			} else {
				quote(sb, String.valueOf(v));
			}
		}

		private static void newLine(StringBuilder sb, int indent, int level) {
			if (indent <= 0)
				return;
			sb.append('\n');
			for (int i = 0; i < indent * level; i++)
				sb.append(' ');
		}

		private static void quote(StringBuilder sb, String s) {
			sb.append('"');
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				switch (c) {
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				case '\b': sb.append("\\b"); break;
				case '\f': sb.append("\\f"); break;
				default:
					if (c < 0x20)
						sb.append(String.format("\\u%04x", (int) c));
					else
						sb.append(c);
				}
			}
			sb.append('"');
		}
	}
}
