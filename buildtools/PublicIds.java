/*
 * Reads resource ids from a committed R.java, copies the resource tree into an output folder, and
 * writes two values files there so aapt assigns the same ids again. main parses R.java with readR
 * into type -> name -> id, then clears and recreates the output with deleteTree. It then walks
 * res/ once. Every file is copied; values XML is scanned by readValues, and other files yield a
 * name from their file name, all collected by add into the sorted defined map. ids_gen.xml
 * declares every id name from R.java, and public.xml pins each defined name that R.java also has.
 */
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Build step: copies res/ to a build folder and writes values/public.xml and values/ids_gen.xml so
 * that aapt gives every resource the id that the committed R.java gives it.
 * Usage: java PublicIds.java R.java resDir outDir
 */
public class PublicIds {
    /**
     * Matches a nested class header; group 1 is the resource type, e.g. "public static final class
     * drawable" gives "drawable".
     */
    static final Pattern CLASS = Pattern.compile("public static final class (\\w+)");
    /**
     * Only int fields with a decimal or hex literal match; "int[]" fields fail because a space
     * must follow "int". Integer.decode later reads both forms, e.g. "0x7f020001" or "-1".
     */
    static final Pattern FIELD = Pattern.compile("public static final int (\\w+)\\s*=\\s*(-?\\d+|0x[0-9a-fA-F]+);");

    public static void main(String[] args) throws Exception {
        Map<String, Map<String, Integer>> ids = readR(Paths.get(args[0]));
        Path res = Paths.get(args[1]), out = Paths.get(args[2]);
        // The output is wiped first so files removed from res/ do not survive from an earlier run;
        // values/ is then created because both generated files go there even when res/ is missing.
        deleteTree(out);
        Files.createDirectories(out.resolve("values"));
        // type -> resource name as res/ writes it (dots kept)
        Map<String, TreeSet<String>> defined = new TreeMap<>();
        // A missing res folder is not an error: public.xml then holds only the id entries taken
        // from R.java.
        if (Files.isDirectory(res)) {
            try (Stream<Path> files = Files.walk(res)) {
                // Walk also yields directories, which are skipped; createDirectories on each
                // target's parent rebuilds the folders as files are copied, so empty folders are
                // not recreated.
                for (Path p : (Iterable<Path>) files::iterator) {
                    if (Files.isDirectory(p)) continue;
                    // The copy keeps the same relative path, e.g. res/drawable-hdpi/a.png goes to
                    // out/drawable-hdpi/a.png.
                    Path target = out.resolve(res.relativize(p).toString());
                    Files.createDirectories(target.getParent());
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                    String dir = p.getParent().getFileName().toString();
                    // The type is the folder name before its first qualifier dash, e.g.
                    // "layout-land" gives "layout" and "values-zh" gives "values".
                    String type = dir.split("-")[0];
                    if (type.equals("values")) {
                        // Only .xml files under values folders are parsed; other files there are
                        // copied but define nothing.
                        if (p.toString().endsWith(".xml")) readValues(p, defined);
                    } else {
                        String name = p.getFileName().toString();
                        // A ".9.png" suffix is cut whole, so "btn.9.png" gives "btn", not "btn.9";
                        // otherwise only the last extension goes, e.g. "a.b.xml" gives "a.b".
                        name = name.endsWith(".9.png") ? name.substring(0, name.length() - 6)
                                : name.replaceAll("\\.[^.]*$", "");
                        add(defined, type, name);
                    }
                }
            }
        }
        // If R.java has no id class, this map is empty and ids_gen.xml is still written with no
        // items.
        Map<String, Integer> idType = ids.getOrDefault("id", new LinkedHashMap<>());
        try (PrintWriter w = new PrintWriter(Files.newBufferedWriter(out.resolve("values/ids_gen.xml"), StandardCharsets.UTF_8))) {
            w.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>");
            for (String name : idType.keySet()) w.println("    <item type=\"id\" name=\"" + name + "\"/>");
            w.println("</resources>");
        }
        // Ids join defined only after ids_gen.xml is written, since that file is what defines them
        // in the copied tree.
        for (String name : idType.keySet()) add(defined, "id", name);
        try (PrintWriter w = new PrintWriter(Files.newBufferedWriter(out.resolve("values/public.xml"), StandardCharsets.UTF_8))) {
            w.println("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>");
            // TreeMap of TreeSets: types and names come out sorted, and each name once, however
            // many qualifier folders define it.
            for (Map.Entry<String, TreeSet<String>> e : defined.entrySet()) {
                Map<String, Integer> typeIds = ids.get(e.getKey());
                // Types that R.java lacks, and below them names it lacks, get no public entry,
                // which leaves their ids to aapt.
                if (typeIds == null) continue;
                for (String name : e.getValue()) {
                    // R.java field names use '_' where resource names may have '.', so the lookup
                    // converts; e.g. style "Theme.App" finds "Theme_App", while public.xml keeps
                    // the dotted name.
                    Integer id = typeIds.get(name.replace('.', '_'));
                    if (id != null)
                        w.printf("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", e.getKey(), name, id);
                }
            }
            w.println("</resources>");
        }
    }

