/*
 * Turns an event's key and value into its stored string, and turns DataProvider's stored
 * "|"-joined sections back into one JSON upload body. formatEventEvent checks and joins on the way
 * in. getEncodedData splits each section with putPairs, decodes the events with getEvents and
 * escapes the finished text with toAscii. The checks on the way in are what let the way out split
 * on "|" and on the first "=" with only one possible reading.
 */
package com.elralio.analysis.form;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the stored form of an event and the body of an upload.
 * <p>
 * An event with a value is stored as "key=value", one row per occurrence. DataProvider joins the
 * rows with "|" and writes a counted event as "name[]=count", so a key may not be empty or hold
 * "|", "=" or "[]", and a value may not be null or hold "|": such an event throws EventException
 * and is not stored.
 * <p>
 * The body is one JSON object in plain ASCII (any other character is written as a \\uXXXX escape,
 * so the text stays whole whatever charset the request declares). Each section is the "|"-joined
 * string DataProvider hands over, split into its "name=value" parts; a null section is left out,
 * every value stays the text it was stored as, except an event's count:
 * <pre>
 * {
 *   "header": {"uid": "9774d56d682e549c", "aid": "1", "cid": "1", "vid": "1", "time": "1700000000000"},
 *   "device": {"manu": "...", "dev": "...", "mb": "...", "sdk": "35", "osv": "...", "cpu": "...",
 *              "res": "1920x1080", "ram": "2147483648", "rom": "8589934592", "root": "false"},
 *   "run":    {"start_time": "1700000000000", "run_time": "6.0"},
 *   "events": [{"event": "play", "value": "level1"}, {"event": "open", "count": 3}]
 * }
 * </pre>
 * The header's first part is the user id, the device section is there only on an install start,
 * and events is an empty array when no event was stored.
 */
public class Format {

	/**
	 * Group 2 must be digits running to the end of the part; e.g. "open[]=3" gives group 1 "open"
	 * and group 2 "3".
	 */
	private static final Pattern COUNTED = Pattern.compile("(.*)\\[\\]=(\\d+)");

	public static String formatEventEvent(String key, String value) throws EventException {
		if (key == null || key.length() == 0) {
			throw new EventException("event without a key");
		}
		// Each of these would break parsing back: "|" splits rows, "=" ends the key early and "[]"
		// makes the row look counted.
		if (key.contains("|") || key.contains("=") || key.contains("[]")) {
			throw new EventException("event key holds |, = or []: " + key);
		}
		if (value == null) {
			throw new EventException("event without a value: " + key);
		}
		// An "=" inside the value is allowed, because getEvents splits at the first one; e.g. key
		// "url" with value "a=b" comes back as event "url" with value "a=b".
		if (value.contains("|")) {
			throw new EventException("event value holds |: " + key + "=" + value);
		}
		return key + "=" + value;
	}

	public static String getEncodedData(String header, String install,
			String runningTime, String event) {
		JSONObject body = new JSONObject();
		try {
			if (header != null) {
				// Limit 2 keeps the unnamed user id as its own first field; e.g. "abc|aid=1|cid=1"
				// gives uid "abc" and the pairs "aid=1|cid=1".
				String[] fields = header.split("\\|", 2);
				JSONObject h = new JSONObject();
				h.put("uid", fields[0]);
				// A header holding only the id has no second field and gets only uid.
				if (fields.length > 1) {
					putPairs(h, fields[1]);
				}
				body.put("header", h);
			}
			if (install != null) {
				body.put("device", putPairs(new JSONObject(), install));
			}
			if (runningTime != null) {
				body.put("run", putPairs(new JSONObject(), runningTime));
			}
			if (event != null) {
				// A non-null but empty event string still yields "events": [], since its only part
				// is empty and skipped.
				body.put("events", getEvents(event));
			}
		} catch (JSONException e) {
			// put fails only for a null name or a non-finite number; neither is written here.
			throw new IllegalStateException(e);
		}
		return toAscii(body.toString());
	}

	/**
	 * Adds each "name=value" part of a "|"-joined string; a part without "=" is a name with an empty
	 * value.
	 */
	private static JSONObject putPairs(JSONObject o, String s) throws JSONException {
		// split drops trailing empty parts and the loop skips inner ones, so "a=1||b=2|" gives
		// only a and b; a repeated name keeps the later value, because put replaces.
		for (String part : s.split("\\|")) {
			if (part.length() == 0) {
				continue;
			}
			int eq = part.indexOf('=');
			if (eq < 0) {
				o.put(part, "");
			} else {
				// Splits at the first "=", so "k=a=b" gives k with the value "a=b".
				o.put(part.substring(0, eq), part.substring(eq + 1));
			}
		}
		return o;
	}

	/**
	 * "name[]=count" is a counted event, "key=value" an event with a value, anything else an event
	 * by its name alone.
	 */
	private static JSONArray getEvents(String s) throws JSONException {
		JSONArray events = new JSONArray();
		for (String part : s.split("\\|")) {
			if (part.length() == 0) {
				continue;
			}
			JSONObject e = new JSONObject();
			Matcher m = COUNTED.matcher(part);
			int eq = part.indexOf('=');
			// The counted form is tested first: "open[]=3" also holds "=" and would otherwise
			// become event "open[]" with value "3".
			if (m.matches()) {
				e.put("event", m.group(1));
				// A digit run above 2147483647 makes parseInt throw NumberFormatException, which
				// leaves getEncodedData.
				e.put("count", Integer.parseInt(m.group(2)));
			} else if (eq >= 0) {
				e.put("event", part.substring(0, eq));
				e.put("value", part.substring(eq + 1));
			} else {
				e.put("event", part);
			}
			events.put(e);
		}
		return events;
	}

	private static String toAscii(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x80) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
}
