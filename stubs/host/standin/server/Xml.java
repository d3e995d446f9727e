// Part of the stand-in for the thermostat web service (see StandInServer): writes the XML answers and reads
// the app's SOAP bodies. A body that is not well-formed XML is refused, as the real service refuses it; of the
// rest, only element names (without prefix) and text are kept.
package standin.server;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

final class Xml {
    private final StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    private final Deque<String> open = new ArrayDeque<>();

    /** Opens an element; attributes are written as given (e.g. {@code xmlns="..."}). */
    Xml open(String name, String... attributes) {
        out.append('<').append(name);
        for (String a : attributes) out.append(' ').append(a);
        out.append('>');
        open.push(name);
        return this;
    }

    Xml close() {
        out.append("</").append(open.pop()).append('>');
        return this;
    }

    /** A text element; nothing is written for a null or empty value. */
    Xml el(String name, Object value) {
        String text = text(value);
        if (text.isEmpty()) return this;
        out.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append('>');
        return this;
    }

    Xml cdata(String name, String text) {
        out.append('<').append(name).append("><![CDATA[").append(text.replace("]]>", "]]]]><![CDATA[>"))
                .append("]]></").append(name).append('>');
        return this;
    }

    @Override
    public String toString() {
        while (!open.isEmpty()) close();
        return out.toString();
    }

    static String text(Object value) {
        if (value == null) return "";
        if (value instanceof Double) {
            double d = (Double) value;
            return d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d);
        }
        return value.toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** An element read from a request: local name, own text and child elements. */
    static final class Node {
        final String name;
        final StringBuilder raw = new StringBuilder();
        final List<Node> kids = new ArrayList<>();

        Node(String name) {
            this.name = name;
        }

        String text() {
            return unescape(raw.toString().trim());
        }

        /** The first element with this name at any depth below, in document order; null if none. */
        Node find(String name) {
            for (Node k : kids) {
                if (k.name.equalsIgnoreCase(name)) return k;
                Node f = k.find(name);
                if (f != null) return f;
            }
            return null;
        }

        /** Every element with this name (any name for "*") at any depth below, in document order. */
        List<Node> all(String name) {
            List<Node> found = new ArrayList<>();
            for (Node k : kids) {
                if (name.equals("*") || k.name.equalsIgnoreCase(name)) found.add(k);
                found.addAll(k.all(name));
            }
            return found;
        }

        String text(String name) {
            Node f = find(name);
            return f == null ? null : f.text();
        }
    }

    static Node parse(String s) {
        try {
            DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(s)));
        } catch (Exception e) {
            throw new IllegalArgumentException("request is not well-formed XML", e);
        }
        Node root = new Node("#document");
        Deque<Node> stack = new ArrayDeque<>();
        stack.push(root);
        int i = 0;
        int n = s.length();
        while (i < n) {
            if (s.charAt(i) == '<') {
                if (s.startsWith("<?", i) || s.startsWith("<!--", i)) {
                    int end = s.indexOf(s.startsWith("<?", i) ? "?>" : "-->", i);
                    i = end < 0 ? n : end + (s.startsWith("<?", i) ? 2 : 3);
                    continue;
                }
                if (s.startsWith("<![CDATA[", i)) {
                    int end = s.indexOf("]]>", i);
                    if (end < 0) end = n;
                    stack.peek().raw.append(s, i + 9, end);
                    i = Math.min(n, end + 3);
                    continue;
                }
                boolean closing = i + 1 < n && s.charAt(i + 1) == '/';
                int start = i + (closing ? 2 : 1);
                int gt = s.indexOf('>', i);
                if (gt > 0 && start < n && (Character.isLetter(s.charAt(start)) || s.charAt(start) == '_')) {
                    String tag = s.substring(start, gt).trim();
                    String name = tag.split("[\\s/]", 2)[0];
                    name = name.substring(name.indexOf(':') + 1);
                    if (closing) {
                        stack.pop();
                    } else {
                        Node e = new Node(name);
                        stack.peek().kids.add(e);
                        if (!tag.endsWith("/")) stack.push(e);
                    }
                    i = gt + 1;
                    continue;
                }
            }
            stack.peek().raw.append(s.charAt(i++));
        }
        return root;
    }

    /** Resolves the five named entities and character references; any other "&" stays as it is. */
    private static String unescape(String s) {
        if (s.indexOf('&') < 0) return s;
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int semi = c == '&' ? s.indexOf(';', i) : -1;
            String ref = semi > i && semi - i <= 10 ? s.substring(i + 1, semi) : "";
            String rep = switch (ref) {
                case "amp" -> "&";
                case "lt" -> "<";
                case "gt" -> ">";
                case "quot" -> "\"";
                case "apos" -> "'";
                default -> null;
            };
            if (rep == null && ref.matches("#[0-9]+|#x[0-9a-fA-F]+")) {
                rep = new String(Character.toChars(ref.startsWith("#x")
                        ? Integer.parseInt(ref.substring(2), 16) : Integer.parseInt(ref.substring(1))));
            }
            if (rep != null) {
                b.append(rep);
                i = semi;
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }
}
