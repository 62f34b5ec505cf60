/*
 * Rebuilds the packaged resources so that aapt hands out exactly the ids held in the checked-in
 * R.java. main first reads every wanted id with readR, copies res/ fresh, and collects what res/
 * and each unpacked AAR define (defined) and which ids their XML creates (createdIds). From these
 * it writes ids_r.xml and public.xml into the copy before aapt runs. After aapt it reads R.txt
 * back and stops the build on any differing id, so the maps, the generated files and the aapt run
 * must happen in this order. The maps from readR are the single source of wanted ids for every
 * later step.
 */
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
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
 * Packages src/main/res with Debian's aapt so that each resource gets the id that R.java gives it.
 *
 * Run by the build as: java build/Resources.java <project dir> <target dir>. It copies res/ to
 * target/res, writes there values/public.xml (one line per resource that both R.java names and res/
 * defines) and values/ids_r.xml (the R ids that layouts create with "@+id/"), runs aapt into
 * target/resources.ap_ with the AARs' res folders as overlays, puts the AARs' own R classes into
 * target/generated-sources/library-r, fails where aapt's ids differ from R.java's (or ResourceIds' and LeanChatLibIds'), and writes
 * com/android/tools/test_config.properties for Robolectric.
 */
public class Resources {
    /**
     * Passed to aapt with -I so that framework resources and android: attributes resolve; the
     * build needs this file at exactly this path.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Used only as android_custom_package in the Robolectric properties.
     */
    static final String APP_PACKAGE = "com.yd.android.ydz";