    /**
     * Creates the type's set on first use; a name added twice is kept once.
     */
    static void add(Map<String, TreeSet<String>> defined, String type, String name) {
        defined.computeIfAbsent(type, k -> new TreeSet<>()).add(name);
    }

    /**
     * Line based: each field belongs to the last class header seen, and fields before any header
     * are ignored.
     */
    static Map<String, Map<String, Integer>> readR(Path r) throws IOException {
        Map<String, Map<String, Integer>> ids = new LinkedHashMap<>();
        String type = null;
        for (String line : Files.readAllLines(r, StandardCharsets.UTF_8)) {
            Matcher c = CLASS.matcher(line);
            if (c.find()) {
                type = c.group(1);
                continue;
            }
            Matcher f = FIELD.matcher(line);
            // The styleable class holds attribute indices rather than resource ids, so it is
            // skipped.
            if (type != null && !type.equals("styleable") && f.find()) {
                // LinkedHashMap keeps R.java's order; a name repeated within one type keeps its
                // last value.
                ids.computeIfAbsent(type, k -> new LinkedHashMap<>()).put(f.group(1), Integer.decode(f.group(2)));
            }
        }
        return ids;
    }

    static void readValues(Path p, Map<String, TreeSet<String>> defined) throws Exception {
        // Only the root's direct children are examined below.
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(p.toFile()).getDocumentElement();
        NodeList nodes = root.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (!(n instanceof Element)) continue;
            Element e = (Element) n;
            String tag = e.getTagName(), name = e.getAttribute("name");
            switch (tag) {
                case "declare-styleable":
                    // getElementsByTagName searches all descendants; attrs prefixed "android:"
                    // belong to the framework and are not added locally.
                    NodeList attrs = e.getElementsByTagName("attr");
                    for (int j = 0; j < attrs.getLength(); j++) {
                        String a = ((Element) attrs.item(j)).getAttribute("name");
                        if (!a.startsWith("android:")) add(defined, "attr", a);
                    }
                    break;
                case "item":
                    // A generic item is filed under its type attribute, e.g. type="id" adds an id.
                    add(defined, e.getAttribute("type"), name);
                    break;
                case "string-array":
                case "integer-array":
                    // Both typed arrays are filed under R.array.
                    add(defined, "array", name);
                    break;
                // These tags define no resource of their own.
                case "public":
                case "eat-comment":
                case "skip":
                    break;
                default:
                    // Other tags name their type directly, e.g. <string>, <color>, <style> or
                    // <attr>.
                    add(defined, tag, name);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts each child before its parent, so every directory is empty by the
            // time it is deleted; failed deletes are ignored.
            s.sorted((a, b) -> b.compareTo(a)).forEach(x -> x.toFile().delete());
        }
    }
}