    public static void main(String[] args) throws Exception {
        // args[0] is the project dir and args[1] the target dir; neither is checked, so a missing
        // argument fails here with an index error.
        Path project = Path.of(args[0]);
        Path target = Path.of(args[1]);
        // Read first because ids_r.xml, public.xml and the final check all compare against these
        // maps.
        Map<String, Map<String, String>> rIds = readR(project.resolve("src/main/java"));

        Path res = target.resolve("res");
        // Clearing first means that files deleted from src/main/res, and the generated values
        // files of an earlier run, do not survive into this copy.
        deleteTree(res);
        copyTree(project.resolve("src/main/res"), res);
        // Scanned before the two generated values files are written, so they never count as
        // definitions.
        Map<String, TreeSet<String>> defined = defined(res);
        // listFiles returns null when aars/unpacked is absent, and every later use of aars allows
        // for that.
        File[] aars = target.resolve("aars/unpacked").toFile().listFiles();
        if (aars != null) {
            // Sorted so that the -S overlays and the --extra-packages list come out in the same
            // order on every run.
            java.util.Arrays.sort(aars);
            for (File aar : aars) {
                // AAR definitions merge into the same per-type sets, so a name defined on both
                // sides counts once.
                defined(aar.toPath().resolve("res")).forEach((t, names) ->
                        defined.computeIfAbsent(t, k -> new TreeSet<>()).addAll(names));
            }
        }

        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        TreeSet<String> created = createdIds(res);
        for (File aar : aars == null ? new File[0] : aars) {
            created.addAll(createdIds(aar.toPath().resolve("res")));
        }
        // Example: a layout holds "@+id/btn_ok", R.java's id class has btn_ok, and no values file
        // defines it; an item line is written and btn_ok joins the defined ids, which gives it a
        // public line below. Created ids that R.java lacks are left for aapt to number.
        for (String id : created) {
            if (rIds.getOrDefault("id", Map.of()).containsKey(id) && !defined.get("id").contains(id)) {
                ids.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
                defined.get("id").add(id);
            }
        }
        ids.append("</resources>\n");
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // TreeMap and TreeSet iteration keeps public.xml sorted by type and then by name, so
        // identical input gives identical output.
        for (Map.Entry<String, TreeSet<String>> type : defined.entrySet()) {
            Map<String, String> r = rIds.getOrDefault(type.getKey(), Map.of());
            for (String name : type.getValue()) {
                // R field names carry '_' where resource names may carry '.', so a style named
                // AppTheme.Dark is looked up as AppTheme_Dark but written under its own name.
                String rName = name.replace('.', '_');
                // Names that R.java does not know get no public line, so aapt numbers them itself
                // and the check below skips them.
                if (r.containsKey(rName)) {
                    pub.append("    <public type=\"").append(type.getKey()).append("\" name=\"").append(name)
                            .append("\" id=\"").append(r.get(rName)).append("\"/>\n");
                }
            }
        }
        pub.append("</resources>\n");
        Files.createDirectories(res.resolve("values"));
        Files.writeString(res.resolve("values/ids_r.xml"), ids.toString());
        Files.writeString(res.resolve("values/public.xml"), pub.toString());

        // -m puts the generated R.java under package folders inside -J, and --auto-add-overlay
        // lets the later -S folders add new resources instead of only overriding existing ones.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", project.resolve("src/main/AndroidManifest.xml").toString(), "-S", res.toString()));
        List<String> libraries = new ArrayList<>();
        if (aars != null) {
            for (File aar : aars) {
                File libRes = new File(aar, "res");
                File manifest = new File(aar, "AndroidManifest.xml");
                // Only AARs with both a res folder and a manifest are overlaid and get an R class.
                if (libRes.isDirectory() && manifest.isFile()) {
                    cmd.add("-S");
                    cmd.add(libRes.getPath());
                    // The package name is taken by regex from the first package="..." in the
                    // manifest text; with no match the res folder is still overlaid but no library
                    // R is produced.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest.toPath()));
                    if (m.find()) {
                        libraries.add(m.group(1));
                    }
                }
            }
        }
        if (!libraries.isEmpty()) {
            // aapt then writes one more R.java per listed package into the -J folder, holding that
            // library's ids as this app numbers them.
            cmd.add("--extra-packages");
            cmd.add(String.join(":", libraries));
        }
        Path gen = target.resolve("aapt-r");
        // Emptied so that the R.txt and R.java files read below always come from this aapt run.
        deleteTree(gen);
        Files.createDirectories(gen);
        // --output-text-symbols puts R.txt into gen, which is the file the id check below reads.
        cmd.addAll(List.of("-I", FRAMEWORK, "-F", target.resolve("resources.ap_").toString(),
                "-J", gen.toString(), "--output-text-symbols", gen.toString()));
        Path assets = project.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // inheritIO sends aapt's messages to the build log; any non-zero exit stops the build and
        // reports the full command.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }

        Path libraryR = target.resolve("generated-sources/library-r");
        // Cleared so that the R class of an AAR that is no longer unpacked does not linger.
        deleteTree(libraryR);
        for (String pkg : libraries) {
            Path from = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Path to = libraryR.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(to.getParent());
            Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
        }

        List<String> mismatches = new ArrayList<>();
        // A line such as "int layout main 0x7f030000" splits into kind, type, name and value;
        // "int[] styleable" lines fail the first test and "int styleable" lines fail the second.
        for (String line : Files.readAllLines(gen.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f[0].equals("int") && !f[1].equals("styleable")) {
                String want = rIds.getOrDefault(f[1], Map.of()).get(f[2]);
                // Both sides are decoded to numbers, so hex case or width cannot cause a false
                // mismatch; names absent from R.java give want == null and are skipped.
                if (want != null && Long.decode(want).longValue() != Long.decode(f[3]).longValue()) {
                    mismatches.add(f[1] + "." + f[2] + ": aapt " + f[3] + ", R.java " + want);
                }
            }
        }
        // Every mismatch is gathered first, so one failure lists them all.
        if (!mismatches.isEmpty()) {
            throw new IllegalStateException("resource ids differ from R.java:\n" + String.join("\n", mismatches));
        }

        // Written under target/classes so that it lands on the test classpath; every path is
        // absolute, so it holds whatever working directory the tests use.
        Path config = target.resolve("classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + target.resolve("resources.ap_").toAbsolutePath() + "\n"
                + "android_merged_manifest=" + project.toAbsolutePath().normalize().resolve("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                + (Files.isDirectory(assets) ? "android_merged_assets=" + assets.toAbsolutePath() + "\n" : "")
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /**
     * type -> name -> id, as R.java gives them (styleable left out), with the hand copies that
     * ResourceIds and LeanChatLibIds keep; a copy's type is the one whose ids share its type byte in R.
     */
    static Map<String, Map<String, String>> readR(Path java) throws IOException {
        // The TreeMap orders types by name, and each type's LinkedHashMap keeps fields in R.java
        // order.
        Map<String, Map<String, String>> ids = new TreeMap<>();
        // Maps a type byte (bits 16 to 23 of an id) to the R class whose ids carry it; it is
        // filled while reading R.java and then used to place the copies' ids.
        Map<Long, String> typeOfByte = new TreeMap<>();
        Pattern type = Pattern.compile("public static final class (\\w+)");
        // Matches decimal or hex values and needs no public modifier, so one pattern serves R.java
        // and both copy classes.
        Pattern member = Pattern.compile("static final int (\\w+) *= *(0x[0-9a-fA-F]+|\\d+) *;");
        String current = null;
        for (String line : Files.readAllLines(java.resolve("com/yd/android/ydz/R.java"))) {
            Matcher t = type.matcher(line);
            // Each nested class line switches the type under which the following fields are filed.
            if (t.find()) {
                current = t.group(1);
                continue;
            }
            Matcher m = member.matcher(line);
            if (current != null && !current.equals("styleable") && m.find()) {
                ids.computeIfAbsent(current, k -> new LinkedHashMap<>()).put(m.group(1),
                        String.format("0x%08x", Long.decode(m.group(2))));
                typeOfByte.put((Long.decode(m.group(2)) >> 16) & 0xff, current);
            }
        }
        // In the copies the enclosing class name is ignored; only the value decides the type.
        for (String copy : List.of("com/yd/android/common/ResourceIds.java", "com/avoscloud/leanchatlib/LeanChatLibIds.java")) {
            for (String line : Files.readAllLines(java.resolve(copy))) {
                Matcher m = member.matcher(line);
                // Constants whose top byte is not 0x7f are skipped, which leaves out the other
                // ints in these classes.
                if (m.find() && Long.decode(m.group(2)) >> 24 == 0x7f) {
                    String t = typeOfByte.get((Long.decode(m.group(2)) >> 16) & 0xff);
                    String id = String.format("0x%08x", Long.decode(m.group(2)));
                    // putIfAbsent keeps R.java's value; a name that only a copy has is added, so
                    // it also gets a public line and is checked against aapt.
                    String had = ids.computeIfAbsent(t, k -> new LinkedHashMap<>()).putIfAbsent(m.group(1), id);
                    // The same name under the same type with a different value fails at once,
                    // naming the copy file.
                    if (had != null && Long.decode(had).longValue() != Long.decode(id).longValue()) {
                        throw new IllegalStateException(copy + ": " + t + "." + m.group(1) + " is " + id + ", R.java " + had);
                    }
                }
            }
        }
        return ids;
    }

    /** type -> names that res/ defines. */
    static Map<String, TreeSet<String>> defined(Path res) throws Exception {
        Map<String, TreeSet<String>> defined = new TreeMap<>();
        // id and attr always exist, even for a missing res folder, so main can call get("id") and
        // this method can add to attr without a null check.
        for (String t : List.of("id", "attr")) {
            defined.put(t, new TreeSet<>());
        }
        // listFiles returns null when res is missing, and the loop treats that as no folders.
        File[] dirs = res.toFile().listFiles(File::isDirectory);
        for (File dir : dirs == null ? new File[0] : dirs) {
            // Qualifiers are cut off, so layout-land and layout-v21 both count as layout, and
            // values-zh counts as values.
            String type = dir.getName().split("-")[0];
            File[] files = dir.listFiles(File::isFile);
            for (File f : files == null ? new File[0] : files) {
                if (!type.equals("values")) {
                    // The name runs up to the first dot, so bg.9.png and bg.xml both define bg.
                    defined.computeIfAbsent(type, k -> new TreeSet<>()).add(f.getName().replaceAll("\\..*$", ""));
                    continue;
                }
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
                // getElementsByTagName searches at any depth, so every enum and flag value inside
                // an attr counts as an id.
                for (String symbol : List.of("enum", "flag")) {
                    NodeList values = root.getElementsByTagName(symbol);
                    for (int j = 0; j < values.getLength(); j++) {
                        defined.get("id").add(((Element) values.item(j)).getAttribute("name"));
                    }
                }
                NodeList nodes = root.getChildNodes();
                for (int i = 0; i < nodes.getLength(); i++) {
                    if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE) {
                        continue;
                    }
                    Element e = (Element) nodes.item(i);
                    String tag = e.getTagName();
                    String name = e.getAttribute("name");
                    // public entries only fix ids and define nothing.
                    if (tag.equals("public")) {
                        continue;
                    }
                    if (tag.equals("declare-styleable")) {
                        NodeList attrs = e.getElementsByTagName("attr");
                        for (int j = 0; j < attrs.getLength(); j++) {
                            String a = ((Element) attrs.item(j)).getAttribute("name");
                            // Attributes named android:... belong to the framework and are not
                            // declared here.
                            if (!a.startsWith("android:")) {
                                defined.get("attr").add(a);
                            }
                        }
                        continue;
                    }
                    // Example: <item type="dimen" name="gap"> counts as dimen, <string-array> as
                    // array and <style> as style.
                    String kind = tag.equals("item") ? e.getAttribute("type")
                            : tag.endsWith("-array") ? "array" : tag;
                    defined.computeIfAbsent(kind, k -> new TreeSet<>()).add(name);
                }
            }
        }
        return defined;
    }

    /** The ids that layouts, menus and drawables create with "@+id/". */
    static TreeSet<String> createdIds(Path res) throws IOException {
        TreeSet<String> ids = new TreeSet<>();
        Pattern p = Pattern.compile("@\\+id/(\\w+)");
        // An AAR without res yields an empty set.
        if (!Files.isDirectory(res)) {
            return ids;
        }
        try (Stream<Path> files = Files.walk(res)) {
            // Every .xml file at any depth is scanned, values files included.
            for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".xml"))::iterator) {
                Matcher m = p.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                while (m.find()) {
                    ids.add(m.group(1));
                }
            }
        }
        return ids;
    }

    static void copyTree(Path from, Path to) throws IOException {
        // A missing source still leaves an empty target folder, so aapt's -S always gets a folder.
        if (!Files.isDirectory(from)) {
            Files.createDirectories(to);
            return;
        }
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                // The walk's first path is from itself, which maps to to; parents come before
                // children, so each folder exists before its files are copied.
                Path dest = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(dest);
                } else {
                    Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> files = Files.walk(dir)) {
            // Reverse path order visits children before their parents, so each folder is already
            // empty when it is deleted; failed deletes are not reported.
            files.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }
}
